// Stand-in for the one-click phone sign-in SDK (com.mobile.auth.gatewayauth), which can't be had here.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One-click sign-in through the carrier. It answers as on a device with no carrier network: the
 * environment check is false and a token request fails, so the app shows its own login screen.
 */
public class PhoneNumberAuthHelper {
    private static final String CODE_NO_CARRIER_NETWORK = "-1";
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;
    private String authSDKInfo;
    private boolean loggerEnable;
    private AuthUIConfig uiConfig;
    private AuthUIControlClickListener uiClickListener;
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private final List<AuthRegisterViewConfig> viewConfigs = new ArrayList<>();

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    public boolean checkEnvAvailable() {
        return false;
    }

    public void getLoginToken(Context context, int timeoutMillis) {
        final TokenResultListener l = listener;
        if (l == null) return;
        final String ret;
        try {
            ret = new JSONObject().put("code", CODE_NO_CARRIER_NETWORK).put("msg", "no carrier network").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> l.onTokenFailed(ret));
    }

    /** No sign-in page is ever shown here, so there is none to close. */
    public void quitLoginPage() {
    }

    /** No sign-in page is ever shown here, so there is no loading state on it to hide. */
    public void hideLoginLoading() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        viewConfigs.add(config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }
}
