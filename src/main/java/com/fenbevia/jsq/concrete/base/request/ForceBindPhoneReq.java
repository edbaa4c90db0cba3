/*
 * Binds a mobile number to the logged-in account by PUTting the number and a verification code as
 * JSON to the v2 account mobile path. The request registers itself as its own output listener, so
 * once a result is output it updates the locally stored registration status for the current user.
 * The response body is not parsed, and the phone and code stay readable through getters.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.CacheType;
import com.fenbevia.jsq.bean.Result;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.BaseJsonLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Put;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ForceBindPhoneReq extends Put<Void> implements BaseJsonLoader.OnOutputListener<Void>  {
    public static final int ID = 1037 ;
    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    private String phone ;
    private String code ;
    public ForceBindPhoneReq(String phone,String code,OnFailSessionObserver2 failSessionObserver,OnLoadObserver2 loadObserver,OnParseObserver2<? super Void> observer){
        super(ID,failSessionObserver,loadObserver,observer);
        // Registering before the fields are set does no harm, because onOutput reads neither phone
        // nor code.
        addOutputListener(this);
        this.phone = phone ;
        this.code = code ;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject jsonObject = new JSONObject() ;
        // The phone is sent under the key mobile and the verification code under code.
        jsonObject.put("mobile",phone);
        jsonObject.put("code",code);
        return jsonObject.toString();
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        // Nothing is taken from the reply; null is the parsed value.
        return  null;
    }

    @Override
    public void onOutput(String tag, Result<Void> result, CacheType cacheType) {
        // 注册状态为2时，更新为3
        UserInfoCfg userInfoCfg = new UserInfoCfg(AppManager.getInstance(),AppManager.getInstance().getUid());
        // Only status 2 moves to 3. Any other value, including an existing 3, is left alone, so
        // repeated outputs change nothing further.
        if (2==userInfoCfg.getRegisterStatus()){
            userInfoCfg.setRegisterStatus(3);
        }
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }
    @Override
    protected String getApiPath() {
        return "/user/account/mobile";
    }
}
