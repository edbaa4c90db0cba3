/*
 * Downloads an APK on the IntentService worker thread and reports progress back to the app.
 * onHandleIntent checks the extras built by makeIntent and stores them in fields. It then deletes
 * any old file and runs MD5PartialFileFetcher synchronously, with this service as its length,
 * progress and failure listener. The callbacks read those fields: the total length is saved per
 * version code, each progress step updates a notification, and the final step broadcasts
 * DOWNLOADED_TAG and opens the installer.
 */
package com.fenbevia.jsq.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.preference.AppCfg;
import com.fenbevia.jsq.request.MD5PartialFileFetcher;
import com.fenbevia.jsq.request.PartialFileFetcher;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.widget.DownLoadNotifier;

import java.io.File;

public class DownloadApkService extends IntentService implements PartialFileFetcher.OnOutputProgressListener
        , PartialFileFetcher.OnOutputFileLengthListener, PartialFileFetcher.OnDownloadFailListener {
    public static final String VERSION_CODE = "apk_version_code";
    public static final String URL = "apk_url";
    public static final String DIGEST_TAG = "apk_digest";
    public static final String DOWNLOADED_TAG = "downloaded_finished";

    private String url;
    private String digest;
    private int    versionCode;
    private String apkPath;

    public DownloadApkService() {
        super("download_apk_service");
    }

    public static Intent makeIntent(Context context, String url, String digest, int versionCode) {
        Intent i = new Intent(context, DownloadApkService.class);
        i.putExtra(URL, url);
        i.putExtra(VERSION_CODE, versionCode);
        i.putExtra(DIGEST_TAG, digest);
        return i;
    }

    public String getApkPath() {
        return apkPath;
    }

    @Override
    public void onDownloadFail(final String url, String savePath, final Exception e) {
        DownLoadNotifier.cancel(this);

        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DownloadApkService.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File f = new File(AppUtil.getSdApkPath());
        if (!f.exists()) {
            f.mkdirs();
        }
        // A missing URL, or a version code that is absent (and so defaults to 0) or negative, ends
        // the request before any download starts.
        url = intent.getStringExtra(URL);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        versionCode = intent.getIntExtra(VERSION_CODE, 0);
        if (versionCode <= 0) {
            return;
        }
        digest = intent.getStringExtra(DIGEST_TAG);
        apkPath = AppUtil.getSaveApkPath(versionCode);
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }

        // The earlier file for this version is deleted so the download starts from an empty path.
        File file = new File(apkPath);
        if (file.exists()) {
            file.delete();
        }
        // run() is called directly, so the download blocks this worker thread and the intent
        // counts as handled only when it returns.
        new MD5PartialFileFetcher(url, apkPath, digest, this, this, this).run();
    }

    @Override
    public void onOutputFileLength(long totalLen) {
        AppCfg helper = new AppCfg(this);
        helper.setDownloadedApkTotalLength(versionCode, totalLen);
    }

    @Override
    public void onOutputProgress(long offset, long total) {
        // Multiplying before dividing keeps the percentage in long arithmetic: offset 512 of total
        // 2048 gives 51200 / 2048 = 25.
        DownLoadNotifier.makeProgressNotify(this, (int) (100 * offset / total), apkPath);

        // Only the final call, where offset equals total, broadcasts completion and starts
        // installation.
        if (offset != total) {
            return;
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent(DOWNLOADED_TAG).putExtra(VERSION_CODE, versionCode)
        );

        Intent intent = AppUtil.getInstallIntent(apkPath);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Returns the extra key name, not the versionCode field.
     */
    public static String getVersionCode() {
        return VERSION_CODE;
    }
}
