/*
 * Adds one meal entry to the diet record with a POST to "/cal". buildBody flattens the date, meal
 * type and MealPostParam given at construction into a JSON body, together with the current user's
 * uid from AppManager. The reply is not parsed, and the getters return the stored inputs
 * unchanged.
 */
package com.fenbevia.jsq.concrete.base.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.MealPostParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * 饮食记录--添加一餐饮食记录
 */
@RequireLogin
public class SaveMealRequest extends Post<Void> {

    public static final int ID = 67;

    private MealPostParam postParam;

    private LocalDate date;

    private MealType type;

    public SaveMealRequest(LocalDate date,
                           MealType type,
                           MealPostParam param,
                           OnFailSessionObserver2 onFailSessionObserver2,
                           OnLoadObserver2 onLoadObserver2,
                           OnParseObserver2<? super Void> resultObserver) {
        super(ID, onFailSessionObserver2, onLoadObserver2, resultObserver);

        this.date = date;
        this.type = type;
        this.postParam = param;
    }

    public LocalDate getDate() {
        return date;
    }

    public MealPostParam getPostParam() {
        return postParam;
    }

    public MealType getType() {
        return type;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject jo = new JSONObject();
        // Locale.US keeps ASCII digits, and the pattern gives a four-digit year with two-digit
        // month and day.
        jo.put("date", date.format(DateTimeFormatter.ofPattern("uuuu-MM-dd", Locale.US)));
        // The detectId key is written even when it is empty; a null value makes org.json leave the
        // key out.
        jo.put("detectId", postParam.getDetectParam().getDetectId());
        if (TextUtils.isEmpty(postParam.getDetectParam().getDetectId())
                && !TextUtils.isEmpty(postParam.getDetectParam().getCropPath())) {
            // detectId为空时，传递图片地址
            jo.put("img", postParam.getDetectParam().getCropPath());
        }
        jo.put("foodName", postParam.getDetectParam().getItem().getName());
        jo.put("foodUuid", postParam.getDetectParam().getItem().getUuid());
        jo.put("percentage", postParam.getPercent());
        // Calories are converted to a double, so a BigDecimal total loses any precision a double
        // cannot hold.
        jo.put("ateCalories", postParam.getTotalCalories().doubleValue());
        jo.put("ateWeight", postParam.getWeight());
        // Unit and quantity are sent together, and only for a positive unit id. With a unit id of
        // 0 the body carries just ateWeight and percentage.
        if (postParam.getUnitId() > 0) {
            jo.put("msUnitId", postParam.getUnitId());
            jo.put("quantity", postParam.getCount());
        }
        // The meal type is sent as its toString text, so renaming a MealType constant or
        // overriding toString changes what the server receives.
        jo.put("type", type.toString());
        // The uid is read when the body is built, not at construction.
        jo.put("userUuid", AppManager.getInstance().getUid());
        return jo.toString();
    }

    @Override
    protected Void parseJson(JSONObject joData) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/cal";
    }

}
