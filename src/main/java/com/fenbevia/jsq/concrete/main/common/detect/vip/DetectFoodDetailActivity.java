/*
 * Detail screen that reuses NonVipFoodDetailActivity's behaviour. It hides the camera-entry and
 * manage views on the interact fragment and reports share taps under its own tracking event. Its
 * launch intent is the base detail intent, retargeted to this class.
 */
package com.fenbevia.jsq.concrete.main.common.detect.vip;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.main.common.detail.BaseFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detail.nonvip.InteractFragment;
import com.fenbevia.jsq.concrete.main.common.detail.nonvip.NonVipFoodDetailActivity;

@PageCodeProvider(getPageCode = "food_record_detail")
@Deprecated
public class DetectFoodDetailActivity extends NonVipFoodDetailActivity {

    public static Intent getDetailIntent(Context context, DetectParam foodData) {
        Intent intent = BaseFoodDetailActivity.getDetailIntent(foodData);
        intent.setClass(context, DetectFoodDetailActivity.class);
        return intent;
    }

    @Override
    protected void bindInteractFragment(DetectedFoodDetail detail, InteractFragment fragment) {
        // Hiding the views after super means both end up GONE, whatever visibility the base
        // binding gave them.
        super.bindInteractFragment(detail, fragment);
        fragment.setCamEnterViewVisibility(View.GONE);
        fragment.setManageViewVisibility(View.GONE);
    }

    @Override
    protected void reportShareClick() {
        trackOperation("goto_share_shoot_food_detail_vip");
    }
}
