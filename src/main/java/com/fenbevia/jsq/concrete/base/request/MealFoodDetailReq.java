/*
 * Loads the detail of one logged meal by reusing DetectedFoodDetailReq, but points it at version
 * v2 of "/cal/meal/<uuid>" and parses the reply as a MealFoodDetail. The uuid goes to the parent
 * through the full constructor and is read back with getUuid when the path is built. Any URL
 * parameters the parent adds are dropped, so the meal is identified by the path alone.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.DetectedFoodDetail;
import com.fenbevia.jsq.concrete.base.bean.MealFoodDetail;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class MealFoodDetailReq extends DetectedFoodDetailReq {

    public MealFoodDetailReq(String uuid, OnFailSessionObserver2 onFailSessionObserver2,
                             OnParseObserver2<? super DetectedFoodDetail> onParseObserver2) {
        // Leaves the load observer null and delegates to the full constructor.
        this(uuid, onFailSessionObserver2, null, onParseObserver2);
    }

    @Override
    protected String getApiPath() {
        // getUuid returns the uuid that the constructor passed up to DetectedFoodDetailReq.
        return String.format(Locale.CHINA, "/cal/meal/%s", getUuid());
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> nameValueParams = super.getUrlParams();
        // Clears the parent's list in place and returns that same list, so the query string
        // carries no parameters.
        nameValueParams.clear();
        return nameValueParams;
    }

    public MealFoodDetailReq(String uuid, OnFailSessionObserver2 onFailSessionObserver2, OnLoadObserver2 onLoadObserver2, OnParseObserver2<? super DetectedFoodDetail> onParseObserver2) {
        super("", uuid, onFailSessionObserver2, onLoadObserver2, onParseObserver2);
    }

    @Override
    protected DetectedFoodDetail parseJson(JSONObject obj) throws JSONException {
        // A MealFoodDetail is returned where a DetectedFoodDetail is expected, so observers typed
        // on the parent type receive it.
        return new MealFoodDetail(obj);
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }
}
