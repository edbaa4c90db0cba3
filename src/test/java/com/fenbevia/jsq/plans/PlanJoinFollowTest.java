/*
 * Robolectric tests that follow a user through three ways of joining a plan and then through a
 * joined plan's pages. The three ways are the full plan list and introduction, a personal plan
 * built from food sources, and the registration-only flow. The plan's pages cover today's page,
 * the weight dialog, the finish page with its chart, and leaving the plan. joinCommonPlan seeds
 * the chosen plan in shared preferences and submits the preview, returning the main-screen intent
 * the join starts. openJoinedPlan builds that main screen, waits for the plan card and opens the
 * detail. The helpers of PlanFlowTest are reused. Some steps take the next intent from one
 * activity's shadow, and others take it from the app-wide queue through started.
 */
package com.fenbevia.jsq.plans;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.main.dietary.AddingPlanActivityV2;
import com.fenbevia.jsq.concrete.main.dietary.CarbohydrateSourceActivity;
import com.fenbevia.jsq.concrete.main.dietary.DailyPlanFragment;
import com.fenbevia.jsq.concrete.main.dietary.DateSelectActivity;
import com.fenbevia.jsq.concrete.main.dietary.LeavePlanFragment;
import com.fenbevia.jsq.concrete.main.dietary.PlanDataActivity;
import com.fenbevia.jsq.concrete.main.dietary.PlanDetailActivity;
import com.fenbevia.jsq.concrete.main.dietary.PlanPreviewActivityV2;
import com.fenbevia.jsq.concrete.main.dietary.PlanReadyAndFinishFragment;
import com.fenbevia.jsq.concrete.main.dietary.ProteinSourceActivity;
import com.fenbevia.jsq.concrete.main.dietary.RecordPlanWeightFragment;
import com.fenbevia.jsq.concrete.main.dietary.common.CommonBodyDataActivity;
import com.fenbevia.jsq.concrete.main.dietary.common.CommonDateSelectActivity;
import com.fenbevia.jsq.concrete.main.dietary.common.CommonPlanPreviewActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanChoiceAllActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanChoiceListFragment;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanIntroduceActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanTabFragmentV2;
import com.fenbevia.jsq.concrete.main.dietary.registrationonly.AddingPlanRegistrationOnlyActivity;
import com.fenbevia.jsq.concrete.main.dietary.registrationonly.DateSelectRegistrationOnlyActivity;
import com.fenbevia.jsq.concrete.main.dietary.registrationonly.GetPlanRegistrationActivity;
import com.fenbevia.jsq.concrete.main.dietary.registrationonly.PlanPreviewRegistrationOnlyActivity;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDate;

import java.io.IOException;

import static com.fenbevia.jsq.plans.PlanFlowTest.find;
import static com.fenbevia.jsq.plans.PlanFlowTest.main;
import static com.fenbevia.jsq.plans.PlanFlowTest.shows;
import static com.fenbevia.jsq.plans.PlanFlowTest.started;
import static com.fenbevia.jsq.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanJoinFollowTest {

    /**
     * The application singleton, used as the Context for intents, preferences and the local
     * broadcast manager.
     */
    private final AppManager app = AppManager.getInstance();

    @Before
    public void setUp() {
        // Every test begins signed in as user "1001" and with the stub's resetAll called, before
        // any screen is built.
        TestSession.signIn("1001");
        backendstub.BackendStub.resetAll();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The message names the expected screen, so a start that never happened fails here instead
        // of inside buildActivity.
        assertNotNull(type.getSimpleName() + " not started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void layout(View v) {
        // Exact 1080×1920 specs give the view a fixed size, so a RecyclerView binds its rows as
        // children before they are looked up or clicked.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The first view of that id in the list, laid out now. */
    private static View in(RecyclerView list, int id) {
        // The list is laid out again on each call, so rows bound after a data change are found.
        // findViewById then returns the first matching view in depth-first order, which is
        // normally the first row's.
        layout(list);
        return list.findViewById(id);
    }

    /** Picks the first food source and goes on. */
    private static void chooseFirst(CarbohydrateSourceActivity a) {
        // ProteinSourceActivity is also passed to this method. That compiles only because it
        // extends CarbohydrateSourceActivity, and both screens use the same ids.
        RecyclerView list = a.findViewById(R.id.recycle_view);
        layout(list);
        // Selects the first row; only one source is chosen, which the ProteinSource extra later
        // confirms.
        list.getChildAt(0).performClick();
        a.findViewById(R.id.common_next).performClick();
    }

    /** The plan tab of the main screen that a join opened: waits for the joined plan and opens its detail. */
    private PlanDetailActivity openJoinedPlan(Intent home) {
        VipMainActivity a = main(home);
        PlanTabFragmentV2 tab = find(a.getSupportFragmentManager(), PlanTabFragmentV2.class);
        // The card is tagged only after the tab has loaded the joined plan, and before that a
        // click could not open the detail.
        assertTrue(waitFor(() -> tab.getView() != null && tab.getView().findViewById(R.id.l_plan_cv).getTag(R.id.common_data) != null));
        tab.getView().findViewById(R.id.l_plan_cv).performClick();
        // started discards any other activity intents queued before the detail's. open fails with
        // the class name if none was queued.
        return open(PlanDetailActivity.class, started(PlanDetailActivity.class));
    }

    /** Joins the 21-day plan through its preview with the given dates; the intent of the main screen it opens. */
    private Intent joinCommonPlan(LocalDate start, LocalDate end) {
        // Seeds the same plan entry as PlanFlowTest's join test: plan 1, "sp1", no VIP, and weight
        // differences of 2, 3 and 4. The preview reads these values, and commit() makes them
        // visible to it at once.
        app.getSharedPreferences("system_plan_id", Context.MODE_PRIVATE).edit().putInt("id", 1)
                .putString("system_plan_id", "sp1").putBoolean("isNeedVip", false).putString("title", "21天均衡减脂")
                .putString("smallWeight", "2").putString("mediumLowWeight", "3").putString("bigLowWeight", "4").commit();
        CommonPlanPreviewActivity preview = open(CommonPlanPreviewActivity.class, CommonPlanPreviewActivity.newIntent(app, start, end));
        View next = preview.findViewById(R.id.common_next);
        // Waits until the preview's data has loaded and is tagged on the join button.
        assertTrue(waitFor(() -> next.getTag(R.id.common_data) != null));
        next.performClick();
        Intent[] home = new Intent[1];
        // The array keeps the intent once found, and the short-circuit then avoids draining the
        // queue further.
        assertTrue(waitFor(() -> home[0] != null || (home[0] = started(VipMainActivity.class)) != null));
        return home[0];
    }

    /** A plan opened from the full plan list shows its introduction and is joined from it, up to its daily page. */
    @Test
    public void aPlanFromThePlanListIsJoinedFromItsIntroduction() {
        VipMainActivity home = main(VipMainActivity.newMainIntent(app, null));
        PlanTabFragmentV2 tab = find(home.getSupportFragmentManager(), PlanTabFragmentV2.class);
        assertTrue(waitFor(() -> tab.getView() != null && shows(tab.getView(), "21天均衡减脂")));
        // Opens the full plan list from the plan tab.
        tab.getView().findViewById(R.id.tv_more_plan).performClick();
        PlanChoiceAllActivity all = open(PlanChoiceAllActivity.class, started(PlanChoiceAllActivity.class));
        // The rows belong to the list fragment inside the all-plans screen, not to the activity's
        // own layout.
        RecyclerView plans = find(all.getSupportFragmentManager(), PlanChoiceListFragment.class).getView().findViewById(R.id.recycle);
        layout(plans);
        // The first row is the 21-day plan, which the later assertion on "sp1" confirms.
        plans.getChildAt(0).performClick();

        PlanIntroduceActivity intro = open(PlanIntroduceActivity.class, started(PlanIntroduceActivity.class));
        View next = intro.findViewById(R.id.tv_next);
        // The introduction text is asserted only after the plan's data has tagged the next button.
        assertTrue(waitFor(() -> next.getTag(R.id.common_data) != null));
        assertTrue(shows(intro.getWindow().getDecorView(), "三餐均衡，稳步减重"));
        next.performClick();
        CommonBodyDataActivity body = open(CommonBodyDataActivity.class, started(CommonBodyDataActivity.class));
        // The body data and date screens are passed with their default values, with nothing
        // entered.
        body.findViewById(R.id.common_next).performClick();
        CommonDateSelectActivity dates = open(CommonDateSelectActivity.class, started(CommonDateSelectActivity.class));
        dates.findViewById(R.id.common_next).performClick();
        AddingPlanActivityV2 adding = open(AddingPlanActivityV2.class, started(AddingPlanActivityV2.class));
        // The adding screen finishes by itself once its work is done. The wait's result is
        // ignored, and the next screen's intent is then taken from the app-wide queue.
        waitFor(adding::isFinishing);
        CommonPlanPreviewActivity preview = open(CommonPlanPreviewActivity.class, started(CommonPlanPreviewActivity.class));
        View join = preview.findViewById(R.id.common_next);
        assertTrue(waitFor(() -> join.getTag(R.id.common_data) != null));
        join.performClick();
        Intent[] joined = new Intent[1];
        assertTrue(waitFor(() -> joined[0] != null || (joined[0] = started(VipMainActivity.class)) != null));
        assertEquals("sp1", joined[0].getStringExtra("system_plan_id"));

        PlanDetailActivity detail = openJoinedPlan(joined[0]);
        assertTrue(waitFor(() -> detail.findViewById(R.id.join_group).getTag(R.id.common_data) != null));
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Passes once the daily fragment exists with a view, or fails with its class name.
        waitForFragment(detail, DailyPlanFragment.class);
    }

    /** A personal plan (id 0) is joined through its food sources, dates and preview, and shows on the plan tab. */
    @Test
    public void joinPersonalPlanThroughFoodSources() {
        // Seeds a personal plan, marked by id 0 with "sp0" and a max of 7. These weight
        // differences are 1, 2 and 3, and no title is stored.
        app.getSharedPreferences("system_plan_id", Context.MODE_PRIVATE).edit().putInt("id", 0)
                .putString("system_plan_id", "sp0").putBoolean("isNeedVip", false).putInt("max", 7)
                .putString("smallWeight", "1").putString("mediumLowWeight", "2").putString("bigLowWeight", "3").commit();
        CarbohydrateSourceActivity carb = Robolectric.buildActivity(CarbohydrateSourceActivity.class).setup().get();
        chooseFirst(carb);
        // Each next screen is taken from the previous activity's own shadow, which holds only the
        // intents that activity started.
        ProteinSourceActivity protein = open(ProteinSourceActivity.class, shadowOf(carb).getNextStartedActivity());
        chooseFirst(protein);
        DateSelectActivity dates = open(DateSelectActivity.class, shadowOf(protein).getNextStartedActivity());
        dates.findViewById(R.id.common_next).performClick();
        Intent addingIntent = shadowOf(dates).getNextStartedActivity();
        // The source screens chose one row each, so the protein list passed on to the adding
        // screen has exactly one entry.
        assertEquals(1, ((java.util.List<?>) addingIntent.getSerializableExtra("ProteinSource")).size());
        AddingPlanActivityV2 adding = open(AddingPlanActivityV2.class, addingIntent);
        waitFor(() -> adding.isFinishing());
        PlanPreviewActivityV2 preview = open(PlanPreviewActivityV2.class, shadowOf(adding).getNextStartedActivity());
        View next = preview.findViewById(R.id.common_next);
        assertTrue(waitFor(() -> next.getTag(R.id.common_data) != null));
        next.performClick();
        Intent[] home = new Intent[1];
        assertTrue(waitFor(() -> home[0] != null || (home[0] = started(VipMainActivity.class)) != null));
        assertEquals("sp0", home[0].getStringExtra("system_plan_id"));

        PlanDetailActivity detail = openJoinedPlan(home[0]);
        // The detail of a personal plan shows the "私人定制计划" label.
        assertTrue(waitFor(() -> shows(detail.getWindow().getDecorView(), "私人定制计划")));
    }

    /** The registration-only flow lists the plans, and choosing one joins it through dates and preview. */
    @Test
    public void registrationOnlyFlowJoinsAPlan() {
        GetPlanRegistrationActivity get = Robolectric.buildActivity(GetPlanRegistrationActivity.class).setup().get();
        ViewGroup content = get.findViewById(R.id.ll_content);
        assertTrue(waitFor(() -> shows(content, "21天均衡减脂")));
        // Clicks the first ll_plan inside the content, which is the 21-day plan and is later
        // confirmed by "sp1".
        content.findViewById(R.id.ll_plan).performClick();
        DateSelectRegistrationOnlyActivity dates = open(DateSelectRegistrationOnlyActivity.class, shadowOf(get).getNextStartedActivity());
        dates.findViewById(R.id.common_next).performClick();
        AddingPlanRegistrationOnlyActivity adding = open(AddingPlanRegistrationOnlyActivity.class, shadowOf(dates).getNextStartedActivity());
        // The adding screen finishes by itself, and its result is ignored before the preview is
        // taken from its shadow.
        waitFor(() -> adding.isFinishing());
        PlanPreviewRegistrationOnlyActivity preview = open(PlanPreviewRegistrationOnlyActivity.class, shadowOf(adding).getNextStartedActivity());
        View next = preview.findViewById(R.id.common_next);
        assertTrue(waitFor(() -> next.getTag(R.id.common_data) != null));
        next.performClick();
        Intent[] home = new Intent[1];
        assertTrue(waitFor(() -> home[0] != null || (home[0] = started(VipMainActivity.class)) != null));
        assertEquals("sp1", home[0].getStringExtra("system_plan_id"));
        // The returned detail is not used; the test passes once the joined plan's card opens a
        // detail screen.
        openJoinedPlan(home[0]);
    }

    /** On today's page of a joined plan the user records the day's weight and checks in a meal with a photo. */
    @Test
    public void dailyPageRecordsWeightAndChecksInAMeal() throws IOException {
        LocalDate today = LocalDate.now();
        // A start of today and an end 20 days on make today the plan's first day.
        PlanDetailActivity detail = openJoinedPlan(joinCommonPlan(today, today.plusDays(20)));
        ViewPager pager = detail.findViewById(R.id.view_pager);
        assertTrue(waitFor(() -> detail.findViewById(R.id.join_group).getTag(R.id.common_data) != null));
        pager.setCurrentItem(1);
        DailyPlanFragment day = (DailyPlanFragment) waitForFragment(detail, DailyPlanFragment.class);
        View page = day.getView();
        RecyclerView meals = page.findViewById(R.id.recycle_view);
        // The rows bind only after layout, so each poll lays the list out again before searching
        // for the breakfast dish.
        assertTrue(waitFor(() -> { layout(meals); return shows(meals, "燕麦粥"); }));

        // Opens the weight dialog from the first weight button in the list.
        meals.findViewById(R.id.tv_weight_btn).performClick();
        RecordPlanWeightFragment record = (RecordPlanWeightFragment) waitForFragment(detail, RecordPlanWeightFragment.class);
        ((EditText) record.getView().findViewById(R.id.common_edit_text_view)).setText("59.5");
        record.getView().findViewById(R.id.common_save).performClick();
        // The row shows jin: 59.5 kg × 2 = 119.0斤. in() lays the list out again, so the rebound
        // row is read.
        assertTrue(waitFor(() -> "119.0斤".contentEquals(((TextView) in(meals, R.id.tv_weight)).getText())));

        assertEquals("完成", ((TextView) in(meals, R.id.common_clock)).getText().toString());
        // The breakfast check-in is done by PlanDayTest.checkInBreakfast, and this test's throws
        // IOException is declared for it.
        PlanDayTest.checkInBreakfast(detail, meals);
    }

    /** The weight dialog of today's page, closed at once, goes away without harm before its keyboard would show. */
    @Test
    public void weightDialogClosedAtOnce() {
        LocalDate today = LocalDate.now();
        PlanDetailActivity detail = openJoinedPlan(joinCommonPlan(today, today.plusDays(20)));
        assertTrue(waitFor(() -> detail.findViewById(R.id.join_group).getTag(R.id.common_data) != null));
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView meals = waitForFragment(detail, DailyPlanFragment.class).getView().findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> { layout(meals); return shows(meals, "燕麦粥"); }));
        meals.findViewById(R.id.tv_weight_btn).performClick();
        RecordPlanWeightFragment[] record = new RecordPlanWeightFragment[1];
        // The dialog is polled directly instead of through waitForFragment, so its cancel is
        // pressed without the 300 ms idle.
        assertTrue(waitFor(() -> (record[0] = find(detail.getSupportFragmentManager(), RecordPlanWeightFragment.class)) != null && record[0].getView() != null));
        record[0].getView().findViewById(R.id.common_cancel_id).performClick();
        // Advances the main looper by 300 ms of simulated time, the same delay after which
        // waitForFragment lets the user type.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // The cancelled dialog must no longer be added to its fragment manager.
        assertFalse(record[0].isAdded());
    }

    /** On the last day the finish page records the final weight, and the plan data charts the weights. */
    @Test
    public void finalWeightAndPlanData() {
        LocalDate today = LocalDate.now();
        // A start 20 days ago and an end of today make today the plan's last day.
        PlanDetailActivity detail = openJoinedPlan(joinCommonPlan(today.minusDays(20), today));
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // The detail first turns to the page the plan's tasks ask for; then the user swipes to the last page.
        assertTrue(waitFor(() -> detail.findViewById(R.id.join_group).getTag(R.id.common_data) != null));
        // The last pager page is the finish page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        PlanReadyAndFinishFragment finish = null;
        // Polls up to 50 rounds for the finish page among the detail fragment's children. A
        // ready-and-finish fragment counts only when its "start" argument is false, which
        // separates it from the ready page at the start.
        for (int i = 0; i < 50 && finish == null; i++) {
            waitFor(() -> true);
            for (Fragment f : find(detail.getSupportFragmentManager(), com.fenbevia.jsq.concrete.main.dietary.plantab.PlanDetailFragment.class).getChildFragmentManager().getFragments()) {
                if (f instanceof PlanReadyAndFinishFragment && !f.getArguments().getBoolean("start")) finish = (PlanReadyAndFinishFragment) f;
            }
        }
        View page = finish.getView();
        // The finish page is ready once its invitation card is tagged with data.
        assertTrue(waitFor(() -> page.findViewById(R.id.cv_invitation).getTag(R.id.common_data) != null));
        page.findViewById(R.id.cv_weight).performClick();
        RecordPlanWeightFragment record = (RecordPlanWeightFragment) waitForFragment(detail, RecordPlanWeightFragment.class);
        ((EditText) record.getView().findViewById(R.id.common_edit_text_view)).setText("57");
        record.getView().findViewById(R.id.common_save).performClick();
        TextView weight = page.findViewById(R.id.tv_weight);
        // Only the leading "57" is checked, whatever format or unit follows it.
        assertTrue(waitFor(() -> weight.getText().toString().startsWith("57")));

        detail.findViewById(R.id.common_data).performClick();
        // The data screen is taken from the detail activity's own shadow.
        PlanDataActivity data = open(PlanDataActivity.class, shadowOf(detail).getNextStartedActivity());
        LineChart chart = data.findViewById(R.id.line_chart_view);
        assertTrue(waitFor(() -> chart.getData() != null));
        // The weight entered on the finish page, 57, is shown as today's weight in the form
        // "57.0".
        assertEquals("57.0", ((TextView) data.findViewById(R.id.tv_today_weight)).getText().toString());
        // The chart keeps a point for each of the plan's 21 days and its start.
        assertEquals(22, chart.getData().getDataSetByIndex(1).getEntryCount());
    }

    /** Leaving a joined plan from its page opens the leave-plan dialog with its texts, and its confirm leaves the plan. */
    @Test
    public void leavingAJoinedPlanFromItsPage() {
        LocalDate today = LocalDate.now();
        PlanDetailActivity detail = openJoinedPlan(joinCommonPlan(today, today.plusDays(20)));
        assertTrue(waitFor(() -> detail.findViewById(R.id.join_group).getTag(R.id.common_data) != null));
        detail.findViewById(R.id.tv_exit).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.common_exit).performClick();
        LeavePlanFragment leave = (LeavePlanFragment) waitForFragment(detail, LeavePlanFragment.class);
        View dialog = leave.getView();
        assertEquals(app.getString(R.string.plan_hint54), ((TextView) dialog.findViewById(R.id.common_dialog_content_id)).getText().toString());
        assertEquals(app.getString(R.string.common_cancel), ((TextView) dialog.findViewById(R.id.common_cancel_id)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.common_confirm_id);
        assertEquals(app.getString(R.string.common_confirm2), confirm.getText().toString());
        boolean[] left = new boolean[1];
        // The receiver is registered before the confirm click, so the "tag_refresh_plan_tab"
        // broadcast that leaving sends is not missed. The one-element array lets the inner class
        // record the broadcast.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                left[0] = true;
            }
        }, new IntentFilter("tag_refresh_plan_tab"));
        confirm.performClick();
        assertTrue(waitFor(() -> left[0]));

        // A fresh main screen is built so that its plan tab loads from the backend stub after the
        // leave.
        PlanTabFragmentV2 tab = find(main(VipMainActivity.newMainIntent(app, null)).getSupportFragmentManager(), PlanTabFragmentV2.class);
        // A GONE plan card means the tab has no joined plan left.
        assertTrue(waitFor(() -> tab.getView() != null && tab.getView().findViewById(R.id.l_plan_cv).getVisibility() == View.GONE));
    }

    /**
     * Searches the activity's whole fragment tree, including child managers, and waits until the
     * fragment's view exists. On a timeout it fails with the fragment's class name. It returns the
     * plain Fragment, so callers cast it to the type they asked for.
     */
    private static Fragment waitForFragment(PlanDetailActivity a, Class<? extends Fragment> type) {
        Fragment[] f = new Fragment[1];
        assertTrue(type.getSimpleName(), waitFor(() -> (f[0] = find(a.getSupportFragmentManager(), type)) != null && f[0].getView() != null));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // as a user takes a moment to type
        return f[0];
    }
}
