/*
 * Downloads the APK for a given version code and verifies it against an expected digest once the
 * last byte arrives. A mismatch raises error code -409800, and delivering a result with that code
 * deletes the saved file on a background thread.
 */
package com.fenbevia.jsq.request;

import android.text.TextUtils;

import com.fenbevia.jsq.bean.Response;
import com.fenbevia.jsq.exception.RuntimeCodeException;
import com.fenbevia.jsq.task.DeleteFileTask;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.yatemodule.util.EncryptTool;

import java.io.File;

public class ApkFetcher extends MultiFileDownloader {
    private String md5;

    public ApkFetcher(String url, int versionCode, String MD5) {
        // Always type 0. The save path depends only on versionCode.
        super(0, url, AppUtil.getSaveApkPath(versionCode));
        this.md5 = MD5;
    }

    @Override
    protected void onProgress(long doneSize, long contentLength) {
        super.onProgress(doneSize, contentLength);
        // Verification runs only on the progress call where doneSize equals contentLength.
        if (doneSize != contentLength) {
            return;
        }
        String saveFileMD5 = MD5.getDigest2Up(new File(getSavePath()));
        // The computed value is an uppercase MD5 of the file's uppercase MD5 joined with
        // EncryptTool's APK key. The supplied md5 is uppercased before the two are compared.
        String digestStr = MD5.getDigest2Up(saveFileMD5 + EncryptTool.getApkSaltKey());
        //MD5加密校验
        LogUtil.d("the count apk digest is: " + digestStr);
        if (!TextUtils.equals(md5.toUpperCase(), digestStr)) {
            throw new RuntimeCodeException("文件校验不通过", -409800);
        }
    }

    @Override
    protected void deliverResult(Response<Void> result) {
        super.deliverResult(result);
        if (result.getResponseCode() == -409800) {
            Thread deleteFileThread = new Thread(new DeleteFileTask(getSavePath()));
            deleteFileThread.start();
        }
    }
}
