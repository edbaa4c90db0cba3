/*
 * Progress callback for a download that reports bytes done against the total length;
 * implementations may throw IOException.
 */
package com.fenbevia.jsq.listener;

import com.fenbevia.jsq.request.BaseDownloadRequest;

import java.io.IOException;

public interface OnFileDownloadProgressListener {

    void onDownloadProgress(int type, String url, String filePath, long doneSize, long contentLength, BaseDownloadRequest request) throws IOException;
}
