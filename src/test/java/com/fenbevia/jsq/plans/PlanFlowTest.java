/*
 * Robolectric tests that drive the plan, check-in, share and cookbook screens against a backend
 * stub, signed in as user "1001". Each test clicks views and then polls with waitFor until loaded
 * data tags a view with R.id.common_data or shows an expected text. It then asserts on shared
 * preferences, started intents or view state. The static helpers are shared with
 * PlanJoinFollowTest: find searches fragment trees, shows searches view text, started drains the
 * queue of started activities, and main builds the main screen.
 */
package com.fenbevia.jsq.plans;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.db.ClientDbHelper;
import com.fenbevia.jsq.request.OnLoadObserver2;
import com.fenbevia.jsq.request.SystemParamsReq;
import com.fenbevia.jsq.concrete.base.bean.SharePlanData;
import com.fenbevia.jsq.concrete.main.dietary.PlanDetailActivity;
import com.fenbevia.jsq.concrete.main.dietary.common.CommonPlanPreviewActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanTabFragmentV2;
import com.fenbevia.jsq.concrete.main.dietary.share.ShareFragment2ImagePlanClockFragment;
import com.fenbevia.jsq.concrete.main.dietary.share.SharePlanActivity;
import com.fenbevia.jsq.concrete.main.dietary.share.SharePlanPreviewActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookCollectActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookDetailActivity;
import com.fenbevia.jsq.concrete.main.vip.CheckInTipsFragment;
import com.fenbevia.jsq.concrete.main.vip.RecordTabFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.jsq.detail.QuantFoodDetailActivity2;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import org.threeten.bp.LocalDate;
import java.util.Collection;

import static com.fenbevia.jsq.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanFlowTest {

    /**
     * The application singleton serves as the Context for intents, shared preferences and
     * broadcasts in every test.
     */
    private final AppManager app = AppManager.getInstance();

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the same signed-in user and calls the
        // stub's resetAll before any screen is built.
        TestSession.signIn("1001");
        backendstub.BackendStub.resetAll();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // The cast is sound because isInstance has just passed.
            if (type.isInstance(f)) return (T) f;
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Returns true when any TextView under root contains text as a substring, for example
     * "21天均衡减脂" within a longer title. Visibility is not checked, so text in a hidden view also
     * counts. EditText and Button are TextViews and are matched too.
     */
    static boolean shows(View root, String text) {
        if (root instanceof TextView) return ((TextView) root).getText().toString().contains(text);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The next activity started (by any screen) of that class, or null. */
    static Intent started(Class<?> type) {
        Intent i;
        // getNextStartedActivity removes each intent it returns, so intents for other classes are
        // dropped while searching. With a queue of [PlanDetailActivity, VipMainActivity], a call
        // for VipMainActivity loses the PlanDetailActivity intent. A later call for
        // PlanDetailActivity then gets null.
        while ((i = shadowOf(AppManager.getInstance()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    static VipMainActivity main(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its fragments
        // are attached before find runs.
        return Robolectric.buildActivity(VipMainActivity.class, intent).setup().get();
    }

    /** The plan tab of the main screen lists the backend's plans; choosing one keeps it. */
    @Test
    public void planTabListsPlansToChoose() {
        VipMainActivity a = main(VipMainActivity.newMainIntent(app, null));
        PlanTabFragmentV2 tab = find(a.getSupportFragmentManager(), PlanTabFragmentV2.class);
        // The plan list loads asynchronously, so this waits until the tab's view exists and shows
        // the first plan title.
        assertTrue(waitFor(() -> tab.getView() != null && shows(tab.getView(), "21天均衡减脂")));
        assertTrue(shows(tab.getView(), "7天轻断食"));

        // findViewById returns the first ll_plan in the tree, which is the first listed plan.
        tab.getView().findViewById(R.id.ll_plan).performClick();
        // The preferences file and the key share the name "system_plan_id". The default "" makes a
        // missing value fail the comparison.
        assertEquals("sp1", app.getSharedPreferences("system_plan_id", Context.MODE_PRIVATE).getString("system_plan_id", ""));
    }

    /** The preview of a chosen plan saves it, and the plan tab then opens its detail. */
    @Test
    public void joinedPlanOpensItsDetail() {
        // Seeds the preferences with a chosen plan, as the plan tab would store it, so the preview
        // can be opened directly. commit() writes synchronously, so the values are there before
        // the activity reads them.
        app.getSharedPreferences("system_plan_id", Context.MODE_PRIVATE).edit().putInt("id", 1)
                .putString("system_plan_id", "sp1").putBoolean("isNeedVip", false).putString("title", "21天均衡减脂")
                .putString("smallWeight", "2").putString("mediumLowWeight", "3").putString("bigLowWeight", "4").commit();
        // The end date of start plus 20 days gives a 21-day plan counted inclusively.
        LocalDate start = LocalDate.now();
        CommonPlanPreviewActivity preview = Robolectric.buildActivity(CommonPlanPreviewActivity.class,
                CommonPlanPreviewActivity.newIntent(app, start, start.plusDays(20))).setup().get();
        View next = preview.findViewById(R.id.common_next);
        // The join button is tagged only once the preview's data has loaded, and clicking it
        // earlier would have nothing to submit.
        assertTrue(waitFor(() -> next.getTag(R.id.common_data) != null));
        // BMI 22 takes the medium weight difference: 3 kg, shown in jin.
        assertTrue(((TextView) preview.findViewById(R.id.tv_what_yys_say)).getText().toString().endsWith("减重6斤"));
        next.performClick();
        // A one-element array lets the lambda keep the intent. Once it is found, the short-circuit
        // stops further calls to started, which would drain the queue.
        Intent[] home = new Intent[1];
        assertTrue(waitFor(() -> home[0] != null || (home[0] = started(VipMainActivity.class)) != null));
        assertEquals("sp1", home[0].getStringExtra("system_plan_id"));

        VipMainActivity a = main(home[0]);
        PlanTabFragmentV2 tab = find(a.getSupportFragmentManager(), PlanTabFragmentV2.class);
        // The plan card is tagged with the joined plan's data once the tab has loaded it. Only
        // then can it open the detail.
        assertTrue(waitFor(() -> tab.getView() != null && tab.getView().findViewById(R.id.l_plan_cv).getTag(R.id.common_data) != null));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.l_plan_cv).getVisibility());
        tab.getView().findViewById(R.id.l_plan_cv).performClick();
        Intent detail = started(PlanDetailActivity.class);
        assertNotNull(detail);
        // The result is not kept. This only checks that the detail screen can be built from the
        // intent the card sent.
        Robolectric.buildActivity(PlanDetailActivity.class, detail).setup();
    }

    /** Checking in on the record tab shows the check-in tips, then the share card. */
    @Test
    public void checkInShowsTipsAndShare() {
        VipMainActivity a = main(VipMainActivity.newMainIntent(app, null));
        RecordTabFragment record = find(a.getSupportFragmentManager(), RecordTabFragment.class);
        // getView() must already be non-null after setup, because the record tab is attached in
        // the same pass.
        TextView clock = record.getView().findViewById(R.id.common_clock);
        assertTrue(waitFor(() -> "打卡".contentEquals(clock.getText())));
        clock.performClick();
        // An empty clock text marks the check-in as completed.
        assertTrue(waitFor(() -> clock.getText().length() == 0));
        // Reads the main activity's private field dialogFragments by reflection. The tips dialog
        // may already be shown or still be waiting in that collection, and either case passes.
        Collection<?> queued = ReflectionHelpers.getField(a, "dialogFragments");
        assertTrue(find(a.getSupportFragmentManager(), CheckInTipsFragment.class) != null
                || queued.stream().anyMatch(f -> f instanceof CheckInTipsFragment));
        // The share card is looked up in the record tab's own child fragment manager, not in the
        // activity's.
        assertTrue(waitFor(() -> find(record.getChildFragmentManager(), ShareFragment2ImagePlanClockFragment.class) != null));
    }

    /** Sharing a plan's result as an image: the share service fails, the preview stays. */
    @Test
    public void sharePlanAsImage() {
        // A null observer sends the system-parameters request without a callback. The test then
        // waits for its effect on the local database.
        new SystemParamsReq((OnLoadObserver2) null).startRequest();
        // getValue must return a non-null string here, since isEmpty is called on it directly.
        assertTrue(waitFor(() -> !ClientDbHelper.getInstance().getValue("shareQrCodeUrl").isEmpty()));
        SharePlanActivity share = Robolectric.buildActivity(SharePlanActivity.class,
                SharePlanActivity.newShareIntent(app, "21天均衡减脂", "p1", "sp1")).setup().get();
        View number = share.findViewById(R.id.common_number);
        assertTrue(waitFor(() -> number.getTag(R.id.common_data) != null));
        share.findViewById(R.id.tv_wechat).performClick();
        Intent previewIntent = started(SharePlanPreviewActivity.class);
        // The cast fails with ClassCastException unless the "data" extra is a SharePlanData.
        assertNotNull((SharePlanData) previewIntent.getSerializableExtra("data"));
        ActivityController<SharePlanPreviewActivity> c = Robolectric.buildActivity(SharePlanPreviewActivity.class, previewIntent).setup();
        // The condition never holds, so the call only spends waitFor's full wait and its result is
        // ignored. This gives the failing share request time to finish before the preview is
        // checked.
        waitFor(() -> false);
        assertFalse(c.get().isFinishing());
    }

    /** The cookbook list shows the backend's dishes and opens a dish's detail. */
    @Test
    public void cookbookListOpensADish() {
        CookBookActivity list = Robolectric.buildActivity(CookBookActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycle);
        assertTrue(waitFor(() -> shows(recycler, "番茄炒蛋")));
        // A spec of 0 is UNSPECIFIED, and layout then places the list at 1080×1920. This makes the
        // first row exist as child 0.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        recycler.getChildAt(0).performClick();
        Intent detail = started(CookBookDetailActivity.class);
        // The first dish in the list carries the id "cb1".
        assertEquals("cb1", detail.getStringExtra("id"));
    }

    /** A dish is collected (and listed among the collection), uncollected, and added to a meal. */
    @Test
    public void cookbookCollectUncollectAndAddToMeal() {
        ActivityController<CookBookDetailActivity> c = Robolectric.buildActivity(CookBookDetailActivity.class,
                CookBookDetailActivity.newIntent(app, "cb1")).setup();
        CookBookDetailActivity detail = c.get();
        TextView collect = detail.findViewById(R.id.tv_collect);
        // The ingredient list fills asynchronously, and the collect state is checked only after it
        // shows.
        assertTrue(waitFor(() -> shows(detail.findViewById(R.id.ll_foods), "番茄")));
        assertFalse(collect.isSelected());
        detail.findViewById(R.id.ll_up_collect).performClick();
        assertTrue(waitFor(collect::isSelected));
        // A separate collection screen is built to confirm that the collect reached the backend
        // stub.
        CookBookCollectActivity list = Robolectric.buildActivity(CookBookCollectActivity.class).setup().get();
        assertTrue(waitFor(() -> shows(list.findViewById(R.id.recycle), "番茄炒蛋")));

        detail.findViewById(R.id.ll_up_collect).performClick();
        assertTrue(waitFor(() -> !collect.isSelected()));
        // Pausing and resuming makes the detail screen go through those lifecycle steps again. The
        // wait that follows lets any reload finish, and the assertion then checks that the
        // uncollect is kept.
        c.pause().resume();
        waitFor(() -> false);
        assertFalse(collect.isSelected());

        detail.findViewById(R.id.tv_add).performClick();
        // started returns null if no food detail was opened, and the call to getIntExtra then
        // throws. The default of 0 would fail the comparison if the "count" extra were absent.
        assertEquals(250, started(QuantFoodDetailActivity2.class).getIntExtra("count", 0));
    }
}
