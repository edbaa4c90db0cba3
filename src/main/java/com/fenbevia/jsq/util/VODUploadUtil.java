/*
 * Wraps one Aliyun VOD upload client, created once from the application context, and relays its
 * upload events to whichever callback was set last. Callers set a callback, then call VODUpload
 * with auth, address, file and info, and start the returned client. After a token-expired event
 * they pass a new auth to resumeWithAuth. Because the client and the callback are shared, setting
 * a new callback redirects the events of any upload still running.
 */
package com.fenbevia.jsq.util;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

/**
 * 阿里云点播视频上传：一个共用的上传客户端，事件转给当前设置的回调
 */
public final class VODUploadUtil {

    /**
     * Only the five events forwarded in the constructor reach implementers; onUploadRetry and
     * onUploadRetryResume are never invoked from this class.
     */
    public interface VODUploadCallbackInterface {
        void onUploadSucceed(UploadFileInfo info);

        void onUploadFailed(UploadFileInfo info, String code, String message);

        void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize);

        void onUploadTokenExpired();

        void onUploadRetry(String code, String message);

        void onUploadStarted(UploadFileInfo info);

        void onUploadRetryResume();
    }

    private static VODUploadUtil instance;

    private final VODUploadClient uploader;
    private VODUploadCallbackInterface callbackInterface;

    private VODUploadUtil(Context context) {
        // The application context is used so the long-lived singleton does not keep an activity
        // alive.
        uploader = new VODUploadClient(context.getApplicationContext());
        // Each event is dropped if no callback is set at the moment it arrives.
        uploader.setCallback(new VODUploadCallback() {
            @Override
            public void onUploadStarted(UploadFileInfo info) {
                if (callbackInterface != null) callbackInterface.onUploadStarted(info);
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                if (callbackInterface != null) callbackInterface.onUploadProgress(info, uploadedSize, totalSize);
            }

            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                if (callbackInterface != null) callbackInterface.onUploadSucceed(info);
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                if (callbackInterface != null) callbackInterface.onUploadFailed(info, code, message);
            }

            @Override
            public void onUploadTokenExpired() {
                if (callbackInterface != null) callbackInterface.onUploadTokenExpired();
            }
        });
    }

    /**
     * The context is used only on the first call; later calls return the existing client whatever
     * context they pass.
     */
    public static synchronized VODUploadUtil getInstance(Context context) {
        if (instance == null) {
            instance = new VODUploadUtil(context);
        }
        return instance;
    }

    /**
     * Passing null stops forwarding events but does not stop the upload.
     */
    public void setVodUploadCallbackInterface(VODUploadCallbackInterface callbackInterface) {
        this.callbackInterface = callbackInterface;
    }

    /**
     * 设置凭证、地址与文件，返回上传客户端，调用方 start() 开始上传
     */
    public VODUploadClient VODUpload(String uploadAuth, String uploadAddress, String filePath, VodInfo vodInfo) {
        // Every call adds another file to the same shared client and replaces its auth and
        // address.
        uploader.setUploadAuthAndAddress(uploadAuth, uploadAddress);
        uploader.addFile(filePath, vodInfo);
        return uploader;
    }

    /**
     * 凭证过期后以新凭证继续上传
     */
    public void resumeWithAuth(String uploadAuth) {
        uploader.resumeWithAuth(uploadAuth);
    }
}
