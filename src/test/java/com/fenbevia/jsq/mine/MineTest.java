/*
 * Drives the profile, onboarding, weight history, calorie, name, settings and taste screens under
 * Robolectric against BackendStub, checking what each screen starts, shows and stores. Every test
 * begins from signIn, which starts and resets the backend, signs in user 1001 and empties the
 * app's static answer cache, so no answer carries over between tests. Screens are chained by
 * reading the intent the previous activity started and building the next one from it through open,
 * which also checks that the expected class was started. Asynchronous work is awaited with waitFor
 * or by advancing the main looper's clock with idle, and picker dialogs and list rows are driven
 * through pick and tapRow.
 */
package com.fenbevia.jsq.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.entrance.login.LoginActivityNew;
import com.fenbevia.jsq.concrete.entrance.login.TasteSelectActivity;
import com.fenbevia.jsq.concrete.entrance.ready.PickTargetActivity;
import com.fenbevia.jsq.concrete.base.bean.BasicBean;
import com.fenbevia.jsq.concrete.base.bean.BasicInfoBean;
import com.fenbevia.jsq.concrete.base.bean.InfoBean;
import com.fenbevia.jsq.concrete.entrance.ready.DietActivity;
import com.fenbevia.jsq.concrete.entrance.ready.DietarySourcesActivity;
import com.fenbevia.jsq.concrete.main.dietary.registrationonly.GetPlanRegistrationActivity;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.vip.LoadingPlanActivity;
import com.fenbevia.jsq.concrete.mine.EditNameActivity;
import com.fenbevia.jsq.concrete.mine.MineIndexActivity;
import com.fenbevia.jsq.concrete.mine.MineWeightActivity;
import com.fenbevia.jsq.concrete.mine.calorie.CalorieInputActivity;
import com.fenbevia.jsq.concrete.mine.calorie.CompositionSettingActivity;
import com.fenbevia.jsq.concrete.mine.calorie.PickCalorieLevelActivity;
import com.fenbevia.jsq.concrete.mine.RecordWeightFragment;
import com.fenbevia.jsq.concrete.mine.SettingActivity;
import com.fenbevia.jsq.concrete.mine.WiKiActivity;
import com.fenbevia.jsq.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.jsq.concrete.mine.vip.SetMaleFragment;
import com.fenbevia.jsq.concrete.mine.vip.SportLevelActivity;
import com.fenbevia.jsq.preference.UserCfg;
import com.fenbevia.jsq.request.CacheWrapper;
import com.fenbevia.jsq.concrete.entrance.SplashActivity;
import com.fenbevia.jsq.concrete.entrance.ready.WeeklyTargetActivity;
import com.fenbevia.jsq.concrete.mine.MineArchivesActivity;
import com.fenbevia.jsq.concrete.mine.MineFragment4;
import com.fenbevia.jsq.concrete.mine.vip.ExpertWeightActivityV2;
import com.fenbevia.jsq.widget.CommonItemLayout;
import android.widget.NumberPicker;
import java.util.ArrayList;
import java.util.List;
import com.fenbevia.jsq.preference.UserInfoCfg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.time.Duration;

import backendstub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void signIn() {
        // start comes before resetAll so there is a running backend to reset; resetAll then drops
        // whatever an earlier test left in it.
        BackendStub.start();
        BackendStub.resetAll();
        // The tests read and write preferences under this same id, and the profile page is
        // expected to show it, so the id here and in the tests must match.
        TestSession.signIn("1001");
        // The app's answer cache is static; a new process starts with it empty.
        ((androidx.collection.LruCache<?, ?>) ReflectionHelpers.getStaticField(CacheWrapper.class, "lruCache")).evictAll();
    }

    private static void idle() {
        // Advances the main looper's clock by 500 ms, running each task posted to it with a delay
        // inside that window; work on other threads is not covered by it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens a picker row and confirms the picker's dialog, its wheels turned to the given positions first. */
    private static void pick(android.app.Activity activity, int row, int... wheels) {
        activity.findViewById(row).performClick();
        idle();
        // The dialog is taken as the most recent AlertDialog, so the row click must have opened
        // one within the idle above.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> found = new ArrayList<>();
        // Pickers are gathered depth-first in view order, so wheels[0] goes to the first
        // NumberPicker in the dialog and wheels[1] to the next; with no wheels given, the preset
        // values are confirmed unchanged.
        collect(dialog.getWindow().getDecorView(), found);
        // Callers pass each wheel's offset from its lowest value, not the shown number: 172 -
        // HEIGHT_LOWER selects 172. Passing more positions than the dialog has pickers throws
        // here.
        for (int i = 0; i < wheels.length; i++) found.get(i).setValue(wheels[i]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void collect(View view, List<NumberPicker> found) {
        // Stops at a NumberPicker without descending into its own children, so only whole pickers
        // are collected.
        if (view instanceof NumberPicker) found.add((NumberPicker) view);
        else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), found);
        }
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // Checks that the previous screen started exactly this class before building it, so a
        // wrong route fails here with the type's name; setup then runs the activity through
        // create, start, resume and visible.
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The profile as the mine tab opens it, once it shows the backend's answer. */
    private static MineArchivesActivity profile() {
        MineArchivesActivity profile = Robolectric.buildActivity(MineArchivesActivity.class).setup().get();
        TextView height = ((CommonItemLayout) profile.findViewById(R.id.height)).getTextRight();
        // The height row has no leading digit until the profile answer is shown, so any text
        // starting with digits is taken as loaded.
        assertTrue(waitFor(() -> height.getText().toString().matches("\\d+.*")));
        return profile;
    }

    private static String shown(android.app.Activity page, int row) {
        // Reads the right-hand value of a CommonItemLayout row, which carries the number and its
        // unit together, as the assertions compare.
        return ((CommonItemLayout) page.findViewById(row)).getTextRight().getText().toString();
    }

    /** From the launcher a new user's empty form can't go on; the height and target weight given are what the profile shows. */
    @Test
    public void aNewUserFromTheLauncherSeesTheHeightAndTargetWeightTheyGave() {
        UserInfoCfg info = new UserInfoCfg(AppManager.getInstance(), "1001"); // signed in by phone, no basic info yet
        // Register status 1 with basic info unset is the state from which the splash is expected
        // to route to the basic info form.
        info.setRegisterStatus(1);
        info.setBasicInfoStatus(false);
        // Written before the splash is built, so the route it picks is decided with this
        // preference already in place.
        RuntimeEnvironment.getApplication().getSharedPreferences("product_introduction", android.content.Context.MODE_PRIVATE).edit().putBoolean("isModify", true).commit();
        android.content.Context context = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        // Two seconds of looper time let whatever the splash posted with a delay run before its
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BasicInfoActivity form = open(BasicInfoActivity.class, shadowOf(splash).getNextStartedActivity());
        // The empty form keeps next disabled; after sex, birthday, height and weight below it is
        // expected enabled.
        assertFalse(form.findViewById(R.id.next).isEnabled());

        form.findViewById(R.id.male).performClick();
        idle();
        // The sex choice lives in the SetMaleFragment the male row adds; its btn_id_2 is the
        // option taken here.
        form.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SetMaleFragment).findFirst().get()
                .getView().findViewById(R.id.btn_id_2).performClick();
        idle();
        // No wheel positions: the birthday's preset values are confirmed.
        pick(form, R.id.birthday);
        // Selects 172, the height the profile is expected to show at the end.
        pick(form, R.id.height, 172 - BasicInfoActivity.HEIGHT_LOWER);
        // Two wheels: whole kilograms offset by WEIGHT_LOWER, and the decimal wheel at 0, giving
        // 70.0.
        pick(form, R.id.weight, 70 - BasicInfoActivity.WEIGHT_LOWER, 0);
        assertTrue(form.findViewById(R.id.next).isEnabled());
        form.findViewById(R.id.next).performClick();
        PickTargetActivity target = open(PickTargetActivity.class, shadowOf(form).getNextStartedActivity());
        // btn_id_0 leads through the target weight and weekly steps; btn_id_1, used in the other
        // tests, goes straight to the sport level.
        target.findViewById(R.id.btn_id_0).performClick();
        target.findViewById(R.id.next).performClick();
        ExpertWeightActivityV2 expect = open(ExpertWeightActivityV2.class, shadowOf(target).getNextStartedActivity());
        // This picker's whole-kilogram wheel starts at 30, so 58 - 30 with decimal 3 selects 58.3,
        // the target weight asserted at the end.
        pick(expect, R.id.weight, 58 - 30, 3);
        expect.findViewById(R.id.next).performClick();
        WeeklyTargetActivity weekly = open(WeeklyTargetActivity.class, shadowOf(expect).getNextStartedActivity());
        tapRow(weekly.findViewById(R.id.recycle_view), 0);
        weekly.findViewById(R.id.next).performClick();
        SportLevelActivity sport = open(SportLevelActivity.class, shadowOf(weekly).getNextStartedActivity());
        sport.findViewById(R.id.next).performClick();
        // The next start does not happen on the click itself, so it is polled for rather than read
        // at once.
        assertTrue(waitFor(() -> shadowOf(sport).peekNextStartedActivity() != null));

        // A new profile screen, awaited until its height is shown, reads what the sport level
        // saved rather than anything held by the form.
        MineArchivesActivity profile = profile();
        assertEquals("172" + profile.getString(R.string.common_unit_cm), shown(profile, R.id.height));
        assertEquals("58.3" + profile.getString(R.string.common_unit_kg), shown(profile, R.id.aims_weight));
    }

    /** Editing only the weight from the profile keeps the stored height. */
    @Test
    public void editingOnlyTheWeightFromTheProfileKeepsTheHeight() {
        // The mine tab is the MineFragment4 among the home screen's attached fragments; its edit
        // button opens the profile.
        VipMainActivity home = Robolectric.buildActivity(VipMainActivity.class, VipMainActivity.newMainIntent(AppManager.getInstance(), null)).setup().get();
        Fragment mine = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment4).findFirst().get();
        mine.getView().findViewById(R.id.common_edit).performClick();
        MineArchivesActivity profile = open(MineArchivesActivity.class, shadowOf(home).getNextStartedActivity());
        TextView height = ((CommonItemLayout) profile.findViewById(R.id.height)).getTextRight();
        // 165 is the height the backend holds for user 1001 before any edit, and the value the end
        // of the test expects kept.
        assertTrue(waitFor(() -> height.getText().toString().startsWith("165")));
        profile.findViewById(R.id.check_again).performClick();
        BasicInfoActivity form = open(BasicInfoActivity.class, shadowOf(profile).getNextStartedActivity());
        // Only the weight is changed: 62 - WEIGHT_LOWER with decimal 5 gives 62.5, while height
        // and birthday keep what the form was opened with.
        pick(form, R.id.weight, 62 - BasicInfoActivity.WEIGHT_LOWER, 5);
        form.findViewById(R.id.next).performClick();
        PickTargetActivity target = open(PickTargetActivity.class, shadowOf(form).getNextStartedActivity());
        // btn_id_1 goes straight to the sport level, skipping the target weight and weekly steps.
        target.findViewById(R.id.btn_id_1).performClick();
        target.findViewById(R.id.next).performClick();
        SportLevelActivity sport = open(SportLevelActivity.class, shadowOf(target).getNextStartedActivity());
        sport.findViewById(R.id.next).performClick();
        assertTrue(waitFor(() -> shadowOf(sport).peekNextStartedActivity() != null));

        MineArchivesActivity again = profile();
        // 62.5 comes back as the initial weight while the height stays 165, though the form's
        // height wheel was never touched.
        assertEquals("62.5" + again.getString(R.string.common_unit_kg), shown(again, R.id.init_weight));
        assertEquals("165" + again.getString(R.string.common_unit_cm), shown(again, R.id.height));
    }

    /** Lays a RecyclerView out and taps its row at that position. */
    private static void tapRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        // measure(0, 0) passes unspecified specs, and the 480 by 3000 layout leaves room for rows
        // to be created, so child index equals adapter position while nothing is scrolled.
        list.measure(0, 0);
        list.layout(0, 0, 480, 3000);
        // A position past the laid-out rows gives null and throws here.
        list.getChildAt(position).performClick();
    }

    @Test
    public void onboardingFromTheBasicInfoGoesThroughTheSportLevelAndPlanStepsToThePlanPick() {
        // The login extra is carried on and checked again on the sport level intent below.
        BasicInfoActivity activity = Robolectric.buildActivity(BasicInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BasicInfoActivity.class).putExtra("isNeed", "isNeed").putExtra("login", "login"))
                .setup().get();
        activity.findViewById(R.id.male).performClick();
        idle();
        SetMaleFragment male = null;
        // The fragment is looked up after idle since the male click adds it through the fragment
        // manager; if several match, the last one wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SetMaleFragment) male = (SetMaleFragment) f;
        }
        assertNotNull(male);
        male.getView().findViewById(R.id.btn_id_2).performClick();
        idle();
        // Empty wheel lists confirm each picker's preset values.
        pick(activity, R.id.birthday);
        pick(activity, R.id.height);
        pick(activity, R.id.weight);
        assertTrue(activity.findViewById(R.id.next).isEnabled());
        activity.findViewById(R.id.next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickTargetActivity.class.getName(), next.getComponent().getClassName());
        // The form's data rides on as the serializable bundle extra into each following step.
        assertNotNull(next.getSerializableExtra("bundle"));
        // A plan to keep the weight goes on to the sport level, which saves the basic info.
        PickTargetActivity target = Robolectric.buildActivity(PickTargetActivity.class, next).setup().get();
        target.findViewById(R.id.btn_id_1).performClick();
        target.findViewById(R.id.next).performClick();
        Intent sportIntent = shadowOf(target).getNextStartedActivity();
        assertEquals(SportLevelActivity.class.getName(), sportIntent.getComponent().getClassName());
        assertNotNull(sportIntent.getSerializableExtra("bundle"));
        assertEquals("login", sportIntent.getStringExtra("login"));
        // The sport level asks the backend for the nutrition levels, saves the basic info with the
        // default level and goes on to the plan steps.
        SportLevelActivity sport = Robolectric.buildActivity(SportLevelActivity.class, sportIntent).setup().get();
        // Row 2 of the sport levels is tapped before next.
        tapRow(sport.findViewById(R.id.recycle_view), 2);
        sport.findViewById(R.id.next).performClick();
        assertTrue(waitFor(() -> shadowOf(sport).peekNextStartedActivity() != null));
        Intent sources = shadowOf(sport).getNextStartedActivity();
        assertEquals(DietarySourcesActivity.class.getName(), sources.getComponent().getClassName());
        // The toast and the stored calorie advice of 1800 both show the basic info was saved
        // before the next screen started.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1800, new UserInfoCfg(AppManager.getInstance(), "1001").getCalorisesAdvice());
        DietarySourcesActivity source = Robolectric.buildActivity(DietarySourcesActivity.class, sources).setup().get();
        tapRow(source.findViewById(R.id.recycle_view), 1);
        source.findViewById(R.id.next).performClick();
        Intent dietIntent = shadowOf(source).getNextStartedActivity();
        // Tapping row 1 is expected to pass item 2 to the diet step.
        assertEquals(2, dietIntent.getIntExtra("item", 0));
        DietActivity diet = Robolectric.buildActivity(DietActivity.class, dietIntent).setup().get();
        tapRow(diet.findViewById(R.id.recycle_view), 0);
        diet.findViewById(R.id.next).performClick();
        // The sport level's profile answer comes from the cache, then from the backend, and each
        // starts the next step: a late second start is passed over here.
        Intent loading;
        // Each pass takes one started intent; DietarySourcesActivity starts are skipped until a
        // different screen appears, which must be LoadingPlanActivity.
        do {
            assertTrue(waitFor(() -> shadowOf(diet).peekNextStartedActivity() != null));
            loading = shadowOf(diet).getNextStartedActivity();
        } while (DietarySourcesActivity.class.getName().equals(loading.getComponent().getClassName()));
        assertEquals(LoadingPlanActivity.class.getName(), loading.getComponent().getClassName());
        LoadingPlanActivity wait = Robolectric.buildActivity(LoadingPlanActivity.class, loading).setup().get();
        // Two seconds of looper time let the loading screen's posted start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GetPlanRegistrationActivity.class.getName(), shadowOf(wait).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSportLevelCanGoStraightToTheHomeScreen() {
        // The bean is built directly, so no onboarding runs before this sport level; the login
        // extra is added as the onboarding path carries it.
        Intent intent = SportLevelActivity.getIntent(RuntimeEnvironment.getApplication(), new BasicInfoBean(new BigDecimal("55"), new InfoBean(2, new BasicBean("1995-05-05", new BigDecimal("60"), 165, "F")))).putExtra("login", "login");
        SportLevelActivity sport = Robolectric.buildActivity(SportLevelActivity.class, intent).setup().get();
        sport.findViewById(R.id.tv_next_home).performClick();
        // The home start does not happen on the click itself, so it is polled.
        assertTrue(waitFor(() -> shadowOf(sport).peekNextStartedActivity() != null));
        assertEquals(VipMainActivity.class.getName(), shadowOf(sport).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecordedWeightShowsInTheHistory() {
        new UserInfoCfg(AppManager.getInstance(), "1001").setExpectWeight("55"); // set by onboarding
        MineWeightActivity activity = Robolectric.buildActivity(MineWeightActivity.class).setup().get();
        View noHistory = activity.findViewById(R.id.no_data_text_view_text);
        // The empty history view must show first, which means the history answer arrived before a
        // weight is recorded.
        assertTrue(waitFor(() -> noHistory.getVisibility() == View.VISIBLE));
        // The header's right text adds the RecordWeightFragment, looked up after idle once it is
        // attached.
        activity.findViewById(R.id.common_header_right_text).performClick();
        idle();
        RecordWeightFragment record = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecordWeightFragment) record = (RecordWeightFragment) f;
        }
        assertNotNull(record);
        ((EditText) record.getView().findViewById(R.id.common_edit_text_view)).setText("62.5");
        record.getView().findViewById(R.id.common_save).performClick();
        // The empty view hides and the list shows once the saved weight comes back in the history.
        assertTrue(waitFor(() -> noHistory.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.common_linear_layout_id).getVisibility());
    }

    @Test
    public void logoutGoesBackToTheLoginScreen() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.setting_logout).performClick();
        idle();
        // Read from the application's shadow rather than the activity's, so a start made through
        // the application context is caught too.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivityNew.class.getName(), next.getComponent().getClassName());
        // Logout must also leave the stored token empty.
        assertTrue(android.text.TextUtils.isEmpty(new UserCfg(AppManager.getInstance()).getToken()));
    }

    @Test
    public void aTypedCalorieAndItsSplitComeBackFromTheCalorieSettings() {
        CalorieInputActivity input = Robolectric.buildActivity(CalorieInputActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.common_edit_text_view)).setText("1600");
        input.findViewById(R.id.next).performClick();
        // Started for a result, so the split screen's answer must be fed back with receiveResult
        // below.
        Intent split = shadowOf(input).getNextStartedActivityForResult().intent;
        CompositionSettingActivity composition = Robolectric.buildActivity(CompositionSettingActivity.class, split).setup().get();
        ((EditText) composition.findViewById(R.id.tab_id0).findViewById(R.id.common_edit_text_view)).setText("30");
        ((EditText) composition.findViewById(R.id.tab_id1).findViewById(R.id.common_edit_text_view)).setText("30");
        // 30 + 30 makes 60, short of 100, so next stays disabled; the third share of 40 brings the
        // total to 100 and enables it.
        assertTrue(!composition.findViewById(R.id.next).isEnabled());
        ((EditText) composition.findViewById(R.id.tab_id2).findViewById(R.id.common_edit_text_view)).setText("40");
        composition.findViewById(R.id.next).performClick();
        assertTrue(composition.isFinishing());
        // Separately built activities are not linked, so the composition's result code and intent
        // are handed to the input screen by hand.
        shadowOf(input).receiveResult(split, shadowOf(composition).getResultCode(), shadowOf(composition).getResultIntent());
        assertTrue(input.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(input).getResultCode());
        // The typed 1600 is what comes back as caloric after the split is confirmed.
        assertEquals(1600, shadowOf(input).getResultIntent().getIntExtra("caloric", 0));
    }

    @Test
    public void aPickedCalorieLevelShowsItsSplitAndIsSavedOnTheWayHome() {
        // Built directly from a bean, so no onboarding runs before this screen.
        BasicInfoBean info = new BasicInfoBean(new BigDecimal("55"), new InfoBean(0, new BasicBean("1995-05-05", new BigDecimal("60"), 165, "F")));
        PickCalorieLevelActivity pick = Robolectric.buildActivity(PickCalorieLevelActivity.class,
                PickCalorieLevelActivity.newLevelIntent(RuntimeEnvironment.getApplication(), info)).setup().get();
        TextView calories = pick.findViewById(R.id.common_calories);
        // 1800 arrives with the backend's answer, so the shown calories are polled.
        assertTrue(waitFor(() -> "1800".equals(calories.getText().toString())));
        androidx.recyclerview.widget.RecyclerView split = pick.findViewById(R.id.recycle_view);
        // common_left is clicked before the split list is laid out, so the rows read below are the
        // ones shown after that click.
        pick.findViewById(R.id.common_left).performClick();
        split.measure(0, 0);
        split.layout(0, 0, 480, 3000);
        assertEquals("蛋白质（25%）", ((TextView) split.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // 25% of 1800 is 450, and 112 matches 450 divided by 4 with the fraction dropped.
        assertEquals("112", ((TextView) split.getChildAt(0).findViewById(R.id.common_number)).getText().toString());
        pick.findViewById(R.id.common_record).performClick();
        // The home start does not happen on the click itself, so it is polled.
        assertTrue(waitFor(() -> shadowOf(pick).peekNextStartedActivity() != null));
        assertEquals(VipMainActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewNameIsSavedAndKept() {
        EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.common_edit_text_view)).setText("Mei");
        edit.findViewById(R.id.common_header_right_text).performClick();
        // The screen finishes only after the backend answers, so isFinishing is polled.
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The new name is both returned as the name result extra and stored in UserInfoCfg for
        // user 1001.
        assertEquals("Mei", shadowOf(edit).getResultIntent().getStringExtra("name"));
        assertEquals("Mei", new UserInfoCfg(AppManager.getInstance(), "1001").getName());
    }

    @Test
    public void theProfilePageShowsTheUserAndTheirNewName() {
        MineIndexActivity profile = Robolectric.buildActivity(MineIndexActivity.class).create().start().resume().get();
        TextView name = profile.findViewById(R.id.tv_name);
        // Before any name is set, the page shows a name built from the id 1001.
        assertTrue(waitFor(() -> "用户1001".equals(name.getText().toString())));
        assertEquals("计食号：1001", ((TextView) profile.findViewById(R.id.tv_id)).getText().toString());
        assertEquals(profile.getString(R.string.introduction_hint2), ((TextView) profile.findViewById(R.id.tv_notice)).getHint().toString());
        EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.common_edit_text_view)).setText("Mei");
        edit.findViewById(R.id.common_header_right_text).performClick();
        assertTrue(waitFor(edit::isFinishing));
        // A new page instance is built so the name is read afresh after the edit screen has saved
        // it.
        MineIndexActivity again = Robolectric.buildActivity(MineIndexActivity.class).create().start().resume().get();
        assertTrue(waitFor(() -> "Mei".equals(((TextView) again.findViewById(R.id.tv_name)).getText().toString())));
    }

    @Test
    public void theSettingsOpenTheQuestionsWithTheirAnswers() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_wiki).performClick();
        Intent wikiIntent = shadowOf(setting).getNextStartedActivity();
        WiKiActivity wiki = Robolectric.buildActivity(WiKiActivity.class, wikiIntent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = wiki.findViewById(R.id.recycle_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 3000);
        // Exactly three questions are listed; the first row's title and content must equal the
        // wiki_hint_title1 and wiki_hint_content1 strings.
        assertEquals(3, list.getAdapter().getItemCount());
        android.view.View first = list.getChildAt(0);
        assertEquals(wiki.getString(R.string.wiki_hint_title1), ((android.widget.TextView) first.findViewById(R.id.common_title_id)).getText().toString());
        assertEquals(wiki.getString(R.string.wiki_hint_content1), ((android.widget.TextView) first.findViewById(R.id.common_content_id)).getText().toString());
    }

    /** The profile's taste screen (口味偏好), once it lists the three tastes the backend answers. */
    private static TasteSelectActivity tastes(MineArchivesActivity profile) {
        profile.findViewById(R.id.mine_taste).performClick();
        TasteSelectActivity page = open(TasteSelectActivity.class, shadowOf(profile).getNextStartedActivity());
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> {
            // Measuring with exact 1080 by 1920 specs and laying out on every poll lets rows that
            // arrive with the backend's answer become children; four children means three tastes
            // plus the footer.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 4; // and the list's footer
        }));
        return page;
    }

    private static View taste(TasteSelectActivity page, int position, int id) {
        // Child index equals row position because tastes() laid the whole list out unscrolled.
        return ((androidx.recyclerview.widget.RecyclerView) page.findViewById(R.id.recycle_view)).getChildAt(position).findViewById(id);
    }

    /** 编辑资料 → 口味偏好 lists the tastes, and a saved one shows selected when it is opened again. */
    @Test
    public void theProfilesTasteScreenListsTheTastesAndShowsTheSavedOneSelected() {
        MineArchivesActivity profile = profile();
        TasteSelectActivity page = tastes(profile);
        assertEquals("辣", ((TextView) taste(page, 1, R.id.common_text_view)).getText().toString());
        // Row 1 is the taste under test; its select mark is hidden before it is chosen.
        assertEquals(View.GONE, taste(page, 1, R.id.common_select).getVisibility());
        // Tapping the image chooses the taste; submit then saves it and finishes the page.
        taste(page, 1, R.id.common_image_view).performClick();
        page.findViewById(R.id.submit).performClick();
        assertTrue(waitFor(page::isFinishing));

        // Opened again from the same profile, the saved choice must show selected in row 1 while
        // row 0 stays unselected.
        TasteSelectActivity again = tastes(profile);
        assertEquals(View.VISIBLE, taste(again, 1, R.id.common_select).getVisibility());
        assertEquals(View.GONE, taste(again, 0, R.id.common_select).getVisibility());
    }
}
