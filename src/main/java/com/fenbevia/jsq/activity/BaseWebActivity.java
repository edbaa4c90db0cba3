/*
 * Shows a web page whose URL comes from the "URL" extra and links it to native features through
 * tags stored on the WebView under resource-id keys. The back button, system back, share menu and
 * header buttons read these tags to decide what to do. Both the right text and the right icon lead
 * to onRightIconClick, which switches on the action name in the common_id tag. A local broadcast
 * carrying a WeChat auth code starts a bind request. Results for binding, sharing and orders
 * return through onParseSuccess, keyed by request ID. Full-screen video is shown by swapping the
 * WebView for a separate container.
 */
package com.fenbevia.jsq.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.bean.ShareInfo;
import com.fenbevia.jsq.concrete.base.bean.PayOrder;
import com.fenbevia.jsq.concrete.base.request.BindWxReq;
import com.fenbevia.jsq.concrete.base.request.ChallengeOrderReq;
import com.fenbevia.jsq.concrete.base.request.DieticianOrderReq;
import com.fenbevia.jsq.concrete.base.request.PlanOrderWXReq;
import com.fenbevia.jsq.concrete.base.request.VipOrderReqV4;
import com.fenbevia.jsq.concrete.main.dietary.share.SharePlanFragment;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.request.ShareIdReq;
import com.fenbevia.jsq.request.ShareInfoReq;
import com.fenbevia.jsq.util.BaseWebViewClient;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.PayUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@InitTitle(
        getRightText = R.string.common_share
)
public class BaseWebActivity extends JsInteractActivity implements OnParseObserver2<Object>, OnFailSessionObserver2, DownloadListener, View.OnClickListener
{
    /**
     * Null until initView runs. The lifecycle and back handlers use it directly, so they rely on
     * initView having run.
     */
    protected WebView webView;

    /**
     * A null or empty url still opens the activity. initView then shows a toast but still tries to
     * load it.
     */
    public static Intent getWebIntent(Context context, String url)
    {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("URL", url);
        return intent;
    }

    /**
     * May be null if the layout has no video_id view. The chrome client then skips full-screen
     * video handling.
     */
    private ViewGroup videoContainer;
    private ViewGroup.LayoutParams videoLayoutParam;

    /**
     * Each key and value is JSON-quoted, so quotes in the data cannot break the script. For
     * example, key a and value b"c become window.localStorage.setItem("a", "b\"c");. KitKat and
     * later use evaluateJavascript; older versions load a javascript: URL. A null value becomes
     * the string "null".
     */
    private void setLocalStorageItems(SimpleArrayMap<String, String> simpleArrayMap)
    {
        for (int i = 0, count = simpleArrayMap.size(); i < count; ++i)
        {
            String keyValueString = String.format(Locale.CHINA, "%1$s, %2$s",
                    JSONObject.quote(String.valueOf(simpleArrayMap.keyAt(i))),
                    JSONObject.quote(String.valueOf(simpleArrayMap.get(simpleArrayMap.keyAt(i)))));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                webView.evaluateJavascript(String.format(Locale.CHINA, "window.localStorage.setItem(%s);", keyValueString), null);
            } else
            {
                webView.loadUrl(String.format(Locale.CHINA, "javascript:localStorage.setItem(%s);", keyValueString));
            }
        }
    }

    public String getUrl()
    {
        return getIntent().getStringExtra("URL");
    }

    @JavascriptInterface
    @Override
    public String appHandler(String data)
    {
        return super.appHandler(data);
    }

    /**
     * When the common_exit tag is set, back is fully taken over and the activity does not finish
     * here. If the tag's text is empty nothing is sent, but the click is still consumed.
     */
    @Override
    protected void onBackClick(View view)
    {
        if (getWebView().getTag(R.id.common_exit) != null)
        {
            trackOperation("back");
            if (!TextUtils.isEmpty(String.valueOf(getWebView().getTag(R.id.common_exit))))
            {
                if (getWebView().getTag(R.id.common_back) != null)
                {
                    // The common_back tag must hold a JSONObject. A missing "name" or "value" key
                    // is sent as an empty string.
                    JSONObject exitParams = (JSONObject) getWebView().getTag(R.id.common_back);
                    sendH5Handler(getH5HandlerObj(String.valueOf(getWebView().getTag(R.id.common_exit)),
                            new NameValueParams(exitParams.optString("name", ""), exitParams.optString("value", ""))));
                } else
                {
                    sendH5Handler(getH5HandlerObj(String.valueOf(getWebView().getTag(R.id.common_exit))));
                }
            }
            return;
        }
        super.onBackClick(view);
    }

    @Override
    public WebView getWebView()
    {
        return webView;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        // An empty URL only produces a toast; setup and loading still go ahead.
        String canonicalUrl = getUrl();
        if (TextUtils.isEmpty(canonicalUrl))
        {
            showShortToast(getString(R.string.common_empty_url));
        }
        // The layout must be set before the lookups below. The clients are attached before the
        // first load so the first page's callbacks are caught.
        setContentView();
        webView = findViewById(R.id.common_web_view_id);
        webView.setWebViewClient(new BaseWebViewClient2());
        webView.setDownloadListener(this);
        webView.setWebChromeClient(new ProgressChromeClient());
        videoContainer = findViewById(R.id.video_id);
        videoLayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // This header map goes to the initial loadWebUrl call. The receiver registered next is
        // removed in onDestroy.
        Map<String, String> headers = JSQUtil.initJsqWebViewAndFetchHeader(webView, this);
        LogUtil.d(String.format("url : %s", canonicalUrl));
        loadWebUrl(webView, canonicalUrl, headers);
        LocalBroadcastManager.getInstance(this).registerReceiver(wxBindCodeReceiver,
                new IntentFilter("custom_wx_code"));
    }

    /**
     * A null or blank code shows a toast and sends no request. Otherwise BindWxReq reports back to
     * this activity, and success is handled in onParseSuccess under BindWxReq.ID.
     */
    private BroadcastReceiver wxBindCodeReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String code = intent.getStringExtra("custom_wx_code");
            if (code == null || TextUtils.isEmpty(code.trim()))
            {
                showShortToast("非法的微信授权code");
                return;
            }
            new BindWxReq(code, BaseWebActivity.this, BaseWebActivity.this, BaseWebActivity.this).startRequest();
        }
    };

    /**
     * Subclasses can override this to change how the first URL is loaded.
     */
    protected void loadWebUrl(WebView webView, String url, Map<String, String> headers)
    {
        webView.loadUrl(url, headers);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from onPageFinished for every page that finishes loading. It is empty here, so
     * subclasses use it to inject script.
     */
    public void onLoadJavaScript(WebView webView)
    {

    }

    @Override
    public void onBackPressed()
    {
        // The tag must hold a Boolean. When it is true the page receives "pageIsGoingToClose" and
        // closing is left to the page. Otherwise back walks the WebView history and only then
        // falls back to closing the activity.
        if (getWebView().getTag(R.id.common_intercept_back) != null && (Boolean) getWebView().getTag(R.id.common_intercept_back))
        {
            sendH5Handler(getH5HandlerObj("pageIsGoingToClose"));
            return;
        }
        if (webView.canGoBack())
        {
            webView.goBack();
        } else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The header was set up in super.onCreate, including the right text from the InitTitle
        // annotation. This then swaps the back icon for a close icon and hides that right text
        // again.
        super.onCreate(savedInstanceState);
        setBackIconDrawable(ContextCompat.getDrawable(this, R.drawable.ic_close_btn));
        setRightTextVisible(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean myResult = super.onCreateOptionsMenu(menu);
        if (menu != null)
        {
            // The share menu item is hidden whenever it exists. Sharing happens through the header
            // button instead.
            MenuItem menuItem = menu.findItem(R.id.common_share);
            if (menuItem != null)
            {
                menuItem.setVisible(false);
            }
        }
        return myResult;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxBindCodeReceiver);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        // Downloads are handed to whatever app handles ACTION_VIEW for the URL. If none does,
        // the download is skipped.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try
        {
            startActivity(intent);
        } catch (ActivityNotFoundException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * For share, a non-empty common_share tag is required, or the method returns false. A
     * non-empty common_id tag picks ShareIdReq, otherwise ShareInfoReq is used. Every other item
     * returns true and super's result is ignored.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        super.onOptionsItemSelected(item);
        switch (item.getItemId())
        {
            case R.id.common_share:
                Object objShare = getWebView().getTag(R.id.common_share);
                String shareId;
                String shareInfo = objShare == null ? "" : objShare.toString();
                if (TextUtils.isEmpty(shareInfo))
                {
                    return false;
                }

                // This is the same common_id tag that onRightIconClick reads as an action name, so
                // one value serves both purposes.
                Object objId = getWebView().getTag(R.id.common_id);
                shareId = objId == null ? "" : objId.toString();

                if (!shareId.equals(""))
                {
                    new ShareIdReq(shareId, shareInfo, this, this, this).startRequest();
                }
                else
                {
                    new ShareInfoReq(shareInfo, this, this, this).startRequest();
                }

                return true;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onParseSuccess(Object response, int requestCode, MultiLoader<?> loader)
    {
        super.onParseSuccess(response, requestCode, loader);
        switch (requestCode)
        {
            case BindWxReq.ID:
                trackOperation("bind_wechat_success");
                showShortToast("绑定成功");
                // Sets the stored register status to 3 for the current user, then reloads so the
                // page reflects the binding.
                new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid()).setRegisterStatus(3);
                getWebView().reload(); //绑定完成后刷新页面
                break;
            case ShareInfoReq.ID:
                // A null share response is ignored. Each order request's response is cast to
                // PayOrder and passed to the matching PayUtil purchase call.
                ShareInfo shareInfo = (ShareInfo) response;
                if (shareInfo == null)
                {
                    return;
                }
                shareRemoteImage(shareInfo.getPlatformValue(), shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getImage());
                break;
            case PlanOrderWXReq.ID:
                PayUtil.buyPlan((PayOrder) response);
                break;
            case VipOrderReqV4.ID:
                PayUtil.buyVip((PayOrder) response);
                break;
            case DieticianOrderReq.ID:
                PayUtil.buyDietician((PayOrder) response);
                break;
            case ChallengeOrderReq.ID:
                PayUtil.buyChallenge((PayOrder) response);
                break;
            default:;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Forwards the pause so the WebView's own paused state matches the activity. onResume does
        // the reverse.
        webView.onPause();
    }

    /**
     * The right text has no action of its own; it reuses the icon's action.
     */
    @Override
    protected void onRightTextClick(View view)
    {
        onRightIconClick(view);
    }

    @Override
    protected void onRightIconClick(View view)
    {
        // No tag, or an unknown action name, makes the click do nothing.
        Object objName = getWebView().getTag(R.id.common_id);
        String actionName = objName == null ? "" : objName.toString();
        switch (actionName)
        {
            case "showShareFragment":
                try
                {
                    Object objShare = getWebView().getTag(R.id.common_share);
                    String shareInfo = objShare == null ? "" : objShare.toString();
                    if (TextUtils.isEmpty(shareInfo))
                    {
                        return;
                    }

                    // The share tag must be JSON text. If parsing fails, the error is printed and
                    // no share sheet appears; missing keys become empty strings.
                    JSONObject json = new JSONObject(shareInfo);
                    SharePlanFragment.newIntent(json.optString("title"), json.optString("content"),
                            json.optString("url"), json.optString("image"), json.optString("imageUrl"),
                            json.optString("shareType"), json.optString("shareId"))
                            .show(getSupportFragmentManager(), "");
                } catch (JSONException ex)
                {
                    ex.printStackTrace();
                }
                break;
            case "h5Callback":
                sendH5Handler(getH5HandlerObj("clickShareBtnCallback"));
                break;
            case "openNativePage":
                // The common_result tag must hold a JSONObject when this action is used.
                JSONObject result = (JSONObject) getWebView().getTag(R.id.common_result);
                if (result != null)
                {
                    openNativePage(result);
                }
                break;
            case "openWebPage":
                String path = (String) getWebView().getTag(R.id.common_path);
                if (!TextUtils.isEmpty(path))
                {
                    // The stored path is turned into a full URL and opened in a new
                    // BaseWebActivity.
                    startActivity(getWebIntent(view.getContext(), UrlUtil.getCanonicalUrl(path)));
                }
                break;
            case "shareWXMiniProgram":
                // With no wx tag nothing is sent. Missing keys fall back to "", false and 0
                // through the opt getters.
                JSONObject wxShareParams = (JSONObject) getWebView().getTag(R.id.wx);
                if (wxShareParams == null)
                {
                    break;
                }
                WXMiniProgramUtil.getInstance().sendReq(
                        wxShareParams.optString("webpageUrl"),
                        wxShareParams.optString("userName"),
                        wxShareParams.optString("path"),
                        wxShareParams.optString("hdImageDataBase64"),
                        wxShareParams.optBoolean("withShareTicket"),
                        wxShareParams.optInt("miniprogramType"),
                        wxShareParams.optString("title"),
                        wxShareParams.optString("description"));
                break;
            default:;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        webView.onResume();
    }

    /**
     * Subclasses may replace the layout, but it must contain common_web_view_id because initView
     * uses that view right after this call.
     */
    public void setContentView()
    {
        setContentView(R.layout.common_web_layout);
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * Handles full-screen video by hiding the WebView and placing the video view in
     * videoContainer. It keeps the view and callback so hiding can undo both.
     */
    protected class ProgressChromeClient extends UpLoadWebActivity.ImageChooserWebChromeClient
    {
        private View view;
        private WebChromeClient.CustomViewCallback callback;

        @Override
        public void onHideCustomView()
        {
            super.onHideCustomView();
            if (videoContainer == null)
            {
                return;
            }
            webView.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            if (view != null)
            {
                videoContainer.removeView(view);
            }
            if (callback != null)
            {
                callback.onCustomViewHidden();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {

        }

        /**
         * Shows the page title in the header. An empty title is skipped, so the header keeps its
         * previous text.
         */
        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(title))
            {
                return;
            }
            setTitleText(title);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback)
        {
            super.onShowCustomView(view, customViewCallback);
            if (videoContainer == null)
            {
                return;
            }
            this.view = view;
            this.callback = customViewCallback;
            webView.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            videoContainer.addView(view, videoLayoutParam);
        }
    }

    /**
     * Calls onLoadJavaScript each time a page finishes loading.
     */
    private class BaseWebViewClient2 extends BaseWebViewClient
    {
        @SuppressLint("AddJavascriptInterface")
        @Override
        public void onPageFinished(WebView view, String url)
        {
            onLoadJavaScript(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {

        }
    }
}
