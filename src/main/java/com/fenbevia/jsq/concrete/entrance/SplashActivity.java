/*
 * Entry screen that sets up app state, may send channel activation requests once, and then routes
 * to the first-run introduction or, after a 1.5 second delay, to login or a main screen. initView
 * does the setup and either starts ProductIntroductionActivity at once or posts this activity as a
 * Runnable on mHandler; run then picks the target from the stored session and register status.
 * onDestroy removes the pending callback, and run also returns early if the activity is finishing.
 */
package com.fenbevia.jsq.concrete.entrance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseFragmentActivity;
import com.fenbevia.jsq.annotation.PageCodeProvider;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.app.ConfigApp;
import com.fenbevia.jsq.concrete.base.request.AdvertisingActivereq;
import com.fenbevia.jsq.concrete.base.task.DetectPicCleanupTask;
import com.fenbevia.jsq.concrete.base.task.SharePicCleanupTask;
import com.fenbevia.jsq.concrete.entrance.login.LoginActivityNew;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.jsq.preference.AppCfg;
import com.fenbevia.jsq.preference.UserCfg;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.util.JSQUtil;
import com.fenbevia.jsq.util.MetaUtil;
import com.fenbevia.jsq.util.NetworkUtil;

@PageCodeProvider(getPageCode = "start")
public class SplashActivity extends BaseFragmentActivity implements Runnable, OnParseObserver2<Void> {
    /**
     * Created on the main thread, so it posts run back to that thread's looper.
     */
    private final Handler mHandler = new Handler();
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task is being
        // resumed, so this instance finishes without setup or routing.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // With the privacy consent stored, the SDKs that wait for it start now.
        if (new AppCfg(this).isCheckedUserPrivacyProtocol()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ConfigApp.TAG_APPLICATION_INIT));
        }
        JSQUtil.initFolder();
        // Each cleanup runs on its own thread: the detect cache loses its older half once it holds
        // 20 files, the share cache once it holds 5 jpg, png or jpeg files.
        new Thread(new DetectPicCleanupTask(20)).start();
        new Thread(new SharePicCleanupTask(5)).start();
        setContentView(R.layout.splash_layout_3);
        boolean isNetConnected = NetworkUtil.isConnected(AppManager.getInstance());
        if (isNetConnected) {
            //激活微博投放渠道
                /*实例化Request，传入事件类型type,渠道code*/
            SharedPreferences preferences = getSharedPreferences("WeiBoActiveReq", MODE_PRIVATE);
            // Defaults to true and is written false after the first launch that has a connection,
            // so activation requests are tried only on that launch; an offline launch leaves it
            // true.
            boolean isOpenOnce = preferences.getBoolean("WeiBoActiveReq_once_open", true);
            if (isOpenOnce) {
                // The UMENG_CHANNEL metadata picks the target: exactly adsina or any value
                // containing adjuliang; no value satisfies both tests, so at most one request is
                // sent.
                if (MetaUtil.getString(AppManager.getInstance(), "UMENG_CHANNEL").equals("adsina")) {
                    new AdvertisingActivereq(AdvertisingActivereq.EvenType.EVEN_ACTIVATION.getType(), AdvertisingActivereq.Channel.CHANNEL_SINA.getCode(), this).startRequest();
                }
                //投放渠道激活回调
                if (MetaUtil.getString(AppManager.getInstance(), "UMENG_CHANNEL").contains("adjuliang")) {
                    new AdvertisingActivereq(AdvertisingActivereq.EvenType.EVEN_ACTIVATION.getType(), AdvertisingActivereq.Channel.CHANNEL_OCEAN_ENGINE.getCode(), this).startRequest();
                }
                // The flag is cleared right after the request starts, whether or not a request was
                // sent or later succeeds.
                preferences.edit().putBoolean("WeiBoActiveReq_once_open", false).apply();
            }
        }
        SharedPreferences preferences = getSharedPreferences("product_introduction", MODE_PRIVATE);
        // Defaults to false; the first launch sets it and shows the introduction, and later
        // launches wait 1500 ms before run.
        boolean isOpen = preferences.getBoolean("isModify", false);
        if (!isOpen) {
            preferences.edit().putBoolean("isModify", true).apply();
            startActivity(new Intent(SplashActivity.this, ProductIntroductionActivity.class));
            // ProductIntroductionActivity does its own routing on its last page, so the splash
            // ends here.
            finish();
        } else {
            mHandler.postDelayed(this, 1500);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Left empty so the back key cannot close the splash before routing.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Removing the posted Runnable keeps a delayed run from opening another screen after this
        // activity is destroyed.
        mHandler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public void run() {
        // Skips routing if finish was already requested before the delay ran out.
        if (isFinishing()) {
           return;
        }
        trackOperation("start");
        UserCfg userCfg = new UserCfg(SplashActivity.this);
        // Same routing as the last page of ProductIntroductionActivity: no uid or token opens
        // login; status 1 or 3 opens VipMainActivity or BasicInfoActivity by basic-info state;
        // status 2 opens VipMainActivity; any other status starts nothing.
        if (TextUtils.isEmpty(userCfg.getUid()) || TextUtils.isEmpty(userCfg.getToken())) {
            startActivity(new Intent(SplashActivity.this, LoginActivityNew.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            UserInfoCfg userInfoCfg = new UserInfoCfg(getAppManager(), userCfg.getUid());
            int nRegisterStatus = userInfoCfg.getRegisterStatus();
            switch (nRegisterStatus) {
                case 1: {
                    startActivity(new Intent(SplashActivity.this, userInfoCfg.getBasicInfoStatus() ? VipMainActivity.class : BasicInfoActivity.class).putExtra("isNeed", "isNeed").putExtra("login", "login"));
                    break;
                }
                case 2: {
                    startActivity(new Intent(SplashActivity.this, VipMainActivity.class).putExtra("isNeed", "isNeed"));
                    // Status 2 finishes and returns here; the other branches reach the finish call
                    // below, which has the same effect.
                    finish();
                    return;
                }
                case 3: {
                    startActivity(new Intent(SplashActivity.this, userInfoCfg.getBasicInfoStatus() ? VipMainActivity.class : BasicInfoActivity.class).putExtra("isNeed", "isNeed").putExtra("login", "login"));
                    break;
                }
            }
        }
        finish();
    }

    /**
     * Callback for the activation requests started in initView; nothing is done with the result.
     */
    @Override
    public void onParseSuccess(Void aVoid, int actionId, MultiLoader<?> loader) {

    }
}
