package com.fenbevia.jsq.listener;

import com.fenbevia.jsq.request.BaseDownloadRequest;

/**
 * Start and result callbacks for a download. The type, url and filePath tell which download is
 * reporting.
 */
public interface OnFileDownloadListener {

    /**
     * 开始下载
     *
     * @param type     downloadType
     */
    void onStartDownload(int type, String url, String filePath, BaseDownloadRequest request);


    /**
     * 下载结果
     *
     * @param responseCode http状态码
     * @param type         downloadType
     * @param success      是否下载成功
     */
    void onFileDownloadResult(int type, String url, String filePath, int responseCode, boolean success, BaseDownloadRequest request);
}
