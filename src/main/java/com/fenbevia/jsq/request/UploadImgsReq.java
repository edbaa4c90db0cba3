package com.fenbevia.jsq.request;

import android.text.TextUtils;

import com.fenbevia.jsq.bean.FileTask;

/**
 * Uploads one image of a numbered series. A non-empty uploadUrl replaces the default upload url.
 */
public class UploadImgsReq extends UploadImgReq {

    private final int number;
    private final String uploadUrl;

    public UploadImgsReq(int number, String filePath, String uploadUrl, OnFailSessionObserver2 failObserver, OnParseObserver2<? super FileTask> parseObserver, OnLoadObserver2 loadObserver) {
        super(filePath, failObserver, parseObserver, loadObserver);
        this.number = number;
        this.uploadUrl = uploadUrl;
    }

    /**
     * Index of this image in its series.
     */
    public int getNumber() {
        return number;
    }

    @Override
    protected String getUrl() {
        return TextUtils.isEmpty(uploadUrl) ? super.getUrl() : uploadUrl;
    }
}
