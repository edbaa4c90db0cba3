/*
 * Builds a WeChat OpenSDK auth request with the user-info scope and this class's fixed STATE
 * value.
 */
package com.fenbevia.jsq.concrete.entrance.login.wx;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class SendAuthReq extends SendAuth.Req {

    public static final String CODE = "custom_wx_code";
    public static final String STATE = "custom_auth_state";

    public SendAuthReq() {
        scope = "snsapi_userinfo";
        state = STATE;
    }
}
