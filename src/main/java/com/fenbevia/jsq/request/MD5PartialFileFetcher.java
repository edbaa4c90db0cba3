/*
 * Verifies a resumable download once its last byte is written: the parent fetcher calls
 * reportProgress after each chunk, and when the counts meet, the file digest is salted and hashed
 * again, then compared with the expected value. A mismatch throws FileVerifyException, and the
 * failure path deletes the file so a later fetcher starts from zero instead of resuming a bad
 * copy.
 */
package com.fenbevia.jsq.request;

import android.text.TextUtils;

import com.fenbevia.jsq.exception.FileVerifyException;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.yatemodule.util.EncryptTool;

import java.io.File;
import java.io.IOException;

public class MD5PartialFileFetcher extends PartialFileFetcher {

    private String md5;

    public MD5PartialFileFetcher(String url, String fileName, String md5, OnOutputProgressListener onOutputProgressListener, OnOutputFileLengthListener onOutputFileLengthListener, OnDownloadFailListener onDownloadFailListener) {
        super(url, fileName, onOutputProgressListener, onOutputFileLengthListener, onDownloadFailListener);
        this.md5 = md5;
    }

    @Override
    protected void reportProgress(long downloaded, long totalLen) throws IOException {
        super.reportProgress(downloaded, totalLen);
        if (downloaded != totalLen) {
            return;
        }
        String fileMD5 = MD5.getDigest2Up(new File(getFileName()));
        LogUtil.d("the apk file digest is: " + fileMD5);
        String finalFileMD5 = MD5.getDigest2Up(fileMD5 + EncryptTool.getApkSaltKey());
        LogUtil.d("the final salt apk digest is: " + finalFileMD5);
        // The expected md5 must not be null; it is upper-cased, then matched exactly against the
        // hash of the file digest followed by the salt key.
        if (!TextUtils.equals(md5.toUpperCase(), finalFileMD5)) {
            throw new FileVerifyException("文件校验不通过");
        }
    }

    @Override
    protected void handleFailure(String url, String fileName, Exception e) {
        super.handleFailure(url, fileName, e);
        // The cause is checked too, in case the verification error reaches here wrapped in another
        // exception.
        if (e instanceof FileVerifyException || e.getCause() instanceof FileVerifyException) {
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
