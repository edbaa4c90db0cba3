/*
 * Previews a packaged food from the AddPackParams and Nutrient list passed in the intent, then
 * submits it to the server. initView fills the views from the params, attaches a
 * CircleListFragment and starts a PackFoodPreviewReq. Its result in onParseSuccess sets the level
 * icon, the macro percentages and the energy texts. Tapping the title's right text starts a chain
 * in onParseSuccess: upload the nutrition table image, then the pack image, then send
 * AddPackFoodReq. Which upload a result belongs to is decided from which URL in packParams is
 * still empty and from the isOnce flag, so those fields are shared state across calls.
 */
package com.fenbevia.jsq.concrete.jsq.pack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.activity.SingleImageViewerActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.bean.FileTask;
import com.fenbevia.jsq.concrete.base.bean.AddPackParams;
import com.fenbevia.jsq.concrete.base.bean.Nutrient;
import com.fenbevia.jsq.concrete.base.bean.PackNutrition;
import com.fenbevia.jsq.concrete.base.bean.PackPreviewDetail;
import com.fenbevia.jsq.concrete.base.request.AddPackFoodReq;
import com.fenbevia.jsq.concrete.base.request.PackFoodPreviewReq;
import com.fenbevia.jsq.concrete.main.common.detail.CircleListFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.UploadImgReq;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@InitTitle(getTitle = R.string.meal_plan_hint14, getRightText = R.string.detect_hint12)
public class PackPreviewActivity extends LoadingActivity implements OnParseObserver2<Object>, View.OnClickListener {
    /**
     * Tag used to find the fragment again, both after a recreation in initView and when the
     * preview result arrives.
     */
    private static final String TAG_CIRCLE_LIST_FRAGMENT = "circleListFragment";
    private AddPackParams packParams;
    private ImageView aboveIv, belowIv;
    private TextView nameTv, calorieTv, levelTv, tvUnitWeight;
    private View proteinLayout, fatLayout, carbLayout, energyLayout;
    private ArrayList<Nutrient> nutrients;
    /**
     * Lets only the first nutrition-table upload result of a tap go on to start the pack image
     * upload.
     */
    private boolean isOnce = true;

    /**
     * The view must contain common_left and common_right text views; both the fixed macro rows and
     * the inflated nutrient rows use this layout.
     */
    private void initSubItemLayout(View view, String name, String data) {
        TextView nameTV = (TextView) view.findViewById(R.id.common_left);
        TextView dataTV = (TextView) view.findViewById(R.id.common_right);
        nameTV.setText(name);
        dataTV.setText(data);
    }

    /**
     * The keys "bundle" and "data" must match the reads in initView, and params must be
     * Serializable because it is read back with getSerializableExtra.
     */
    public static Intent newPreviewIntent(Context context, AddPackParams params, ArrayList<Nutrient> nutrients) {
        Intent intent = new Intent(context, PackPreviewActivity.class);
        intent.putExtra("bundle", params);
        intent.putParcelableArrayListExtra("data", nutrients);
        return intent;
    }

    /**
     * Starts the upload chain in onParseSuccess: nutrition table, then pack image, then
     * AddPackFoodReq. A repeated tap resumes at the first image whose URL is still missing.
     */
    @Override
    protected void onRightTextClick(View view) {
        // 预览中的上传包装食品按钮
        if (TextUtils.isEmpty(packParams.getNutritionTableUrl())) {
            // Re-armed so that this upload's success goes on to the pack image upload.
            isOnce = true;
            new UploadImgReq(packParams.getNutritionTablePath(), this, this, this).startRequest();
        } else if (TextUtils.isEmpty(packParams.getPackImgUrl())) {
            // The nutrition URL is already set here, so this result takes the pack-image branch in
            // onParseSuccess and leads straight to AddPackFoodReq.
            new UploadImgReq(packParams.getPackImgPath(), this, this, this).startRequest();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        packParams = (AddPackParams) getIntent().getSerializableExtra("bundle");
        nutrients = getIntent().getParcelableArrayListExtra("data");
        // Without params nothing can be shown or uploaded, so the screen closes before inflating
        // its layout.
        if (packParams == null) {
            finish();
            return;
        }
        setContentView(R.layout.pack_preview_layout);
        aboveIv = (ImageView) findViewById(R.id.common_image_view);
        aboveIv.setOnClickListener(this);
        belowIv = (ImageView) findViewById(R.id.common_image_view_id);
        belowIv.setOnClickListener(this);
        nameTv = (TextView) findViewById(R.id.food_name);
        calorieTv = (TextView) findViewById(R.id.common_calories);
        energyLayout = findViewById(R.id.energy);
        proteinLayout = findViewById(R.id.protein);
        fatLayout = findViewById(R.id.fat);
        carbLayout = findViewById(R.id.carb);
        levelTv = (TextView) findViewById(R.id.common_level);
        tvUnitWeight = (TextView) findViewById(R.id.tv_unit_weight);
        ImageUtil.getInstance().loadImage("file://" + packParams.getPackImgPath(), R.drawable.pic_food_nor, aboveIv);
        ImageUtil.getInstance().loadImage("file://" + packParams.getNutritionTablePath(), R.drawable.place_holder, belowIv);
        nameTv.setText(packParams.getName() == null ? "" : packParams.getName());
        initSubItemLayout(proteinLayout, getResources().getString(R.string.text_protein), packParams.getProtein() + "克");
        initSubItemLayout(fatLayout, getResources().getString(R.string.text_fat), packParams.getFat() + "克");
        initSubItemLayout(carbLayout, getResources().getString(R.string.text_carbohydrates), packParams.getCarb() + "克");
        // After a recreation the fragment manager has already restored the fragment, so adding it
        // again would stack a duplicate.
        if (getSupportFragmentManager().findFragmentByTag(TAG_CIRCLE_LIST_FRAGMENT) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.common_material, new CircleListFragment(), TAG_CIRCLE_LIST_FRAGMENT).commit();
        }

        // Each Nutrient becomes one inflated row appended to ll_list, showing its number with the
        // unit text joined on.
        for (Nutrient info : nutrients) {
            View nutritionLayout = LayoutInflater.from(this).inflate(R.layout.preview_sub_item_layout, null);
            initSubItemLayout(nutritionLayout, info.getName(), info.getNum() + info.getUnit());
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_list);
            linearLayout.addView(nutritionLayout);
        }
        // Holds the protein, fat and carbohydrate gram entries sent with the preview request.
        ArrayList<Nutrient> protein = new ArrayList<>();
        protein.add(new Nutrient(getResources().getString(R.string.text_protein), packParams.getProtein().doubleValue(), getResources().getString(R.string.common_gram)));
        protein.add(new Nutrient(getResources().getString(R.string.text_fat), packParams.getFat().doubleValue(), getResources().getString(R.string.common_gram)));
        protein.add(new Nutrient(getResources().getString(R.string.text_carbohydrates), packParams.getCarb().doubleValue(), getResources().getString(R.string.common_gram)));
        // intValue drops any fraction, so a weight of 12.7 is sent as 12.
        new PackFoodPreviewReq(packParams.getCalorie().intValue(), packParams.getWeight().intValue(), packParams.getUnitWeight().intValue(), protein, this, this, this).startRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_image_view:
                startActivity(SingleImageViewerActivity.getIntent(this, "file://" + packParams.getPackImgPath(), R.drawable.place_holder));
                break;
            case R.id.common_image_view_id:
                startActivity(SingleImageViewerActivity.getIntent(this, "file://" + packParams.getNutritionTablePath(), R.drawable.place_holder));
                break;
            default:
                break;
        }
    }

    @Override
    public void onParseSuccess(Object data, int reqId, MultiLoader<?> loader) {
        // Results with reqId 7 carry a FileTask from an image upload. Other ids go on to the
        // AddPackFoodReq and PackFoodPreviewReq checks.
        if (reqId != 7) {
            if (reqId == AddPackFoodReq.ID) {
                // Tells local receivers of "update_pack_food_list" to refresh, returns RESULT_OK
                // to the caller and closes the preview.
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("update_pack_food_list"));
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }
        } else {
            FileTask fileTask = (FileTask) data;
            // An empty nutrition URL means this result is the first image of the chain.
            if (TextUtils.isEmpty(packParams.getNutritionTableUrl())) {
                packParams.setNutritionTableUrl(fileTask.getUrl());
                if (isOnce) {
                    isOnce = false;
                    new UploadImgReq(packParams.getPackImgPath(), PackPreviewActivity.this, this, this).startRequest(); //上传包装的图片
                }

            } else {
                if (TextUtils.isEmpty(packParams.getPackImgUrl())) {
                    packParams.setPackImgUrl(fileTask.getUrl());

                    // Both image URLs are now in packParams, so the food is submitted together
                    // with the nutrient list.
                    new AddPackFoodReq(packParams, nutrients, this, this, this).startRequest(); //添加该食物
                }
            }
            // Upload results end here and never reach the preview handling below.
            return;
        }

        if (reqId == PackFoodPreviewReq.ID) {
            PackPreviewDetail detail = (PackPreviewDetail) data;
            // Only R, Y and G set an icon; any other level leaves the text view's drawable
            // unchanged.
            switch (detail.getFoodLevel()) {
                case R:
                    levelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ico_red_word, 0, 0, 0);
                    break;
                case Y:
                    levelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ico_yellow_word, 0, 0, 0);
                    break;
                case G:
                    levelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ico_green_word, 0, 0, 0);
                    break;
            }
            CircleListFragment circleListFragment = (CircleListFragment) getSupportFragmentManager().findFragmentByTag(TAG_CIRCLE_LIST_FRAGMENT);
            if (circleListFragment != null) {
                List<PackNutrition> mDatas = new ArrayList<>();
                // A macro that is missing from the server list stays at 0. Entries are matched by
                // equality with the localized resource names.
                double carbr = 0, fat = 0, protein = 0;
                for (Nutrient nutrient : detail.getNutrients()) {
                    if (nutrient.getName().equals(getResources().getString(R.string.text_carbohydrates)))
                        carbr = nutrient.getPercentage();
                    if (nutrient.getName().equals(getResources().getString(R.string.text_fat)))
                        fat = nutrient.getPercentage();
                    if (nutrient.getName().equals(getResources().getString(R.string.text_protein)))
                        protein = nutrient.getPercentage();

                }
                // Rows are added in the order carbohydrate, fat, protein. Each row takes its
                // percentage from the server and its grams, truncated by intValue, from
                // packParams.
                mDatas.add(new PackNutrition(getResources().getString(R.string.text_carbohydrates), carbr, packParams.getCarb().intValue(), getResources().getString(R.string.common_gram)));

                mDatas.add(new PackNutrition(getResources().getString(R.string.text_fat), fat, packParams.getFat().intValue(), getResources().getString(R.string.common_gram)));

                mDatas.add(new PackNutrition(getResources().getString(R.string.text_protein), protein, packParams.getProtein().intValue(), getResources().getString(R.string.common_gram)));

                // The second argument is always 100, and the calories come from the preview
                // result.
                circleListFragment.updateNutritionPercent(mDatas, 100, detail.getCalories().doubleValue());

            }
            tvUnitWeight.setText("营养成分（每" + detail.getUnitWeight() + "克）");
            initSubItemLayout(energyLayout, "能量", detail.getKj() + "千焦");
            // "0.##" keeps at most two decimals and drops trailing zeros, so 123.456 shows as
            // 123.46 and 120.0 as 120. The %d conversion requires getWeight to return an integer
            // type.
            calorieTv.setText(String.format(Locale.CHINA, "%s千卡/%d克", new DecimalFormat("0.##").format(detail.getTotalCalories().doubleValue()), detail.getWeight()));

        }
    }
}
