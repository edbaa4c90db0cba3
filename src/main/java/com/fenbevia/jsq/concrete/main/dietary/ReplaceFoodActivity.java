/*
 * Lets the user swap one planned meal food for another. The food to replace arrives as a
 * serializable extra and is shown in a list header, while a request keyed by the plan id and uuid
 * fills the list with candidates. Tapping a candidate sends a replace request and keeps the choice
 * in food2. When that request succeeds, the activity may open the detail screen for the chosen
 * food, broadcasts a refresh for the daily plan, and closes. Both requests report back to
 * onParseSuccess, which tells them apart by action id.
 */
package com.fenbevia.jsq.concrete.main.dietary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.adapter.ReplaceFoodsAdapter;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.JsqDetectParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PlanMealFood;
import com.fenbevia.jsq.concrete.base.request.ReplaceFoodListReq;
import com.fenbevia.jsq.concrete.base.request.ReplaceFoodReq;
import com.fenbevia.jsq.concrete.jsq.detail.QuantFoodDetailActivity2;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.widget.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

@InitTitle(getTitle = R.string.plan_hint43)
public class ReplaceFoodActivity extends LoadingActivity implements OnParseObserver2<Object>, BaseRecycleAdapter.OnRecycleItemClickListener<PlanMealFood> {
    /**
     * Created only after the id, uuid and food checks in initView pass; it starts with an empty
     * list and is filled by the candidate-list response.
     */
    private ReplaceFoodsAdapter adapter;
    /**
     * The food being replaced, read from the "data" extra; onRecycleItemClick uses its id as the
     * replace target.
     */
    private PlanMealFood food;

    /**
     * The date and meal type may be null; they are only passed on to the detail screen after a
     * successful replace. The calories go under "status", and onParseSuccess reads them back with
     * a default of 3.
     */
    public static Intent newReplaceIntent(Context context, String systemPlanId, String uuid, PlanMealFood planMealFood, @Nullable MealType mealType, @Nullable LocalDate date, int currentForecastCalories) {
        Intent intent = new Intent(context, ReplaceFoodActivity.class);
        intent.putExtra("id", systemPlanId).putExtra("uuid", uuid).putExtra("data", planMealFood);
        intent.putExtra("date", date);
        intent.putExtra("type", mealType);
        intent.putExtra("status", currentForecastCalories);
        return intent;
    }

    /**
     * Drops trailing zeros and keeps up to two decimals, so 250.0 shows as "250" and 120.5 as
     * "120.5".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.replace_food_layout);
        String id = getIntent().getStringExtra("id");
        String uuid = getIntent().getStringExtra("uuid");
        // Both ids are needed by the candidate-list request, so the screen shows a toast and
        // closes instead of loading.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(uuid)) {
            showShortToastById(R.string.require_id);
            finish();
            return;
        }

        RecyclerView recycleView = findViewById(R.id.recycle_view);
        recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        View headerView = getLayoutInflater().inflate(R.layout.change_food_header_layout, null);

        food = (PlanMealFood) getIntent().getSerializableExtra("data");
        // Without a food, setup stops here: no adapter is set and no request is sent.
        if (null == food) return;
        /**
         * 隐藏头部的更换和添加按钮
         */
        headerView.findViewById(R.id.common_change).setVisibility(View.GONE);
        headerView.findViewById(R.id.iv_add).setVisibility(View.GONE);

        RoundedImageView mImageView = headerView.findViewById(R.id.common_image_view);
        ImageUtil.getInstance().loadImage(food.getImg(), R.drawable.place_holder, mImageView);
        TextView name = headerView.findViewById(R.id.name);
        name.setText(null == food.getName() ? "" : food.getName());
        TextView weight = headerView.findViewById(R.id.weight);
        // A weight of 150 shows as "/150g", right after the name.
        weight.setText(String.format(Locale.CHINA, "/%sg", decimalFormat.format(food.getWeight().doubleValue())));

        TextView mCaloriesText = headerView.findViewById(R.id.common_calories);
        mCaloriesText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.forward_icon ,0);
        mCaloriesText.setCompoundDrawablePadding(AppManager.getInstance().getPadding(5));
        mCaloriesText.setText(String.format(Locale.CHINA, "%s千卡", decimalFormat.format(food.getCalories().doubleValue())));

        // The header view is placed above the candidate rows.
        adapter = new ReplaceFoodsAdapter(headerView, new ArrayList<>());
        adapter.setOnRecycleItemClickListener(this);
        recycleView.setAdapter(adapter);

        // The activity is both the context and the observer, so the list arrives in onParseSuccess
        // under ReplaceFoodListReq.ID.
        new ReplaceFoodListReq(id, uuid, this, this).startRequest();
    }

    /**
     * The candidate last tapped; the detail intent is built from it once the replace request
     * succeeds.
     */
    private PlanMealFood food2;

    @Override
    public void onParseSuccess(Object data, int action, MultiLoader<?> loader) {
        switch (action) {
            case ReplaceFoodListReq.ID:
                List<PlanMealFood> list = (List<PlanMealFood>) data;
                adapter.replace(list);
                break;

            case ReplaceFoodReq.ID:
                // newReplaceIntent does not set an "item" extra, so intents built there always
                // open the detail screen for the new food.
                if(TextUtils.isEmpty(getIntent().getStringExtra("item"))){
                    LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
                    MealType type = (MealType) getIntent().getSerializableExtra("type");
                    int currentForecastCalories= getIntent().getIntExtra("status",3);
                    // The detail intent uses the new food's name, uuid and image, plus the meal
                    // type, date and calories from the launch intent. CLEAR_TOP brings an existing
                    // instance of that screen to the front instead of stacking a new one.
                    Intent intent = QuantFoodDetailActivity2.newDetailIntent(this, new JsqDetectParam(new DetectItem(food2.getName(), food2.getUuid(), food2.getImg()))
                            , type, date, true, true, food2,currentForecastCalories)
                            .putExtra("plan_tab","plan_tab")
                            .putExtra("isModify",true)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }


                // Sent even when the detail screen is not opened, so the daily plan reloads with
                // the swapped food.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("tagRefreshDailyPlanFragmentData"));

                finish();
                break;
        }
    }

    @Override
    public void onRecycleItemClick(PlanMealFood data) {
        // The replace request takes the old food's id and the new food's uuid; its success comes
        // back under ReplaceFoodReq.ID.
        new ReplaceFoodReq(food.getId(), data.getUuid(), this, this, this).startRequest();
        food2 = data;
    }
}
