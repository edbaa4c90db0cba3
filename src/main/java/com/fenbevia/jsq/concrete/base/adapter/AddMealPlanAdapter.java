/*
 * Shows a fixed list of four meals (breakfast, lunch, dinner, snack), each with a row per planned
 * food. The constructor creates the four MealPlanItem objects and puts the same instances both in
 * the adapter's data list and in mealMap, so a caller that edits a meal's sub-item list through
 * getMealPlanItem is editing the object that gets bound. Binding fills each meal row with one
 * inflated row per sub-item and tags the add and delete views with the meal and sub-item. onClick
 * reads those tags back and passes them to the add or delete listener. getTotalCalorie walks the
 * data list to sum every sub-item's calories.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.MealPlanItem;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PlanSubItem;
import com.fenbevia.jsq.util.JSQUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *
 * 饮食计划列表适配器（早餐、午餐、晚餐、加餐）
 */

public class AddMealPlanAdapter extends HeaderFooterAdapter<MealPlanItem, AddMealPlanAdapter.Holder> implements View.OnClickListener {

    /**
     * Called with the tapped meal when its add button is pressed; while null, those taps are
     * ignored.
     */
    private OnClickAddMealListener onClickAddMealListener;                          //添加饮食按钮点击监听器
    /**
     * Called with both the meal and the sub-item when a sub-item's delete view is tapped; while
     * null, those taps are ignored.
     */
    private OnDeleteSubItemListener onDeleteSubItemListener;                        //删除建议列表监听器

    /**
     * Holds the same four MealPlanItem instances as the data list, keyed by meal type; it is
     * filled only in the constructor.
     */
    private ArrayMap<MealType, MealPlanItem> mealMap;                               //四餐的所有饮食列表

    /**
     * Drops trailing zeros and keeps at most two decimals, so 150.0 gives "150克" and 12.5 gives
     * "12.5克".
     */
    private DecimalFormat weightFormat = new DecimalFormat("0.##克");               //重量格式
    /**
     * Same pattern for energy, so 85.25 gives "85.25千卡" and 300.0 gives "300千卡".
     */
    private DecimalFormat calorieFormat = new DecimalFormat("0.##千卡");            //能量格式

    /**
     * 饮食列表适配器
     *
     * @param header View
     */
    public AddMealPlanAdapter(@Nullable View header) {
        // Same as the two-argument constructor with no footer.
        this(header, null);
    }

    /**
     * Returns the live map, not a copy, so changes to its items show up in the adapter.
     */
    public ArrayMap<MealType, MealPlanItem> getMealMap() {
        return mealMap;
    }

    /**
     * Returns null for any meal type that is not one of the four created in the constructor.
     */
    public MealPlanItem getMealPlanItem(MealType mealType) {
        return mealMap.get(mealType);
    }

    /**
     * Adds the calories of every sub-item in every meal as doubles, then truncates toward zero, so
     * 120.6 + 80.7 = 201.3 returns 201.
     */
    public int getTotalCalorie() {
        double calorie = 0;
        for (MealPlanItem meal : getDataList()) {
            for (PlanSubItem item : meal.getList()) {
                calorie += item.getCalories().doubleValue();
            }
        }
        return (int) calorie;
    }

    /**
     * 饮食列表适配器
     *
     * @param header View
     * @param footer View
     */
    public AddMealPlanAdapter(@Nullable View header, @Nullable View footer) {
        // Starts with an empty list of capacity 4, which the steps below fill.
        super(header, new ArrayList<MealPlanItem>(4), footer);

        List<MealPlanItem> dataList = getDataList();

        mealMap = new ArrayMap<>(4);

        // The meals are added in the order breakfast, lunch, dinner, snack, and that is the order
        // of the rows. Each meal gets its own empty sub-item list.
        MealPlanItem breakfastItem = new MealPlanItem(MealType.BREAKFAST, new ArrayList<PlanSubItem>(2));
        dataList.add(breakfastItem);
        mealMap.put(breakfastItem.getMealType(), breakfastItem);

        MealPlanItem lunchItem = new MealPlanItem(MealType.LUNCH, new ArrayList<PlanSubItem>(2));
        dataList.add(lunchItem);
        mealMap.put(lunchItem.getMealType(), lunchItem);

        MealPlanItem dinnerItem = new MealPlanItem(MealType.DINNER, new ArrayList<PlanSubItem>(2));
        dataList.add(dinnerItem);
        mealMap.put(dinnerItem.getMealType(), dinnerItem);

        MealPlanItem snackItem = new MealPlanItem(MealType.SNACK, new ArrayList<PlanSubItem>(2));
        dataList.add(snackItem);
        mealMap.put(snackItem.getMealType(), snackItem);
    }

    @Override
    public void onClick(View v) {
        // The meal tag is set during binding, and a view without one is ignored.
        MealPlanItem item = (MealPlanItem) v.getTag(R.id.common_data);
        if (item == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.common_add:
                if (onClickAddMealListener == null) {
                    return;
                }
                onClickAddMealListener.onClickAddMeal(item);
                break;
            case R.id.common_delete:
                // The sub-item comes from a second tag key, so one delete view carries both the
                // meal and the food to remove.
                PlanSubItem subItem = (PlanSubItem) v.getTag(R.id.common_select);
                if (subItem != null && onDeleteSubItemListener != null) {
                    onDeleteSubItemListener.onDeleteSubItem(item, subItem);
                }
                break;
        }
    }

    /**
     * Passes straight through. mealMap is not updated here and still points to the items created
     * in the constructor.
     */
    @Deprecated
    @Override
    public void replace(List<MealPlanItem> items) {
        super.replace(items);
    }

    public void setOnClickAddMealListener(OnClickAddMealListener onClickAddMealListener) {
        this.onClickAddMealListener = onClickAddMealListener;
    }

    public void setOnDeleteSubItemListener(OnDeleteSubItemListener onDeleteSubItemListener) {
        this.onDeleteSubItemListener = onDeleteSubItemListener;
    }

    @Override
    public void onBindViewHolder(Holder holder, MealPlanItem item, int position) {
        // Tags the add button with this row's meal so that onClick knows which meal to report.
        holder.addButton.setTag(R.id.common_data, item);
        holder.tvType.setText(JSQUtil.getMealName(item.getMealType()));
        // The icon is chosen by meal type, then resized below to a square of getPadding(8) and set
        // as the left drawable.
        Drawable drawable = null;
        switch (item.getMealType()) {
            case BREAKFAST:
                drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ico_oval_yellow);
                holder.tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_oval_yellow, 0, 0, 0);
                break;
            case LUNCH:
                drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ico_oval_orange);
                break;
            case DINNER:
                drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ico_oval_blue);
                break;
            case SNACK:
                drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ico_oval_pink);
                break;
        }
        // Stays null only for a meal type the switch does not list, and in that case the icon is
        // left unchanged.
        if (drawable != null) {
            int width = AppManager.getInstance().getPadding(8);
            drawable.setBounds(0, 0, width, width);
            holder.tvType.setCompoundDrawables(drawable, null, null, null);
        }

        // Clears the sub-item rows left by an earlier bind of this recycled holder; without this,
        // rows would pile up on each rebind.
        holder.subItemContainer.removeAllViews();
        for (PlanSubItem subItem : item.getList()) {
            View itemView = LayoutInflater.from(holder.getContent()).inflate(R.layout.meal_plan_sub_item_layout, null);
            final TextView tvName = (TextView) itemView.findViewById(R.id.name);
            // Gives, for example, "rice · 150克" for a 150.0 weight.
            tvName.setText(String.format(Locale.CHINA, "%s · %s", subItem.getName(), weightFormat.format(subItem.getWeight().doubleValue())));          //名称 + 重量
            ((TextView) itemView.findViewById(R.id.common_calories)).setText(calorieFormat.format(subItem.getCalories().doubleValue()));          //千卡
            View deleteView = itemView.findViewById(R.id.common_delete);
            // Each delete view carries its meal and sub-item as tags, and the adapter itself
            // handles the click.
            deleteView.setTag(R.id.common_data, item);
            deleteView.setTag(R.id.common_select, subItem);
            deleteView.setOnClickListener(this);

            // Hook that runs before the row is added, so a subclass can still change the row.
            onBindSubItemView(holder, item, subItem, itemView);
            // The size is given here because the row was inflated without a parent.
            holder.subItemContainer.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // One holder per meal row. The add-button listener is set once here, not on every bind.
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_meal_plan_item_layout, parent, false));
        holder.addButton.setOnClickListener(this);
        return holder;
    }

    @Deprecated
    @Override
    public void replace(List<MealPlanItem> items, boolean dataStale) {
        // Passes straight through, with the same mealMap caveat as the single-argument replace.
        super.replace(items, dataStale);
    }

    /**
     * Does nothing by default; subclasses override it to customise each sub-item row.
     */
    protected void onBindSubItemView(Holder holder, MealPlanItem item, PlanSubItem subItem, View subItemView) {
    }

    /**
     * Caches the meal label, the add button and the container that the sub-item rows are inflated
     * into.
     */
    static class Holder extends BaseHolder {
        TextView tvType;                  //饮食类型名
        LinearLayout subItemContainer;    //子条目容器
        View addButton;       //添加饮食按钮

        public Holder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.common_type);
            addButton = itemView.findViewById(R.id.common_add);
            subItemContainer = (LinearLayout) itemView.findViewById(R.id.common_linear_layout_id);
        }
    }

    public interface OnClickAddMealListener { //添加饮食按钮点击监听器
        void onClickAddMeal(MealPlanItem mealItemList);
    }

    public interface OnDeleteSubItemListener {  //子项目删除按钮监听器
        void onDeleteSubItem(MealPlanItem mealItemList, PlanSubItem subItem);
    }
}
