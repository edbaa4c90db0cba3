/*
 * Robolectric tests that walk the target-setting screens and the code-verification screen.
 * Robolectric does not launch started activities, so each test takes the next started intent from
 * the current screen's shadow and builds that activity by hand. State carried between screens,
 * such as the "login" extra and the BasicInfoBean under "bundle" or "param", is checked on those
 * intents. Each test begins with a reset BackendStub and a session for user "1001". ShadowToast's
 * latest text shows how a save or a refusal turned out.
 */
package com.fenbevia.jsq.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.BasicBean;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.CompositionPercent;
import com.fenbevia.jsq.concrete.base.bean.InfoBean;
import com.fenbevia.jsq.concrete.entrance.login.wx.WxCodeRegisterActivity;
import com.fenbevia.jsq.concrete.entrance.ready.ModTargetDetailActivityV2;
import com.fenbevia.jsq.concrete.entrance.ready.NutritionTargetFragment;
import com.fenbevia.jsq.concrete.entrance.ready.PickTargetActivity;
import com.fenbevia.jsq.concrete.entrance.ready.TargetSettingActivity;
import com.fenbevia.jsq.concrete.entrance.ready.WeekTargetFragment;
import com.fenbevia.jsq.concrete.entrance.ready.WeeklyTargetActivity;
import com.fenbevia.jsq.concrete.mine.vip.ExpertWeightActivityV2;
import com.fenbevia.jsq.concrete.mine.vip.SportLevelActivity;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.weigan.loopview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import backendstub.BackendStub;

import static com.fenbevia.jsq.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TargetTest {

    /**
     * The stub is started and reset before signing in, so the sign-in and every later request in
     * the test see fresh stub data rather than writes from an earlier test.
     */
    @Before
    public void signIn() {
        BackendStub.start();
        BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    /**
     * Advancing the main looper by 500 ms runs work that was posted to it, including tasks delayed
     * by up to 500 ms, such as showing a dialog or committing a fragment. Work delayed beyond that
     * stays queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Scans only the activity's own fragment list, not child fragments, and returns the first
     * instance of the type. It returns null when no instance is attached, which lets a test assert
     * that a dialog fragment was dismissed.
     */
    private static <T extends Fragment> T shown(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Turns the dialog's wheel to a row and taps done. */
    private static void pickRow(Fragment dialog, int row) {
        ((LoopView) dialog.getView().findViewById(R.id.common_loop_view)).setValue(row);
        // The idle after the tap lets the done handler's dismissal and result callbacks run before
        // the caller checks the screen.
        dialog.getView().findViewById(R.id.common_done).performClick();
        idle();
    }

    @Test
    public void aFatLossPlanAsksTheTargetWeightAndTheWeeklyPaceBeforeTheSportLevel() {
        // The current body: weight 60, height 165. Later steps compare the chosen target weight
        // with this 60.
        BasicBean body = new BasicBean("1995-05-05", new BigDecimal("60"), 165, "F");
        // The "login" extra is not read here; the test checks that it is still present on the
        // sport-level intent at the end of the chain.
        PickTargetActivity target = Robolectric.buildActivity(PickTargetActivity.class,
                PickTargetActivity.getIntent(RuntimeEnvironment.getApplication(), body).putExtra("login", "login")).setup().get();
        // Picks the first plan option; the final bundle's InfoBean carries target 1.
        target.findViewById(R.id.btn_id_0).performClick();
        target.findViewById(R.id.next).performClick();
        // getNextStartedActivity consumes the intent it returns, so a second call would not return
        // the same intent.
        Intent weightIntent = shadowOf(target).getNextStartedActivity();
        ExpertWeightActivityV2 weight = Robolectric.buildActivity(ExpertWeightActivityV2.class, weightIntent).setup().get();
        // Tapping next with no target weight chosen must show the toast and start nothing.
        weight.findViewById(R.id.next).performClick();
        assertEquals("请选择目标体重", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(weight).getNextStartedActivity());
        // The picker for a fat-loss plan starts just below the current weight.
        weight.findViewById(R.id.weight).performClick();
        idle();
        // Accepts the picker's default value unchanged; the row then reads 59.0, one below the
        // current 60.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("59.0", ((TextView) weight.findViewById(R.id.weight).findViewById(R.id.common_right)).getText().toString());
        weight.findViewById(R.id.next).performClick();
        Intent weeklyIntent = shadowOf(weight).getNextStartedActivity();
        assertEquals(WeeklyTargetActivity.class.getName(), weeklyIntent.getComponent().getClassName());
        WeeklyTargetActivity weekly = Robolectric.buildActivity(WeeklyTargetActivity.class, weeklyIntent).setup().get();
        RecyclerView paces = weekly.findViewById(R.id.recycle_view);
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(0) would return null. A height of 3000 leaves room for all three rows.
        paces.measure(0, 0);
        paces.layout(0, 0, 480, 3000);
        assertEquals(3, paces.getAdapter().getItemCount());
        paces.getChildAt(0).performClick();
        weekly.findViewById(R.id.next).performClick();
        Intent sport = shadowOf(weekly).getNextStartedActivity();
        assertEquals(SportLevelActivity.class.getName(), sport.getComponent().getClassName());
        assertEquals("login", sport.getStringExtra("login"));
        // The BasicInfoBean accumulates each screen's choice: the first pace row gives weekly
        // target 3, the weight picker gives 59.0, and the first plan option gives target 1.
        BasicInfoBean info = (BasicInfoBean) sport.getSerializableExtra("bundle");
        assertEquals(3, info.getWeeklyTarget());
        assertEquals(59.0, info.getExpectWeight().doubleValue(), 0.001);
        assertEquals(1, info.getInfoBean().getTarget());
    }

    @Test
    public void aCustomTargetPickedWithTheWheelsIsSavedFromThePlanDetail() {
        // Expected weight 55 and weekly target 2, with the same 60 kg, 165 cm body as the other
        // test.
        BasicInfoBean info = new BasicInfoBean(new BigDecimal("55"), new InfoBean(1, new BasicBean("1995-05-05", new BigDecimal("60"), 165, "F")));
        info.setWeeklyTarget(2);
        ModTargetDetailActivityV2 detail = Robolectric.buildActivity(ModTargetDetailActivityV2.class,
                ModTargetDetailActivityV2.newDetailIntent(RuntimeEnvironment.getApplication(), info, "sportLevelActivity")).setup().get();
        TextView carbs = detail.findViewById(R.id.tv_percent_0);
        // Opening the detail screen saves the plan by itself, and the toast marks that save
        // finishing.
        assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // BMI comes from the current 60 kg, not the expected 55: 60 / 1.65² ≈ 22.04, shown to one
        // decimal as 22.0.
        assertEquals("22.0", ((TextView) detail.findViewById(R.id.bmi)).getText().toString());
        detail.findViewById(R.id.common_customize).performClick();
        // The detail screen starts the setting screen for a result, so the edited bean comes back
        // through receiveResult below.
        Intent settingIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        TargetSettingActivity setting = Robolectric.buildActivity(TargetSettingActivity.class, settingIntent).setup().get();
        // The nutrition wheel: the third row is the high-carbohydrate split.
        setting.findViewById(R.id.common_proportion).performClick();
        idle();
        // Row index 2 is the third row. The saved bean later reports nutrition scheme 3 for it.
        pickRow(shown(setting, NutritionTargetFragment.class), 2);
        // The wheel dialog must be removed once done is tapped.
        assertNull(shown(setting, NutritionTargetFragment.class));
        String highCarbs = ((TextView) setting.findViewById(R.id.tv_percent_0)).getText().toString();
        assertEquals(CompositionPercent.fetchHighPercent().getCarbohydratesPercent() + "%", highCarbs);
        // The weekly wheel: another pace asks the backend for its advised calories.
        setting.findViewById(R.id.weekly_target).performClick();
        idle();
        WeekTargetFragment week = shown(setting, WeekTargetFragment.class);
        assertNotNull(week);
        // Row 0 changes the weekly target from 2 to 3. The pace change makes the screen request
        // advised calories, which arrive asynchronously, hence the wait on the edit text.
        pickRow(week, 0);
        EditText calories = setting.findViewById(R.id.common_edit_text_view);
        assertTrue(waitFor(() -> "1800".equals(calories.getText().toString())));
        // The header's right-hand action stores the edited bean under "param" as the result and
        // finishes the screen.
        setting.findViewById(R.id.common_header_right_text).performClick();
        assertTrue(setting.isFinishing());
        BasicInfoBean edited = (BasicInfoBean) shadowOf(setting).getResultIntent().getSerializableExtra("param");
        assertEquals(Integer.valueOf(3), edited.getNutritionScheme());
        assertEquals(3, edited.getWeeklyTarget());
        // Clearing toasts first means the later wait for the success toast cannot be satisfied by
        // the one shown when the detail screen opened.
        ShadowToast.reset();
        // The result is handed to the detail screen by hand, reusing the intent it started so the
        // request matches.
        shadowOf(detail).receiveResult(settingIntent, android.app.Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        // The carbohydrate TextView captured before the edit is updated in place to the
        // high-carbohydrate percentage.
        assertEquals(highCarbs, carbs.getText().toString());
        assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aWeChatAccountsPhoneIsNotBoundWithACodeTheBackendNeverSent() {
        // The code screen as WxBindPhoneActivity opens it once a code is sent; sending one signs
        // with the native library, so no code was issued here and any typed code is refused.
        Intent intent = WxCodeRegisterActivity.getVerifyCodeIntent(RuntimeEnvironment.getApplication(), "13800138000")
                .putExtra("login", "login").putExtra("wx_login", "wx_login");
        // The wx_login and login extras select the bind-phone path of the code screen.
        WxCodeRegisterActivity code = Robolectric.buildActivity(WxCodeRegisterActivity.class, intent).setup().get();
        ((EditText) code.findViewById(R.id.common_edit_text_view)).setText("1234");
        // Typing the code alone triggers the check, with no button tap, and the stub refuses it.
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(code).getNextStartedActivity());
        // After the refusal, the stored register status for user "1001" is still 2.
        assertEquals(2, new UserInfoCfg(AppManager.getInstance(), "1001").getRegisterStatus());
    }
}
