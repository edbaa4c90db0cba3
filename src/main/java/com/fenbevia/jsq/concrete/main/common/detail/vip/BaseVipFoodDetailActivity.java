/*
 * Provides the shared save flow for VIP food detail screens. It builds a MealPostParam when the
 * screen is created, fills in the count and unit once the detail loads, and checks the total
 * weight when the user taps save. The save is then sent as a SaveMealRequest for a date and meal
 * type, which come either from the launching intent or from the user's pick. The intent's "date"
 * and "type" extras act as shared state: newDetailIntent seeds them, onSelect overwrites "type",
 * and onClickSaveFood and onTitleClick read them. After a save parses, the class sends several
 * local refresh broadcasts and then calls navigateAfterSave.
 */
package com.fenbevia.jsq.concrete.main.common.detail.vip;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.JsqDetectParam;
import com.fenbevia.jsq.concrete.base.bean.MealPostParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.ShareBundle;
import com.fenbevia.jsq.concrete.base.config.VipCfg;
import com.fenbevia.jsq.concrete.base.request.SaveMealRequest;
import com.fenbevia.jsq.concrete.base.set.VipType;
import com.fenbevia.jsq.concrete.jsq.detect.MealTypeFragment;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListActivity;
import com.fenbevia.jsq.concrete.main.common.detail.BaseFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detail.BaseFoodHeadActivity;
import com.fenbevia.jsq.concrete.main.common.share.ShareRemoteOptionFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.db.ClientDbHelper;
import com.fenbevia.jsq.fragment.BaseDialogFragment;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.widget.SendFoodOptionPicker;

import java.text.DecimalFormat;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;

public abstract class BaseVipFoodDetailActivity extends BaseFoodHeadActivity implements OnClickSaveFoodListener,
        SendFoodOptionPicker.OnPickedSendOptionListener, MealTypeFragment.OnSelectMealTypeListener {

    protected MealPostParam postParam;
    protected DetectedFoodDetail detectedFood;

    /**
     * Extends the base detail intent with a date and meal type, either of which may be null. When
     * both are non-null, onClickSaveFood saves directly and skips the picker.
     */
    public static Intent newDetailIntent(DetectParam param, @Nullable MealType mealType, @Nullable LocalDate date) {
        Intent intent = BaseFoodDetailActivity.getDetailIntent(param);
        intent.putExtra("date", date);
        intent.putExtra("type", mealType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts from fixed values (100, 100, 0, 100). onDetailLoaded later overwrites the count
        // and unit id with the food's defaults.
        postParam = new MealPostParam(getParam(), 100, 100, 0, 100);
    }

    @Override
    protected void onDetailLoaded(DetectedFoodDetail detectedFoodDetail) {
        // Kept for showSharePreview, which returns without showing anything while this is still
        // null.
        detectedFood = detectedFoodDetail;
        postParam.setCount(detectedFoodDetail.getDefaultQuantity());
        postParam.setUnitId(detectedFoodDetail.getDefaultUnit().getId());
    }

    @Override
    public void onPickedSendOption(LocalDate date, MealType mealType) {
        // Receives the date and meal type picked in the SendFoodOptionPicker opened by
        // onClickSaveFood.
        saveMeal(date, mealType);
    }

    @Override
    protected void onTitleClick() {
        MealType mealType = (MealType) getIntent().getSerializableExtra("type");
        // When the intent carries no type, the default comes from the current hour. The user's
        // choice comes back through onSelect.
        final MealTypeFragment mealTypeFragment = MealTypeFragment.newUnitInstance(mealType == null ? JSQUtil.getMealType(LocalDateTime.now().getHour()) : mealType);
        mealTypeFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onParseSuccess(Object data, int id, MultiLoader<?> loader) {
        switch (id) {
            // result of the save meal request
            case SaveMealRequest.ID:
                trackOperation("save");
                SaveMealRequest saveMealRequest = (SaveMealRequest) loader;
                // Every broadcast carrying a date uses the request's own date, so receivers
                // refresh the day that was actually saved rather than today.
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("refresh_daily_meal").putExtra("date", saveMealRequest.getDate()));
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("close_detecting"));
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("update_meal"));
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("date_change").putExtra("date", saveMealRequest.getDate()));
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("update_weekly_data").putExtra("date", saveMealRequest.getDate()));
                // Navigation runs only after all five broadcasts have been sent. It uses the
                // param, date and type held by the request.
                navigateAfterSave(saveMealRequest.getPostParam(), saveMealRequest.getDate(), saveMealRequest.getType());
                break;
            default:
                // Any id other than the save request is left to the base class.
                super.onParseSuccess(data, id, loader);
        }
    }

    @Override
    public void onClickSaveFood() {
        if (postParam == null) return;
        // The total weight must lie in (0, 3000]. For example, 3000.0 passes, 3000.5 shows the cap
        // toast, and 0.0 shows the zero toast; each failure returns without saving.
        if (postParam.getWeight() > 3000.0) {
            showShortToast("食物总重量最高3000克");
            return;
        }
        if (postParam.getWeight() <= 0.0) {
            showShortToast("食物总重量不能为0");
            return;
        }
        LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
        MealType type = (MealType) getIntent().getSerializableExtra("type");
        // The picker is skipped only when both extras are present. If either is missing, the user
        // chooses both again and the result arrives in onPickedSendOption.
        if (date != null && type != null) {
            saveMeal(date, type);
            return;
        }
        SendFoodOptionPicker sendFoodOptionPicker = SendFoodOptionPicker.newPicker(this);
        sendFoodOptionPicker.setOnPickedSendOptionListener(this);
        sendFoodOptionPicker.show();
    }

    @Override
    public void onSelect(MealType select) {
        // Writing the choice back into the intent's extras means later calls to onTitleClick and
        // onClickSaveFood read this type.
        getIntent().putExtra("type", select);
        titleTv.setText(JSQUtil.getMealName(select));
    }

    protected void navigateAfterSave(MealPostParam postParam, LocalDate date, MealType type) {
        // JsqDetectParam screens return to the pre-pick list, where CLEAR_TOP removes the
        // activities stacked above it. All other params show the share preview, and closing it
        // leads to the main screen.
        if (getParam() instanceof JsqDetectParam) {
            startActivity(PrePickListActivity.newPickIntent(this, date, type).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            String save;
            // The points value is read from a different ClientDbHelper key depending on whether
            // the user's VIP value matches type 2.
            if (VipType.isType(new VipCfg(getAppManager(), getAppManager().getUid()).getVip(), 2)) {
                save = ClientDbHelper.getInstance().getValue("calRecordAddLimitVipScore");
            } else {
                save = ClientDbHelper.getInstance().getValue("calRecordAddScore");
            }
            // The points toast appears whenever the stored string is anything other than "0".
            if (!String.valueOf(0).equals(save)) {
                showShortToast("添加成功，积分+" + save);
            }
        } else {
            showSharePreview(postParam, true);
        }
    }

    protected void showSharePreview(MealPostParam postParam, boolean needDismiss) {
        if (detectedFood == null) return;
        // "0.##" keeps at most two decimals and drops trailing zeros. For example, 52.0 prints
        // "52" and 12.346 prints "12.35".
        DecimalFormat format = new DecimalFormat("0.##");
        ShareBundle shareBundle = new ShareBundle(postParam.getDetectParam().getCropPath(),
                postParam.getDetectParam().getItem().getName(),
                detectedFood.getLevel(),
                String.format(Locale.CHINA, "%s千卡/100克", format.format(detectedFood.getsCalories())),
                String.format(Locale.CHINA, "本次摄入%s千卡", format.format(postParam.getTotalCalories().doubleValue())));
        final ShareRemoteOptionFragment shareFragment = ShareRemoteOptionFragment.newPreviewFragment(shareBundle);
        // With needDismiss set, closing the preview opens VipMainActivity for the intent's date.
        // Posting to the decor view queues that start on the main thread instead of running it
        // inside the dismiss callback.
        if (needDismiss) {
            shareFragment.setOnDialogFragmentDismissListener(new BaseDialogFragment.OnDialogFragmentDismissListener() {
                @Override
                public void onDialogFragmentDismiss() {
                    getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            LocalDate date = (LocalDate) getIntent().getSerializableExtra("date");
                            startActivity(VipMainActivity.newMainIntent(BaseVipFoodDetailActivity.this, date).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    });
                }
            });
        }
        enqueueDialogFragment(shareFragment);
    }

    protected void saveMeal(LocalDate date, MealType type) {
        // Returns without sending when postParam is null. The result is handled in onParseSuccess
        // under SaveMealRequest.ID.
        if (postParam == null) return;
        new SaveMealRequest(date, type, postParam, this, this, this).startRequest();
    }

}
