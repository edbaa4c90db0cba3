package com.fenbevia.jsq.plans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.main.dietary.AddingPlanActivityV2;
import com.fenbevia.jsq.concrete.main.dietary.PlanChoiceActivity;
import com.fenbevia.jsq.concrete.base.bean.PlanChoiceClassifyData;
import com.fenbevia.jsq.concrete.base.request.GetPlanDataReq;
import com.fenbevia.jsq.concrete.base.request.MainPagePlanReq;
import com.fenbevia.jsq.concrete.base.request.PlanChoiceReqV6;
import com.fenbevia.jsq.concrete.main.dietary.common.CommonPlanPreviewActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanChoiceFragmentV2;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanTabFragment;
import com.fenbevia.jsq.concrete.main.dietary.share.PlanData2ShareFragment;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookCollectActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.StrategyActivity;
import com.fenbevia.jsq.concrete.test.TestActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class PlanScreensTest {

    @Before
    public void setUp() {
        TestSession.signIn("1001");
    }

    /** The plan choice list loads the plans of the backend and stops its spinner. */
    @Test
    public void choosePlanListsThePlans() {
        PlanChoiceActivity a = Robolectric.buildActivity(PlanChoiceActivity.class).setup().get();
        SwipeRefreshLayout refresh = a.findViewById(R.id.swipe_refresh_layout);
        assertTrue(waitFor(() -> !refresh.isRefreshing()));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
    }

    /** Adding a chosen common plan forwards to its preview with the plan dates. */
    @Test
    public void joinAPlanThroughAddingPlan() {
        AppManager app = AppManager.getInstance();
        app.getSharedPreferences("system_plan_id", Context.MODE_PRIVATE).edit()
                .putInt("id", 5).putString("system_plan_id", "sp5").putBoolean("isNeedVip", false).commit();
        Activity adding = Robolectric.buildActivity(AddingPlanActivityV2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent preview = shadowOf(adding).getNextStartedActivity();
        assertEquals(CommonPlanPreviewActivity.class.getName(), preview.getComponent().getClassName());

        assertNotNull(preview.getSerializableExtra("start"));
        assertTrue(adding.isFinishing());
    }

    /** The collected cookbooks list loads the user's collection (none for a new user). */
    @Test
    public void cookbookCollectListLoads() {
        CookBookCollectActivity a = Robolectric.buildActivity(CookBookCollectActivity.class).setup().get();
        SwipeRefreshLayout refresh = a.findViewById(R.id.swipe_refresh_layout);
        assertTrue(waitFor(() -> !refresh.isRefreshing()));
        assertEquals(View.GONE, a.findViewById(R.id.ll_search).getVisibility());
    }

    /** The test screen draws its donut chart with five sample slices. */
    @Test
    public void testScreenDrawsItsChart() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals(5, ((PieChart) a.findViewById(R.id.pie_view)).getData().getEntryCount());
    }

    /** The strategy screen loads its tabs from the backend and keeps its pages in step. */
    @Test
    public void strategyTabsLoad() {
        StrategyActivity a = Robolectric.buildActivity(StrategyActivity.class).setup().get();
        RecyclerView tabs = a.findViewById(R.id.tab_recycler_view);
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.view_pager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One page a tab; the tab list's last item is its load-more footer.
        assertEquals(tabs.getAdapter().getItemCount() - 1, pager.getAdapter().getCount());
    }

    /** Shows a fragment in a plain activity, as its tab or dialog does. */
    private static ActivityController<FragmentActivity> host(Fragment fragment) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return c;
    }

    /** A plan-classify answer that holds the user's private plan. */
    private static PlanChoiceClassifyData withPrivatePlan() throws JSONException {
        return new PlanChoiceClassifyData(new JSONObject("{\"bmi\": 22.0, \"classifyList\": [], \"privateClassify\": "
                + "{\"classifyName\": \"私人定制\", \"desc\": \"为你定制\", \"planList\": [{\"classifyNum\": 0, \"systemPlanId\": \"sp0\"}]}}"));
    }

    /** The top area, hidden by a load without a private plan, shows again when a later load has one. */
    @Test
    public void choiceTopAreaShowsAPrivatePlanOfALaterLoad() throws JSONException {
        PlanChoiceFragmentV2 choice = new PlanChoiceFragmentV2();
        host(choice);
        View top = choice.getView().findViewById(R.id.fl_top);
        assertTrue(waitFor(() -> top.getVisibility() == View.GONE));
        choice.onParseSuccess(withPrivatePlan(), PlanChoiceReqV6.ID, null);
        assertEquals(View.VISIBLE, top.getVisibility());
    }

    /** Tapping the private plan and leaving the screen at once starts nothing and doesn't fail. */
    @Test
    public void customizedTapThenLeavingStartsNothing() throws JSONException {
        PlanChoiceFragmentV2 choice = new PlanChoiceFragmentV2();
        ActivityController<FragmentActivity> c = host(choice);
        choice.onParseSuccess(withPrivatePlan(), PlanChoiceReqV6.ID, null);
        choice.getView().findViewById(R.id.ll_customized).performClick();
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    /** A plan that arrives after the old plan tab was left is dropped without failing. */
    @Test
    public void planTabLeftBeforeItsPlanArrives() {
        PlanTabFragment tab = new PlanTabFragment();
        FragmentActivity a = host(tab).get();
        a.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        boolean[] arrived = new boolean[1];
        MainPagePlanReq late = new MainPagePlanReq(tab);
        late.registerParserObserver((plan, id, loader) -> arrived[0] = true);
        late.startRequest();
        assertTrue(waitFor(() -> arrived[0]));
        assertFalse(tab.isAdded());
    }

    /** The plan data share card charts the weights when the first one is missing (0). */
    @Test
    public void planDataCardChartsWeightsAfterAMissingFirstOne() {
        FragmentActivity a = host(PlanData2ShareFragment.newFragment("p-no-start-weight")).get();
        LineChart chart = a.findViewById(R.id.line_chart_view);
        assertTrue(waitFor(() -> chart.getData() != null));
        assertEquals(1, chart.getData().getDataSetByIndex(0).getEntryCount());
    }

    /** A plan without before/after photos shrinks the card's background image and lays out. */
    @Test
    public void planDataCardWithoutPhotosShrinksItsImage() {
        FragmentActivity a = host(PlanData2ShareFragment.newFragment("p1")).get();
        View image = a.findViewById(R.id.image);
        assertTrue(waitFor(() -> image.getLayoutParams().height > 0));
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        assertEquals(View.GONE, a.findViewById(R.id.ll_image).getVisibility());
        assertEquals(image.getLayoutParams().height, image.getMeasuredHeight());
    }

    /** Plan data that arrives after the share card was closed is dropped without failing. */
    @Test
    public void planDataCardClosedBeforeItsDataArrives() {
        PlanData2ShareFragment card = PlanData2ShareFragment.newFragment("p1");
        FragmentActivity a = host(card).get();
        a.getSupportFragmentManager().beginTransaction().remove(card).commitNow();
        boolean[] arrived = new boolean[1];
        GetPlanDataReq late = new GetPlanDataReq("p1", card);
        late.registerParserObserver((data, id, loader) -> arrived[0] = true);
        late.startRequest();
        assertTrue(waitFor(() -> arrived[0]));
        assertFalse(card.isAdded());
    }
}
