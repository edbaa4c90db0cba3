/*
 * Asks with a v2 GET whether the new-user gifts popup should be shown and hands the answer to the
 * result observer as a Boolean.
 */
package com.fenbevia.jsq.concrete.base.request;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnParseObserver2;

import org.json.JSONException;
import org.json.JSONObject;

// 大活动弹窗
@RequireLogin
public class NewUserGiftsPopupReq extends Get<Boolean> {
    public static final int ID = 674;

    public NewUserGiftsPopupReq(OnParseObserver2<? super Boolean> resultObserver) {
        super(ID, null, null, resultObserver);
    }


    @Override
    protected Boolean parseJson(JSONObject jsonObject) throws JSONException {
        // optBoolean yields false when ifNeed is absent or cannot be read as a boolean, so a
        // missing flag counts as no popup.
        return jsonObject.optBoolean("ifNeed");
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/condition-popup/new-user-gifts/popup";
    }
}
