/*
 * Builds a shareable card for one meal of one plan day. newFragment packs the plan and meal values
 * into arguments, and getView sets the title from them and starts a PlanMealFoodListReq with this
 * fragment as the observer. onParseSuccess then fills the photo, the food rows and the nutrition
 * child fragment from the returned MealFoodImage. onResume recovers or attaches a
 * PlanShareCircleListFragment under the tag "circleListFragment", and a response only reaches that
 * child if it has been resolved by then. An empty food list also sends the local broadcast
 * "plan_cal_food_had_del".
 */
package com.fenbevia.jsq.concrete.main.dietary.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.Material;
import com.fenbevia.jsq.concrete.base.bean.MealFood;
import com.fenbevia.jsq.concrete.base.bean.MealFoodImage;
import com.fenbevia.jsq.concrete.base.bean.PackNutrition;
import com.fenbevia.jsq.concrete.base.request.PlanMealFoodListReq;
import com.fenbevia.jsq.concrete.main.dietary.PlanShareCircleListFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends QRCode2ShareFragment, which calls the getView(inflater, parent, state) hook, and
 * receives the meal request result through OnParseObserver2.
 */
public class PlanClock2ShareFragment extends QRCode2ShareFragment implements OnParseObserver2<Object> {

    /**
     * Child fragment that shows the nutrition breakdown; set in onResume and cleared in onDestroy.
     */
    private PlanShareCircleListFragment circleListFragment;
    /**
     * Container for the food rows; assigned in getView before the request starts, so initFoodsList
     * can use it when the response arrives.
     */
    private LinearLayout llFoods;

    /**
     * Joins the plan name, day number and meal label into one title, for example planName "X",
     * position 3 and type "LUNCH" give "X第3天 午餐".
     */
    private String getTitleStr(String planName, int position, String type) {
        StringBuilder sb = new StringBuilder();
        String typeName;
        switch (type) {
            case "BREAKFAST":
                typeName = "早餐";
                break;
            case "DINNER":
                typeName = "晚餐";
                break;
            case "LUNCH":
                typeName = "午餐";
                break;
            case "SNACK":
                typeName = "加餐";
                break;
            // Any type outside the four known values, including the empty default from getView,
            // gets the same label as BREAKFAST.
            default:
                typeName = "早餐";
                break;
        }
        sb.append(planName).append("第").append(position).append("天").append(" ").append(typeName);
        return sb.toString();
    }

    /**
     * Rebuilds the food rows from scratch, one inflated row per MealFood in list order; an empty
     * list leaves the container empty.
     */
    private void initFoodsList(List<MealFood> list) {
        // Existing rows are removed first so that a second response replaces the rows instead of
        // appending duplicates.
        if (llFoods.getChildCount() > 0) {
            llFoods.removeViews(0, llFoods.getChildCount());
        }
        for (int i = 0; i < list.size(); i++) {
            MealFood mealFood = list.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.meal_detail_food_item_2_share_layout, null, false);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            tvName.setText(mealFood.getFoodName());
            TextView tvWeight = (TextView) view.findViewById(R.id.tv_weight);
            // One decimal place with a "g" suffix, for example a total weight of 12.345 is shown
            // as "12.3g".
            tvWeight.setText(String.format(Locale.CHINA, "%.1f%s", mealFood.getTotalWeight(), "g"));
            TextView tvCalories = (TextView) view.findViewById(R.id.tv_calories);
            tvCalories.setText(String.format(Locale.CHINA, "%.1f%s", mealFood.getTotalCalories(), "千卡"));
            // The last row hides its divider line so the list does not end with a separator.
            if (i == list.size() - 1) {
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }
            llFoods.addView(view);
        }
    }

    /**
     * Maps each Material to a PackNutrition with the same name, percentage, number and unit,
     * keeping order; an empty list gives an empty result.
     */
    private List<PackNutrition> initPackNutritions(ArrayList<Material> list) {
        List<PackNutrition> nutritions = new ArrayList<>();
        for (Material material : list) {
            PackNutrition packNutrition = new PackNutrition(material.getName(), material.getPercentage(), material.getNum(), material.getUnit());
            nutritions.add(packNutrition);
        }
        return nutritions;
    }

    /**
     * Stores imgUrl under "id" and shareUrl under "system_plan_id"; getView reads back "id",
     * "date", "type", "name" and "position", and this class never reads "system_plan_id".
     */
    public static PlanClock2ShareFragment newFragment(String imgUrl, String shareUrl, String date, String type, String planName, int position) {
        PlanClock2ShareFragment fragment = new PlanClock2ShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", imgUrl);
        bundle.putString("system_plan_id", shareUrl);
        bundle.putString("date", date);
        bundle.putString("type", type);
        bundle.putString("name", planName);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates the card, and when arguments are present sets the title and starts the meal
     * request; the response is handled later in onParseSuccess.
     */
    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plan_clock_2_share_fragment_layout, null, false);
        llFoods = (LinearLayout) view.findViewById(R.id.ll_foods);
        //获取图片信息
        if (getArguments() != null) {
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setText(getTitleStr(getArguments().getString("name", ""), getArguments().getInt("position"), getArguments().getString("type", "")));
            // The request receives the date, the value stored under "id" and the meal type, with
            // this fragment as the observer.
            PlanMealFoodListReq planMealFoodListReq = new PlanMealFoodListReq(getArguments().getString("date"), getArguments().getString("id"), getArguments().getString("type"), this);
            planMealFoodListReq.startRequest();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Drops the reference to the child fragment before the base teardown runs.
        if (circleListFragment != null) {
            circleListFragment = null;
        }
        super.onDestroy();
    }

    @Override
    public void onParseSuccess(Object obj, int flag, MultiLoader<?> loader) {
        // Only PlanMealFoodListReq responses are handled; any other flag is ignored.
        if (flag == PlanMealFoodListReq.ID) {
            MealFoodImage mealFoodImage = (MealFoodImage) obj;
            // An empty food list sends the broadcast while attached, then renders the card with no rows.
            if (mealFoodImage.getMealFoodList().size() == 0 && getContext() != null){
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("plan_cal_food_had_del"));
            }
            if (getView() != null) {
                // Uses the server image when it is non-empty; otherwise it falls back to
                // ShareFragment2ImagePlanClockFragment.getUrl for the meal type.
                ImageUtil.getInstance().loadImage(!TextUtils.isEmpty(mealFoodImage.getImage())  ?  mealFoodImage.getImage() : ShareFragment2ImagePlanClockFragment.getUrl(getArguments().getString("type", "")), (ImageView) getView().findViewById(R.id.image));
            }
            // If the response arrives before onResume has set circleListFragment, this nutrition
            // update is skipped.
            if (circleListFragment != null) {
                circleListFragment.updateNutritionPercent(initPackNutritions(mealFoodImage.getPackMaterials()), 100, mealFoodImage.getCalories());
            }
            // Row inflation needs a context, so the food list is only built while the fragment is
            // attached.
            if (getContext() != null){
                initFoodsList(mealFoodImage.getMealFoodList());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Child fragment transactions need the fragment to be added.
        if (isAdded()) {
            // Looks up the tagged child first so that after recreation the restored instance is
            // reused instead of a second copy being added.
            if (circleListFragment == null) {
                circleListFragment = (PlanShareCircleListFragment) getChildFragmentManager().findFragmentByTag("circleListFragment");
            }
            // Only when no tagged child exists is a new one created and added into the
            // common_material container.
            if (circleListFragment == null) {
                circleListFragment = new PlanShareCircleListFragment();
                if (!circleListFragment.isAdded()) {
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.common_material, circleListFragment, "circleListFragment").commit();
                }
            }
        }
    }
}
