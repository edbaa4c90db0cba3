/*
 * Binds MealFood rows that scroll sideways to reveal a delete button. A row tap goes to the shared
 * item click listener. A tap on delete or a long-press on the row goes to an
 * OnDeleteMealFoodListener. Listeners are attached once per holder. Each bind stores the current
 * MealFood as a view tag, and the click handlers read that tag back.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.BaseListAdapter;
import com.fenbevia.jsq.concrete.base.bean.MealFood;
import com.fenbevia.jsq.concrete.base.request.MealFoodListReq;

import java.text.DecimalFormat;
import java.util.Locale;

public class MealFoodAdapter extends BaseListAdapter<MealFood, MealFoodListReq, MealFoodAdapter.Holder>
        implements View.OnClickListener, View.OnLongClickListener {

    private DecimalFormat decimalFormat = new DecimalFormat("0.##");
    private OnDeleteMealFoodListener onDeleteMealFoodListener;
    private int width;  // width applied to each item row


    /**
     * The width is set after the delegated constructor returns. The emptyView constructor leaves
     * it at its default of 0, which onBindViewHolder still writes into each row.
     */
    public MealFoodAdapter(Context context, MealFoodListReq request,int width) {
         this(context,request,null);
         this.width=width;
    }

    public MealFoodAdapter(Context context, MealFoodListReq request, View emptyView) {
        super(context, request, emptyView);
    }

    /**
     * Both the row and its delete button use this adapter as their listener. The two are told
     * apart by view id, and each reads the item from the tag key that onBindViewHolder set on that
     * view. A missing tag or listener makes the tap do nothing.
     */
    @Override
    public void onClick(View v) {
        MealFood meal = null;
        switch (v.getId()) {
            case R.id.rl_item:
                meal = (MealFood) v.getTag(R.id.common_data);
                if (meal!= null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(meal);
                }
                break;
            case R.id.tv_delete:
                meal = (MealFood) v.getTag(R.id.common_right);
                if (meal != null && onDeleteMealFoodListener != null) {
                    onDeleteMealFoodListener.onDeleteMealFood(meal);
                }
                break;
        }
    }

    /**
     * A long-press on the row goes to the delete listener, the same as tapping delete. It returns
     * true only when the listener was called, so the press is consumed. Otherwise it returns false
     * and default long-press handling continues.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() != R.id.rl_item) {return false;}
        MealFood mealFood = (MealFood) v.getTag(R.id.common_data);
        if (mealFood != null && onDeleteMealFoodListener != null) {
            onDeleteMealFoodListener.onDeleteMealFood(mealFood);
            return true;
        }
        return false;
    }

    public void setOnDeleteMealFoodListener(OnDeleteMealFoodListener onDeleteMealFoodListener) {
        this.onDeleteMealFoodListener = onDeleteMealFoodListener;
    }

    @Override
    public void onBindViewHolder(Holder holder, MealFood meal, int position) {
        // The tags are reset on every bind, so a recycled holder reports its current item, not the
        // one it showed before.
        holder.rlItem.setTag(R.id.common_data,meal);
        holder.delete.setTag(R.id.common_right,meal);
        holder.foodName.setText(meal.getFoodName() == null ? "" : meal.getFoodName());
        // For example, 250.5 calories and 300.0 grams show as "250.5千卡" and "300克".
        holder.calories.setText(String.format(Locale.CHINA, "%s千卡", decimalFormat.format(meal.getTotalCalories())));
        holder.weight.setText(String.format(Locale.CHINA, "%s克", decimalFormat.format(meal.getTotalWeight())));
        // Hides the divider only for position 1 and shows it for every other position.
        holder.line.setVisibility(position == 1? View.GONE :View.VISIBLE);
        // Sets the ico_ai drawable at the right end for Yate dishes. A resource id of 0 removes
        // any icon left over from a recycled row.
        holder.foodName.setCompoundDrawablesWithIntrinsicBounds(0, 0, meal.isYateDish() ? R.drawable.ico_ai : 0, 0);
        // Writes the width into the row's existing layout params object instead of setting new
        // params.
        holder.rlItem.getLayoutParams().width=width;
        // Scrolls the row's HorizontalScrollView one page to the left, so a reused holder does not
        // keep the scroll offset of the item it showed before.
        holder.hsv.pageScroll(HorizontalScrollView.FOCUS_LEFT);

    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Click and long-click listeners are attached only here. Binding changes only the tags, so
        // the handlers always resolve to the item currently bound.
        Holder holder = new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_food_calories, parent, false));
        holder.rlItem.setOnClickListener(this);
        holder.rlItem.setOnLongClickListener(this);
        holder.delete.setOnClickListener(this);
        return holder;
    }


    /**
     * Called both from a tap on the delete button and from a long-press on the row.
     */
    public interface OnDeleteMealFoodListener {
        void onDeleteMealFood(MealFood mealFood);
    }

    static class Holder extends BaseHolder {

        private TextView foodName;
        private TextView weight;
        private TextView calories;
        private View line;
        private TextView delete;
        private HorizontalScrollView hsv;
        private RelativeLayout rlItem;

        public Holder(View itemView) {
            super(itemView);
            foodName = (TextView) itemView.findViewById(R.id.tv_foodName);
            weight = (TextView) itemView.findViewById(R.id.tv_weight);
            calories = (TextView) itemView.findViewById(R.id.tv_calories);
            line = itemView.findViewById(R.id.common_line_id);
            delete = (TextView) itemView.findViewById(R.id.tv_delete);
            hsv = (HorizontalScrollView) itemView.findViewById(R.id.hsv_top);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);

        }
    }

}
