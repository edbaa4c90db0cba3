/*
 * Downloads a file and fans the events out to listener lists, tagging each event with this
 * downloader's id. It registers itself as its own download observer, so start and result callbacks
 * from the base request reach every OnFileDownloadListener together with the save path and the
 * downloader. Every chunk is first written by FileRequest, which updates the byte count, and then
 * reported to each progress listener. Null listeners are ignored on add and remove.
 */
package com.fenbevia.jsq.request;

import com.fenbevia.jsq.listener.OnFileDownloadListener;
import com.fenbevia.jsq.listener.OnFileDownloadProgressListener;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class FileDownloader extends FileRequest implements BaseDownloadRequest.OnDownLoadObserver{

    /**
     * Echoed in every callback so one listener can tell several concurrent downloads apart.
     */
    private final int id;
    private String url;
    private final List<OnFileDownloadListener> onFileDownloadListeners;
    private final List<OnFileDownloadProgressListener> progressListeners;

    public FileDownloader(int id, String url, String savePath) {
        super(savePath);
        registerOnDownloadObserver(this);
        this.id = id;
        this.url = url;
        onFileDownloadListeners = new LinkedList<>();
        progressListeners = new LinkedList<>();

    }


    @Override
    public void OnDownLoadResult(String requestUrl, int httpCode, boolean success) {
        for (OnFileDownloadListener listener : onFileDownloadListeners) {
            listener.onFileDownloadResult(id, requestUrl, getSavePath(), httpCode, success, this);
        }
    }

    public void addFileDownloadListener(OnFileDownloadListener listener) {
        if (listener != null) {
            onFileDownloadListeners.add(listener);
        }
    }

    public void addFileDownloadProgressListener(OnFileDownloadProgressListener listener) {
        if (listener != null) {
            progressListeners.add(listener);
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void onStartDownload(String url) {
        for (OnFileDownloadListener listener : onFileDownloadListeners) {
            listener.onStartDownload(id, url, getSavePath(), this);
        }
    }

    public void removeFileDownloadListener(OnFileDownloadListener listener) {
        if (listener != null) {
            onFileDownloadListeners.remove(listener);
        }
    }

    public void removeFileDownloadProgressListener(OnFileDownloadProgressListener listener) {
        if (listener != null) {
            progressListeners.remove(listener);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length, long totalSize) throws IOException {
        // Calling super first makes getDownloaded include this chunk; after chunks of 4096 and
        // 2048 bytes, listeners see 6144 out of totalSize.
        super.write(buffer, offset, length, totalSize);
        for (OnFileDownloadProgressListener listener : progressListeners) {
            listener.onDownloadProgress(id, getUrl(), getSavePath(), getDownloaded(), totalSize, this);
        }
    }
}
