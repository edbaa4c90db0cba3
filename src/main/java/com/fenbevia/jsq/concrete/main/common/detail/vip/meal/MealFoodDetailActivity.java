/*
 * Shows one food entry already recorded in a meal and lets a member modify, delete or share it.
 * The entry is loaded with MealFoodDetailReq, and onDetailLoaded stores it in mealFoodDetail,
 * fills the interact fragment and copies the thumbnail and calories into postParam for sharing.
 * Until that field is set, delete and modify do nothing, and tracking is skipped. Modify opens one
 * of three editor screens, chosen by the entry's flags. The dish and non-dish editors broadcast
 * TAG_REFRESH_MEAL_FOOD_DETAIL after saving, and the receiver registered in onCreate then reloads
 * the entry. A successful delete broadcasts "update_meal" and closes the screen.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip.meal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealFoodDetail;
import com.fenbevia.jsq.concrete.base.request.DelMealFoodReq;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq;
import com.fenbevia.jsq.concrete.base.request.MealFoodDetailReq;
import com.fenbevia.jsq.concrete.main.common.detail.vip.BaseVipFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.InteractFragment;
import com.fenbevia.jsq.concrete.main.common.detail.vip.TitleFoldWindow;
import com.fenbevia.jsq.concrete.main.common.detail.vip.quant.ModQuantFoodActivity;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.util.Graphic;

import java.math.BigDecimal;

/**
 * 餐食中的食物详情，只有会员访问
 */

public class MealFoodDetailActivity extends BaseVipFoodDetailActivity implements
        TitleFoldWindow.OnDeleteListener, TitleFoldWindow.OnModifyListener {

    /**
     * Local broadcast action that makes this screen reload its entry; ModDishFoodActivity and
     * ModNotDishFoodActivity send it after a successful save.
     */
    public static final String TAG_REFRESH_MEAL_FOOD_DETAIL = "refresh_meal_food_detail";
    private MealFoodDetail mealFoodDetail;
    /**
     * Re-requests the entry by the item's uuid, and the response comes back through the same parse
     * callbacks as the first load.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // No request is started for a screen that is already closing.
            if (isFinishing()) {
                return;
            }

            new MealFoodDetailReq(getParam().getItem().getUuid(), MealFoodDetailActivity.this,
                    MealFoodDetailActivity.this, MealFoodDetailActivity.this).startRequest();
        }
    };

    public static Intent newDetailIntent(Context context, DetectItem item) {
        // Wraps the bare item in a new DetectParam, then retargets the base class's intent to this
        // activity.
        Intent intent = newDetailIntent(new DetectParam(item), null, null);
        intent.setClass(context, MealFoodDetailActivity.class);
        return intent;
    }

    @Override
    protected void onBackClick(View view) {
        super.onBackClick(view);

        // The page code for tracking depends on isYateDish, so nothing is tracked before the entry
        // has loaded.
        if (mealFoodDetail != null) {
            boolean yateDish = mealFoodDetail.isYateDish();
            trackPageOperation(yateDish ? "added_food_detail_yateDish" : "added_food_detail_non_yateDish", "back");
        }
    }

    @Override
    protected void onRightEndIconClick(View view) {
        // This activity is both listener arguments, so the menu's delete and modify items call
        // onDeleteAction and onModifyAction here; the -5dp y offset lifts the popup 5dp from its
        // default spot under the icon.
        new TitleFoldWindow(this, this, this)
                .showAsDropDown(view, 0, Graphic.dipToPixels(this, -5));
    }

    @Override
    protected Fragment createFragment(String tag) {
        // Every tag gets an InteractFragment; onDetailLoaded looks one up under the tag
        // "interact".
        return new InteractFragment();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        titleTv.setEnabled(false);
        // Registered here and unregistered in onDestroy, so refreshes arrive for the whole life of
        // the activity, including while an editor screen is on top of it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(TAG_REFRESH_MEAL_FOOD_DETAIL));
    }

    @Override
    public void onDeleteAction() {
        // One listener serves both buttons and tells them apart by the which code.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // If the entry never loaded, confirming does nothing.
                        if (mealFoodDetail == null) {
                            return;
                        }
                        // Deletes by the item's uuid; the success path is the DelMealFoodReq.ID
                        // case in onParseSuccess.
                        new DelMealFoodReq(getParam().getItem().getUuid(), MealFoodDetailActivity.this,
                                MealFoodDetailActivity.this, MealFoodDetailActivity.this).startRequest();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        new AlertDialog.Builder(this).setMessage("是否确认删除此记录")
                .setPositiveButton("是", listener)
                .setNegativeButton("否", listener)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onModifyAction() {
        if (mealFoodDetail == null) {
            return;
        }

        // Quantitative foods always go to the quantitative editor, whatever isYateDish says.
        // Otherwise the dish flag decides: quantitative false and yateDish true opens
        // ModDishFoodActivity.
        if (mealFoodDetail.isQuantitative()) {
            startActivity(ModQuantFoodActivity.newDetailIntent(this, getParam()));
        } else {
            startActivity(mealFoodDetail.isYateDish() ?
                    ModDishFoodActivity.newDetailIntent(this, getParam()) :
                    ModNotDishFoodActivity.newDetailIntent(this, getParam()));
        }
    }

    @Override
    public void onParseSuccess(Object o, int reqIdentifier, MultiLoader<?> loader) {
        switch (reqIdentifier) {
            // 删除餐食食物的请求
            case DelMealFoodReq.ID:
                // The delete is tracked before the screen finishes, while the entry's flags are
                // still readable.
                if (mealFoodDetail != null) {
                    boolean yateDish = mealFoodDetail.isYateDish();
                    trackPageOperation(yateDish ? "added_food_detail_yateDish" : "added_food_detail_non_yateDish", "delete");
                }
                // Meal screens listening for "update_meal" can drop the deleted entry; finish then
                // returns to them.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_meal"));
                finish();
                break;
            default:
                // Every other request id, including the detail load, goes to the base handling.
                super.onParseSuccess(o, reqIdentifier, loader);
                break;
        }
    }

    @Override
    protected DetectedFoodDetailReq createDetailRequest(DetectParam param) {
        // The first load and every refresh both use MealFoodDetailReq, whose result onDetailLoaded
        // expects to be a MealFoodDetail.
        return new MealFoodDetailReq(param.getItem().getUuid(), this, this, this);
    }

    @Override
    protected void onDetailLoaded(DetectedFoodDetail detail) {
        super.onDetailLoaded(detail);

        InteractFragment interactFragment = (InteractFragment) getSupportFragmentManager().findFragmentByTag("interact");
        // Returning here comes before the assignment below, so mealFoodDetail keeps its previous
        // value (null on the first load) and modify and delete stay inert.
        if (interactFragment == null || !interactFragment.isAdded()) {
            return;
        }
        if (!(detail instanceof MealFoodDetail)) {
            return;
        }
        mealFoodDetail = (MealFoodDetail) detail;
        onSelect(mealFoodDetail.getMealType());
        interactFragment.setWeightTv(mealFoodDetail.getWeight());
        interactFragment.setCaloriesTv(mealFoodDetail.getCalories());
        // A null name or thumbnail is shown as an empty string.
        setNameText(mealFoodDetail.getName() != null ? mealFoodDetail.getName() : "");
        updateImage(mealFoodDetail.getThumbnail() != null ? mealFoodDetail.getThumbnail() : "");

        // 同步post param的信息
        if (postParam == null) {
            return;
        }
        // postParam feeds the share preview opened from onRightIconClick, so its image and calorie
        // total follow the loaded entry.
        postParam.getDetectParam().setCropPath(mealFoodDetail.getThumbnail());
        postParam.setTotalCalories(new BigDecimal(mealFoodDetail.getCalories()));
    }

    @Override
    protected void updateIconsAlpha(float alpha, ImageView backIv, ImageView shareIv, ImageView rightEndIconIv) {
        super.updateIconsAlpha(alpha, backIv, shareIv, rightEndIconIv);
        // Below alpha 0.85 the icons are white, and from 0.85 up they are black; for example, 0.5
        // gives white and 0.85 gives black.
        backIv.setImageResource(alpha < 0.85f ? R.drawable.ico_return_white : R.drawable.ico_return_black);
        shareIv.setImageResource(alpha < 0.85f ? R.drawable.ico_share_white : R.drawable.ico_share_black);
        rightEndIconIv.setImageResource(alpha < 0.85f ? R.drawable.ico_more_white : R.drawable.ico_more_black);
    }

    @Override
    protected void onRightIconClick(View view) {
        if (mealFoodDetail != null) {
            boolean yateDish = mealFoodDetail.isYateDish();
            // Both the page code and the action name depend on isYateDish.
            trackPageOperation(yateDish ? "added_food_detail_yateDish" : "added_food_detail_non_yateDish",
                    mealFoodDetail.isYateDish() ? "goto_share" : "goto_share_added_food_detail_non_yateDish");
        }

        // The share preview opens only once postParam exists.
        if (postParam != null) {
            showSharePreview(postParam, false);
        }
    }

    @Override
    protected boolean isDetectIdEmpty() {
        return false;
    }

}
