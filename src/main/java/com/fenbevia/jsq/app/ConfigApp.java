/*
 * Application base class that sets up third-party SDKs in two stages. onCreate reads the
 * DEBUG_MODEL meta-data into Constant.DEBUG_MODE_CODE and LogUtil.DEBUG, initializes
 * AndroidThreeTen and the sharing platforms, and registers a local receiver for
 * TAG_APPLICATION_INIT. Only when that broadcast arrives does init start TalkingData, Umeng push
 * and Alibaba Baichuan, after which the receiver unregisters itself. Umeng notifications carrying
 * a next_action extra become purchase or weekly-summary updates: a per-user count in AmountCfg is
 * raised, local broadcasts go out, and for purchases a toast is shown.
 */
package com.fenbevia.jsq.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.request.VipReq;
import com.fenbevia.jsq.preference.AmountCfg;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.MetaUtil;
import com.fenbevia.jsq.util.PushUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class ConfigApp extends MultiDexApplication {
    /**
     * Action of the local broadcast that triggers init; one delivery is enough because the
     * receiver unregisters after handling it.
     */
    public static final String TAG_APPLICATION_INIT = "application_init";

    /**
     * Kept as a field so the receiver registered in onCreate stays referenced, while it holds the
     * application only weakly.
     */
    private ApplicationInitReceiver applicationInitReceiver;

    /**
     * Called only from ApplicationInitReceiver.onReceive, so analytics, push and Baichuan start
     * after TAG_APPLICATION_INIT is broadcast, not at process start; TalkingData and Umeng then
     * read the LogUtil.DEBUG value onCreate already set.
     */
    private void init() {
        initTalkingData();
        initUmeng();
        initAliBaiChuan();
    }

    /**
     * Starts Baichuan asynchronously; success does nothing, while failure logs the code and
     * message and shows a short toast.
     */
    private void initAliBaiChuan() {
        /********************* 百川sdk初始化异步接口 ************************/
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.d("eCode: " + code + " eMessage: " + msg);
                Toast.makeText(ConfigApp.this, "初始化失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs directly from onCreate, unlike init. Keys come from manifest meta-data; the Sina app ID
     * is stored as an integer and turned into text, so a missing entry becomes "0". Both platforms
     * use the same FileProvider authority.
     */
    private void initShare() {
        UMShareAPI.get(this);

        PlatformConfig.setWeixin(MetaUtil.getString(this, "WE_CHAT_APP_ID"), MetaUtil.getString(this, "WE_CHAT_APP_SECRET"));
        PlatformConfig.setWXFileProvider("com.fenbevia.jsq.fileprovider");

        PlatformConfig.setSinaWeibo(String.valueOf(MetaUtil.getInt(this, "SINA_WB_APP_ID",  0)),
                MetaUtil.getString(this, "SINA_WB_APP_SECRET"), MetaUtil.getString(this, "SINA_WB_APP_OAUTH"));
        PlatformConfig.setSinaFileProvider("com.fenbevia.jsq.fileprovider");
    }

    /**
     * Analytics logging follows LogUtil.DEBUG, and uncaught exceptions are reported to
     * TalkingData.
     */
    private void initTalkingData() {
        TCAgent.LOG_ON = LogUtil.DEBUG;
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
    }

    /**
     * Initializes Umeng with the UMENG_MESSAGE_KEY meta-data, posts PushUtil.registerUmeng to the
     * main looper, installs the message handler below, then registers the Xiaomi, Huawei, Meizu,
     * Oppo and Vivo channels.
     */
    private void initUmeng() {
        UMConfigure.setLogEnabled(LogUtil.DEBUG);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, MetaUtil.getString(this, "UMENG_MESSAGE_KEY"));    //初始化参数
        final PushAgent instance = PushAgent.getInstance(this);
        // 在主线程中注册厂商推送通道
        new Handler(getMainLooper()).post(() -> PushUtil.registerUmeng(ConfigApp.this));
        // Custom messages are only logged; notification messages drive the purchase handling.
        instance.setMessageHandler(new UmengMessageHandler() {
            // 处理自定义消息
            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                LogUtil.d("umeng_custom_msg : ", uMessage.custom == null? "" : uMessage.custom);
            }

            // 处理通知消息
            @Override
            public void dealWithNotificationMessage(final Context context, UMessage msg) {
                // Superclass handling runs before any extra is checked, so it still happens when
                // extra is null or next_action is unknown.
                super.dealWithNotificationMessage(context, msg);
                if (msg.extra == null) return;
                final String nextAction;
                // Maps next_action onto a fixed set of names; a missing or unrecognized value
                // becomes an empty string, which matches no case in the next switch, so nothing
                // more happens. Example: "buyVip" selects the VIP branch, "refund" selects none.
                switch (msg.extra.get("next_action") != null ? msg.extra.get("next_action") : "") {
                    case "buyDietician":
                        nextAction = "buyDietician";
                        break;
                    case "buyPlan":
                        nextAction = "buyPlan";
                        break;
                    case "buyChallenge":
                        nextAction = "buyChallenge";
                        break;
                    case "buyH5Commodity":
                        nextAction = "buyH5Commodity";
                        break;
                    case "buyVip":
                        nextAction = "buyVip";
                        break;
                    case "weeklySummary":
                        nextAction = "weeklySummary";
                        break;
                    default:
                        nextAction = "";
                }
                // Each purchase branch raises the weekly summary count for the current uid,
                // broadcasts "weeklySummary", sends its own payed broadcast carrying orderNo
                // (empty when the extra is absent), and posts the vip_hint4 toast.
                switch (nextAction) {
                    // 购买了VIP，累加计数并刷新VIP信息
                    case "buyVip": {
                        // AmountCfg is keyed by the uid AppManager reports when the push arrives,
                        // so the count goes to that user.
                        AmountCfg amountCfg = new AmountCfg(ConfigApp.this, AppManager.getInstance().getUid());
                        amountCfg.addWeeklySummaryCount();
                        LocalBroadcastManager.getInstance(ConfigApp.this).sendBroadcast(new Intent("weeklySummary"));
                        LocalBroadcastManager.getInstance(ConfigApp.this).sendBroadcast(new Intent("buyVip"));
                        // Only this branch also broadcasts "buyVip" and runs VipReq on a thread of
                        // its own.
                        new Thread(new VipReq()).start();
                        //发送h5回调的广播
                        final String orderNo = msg.extra.get("orderNo") == null ? "" : msg.extra.get("orderNo");
                        // Example: an extra orderNo "A1" yields final_vip_payed with orderNo "A1";
                        // no extra yields an empty orderNo.
                        LocalBroadcastManager.getInstance(ConfigApp.this).sendBroadcast(new Intent("final_vip_payed").putExtra("orderNo", orderNo));
                        // Posting to the main looper keeps Toast on the UI thread, whatever thread
                        // delivered the message.
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, context.getString(R.string.vip_hint4), Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    }
                    //购买营养师相关处理
                    case "buyDietician": {
                        // Same steps as buyVip without the buyVip broadcast or VipReq; the order
                        // broadcast is final_dietician_payed.
                        AmountCfg amountCfg = new AmountCfg(ConfigApp.this, AppManager.getInstance().getUid());
                        amountCfg.addWeeklySummaryCount();
                        LocalBroadcastManager.getInstance(ConfigApp.this).sendBroadcast(new Intent("weeklySummary"));
                        //发送h5回调的广播
                        final String orderNo = msg.extra.get("orderNo") == null ? "" : msg.extra.get("orderNo");
                        LocalBroadcastManager.getInstance(ConfigApp.this).sendBroadcast(new Intent("final_dietician_payed").putExtra("orderNo", orderNo));
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, context.getString(R.string.vip_hint4), Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    }
                    // Challenge purchase: raise the count, broadcast weeklySummary, then
                    // final_challenge_payed with orderNo, then the shared toast.
                    case "buyChallenge": {
                        AmountCfg amountCfg = new AmountCfg(ConfigApp.this, AppManager.getInstance().getUid());
                        amountCfg.addWeeklySummaryCount();
                        LocalBroadcastManager.getInstance(ConfigApp.this).sendBroadcast(new Intent("weeklySummary"));
                        //发送h5回调的广播
                        final String orderNo = msg.extra.get("orderNo") == null ? "" : msg.extra.get("orderNo");
                        LocalBroadcastManager.getInstance(ConfigApp.this).sendBroadcast(new Intent("final_challenge_payed").putExtra("orderNo", orderNo));
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, context.getString(R.string.vip_hint4), Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    }
                    // Plan purchase follows the same steps and sends final_plan_payed.
                    case "buyPlan": {
                        AmountCfg amountCfg = new AmountCfg(ConfigApp.this, AppManager.getInstance().getUid());
                        amountCfg.addWeeklySummaryCount();
                        LocalBroadcastManager.getInstance(ConfigApp.this).sendBroadcast(new Intent("weeklySummary"));
                        //发送h5回调的广播
                        final String orderNo = msg.extra.get("orderNo") == null ? "" : msg.extra.get("orderNo");
                        LocalBroadcastManager.getInstance(ConfigApp.this).sendBroadcast(new Intent("final_plan_payed").putExtra("orderNo", orderNo));
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, context.getString(R.string.vip_hint4), Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    }
                    // H5 commodity purchase follows the same steps and sends
                    // final_h5_commodity_payed.
                    case "buyH5Commodity": {
                        AmountCfg amountCfg = new AmountCfg(ConfigApp.this, AppManager.getInstance().getUid());
                        amountCfg.addWeeklySummaryCount();
                        LocalBroadcastManager.getInstance(ConfigApp.this).sendBroadcast(new Intent("weeklySummary"));
                        //发送h5回调的广播
                        final String orderNo = msg.extra.get("orderNo") == null ? "" : msg.extra.get("orderNo");
                        LocalBroadcastManager.getInstance(ConfigApp.this).sendBroadcast(new Intent("final_h5_commodity_payed").putExtra("orderNo", orderNo));
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, context.getString(R.string.vip_hint4), Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    }
                    // Unlike the purchase branches, this only raises the count and broadcasts
                    // "weeklySummary", with no order broadcast or toast. It has no braces, so
                    // amountCfg is scoped to the whole switch and a later case could not declare
                    // the same name.
                    case "weeklySummary":
                        AmountCfg amountCfg = new AmountCfg(ConfigApp.this, AppManager.getInstance().getUid());
                        amountCfg.addWeeklySummaryCount();
                        LocalBroadcastManager.getInstance(ConfigApp.this).sendBroadcast(new Intent("weeklySummary"));
                        break;

                }

            }
        });

        /*********小米推送*************/
        MiPushRegistar.register(this, String.valueOf(MetaUtil.getFloat(this, "XIAO_MI_APP_ID", 0f)),
                String.valueOf(MetaUtil.getFloat(this, "XIAO_MI_APP_KEY", 0f)));

        /*********华为推送*************/
        HuaWeiRegister.register(this);

        /**********魅族推送*************/
        MeizuRegister.register(this, String.valueOf(MetaUtil.getInt(this, "MEIZU_APP_ID", 0)),
                MetaUtil.getString(this, "MEIZU_APP_KEY"));

        /******************Oppo推送**********************************/
        OppoRegister.register(this, MetaUtil.getString(this, "OPPO_APP_KEY"),
                MetaUtil.getString(this, "OPPO_APP_SECRET"));

        /*******************Vivo推送*********************************/
        VivoRegister.register(this);
    }

    private void initWebView() {

    }

    /**
     * Order matters: DEBUG_MODEL is read before anything logs, sharing is configured at once, and
     * the rest of the SDK setup waits for TAG_APPLICATION_INIT.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Missing meta-data yields 3, which turns debug logging off; any other value, such as 1,
        // turns it on.
        Constant.DEBUG_MODE_CODE = MetaUtil.getInt(this, "DEBUG_MODEL", 3);
        LogUtil.DEBUG = Constant.DEBUG_MODE_CODE != 3;

        AndroidThreeTen.init(this);
        initShare();
        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // app with action TAG_APPLICATION_INIT reach the receiver.
        applicationInitReceiver = new ApplicationInitReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(applicationInitReceiver, new IntentFilter(TAG_APPLICATION_INIT));
    }

    /**
     * Static nested class holding the application through a WeakReference, so the receiver itself
     * keeps no strong link to it.
     */
    private static class ApplicationInitReceiver extends BroadcastReceiver {
        private final WeakReference<ConfigApp> weakReference;

        public ApplicationInitReceiver(ConfigApp app) {
            this.weakReference = new WeakReference<>(app);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs init, then unregisters this receiver, so init runs at most once per
            // registration even if the action is broadcast again.
            ConfigApp app = weakReference.get();
            app.init();
            LocalBroadcastManager.getInstance(app).unregisterReceiver(this);
        }
    }
}
