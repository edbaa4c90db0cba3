package com.fenbevia.jsq.plans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.main.dietary.AddingPlanActivityV2;
import com.fenbevia.jsq.concrete.main.dietary.PlanChoiceActivity;
import com.fenbevia.jsq.concrete.main.dietary.common.CommonPlanPreviewActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookCollectActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.StrategyActivity;
import com.fenbevia.jsq.concrete.test.TestActivity;
import com.github.mikephil.charting.charts.PieChart;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
}
