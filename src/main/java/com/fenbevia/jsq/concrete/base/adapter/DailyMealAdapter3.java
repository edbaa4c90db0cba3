/*
 * Binds DailyMeal rows for a swipe-refresh list, each with an add-style meal icon, the food list
 * or a suggestion, a calorie text and a ProgressBar. Row and calorie-text taps pass the meal
 * tagged on the view to the inherited item click listener, and a tap on a view with id
 * tv_weight_update opens RecordWeightFragment under the given RecordTabFragment. Nothing is
 * registered with the fragment; it is used only when opening that weight fragment.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.DailyMeal;
import com.fenbevia.jsq.concrete.base.request.DailyMealReq;
import com.fenbevia.jsq.concrete.main.vip.RecordTabFragment;
import com.fenbevia.jsq.concrete.mine.RecordWeightFragment;
import com.fenbevia.jsq.preference.UserInfoAgent;
import com.fenbevia.jsq.util.JSQUtil;

import java.util.Locale;

import org.threeten.bp.LocalDate;

public class DailyMealAdapter3 extends SwipeRefreshAdapter<DailyMeal, DailyMealReq, DailyMealAdapter3.Holder> implements View.OnClickListener {

    /**
     * Tab fragment that hosts the weight fragment and receives its callbacks.
     */
    private RecordTabFragment fragment;

    static class Holder extends BaseHolder {
        ImageView mealImage;
        TextView mealType;
        TextView foodList;
        TextView calorieNumber;
        ProgressBar progressBar;

        public Holder(View itemView) {
            super(itemView);
            mealImage = itemView.findViewById(R.id.common_image_view);
            mealType = itemView.findViewById(R.id.common_type);
            foodList = itemView.findViewById(R.id.name);
            calorieNumber = itemView.findViewById(R.id.common_number);
            progressBar = itemView.findViewById(R.id.common_progress);
        }
    }


    public DailyMealAdapter3(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, DailyMealReq listReq, View footerView
            , RecordTabFragment rFragment) {
        super(swipeRefreshLayout, recyclerView, listReq, null, footerView);
        fragment = rFragment;
    }

    /**
     * Row and calorie taps forward the meal from the R.id.common_data tag when both it and
     * itemClickListener exist; the weight button adds a RecordWeightFragment with today's date,
     * and the local variable shadows the field, so this.fragment is the tab fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_number:
            case R.id.container_id:
                DailyMeal meal = (DailyMeal) v.getTag(R.id.common_data);
                if (meal != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(meal);
                }
                break;
            case R.id.tv_weight_update:
                Bundle bundle = new Bundle();
                bundle.putString("dailyMealAdapter2", "dailyMealAdapter2");
                bundle.putSerializable("date", LocalDate.now());
                RecordWeightFragment fragment = new RecordWeightFragment();
                fragment.setArguments(bundle);
                fragment.setOnDailyMealListener(this.fragment);
                this.fragment.getChildFragmentManager().beginTransaction().add(fragment, "").commit();
                break;
        }
    }

    /**
     * The meal type chooses an add icon whether or not the meal has data, and a type outside the
     * four cases leaves the id at 0.
     */
    @Override
    public void onBindViewHolder(Holder holder, final DailyMeal meal, int pos) {
        holder.itemView.setTag(R.id.common_data, meal);
        boolean hasData = meal.getTotalCalories() > 0;
        int imageResId = 0;
        switch (meal.getMealType()) {
            case BREAKFAST:
                imageResId = R.drawable.ico_breakfast_add2;
                break;
            case LUNCH:
                imageResId = R.drawable.ico_lunch_add2;
                break;
            case SNACK:
                imageResId = R.drawable.ico_snack_add2;
                break;
            case DINNER:
                imageResId = R.drawable.ico_dinner_add2;
                break;
        }
        holder.mealType.setText(JSQUtil.getMealName(meal.getMealType()));
        holder.mealImage.setImageResource(imageResId);
        UserInfoAgent userInfoAgent = AppManager.getInstance().getUserInfoAgent();
        // The color is reset on every bind because a recycled row may still be red from an earlier
        // exceeded meal.
        holder.calorieNumber.setTextColor(holder.calorieNumber.getResources().getColor(R.color.common_text_color));
        if (hasData) {
            holder.foodList.setText(meal.getFoodList());
            holder.calorieNumber.setTag(R.id.common_data, meal);
            holder.calorieNumber.setOnClickListener(this);
            // The ProgressBar is updated only when max or integer current changed from the meal
            // last tagged on it; progress is truncated to int and capped, so max 600 and current
            // 650.7 give progress 600.
            DailyMeal oldMeal = (DailyMeal) holder.progressBar.getTag(R.id.common_data);
            if (oldMeal == null || oldMeal.getMax() != meal.getMax() || (int) oldMeal.getCurrent() != (int) meal.getCurrent()) {
                holder.progressBar.setMax(meal.getMax());
                holder.progressBar.setProgress((int) meal.getCurrent() > meal.getMax() ? meal.getMax() : (int) (float) meal.getCurrent());
            }
            //没有目标估重，只有摄入
            if (TextUtils.isEmpty(userInfoAgent.getExpectWeight())) {
                holder.calorieNumber.setText(String.format(Locale.CHINA, "%.1f%2$s", meal.getCurrent(), meal.getCaloriesUnit()));
            } else {
                //摄入未超过目标
                if (meal.getMax() - (int) meal.getCurrent() >= 0) {
                    // With a target, max 600 and current 420.8 show 180 remaining, while current
                    // 650 shows 50 exceeded in red.
                    holder.calorieNumber.setText(String.format(Locale.CHINA, "剩余%d%2$s", meal.getMax() - (int) meal.getCurrent(), meal.getCaloriesUnit()));
                } else {
                    holder.calorieNumber.setText(String.format(Locale.CHINA, "超出%d%2$s", (int) meal.getCurrent() - meal.getMax(), meal.getCaloriesUnit()));
                    holder.calorieNumber.setTextColor(holder.calorieNumber.getResources().getColor(R.color.color_F13D3D));
                }
            }
        } else {
            holder.foodList.setText(meal.getSuggest() != null && AppManager.getInstance().getUserInfoAgent().getAdviceCalories() > 0 ? meal.getSuggest() : "");
            // A meal with no data still shows max minus integer current as remaining, and its bar
            // is reset to max 1, progress 0.
            holder.calorieNumber.setText(String.format(Locale.CHINA, "剩余%d%2$s", meal.getMax() - (int)meal.getCurrent(), meal.getCaloriesUnit()));
            holder.calorieNumber.setTag(R.id.common_data, meal);
            holder.calorieNumber.setOnClickListener(this);
            holder.progressBar.setMax(1);
            holder.progressBar.setProgress(0);
        }
        // The tag lets the next bind skip unchanged progress.
        holder.progressBar.setTag(R.id.common_data, meal);

        // Recycled rows need the 160 px bottom padding cleared on every position except
        // getItemCount() - 2.
        if (pos == getItemCount() - 2) {
            holder.itemView.setPadding(0, 0, 0, 160);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_meal_layout3, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }
}
