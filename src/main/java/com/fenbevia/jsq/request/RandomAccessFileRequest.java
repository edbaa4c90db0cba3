/*
 * Downloads into a ".tmp" file beside the save path, resuming from the tmp file's existing length,
 * and on a 200 result renames the tmp onto the save path. The constructor reads the resume offset.
 * fetchResponse either serves an existing saved file or fetches from that offset. write appends
 * chunks through one lazily opened RandomAccessFile, and checkResponseCode finalizes the file. The
 * stream stays open until finish is called.
 */
package com.fenbevia.jsq.request;

import android.text.TextUtils;

import com.fenbevia.jsq.bean.HttpResponse;
import com.fenbevia.jsq.exception.RuntimeCodeException;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.http.HttpFileFetcher;
import com.fenbevia.jsq.util.http.OnFileProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.Random;

/**
 * function 支持断点续传的请求，需要手动关闭{@link #finish()}输出流
 */

public abstract class RandomAccessFileRequest extends BaseDownloadRequest implements BaseDownloadRequest.OnDownLoadObserver {

    /**
     * Receives the total length: the saved file's length on a cache hit, or the resume offset plus
     * the remaining size when writing starts.
     */
    public interface OnOutputFileLengthListener {
        /**
         * function 获取文件总长度
         *
         * @param fileLen 文件总长度
         */
        long onFetchFileLength(long fileLen);
    }

    /**
     * 下载进度记录
     */
    private long downloaded;

    //文件总长度
    private long totalLen;

    /**
     * 暂停
     */
    private volatile boolean pause;

    private final String savePath;
    private final String tmpPath;

    private RandomAccessFile randomAccessFile;
    private final boolean newCache;
    private OnOutputFileLengthListener onOutputFileLengthListener;

    private File tmpFile;
    private File saveFile;

    public RandomAccessFileRequest(String path, boolean newCache) {
        registerOnDownloadObserver(this);
        this.newCache = newCache;
        boolean blank = TextUtils.isEmpty(path);
        // With no path a unique name is generated, and downloaded stays 0, so that request never
        // resumes.
        savePath = blank ? AppUtil.getSdDownPath().concat(String.valueOf(System.nanoTime())).concat(String.valueOf(new Random().nextInt())) : path;
        tmpPath = savePath.concat(".tmp");
        tmpFile = new File(tmpPath);
        saveFile = new File(savePath);
        if (!blank && !newCache) {
            // Resume offset: for example, a 1000-byte tmp makes the next fetch start at byte 1000.
            downloaded = tmpFile.exists() ? tmpFile.length() : 0;
        }
    }

    @Override
    protected void checkResponseCode(int respCode) throws RuntimeCodeException {
        // Only 200 is acted on. fetchResponse reports 206 as 200, so a resumed partial response
        // that arrives here also goes through the rename.
        switch (respCode) {
            case 200:
                // A complete file already exists and no forced update was asked for, so any
                // leftover tmp is discarded instead of renamed over it.
                if (!newCache && saveFile.exists()) {
                    tmpFile.delete();
                } else {
                    // 判断临时文件是否存在
                    if (tmpFile.exists()) {
                        // 重命名临时文件到目标
                        if (!tmpFile.renameTo(saveFile)) {
                            // 重命名出错
                            if (newCache) {
                                //强制更新，删除 tmp
                                tmpFile.delete();
                            }
                            // On a forced update the tmp is deleted before failing; otherwise it
                            // is kept where a later request can resume from it.
                            throw new RuntimeCodeException("权限不够，重命名失败", -409600);
                        }
                    } else {
                        throw new RuntimeCodeException("缓存文件不存在，重命名失败", -409600);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void OnDownLoadResult(String url, int code, boolean success) {
    }

    @Override
    protected HttpResponse fetchResponse(String url, OnFileProgressListener listener) {
        // Cache hit: the saved file counts as fully downloaded, progress is reported as complete,
        // and a 200 with empty data is returned without any network call.
        if (!newCache && saveFile.exists()) {
            downloaded = totalLen = saveFile.length();
            if (onOutputFileLengthListener != null) {
                onOutputFileLengthListener.onFetchFileLength(downloaded);
            }
            onProgress(downloaded, totalLen);
            return new HttpResponse(getUrl(), "", 200);
        }

        // Requests the content from offset downloaded, which is 0 for a fresh or forced download.
        HttpResponse response = HttpFileFetcher.partialFetch(url, downloaded, listener);
        if (response.getResponseCode() == 206) {
            // 206 复位成为 200
            return new HttpResponse(response.getUrl(), response.getData(), 200);
        }
        return response;
    }

    /**
     * function 请求完成后，及时关闭该流
     */
    @Override
    public void finish() throws IOException {
        if (randomAccessFile != null) {
            randomAccessFile.close();
            randomAccessFile = null;
        }
    }

    public long getDownloaded() {
        return downloaded;
    }

    /**
     * function 获取下载成功后的本地缓存文件路径
     *
     * @return 下载成功后的本地缓存文件路径
     */
    public String getSavePath() {
        return savePath;
    }

    /**
     * function 获取临时正在下载的文件路径
     *
     * @return 临时正在下载的文件路径
     */
    public String getTmpPath() {
        return tmpPath;
    }

    /**
     * function 获取文件总长度
     *
     * @return 文件总长度
     */
    public long getTotalLen() {
        return totalLen;
    }

    protected void onProgress(long downloaded, long totalLen) {

    }

    /**
     * function 暂停
     */
    public void pause() {
        this.pause = true;
    }

    /**
     * function 恢复
     */
    public void resume() {
        this.pause = false;
    }


    public void setOnOutputFileLengthListener(OnOutputFileLengthListener onOutputFileLengthListener) {
        this.onOutputFileLengthListener = onOutputFileLengthListener;
    }

    @Override
    public void write(byte[] buff, int off, int len, long fileSize) throws IOException {
        if (randomAccessFile == null) {
            // "rw" creates the tmp if it is absent. setLength truncates it to the resume offset,
            // so bytes past it from an interrupted write are dropped, and seek places new data
            // right after.
            randomAccessFile = new RandomAccessFile(tmpPath, "rw");
            randomAccessFile.setLength(downloaded);
            randomAccessFile.seek(downloaded);
            // fileSize is taken as the remaining length: resuming at 1000 with 500 remaining gives
            // totalLen 1500.
            totalLen = downloaded + fileSize;
            if (onOutputFileLengthListener != null) {
                onOutputFileLengthListener.onFetchFileLength(totalLen);
            }
            LogUtil.d(String.format(Locale.CHINA, "totalLen : %d", totalLen));
        }
        randomAccessFile.write(buff, off, len);
        onProgress(downloaded += len, totalLen);
        // Checked only after a chunk is written and before the last byte. A paused request stops
        // with code -409900, leaving the tmp ready to resume.
        if (downloaded < totalLen) {
            if (pause) {
                throw new RuntimeCodeException(-409900);
            }
        }
    }

}
