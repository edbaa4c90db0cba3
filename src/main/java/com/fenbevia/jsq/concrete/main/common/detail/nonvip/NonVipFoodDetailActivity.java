/*
 * Detail screen for a saved detection record, built on BaseFoodHeadActivity. It places an
 * InteractFragment, loads the record with NonVipMealFoodDetailReq, and writes the calories per 100
 * g into the fragment. The user can share the record or delete it after confirming. A delete
 * result is handled here: it sets RESULT_OK, sends a local refresh broadcast and finishes, while
 * every other result goes to the base class. foodDetail stays null until onDetailLoaded binds it,
 * and sharing does nothing before then.
 */
package com.fenbevia.jsq.concrete.main.common.detail.nonvip;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.ShareBundle;
import com.fenbevia.jsq.concrete.base.request.DelDetectRecordReq;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq;
import com.fenbevia.jsq.concrete.base.request.NonVipMealFoodDetailReq;
import com.fenbevia.jsq.concrete.main.common.detail.BaseFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detail.BaseFoodHeadActivity;
import com.fenbevia.jsq.concrete.main.common.share.ShareRemoteOptionFragment;
import com.fenbevia.jsq.concrete.main.nonvip.DishIntroduceActivity;
import com.fenbevia.jsq.request.MultiLoader;

import java.text.DecimalFormat;
import java.util.Locale;

@PageCodeProvider(getPageCode = "shoot_food_detail_non_vip")
public class NonVipFoodDetailActivity extends BaseFoodHeadActivity implements InteractFragment.OnClickManageCalorieListener {

    /**
     * Set only in onDetailLoaded, and only when the interact fragment is added.
     */
    private DetectedFoodDetail foodDetail;

    public static Intent getDetailIntent(Context context, DetectParam param) {
        // Reuses the base class's extras for param, then retargets the intent to this class.
        Intent intent = BaseFoodDetailActivity.getDetailIntent(param);
        intent.setClass(context, NonVipFoodDetailActivity.class);
        return intent;
    }

    /**
     * The 0.85 threshold switches icon sets. At progress 0.5 the white icons are used, and at 0.9
     * the black ones.
     */
    @Override
    protected void updateIconsAlpha(float progress, ImageView ibLeft, ImageView ibShare, ImageView ibDelete) {
        super.updateIconsAlpha(progress, ibLeft, ibShare, ibDelete);

        ibLeft.setImageResource(progress < 0.85F ? R.drawable.ico_return_white : R.drawable.ico_return_black);
        ibShare.setImageResource(progress < 0.85F ? R.drawable.ico_share_white : R.drawable.ico_share_black);
        ibDelete.setImageResource(progress < 0.85F ? R.drawable.ico_delete_white : R.drawable.ico_delete_black);
    }

    @Override
    protected void onRightEndIconClick(View v) {
        // Confirming sends the delete request for this record's detect id, and the outcome arrives
        // in onParseSuccess. Cancelling only closes the dialog.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE://确认删除
                        new DelDetectRecordReq(getParam().getDetectId(), NonVipFoodDetailActivity.this,
                                NonVipFoodDetailActivity.this, NonVipFoodDetailActivity.this).startRequest();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE://取消
                        dialog.dismiss();
                        break;
                }
            }
        };
        new AlertDialog.Builder(this)
                .setMessage("是否确认删除此记录")
                .setPositiveButton("是", listener)
                .setNegativeButton("否", listener)
                .show();
    }

    @Override
    protected Fragment createFragment(String fmTag) {
        // The same fragment type is returned for any tag. onDetailLoaded later finds it under the
        // tag "interact".
        return new InteractFragment();
    }

    /**
     * Protected so a subclass can reuse it. Every successful shareFoodDetail call reports this
     * event.
     */
    protected void reportShareClick() {
        trackOperation("goto_share_shoot_food_detail_non_vip");
    }

    protected void shareFoodDetail() {
        DetectParam param = getParam();
        // Sharing needs both the launch param and a loaded detail. Before the detail loads, the
        // call returns silently.
        if (param == null || foodDetail == null) {
            return;
        }
        // For example, sCalories 123.456 becomes "123.46千卡/100克". The bundle carries the crop
        // path, item name, level, that text, and an empty final string.
        final ShareBundle bundle = new ShareBundle(param.getCropPath(),
                param.getItem().getName(), foodDetail.getLevel(),
                String.format(Locale.CHINA, "%s千卡/100克", new DecimalFormat("0.##").format(foodDetail.getsCalories())), "");
        enqueueDialogFragment(ShareRemoteOptionFragment.newPreviewFragment(bundle));
        reportShareClick();
    }

    /**
     * Opens the upgrade screen without finishing, so back returns to this detail.
     */
    @Override
    public void onClickManageCalorie() {
        trackOperation("goto_upgrade_by_shoot_food_detail_non_vip");
        startActivity(DishIntroduceActivity.getApplyIntent(this));
    }

    @Override
    public void onParseSuccess(Object object, int what, MultiLoader<?> request) {
        // The delete result is handled here, and the return keeps it away from the base handler.
        // The broadcast "non_vip_refresh_meal_record" goes through the app-level
        // LocalBroadcastManager so other screens can reload their records.
        if (what == DelDetectRecordReq.ID) {
            trackOperation("delete");
            setResult(Activity.RESULT_OK);
            LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("non_vip_refresh_meal_record"));
            finish();
            return;
        }
        super.onParseSuccess(object, what, request);
    }

    @Override
    protected void onDetailLoaded(DetectedFoodDetail detail) {
        // If the fragment is missing or not yet added, the detail is dropped and foodDetail stays
        // null, so sharing remains a no-op.
        InteractFragment fragment = (InteractFragment) getSupportFragmentManager().findFragmentByTag("interact");
        if (fragment != null && fragment.isAdded()) {
            foodDetail = detail;
            bindInteractFragment(detail, fragment);
        }
    }

    /**
     * In this class the right icon shares, and the right-end icon opens the delete dialog.
     */
    @Override
    protected void onRightIconClick(View v) {
        shareFoodDetail();
    }

    @Override
    protected DetectedFoodDetailReq createDetailRequest(DetectParam param) {
        return new NonVipMealFoodDetailReq(param.getDetectId(), this, this, this);
    }

    /**
     * The camera entry is hidden here. A subclass can call super and then show it again, since the
     * later call wins.
     */
    protected void bindInteractFragment(DetectedFoodDetail detail, InteractFragment fragment) {
        fragment.setCamEnterViewVisibility(View.GONE);
        fragment.updateCaloriesPerUnit(String.format(Locale.CHINA, "%s千卡/100克", new DecimalFormat("0.##").format(detail.getsCalories())));
    }

}
