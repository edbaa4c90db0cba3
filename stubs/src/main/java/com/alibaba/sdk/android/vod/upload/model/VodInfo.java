// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload), which can't be had here.
package com.alibaba.sdk.android.vod.upload.model;

/** What the uploaded video is called: its title and file name, and whether to watermark it. */
public class VodInfo {
    private String title;
    private String fileName;
    private boolean isShowWaterMark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIsShowWaterMark(boolean isShowWaterMark) {
        this.isShowWaterMark = isShowWaterMark;
    }
}
