/*
 * Runs the login screen. Once privacy consent is given, it asks the shared one-tap number auth
 * helper for a login token, and shows its own layout (rlDefault) when the environment check or the
 * token request fails. A token is sent to LoginAcsValidateReq. A WeChat auth code arrives as a
 * local broadcast and is sent to WxLoginReq. Both results come back through onParseSuccess, which
 * routes to VipMainActivity, BasicInfoActivity, WxBindPhoneActivity or UserNameEnterActivity.
 * Consent is stored in AppCfg and, when granted, broadcast with ConfigApp.TAG_APPLICATION_INIT.
 * init() needs rlDefault, so it runs only after initView has found it.
 */
package com.fenbevia.jsq.concrete.entrance.login;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.app.ConfigApp;
import com.fenbevia.jsq.behaviour.BehaviourManager;
import com.fenbevia.jsq.concrete.base.bean.Login;
import com.fenbevia.jsq.concrete.base.request.AdvertisingActivereq;
import com.fenbevia.jsq.concrete.base.request.LoginAcsValidateReq;
import com.fenbevia.jsq.concrete.base.request.WxLoginReq;
import com.fenbevia.jsq.concrete.entrance.login.mobile.PhoneEditActivity;
import com.fenbevia.jsq.concrete.entrance.login.mobile.UserNameEnterActivity;
import com.fenbevia.jsq.concrete.entrance.login.wx.SendAuthReq;
import com.fenbevia.jsq.concrete.entrance.login.wx.WxBindPhoneActivity;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.jsq.preference.AppCfg;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.Graphic;
import com.fenbevia.jsq.util.MetaUtil;
import com.fenbevia.jsq.util.UrlUtil;
import com.fenbevia.jsq.widget.CustomDialog;
import com.fenbevia.jsq.widget.NoUnderlineClickSpan;

@PageCodeProvider(getPageCode = "login")
public class LoginActivityNew extends LoadingActivity implements View.OnClickListener, OnParseObserver2<Object> {
    /**
     * Obtained in init through PhoneNumberAuthHelper.getInstance, so any login screen created
     * later reconfigures this same helper rather than a fresh one.
     */
    private PhoneNumberAuthHelper mAlicomAuthHelper;
    /**
     * Passed both to getInstance and to setAuthListener in init; only the screen whose mInitId
     * matches sInitCount detaches it in onDestroy.
     */
    private TokenResultListener mTokenListener;
    /**
     * Counts init() calls. The helper is shared, so onDestroy clears it only if no later login
     * screen has set it up since, e.g. the one that back from PhoneEditActivity opens with
     * CLEAR_TOP before this one is destroyed.
     */
    private static int sInitCount;
    /**
     * This screen's value of sInitCount from its latest init(); onDestroy compares it with
     * sInitCount to decide whether it may clear the helper.
     */
    private int mInitId;
    /**
     * Result of checkEnvAvailable; it decides whether init shows the loading dialog and requests a
     * token or shows rlDefault.
     */
    private boolean checkRet = false;
    /**
     * Token from the latest successful token callback; it is the only input given to
     * LoginAcsValidateReq.
     */
    private String token;
    /**
     * Created lazily by showLoadingDialog and set back to null on dismiss, so each show after a
     * dismiss builds a new dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Layout shown when one-tap login is unavailable or has failed, and hidden while a token is
     * being requested.
     */
    private RelativeLayout rlDefault;
    /**
     * WeChat button placed inside the auth page; it is rebuilt by initDynamicView on every
     * configLoginTokenPort call.
     */
    private RelativeLayout rlWechat;
    /**
     * Registered in initView for action "custom_wx_code" and unregistered in onDestroy. A missing
     * or whitespace-only code only shows a toast. Otherwise the code goes to WxLoginReq with this
     * activity as observer, so its result lands in onParseSuccess.
     */
    private BroadcastReceiver wxLoginCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("custom_wx_code");
            if (code == null || TextUtils.isEmpty(code.trim())) {
                showShortToast("非法的微信授权code");
            } else {
                new WxLoginReq(code, LoginActivityNew.this, LoginActivityNew.this, LoginActivityNew.this).startRequest();
            }
        }
    };

    /**
     * Runs on the worker thread started in init, just before getLoginToken, so the auth page is
     * built with these settings. It registers the top layout, the WeChat view, the UI config and
     * the click listener.
     */
    private void configLoginTokenPort() {
        initDynamicView();
        // The helper is shared, so custom views left by an earlier init are removed first;
        // otherwise they would stay registered next to this screen's views.
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();
        mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.login_top2, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {

                    }
                })
                .build());
        mAlicomAuthHelper.addAuthRegistViewConfig("wechat", new AuthRegisterViewConfig.Builder()
                .setView(rlWechat)
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    // Mirrors the wx branch of onClick: without stored consent it shows a toast.
                    // With consent it also quits the auth page, and the WeChat code later returns
                    // through wxLoginCodeReceiver.
                    @Override
                    public void onClick(Context context) {
                        if (!new AppCfg(context).isCheckedUserPrivacyProtocol()) {
                            Toast.makeText(LoginActivityNew.this, R.string.tips254, Toast.LENGTH_SHORT).show();
                        } else {
                            UMWXHandler wxHandler = (UMWXHandler) UMShareAPI.get(LoginActivityNew.this).getHandler(SHARE_MEDIA.WEIXIN);
                            wxHandler.getWXApi().sendReq(new SendAuthReq());
                            mAlicomAuthHelper.quitLoginPage();
                            trackOperation("wechat_login");
                        }
                    }
                }).build());
        int screenOrientation;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) { //Android 8.0 上使用不同的屏幕方向
            screenOrientation = 3;
        } else {
            screenOrientation = 7;
        }
        //闪验页面配置
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne(getResources().getString(R.string.text_user_agreement3), UrlUtil.getCanonicalUrl("/protocol/protocol.html"))
                .setAppPrivacyTwo(getResources().getString(R.string.text_user_agreement4), UrlUtil.getCanonicalUrl("/privacy/privacy.html"))
                .setAppPrivacyColor(getResources().getColor(R.color.common_text_color),getResources().getColor(R.color.blue13))
                .setPrivacyState(new AppCfg(this).isCheckedUserPrivacyProtocol())
                .setCheckboxHidden(false)
                .setNavHidden(true)
                .setSloganHidden(true)
                .setPageBackgroundPath("colorWhite")
                .setLightColor(true)
                .setLogoHidden((true))
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setScreenOrientation(screenOrientation)
                .setNumberColor(getResources().getColor(R.color.gray_color))
                .setNumFieldOffsetY(270)
                .setLogBtnText(getResources().getString(R.string.phone_entry_quickly))
                .setLogBtnOffsetY(300)
                .setLogBtnTextSize(15)
                .setSwitchAccTextSize(16)
                .setNumberSize(15)
                .setSwitchAccText(getResources().getString(R.string.phone_entry_other_path))
                .setSwitchOffsetY(380)
                .setSwitchAccTextColor(getResources().getColor(R.color.blue_292C56))
                .setLogBtnTextColor(getResources().getColor(R.color.colorWhite))
                .setLogBtnBackgroundPath("bg_corner_blue16")
                .setLogBtnMarginLeftAndRight(20)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .create());
        //闪验页面事件监听
        mAlicomAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, JSONObject jsonObj) {
                // Code 700001 opens PhoneEditActivity and finishes this screen; onDestroy then
                // clears the helper only if no newer screen has run init.
                if(code.equals("700001")){
                    Intent intent = new Intent(LoginActivityNew.this, PhoneEditActivity.class);
                    startActivity(intent);
                    finish();
                    trackOperation("phone_login");
                } else if(code.equals("700003")){
                    // Code 700003 carries the checkbox state in jsonObj under "isChecked"; it is
                    // stored and broadcast exactly as the screen's own check_box click is.
                    boolean isChecked = jsonObj.getBoolean("isChecked");
                    new AppCfg(getAppManager()).checkedUserPrivacyProtocol(isChecked);
                    if (isChecked) sendApplicationInit();
                }
            }
        });
    }

    /**
     * With no dialog this only resets the field, so the token callbacks can call it whether or not
     * the loading dialog was ever shown.
     */
    private void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * The view is inflated with no parent, so its layout params are set here: centred horizontally
     * with a 450dp top margin, converted to pixels through Graphic.dp2px.
     */
    private void initDynamicView() {
        rlWechat = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.wechat_item2, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setMargins(0,Graphic.dp2px(this,450.0F),0,0);
        rlWechat.setLayoutParams(layoutParams);
    }

    /**
     * Shown after "不同意". The dialog cannot be cancelled and its only button reopens the consent
     * dialog, so the user returns to the choice until agreeing.
     */
    private void showDisagreeHintDialog() {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == DialogInterface.BUTTON_POSITIVE){
                    showUerPrivacyProtocolDialog();
                    dialog.dismiss();
                }
            }
        };

        new AlertDialog.Builder(this).setTitle(R.string.user_protocol_hint4)
                .setCancelable(false)
                .setMessage(R.string.user_protocol_hint3)
                .setPositiveButton("我知道了",clickListener)
                .show();
    }

    /**
     * The consent is given: the SDKs that wait for it start (ConfigApp.TAG_APPLICATION_INIT).
     */
    private void sendApplicationInit() {
        LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent(ConfigApp.TAG_APPLICATION_INIT));
    }

    /**
     * Reuses the existing dialog if one is still held, so repeated calls show the same dialog.
     */
    private void showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomDialog(this, R.style.custom_dialog);
        }
        progressDialog.show();
    }

    /**
     * Consent dialog used on channels containing "xiaomi" when consent is not stored. Agreeing
     * stores consent, broadcasts init, runs init() and ticks the screen's checkbox. Refusing opens
     * the hint dialog.
     */
    private void showUerPrivacyProtocolDialog() {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == DialogInterface.BUTTON_POSITIVE){
                    AppCfg appCfg = new AppCfg(getAppManager());
                    appCfg.checkedUserPrivacyProtocol();
                    sendApplicationInit();
                    // On this path initView skipped init(), so one-tap login only starts after
                    // agreement.
                    init();
                    CheckBox checkBox = findViewById(R.id.check_box);
                    checkBox.setChecked(true);
                    dialog.dismiss();
                } else if(which == DialogInterface.BUTTON_NEGATIVE){
                    showDisagreeHintDialog();
                    dialog.dismiss();
                }
            }
        };

        String hint2 = getAppManager().getString(R.string.user_protocol_hint2);
        SpannableString spannableString = new SpannableString(hint2);
        // The span lengths 8 and 6 match 《用户服务协议》 and 《隐私政策》 including both brackets. The hint
        // string must contain these titles exactly for the ranges to land on them.
        final int index1 = hint2.indexOf("《用户服务协议》");
        spannableString.setSpan(new NoUnderlineClickSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(BaseWebActivity.getWebIntent(widget.getContext(), UrlUtil.getCanonicalUrl("/protocol/protocol.html")));
            }
        }, index1, index1 + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int index2 = hint2.indexOf("《隐私政策》");
        spannableString.setSpan(new NoUnderlineClickSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(BaseWebActivity.getWebIntent(widget.getContext(), UrlUtil.getCanonicalUrl("/privacy/privacy.html")));
            }
        }, index2, index2 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.user_protocol_hint1)
                .setCancelable(false)
                .setMessage(spannableString)
                .setNegativeButton("不同意", clickListener)
                .setPositiveButton("同意", clickListener)
                .show();

        // Without LinkMovementMethod the message TextView would not send taps to the
        // NoUnderlineClickSpan handlers.
        View textView = alertDialog.findViewById(android.R.id.message);
        if(textView instanceof TextView){
            ((TextView) textView).setMovementMethod(new LinkMovementMethod());
        }
    }

    /**
     * Each call takes a new id from sInitCount, builds a new token listener and reuses the shared
     * helper. When the environment check passes, it hides rlDefault and requests a token on a
     * worker thread; otherwise it shows rlDefault.
     */
    public void init() {
        mInitId = ++sInitCount;
        mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
                // The callback may arrive off the main thread, and this code touches the dialog,
                // the views and finish(), so it is moved to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        TokenRet tokenRet = null;
                        try {
                            tokenRet = JSON.parseObject(ret, TokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If parsing fails, tokenRet stays null and nothing follows except the
                        // dialog dismissal above. A result with code 600001 is ignored the same
                        // way.
                        if (tokenRet != null && !"600001".equals(tokenRet.getCode())) {
                            token = tokenRet.getToken();
                            // The auth page is closed before validation, and the validation result
                            // returns through onParseSuccess under LoginAcsValidateReq.ID.
                            mAlicomAuthHelper.quitLoginPage();
                            new LoginAcsValidateReq(LoginActivityNew.this.token, LoginActivityNew.this, LoginActivityNew.this, LoginActivityNew.this).startRequest();
                        }
                    }
                });
            }
            @Override
            public void onTokenFailed(final String ret) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        mAlicomAuthHelper.hideLoginLoading();
                        TokenRet tokenRet = null;
                        try {
                            tokenRet = JSON.parseObject(ret, TokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only code 700000 closes the whole screen. Any other failure, including
                        // an unparsable result, falls back to rlDefault.
                        if (tokenRet != null && "700000".equals(tokenRet.getCode())) {
                            finish();
                        } else {
                            rlDefault.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenListener);
        mAlicomAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        // If this returns false, no token is requested, and the user is left with rlDefault's
        // WeChat and phone buttons.
        checkRet = mAlicomAuthHelper.checkEnvAvailable();
        if (checkRet) {
            showLoadingDialog();
            rlDefault.setVisibility(View.GONE);
            // Both the page configuration and the token request run on this thread; the outcome
            // reaches mTokenListener, which returns to the UI thread itself.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    configLoginTokenPort();
                    // Requests a token with a 5000 ms timeout; the loading dialog stays up until a
                    // token callback dismisses it.
                    mAlicomAuthHelper.getLoginToken(LoginActivityNew.this, 5000);
                }
            }).start();
        } else {
            rlDefault.setVisibility(View.VISIBLE);
        }
        mAlicomAuthHelper.setAuthListener(mTokenListener);
        mAlicomAuthHelper.setLoggerEnable(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.login_layout3);
        findViewById(R.id.wx).setOnClickListener(this);
        findViewById(R.id.phone).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        findViewById(R.id.agreement2).setOnClickListener(this);
        rlDefault = findViewById(R.id.rl_default);
        findViewById(R.id.check_box).setOnClickListener(this);

        // Consent is cleared every time this screen is created, so the checkbox, the auth page's
        // privacy state and the consent checks all start unchecked.
        new AppCfg(getAppManager()).checkedUserPrivacyProtocol(false);

        ((CheckBox) findViewById(R.id.check_box)).setChecked(false);
        // The action string is also the extra key read in wxLoginCodeReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxLoginCodeReceiver, new IntentFilter("custom_wx_code"));

        // Only channels whose name contains "xiaomi" require the consent dialog before init(); all
        // others start one-tap login at once.
        if (AppManager.getInstance().getChannel().contains("xiaomi")) {
            AppCfg appCfg = new AppCfg(this);
            if(!appCfg.isCheckedUserPrivacyProtocol()){
                // Posting delays the dialog until initView and the rest of the activity setup have
                // returned.
                rlDefault.post(new Runnable() {
                    @Override
                    public void run() {
                        showUerPrivacyProtocolDialog();
                    }
                });
            }else{
                init();
            }
        } else {
            init();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only requestCode 1021 is handled. The user's UserInfoCfg decides the route: with basic
        // info, VipMainActivity replaces the task and this screen finishes; without it,
        // BasicInfoActivity opens on top and this screen stays.
        if (requestCode == 1021) {
            UserInfoCfg userInfoCfg = new UserInfoCfg(this, getAppManager().getUid());
            Intent intent = new Intent(this, userInfoCfg.getBasicInfoStatus() ? VipMainActivity.class : BasicInfoActivity.class)
                    .putExtra("isNeed", "isNeed")
                    .putExtra("login", "login");
            if (userInfoCfg.getBasicInfoStatus()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);

            if (userInfoCfg.getBasicInfoStatus()) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The wx and phone buttons both refuse with tips254 until consent is stored; check_box is
        // the only control here that changes it.
        switch (v.getId()) {
            case R.id.wx:
                AppCfg appCfg = new AppCfg(this);
                if (!appCfg.isCheckedUserPrivacyProtocol()) {
                    Toast.makeText(this, R.string.tips254, Toast.LENGTH_SHORT).show();
                } else {
                    UMWXHandler wxHandler = (UMWXHandler) UMShareAPI.get(this).getHandler(SHARE_MEDIA.WEIXIN);
                    wxHandler.getWXApi().sendReq(new SendAuthReq());
                    trackOperation("wechat_login");
                }
                break;
            case R.id.phone:
                AppCfg appCfg1 = new AppCfg(this);
                if (!appCfg1.isCheckedUserPrivacyProtocol()) {
                    Toast.makeText(this, R.string.tips254, Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, PhoneEditActivity.class));
                    trackOperation("phone_login");
                }
                break;
            case R.id.check_box:
                AppCfg config = new AppCfg(getAppManager());
                // Unticking also writes false, but sendApplicationInit is sent only when the box
                // is ticked.
                config.checkedUserPrivacyProtocol(((CheckBox) v).isChecked());
                if (((CheckBox) v).isChecked()) sendApplicationInit();
                break;
            case R.id.agreement: {
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/protocol/protocol.html")));
                break;
            }
            case R.id.agreement2:
                startActivity(BaseWebActivity.getWebIntent(v.getContext(), UrlUtil.getCanonicalUrl("/privacy/privacy.html")));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxLoginCodeReceiver);
        // The helper's listeners and custom views are cleared only by the screen that ran init()
        // last, so a newer login screen keeps its setup.
        if (mAlicomAuthHelper != null && mInitId == sInitCount) {
            mAlicomAuthHelper.setAuthListener(null);
            mAlicomAuthHelper.setUIClickListener(null);
            mAlicomAuthHelper.removeAuthRegisterXmlConfig();
            mAlicomAuthHelper.removeAuthRegisterViewConfig();
        }
    }

    @Override
    public void onFailSession(String message, int failCode, int loadId, MultiLoader<?> multiLoader) {
        super.onFailSession(message, failCode, loadId, multiLoader);
        // Only failures of the token validation request are logged here; all other failures get
        // just the base handling.
        if (loadId == LoginAcsValidateReq.ID) {
            Log.i("erroInfo:" + message.toString() + ",failCode:" + failCode, "______");
        }
    }

    @Override
    public void onParseSuccess(Object object, int loadId, MultiLoader<?> multiLoader) {
        Login login;
        switch (loadId) {
            // A null result returns at once. Otherwise the user is routed like in
            // onActivityResult, but without basic info the next screen is WxBindPhoneActivity, and
            // the extra "wx_login" is added.
            case 1:
                login = (Login) object;
                if (login == null) {
                    return;
                }
                login.getStatus();

                Intent intent = new Intent(this, login.isBasicInfoStatus() ? VipMainActivity.class : WxBindPhoneActivity.class)
                        .putExtra("isNeed", "isNeed")
                        .putExtra("login", "login")
                        .putExtra("wx_login", "wx_login");
                if (login.isBasicInfoStatus()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startActivity(intent);

                if (login.isBasicInfoStatus()) {
                    finish();
                }

                trackPageOperation("wechat_authorize", "bind_wechat_success");
                BehaviourManager.getInstance().postAndCleanup(50000L);

                // The "adsina" channel must match exactly, while any channel containing
                // "adjuliang" matches; a channel meeting both conditions sends both register
                // events.
                if(MetaUtil.getString(AppManager.getInstance(), "UMENG_CHANNEL").equals("adsina")){
                    new AdvertisingActivereq(AdvertisingActivereq.EvenType.EVEN_REGISTER.getType(), AdvertisingActivereq.Channel.CHANNEL_SINA.getCode(), this).startRequest();
                }
                if(MetaUtil.getString(AppManager.getInstance(), "UMENG_CHANNEL").contains("adjuliang")){
                    new AdvertisingActivereq(AdvertisingActivereq.EvenType.EVEN_REGISTER.getType(), AdvertisingActivereq.Channel.CHANNEL_OCEAN_ENGINE.getCode(), this).startRequest();
                }
                break;
            case LoginAcsValidateReq.ID:
                login = (Login) object;
                // A non-empty uuid routes by basic-info status. A null or empty uuid sends the
                // user to UserNameEnterActivity with the returned mobile number.
                if (login.getUuid() != null && !login.getUuid().equals("")) {
                    Intent intent1 = new Intent(this, login.isBasicInfoStatus() ? VipMainActivity.class : BasicInfoActivity.class)
                            .putExtra("isNeed", "isNeed")
                            .putExtra("login", "login");
                    if (login.isBasicInfoStatus()) {
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    startActivity(intent1);

                    if (login.isBasicInfoStatus()) {
                        finish();
                    }
                } else {
                    startActivity(UserNameEnterActivity.getIntent(LoginActivityNew.this, login.getMobile()));
                }
                break;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, android.R.color.transparent);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected int getStatusBarFlags() {
        return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }
}
