/*
 * GET request to "/init", id 11, that parses system parameters and writes their list into the
 * client database. The shorter constructors chain down, passing null for each observer not given.
 */
package com.fenbevia.jsq.request;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.NoInitCacheRequest;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.bean.SysParams;
import com.fenbevia.jsq.db.ClientDbHelper;

import org.json.JSONException;
import org.json.JSONObject;

@NoInitCacheRequest
@RequireLogin
@CacheLoad
public class SystemParamsReq extends Get<SysParams> {

    public static final int ID = 11;

    public SystemParamsReq() {
        this(null);
    }

    @Override
    public void onOutput(String url, com.fenbevia.jsq.bean.Result<SysParams> result, CacheType cacheType) {
        // The parent's handling runs before the database write.
        super.onOutput(url, result, cacheType);
        SysParams params = result.getBody();
        if (params == null) {
            return;
        }
        // Stores only when the body parsed and the event code is 200. Any other code leaves the
        // database unchanged, whatever the cacheType.
        if (result.getEvenCode() == 200) {
            ClientDbHelper.getInstance().updateSysParam(params.getList());
        }
    }

    public SystemParamsReq(OnLoadObserver2 loadObserver) {
        this(null, loadObserver, null);
    }

    public SystemParamsReq(OnFailSessionObserver2 sessionObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super SysParams> observer) {
        super(ID, sessionObserver, loadObserver, observer);
    }

    @Override
    protected SysParams parseJson(JSONObject resp) throws JSONException {
        return new SysParams(resp);
    }

    @Override
    protected String getApiPath() {
        return "/init";
    }

}
