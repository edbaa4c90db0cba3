/*
 * Turns a food detail into a meal record the user can save. It shows the meal selector and checks
 * the total weight, then takes the date and meal type from the launch intent or from a picker and
 * sends a save request. The intent extras "date" and "type" act as shared state: newDetailIntent
 * writes them, onSelect overwrites "type" on each choice, and submitMeal and the share dialog read
 * them back. After a successful save it broadcasts refresh events and shows a share dialog whose
 * dismissal returns to the main screen with CLEAR_TOP. Subclasses reuse the flow by overriding
 * saveMeal, setClickListeners and onParseSuccess.
 */
package com.fenbevia.jsq.concrete.jsq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.MealPostParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.ShareBundle;
import com.fenbevia.jsq.concrete.base.request.SaveMealRequest;
import com.fenbevia.jsq.concrete.main.common.share.DishShareOptionFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.widget.SendFoodOptionPicker;

import java.text.DecimalFormat;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;

public class PostDishFoodDetailActivity extends DishFoodDetailActivity implements SendFoodOptionPicker.OnPickedSendOptionListener {

    /**
     * Convenience form with no preset meal or date, so a submit will open the picker.
     */
    public static Intent newDetailIntent(Context context, DetectParam param) {
        return newDetailIntent(context, param, null, null);
    }

    public static Intent newDetailIntent(Context context, DetectParam param, @Nullable MealType mealType, @Nullable LocalDate date) {
        Intent intent = DishFoodDetailActivity.getDetailIntent(param);
        intent.setClass(context, PostDishFoodDetailActivity.class);
        // Null values are stored and read back as null, and submitMeal takes that as the sign to
        // ask the user.
        intent.putExtra("date", date);
        intent.putExtra("type", mealType);
        return intent;
    }

    @Override
    protected void setClickListeners(View mealView, View quantView, View quantView2) {
        super.setClickListeners(mealView, quantView, quantView2);
        // Only the meal selector is shown; both quantity views are hidden on this screen.
        mealView.setVisibility(View.VISIBLE);
        quantView.setVisibility(View.GONE);
        quantView2.setVisibility(View.GONE);
    }

    @Override
    protected void submitMeal(MealPostParam mealPostParam) {
        // The checks read the field this.mealPostParam; the argument is not used.
        if (this.mealPostParam == null) return;
        // The weight must be above 0 and at most 3000: for example 3000 passes, while 3001 and 0
        // each show a toast and stop.
        if (this.mealPostParam.getWeight() > 3000) {
            showShortToast("食物总重量最高3000克");
            return;
        } else if (this.mealPostParam.getWeight() <= 0) {
            showShortToast("食物总重量不能为0");
            return;
        }
        LocalDate localDate = (LocalDate) getIntent().getSerializableExtra("date");
        MealType mealType = (MealType) getIntent().getSerializableExtra("type");
        // If either extra is missing, the user picks both in SendFoodOptionPicker and the choice
        // returns through onPickedSendOption; otherwise the preset pair is saved at once.
        if (localDate == null || mealType == null) {
            SendFoodOptionPicker sendFoodOptionPicker = SendFoodOptionPicker.newPicker(this);
            sendFoodOptionPicker.setOnPickedSendOptionListener(this);
            sendFoodOptionPicker.show();
        } else {
            saveMeal(localDate, mealType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no preset type, the meal comes from the current hour through JSQUtil.getMealType,
        // and onSelect also writes it into the intent.
        MealType type = (MealType) getIntent().getSerializableExtra("type");
        onSelect(type == null ? JSQUtil.getMealType(LocalDateTime.now().getHour()) : type);
    }

    @Override
    public void onParseSuccess(Object data, int reqId, MultiLoader<?> loader) {
        switch (reqId) {
            case SaveMealRequest.ID:
                // The loader is the request itself, so the date it was sent with can be read back
                // and attached to the date-bearing broadcasts.
                SaveMealRequest saveMealRequest = (SaveMealRequest) loader;
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_daily_meal").putExtra("date", saveMealRequest.getDate()));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("close_detecting"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_meal"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("date_change").putExtra("date", saveMealRequest.getDate()));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_weekly_data").putExtra("date", saveMealRequest.getDate()));
                // Passing true makes the share dialog's dismissal jump to the main screen.
                showShareDialog(mealPostParam, true);
                break;
            default:
                super.onParseSuccess(data, reqId, loader);
                break;
        }
    }

    @Override
    public void onPickedSendOption(LocalDate date, MealType mealType) {
        saveMeal(date, mealType);
    }

    /**
     * Does nothing until mealPostParam exists; subclasses override this to modify a record or to
     * return a result instead of creating a meal.
     */
    protected void saveMeal(LocalDate date, MealType mealType) {
        if (mealPostParam == null) return;
        new SaveMealRequest(date, mealType, mealPostParam, this, this, this).startRequest();
    }

    protected void showShareDialog(MealPostParam mealPostParam, boolean isSave) {
        // Shows no dialog until the detail has loaded, since the level and one calorie value come
        // from it.
        if (detectedFoodDetail == null) return;
        // The pattern keeps at most two decimals and drops trailing zeros: 123.456 becomes
        // "123.46" and 120.0 becomes "120".
        DecimalFormat df = new DecimalFormat("0.##");
        DishShareOptionFragment shareOptionFragment = new DishShareOptionFragment();
        shareOptionFragment.setArguments(DishShareOptionFragment.newFragmentBundle(new ShareBundle(mealPostParam.getDetectParam().getOriginPath(),
                mealPostParam.getDetectParam().getItem().getName(), detectedFoodDetail.getLevel(), df.format(detectedFoodDetail.getsCalories()),
                df.format(mealPostParam.getTotalCalories().doubleValue()), mealPostParam.getWeight() + "")));
        if (isSave) {
            shareOptionFragment.setOnDialogFragmentDismissListener(new BaseDialogFragment.OnDialogFragmentDismissListener() {
                @Override
                public void onDialogFragmentDismiss() {
                    // The jump is posted to the decor view so it runs after the dismiss callback
                    // returns; the "date" it reads may be null when the date came from the picker,
                    // because picker results are not written to the intent.
                    getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            LocalDate localDate = (LocalDate) getIntent().getSerializableExtra("date");
                            startActivity(VipMainActivity.newMainIntent(PostDishFoodDetailActivity.this, localDate).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    });
                }
            });
        }
        enqueueDialogFragment(shareOptionFragment);
    }

    @Override
    public void onSelect(MealType mealType) {
        // Stores the choice in the "type" extra so that submitMeal and the later reads see the
        // latest selection.
        getIntent().putExtra("type", mealType);
        titleTv.setText(JSQUtil.getMealName(mealType));
    }
}
