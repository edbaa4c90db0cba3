/*
 * Handles a tap on a push notification by routing it, based on its "type" extra, and then
 * finishing at once. For a GP type or any type other than GU, a "class" extra names either a
 * local-broadcast tag or an activity class to open. A GP push with no class falls back to the
 * "subModule" and "next_action" extras. In those paths the main screen is started first, and the
 * specific target is opened or broadcast 500 ms later on the main looper. A GU push opens its
 * "url" extra in a web activity.
 */
package com.fenbevia.jsq.concrete.push;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.message.UmengNotifyClickActivity;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.concrete.base.bean.UMengPushTypeEnum;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListActivity;
import com.fenbevia.jsq.concrete.main.vip.NewsActivity;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.main.vip.summary.SummaryRecordActivity;
import com.fenbevia.jsq.util.LogUtil;
import com.fenbevia.jsq.util.UrlUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.threeten.bp.LocalDate;

public class PushDispatchActivity extends UmengNotifyClickActivity {
    /**
     * Class names in this list are not loaded as activities. Instead they are sent as local
     * broadcast actions, for the main screen to handle.
     */
    private static final ArrayList<String> classTags = new ArrayList<>(
            Arrays.asList(
                    "tag_discovery",
                    "tag_to_discovery",
                    "tag_to_record",
                    "tag_to_home",
                    "tag_to_mine",
                    "tag_to_plan"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // Missing extras become empty strings, so the equals and switch calls below cannot hit
        // null.
        final String action = intent.getStringExtra("next_action") != null ? intent.getStringExtra("next_action") : "";
        final String submodule = intent.getStringExtra("subModule") != null ? intent.getStringExtra("subModule") : "";
        final String type = intent.getStringExtra("type") != null ? intent.getStringExtra("type") : "";
        if (type.equals(UMengPushTypeEnum.GP.name())) { // 跳转class
            final String className = intent.getStringExtra("class");
            if (!TextUtils.isEmpty(className)) {
                // The runnable runs 500 ms later on the main looper, after the main-screen start
                // below has been issued and after finish().
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (classTags.contains(className)) {
                            LocalBroadcastManager.getInstance(PushDispatchActivity.this)
                                    .sendBroadcast(new Intent(className));
                        } else if (className.equals("com.fenbevia.jsq.concrete.main.dietary.PlanDetailActivity")) {
                            LocalBroadcastManager.getInstance(PushDispatchActivity.this)
                                    .sendBroadcast(new Intent("tag_to_record"));
                        } else {
                            // The new intent copies the original extras. If the class cannot be
                            // found, only a stack trace is printed and the main screen is all that
                            // opens.
                            try {
                                Class cls = Class.forName(className);
                                startActivity(new Intent(intent).setClass(PushDispatchActivity.this, cls));
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }, 500);
                // Opens the main screen for today's date, with CLEAR_TOP, before the delayed
                // target runs.
                startActivity(VipMainActivity.newMainIntent(this, LocalDate.now())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // "community" wins over next_action. An action other than the two cases
                        // opens nothing beyond the main screen.
                        if (submodule.equals("community")) {
                            startActivity(new Intent(intent).setClass(PushDispatchActivity.this, NewsActivity.class));
                        } else {
                            switch (action) {
                                case "dailyMeal":
                                    startActivity(new Intent(intent).setClass(PushDispatchActivity.this, PrePickListActivity.class));
                                    break;
                                case "weeklySummary":
                                    startActivity(new Intent(intent).setClass(PushDispatchActivity.this, SummaryRecordActivity.class));
                                    break;
                            }
                        }
                    }
                }, 500);
                startActivity(VipMainActivity.newMainIntent(this, LocalDate.now())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        } else if (type.equals(UMengPushTypeEnum.GU.name())) { // 跳转url
            // No main screen is started on this path; only the web page opens.
            String url = intent.getStringExtra("url");
            startActivity(BaseWebActivity.getWebIntent(this, UrlUtil.getCanonicalUrl(url)));
        } else {
            // Same class dispatch as the GP branch but without the special activity-name redirect.
            // If this branch has no class, nothing is opened before finish().
            final String className = intent.getStringExtra("class");
            if (!TextUtils.isEmpty(className)) {

                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (classTags.contains(className)) {
                            LocalBroadcastManager.getInstance(PushDispatchActivity.this)
                                    .sendBroadcast(new Intent(className));
                        } else {
                            try {
                                Class cls = Class.forName(className);
                                startActivity(new Intent(intent).setClass(PushDispatchActivity.this, cls));
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }, 500);
                startActivity(VipMainActivity.newMainIntent(this, LocalDate.now())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }

        // Reached on every path. The delayed runnables still fire because they are queued on the
        // main looper, not tied to this activity's lifecycle.
        finish();
    }

    /**
     * Runtime exceptions from the push SDK's message handling are caught and logged.
     *
     * @param intent
     */
    @Override
    public void onMessage(Intent intent) {
        try {
            super.onMessage(intent);
            // The body is logged only if super.onMessage returns without throwing.
            LogUtil.d("umeng onMessage body : ", intent.getStringExtra("body"));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
