// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload), which can't be had here.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

/** Events of one upload, called on the main thread. */
public interface VODUploadCallback {
    void onUploadStarted(UploadFileInfo info);

    void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize);

    void onUploadSucceed(UploadFileInfo info);

    void onUploadFailed(UploadFileInfo info, String code, String message);

    /** The server refused the credential (401 or 403); resumeWithAuth starts the upload again. */
    void onUploadTokenExpired();
}
