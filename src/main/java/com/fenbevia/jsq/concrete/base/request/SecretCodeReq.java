/*
 * Sends a code as a v2 GET to /secret-code and parses the JSON reply into a SecretCode for the
 * parser observer given at construction. The code is kept in a field and appended as the code URL
 * parameter after the parameters from the base Get class.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.SecretCode;
import com.fenbevia.jsq.request.Get;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@RequireLogin
public class SecretCodeReq extends Get<SecretCode> {
    public static final int ID = 875;
    private String code;

    public SecretCodeReq(String code, OnParseObserver2<? super SecretCode> parserObserver) {
        // Only a parser observer is wired up; the fail and load observer slots are passed as null.
        super(ID, null, null, parserObserver);
        this.code = code;
    }

    @Override
    @NonNull
    protected List<NameValueParams> getUrlParams() {
        List<NameValueParams> list = super.getUrlParams();
        list.add(new NameValueParams("code", code));
        return list;
    }

    @Override
    protected SecretCode parseJson(JSONObject jsonObject) throws JSONException {
        return new SecretCode(jsonObject);
    }

    @Override
    protected String getApiVersion() {
        return "v2";
    }

    @Override
    protected String getApiPath() {
        return "/secret-code";
    }
}
