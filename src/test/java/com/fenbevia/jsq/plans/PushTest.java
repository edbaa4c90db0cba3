package com.fenbevia.jsq.plans;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.app.ConfigApp;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.main.vip.summary.SummaryRecordActivity;
import com.fenbevia.jsq.concrete.push.PushDispatchActivity;
import com.fenbevia.jsq.concrete.entrance.SplashActivity;
import com.fenbevia.jsq.preference.AmountCfg;
import com.fenbevia.jsq.preference.AppCfg;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        TestSession.signIn("1001");
    }

    /** A paid-plan notification bumps the weekly counter and sends both broadcasts. */
    @Test
    public void buyPlanMessageCountsAndBroadcasts() {
        AppManager app = AppManager.getInstance();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(app);
        // The app's own init receiver (LocalBroadcastManager is a static singleton that keeps
        // receivers of earlier tests' applications, so the broadcast is handed to this one).
        BroadcastReceiver init = ReflectionHelpers.getField(app, "applicationInitReceiver");
        init.onReceive(app, new Intent(ConfigApp.TAG_APPLICATION_INIT));
        shadowOf(Looper.getMainLooper()).idle();
        final List<Intent> got = new ArrayList<>();
        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter("weeklySummary");
        filter.addAction("final_plan_payed");
        lbm.registerReceiver(r, filter);
        int before = new AmountCfg(app, app.getUid()).getWeeklySummaryCount();

        UMessage msg = new UMessage();
        msg.title = "t";
        msg.text = "x";
        msg.extra = new HashMap<>();
        msg.extra.put("next_action", "buyPlan");
        msg.extra.put("orderNo", "P42");
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, msg);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, new AmountCfg(app, app.getUid()).getWeeklySummaryCount());
        assertEquals(2, got.size());
        assertEquals("weeklySummary", got.get(0).getAction());
        assertEquals("P42", got.get(1).getStringExtra("orderNo"));
    }

    /** After a start from the launcher with the consent stored, a push message reaches the app's handler and does what its next_action says. */
    @Test
    public void afterAStartWithTheConsentStoredAPushMessageReachesTheAppsHandler() {
        AppManager app = AppManager.getInstance();
        PushAgent.getInstance(app).setMessageHandler(null); // the push stand-in is static: forget an earlier test's handler
        new AppCfg(app).checkedUserPrivacyProtocol();
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PushAgent.getInstance(app).getMessageHandler());
        final List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("weeklySummary"));
        int before = new AmountCfg(app, app.getUid()).getWeeklySummaryCount();

        UMessage msg = new UMessage();
        msg.title = "t";
        msg.text = "x";
        msg.extra = new HashMap<>();
        msg.extra.put("next_action", "weeklySummary");
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, new AmountCfg(app, app.getUid()).getWeeklySummaryCount());
        assertEquals(1, got.size());
    }

    /** A GP message with next_action weeklySummary opens the main screen, then the summary. */
    @Test
    public void dispatchOpensTheNamedScreen() {
        Intent intent = new Intent(AppManager.getInstance(), PushDispatchActivity.class)
                .putExtra("type", "GP").putExtra("next_action", "weeklySummary");
        Activity a = Robolectric.buildActivity(PushDispatchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SummaryRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(VipMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A message that names only a screen tag, without a type, opens the main screen. */
    @Test
    public void dispatchWithoutATypeOpensTheMainScreen() {
        Intent intent = new Intent(AppManager.getInstance(), PushDispatchActivity.class)
                .putExtra("class", "tag_to_mine");
        Activity a = Robolectric.buildActivity(PushDispatchActivity.class, intent).setup().get();
        assertEquals(VipMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
