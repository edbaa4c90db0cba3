/*
 * Variant of the APK download that gives the user no feedback. makeIntent reuses the parent's
 * extras and points the intent at this class. Failures are ignored, and progress shows no
 * notification and opens no installer. Completion only sends the local DOWNLOADED_TAG broadcast
 * carrying the description. The total-length callback is inherited unchanged.
 */
package com.fenbevia.jsq.service;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SilentApkService extends DownloadApkService {
    public static String DESC = "silence_download_desc";

    private String desc;

    public static Intent makeIntent(Context context, String desc, String url, String digest, int versionCode) {
        Intent i = DownloadApkService.makeIntent(context, url, digest, versionCode);
        i.putExtra(DESC, desc);
        // setClass makes the intent start this subclass instead of the parent service.
        i.setClass(context, SilentApkService.class);
        return i;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        desc = intent.getStringExtra(DESC);
        // A missing description becomes an empty string before it is put in the broadcast.
        if (desc == null) {
            desc = "";
        }
    }

    @Override
    public void onDownloadFail(String url, String savePath, Exception e) {

    }

    @Override
    public void onOutputProgress(long offset, long total) {
        if (offset != total) {
            return;
        }

        Intent intent = new Intent(DOWNLOADED_TAG);
        intent.putExtra(VERSION_CODE, DownloadApkService.getVersionCode());
        intent.putExtra(DESC, desc);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
