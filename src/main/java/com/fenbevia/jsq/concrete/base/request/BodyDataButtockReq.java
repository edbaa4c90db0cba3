/*
 * Plugs the /buttock path and a BodyDataButtock parser into BaseBodyDataPageLoader. It declares no
 * constructor, so it is built with the default one and takes no page argument.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.BodyDataButtock;
import com.fenbevia.jsq.concrete.base.bean.IBodyData;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class BodyDataButtockReq extends BaseBodyDataPageLoader {

    @Override
    protected IBodyData parseElement(JSONObject Object) throws JSONException {
        return new BodyDataButtock(Object);
    }

    @Override
    protected String getApiPath() {
        return "/buttock";
    }


}
