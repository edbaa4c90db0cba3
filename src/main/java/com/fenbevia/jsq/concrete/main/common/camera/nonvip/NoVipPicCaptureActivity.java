/*
 * Capture screen variant that, once the base capture activity reports an image, opens the non-VIP
 * detecting screen with the local picture path; the image URL is not passed on.
 */
package com.fenbevia.jsq.concrete.main.common.camera.nonvip;

import android.content.Intent;

import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.main.common.camera.PicCaptureActivity;
import com.fenbevia.jsq.concrete.main.common.detect.nonvip.NonVIpPicDetectingActivity;

@PageCodeProvider(getPageCode = "pic_capture")
@Deprecated
public class NoVipPicCaptureActivity extends PicCaptureActivity {

    @Override
    protected void onImageReady(String picPath, String imgUrl) {
        Intent intent = NonVIpPicDetectingActivity.getDetectingIntent(this, picPath);
        startActivity(intent);
    }
}
