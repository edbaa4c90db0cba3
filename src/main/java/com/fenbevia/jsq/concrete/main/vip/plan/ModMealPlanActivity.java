/*
 * Edits an existing meal plan using the form inherited from AddMealPlanActivity. initView reads
 * the id and requests the plan's detail. On success, the name, the description and the meal lists
 * are filled in, then the calories, the save state and the nutrition percentages are recomputed.
 * Save checks the name and sends a modify request keyed by the id. A successful modify returns
 * RESULT_OK, which MealPlanDetailActivity forwards to its own caller under CODE_MODIFY.
 */
package com.fenbevia.jsq.concrete.main.vip.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.MealPlanDetail;
import com.fenbevia.jsq.concrete.base.bean.MealPlanItem;
import com.fenbevia.jsq.concrete.base.request.MealPlanDetailReq;
import com.fenbevia.jsq.concrete.base.request.ModMealPlanReq;
import com.fenbevia.jsq.request.MultiLoader;

import java.util.ArrayList;
import java.util.List;

@InitTitle(
        getTitle = R.string.meal_plan_hint6,
        getRightText = R.string.common_save
)
public class ModMealPlanActivity extends AddMealPlanActivity {
    /**
     * Set in initView only after the parent's setup has run, and used by saveMealPlan.
     */
    private String planId;

    public static Intent getModIntent(Context context, String planId) {
        Intent intent = new Intent(context, ModMealPlanActivity.class);
        intent.putExtra("id", planId);
        return intent;
    }

    @Override
    protected void saveMealPlan(String name, String description, List<MealPlanItem> list) {
        new ModMealPlanReq(planId, name, description, list, this, this, this)
                .startRequest();
    }

    @Override
    protected void onRightTextClick(View rightText) {
        // Both inputs are trimmed, so a name of only spaces counts as empty and is rejected; the
        // description may be empty.
        String name = nameView.getText().toString().trim();
        String description = descriptionView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast("请填写备餐方案名称");
            return;
        }
        saveMealPlan(name, description, mealAdapter.getDataList());
    }

    @Override
    protected void loadNutritionPercentage() {
        // Only defers to the parent; refreshing after load calls it.
        super.loadNutritionPercentage();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Read after super.initView, so the form exists before anything fills it; with an empty id
        // the form stays blank and nothing is loaded.
        planId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(planId)) {
            showShortToast("备餐方案id无效");
            return;
        }
        new MealPlanDetailReq(planId, this, this, this).startRequest();
    }

    @Override
    public void onParseSuccess(Object object, int requestId, MultiLoader<?> loader) {
        switch (requestId) {
            case MealPlanDetailReq.ID:
                MealPlanDetail detail = (MealPlanDetail) object;

                nameView.setText(detail.getName() != null ? detail.getName() : "");
                descriptionView.setText(detail.getDesc() != null ? detail.getDesc() : "");

                // Same per-meal-type replacement as the detail screen: types absent from the
                // response keep their current lists.
                List<MealPlanItem> items = detail.getPlanItemList() == null ?
                        new ArrayList<MealPlanItem>(0) : detail.getPlanItemList();
                for (MealPlanItem item : items) {
                    mealAdapter.getMealPlanItem(item.getMealType()).getList().clear();
                    mealAdapter.getMealPlanItem(item.getMealType()).getList().addAll(item.getList());
                }
                mealAdapter.notifyDataSetChanged();

                // These run after the lists are filled so the totals, the save state and the
                // percentages reflect the loaded items.
                showTotalCalories(mealAdapter.getTotalCalorie());

                refreshSaveState();
                loadNutritionPercentage();

                break;
            // A successful modify closes with RESULT_OK, and other request ids fall through to the
            // parent.
            case ModMealPlanReq.ID:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                super.onParseSuccess(object, requestId, loader);
                break;
        }

    }
}
