// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload), which can't be had here.
package com.alibaba.sdk.android.vod.upload.model;

/** The file an upload event is about. */
public class UploadFileInfo {
    private final String filePath;

    public UploadFileInfo(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
