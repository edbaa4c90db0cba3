/*
 * Fetches the ingredient detail of one meal package with a GET that puts the package uuid in the
 * path, and parses the reply into a PackFoodDetail.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.PackFoodDetail;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 饮食记录-套餐选择食材详情
* package:com.fenbevia.jsq.concrete.base.request
* */
@CacheLoad
@RequireLogin
public class PackFoodDetailReq extends Get<PackFoodDetail> {
    /**
     * Request identifier that both constructors pass to Get.
     */
    public static final int ID = 566;

    public PackFoodDetailReq(String uuid){
        // Creates the request with no observers at all; the uuid can still be read through
        // getUuid.
        this(uuid, null, null, null);
    }

    private String uuid;

    public PackFoodDetailReq(String uuid, OnFailSessionObserver2 failSessionObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super PackFoodDetail> resultObserver) {
        super(ID, failSessionObserver, loadObserver, resultObserver);
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    protected PackFoodDetail parseJson(JSONObject jsonObject) throws JSONException {
        return new PackFoodDetail(jsonObject);
    }

    @Override
    protected String getApiPath() {
        // A uuid of p1 yields /user-food/package/p1; a null uuid would be formatted as the text
        // null.
        return String.format(Locale.CHINA, "/user-food/package/%s", uuid);
    }
}
