/*
 * Reuses the SharePreViewActivity card screen but saves the snapshot as a JPEG in the share cache
 * and announces it to the gallery instead of sharing it. getPreviewIntent builds the parent's
 * intent with platform 0 and points it at this class. shareSnapshot stores the path and name in
 * fields before calling updateAlbum, which needs both.
 */
package com.fenbevia.jsq.concrete.main.common.share;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.fenbevia.jsq.concrete.base.bean.ShareBundle;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.MD5;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class DownloadPreviewActivity extends SharePreViewActivity {

    private static final int    SAVE_REQUEST_CODE = 1089;
    private String savePath;
    private String fileName;

    public static Intent getPreviewIntent(Context context, ShareBundle shareInfo){
        Intent intent = SharePreViewActivity.getPreviewIntent(context, 0,
                shareInfo);
        // setClass changes the target while keeping the bundle and platform extras.
        intent.setClass(context, DownloadPreviewActivity.class);
        return intent;
    }

    @Override
    protected void shareSnapshot(View container, WeakReference<Bitmap> picRef,
                                 int platform, ShareBundle shareInfo){
        // An empty image path falls back to System.nanoTime, so each such save gets a fresh file
        // name.
        String picName = "share_".concat(MD5.getDigest2Up(TextUtils.isEmpty
                (shareInfo
                .getImgPath()) ? String.valueOf(System.nanoTime()) : shareInfo
                .getImgPath())).concat(".jpg");
        String savePath = AppUtil.getSdShareCachePath().concat(picName);
        Graphic.compressAndSave(picRef.get(), savePath);
        showShortToast(String.format(Locale.CHINA, "分享截图已保存在%s", savePath));
        if (picRef.get() != null && !picRef.get().isRecycled()) {
            picRef.get().recycle();
        }
        try {
            // The fields are set first because updateAlbum reads them, not the locals, and returns
            // early if either is empty.
            this.savePath = savePath;
            this.fileName = picName;
            updateAlbum();
        } catch (PermissionMissingException e) {
            e.printStackTrace();
        }
    }

    public void updateAlbum() throws PermissionMissingException {
        if(TextUtils.isEmpty(savePath) || TextUtils.isEmpty(fileName)){
            return;
        }
        // If this check throws, the file stays saved but the gallery is not notified;
        // shareSnapshot only logs the exception.
        checkAndRequestPermission(SAVE_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppUtil.notifyGalleryUpdateFile(savePath, fileName);
    }
}
