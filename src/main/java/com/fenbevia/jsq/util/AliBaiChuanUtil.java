/*
 * Wraps the Alibaba Baichuan trade SDK in a lazily created singleton that opens Taobao or Tmall
 * item detail pages, shop pages or plain URLs, and drives the SDK's login and logout. The default
 * open methods build show parameters and taoke parameters, then hand them to openByBizCode or
 * openByUrl, which pass everything to AlibcTrade and log the outcome. The private constructor
 * fills the shared static AlibcLogin and logging callback, so every login call goes through
 * getInstance first. webOauth is separate: it builds a web authorization URL from manifest
 * metadata and opens it in the app's own web activity.
 */
package com.fenbevia.jsq.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.fenbevia.jsq.activity.BaseWebActivity;

import java.util.HashMap;
import java.util.Map;

public class AliBaiChuanUtil {
    /**
     * Used as the back URL in getDefaultShowParams, so every default open gets this scheme.
     */
    public static final String BACK_URL = "alisdk://";

    public static final String DETAIL_PAGE_TAG = "detail";
    public static final String SHOP_PAGE_TAG = "shop";
    private static final String TAG = "AliBaiChuanUtil";

    public static final String CLIENT_TYPE_TAOBAO = "taobao";
    public static final String CLIENT_TYPE_TMALL = "tmall";

    /**
     * alibcLogin and loginCallBack are static but assigned only in the constructor, which
     * getInstance runs at most once, so all callers share one AlibcLogin and one logging callback.
     */
    private static AlibcLogin alibcLogin;
    private static volatile AliBaiChuanUtil instance = null;
    private static AliBaiChuanUtil.LoginCallBack loginCallBack = null;

    private AliBaiChuanUtil() {
        alibcLogin = AlibcLogin.getInstance();
        loginCallBack = new AliBaiChuanUtil.LoginCallBack();
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two racing threads from each building one. The volatile
     * field keeps a half-built object from being seen.
     */
    public static AliBaiChuanUtil getInstance() {
        if (instance == null) {
            synchronized (AliBaiChuanUtil.class) {
                if (instance == null) {
                    instance = new AliBaiChuanUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Maps a tag to an SDK page. Only "detail" gives a detail page; "shop" and any other tag give
     * a shop page. For example ("detail", "123") gives AlibcDetailPage("123"), while ("foo",
     * "123") gives AlibcShopPage("123"). A null bizCode makes the String switch throw
     * NullPointerException.
     */
    private AlibcBasePage initAlibcBasePage(String bizCode, String item_id) {
        AlibcBasePage alibcBasePage = null;
        switch (bizCode) {
            case DETAIL_PAGE_TAG:
                alibcBasePage = new AlibcDetailPage(item_id);
                break;
            case SHOP_PAGE_TAG:
                alibcBasePage = new AlibcShopPage(item_id);
                break;
            default:
                alibcBasePage = new AlibcShopPage(item_id);
                break;
        }
        return alibcBasePage;
    }


    public void defaultOpenByUrl(Activity activity,
                                 String url,
                                 String clientType,
                                 final String pid,
                                 final String adzoneid,
                                 final String taokeAppkey,
                                 final String sellerId) {
        // Uses an empty ttid, no WebView and an empty tracking map, with the default native show
        // params.
        openByUrl(activity, "", url, null, getDefaultShowParams(clientType),
                initAlibcTaokeParams(activity, pid, adzoneid, taokeAppkey, sellerId), new HashMap<>());

    }

    public void defaultOpenDetailByBizCode(Activity activity,
                                           String item_id,
                                           String clientType,
                                           final String pid,
                                           final String adzoneid,
                                           final String taokeAppkey,
                                           final String sellerId) {
        // item_id only builds the detail page. sellerId goes only into the taoke extraParams.
        openByBizCode(activity, initAlibcBasePage(DETAIL_PAGE_TAG, item_id),
                null, DETAIL_PAGE_TAG, getDefaultShowParams(clientType),
                initAlibcTaokeParams(activity, pid, adzoneid, taokeAppkey, sellerId), new HashMap<>());
    }

    public void defaultOpenShopByBizCode(Activity activity,
                                         String sellerId,
                                         String clientType,
                                         final String pid,
                                         final String adzoneid,
                                         final String taokeAppkey,
                                         final String sellerId1) {
        // The second parameter, sellerId, is the identifier given to AlibcShopPage. sellerId1 is
        // the value stored under "sellerId" in the taoke extraParams.
        openByBizCode(activity, initAlibcBasePage(SHOP_PAGE_TAG, sellerId),
                null, SHOP_PAGE_TAG, getDefaultShowParams(clientType),
                initAlibcTaokeParams(activity, pid, adzoneid, taokeAppkey, sellerId1),
                new HashMap<>());
    }

    public AlibcLogin getAlibcLogin() {
        return alibcLogin;
    }

    public AlibcShowParams getDefaultShowParams(String clientType) {
        // Sets a native open of the chosen client type. If the native open fails, the
        // jump-to-download failure mode applies.
        return initAlibcShowParams(OpenType.Native, clientType,
                BACK_URL, AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
    }

    public AlibcShowParams initAlibcShowParams(OpenType openType,
                                               String clientType,
                                               String backUrl,
                                               AlibcFailModeType alibcFailModeType) {
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(openType);
        alibcShowParams.setClientType(clientType);
        alibcShowParams.setBackUrl(backUrl);
        alibcShowParams.setNativeOpenFailedMode(alibcFailModeType);
        return alibcShowParams;
    }

    public AlibcTaokeParams initAlibcTaokeParams(Context context,
                                                 String pid,
                                                 String adzoneid,
                                                 String taokeAppkey,
                                                 String sellerId) {
        // Built with three empty strings; only pid and adzoneid are then set. extraParams is
        // replaced by a new map with exactly two keys. A null argument is stored as a null value,
        // since HashMap allows nulls.
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setPid(pid);
        alibcTaokeParams.setAdzoneid(adzoneid);
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", taokeAppkey);
        alibcTaokeParams.extraParams.put("sellerId", sellerId);
        return alibcTaokeParams;
    }

    public boolean isLogin() {
        // Relies on alibcLogin, which is only non-null once getInstance has run.
        return alibcLogin.isLogin();
    }

    public void login() {
        // Uses the shared LoginCallBack, which only logs. The overload taking an
        // AlibcLoginCallback lets callers react to the result.
        alibcLogin.showLogin(loginCallBack);
    }

    public void logout() {
        alibcLogin.logout(loginCallBack);
    }

    public void openByBizCode(final Activity activity,
                              AlibcBasePage alibcBasePage,
                              WebView webView,
                              String bizCode,
                              AlibcShowParams alibcShowParams,
                              AlibcTaokeParams alibcTaokeParams,
                              Map<String, String> trackParams) {
        // A new WebViewClient and WebChromeClient are created on each call. activity is final so
        // the anonymous callback can use it for the toast.
        AlibcTrade.openByBizCode(activity, alibcBasePage, webView,
                new WebViewClient(), new WebChromeClient(), bizCode,
                alibcShowParams, alibcTaokeParams, trackParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtil.e(TAG, "code=" + code + ", msg=" + msg);
                        // Only code -1 shows a toast with a fixed message. Every other failure
                        // code is only logged.
                        if (code == -1)
                            Toast.makeText(activity, "唤端失败，失败模式为none", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        LogUtil.i(TAG, "open detail page success");
                    }
                });
    }

    public void openByUrl(final Activity activity,
                          String ttid,
                          String url,
                          WebView webView,
                          AlibcShowParams alibcShowParams,
                          AlibcTaokeParams alibcTaokeParams,
                          Map<String, String> trackParams) {
        // Same flow as openByBizCode, except the caller supplies the ttid and URL and no page
        // object is built.
        AlibcTrade.openByUrl(activity, ttid, url, webView,
                new WebViewClient(), new WebChromeClient(),
                alibcShowParams, alibcTaokeParams, trackParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtil.e(TAG, "code=" + code + ", msg=" + msg);
                        // On code -1 the toast shows the SDK's own message; other codes are only
                        // logged.
                        if (code == -1)
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        LogUtil.i(TAG, "request success");
                    }
                });
    }

    public void setChannel(String key, String value) {
        // Pass-through to the SDK's static setting, so the value is global and not tied to this
        // instance.
        AlibcTradeSDK.setChannel(key, value);
    }

    public void setISVVersion(String value) {
        AlibcTradeSDK.setISVVersion(value);
    }

    public void webOauth(Context context) {
        // TAOBAO_AUTHORIZE is used as a format string with three slots, filled in order with the
        // app key, the canonical redirect URI and the literal "1212". A missing TAOBAO_APP_KEY
        // becomes "0" because of the default 0.
        String oauthUrl = MetaUtil.getString(context, "TAOBAO_AUTHORIZE");
        String format = String.format(oauthUrl, String.valueOf(MetaUtil.getInt(context, "TAOBAO_APP_KEY", 0)),
                UrlUtil.getCanonicalUrl(MetaUtil.getString(context, "TAOBAO_REDIRECT_URI")), "1212");
        // The formatted URL is opened in BaseWebActivity through its getWebIntent helper, not
        // through the SDK.
        Intent intent = BaseWebActivity.getWebIntent(context, format);
        context.startActivity(intent);
    }

    public void login(AlibcLoginCallback alibcLoginCallback) {
        alibcLogin.showLogin(alibcLoginCallback);
    }

    public void logout(AlibcLoginCallback alibcLoginCallback) {
        alibcLogin.logout(alibcLoginCallback);
    }

    /**
     * Static nested class that reads the outer static alibcLogin. It is only created in the
     * constructor, right after alibcLogin is assigned, so that field is already set when its
     * callbacks run.
     */
    private static class LoginCallBack implements AlibcLoginCallback {

        @Override
        public void onFailure(int code, String msg) {
            LogUtil.i(TAG, "code: " + code + " msg: " + msg);
        }

        @Override
        public void onSuccess(int loginResult, String openId, String userNick) {
            LogUtil.i(TAG, "loginResult: " + loginResult + " openId: " + openId + " userNick: " + userNick);
            // Logs the session object from the shared AlibcLogin after a successful login.
            LogUtil.i(TAG, "获取淘宝用户信息: " + alibcLogin.getSession());
        }
    }
}
