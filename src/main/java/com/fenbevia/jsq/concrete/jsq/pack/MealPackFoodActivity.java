/*
 * Displays one recorded meal food item whose id arrives as the "id" extra, and finishes at once
 * when that id is missing. A MealFoodDetailReq fetches the record. onParseSuccess stores it as a
 * tag on nameTv, which acts as the shared cache that the share button and both image viewers read
 * in onClick, and fills the title, calories, weight, level icon and one row per main nutrient. The
 * header's second icon opens a TitleFoldWindow: its modify choice starts ModPackFoodActivity for
 * result, and its delete choice asks for confirmation before sending DelMealFoodReq. The detail is
 * fetched again when the modify screen returns RESULT_OK or when the local broadcast TAG_REFRESH
 * arrives; the receiver is registered in initView and unregistered in onDestroy.
 */
package com.fenbevia.jsq.concrete.jsq.pack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ShareActivity;
import com.fenbevia.jsq.activity.SingleImageViewerActivity;
import com.fenbevia.jsq.concrete.base.bean.MealFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.PackNutrition;
import com.fenbevia.jsq.concrete.base.bean.ShareBundle;
import com.fenbevia.jsq.concrete.base.request.DelMealFoodReq;
import com.fenbevia.jsq.concrete.base.request.DetectedFoodDetailReq;
import com.fenbevia.jsq.concrete.base.request.MealFoodDetailReq;
import com.fenbevia.jsq.concrete.main.common.detail.vip.TitleFoldWindow;
import com.fenbevia.jsq.concrete.main.common.share.DishShareOptionFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.JSQUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public class MealPackFoodActivity extends ShareActivity
        implements OnParseObserver2<Object>, View.OnClickListener, TitleFoldWindow.OnDeleteListener, TitleFoldWindow.OnModifyListener {

    /**
     * Request code for the modify screen; onActivityResult reloads the detail only for this code
     * together with RESULT_OK.
     */
    public static final int CODE_MODIFY = 2049;
    /**
     * Local broadcast action that makes a live instance reload its detail; ModPackFoodActivity
     * sends it after a successful save.
     */
    public static final String TAG_REFRESH = "refresh_meal_pack_list";

    private ImageView aboveIv;

    private ImageView belowIv;

    private TextView nameTv;

    private TextView calorieTv;

    private TextView weightContentTv;

    private LinearLayout nutritionLayout;

    private TextView levelTv;

    private TextView titleTv;

    /**
     * Set from the launch intent before any request is made; every load, delete and modify call
     * uses it.
     */
    private String mealFoodId;

    /**
     * Prints at most two decimals and drops trailing zeros, so 12.0 shows as "12" and 3.456 as
     * "3.46".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");

    @Override
    public void onClick(View v) {
        // Null until the first detail has loaded, so each branch that needs it returns early on
        // null.
        final MealFoodDetail detail = (MealFoodDetail) nameTv.getTag(R.id.common_data);
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.common_header_right_icon:
                if (detail == null) {
                    return;
                } else {
                    DishShareOptionFragment fragment = new DishShareOptionFragment();
                    // The share data combines image, name, level, both calorie getters formatted
                    // with decimalFormat, and the weight as plain text.
                    fragment.setArguments(DishShareOptionFragment.newFragmentBundle(new ShareBundle(detail.getImg(), detail.getName(),
                            detail.getLevel(), decimalFormat.format(detail.getsCalories()), decimalFormat.format(detail.getCalories()), String.valueOf(detail.getWeight()))));
                    fragment.show(getSupportFragmentManager(), null);
                }
                break;
            case R.id.common_header_right_icon2:
                // The activity implements both TitleFoldWindow listeners, so the menu's choices
                // land in onDeleteAction and onModifyAction; the drop-down is shifted up by 5 dp
                // converted to pixels.
                new TitleFoldWindow(this, this, this).showAsDropDown(v, 0, Graphic.dipToPixels(this, -5));
                break;
            case R.id.common_image_view:
                // Opens the full-size viewer only when a detail with a non-empty image URL is
                // cached.
                if (detail == null || TextUtils.isEmpty(detail.getImg())) {
                    return;
                } else {
                    startActivity(SingleImageViewerActivity.getIntent(this, detail.getImg(), R.drawable.place_holder));
                }
                break;
            case R.id.common_image_view_id:
                if (detail == null || TextUtils.isEmpty(detail.getNutritionImg())) {
                    return;
                } else {
                    startActivity(SingleImageViewerActivity.getIntent(MealPackFoodActivity.this,
                            detail.getNutritionImg(), R.drawable.place_holder));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the left label and right value of one inflated row; the local nameTv shadows the field
     * of the same name.
     */
    private void initSubItemLayout(View itemView, String name, String value) {
        TextView nameTv = (TextView) itemView.findViewById(R.id.common_left);
        TextView valueTv = (TextView) itemView.findViewById(R.id.common_right);

        nameTv.setText(name);
        valueTv.setText(value);
    }



    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registered before the id check, so an early finish still pairs with the unregister in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(TAG_REFRESH));
        mealFoodId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(mealFoodId)) {
            finish();
            return ;
        }

        setContentView(R.layout.pack_detail_layout2);

        findViewById(R.id.common_back).setOnClickListener(this);

        findViewById(R.id.common_header_right_icon).setOnClickListener(this);
        // Share stays invisible, still taking its layout space, until onParseSuccess shows it once
        // a detail has loaded.
        findViewById(R.id.common_header_right_icon).setVisibility(View.INVISIBLE);

        findViewById(R.id.common_header_right_icon2).setOnClickListener(this);


        titleTv = (TextView) findViewById(R.id.common_header_title);
        titleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

        aboveIv = (ImageView) findViewById(R.id.common_image_view);
        aboveIv.setOnClickListener(this);
        belowIv = (ImageView) findViewById(R.id.common_image_view_id);
        belowIv.setOnClickListener(this);

        nameTv = (TextView) findViewById(R.id.food_name);
        calorieTv = (TextView) findViewById(R.id.common_calories);
        weightContentTv = (TextView) findViewById(R.id.weight_content);

        nutritionLayout = (LinearLayout) findViewById(R.id.nutrition_layout);
        levelTv = (TextView) findViewById(R.id.common_level);

        startNewDetailRequest();
    }

    private void startNewDetailRequest() {
        // Each call starts a fresh fetch whose result returns through onParseSuccess, so repeated
        // calls simply redraw the screen.
        new MealFoodDetailReq(mealFoodId, this, this, this).startRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled modify leaves the shown detail as it is.
        if(resultCode != RESULT_OK) {
            return ;
        }

        switch (requestCode) {
            case CODE_MODIFY:
                startNewDetailRequest();
                break;
            default:
                break;
        }
    }

    @Override
    public void onParseSuccess(Object result, int requestCode, MultiLoader<?> loader) {
        switch (requestCode) {
            case DetectedFoodDetailReq.ID:
                MealFoodDetail detail = (MealFoodDetail) result;

                // Caching the detail on nameTv is what lets the share and image-viewer clicks act
                // from now on.
                nameTv.setTag(R.id.common_data, detail);
                findViewById(R.id.common_header_right_icon).setVisibility(View.VISIBLE);
                // Each of the levels Y, G and R picks its own word icon; any other level keeps
                // whatever icon is already set.
                switch (detail.getLevel()) {
                    case Y:
                        levelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ico_yellow_word, 0, 0, 0);
                        break;
                    case G:
                        levelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ico_green_word, 0, 0, 0);
                        break;
                    case R:
                        levelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ico_red_word, 0, 0, 0);
                        break;
                    default:
                        break;

                }

                titleTv.setText(JSQUtil.getMealName(detail.getMealType()));
                calorieTv.setText(decimalFormat.format(detail.getCalories()));
                // The weight uses the same two-decimal pattern after the calorie unit, so 250.5
                // becomes "千卡 | 250.5克".
                weightContentTv.setText(String.format(Locale.CHINA, "千卡 | %s克", decimalFormat.format(detail.getWeight())));
                ImageUtil.getInstance().loadImage(detail.getImg(), R.drawable.pic_food_nor, aboveIv);
                ImageUtil.getInstance().loadImage(detail.getNutritionImg(), R.drawable.place_holder, belowIv);
                nameTv.setText(detail.getName() == null ? "" : detail.getName());

                // Old rows are removed first, so a reload after modify or broadcast does not
                // append a second set.
                nutritionLayout.removeAllViews();
                BigDecimal totalWeightDecimalValue = new BigDecimal(detail.getWeight());

                for (PackNutrition nutrition : detail.getMainNutritionList()) {
                    // Nutrient amounts are treated as per 100 g, scaled by the total weight and
                    // rounded half-up to two decimals: 250 g with 12.5 gives 250 × 12.5 / 100 =
                    // 31.25, shown as "31.25克".
                    BigDecimal weight = totalWeightDecimalValue.multiply(new BigDecimal(nutrition.getWeight())).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                    // Inflated without a parent, so the layout params are given explicitly when
                    // the row is added.
                    View itemView = getLayoutInflater().inflate(R.layout.pack_sub_item_layout, null);
                    nutritionLayout.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    initSubItemLayout(itemView, nutrition.getName(), decimalFormat.format(weight.doubleValue()) + "克");
                }
                break;
            case DelMealFoodReq.ID:
                // Notifies other screens through the "update_meal" local broadcast, then returns
                // RESULT_OK so the caller can react once this screen closes.
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("update_meal"));
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteAction() {
        // One listener serves both buttons, which are told apart by the which argument.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        // Only the positive button deletes; success arrives in onParseSuccess
                        // under DelMealFoodReq.ID, which closes the screen.
                        new DelMealFoodReq(mealFoodId, MealPackFoodActivity.this, MealPackFoodActivity.this, MealPackFoodActivity.this).startRequest();
                        break;
                    default:
                        break;
                }
            }
        };

        new AlertDialog.Builder(this)
                .setMessage("是否确认删除此记录")
                .setPositiveButton("是", listener)
                .setNegativeButton("否", listener)
                .show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onModifyAction() {
        // Opens the editor for the same record; a RESULT_OK return triggers a reload through
        // onActivityResult.
        Intent intent = ModPackFoodActivity.newDetailIntent(this, mealFoodId);
        startActivityForResult(intent, CODE_MODIFY);
    }

    /**
     * Created with the instance, so it exists before initView registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // No reload for a screen that is already closing.
            if (isFinishing()) {
                return ;
            }
            startNewDetailRequest();
        }
    };

    /**
     * Builds the launch intent; the "id" extra is the one initView requires.
     */
    public static Intent newDetailIntent(Context context, String id) {
        Intent intent = new Intent(context, MealPackFoodActivity.class);
        intent.putExtra("id", id);

        return intent;
    }

}
