/*
 * Shows one packaged food's detail, lets the user change the eaten weight and the meal type, and
 * records the food as a meal. initView checks the food id from the launching Intent, binds the
 * views and starts PackFoodDetailReq. onParseSuccess fills the screen and stores the
 * PackFoodDetail as a tag on nextTv; every later handler reads that tag and does nothing while it
 * is absent. Weight edits recompute calories and nutrient rows in afterTextChanged and write the
 * new weight and total back into that same object. Tapping next sends AddPackFoodMealReq, whose
 * success fires refresh broadcasts and then calls finishWithParams, which subclasses may override.
 */
package com.fenbevia.jsq.concrete.jsq.pack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.activity.SingleImageViewerActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.bean.AddPackMealParams;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PackFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.PackNutrition;
import com.fenbevia.jsq.concrete.base.request.AddPackFoodMealReq;
import com.fenbevia.jsq.concrete.base.request.PackFoodDetailReq;
import com.fenbevia.jsq.concrete.jsq.buy.ReckonHelpActivity;
import com.fenbevia.jsq.concrete.jsq.detect.MealTypeFragment;
import com.fenbevia.jsq.concrete.main.common.detail.CircleListFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.JSQUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;

@InitTitle
public class PackDetailActivity extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object>,
        MealTypeFragment.OnSelectMealTypeListener, TextWatcher, NestedScrollView.OnScrollChangeListener {
    /**
     * Its tag under R.id.common_data holds the loaded PackFoodDetail and is null until the detail
     * request succeeds, so the tag doubles as the "data ready" flag for the whole screen.
     */
    protected TextView nextTv;
    public static final String TAG_MATERIAL = "material";
    private TextView calorieTv;
    private TextView weightContentTv;
    private TextView nameTv;
    private TextView unitTv;
    private TextView levelTv;
    /**
     * Drops trailing zeros and keeps at most two decimals, e.g. 375.0 shows as "375" and 18.456 as
     * "18.46".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");
    private ImageView nutritionIv;
    private ImageView imageView;
    private EditText weightEdt;
    private LinearLayout nutritionLayout;
    /**
     * Created and added in initView before the detail request starts, so both onParseSuccess and
     * afterTextChanged can call updateNutritionPercent on it.
     */
    CircleListFragment circleListFragment;
    private TextView headTitleTv;

    /**
     * Fills one inflated preview_sub_item_layout row: the nutrient name goes to common_left and
     * the formatted amount to common_right.
     */
    private void initSubItemLayout(View view, String name, String value) {
        TextView nameTv = (TextView) view.findViewById(R.id.common_left);
        TextView valueTv = (TextView) view.findViewById(R.id.common_right);
        nameTv.setText(name);
        valueTv.setText(value);
    }

    /**
     * The "id", "date" and "type" extras written here are the only source for getFoodId, getDate
     * and getMealType.
     */
    public static Intent newDetailIntent(Context context, String foodId, LocalDate date, MealType mealType) {
        Intent intent = new Intent(context, PackDetailActivity.class);
        intent.putExtra("id", foodId);
        intent.putExtra("date", date);
        intent.putExtra("type", mealType);
        return intent;
    }

    /**
     * Ignores params and only reports RESULT_OK; PackDetailActivity2 overrides this to return the
     * meal data to its caller.
     */
    protected void finishWithParams(AddPackMealParams params) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits made before the detail has loaded have no food to scale, so they are ignored.
        PackFoodDetail foodDetail = (PackFoodDetail) nextTv.getTag(R.id.common_data);
        if (foodDetail == null) {
            return;
        }
        String wStr = s.toString().trim();
        // An emptied field counts as 0 g, so the totals drop to zero instead of keeping the old
        // values.
        if (TextUtils.isEmpty(wStr)) {
            wStr = String.valueOf(0);
        }
        // Only plain digit strings pass, so decimals, signs or stray characters leave the previous
        // totals shown.
        if (!wStr.matches("\\d+")) {
            return;
        }
        int w = Integer.parseInt(wStr);
        BigDecimal bigW = new BigDecimal(w);
        // Calories are per 100 g, reduced to a per-gram value rounded to two decimals; e.g. 333
        // becomes 3.33, and with w = 150 the total is 499.50, shown as "499.5".
        BigDecimal perCall = new BigDecimal(foodDetail.getCalories()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        BigDecimal totalCall = bigW.multiply(perCall);
        double totalCalorie = totalCall.doubleValue();
        // Writing weight and total back into the tagged detail is what submitMeal later sends, so
        // the submitted meal always matches the last valid edit.
        foodDetail.setTotalCalories(totalCalorie);
        foodDetail.setWeight(w);
        calorieTv.setText(decimalFormat.format(totalCalorie));
        weightContentTv.setText(String.format(Locale.CHINA, "千卡/%d克", w));

        // Rows are rebuilt from scratch on every edit; without the clear, each keystroke would
        // append a duplicate set.
        nutritionLayout.removeAllViews();
        List<PackNutrition> list = new ArrayList<>();
        for (PackNutrition nutrition : foodDetail.getMainNutritionList()) {
            String name = nutrition.getName();
            // These three nutrients are kept out of the row list and passed to the circle fragment
            // instead; every other nutrient becomes a scaled row.
            if (name.equals("碳水化合物") || name.equals("脂肪") || name.equals("蛋白质")) {
                list.add(nutrition);
                continue;
            }
            View subView = LayoutInflater.from(this).inflate(R.layout.preview_sub_item_layout, null);
            // Scales the per-100 g amount by the typed weight, e.g. 12 with w = 150 gives 18.0
            // followed by the unit text.
            initSubItemLayout(subView, name, nutrition.getWeight() * w / 100.0 + nutrition.getUnit());
            nutritionLayout.addView(subView);
        }
        if (nutritionLayout.getChildCount() == 0) {
            findViewById(R.id.tv_title).setVisibility(View.GONE);
        }
        // Passes the unscaled entries of the three held-back nutrients together with the new
        // weight and total.
        circleListFragment.updateNutritionPercent(list, foodDetail.getWeight(), totalCalorie);
    }

    /**
     * Uses the weight and total last written by afterTextChanged, plus the date and meal type
     * currently held in the Intent extras.
     */
    protected void submitMeal(PackFoodDetail foodDetail) {
        AddPackMealParams params = new AddPackMealParams(foodDetail.getName(),
                new BigDecimal(foodDetail.getTotalCalories()), foodDetail.getWeight(),
                getDate(), foodDetail.getId(), getMealType());
        new AddPackFoodMealReq(params, this, this, this).startRequest();
    }

    protected void loadDetail(String id) {
        new PackFoodDetailReq(id, this, this, this).startRequest();
    }

    /**
     * A missing id becomes "", which initView treats as invalid.
     */
    protected String getFoodId() {
        String foodId = getIntent().getStringExtra("id");
        return foodId == null ? "" : foodId;
    }

    /**
     * onSelect rewrites the "type" extra, so after any selection this returns the chosen meal
     * rather than the one the screen was launched with.
     */
    protected MealType getMealType() {
        MealType mealType = (MealType) getIntent().getSerializableExtra("type");
        return mealType == null ? MealType.BREAKFAST : mealType;
    }

    protected void showMealTypePicker() {
        MealType type = (MealType) getIntent().getSerializableExtra("type");
        if (type == null) {
            // Without a stored type, the picker preselects a meal derived from the current hour.
            type = JSQUtil.getMealType(LocalDateTime.now().getHour());
        }
        MealTypeFragment mealTypeFragment = MealTypeFragment.newUnitInstance(type);
        mealTypeFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Opens the nutrition-label image full screen, only once the detail has loaded and it has an
     * image URL.
     */
    protected void showNutritionImage() {
        PackFoodDetail foodDetail = (PackFoodDetail) nextTv.getTag(R.id.common_data);
        if (foodDetail == null) {
            return;
        }
        if (TextUtils.isEmpty(foodDetail.getNutritionImg())) {
            return;
        }
        Intent intent = SingleImageViewerActivity.getIntent(this, foodDetail.getNutritionImg(),
                R.drawable.place_holder);
        startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.pack_detail_layout);
        // Without a food id there is nothing to load, so the screen closes before any view is
        // bound.
        if (TextUtils.isEmpty(getFoodId())) {
            showShortToast("食物ID为空，无法获取食物数据");
            finish();
            return;
        }
        NestedScrollView dragScrollView = findViewById(R.id.scroll_view);
        dragScrollView.setOnScrollChangeListener(this);
        headTitleTv = (TextView) findViewById(R.id.common_header_title);
        headTitleTv.setOnClickListener(this);
        headTitleTv.setCompoundDrawablePadding(getAppManager().getPadding(7));
        headTitleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_triangle_down, 0);
        // Must run after headTitleTv is assigned; it also stores the resolved meal type back into
        // the Intent so later reads stay consistent.
        onSelect(getMealType());
        imageView = (ImageView) findViewById(R.id.common_image_view);
        imageView.setOnClickListener(this);
        levelTv = (TextView) findViewById(R.id.common_level);
        nameTv = (TextView) findViewById(R.id.food_name);
        calorieTv = (TextView) findViewById(R.id.common_calories);
        weightContentTv = (TextView) findViewById(R.id.weight_content);
        nutritionLayout = (LinearLayout) findViewById(R.id.nutrition_layout);
        weightEdt = (EditText) findViewById(R.id.weight_num);
        // The listener is attached here but detached around the programmatic setText in
        // onParseSuccess.
        weightEdt.addTextChangedListener(this);
        unitTv = (TextView) findViewById(R.id.common_unit);
        unitTv.setText(R.string.common_gram);
        nutritionIv = (ImageView) findViewById(R.id.common_image_view_id);
        nutritionIv.setOnClickListener(this);
        nextTv = (TextView) findViewById(R.id.common_next);
        nextTv.setOnClickListener(this);
        View button = findViewById(R.id.weight_reckon);//帮助
        button.setOnClickListener(this);
        circleListFragment = new CircleListFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.common_material, circleListFragment, TAG_MATERIAL).commit();
        // The last step, once every view and the fragment exist for the response handler to fill.
        loadDetail(getFoodId());
    }

    /**
     * Same guards as showNutritionImage, but for the main food picture.
     */
    protected void showFoodImage() {
        PackFoodDetail foodDetail = (PackFoodDetail) nextTv.getTag(R.id.common_data);
        if (foodDetail == null) {
            return;
        }
        if (TextUtils.isEmpty(foodDetail.getImg())) {
            return;
        }
        Intent intent = SingleImageViewerActivity.getIntent(this, foodDetail.getImg(), R.drawable.place_holder);
        startActivity(intent);
    }

    /**
     * Five local broadcasts tell other screens a meal was added; three of them carry the meal date
     * from getDate.
     */
    protected void sendRefreshBroadcasts() {
        LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("refresh_daily_meal").
                putExtra("date", getDate()));
        LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("close_detecting"));
        LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("update_meal"));
        LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("date_change").
                putExtra("date", getDate()));
        LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("update_weekly_data")
                .putExtra("date", getDate()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submitting waits until the detail has loaded; before that, a tap does nothing.
            case R.id.common_next: {
                PackFoodDetail foodDetail = (PackFoodDetail) nextTv.getTag(R.id.common_data);
                if (foodDetail == null) {
                    return;
                }
                submitMeal(foodDetail);
                break;
            }
            case R.id.common_header_title: {
                showMealTypePicker();
                break;
            }
            case R.id.common_change: {
                onChangeClick();
                break;
            }
            case R.id.weight_reckon:
                startActivity(new Intent(this, ReckonHelpActivity.class));
                break;
            case R.id.common_image_view_id:
                showNutritionImage();
                break;
            case R.id.common_image_view: {
                showFoodImage();
                break;
            }
        }
    }

    /**
     * Hook with no behaviour here; it runs when a view with id common_change is clicked.
     */
    protected void onChangeClick() {

    }

    @Override
    public void onParseSuccess(Object resp, int requestId, MultiLoader<?> loader) {
        switch (requestId) {
            case PackFoodDetailReq.ID: {
                PackFoodDetail foodDetail = (PackFoodDetail) resp;
                // This first call receives the full nutrient list; the call near the end of this
                // case replaces it with only the three held-back nutrients and a recomputed total.
                circleListFragment.updateNutritionPercent(foodDetail.getMainNutritionList(),
                        foodDetail.getWeight(), foodDetail.getTotalCalories());
                // From here on, every handler that reads this tag sees the loaded food.
                nextTv.setTag(R.id.common_data, foodDetail);
                nameTv.setText(foodDetail.getName() == null ? "" : foodDetail.getName());
                // Each of the three level values maps to its own trailing drawable; any other
                // value leaves the label without one.
                switch (foodDetail.getLevel()) {
                    case R: {
                        levelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                0, R.drawable.ico_red_word, 0);
                        break;
                    }
                    case Y: {
                        levelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                0, R.drawable.ico_yellow_word, 0);
                        break;
                    }
                    case G: {
                        levelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                0, R.drawable.ico_green_word, 0);
                        break;
                    }
                }
                calorieTv.setText(decimalFormat.format(foodDetail.getTotalCalories()));
                weightContentTv.setText(String.format(Locale.CHINA, "千卡/%d克", foodDetail.getWeight()));
                // Detaching first stops the programmatic setText from triggering afterTextChanged
                // and recomputing the values just loaded.
                weightEdt.removeTextChangedListener(this);
                weightEdt.setText(String.valueOf(foodDetail.getWeight()));
                weightEdt.addTextChangedListener(this);
                ImageUtil.getInstance().loadImage(foodDetail.getImg(), R.drawable.pic_food_nor, imageView);
                ImageUtil.getInstance().loadImage(foodDetail.getNutritionImg(), R.drawable.place_holder, nutritionIv);
                BigDecimal weightBigDecimal = new BigDecimal(foodDetail.getWeight());
                nutritionLayout.removeAllViews();
                List<PackNutrition> list = new ArrayList<>();
                for (PackNutrition nutrition : foodDetail.getMainNutritionList()) {
                    String name = nutrition.getName();
                    // Copies are handed to the fragment here, while afterTextChanged passes the
                    // original entries.
                    if (name.equals("碳水化合物") || name.equals("脂肪") || name.equals("蛋白质")) {
                        PackNutrition newNutrition = new PackNutrition(nutrition.getName(), nutrition.getPercent(),
                                nutrition.getWeight(), nutrition.getUnit());
                        list.add(newNutrition);
                        continue;
                    }
                    View subView = LayoutInflater.from(this).inflate(R.layout.preview_sub_item_layout, null);
                    // Rows here scale the per-100 g values by the response weight.
                    initSubItemLayout(subView, nutrition.getName(),
                            nutrition.getWeight() * foodDetail.getWeight() / 100.0 + nutrition.getUnit());
                    nutritionLayout.addView(subView);
                }
                // Hides the nutrition section title when every nutrient was one of the three held
                // back.
                if (nutritionLayout.getChildCount() == 0) {
                    findViewById(R.id.tv_title).setVisibility(View.GONE);
                }
                // Total here is calories × weight / 100 without intermediate rounding, e.g. 250
                // kcal per 100 g at 150 g gives 375.0.
                circleListFragment.updateNutritionPercent(list, foodDetail.getWeight(), foodDetail.getCalories() *
                        foodDetail.getWeight() / 100.0);
                // Subclass hook, called only after all views reflect the loaded food.
                onDetailLoaded(foodDetail);
                break;
            }
            case AddPackFoodMealReq.ID: {
                // The request object still holds the params it was built with in submitMeal, so
                // they are read back from it.
                AddPackFoodMealReq req = (AddPackFoodMealReq) loader;
                // Broadcasts go out before finishing so listening screens refresh while this one
                // closes.
                sendRefreshBroadcasts();
                finishWithParams(req.getPackParams());
                break;
            }
        }
    }

    /**
     * Empty hook that subclasses can override to react once the detail is shown.
     */
    protected void onDetailLoaded(PackFoodDetail foodDetail) {

    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Any scroll hides the keyboard opened by the weight field.
        hideSoftInput(weightEdt);
    }

    @Override
    public void onSelect(MealType unitType) {
        // Stored in the Intent so getMealType and submitMeal pick up the new choice; the header
        // tag and text mirror it.
        getIntent().putExtra("type", unitType);
        headTitleTv.setTag(R.id.common_data, unitType);
        headTitleTv.setText(JSQUtil.getMealName(unitType));
    }

    /**
     * Falls back to today when the launcher gave no date.
     */
    protected LocalDate getDate() {
        LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
        if (date == null) {
            date = LocalDate.now();
        }
        return date;
    }
}
