/*
 * Binds a swipe-to-refresh list of meals, one row per meal type, each with an icon, the meal name
 * and either the logged foods and calories or a suggestion with an add button. Taps on the row or
 * on the number text both pass the DailyMeal to itemClickListener, which gets it from the
 * R.id.common_data tag set in onBindViewHolder. Whether a calorie goal applies depends on the
 * expected weight in UserInfoAgent. With a goal the row shows a remaining or over amount and a
 * progress bar; without one it shows raw intake.
 */
package com.fenbevia.jsq.concrete.base.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.SwipeRefreshAdapter;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.DailyMeal;
import com.fenbevia.jsq.concrete.base.request.DailyMealReq;
import com.fenbevia.jsq.preference.UserInfoAgent;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.widget.progress.BarPercentLayout;

import java.util.Locale;

@Deprecated
public class DailyMealAdapter extends SwipeRefreshAdapter<DailyMeal, DailyMealReq, DailyMealAdapter.Holder>
        implements View.OnClickListener {

    /**
     * Passes null as the empty view and the given footer view to the base adapter.
     */
    public DailyMealAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, DailyMealReq request, View footerView) {
        super(swipeRefreshLayout, recyclerView, request, null, footerView);
    }

    /**
     * The number text and the whole row both open the same meal, since the tag holds the DailyMeal
     * in either case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_number: {
                DailyMeal dailyMeal = (DailyMeal) v.getTag(R.id.common_data);
                if (dailyMeal != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(dailyMeal);
                }
                break;
            }
            case R.id.container_id: {
                DailyMeal dailyMeal = (DailyMeal) v.getTag(R.id.common_data);
                if (dailyMeal != null && itemClickListener != null) {
                    itemClickListener.onRecycleItemClick(dailyMeal);
                }
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, DailyMeal dailyMeal, int position) {
        holder.itemView.setTag(R.id.common_data, dailyMeal);
        // A meal counts as logged only when its total calories are above 0, which picks the
        // coloured or _nor icon and the branch below.
        boolean hasData = dailyMeal.getTotalCalories() > 0;
        // resId stays 0 when the meal type matches none of the four cases.
        int resId = 0;
        switch (dailyMeal.getMealType()) {
            case BREAKFAST:
                resId = hasData ? R.drawable.ico_breakfast : R.drawable.ico_breakfast_nor;
                break;
            case LUNCH:
                resId = hasData ? R.drawable.ico_lunch : R.drawable.ico_lunch_nor;
                break;
            case DINNER:
                resId = hasData ? R.drawable.ico_dinner : R.drawable.ico_dinner_nor;
                break;
            case SNACK:
                resId = hasData ? R.drawable.ico_snack : R.drawable.ico_snack_nor;
                break;
        }
        holder.typeText.setText(JSQUtil.getMealName(dailyMeal.getMealType()));
        holder.image.setImageResource(resId);

        UserInfoAgent userInfoAgent = AppManager.getInstance().getUserInfoAgent();
        if (hasData) {
            holder.nameText.setText(dailyMeal.getFoodList());
            // Clears the add icon that a recycled empty row may have left.
            holder.numberText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.numberText.setTag(R.id.common_data, dailyMeal);
            holder.numberText.setOnClickListener(this);
            holder.progressLayout.setData(dailyMeal.getMax(), (float) dailyMeal.getCurrent());
            // The bar is hidden when no expected weight is set, because no goal is shown then.
            holder.progressLayout.setVisibility(TextUtils.isEmpty(userInfoAgent.getExpectWeight()) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(userInfoAgent.getExpectWeight())) {
                // With no goal, intake is shown with one decimal plus the unit, so 350.44 shows as
                // 350.4; %2$s picks the unit as the second argument.
                holder.numberText.setText(String.format(Locale.CHINA, "%.1f%2$s", dailyMeal.getCurrent(), dailyMeal.getCaloriesUnit()));
            } else {
                // The fraction of current is dropped before comparing. With max 500, a current of
                // 320.7 gives 剩余180, 612.9 gives 超出112 and exactly 500 gives 剩余0.
                if ((dailyMeal.getMax() - (int) dailyMeal.getCurrent()) >= 0) {
                    holder.numberText.setText(String.format(Locale.CHINA, "剩余%d%2$s", dailyMeal.getMax() - (int) dailyMeal.getCurrent(), dailyMeal.getCaloriesUnit()));
                } else {
                    holder.numberText.setText(String.format(Locale.CHINA, "超出%d%2$s", (int) dailyMeal.getCurrent() - dailyMeal.getMax(), dailyMeal.getCaloriesUnit()));
                }
            }
            // The return stops the empty-state setup below from overwriting a logged row.
            return;
        }
        // The suggestion is shown only when it is present and the user's advice calories are above
        // 0; otherwise the text is blank.
        holder.nameText.setText(dailyMeal.getSuggest() != null && AppManager.getInstance().getUserInfoAgent().getAdviceCalories() > 0 ? dailyMeal.getSuggest() : "");
        holder.numberText.setText("");
        holder.numberText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_add, 0, 0, 0);
        holder.numberText.setTag(R.id.common_data, dailyMeal);
        holder.numberText.setOnClickListener(this);
        // Hides the bar that a recycled logged row may have shown.
        holder.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public Holder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_meal_layout, parent, false));
        // The row listener is set once here, while numberText gets its listener in each bind.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    static class Holder extends BaseHolder {
        ImageView image;
        TextView typeText;
        TextView nameText;
        TextView numberText;
        BarPercentLayout progressLayout;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.common_image_view);
            typeText = itemView.findViewById(R.id.common_type);
            nameText = itemView.findViewById(R.id.name);
            numberText = itemView.findViewById(R.id.common_number);
            progressLayout = itemView.findViewById(R.id.common_progress);
        }
    }
}
