/*
 * Previews a meal plan built from MealPlanParams instead of a stored id, and lets the user add it.
 * The layout, initView and showDetail come from MealPlanDetailActivity. loadDetail is overridden
 * to send a preview request, the add button is shown and relabelled instead of hidden, the menu
 * does nothing, and addPlan sends an add request. When adding succeeds, the chosen date is
 * broadcast and the plan list is opened.
 */
package com.fenbevia.jsq.concrete.main.vip.plan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.MealPlanDetail;
import com.fenbevia.jsq.concrete.base.bean.MealPlanParams;
import com.fenbevia.jsq.concrete.base.request.AddMealPlanReq;
import com.fenbevia.jsq.concrete.base.request.AddPreviewMealPlanReq;
import com.fenbevia.jsq.request.MultiLoader;

import org.threeten.bp.LocalDate;

@InitTitle(
        getTitle = R.string.meal_plan_hint5,
        getBackIcon = R.drawable.ico_close_nav
)
public class MealPlanDetailActivity2 extends MealPlanDetailActivity {
    public static Intent newDetailIntent(Context context, MealPlanParams param, LocalDate date) {
        // The fixed id string gets past the parent's empty-id check in initView; this class never
        // uses it, because loading reads "data" instead.
        Intent intent = MealPlanDetailActivity.newDetailIntent(context, "no_detail_id");
        intent.setClass(context, MealPlanDetailActivity2.class);
        intent.putExtra("data", param);
        intent.putExtra("date", date);
        return intent;
    }

    @Override
    protected void hideView(View view) {
        // The parent's initView calls this on the add button, so here the button is made visible
        // and given its label text.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        ((TextView) view).setText(R.string.meal_plan_hint8);
    }

    @Override
    protected void onRightIconClick(View rightIcon) {

    }


    @Override
    protected void addPlan(@Deprecated String planId) {
        // addPlan and loadDetail both read the params from "data"; if they are missing, nothing is
        // sent and no message is shown.
        MealPlanParams params = (MealPlanParams) getIntent().getSerializableExtra("data");
        if (params == null) {
            return;
        }
        new AddMealPlanReq(params, this, this, this).startRequest();
    }

    @Override
    protected void loadDetail(@Deprecated String detailId) {
        MealPlanParams params = (MealPlanParams) getIntent().getSerializableExtra("data");
        if (params == null) {
            return;
        }
        new AddPreviewMealPlanReq(params, this, this, this).startRequest();
    }

    @Override
    public void onParseSuccess(Object object, int requestId, MultiLoader<?> loader) {
        // A successful add broadcasts the date (from the extra, or today if absent) under two
        // actions, then opens the plan list with CLEAR_TOP and closes. A preview result fills the
        // screen, and any other id is handled by the parent.
        switch (requestId) {
            case AddMealPlanReq.ID:
                LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
                if (date == null) {
                    date = LocalDate.now();
                }
                LocalBroadcastManager.getInstance(getAppManager())
                        .sendBroadcast(new Intent("date_change").putExtra("date", date));
                // 发送更新广播
                LocalBroadcastManager.getInstance(getAppManager())
                        .sendBroadcast(new Intent("update_weekly_data").putExtra("date", date));
                startActivity(new Intent(this, MyMealPlanActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
            case AddPreviewMealPlanReq.ID:
                showDetail((MealPlanDetail) object);
                break;
            default:
                super.onParseSuccess(object, requestId, loader);
                break;
        }
    }
}
