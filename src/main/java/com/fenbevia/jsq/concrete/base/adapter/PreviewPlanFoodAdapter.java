/*
 * Shows each PlanMeal of a plan preview as a card with the meal name, its time range and one row
 * per food, and opens a detail page when a food row is tapped. The adapter starts with an empty
 * list and no footer; meals arrive through HeaderFooterAdapter. Each bind rebuilds the food rows
 * from scratch and tags each row with its meal and food, which onClick reads to choose between the
 * cookbook page and the quantified food detail page.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.JsqDetectParam;
import com.fenbevia.jsq.concrete.base.bean.PlanMeal;
import com.fenbevia.jsq.concrete.base.bean.PlanMealFood;
import com.fenbevia.jsq.concrete.jsq.detail.QuantFoodDetailActivity2;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookDetailActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.JSQUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PreviewPlanFoodAdapter extends HeaderFooterAdapter<PlanMeal, PreviewPlanFoodAdapter.Holder> implements View.OnClickListener {
    /**
     * Drops trailing zeros and keeps at most two decimals, so a weight of 150.0 prints as "/150g"
     * and 12.5 as "/12.5g".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");
    public PreviewPlanFoodAdapter(@Nullable View headerView) {
        this(headerView, null);
    }

    /**
     * Footers are not offered to callers: the public constructor always passes null.
     */
    private PreviewPlanFoodAdapter(@Nullable View headerView, @Nullable View footerView) {
        super(headerView, new ArrayList<>(), footerView);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_plan_food_meal_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, PlanMeal planMeal, int position) {
        // A meal with no foods is collapsed to a 0×0 layout so it takes no space while still
        // occupying its adapter position.
        if(planMeal.getFoods().size() == 0){
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        } else {
            // Restores the params saved when the holder was created; without this, a recycled
            // holder once collapsed would stay invisible for a meal with foods.
            holder.itemView.setLayoutParams(holder.normalParams);
            holder.mealType.setText(JSQUtil.getMealName(planMeal.getMealType()));
            holder.mealTimeRange.setText(JSQUtil.getMealTimeRange(planMeal.getMealType()));
            // Rows are rebuilt on each bind; without clearing, a recycled card would pile new rows
            // on top of the previous meal's.
            holder.foodContainer.removeAllViews();
            List<PlanMealFood> foods = planMeal.getFoods();
            if (foods != null && !foods.isEmpty()) {
                for (PlanMealFood food : foods) {
                    // Inflating with a null root drops the layout params declared on the row's
                    // root, so addView gives it the container's defaults.
                    View foodItemView = LayoutInflater.from(holder.foodContainer.getContext()).inflate(R.layout.daily_plan_meal_food_item_layout, null);
                    // Preview rows hide the add button.
                    foodItemView.findViewById(R.id.iv_add).setVisibility(View.GONE);
                    // Both the meal and the food are tagged on the row, because the detail screen
                    // needs the meal's type, date and clock state alongside the food.
                    foodItemView.setTag(R.id.common_data, planMeal);
                    foodItemView.setTag(R.id.food, food);
                    foodItemView.setOnClickListener(this);
                    ImageView imageView = foodItemView.findViewById(R.id.common_image_view);
                    ImageUtil.getInstance().loadImage(
                            food.getImg(),
                            R.drawable.ico_food_nor,
                            imageView
                    );
                    ((TextView) foodItemView.findViewById(R.id.name)).setText(food.getName() == null ? "" : food.getName());
                    ((TextView) foodItemView.findViewById(R.id.weight)).setText(String.format(Locale.CHINA, "/%sg", decimalFormat.format(food.getWeight().doubleValue())));
                    holder.foodContainer.addView(foodItemView);
                }
            }
        }
    }

    /**
     * Every tapped row goes through the default branch: a cookbook id takes priority over a uuid,
     * and a food with neither ignores the tap.
     */
    public void onClick(View v){
        switch (v.getId()) {
            default: {
                PlanMeal planMeal = (PlanMeal) v.getTag(R.id.common_data);
                PlanMealFood food = (PlanMealFood) v.getTag(R.id.food);
                // A uuid without a cookbook id starts QuantFoodDetailActivity2 for result with
                // request code 1011 and the "plan_tab" extra. That path requires the row's context
                // to be a LoadingActivity.
                if (!TextUtils.isEmpty(food.getCookBookId())) {
                    v.getContext().startActivity(CookBookDetailActivity.newIntent(v.getContext(), food.getCookBookId(), false));
                } else if (!TextUtils.isEmpty(food.getUuid())) {
                    ((LoadingActivity) v.getContext()).startActivityForResult(QuantFoodDetailActivity2.newDetailIntent(
                            v.getContext(),
                            new JsqDetectParam(new DetectItem(food.getName(), food.getUuid(), food.getImg())),
                            planMeal.getMealType(),
                            planMeal.getDate(),
                            false,
                            planMeal.isIfClock(),
                            food,
                            3
                    ).putExtra("plan_tab", "plan_tab"), 1011);

                }
                break;
            }
        }
    }

    /**
     * Holds the meal card's fixed views plus normalParams, the card's layout params as inflated,
     * which onBindViewHolder restores after collapsing empty meals.
     */
    static class Holder extends BaseHolder {

        TextView mealType;
        TextView mealTimeRange;
        LinearLayout foodContainer;
        ViewGroup.LayoutParams normalParams;

        public Holder(View itemView) {
            super(itemView);
            normalParams = itemView.getLayoutParams();
            mealType = itemView.findViewById(R.id.common_type);
            mealTimeRange = itemView.findViewById(R.id.common_range);
            foodContainer = itemView.findViewById(R.id.meal_food_container);
        }
    }
}
