/*
 * Variant of the non-member detail screen for a fresh recognition result. It loads through
 * DetectedFoodDetailReq using the item uuid, and shows the camera entry so the user can shoot
 * again. The right icon goes back to the main screen, and the right-end icon shares instead of
 * deleting. Its overrides call the parent's binding, upgrade and share paths and add this page's
 * own tracking events.
 */
package com.fenbevia.jsq.concrete.main.common.detail.nonvip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq;
import com.fenbevia.jsq.concrete.main.common.camera.nonvip.NoVipPicCaptureActivity;
import com.fenbevia.jsq.concrete.main.common.detail.BaseFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detect.OnPhotoAgainListener;
import com.fenbevia.jsq.concrete.main.nonvip.NonVipMainActivity;

@PageCodeProvider(getPageCode = "recognition_food_detail_non_vip")
public class NonVipFoodDetailActivity2 extends NonVipFoodDetailActivity implements OnPhotoAgainListener {

    /**
     * Hides the parent's static factory of the same signature; it must be called on this class to
     * target this activity.
     */
    public static Intent getDetailIntent(Context context, DetectParam param) {
        Intent intent = BaseFoodDetailActivity.getDetailIntent(param);
        intent.setClass(context, NonVipFoodDetailActivity2.class);
        return intent;
    }

    @Override
    protected void updateIconsAlpha(float progress, ImageView ibLeft, ImageView ibRight, ImageView ibShare) {
        // Does not call super, so the parent's icon choices are replaced here. The right icon
        // swaps between two home drawables at 0.85 and is tinted black on the light header.
        updateLineVisibility(progress);
        ibLeft.setImageResource(progress < 0.85F ? R.drawable.ico_return_white : R.drawable.ico_return_black);
        ibRight.setImageResource(progress < 0.85F ? R.drawable.ico_home_white2 : R.drawable.ico_home_white);
        if (progress < 0.85F) {
            ibRight.clearColorFilter();
        } else {
            ibRight.setColorFilter(Color.BLACK);
        }
        ibShare.setImageResource(progress < 0.85F ? R.drawable.ico_share_white : R.drawable.ico_share_black);
    }

    @Override
    protected void onRightEndIconClick(View v) {
        trackOperation("goto_share_recognition_food_detail_non_vip");
        shareFoodDetail();
    }

    @Override
    public void onClickManageCalorie() {
        trackOperation("goto_upgrade_by_recognition_food_detail_non_vip");
        super.onClickManageCalorie();
    }

    @Override
    public void onPhotoAgain() {
        trackOperation("goto_photograph_vip");
        //去拍照
        Intent intent2 = new Intent(this, NonVipMainActivity.class);
        // startActivities puts the last intent on top. The main screen, with CLEAR_TOP, sits under
        // the capture screen, so back from capture lands on the main screen. This detail screen is
        // then finished.
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent intent1 = new Intent(this, NoVipPicCaptureActivity.class);
        startActivities(new Intent[]{intent2, intent1});
        finish();
    }

    @Override
    protected void bindInteractFragment(DetectedFoodDetail detail, InteractFragment fragment) {
        // The parent hides the camera entry first, so showing it must come after the super call.
        super.bindInteractFragment(detail, fragment);
        fragment.setCamEnterViewVisibility(View.VISIBLE);
    }

    @Override
    protected void onRightIconClick(View v) {
        trackOperation("goto_record_non_vip");
        // CLEAR_TOP brings back an existing main screen and removes the screens above it.
        startActivity(new Intent(this, NonVipMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    protected DetectedFoodDetailReq createDetailRequest(DetectParam param) {
        // Uses the detect id together with the item's uuid, so param.getItem() must be non-null
        // here.
        return new DetectedFoodDetailReq(param.getDetectId(), param.getItem().getUuid(), this, this, this);
    }

}
