/*
 * Plugs the /waist path and a BodyDataWaist parser into BaseBodyDataPageLoader. It declares no
 * constructor, so it is built with the default one and takes no page argument.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.BodyDataWaist;
import com.fenbevia.jsq.concrete.base.bean.IBodyData;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class BodyDataWaistReq extends BaseBodyDataPageLoader {

    @Override
    protected IBodyData parseElement(JSONObject Object) throws JSONException {
        return new BodyDataWaist(Object);
    }

    @Override
    protected String getApiPath() {
        return "/waist";
    }

}
