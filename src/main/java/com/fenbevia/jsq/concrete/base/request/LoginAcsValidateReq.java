/*
 * Exchanges an access token for a Login result with a POST that needs no prior login. It sends the
 * token in a JSON body on the v1 API and parses the reply into Login. The constructor also adds a
 * LoginTask as an extra output listener next to the caller's observer.
 */
package com.fenbevia.jsq.concrete.base.request;

import androidx.annotation.NonNull;

import com.fenbevia.jsq.concrete.base.bean.Login;
import com.fenbevia.jsq.concrete.base.task.LoginTask;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.Post;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAcsValidateReq extends Post<Login>{
    public static final int ID = 40;
    private String accessToken;
    public LoginAcsValidateReq(String accessToken, OnFailSessionObserver2 loginFailLoader, OnLoadObserver2 inputListener, OnParseObserver2<? super Login> wrapperOutputListener) {
        super(ID, loginFailLoader, inputListener, wrapperOutputListener);
        // registerLoginTask is overridable and runs before accessToken is set, so an override
        // cannot rely on that field.
        registerLoginTask();
        this.accessToken = accessToken;
    }

    @NonNull
    @Override
    protected String buildBody() throws JSONException {
        JSONObject object = new JSONObject();
        // A null accessToken removes the key, giving the body {}.
        object.put("accessToken", this.accessToken);
        return object.toString();
    }

    protected void registerLoginTask() {
        addOutputListener(new LoginTask());
    }

    @Override
    protected Login parseJson(JSONObject object) throws JSONException {
        return new Login(object);
    }

    @Override
    protected String getApiPath() {
        return "/user/acs-login";
    }

    @Override
    protected String getApiVersion() {
        return "v1";
    }
}
