/*
 * Bridges a web page and native screens: the page calls appHandler with a JSON string naming a
 * method and its params, and reflection dispatches it to a public method annotated @JsInterface
 * that takes one JSONObject. Bridge calls arrive on a WebView background thread, so most handlers
 * post their UI work through getWebView().post or another main-thread handler. Results and events
 * go back to the page through sendH5Handler, which wraps a method name and string params into JSON
 * and runs window.h5Handler('...') in the page. Payment outcomes arrive as local broadcasts on
 * payReceiver, which is registered in onCreate and unregistered in onDestroy, and are forwarded
 * the same way. The image download path runs downLoadNetWorkImage, then InitNetWorkImage, then
 * onDownload, then updateAlbum, passing the saved file through the savePath and fileName fields.
 */
package com.fenbevia.jsq.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.JsInterface;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.app.Server;
import com.fenbevia.jsq.bean.NameValueParams;
import com.fenbevia.jsq.concrete.base.bean.PayOrder;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.concrete.base.request.ChallengeOrderReq;
import com.fenbevia.jsq.concrete.base.request.DieticianOrderReq;
import com.fenbevia.jsq.concrete.base.request.PlanOrderWXReq;
import com.fenbevia.jsq.concrete.base.request.ShareNotifierReq;
import com.fenbevia.jsq.concrete.base.request.VipOrderReqV4;
import com.fenbevia.jsq.concrete.entrance.login.wx.SendAuthReq;
import com.fenbevia.jsq.concrete.main.dietary.PlanDetailActivity;
import com.fenbevia.jsq.concrete.main.shop.ShopActivity;
import com.fenbevia.jsq.concrete.main.vip.RecipeDetailsGBHGActivity;
import com.fenbevia.jsq.concrete.main.vip.RecipeDetailsGIActivity;
import com.fenbevia.jsq.concrete.main.vip.RecipeDetailsYSTActivity;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.main.vip.product.ProductFragment;
import com.fenbevia.jsq.concrete.mine.SendActivateCodeActivity;
import com.fenbevia.jsq.concrete.mine.ShareAppFragment;
import com.fenbevia.jsq.concrete.mine.ShareRewardWXQRCodeFragment;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.util.AliBaiChuanUtil;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.DensityUtil;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.MD5;
import com.fenbevia.jsq.util.PayUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.util.WXMiniProgramUtil;
import com.fenbevia.jsq.widget.DottedProgressBar;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public abstract class JsInteractActivity extends UpLoadCompactActivity {
    private static final int SAVE_REQUEST_CODE = 1089;
    /**
     * Both fields hold the full path of the last saved share image. onDownload sets them just
     * before calling updateAlbum, which does nothing while either one is empty.
     */
    private String savePath;
    private String fileName;

    /**
     * Turns payment broadcasts into page callbacks in two shapes. Each "sdk_*_pay" action carries
     * a code and desc, which are forwarded as errCode and errStr. Each "final_*_payed" action
     * carries an orderNo, which is forwarded as orderNo.
     */
    private final BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing is sent once the activity is finishing, because its WebView is on the way
            // out.
            if (isFinishing()) {
                return;
            }
            // A null action is mapped to "" because switching on a null String throws
            // NullPointerException. The "" then falls through to default and is ignored.
            switch (intent.getAction() == null ? "" : intent.getAction()) {
                case "sdk_vip_pay":
                    // -2 stands in when the sender put no "code" extra. A desc that is null
                    // reaches the page as "".
                    int errCode = intent.getIntExtra("code", -2);
                    String errStr = intent.getStringExtra("desc");
                    // Example: code 0 with a null desc sends
                    // {"method":"buyVipCallback","params":{"errCode":"0","errStr":""}} to
                    // h5Handler.
                    sendH5Handler(getH5HandlerObj("buyVipCallback",
                            new NameValueParams("errCode", String.valueOf(errCode)),
                            new NameValueParams("errStr", errStr == null ? "" : errStr)));
                    break;
                case "final_vip_payed":
                    // String.valueOf turns a missing orderNo into the text "null" rather than
                    // leaving the key out.
                    String vipOrderNo = intent.getStringExtra("orderNo");
                    sendH5Handler(getH5HandlerObj("vipPaidAction",
                            new NameValueParams("orderNo", String.valueOf(vipOrderNo))));
                    break;
                case "sdk_dietician_pay":
                    int dieticianCode = intent.getIntExtra("code", -2);
                    String dieticianDesc = intent.getStringExtra("desc");
                    sendH5Handler(getH5HandlerObj("buyDieticianCallback",
                            new NameValueParams("errCode", String.valueOf(dieticianCode)),
                            new NameValueParams("errStr", dieticianDesc == null ? "" : dieticianDesc)));
                    break;
                case "final_dietician_payed":
                    String dieticianOrderNo = intent.getStringExtra("orderNo");
                    sendH5Handler(getH5HandlerObj("dieticianPaidAction",
                            new NameValueParams("orderNo", String.valueOf(dieticianOrderNo))));
                    break;
                case "sdk_challenge_pay":
                    int challengeCode = intent.getIntExtra("code", -2);
                    String challengeDesc = intent.getStringExtra("desc");
                    sendH5Handler(getH5HandlerObj("buyChallengeCallback",
                            new NameValueParams("errCode", String.valueOf(challengeCode)),
                            new NameValueParams("errStr", challengeDesc == null ? "" : challengeDesc)));
                    break;
                case "final_challenge_payed":
                    String challengeOrderNo = intent.getStringExtra("orderNo");
                    sendH5Handler(getH5HandlerObj("challengePaidAction",
                            new NameValueParams("orderNo", String.valueOf(challengeOrderNo))));
                    break;
                case "sdk_plan_pay":
                    int planCode = intent.getIntExtra("code", -2);
                    String planDesc = intent.getStringExtra("desc");
                    sendH5Handler(getH5HandlerObj("buyPlanCallback",
                            new NameValueParams("errCode", String.valueOf(planCode)),
                            new NameValueParams("errStr", planDesc == null ? "" : planDesc)));
                    break;
                case "final_plan_payed":
                    String planOrderNo = intent.getStringExtra("orderNo");
                    sendH5Handler(getH5HandlerObj("planPaidAction",
                            new NameValueParams("orderNo", String.valueOf(planOrderNo))));
                    break;
                case "final_h5_commodity_payed":
                    String h5CommodityOrderNo = intent.getStringExtra("orderNo");
                    sendH5Handler(getH5HandlerObj("h5CommodityPaidAction",
                            new NameValueParams("orderNo", String.valueOf(h5CommodityOrderNo))));
                    break;
                case "sdk_h5_commodity_pay":
                    int h5CommodityCode = intent.getIntExtra("code", -2);
                    String h5CommodityDesc = intent.getStringExtra("desc");
                    sendH5Handler(getH5HandlerObj("buyH5CommodityCallback",
                            new NameValueParams("errCode", String.valueOf(h5CommodityCode)),
                            new NameValueParams("errStr", h5CommodityDesc == null ? "" : h5CommodityDesc)));
                    break;
                // Actions not listed above are ignored. Only actions added to the filter in
                // onCreate can arrive here.
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        // This filter must name every action the switch in payReceiver handles. An action left off
        // the filter never reaches onReceive.
        IntentFilter intentFilter = new IntentFilter("sdk_vip_pay");
        intentFilter.addAction("final_vip_payed");
        intentFilter.addAction("sdk_dietician_pay");
        intentFilter.addAction("final_dietician_payed");
        intentFilter.addAction("sdk_challenge_pay");
        intentFilter.addAction("final_challenge_payed");
        intentFilter.addAction("sdk_plan_pay");
        intentFilter.addAction("final_plan_payed");
        intentFilter.addAction("final_h5_commodity_payed");
        intentFilter.addAction("sdk_h5_commodity_pay");
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver never outlives the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver);
    }

    @PermissionAnnotation(requestCode = SAVE_REQUEST_CODE)
    public void updateAlbum() throws PermissionMissingException {
        // Guards against being called before onDownload has stored a file.
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(fileName)) {
            return;
        }
        // If the permission is not granted, this throws PermissionMissingException. The gallery
        // update and the success callback then never run, and onDownload reports state -1 to the
        // page instead.
        checkAndRequestPermission(SAVE_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppUtil.notifyGalleryUpdateFile(savePath, fileName);
        // State "1" tells the page the image is now in the gallery.
        sendH5Handler(getH5HandlerObj("downLoadImageCallBack",
                new NameValueParams("state", "1")));
    }

    @JsInterface
    public void openPlanDetailActivity(JSONObject params) {
        // optString gives "" and optInt gives 0 for missing keys, so absent fields reach
        // PlanDetailActivity as empty or zero values.
        String name = params.optString("name");
        String id = params.optString("id");
        String systemPlanId = params.optString("system_plan_id");
        String start = params.optString("start");
        int planPage = params.optInt("plan_page");
        int progress = params.optInt("progress");
        int max = params.optInt("max");
        String history = params.optString("history");
        int ifTime = params.optInt("ifTime");
        // Unlike most flags in this class, isNeedVip defaults to true when the page leaves it out.
        boolean isNeedVip = params.optBoolean("isNeedVip", true);
        // start must match yyyy-MM-dd. A missing or malformed start makes LocalDate.parse throw a
        // RuntimeException, which appHandler catches, so no screen opens.
        final Intent intent = PlanDetailActivity.newDetailIntent(getWebView().getContext(), name, id, systemPlanId,
                LocalDate.parse(start, DateTimeFormatter.ofPattern("yyyy-MM-dd")), planPage, progress, max, history, ifTime, isNeedVip);
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        });
    }

    @JsInterface
    public void h5IfNeedInterceptBackButton(JSONObject jsonObject) {
        // The flag is stored as a WebView tag under common_intercept_back and defaults to false
        // when "ifNeed" is missing.
        boolean isNeedIntercept = jsonObject.optBoolean("ifNeed", false);
        getWebView().setTag(R.id.common_intercept_back, isNeedIntercept);
    }

    @JsInterface
    public void goApp(JSONObject jsonObject) {
        // Only "appstore", "wechat" and "weibo" do anything. Any other name, including the ""
        // default, falls through the switch silently.
        String value = jsonObject.optString("appName", "");
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                switch (value) {
                    case "appstore":
                        // The store page is opened for this app's own package name.
                        AppUtil.gotoAppStore(JsInteractActivity.this, getAppManager().getPackageName());
                        break;
                    case "wechat":
                        AppUtil.gotoWechat(JsInteractActivity.this);
                        break;
                    case "weibo":
                        AppUtil.gotoWeibo(JsInteractActivity.this);
                        break;
                }
            }
        });
    }

    // Dispatches a call from the page to the @JsInterface method named in the JSON
    @JavascriptInterface
    @SuppressWarnings("unchecked")
    public String appHandler(String content) {
        try {
            // getClass() returns the runtime subclass, so @JsInterface methods declared in
            // subclasses can be reached as well.
            Class clazz = getClass();
            JSONObject rootJsonObj = new JSONObject(content);
            // A missing "method" becomes "". getMethod then throws NoSuchMethodException, which is
            // caught below, and the page gets "".
            String method = rootJsonObj.optString("method", "");
            JSONObject params = rootJsonObj.optJSONObject("params");
            // Handlers always receive a non-null params object, so they can call opt* without
            // their own null check.
            if (null == params) {
                params = new JSONObject();
            }
            // getMethod finds only public methods, including inherited ones, whose single
            // parameter is exactly JSONObject. Overloads with other signatures are not matched.
            Method targetMethod = clazz.getMethod(method, JSONObject.class);
            // A public method without the annotation is never invoked, and the call returns "".
            if (targetMethod.isAnnotationPresent(JsInterface.class)) {
                Object result = targetMethod.invoke(this, params);
                // A void handler yields null from invoke, so the result is "". A handler returning
                // a value yields its toString, for example 5 becomes "5".
                return result == null || targetMethod.getReturnType() == void.class ? "" : result.toString();
            }
        } catch (JSONException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | RuntimeException e) {
            // An exception thrown inside a handler arrives wrapped in InvocationTargetException
            // and is logged here as well, so the page always gets a string and never an exception.
            e.printStackTrace();
        }
        return "";
    }

    @JsInterface
    public void bandingWX(JSONObject params) {
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                UserInfoCfg cfg = new UserInfoCfg(AppManager.getInstance(), AppManager.getInstance().getUid());
                // With a registration status of 2 or 3, no authorization request is sent.
                if (cfg.getRegisterStatus() == 2 || cfg.getRegisterStatus() == 3) {
                    return;
                }
                // The share SDK's WEIXIN handler is cast to UMWXHandler so its API object can send
                // the SendAuthReq.
                UMWXHandler wxHandler = (UMWXHandler) UMShareAPI.get(JsInteractActivity.this).getHandler(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);
                wxHandler.getWXApi().sendReq(new SendAuthReq());
            }
        });
    }

    @JsInterface
    public void share(final JSONObject params) {
        // scene defaults to 0, which matches neither case in onResult, and platform defaults to
        // 16.
        final int shareScene = params.optInt("scene", 0);
        final int targetPlatform = params.optInt("platform", 16);
        final String title = params.optString("title", "");
        final String content = params.optString("content", "");
        final String urlStr = params.optString("url", "");
        final String imgBase64OrRid = params.optString("image", "");
        final String imageUrl = params.optString("imageUrl", "");
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                // Of the listener's callbacks, only onResult has a body. Start, error and cancel
                // do nothing.
                JsInteractActivity.this.downloadAndShare(targetPlatform, title, content, urlStr, imageUrl, new UMShareListener() {
                    @Override
                    public void onStart(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
                        // Only a successful share reports back. Scene 10 sends notifier type 2 for
                        // WEIXIN and 3 otherwise. Scene 11 sends 0 for WEIXIN and 1 otherwise. Any
                        // other scene sends nothing.
                        switch (shareScene) {
                            case 10:
                                new ShareNotifierReq(share_media == com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN ? 2 : 3).startThreadRequest();
                                break;
                            case 11:
                                new ShareNotifierReq(share_media == com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN ? 0 : 1).startThreadRequest();
                                break;
                        }
                    }

                    @Override
                    public void onError(com.umeng.socialize.bean.SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
                    }
                });
            }
        });
    }

    @JsInterface
    public void showShareAppWindow(JSONObject params) {
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                ShareAppFragment fragment = new ShareAppFragment();
                fragment.show(getSupportFragmentManager(), null);
            }
        });
    }

    @JsInterface
    public void callNewNativePageForUrl(JSONObject params) {
        String urlStr = params.optString("urlStr", "");
        // The URL is canonicalised by UrlUtil before it is opened in a new BaseWebActivity. A
        // missing urlStr passes "".
        startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl(urlStr)));
    }

    @JsInterface
    public void setNavigationBtn(final JSONObject params) {
        final String callBack = params.optString("callBack", "");
        final JSONObject callBackParams = params.optJSONObject("callBackParams");
        final boolean isCloseIco = params.optBoolean("isCloseIco", false);
        // The exit callback name and its params are stored as WebView tags right away, so they are
        // set even when isCloseIco is false and nothing is posted.
        getWebView().setTag(R.id.common_exit, callBack);
        getWebView().setTag(R.id.common_back, callBackParams);
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                // Only a true isCloseIco swaps the back icon for the close icon.
                if (isCloseIco) {
                    setBackIconDrawable(getResources().getDrawable(R.drawable.ico_close_detail_nav2));
                }
            }
        });
    }

    @JsInterface
    public void newUserCompleteJoinWXGroup(JSONObject params) {
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                // Marks the VIP trial finished for the current uid before closing this screen.
                new UserInfoCfg(getAppManager(), getAppManager().getUid()).setVipTrialFinish();
                finish();
            }
        });
    }

    @JsInterface
    public void showShareButton(final JSONObject params) {
        // Params are read and the tags are set on a new worker thread. The view changes then hop
        // to the UI thread through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = params.optString("text", "");
                final String id = params.optString("id", "");
                final String shareType = params.optString("activitykey", "");
                final String imageBase64 = params.optString("imagebase64", "");
                final JSONObject openNativePage = params.optJSONObject("opennativepage");
                final JSONObject wxminiProgram = params.optJSONObject("wxmini");
                final String url = params.optString("url", "");
                // Five page values are stored as WebView tags under fixed ids. An absent object
                // (opennativepage or wxmini) is stored as null.
                getWebView().setTag(R.id.common_share, shareType);
                getWebView().setTag(R.id.common_id, id);
                getWebView().setTag(R.id.common_result, openNativePage);
                getWebView().setTag(R.id.common_path, url);
                getWebView().setTag(R.id.wx, wxminiProgram);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty text shows a text button and ignores any image. Otherwise an
                        // icon is shown: the page's image when one is given, else the default
                        // share icon.
                        if (TextUtils.isEmpty(text)) {
                            if (!TextUtils.isEmpty(imageBase64)) {
                                try {
                                    // Base64.decode throws IllegalArgumentException on bad input.
                                    // The catch then falls back to the default share icon.
                                    byte[] imageBytes = Base64.decode(imageBase64, Base64.DEFAULT);
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                    setRightIconBitmap(bitmap);
                                } catch (Exception e) {
                                    LogUtil.e(e.getMessage());
                                    setRightIconDrawable(getAppManager().getResources().getDrawable(R.drawable.ico_share_detail_nav));
                                }
                            } else {
                                setRightIconDrawable(getAppManager().getResources().getDrawable(R.drawable.ico_share_detail_nav));
                            }
                            setRightIconVisible(true);
                        } else {
                            setRightText(text);
                            setRightTextVisible(true);
                        }
                    }
                });
            }
        }).start();
    }

    @JsInterface
    public void hideShareButton(JSONObject jsonObject) {
        // Both the text and the icon are hidden. The casts require the WebView to have been
        // created with this activity as its context.
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                ((JsInteractActivity) getWebView().getContext()).setRightTextVisible(false);
                ((JsInteractActivity) getWebView().getContext()).setRightIconVisible(false);
            }
        });
    }

    @JsInterface
    public void getToken(JSONObject params) {
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                // Only a page from the app's own server (https on the SERVER_PATH host) gets the token
                Uri pageUri = Uri.parse(String.valueOf(getWebView().getUrl()));
                // String.valueOf turns a null page URL into "null", which fails the scheme test.
                // getEncodedAuthority includes any port, so a URL with an explicit port matches
                // only if Server.getHost() includes the same port.
                if ("https".equals(pageUri.getScheme()) && Server.getHost().equals(pageUri.getEncodedAuthority())) {
                    sendH5Handler(getH5HandlerObj("getTokenCallback", new NameValueParams("token", getAppManager().getToken())));
                }
            }
        });
    }

    @JsInterface
    public void close(JSONObject jsonObject) {
        // The activity is finished directly from the bridge call, without a post.
        finish();
    }

    @JsInterface
    public void initTitleProgressBar(JSONObject jsonObject) {
        final int progress = jsonObject.optInt("progress", 0);
        final int max = jsonObject.optInt("max", 0);
        // Defaults are progress 0, max 0 and width 250. The width is in dp, is read as a double
        // and narrowed to float through BigDecimal, then converted to pixels in initProgressBar.
        final float width = BigDecimal.valueOf(jsonObject.optDouble("width", 250F)).floatValue();
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                initProgressBar(progress, max, width);
            }
        });
    }

    /**
     * Adds a DottedProgressBar, centred horizontally, to the first child of the appbar and hides
     * the header title. That first child must be a RelativeLayout or the cast throws. Each call
     * adds one more bar.
     */
    private void initProgressBar(int progress, int max, float width) {
        DottedProgressBar progressBar = new DottedProgressBar(this);
        progressBar.setData(progress, max);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(JsInteractActivity.this, width), ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressBar.setLayoutParams(params);
        RelativeLayout pv = (RelativeLayout) ((ViewGroup) findViewById(R.id.appbar)).getChildAt(0);
        pv.addView(progressBar);
        findViewById(R.id.common_header_title).setVisibility(View.GONE);
    }

    @JsInterface
    public void updataMineMessage(JSONObject jsonObject) {
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                // Sends the "updata_message" local broadcast to whatever listens inside the app.
                LocalBroadcastManager.getInstance(getWebView().getContext()).sendBroadcast(new Intent("updata_message"));
            }
        });
    }

    @JsInterface
    public void openShopWindow(JSONObject jsonObject) {
        final ArrayList<Product> shopWindows = new ArrayList<>();
        JSONArray products = jsonObject.optJSONArray("shopWindows");
        try {
            // Items are parsed in order. A JSONException at one index ends the loop and keeps the
            // earlier items. Example: with three entries where the second is not an object, only
            // the first is shown.
            for (int i = 0; i < products.length(); i++) {
                shopWindows.add(new Product(products.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no parsed products, no fragment is shown.
        if (shopWindows.size() > 0) {
            getWebView().post(new Runnable() {
                @Override
                public void run() {
                    ProductFragment fragment = new ProductFragment();
                    Bundle args = new Bundle();
                    // Product has to be Parcelable for putParcelableArrayList to accept the list.
                    args.putParcelableArrayList("data", shopWindows);
                    fragment.setArguments(args);
                    fragment.show(getSupportFragmentManager(), "");
                }
            });
        }
    }

    @JsInterface
    public void showShareRewardQRFragment(JSONObject jsonObject) {
        final String number = jsonObject.optString("number", "");
        final String price = jsonObject.optString("price", "");
        final String wxqrcode = jsonObject.optString("wxqrcode", "");
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                ShareRewardWXQRCodeFragment fragment = new ShareRewardWXQRCodeFragment();
                Bundle args = new Bundle();
                // The page's "price" is passed under the key "money" and "wxqrcode" under
                // "QRCode", since the fragment reads those keys.
                args.putString("money", price);
                args.putString("number", number);
                args.putString("QRCode", wxqrcode);
                fragment.setArguments(args);
                fragment.show(getSupportFragmentManager(), "");
            }
        });
    }

    @JsInterface
    public void buyVip(final JSONObject jsonObject) {
        final String vipLevel = jsonObject.optString("vipLevel", "");
        final String autoRenewal = jsonObject.optString("autoRenewal", "");
        final String from = jsonObject.optString("from", "");
        final String systemPlanId = jsonObject.optString("systemPlanId", "");
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                new VipOrderReqV4(vipLevel, autoRenewal, from, systemPlanId, JsInteractActivity.this, JsInteractActivity.this, JsInteractActivity.this).startRequest();
            }
        });
    }

    @JsInterface
    public void buyDietician(final JSONObject jsonObject) {
        // autoRenewal is read here as an int defaulting to 0, while buyVip reads it as a string.
        int autoRenewal = jsonObject.optInt("autoRenewal", 0);
        String from = jsonObject.optString("from", "");
        String id = jsonObject.optString("id", "");
        String systemPlanId = jsonObject.optString("systemPlanId", "");
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                new DieticianOrderReq(autoRenewal, from, id, systemPlanId, JsInteractActivity.this).startRequest();
            }
        });
    }

    @JsInterface
    public void buyH5Commodity(final JSONObject jsonObject) {
        JSONObject order = jsonObject.optJSONObject("order");
        // Without an "order" object nothing happens. The check also means requireNonNull below
        // cannot throw.
        if (order == null) {
            return;
        }
        PayOrder payOrder = new PayOrder(Objects.requireNonNull(jsonObject.optJSONObject("order")));
        // PayOrder is built on the bridge thread, and only the payment call is posted.
        getWebView().post(() -> PayUtil.buyH5Commodity(payOrder));
    }

    @JsInterface
    public void buyChallenge(final JSONObject jsonObject) {
        final String code = jsonObject.optString("code", "");
        final boolean ifUseFreeTicket = jsonObject.optBoolean("ifUseFreeTicket", false);
        final String ticketId = jsonObject.optString("ticketId", "");
        final String systemPlanId = jsonObject.optString("systemPlanId", "");
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                new ChallengeOrderReq(code, ifUseFreeTicket, ticketId, systemPlanId, JsInteractActivity.this).startRequest();
            }
        });
    }

    @JsInterface
    public void buyPlan(final JSONObject jsonObject) {
        final String experienceId = jsonObject.optString("experienceId", "");
        final String planOrderFrom = jsonObject.optString("planOrderFrom", "");
        final String systemPlanId = jsonObject.optString("systemPlanId", "");
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                new PlanOrderWXReq(experienceId, planOrderFrom, systemPlanId, JsInteractActivity.this).startRequest();
            }
        });
    }

    @JsInterface
    public void activateVip(final JSONObject jsonObject) {
        // Started directly from the bridge thread, without a post. Params are not read.
        startActivity(new Intent(this, SendActivateCodeActivity.class));
    }

    @JsInterface
    public void checkCurrentUserNotificationSettings(JSONObject params) {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Reports the stored "switch" value from the "uPush" preferences. It is 2 when nothing was
        // ever written, and requestRegisterUMessageRemoteNotifications writes 2 on enable and 1 on
        // disable.
        sendH5Handler(getH5HandlerObj("checkCurrentUserNotificationSettingsCallback", new NameValueParams("status", String.valueOf(getSharedPreferences("uPush", Context.MODE_PRIVATE).getInt("switch", 2)))));
    }

    @JsInterface
    public void requestRegisterUMessageRemoteNotifications(JSONObject params) {
        // hiddenTips defaults to true. True enables push and false disables it.
        final boolean hiddenTips = params.optBoolean("hiddenTips", true);
        // Posts through a main-looper Handler rather than the WebView, with the same effect of
        // running on the UI thread.
        Handler mHandler = new Handler(getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                PushAgent mPushAgent = PushAgent.getInstance(JsInteractActivity.this);
                if (hiddenTips) {
                    mPushAgent.enable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            // Both the preference and the page callback are written only on
                            // success. Both onFailure bodies are empty, so on failure the page
                            // gets no callback.
                            getSharedPreferences("uPush", Context.MODE_PRIVATE).edit().putInt("switch", 2).apply();
                            sendH5Handler(getH5HandlerObj("requestRegisterUMessageRemoteNotificationsCallback", new NameValueParams("granted", String.valueOf(true))));
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                        }
                    });
                } else {
                    mPushAgent.disable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            getSharedPreferences("uPush", Context.MODE_PRIVATE).edit().putInt("switch", 1).apply();
                            sendH5Handler(getH5HandlerObj("requestRegisterUMessageRemoteNotificationsCallback", new NameValueParams("granted", String.valueOf(false))));
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                        }
                    });
                }
            }
        });
    }

    @JsInterface
    public void downLoadNetWorkImage(final JSONObject params) {
        final String imgUrl = params.optString("url", "");
        // With an empty url, the call returns without any callback to the page.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                // Each download runs on a new cached thread pool.
                new InitNetWorkImage(JsInteractActivity.this, imgUrl).executeOnExecutor(Executors.newCachedThreadPool());
            }
        });
    }

    @JsInterface
    public void openCookbookPlanDetailPage(final JSONObject params) {
        final int id = params.optInt("id");
        // Id 1, 2 or 3 opens the matching recipe detail screen. Any other id, including 0 for a
        // missing id, does nothing.
        switch (id) {
            case 1:
                startActivity(new Intent(this, RecipeDetailsGIActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, RecipeDetailsGBHGActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, RecipeDetailsYSTActivity.class));
                break;
        }
    }

    @JsInterface
    public void add2Clipboard(final JSONObject params) {
        final String content = params.optString("content", "");
        final String tips = params.optString("tips", "");
        // Empty content is reported to the page at once with state -1, and the clipboard is left
        // unchanged.
        if (TextUtils.isEmpty(content)) {
            sendH5Handler(getH5HandlerObj("clipboardCallback", new NameValueParams("state", "-1")));
        } else {
            getWebView().post(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("Label", content);
                    myClipboard.setPrimaryClip(myClip);
                    // The page's tips text is shown when given, otherwise the built-in toast text
                    // is used.
                    showShortToast(TextUtils.isEmpty(tips) ? "已复制到剪切板" : tips);
                    // State "1" is sent only after the clip is set.
                    sendH5Handler(getH5HandlerObj("clipboardCallback", new NameValueParams("state", "1")));
                }
            });
        }
    }

    @JsInterface
    public void shareWXMiniProgram(JSONObject jsonObject) {
        final String webpageUrl = jsonObject.optString("webpageUrl", "");
        final String userName = jsonObject.optString("userName", "");
        final String path = jsonObject.optString("path", "");
        final String hdImageDataBase64 = jsonObject.optString("hdImageDataBase64", "");
        final boolean withShareTicket = jsonObject.optBoolean("withShareTicket", false);
        final int miniprogramType = jsonObject.optInt("miniprogramType", 0);
        final String title = jsonObject.optString("title", "");
        final String description = jsonObject.optString("description", "");
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                // Every page field, with its default for missing keys, goes to WXMiniProgramUtil
                // unchanged.
                WXMiniProgramUtil.getInstance().sendReq(webpageUrl, userName, path, hdImageDataBase64,
                        withShareTicket, miniprogramType, title, description);
            }
        });
    }

    @JsInterface
    public void openMiniProgram(JSONObject jsonObject) {
        final String miniAppId = jsonObject.optString("miniAppId", "");
        final String path = jsonObject.optString("path", "");
        final int miniProgramType = jsonObject.optInt("miniProgramType", 0);
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                // Without a miniAppId, the overload that takes no app id is used. The outcome
                // reaches the page as "true" or "false" in isOk.
                boolean isOk = TextUtils.isEmpty(miniAppId) ? WXMiniProgramUtil.getInstance().sendReq(getWebView().getContext(), path, miniProgramType) :
                        WXMiniProgramUtil.getInstance().sendReq(getWebView().getContext(), miniAppId, path, miniProgramType);
                sendH5Handler(getH5HandlerObj("openMiniProgramCallback", new NameValueParams("isOk", String.valueOf(isOk))));
            }
        });
    }

    @JsInterface
    public void openNativePage(JSONObject jsonObject) {
        String pageName = jsonObject.optString("pageName", "");
        JSONObject pageParams = jsonObject.optJSONObject("pageParams");
        // AppUtil builds the Intent on the bridge thread. A null Intent, meaning no matching page,
        // turns into a toast asking the user to upgrade.
        final Intent intent = AppUtil.getJsonIntent(getWebView().getContext(), pageName, pageParams);
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                if (intent != null) {
                    startActivity(intent);
                } else {
                    showShortToast("没有此原生页面，请升级至最新版");
                }
            }
        });
    }

    @JsInterface
    public void AliShopUtil(JSONObject jsonObject) {
        final String url = jsonObject.optString("url", "");
        final String webUrl = jsonObject.optString("webUrl", "");
        final String shopId = jsonObject.optString("shopId", "");
        final String itemId = jsonObject.optString("itemId", "");
        String clientType = jsonObject.optString("clientType", "");
        String pId = jsonObject.optString("pId", "");
        String aId = jsonObject.optString("aId", "");
        String sellerId = jsonObject.optString("sellerId", "");
        String taoKeAppKey = jsonObject.optString("taoKeAppKey", "");
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                // Priority runs itemId, then shopId, then url, then webUrl. Example: with both
                // itemId and url set, only the item detail opens. With all four empty, nothing
                // happens.
                if (!TextUtils.isEmpty(itemId)) {
                    AliBaiChuanUtil.getInstance().defaultOpenDetailByBizCode((JsInteractActivity) getWebView().getContext(), itemId, clientType, pId, aId, taoKeAppKey, sellerId);
                } else if (!TextUtils.isEmpty(shopId)) {
                    AliBaiChuanUtil.getInstance().defaultOpenShopByBizCode((JsInteractActivity) getWebView().getContext(), shopId, clientType, pId, aId, taoKeAppKey, sellerId);
                } else if (!TextUtils.isEmpty(url)) {
                    AliBaiChuanUtil.getInstance().defaultOpenByUrl((JsInteractActivity) getWebView().getContext(), url, clientType, pId, aId, taoKeAppKey, sellerId);
                } else if (!TextUtils.isEmpty(webUrl)) {
                    startActivity(AlibcWebActivity.newIntent(getWebView().getContext(), webUrl, clientType, pId, aId, taoKeAppKey, sellerId));
                }
            }
        });
    }

    @JsInterface
    public void gotoMainPage(JSONObject jsonObject) {
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing VipMainActivity forward and clears
                // the activities above it.
                Intent intent = new Intent(JsInteractActivity.this, VipMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @JsInterface
    public void gotoMainPageAndSelectTab(JSONObject jsonObject) {
        final String tabId = jsonObject.optString("tabId");
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                // The Timer fires on its own thread 500 ms after scheduling, which is after
                // VipMainActivity has been started below. It broadcasts tabId as the intent action
                // so the main page can pick the tab.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent(tabId));
                    }
                }, 500);
                Intent intent = new Intent(JsInteractActivity.this, VipMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @JsInterface
    public void gotoWM(JSONObject jsonObject) {
        String url = jsonObject.optString("url", "");
        startActivity(ShopActivity.newShopIntent(this, url));
    }

    /**
     * Runs funStr as script in the page. It posts itself, so callers on any thread (bridge,
     * receiver, AsyncTask worker) can use it. On KITKAT and later it uses evaluateJavascript with
     * a "window." prefix; older versions load a javascript: URL.
     */
    public void onCallback(final String funStr) {
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWebView().evaluateJavascript(String.format(Locale.CHINA, "window.%s", funStr), null);
                } else {
                    getWebView().loadUrl(String.format(Locale.CHINA, "javascript:%s", funStr));
                }
            }
        });
    }

    protected void sendH5Handler(JSONObject jsonObject) {
        // Backslashes are doubled before single quotes are escaped, so the JSON fits inside a
        // single-quoted JS literal. Example: it's becomes it\'s. Doing it the other way round
        // would turn the added backslash into \\' and end the literal early.
        onCallback(String.format(Locale.CHINA, "h5Handler('%1$s')", jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'")));
    }

    /**
     * Builds {"method":method,"params":{...}}. With no pairs, params is {}. A name given twice
     * keeps its last value, because put overwrites.
     */
    public JSONObject getH5HandlerObj(String method, NameValueParams... nameValeuParams) {
        JSONObject rootJsonObject = new JSONObject();
        try {
            rootJsonObject.put("method", method);
            JSONObject jsonObject = new JSONObject();
            if (null != nameValeuParams && nameValeuParams.length > 0) {
                for (NameValueParams item : nameValeuParams) {
                    jsonObject.put(item.getName(), item.getValue());
                }
            }
            rootJsonObject.put("params", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootJsonObject;
    }

    /**
     * Runs on the UI thread from onPostExecute. It saves the bitmap as a JPEG whose name is an
     * upper-case MD5 of System.nanoTime(), so repeated downloads do not overwrite each other.
     */
    private void onDownload(WeakReference<Bitmap> bitmapWeakReference) {
        final Bitmap bitmap = bitmapWeakReference.get();
        final String savePath = AppUtil.getSdDownPath().concat("share_").concat(MD5.getDigest2Up(String.valueOf(System.nanoTime()))).concat(".jpeg");
        Graphic.compressAndSave(bitmap, savePath);
        try {
            this.savePath = savePath;
            // Both fields get the full path, and updateAlbum passes them on to the gallery
            // notifier.
            this.fileName = savePath;
            updateAlbum();

        } catch (PermissionMissingException e) {
            sendH5Handler(getH5HandlerObj("downLoadImageCallBack", new NameValueParams("state", "-1")));
            e.printStackTrace();
        }

    }

    /**
     * Holds the activity through a WeakReference, so a slow download does not keep a closed
     * activity alive. When the activity is gone, both phases return early.
     */
    private static class InitNetWorkImage extends AsyncTask<Void, Void, Bitmap> {
        private final WeakReference<JsInteractActivity> weakReference;
        private final String imgUrl;

        public InitNetWorkImage(JsInteractActivity jsInteractActivity, final String imgUrl) {
            weakReference = new WeakReference<>(jsInteractActivity);
            this.imgUrl = imgUrl;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            JsInteractActivity jsInteractActivity = weakReference.get();
            Bitmap bitmap = null;
            if (jsInteractActivity == null) {
                return null;
            }
            try {
                // Glide's submit(...).get() blocks, which is allowed here because doInBackground
                // runs off the UI thread. The image is requested at 300 by 300.
                bitmap = Glide.with(jsInteractActivity).asBitmap().load(imgUrl).submit(300, 300).get();
            } catch (Exception e) {
                // Failure is reported from the worker thread, which sendH5Handler allows because
                // it posts. The null bitmap then stops onPostExecute.
                jsInteractActivity.sendH5Handler(jsInteractActivity.getH5HandlerObj("downLoadImageCallBack", new NameValueParams("state", "-1")));
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            JsInteractActivity jsInteractActivity = weakReference.get();
            // Both a collected activity and a failed download end the task without saving
            // anything.
            if (jsInteractActivity == null || bitmap == null) {
                return;
            }
            jsInteractActivity.onDownload(new WeakReference<>(bitmap));
        }
    }


}
