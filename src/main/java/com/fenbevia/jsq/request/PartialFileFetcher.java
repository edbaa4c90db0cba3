/*
 * Downloads a file in resumable fashion: the constructor takes the existing file length as the
 * starting offset, and run asks HttpFileFetcher for the rest from that offset with this as the
 * progress listener. write appends each chunk at the right position. Each chunk updates the
 * counter, then the reportProgress hook, then the progress listener, and finish closes the file.
 * The offset is read only once, so an instance covers one fetch.
 */
package com.fenbevia.jsq.request;

import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.http.HttpFileFetcher;
import com.fenbevia.jsq.util.http.OnFileProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public class PartialFileFetcher implements Runnable, OnFileProgressListener {

    private String fileName;
    private String url;
    private OnOutputProgressListener onOutputProgressListener;
    private OnOutputFileLengthListener onOutputFileLengthListener;
    private OnDownloadFailListener onDownloadFailListener;
    private RandomAccessFile randomAccessFile;
    private long totalLen;
    private long downloaded;

    public PartialFileFetcher(String url, String fileName, OnOutputProgressListener onOutputProgressListener, OnOutputFileLengthListener onOutputFileLengthListener, OnDownloadFailListener onDownloadFailListener) {
        this.url = url;
        this.fileName = fileName;
        File file = new File(fileName);
        // Bytes already on disk count as downloaded and become the resume offset; a missing file
        // starts from 0.
        downloaded = file.exists() ? file.length() : 0;
        this.onOutputProgressListener = onOutputProgressListener;
        this.onOutputFileLengthListener = onOutputFileLengthListener;
        this.onDownloadFailListener = onDownloadFailListener;
    }

    protected void handleFailure(String url, String fileName, Exception e) {
        LogUtil.e(String.format(Locale.CHINA, "fail : %1$s \n cause : %2$s", url, e.getMessage()));
        e.printStackTrace();
        if (onDownloadFailListener != null) {
            onDownloadFailListener.onDownloadFail(url, fileName, e);
        }
    }

    @Override
    public void finish() throws IOException {
        LogUtil.d(String.format(Locale.CHINA, "done : %s", url));
        if (randomAccessFile != null) {
            randomAccessFile.close();
        }
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void run() {
        try {
            LogUtil.d(String.format(Locale.CHINA, "start : %s", url));
            HttpFileFetcher.partialFetch(url, downloaded, this);
        } catch (RuntimeException e) {
            handleFailure(url, fileName, e);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int len, long total) throws IOException {
        // The file is opened on the first chunk only, when the remaining size becomes known.
        // Example: 4000 bytes on disk and a total of 6000 give totalLen 10000.
        if (randomAccessFile == null) {
            randomAccessFile = new RandomAccessFile(fileName, "rw");
            // Seeking to the old length makes new bytes follow what is already there rather than
            // overwrite it.
            randomAccessFile.seek(downloaded);
            totalLen = downloaded + total;
            if (onOutputFileLengthListener != null) {
                onOutputFileLengthListener.onOutputFileLength(totalLen);
            }
            LogUtil.d(String.format(Locale.CHINA, "totalLen : %d", totalLen));
        }
        LogUtil.d(String.format(Locale.CHINA, "start : %d ------ length : %d", offset, len));
        randomAccessFile.write(buffer, offset, len);
        downloaded += len;
        // Runs before the listener, so an exception from the hook ends write without reporting
        // that chunk.
        reportProgress(downloaded, totalLen);
        if (onOutputProgressListener != null) {
            onOutputProgressListener.onOutputProgress(downloaded, totalLen);
        }
    }

    /**
     * Hook for subclasses, called after every chunk with the new counts; empty here.
     */
    protected void reportProgress(long downloaded, long totalLen) throws IOException {
    }

    public interface OnOutputProgressListener {
        void onOutputProgress(long downloaded, long totalLen);

    }

    public interface OnOutputFileLengthListener {
        void onOutputFileLength(long totalLen);
    }

    public interface OnDownloadFailListener {
        void onDownloadFail(String url, String fileName, Exception e);
    }

}
