/*
 * Defines a GET request, which needs a logged-in user, to the package preview endpoint, with
 * request id 2046 and the caller's three observers. getUrlParams adds kj and weight to the base
 * query parameters, and getApiPath names the endpoint. parseJson turns the JSON response into a
 * PackPreviewDetail.
 */
package com.fenbevia.jsq.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.PackPreviewDetail;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class PackFoodPreviewReq extends Get {

    private int kj;

    private int weight;

    public static final int ID = 2046;

    @Override
    protected Object parseJson(JSONObject response) throws JSONException {
        // Routing through the protected parsePreview lets a subclass change how the detail is
        // built without overriding parseJson.
        return parsePreview(response);
    }

    public PackFoodPreviewReq(
            int kj, int weight,
            OnFailSessionObserver2 failObserver,
            OnLoadObserver2 loadObserver,
            OnParseObserver2<? super PackPreviewDetail> parseObserver) {
        // Java requires the super call first, so the kj and weight fields are assigned after the
        // base class has been given the id and observers.
        super(ID, failObserver, loadObserver, parseObserver);
        this.kj = kj;
        this.weight = weight;
    }

    protected PackPreviewDetail parsePreview(JSONObject json) throws JSONException {
        return new PackPreviewDetail(json);
    }


    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        // Parameters are appended to the base class's list, so its own parameters are kept, and
        // both ints are sent as decimal strings, e.g. kj 350 becomes "350".
        List<NameValueParams> params = super.getUrlParams();
        params.add(new NameValueParams("kj", String.valueOf(kj)));
        params.add(new NameValueParams("weight", String.valueOf(weight)));
        return params;
    }

    @Override
    protected String getApiPath() {
        return "/user-food/package/preview";
    }
}
