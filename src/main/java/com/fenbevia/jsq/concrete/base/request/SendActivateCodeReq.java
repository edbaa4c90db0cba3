/*
 * Posts a code to /vip/activate together with a signature over it, and yields no parsed value on
 * success because parseJson returns null for every reply.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.yatemodule.util.EncryptTool;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class SendActivateCodeReq extends Post<Void> {
    public static final int ID = 661;
    private String code;

    public SendActivateCodeReq(String code, OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver, OnParseObserver2<? super Void> parserObserver) {
        super(ID, failObserver, loadObserver, parserObserver);
        this.code = code;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", code);
        // The sign is the lowercase MD5 digest of the uppercase MD5 digest of the code joined with
        // the salt key from EncryptTool; the plain code is sent next to it in the same JSON body.
        json.put("sign", MD5.getDigest2Low(MD5.getDigest2Up(code) + EncryptTool.getApkSaltKey()));
        return json.toString();
    }

    @Override
    protected Void parseJson(JSONObject jsonObject) throws JSONException {
        return null;
    }

    @Override
    protected String getApiPath() {
        return "/vip/activate";
    }
}
