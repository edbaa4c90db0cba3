/*
 * Fetches the image-style view of one meal for a given day and meal type: a GET to version v4 of
 * "/cal/meal" whose reply is parsed into a single MealFoodImage. Date and type are fixed by the
 * constructor. Each time getUrlParams runs, they become query parameters together with the current
 * user's ID. The short constructor leaves the fail and load observers null.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.MealFoodImage;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * 餐食列表
 */
@RequireLogin
public class MealFoodListNewReq extends Get<MealFoodImage> {
    /**
     * Request ID handed to Get by the full constructor.
     */
    public static final int ID = 41;
    private LocalDate date;
    private MealType type;
    private String foodListName;
    private double totalCalories;
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");

    public MealFoodListNewReq(LocalDate date, MealType type, OnParseObserver2<? super MealFoodImage> onParseObserver2) {
        this(date, type, null, null, onParseObserver2);
    }

    public LocalDate getDate() {
        return date;
    }

    public String getFoodListName() {
        return foodListName;
    }

    public double getTotalCalories() {
        return totalCalories;
    }

    public MealType getType() {
        return type;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> nameValueParams = super.getUrlParams();
        // The pattern yields a four-digit year, then a two-digit month and day, joined by hyphens.
        // The formatter locale is fixed to Locale.US instead of the device default, and date must
        // be set or this line throws.
        nameValueParams.add(new NameValueParams("date", date.format(DateTimeFormatter.ofPattern("uuuu-MM-dd", Locale.US))));
        // The server receives the meal type's toString text.
        nameValueParams.add(new NameValueParams("type", type.toString()));
        // The user ID is read from AppManager when the parameters are built, not at construction.
        nameValueParams.add(new NameValueParams("userUuid", AppManager.getInstance().getUid()));
        return nameValueParams;
    }

    public MealFoodListNewReq(LocalDate date, MealType type, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super MealFoodImage> onParseObserver2) {
        super(ID, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
        this.date = date;
        this.type = type;
    }

    @Override
    protected MealFoodImage parseJson(JSONObject obj) throws JSONException {
        // The whole reply becomes one MealFoodImage rather than a list.
        return new MealFoodImage(obj);
    }

    @Override
    protected String getApiVersion() {
        return "v4";
    }

    @Override
    protected String getApiPath() {
        return "/cal/meal";
    }
}
