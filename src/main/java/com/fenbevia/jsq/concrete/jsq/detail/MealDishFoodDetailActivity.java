/*
 * Shows a saved meal record on top of the post-detail screen and lets the user view it, open a
 * modify screen, share it or delete it after a confirmation dialog. The detail is fetched through
 * a meal-record request keyed by the item's uuid. The same request is sent again whenever a local
 * broadcast with TAG_REFRESH_MEAL_FOOD_DETAIL arrives, which ModDishFoodDetailActivity sends after
 * a save. The receiver is registered in onCreate and unregistered in onDestroy, so those two calls
 * must stay paired. A successful delete broadcasts "update_meal" and closes the screen, and every
 * other response goes to the parent handler.
 */
package com.fenbevia.jsq.concrete.jsq.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealPostParam;
import com.fenbevia.jsq.concrete.base.request.DelMealFoodReq;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq;
import com.fenbevia.jsq.concrete.base.request.MealFoodDetailReq;
import com.fenbevia.jsq.concrete.main.common.detail.vip.TitleFoldWindow;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.util.Graphic;

/**
 * 膳食记录查看或删除
 */
public class MealDishFoodDetailActivity extends PostDishFoodDetailActivity implements TitleFoldWindow.OnDeleteListener, TitleFoldWindow.OnModifyListener {

    /**
     * Builds the launch intent through the parent with a null meal type and date, then retargets
     * it to this class; the extras the parent added stay on the intent.
     */
    public static Intent newDetailIntent(Context context, DetectItem item) {
        Intent intent = PostDishFoodDetailActivity.newDetailIntent(context, new DetectParam(item), null, null);
        intent.setClass(context, MealDishFoodDetailActivity.class);
        return intent;
    }

    /**
     * Action string for the local broadcast that makes an open instance reload its record; it is
     * public so the modify screen can send it.
     */
    public static final String TAG_REFRESH_MEAL_FOOD_DETAIL = "refresh_meal_food_detail";
    /**
     * Reloads the record using the uuid of the item already held in mealPostParam, passing this
     * activity as all three callbacks so the answer comes back through onParseSuccess.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the request once the activity is closing, since there would be no screen left
            // to fill with the response.
            if (isFinishing()) return;
            new MealFoodDetailReq(mealPostParam.getDetectParam().getItem().getUuid(), MealDishFoodDetailActivity.this, MealDishFoodDetailActivity.this, MealDishFoodDetailActivity.this).startRequest();
        }
    };

    @Override
    protected DetectedFoodDetailReq createDetailRequest(DetectParam param) {
        // Fetches the saved record by item uuid instead of building the request the parent would
        // use.
        return new MealFoodDetailReq(param.getItem().getUuid(), this, this, this);
    }

    @Override
    protected void onMoreClick(View v) {
        // Opens the drop-down of delete and modify actions, with this activity as both listeners,
        // shifted 5 dip upward from the anchor's bottom edge.
        new TitleFoldWindow(this, this, this).showAsDropDown(v, 0, Graphic.dipToPixels(this, -5));
    }

    @Override
    protected void onShareClick(View v) {
        // Passes false so that closing the share dialog does not jump to the main screen; that
        // jump only follows a fresh save.
        showShareDialog(mealPostParam, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(TAG_REFRESH_MEAL_FOOD_DETAIL));

        // Hides the add button on a saved record, and disables the title that shows the meal name
        // and strips its drawables.
        addTv.setVisibility(View.GONE);
        titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        titleTv.setEnabled(false);
    }

    @Override
    public void onDeleteAction() {
        // Negative only closes the dialog; positive sends the delete request for the held item's
        // uuid, and its success arrives in onParseSuccess under DelMealFoodReq.ID.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        new DelMealFoodReq(mealPostParam.getDetectParam().getItem().getUuid(), MealDishFoodDetailActivity.this, MealDishFoodDetailActivity.this, MealDishFoodDetailActivity.this).startRequest();
                        break;
                    default:
                        break;
                }
            }
        };
        new AlertDialog.Builder(this).setMessage("是否确认删除此记录").setPositiveButton("是", onClickListener).setNegativeButton("否", onClickListener).show();
    }

    /**
     * Left empty so that a submit from the shared detail UI does nothing on a saved record; edits
     * are made through the modify screen opened by onModifyAction.
     */
    @Override
    protected void submitMeal(MealPostParam param) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, so the broadcast manager no longer
        // holds this closed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onModifyAction() {
        // Opens the modify screen with the same detection parameters; after it saves, that screen
        // broadcasts TAG_REFRESH_MEAL_FOOD_DETAIL back here.
        startActivity(ModDishFoodDetailActivity.newDetailIntent(this, mealPostParam.getDetectParam()));
    }

    @Override
    public void onParseSuccess(Object data, int reqId, MultiLoader<?> loader) {
        switch (reqId) {
            case DelMealFoodReq.ID:
                //删除膳食记录
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_meal"));
                // Closes the screen because the record it showed no longer exists; the
                // "update_meal" broadcast has already told listeners to reload.
                finish();
                break;
            default:
                // Detail responses and any other ids fall through to the parent's handling.
                super.onParseSuccess(data, reqId, loader);
                break;
        }
    }

    @Override
    protected void loadFoodImage(DetectedFoodDetail detectedFoodDetail, ImageView imgIv) {
        // Only a meal-record bean carries the stored image, so any other detail type leaves the
        // view unchanged.
        if (!(detectedFoodDetail instanceof MealFoodDetail)) return;
        ImageUtil.getInstance().loadImage(((MealFoodDetail) detectedFoodDetail).getImg(), R.drawable.pic_empty3, imgIv);
    }

    @Override
    protected void setClickListeners(View mealView, View quantView, View quantView2) {
        super.setClickListeners(mealView, quantView, quantView2);
        // Unlike the parent, which hides both quantity views, this screen shows all three; the
        // checks skip the call when a view is already visible.
        if (mealView.getVisibility() != View.VISIBLE) {
            mealView.setVisibility(View.VISIBLE);
        }
        if (quantView.getVisibility() != View.VISIBLE) {
            quantView.setVisibility(View.VISIBLE);
        }
        if (quantView2.getVisibility() != View.VISIBLE) {
            quantView2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initInteractFragment(DishInteractFragment fragment, DetectedFoodDetail detectedFoodDetail, MealPostParam mealPostParam) {
        // Restores the stored meal type, portion percent, unit, original image and thumbnail into
        // mealPostParam before handing it to the fragment, so the fragment starts from the saved
        // values; a bean that is not a meal record returns early and the fragment is left
        // uninitialised.
        if (!(detectedFoodDetail instanceof MealFoodDetail)) return;
        MealFoodDetail mealFoodDetail = (MealFoodDetail) detectedFoodDetail;
        onSelect(mealFoodDetail.getMealType());
        mealPostParam.setPercent(mealFoodDetail.getPercent());
        mealPostParam.setUnitId(mealFoodDetail.getUnitId());
        mealPostParam.getDetectParam().setOriginPath(mealFoodDetail.getImg());
        mealPostParam.getDetectParam().setCropPath(mealFoodDetail.getThumbnail());
        fragment.initFoodData(detectedFoodDetail, mealPostParam, true);
    }
}
