/*
 * Narrows HealthPushReq to one message type by adding it as a query parameter. It keeps the
 * parent's parsing, path and v3 version.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.CacheLoad;
import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;

import java.util.List;

@RequireLogin
@CacheLoad
public class HealthPushReqV3 extends HealthPushReq {
    private String type;
    /*type:	SYSTEM 系统消息
            WEEKLY_SUM 周总结*/
    public static final String MSG_TYPE_SYSTEM = "SYSTEM";
    public static final String MSG_TYPE_WEEKLY_SUM = "WEEKLY_SUM";

    public HealthPushReqV3(String type) {
        super();
        this.type = type;
    }

    @NonNull
    @Override
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> params = super.getUrlParams();
        // The type is appended after the parent's parameters and sent as given, so a string other
        // than the two constants goes out unchanged.
        params.add(new NameValueParams("type", type));
        return params;
    }

    @Override
    protected String getApiVersion() {
        return "v3";
    }
}
