/*
 * Uploads device information once per user. run returns early if this user's flag says the upload
 * is done, or if camera permission is not granted. Otherwise it reads the device description, logs
 * it between separator lines and starts the upload request with this task as its observer. A
 * successful parse of that request sets the flag, so later runs skip the work.
 */
package com.fenbevia.jsq.task;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.zxing.client.android.camera.DeviceUtils;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.request.UploadDeviceInfoReq;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.LogUtil;

public class CollectDeviceInfoTask implements Runnable, OnParseObserver2<Object> {

    @Override
    public void onParseSuccess(Object o, int requestId, MultiLoader<?> multiLoader) {
        // Only a result for the upload request sets the finished flag.
        if (requestId == UploadDeviceInfoReq.ID) {
            LogUtil.d("upload device info finished");
            new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid()).setUploadDeviceInfoFinished();
        }
    }

    @Override
    public void run() {
        UserInfoCfg cfg = new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid());
        if (cfg.isUploadDeviceInfoFinished()) {
            return;
        }
        // Without camera permission nothing is sent and the flag stays unset, so a later run tries
        // again.
        if (ContextCompat.checkSelfPermission(AppManager.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        LogUtil.d("====================================================================================================");
        String deviceInfo = DeviceUtils.getDeviceInfo();
        LogUtil.d(deviceInfo);
        LogUtil.d("====================================================================================================");
        new UploadDeviceInfoReq(deviceInfo, this).run();
    }
}
