/*
 * Adds standard headers and session-failure handling to HTTP requests. Each instance registers
 * itself as a fail observer, so onFailSession logs every failure except 304. On a 401 it also logs
 * the user out and shows the message on the main thread. The headers carry a cached user-agent
 * string, a fresh request ID, the API version, and the token when the concrete class is annotated
 * RequireLogin.
 */
package com.fenbevia.jsq.request;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenbevia.jsq.annotation.RequireLogin;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public abstract class BaseHeadRequest<T> extends BaseHttpRequest<T> implements OnFailSessionObserver {
    /**
     * Shared by all instances and built once per process, on first use.
     */
    private static String USER_AGENT_X;

    public BaseHeadRequest() {
        registerFailObserver(this);
    }

    protected String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    protected List<NameValueParams> buildHeaders() {
        List<NameValueParams> headers = new ArrayList<>();
        headers.add(new NameValueParams("X-User-Agent", getUserAgent()));
        headers.add(new NameValueParams("Request-Id", generateRequestId()));
        headers.add(new NameValueParams("version", getApiVersion()));
        // getClass() returns the runtime subclass, so the annotation is checked on the concrete
        // request class.
        if (getClass().isAnnotationPresent(RequireLogin.class)) {
            headers.add(new NameValueParams("Authorization", AppManager.getInstance().getToken()));
        }
        return headers;
    }


    protected String getUserAgent() {
        String userAgent = USER_AGENT_X;
        if (userAgent == null) {
            // Produces a string such as
            // "ver=12;caller=app;ch=<channel>;mac=<mac>;os=<os>;platform=android".
            userAgent = String.format(Locale.CHINA, "ver=%1$d;caller=app;ch=%2$s;mac=%3$s;os=%4$s;platform=android",
                    AppManager.getInstance().getVersionCode(), AppManager.getInstance().getChannel(), AppManager.getInstance().getMacAddress(), AppManager.getInstance().getOs());
            USER_AGENT_X = userAgent;
        }
        return userAgent;
    }

    @Override
    public void onFailSession(final String message, int evenCode) {
        if (evenCode != 304)
            LogUtil.e("http_", String.format(Locale.CHINA, "session fail： %s  \ntype: %d \nurl:  %s", message, evenCode, getEssentialUrl()));
        if (evenCode == 401) {
            // Logout and Toast touch the UI, so they are posted to the main looper and run on the
            // UI thread whatever thread calls this method.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("http_", "invalid token");
                    JSQUtil.logoutToLogin();
                    Toast.makeText(AppManager.getInstance(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    protected String getApiVersion() {
        return "v1";
    }
}
