/*
 * Fetches the meal picture wall for one date from the v2 "/cal/meal/date" path and turns the reply
 * into at most four PicWall groups. The constructor stores the date, which getUrlParams formats
 * into a zero-padded "date" query parameter. parseBody reads the whole reply object itself: for
 * each of breakfast, lunch, dinner and snack it collects ItemsBean entries and pairs them with a
 * label and the matching calorie field. The one-argument constructor passes null for every
 * observer.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.ItemsBean;
import com.fenbevia.jsq.concrete.base.bean.PicWall;
import com.fenbevia.jsq.request.ListGet;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

@CacheLoad
@RequireLogin
public class DailyMealPicWallReq extends ListGet<PicWall> {
    public static final int ID = 12031;

    private LocalDate date;

    public DailyMealPicWallReq(LocalDate date) {
        this(date, null, null, null);
    }

    public DailyMealPicWallReq(LocalDate date, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super List<PicWall>> parseObserver) {
        super(ID, failObserver, loadObserver, parseObserver);
        this.date = date;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        // Year is padded to four digits and month and day to two, so month 3 and day 5 become "03"
        // and "05"; the fixed locale keeps number formatting independent of the device setting.
        params.add(new NameValueParams("date", String.format(Locale.CHINA, "%04d-%02d-%02d", date.getYear(), date.getMonthValue(), date.getDayOfMonth())));
        return params;
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/cal/meal/date";
    }

    @Override
    @Deprecated
    protected PicWall parseElement(JSONObject jsonObject) throws JSONException {
        // Builds one PicWall from a single object.
        return new PicWall(jsonObject);
    }

    @Override
    @Deprecated
    protected JSONArray parseJsonArray(String json) throws JSONException {
        // Only delegates to the base implementation.
        return super.parseJsonArray(json);
    }

    @Override
    protected List<PicWall> parseBody(String json) throws JSONException {
        // Capacity 4 matches the largest number of groups added below.
        List<PicWall> data = new ArrayList<>(4);
        JSONObject jsonObject =new JSONObject(json);
        List<ItemsBean> items;
        JSONArray array;
        int len;
        //解析早餐
        array =jsonObject.optJSONArray("breakfast");
        // optJSONArray returns null for a missing key or a non-array value; both count as length
        // 0, so absent and empty arrays are handled alike.
        len  = array ==null? 0 : array.length();
        // A group with no items is left out, so the result may hold fewer than four groups, or
        // none; groups that are added keep the order breakfast, lunch, dinner, snack.
        if(len>0){
            items =new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                // optJSONObject yields null for an element that is not an object, and that null
                // goes straight into ItemsBean.
                items.add(new ItemsBean(array.optJSONObject(i)));
            }
            // Calories fall back to 0 when "breakfastCal" is missing or cannot be read as an int.
            data.add(new PicWall("早餐", jsonObject.optInt("breakfastCal", 0), items));
        }

        // Same steps as breakfast, using the "lunch" array and "lunchCal".
        array =jsonObject.optJSONArray("lunch");
        len  = array ==null? 0 : array.length();
        if(len>0){
            items =new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                items.add(new ItemsBean( array.optJSONObject(i)));
            }
            data.add(new PicWall("午餐",jsonObject.optInt("lunchCal",0),items));
        }

        // Same steps for the "dinner" array and "dinnerCal".
        array =jsonObject.optJSONArray("dinner");
        len  = array ==null? 0 : array.length();
        if(len>0){
            items =new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                items.add(new ItemsBean( array.optJSONObject(i)));
            }
           data.add(new PicWall("晚餐",jsonObject.optInt("dinnerCal",0),items));
        }

        // Same steps for the "snack" array and "snackCal".
        array =jsonObject.optJSONArray("snack");
        len  = array ==null? 0 : array.length();
        if(len>0){
            items =new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                items.add(new ItemsBean( array.optJSONObject(i)));
            }
            data.add(new PicWall("加餐",jsonObject.optInt("snackCal",0),items));
        }
        return data;
    }
}
