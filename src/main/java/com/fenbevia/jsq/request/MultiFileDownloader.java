/*
 * Adapts a random-access file download to lists of listeners tagged with an id, so one listener
 * can follow many downloads at once. The superclass does the writing and calls back into
 * OnDownLoadResult, onStartDownload and write. Each override forwards the event to every
 * registered listener with this id, the save path and this instance. Progress listeners are called
 * once per written chunk, after the bytes have gone through the superclass.
 */
package com.fenbevia.jsq.request;

import com.fenbevia.jsq.listener.OnFileDownloadListener;
import com.fenbevia.jsq.listener.OnFileDownloadProgressListener;
import com.fenbevia.jsq.util.LogUtil;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class MultiFileDownloader extends RandomAccessFileRequest {
    /**
     * Passed to every callback so a shared listener can tell downloads apart; 0 when the
     * constructor is not given one.
     */
    private final int id;
    private String url;
    /**
     * Listeners must not be added or removed from inside a callback, since the for-each loops over
     * these LinkedLists would throw ConcurrentModificationException. Null is ignored; a listener
     * added twice is notified twice.
     */
    private final List<OnFileDownloadListener> onFileDownloadListeners;
    private final List<OnFileDownloadProgressListener> progressListeners;

    public MultiFileDownloader(String url, String savePath) {
        this(0, url, savePath);
    }

    public MultiFileDownloader(int id, String url, String savePath) {
        this(id, url, savePath, false);
    }

    public MultiFileDownloader(int id, String url, String savePath, boolean addRandomNumberToFileName) {
        super(savePath, addRandomNumberToFileName);
        this.id = id;
        this.url = url;
        onFileDownloadListeners = new LinkedList<>();
        progressListeners = new LinkedList<>();
        LogUtil.d(String.format("file save path : %1$s and url is : %2$s", savePath, url));
    }

    @Override
    public void OnDownLoadResult(String requestUrl, int httpCode, boolean isSuc) {
        // The superclass runs first, so listeners are called only after it has handled the result.
        super.OnDownLoadResult(requestUrl, httpCode, isSuc);
        for (OnFileDownloadListener onFileDownloadListener : onFileDownloadListeners) {
            onFileDownloadListener.onFileDownloadResult(id, getSavePath(), requestUrl, httpCode, isSuc, this);
        }
    }

    public void addFileDownloadListener(OnFileDownloadListener onFileDownloadListener) {
        if (onFileDownloadListener != null) {
            onFileDownloadListeners.add(onFileDownloadListener);
        }
    }

    public void addFileDownloadProgressListener(OnFileDownloadProgressListener progressListener) {
        if (progressListener != null) {
            progressListeners.add(progressListener);
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void onStartDownload(String url) {
        for (OnFileDownloadListener onFileDownloadListener : onFileDownloadListeners) {
            onFileDownloadListener.onStartDownload(id, getSavePath(), url, this);
        }
    }

    public void removeFileDownloadListener(OnFileDownloadListener onFileDownloadListener) {
        if (onFileDownloadListener != null) {
            onFileDownloadListeners.remove(onFileDownloadListener);
        }
    }

    public void removeFileDownloadProgressListener(OnFileDownloadProgressListener progressListener) {
        if (progressListener != null) {
            progressListeners.remove(progressListener);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int len, long total) throws IOException {
        super.write(buffer, offset, len, total);
        for (OnFileDownloadProgressListener progressListener : progressListeners) {
            // Progress is read back from the superclass after super.write returns, once per chunk.
            progressListener.onDownloadProgress(id, getUrl(), getSavePath(), getDownloaded(), getTotalLen(), this);
        }
    }
}
