/*
 * Shows one day's meal plan as a list with one row per meal. Each row shows either the meal's
 * photo with a one-line summary of its foods, or one inflated child view per food. The plan's week
 * flag, the adapter's status and the history text change which controls appear and which screens
 * the taps open. Every clickable view holds its meal and food in view tags, and the single onClick
 * reads them back to choose the action. Ticking a food edits the meal's fids list, which is kept
 * on the clock view's tag and handed to the clock listener on the next clock tap.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.content.Context;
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
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PlanMeal;
import com.fenbevia.jsq.concrete.base.bean.PlanMealFood;
import com.fenbevia.jsq.concrete.jsq.detail.QuantFoodDetailActivity2;
import com.fenbevia.jsq.concrete.main.dietary.ReplaceFoodActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookDetailActivity;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.JSQUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

public class DailyPlanMealAdapter extends HeaderFooterAdapter<PlanMeal, DailyPlanMealAdapter.Holder> implements View.OnClickListener {
    /**
     * Keeps at most two decimals and drops trailing zeros, so 100.0 prints "100", 12.5 prints
     * "12.5" and 3.456 prints "3.46".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");
    private OnClickClockListener onClickClockListener;
    /**
     * When true, each row shows the ready label in place of the clock button; onBindViewHolder
     * reads it, so call notifyDataSetChanged after changing it.
     */
    private boolean isReady = false;
    /**
     * A value of 0 adds the change-food button to each food and is passed as a flag to the food
     * detail screen.
     */
    private int weekPlan;
    /**
     * Passed unchanged to the replace and detail screens; it starts at 3 until setStatus is
     * called.
     */
    private int status = 3;
    private Context context;
    /**
     * Only checked for emptiness, to pick the clock label on meals that are not clocked.
     */
    private String history;

    public DailyPlanMealAdapter(@Nullable View headView, int weekPlan, Context context, String history) {
        this(headView, null, weekPlan, context, history);
    }

    public DailyPlanMealAdapter(@Nullable View headView, @Nullable View footerView, int weekPlan, Context context, String history) {
        super(headView, new ArrayList<>(), footerView);
        this.weekPlan = weekPlan;
        this.context = context;
        this.history = history;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id: the clock button, a food's tick icon and its change button
        // each have a case, and the food row, its content area and its image all fall through to
        // default.
        switch (v.getId()) {
            case R.id.common_clock:
                PlanMeal planMeal = (PlanMeal) v.getTag(R.id.common_data);
                if (planMeal != null && onClickClockListener != null) {
                    onClickClockListener.onClickClock(planMeal);
                }
                break;

            case R.id.iv_add:
                // The selected state is the tick itself: selecting adds the food's id to the
                // meal's fids and clearing it removes the id. Rows that are not clocked start
                // selected, so the first tap removes the id and the second adds it back. The add
                // does not check for duplicates, and remove drops only the first matching id.
                v.setSelected(!v.isSelected());
                PlanMealFood food = (PlanMealFood) v.getTag(R.id.food);
                TextView tv = (TextView) v.getTag(R.id.common_clock);
                // The meal comes from the clock view's tag rather than from the icon, so the list
                // edited here is the one the clock listener later receives.
                PlanMeal meal = (PlanMeal) tv.getTag(R.id.common_data);
                List<String> fids = meal.getFids();
                if (v.isSelected()) {
                    fids.add(food.getId());
                    meal.setFids(fids);
                    tv.setTag(R.id.common_data, meal);
                } else {
                    fids.remove(food.getId());
                    meal.setFids(fids);
                    tv.setTag(R.id.common_data, meal);
                }
                break;
            case R.id.common_change:
                PlanMeal planMealChange = (PlanMeal) v.getTag(R.id.common_data);
                PlanMealFood mealFood = (PlanMealFood) v.getTag(R.id.food);
                // The replace screen needs the meal's date and type as well as the food, and it is
                // started for result code 1011; the context must be a LoadingActivity for the cast
                // to succeed.
                LocalDate date = planMealChange.getDate();
                MealType mealType = planMealChange.getMealType();
                ((LoadingActivity) v.getContext()).startActivityForResult(ReplaceFoodActivity.newReplaceIntent(v.getContext(), mealFood.getId(),
                        mealFood.getUuid(), mealFood, mealType, date, status).putExtra("plan_tab", "plan_tab").putExtra(
                        "item", "item"), 1011);
                break;
            default:
                PlanMeal planMealDefault = (PlanMeal) v.getTag(R.id.common_data);
                PlanMealFood detailFood = (PlanMealFood) v.getTag(R.id.food);

                // A food with a cookbook id opens the cookbook page. Otherwise a food with a uuid
                // opens the quantified detail screen for result 1011. A food with neither does
                // nothing when tapped.
                if (!TextUtils.isEmpty(detailFood.getCookBookId())) {
                    v.getContext().startActivity(CookBookDetailActivity.newIntent(v.getContext(), detailFood.getCookBookId(),false));
                } else if (!TextUtils.isEmpty(detailFood.getUuid())) {
                    ((LoadingActivity) v.getContext()).startActivityForResult(QuantFoodDetailActivity2.
                            newDetailIntent(v.getContext(), new JsqDetectParam(new DetectItem(detailFood.getName(),
                                    detailFood.getUuid(), detailFood.getImg())), planMealDefault.getMealType(),
                                    planMealDefault.getDate(), weekPlan == 0, planMealDefault.isIfClock(), detailFood, status)
                                    .putExtra("plan_tab", "plan_tab"), 1011);
                }
                break;
        }
    }

    public void setOnClickClockListener(OnClickClockListener onClickClockListener) {
        this.onClickClockListener = onClickClockListener;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Rebuilds the whole row on each bind, because recycled rows still carry the previous meal's
     * views and tags.
     */
    @Override
    public void onBindViewHolder(final Holder holder, final PlanMeal entry, int position) {
        // A meal with no foods is collapsed to a zero-sized row instead of being removed from the
        // list.
        if (entry.getFoods().size() == 0) {
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            return;
        }
        // Restores the parameters captured when the holder was created, undoing the collapse if
        // this recycled row was hidden earlier.
        if (holder.itemView.getLayoutParams() != holder.defaultParams) {
            holder.itemView.setLayoutParams(holder.defaultParams);
        }
        holder.readyView.setVisibility(isReady() ? View.VISIBLE : View.GONE);
        holder.clockView.setVisibility(isReady() ? View.GONE : View.VISIBLE);
        holder.switchIcon.setSelected(entry.isIfClock());
        holder.clockView.setTag(R.id.common_data, entry);
        holder.mealNameView.setText(JSQUtil.getMealName(entry.getMealType()));
        holder.mealTimeView.setText(JSQUtil.getMealTimeRange(entry.getMealType()));
        holder.foodContainer.removeAllViews();

        // A clocked meal shows "分享". Otherwise the label depends on history: "完成" when it is empty
        // and "未完成" when it is not.
        holder.clockView.setText(entry.isIfClock() ? "分享" : TextUtils.isEmpty(history) ? "完成" : "未完成");
        List<PlanMealFood> foods = entry.getFoods();
        if (foods == null || foods.isEmpty()) {
            return;
        }
        // A meal photo replaces the per-food list with a summary of only the foods that have a
        // calId, each written as name, weight and "克", joined by "、". For example, foods A with
        // weight 100 and B with weight 50 give "A100克、B50克"; the weight is appended in its own
        // string form.
        if (!TextUtils.isEmpty(entry.getMealImg())) {
            holder.foodContainer.setVisibility(View.GONE);
            holder.mealImage.setVisibility(View.VISIBLE);
            ImageUtil.getInstance().loadImage(entry.getMealImg(), holder.mealImage);
            holder.descView.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer();
            List<PlanMealFood> data = new ArrayList<>();
            for (PlanMealFood food : foods) {
                if (!TextUtils.isEmpty(food.getCalId())) {
                    data.add(food);
                }
            }
            for (int i = 0; i < data.size(); i++) {
                if (i == data.size() - 1) {
                    buffer.append(data.get(i).getName());
                    buffer.append(data.get(i).getWeight());
                    buffer.append("克");
                } else {
                    buffer.append(data.get(i).getName());
                    buffer.append(data.get(i).getWeight());
                    buffer.append("克");
                    buffer.append("、");
                }

            }
            holder.descView.setText(buffer);
        } else {
            holder.mealImage.setVisibility(View.GONE);
            holder.descView.setVisibility(View.GONE);
            holder.foodContainer.setVisibility(View.VISIBLE);
            for (PlanMealFood food : foods) {
                // Inflated without a root, so the MATCH_PARENT and WRAP_CONTENT sizes are given in
                // addView below.
                View foodItem = LayoutInflater.from(holder.foodContainer.getContext()).inflate(R.layout.daily_plan_meal_food_item_layout, null);


                ImageView ivAdd = (ImageView) foodItem.findViewById(R.id.iv_add);
                // On a clocked meal the tick only shows which foods have a calId and gets no
                // listener here. On other meals it starts ticked and is wired to onClick with its
                // food and the row's clock view.
                if (entry.isIfClock()) {
                    ivAdd.setVisibility(View.VISIBLE);
                    ivAdd.setSelected(!TextUtils.isEmpty(food.getCalId()));
                } else {
                    ivAdd.setVisibility(View.VISIBLE);
                    ivAdd.setTag(R.id.food, food);
                    ivAdd.setTag(R.id.common_clock, holder.clockView);
                    ivAdd.setOnClickListener(this);
                    ivAdd.setSelected(true);
                }

                if (weekPlan == 0) {
                    TextView tvChange = (TextView) foodItem.findViewById(R.id.common_change);
                    tvChange.setTag(R.id.common_data, entry);
                    tvChange.setTag(R.id.food, food);
                    tvChange.setVisibility(View.VISIBLE);
                    tvChange.setOnClickListener(this);
                }
                // The row, its content area and its image all carry the meal and food, so a tap on
                // any of them reaches the default case of onClick.
                foodItem.setTag(R.id.common_data, entry);
                foodItem.setTag(R.id.food, food);
                foodItem.setOnClickListener(this);
                foodItem.findViewById(R.id.ll_content).setTag(R.id.common_data, entry);
                foodItem.findViewById(R.id.ll_content).setTag(R.id.food, food);
                foodItem.findViewById(R.id.ll_content).setOnClickListener(this);

                ImageView ivImage = (ImageView) foodItem.findViewById(R.id.common_image_view);
                ImageUtil.getInstance().loadImage(food.getImg(), R.drawable.ico_food_nor, ivImage);
                ivImage.setTag(R.id.common_data, entry);
                ivImage.setTag(R.id.food, food);
                ivImage.setOnClickListener(this);

                TextView nameView = (TextView) foodItem.findViewById(R.id.name);
                nameView.setText(food.getName() == null ? "" : food.getName());

                TextView weightView = (TextView) foodItem.findViewById(R.id.weight);
                // Weight goes through decimalFormat, while calories print as a Double, so a weight
                // of 100 with 120 calories shows "100g | 120.0千卡".
                weightView.setText(String.format(Locale.CHINA, "%sg | %s千卡", decimalFormat.format(food.getWeight().doubleValue()),
                        Double.valueOf(food.getCalories().doubleValue())));

                holder.foodContainer.addView(foodItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }


    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // The clock listener is set once per holder; each bind updates only the clock view's tag,
        // so a tap always reports the meal bound at that moment.
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.daily_plan_meal_item_layout, parent, false));

        holder.clockView.setOnClickListener(this);

        return holder;
    }

    static class Holder extends BaseHolder {
        TextView mealNameView;
        TextView mealTimeView;
        LinearLayout foodContainer;
        TextView descView;
        TextView clockView;
        ImageView mealImage;
        ImageView switchIcon;
        TextView readyView;
        ViewGroup.LayoutParams defaultParams;

        public Holder(View itemView) {
            super(itemView);
            // Saved here so that onBindViewHolder can restore the row's size after an empty meal
            // has shrunk it to zero.
            defaultParams = itemView.getLayoutParams();

            mealNameView = (TextView) itemView.findViewById(R.id.common_type);
            mealTimeView = (TextView) itemView.findViewById(R.id.common_range);
            foodContainer = (LinearLayout) itemView.findViewById(R.id.meal_food_container);
            clockView = (TextView) itemView.findViewById(R.id.common_clock);
            mealImage = (ImageView) itemView.findViewById(R.id.image);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            readyView = (TextView) itemView.findViewById(R.id.tv_ready);
            switchIcon = itemView.findViewById(R.id.iv_switch);
        }
    }

    public interface OnClickClockListener {
        void onClickClock(PlanMeal planMeal);
    }


}
