/*
 * Paged loader for body data records, marked for cache loading and login, that redeclares
 * parseElement as abstract so each subclass must turn one JSON element into an IBodyData.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.concrete.base.bean.IBodyData;
import com.fenbevia.jsq.request.PageLoader;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public abstract class BaseBodyDataPageLoader extends PageLoader<IBodyData> {

    @Override
    protected abstract IBodyData parseElement(JSONObject jsonObject) throws JSONException;
}
