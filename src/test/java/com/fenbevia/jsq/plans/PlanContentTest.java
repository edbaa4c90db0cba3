package com.fenbevia.jsq.plans;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.ArticleTopicItemListActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.ArticleTopicListActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookAddMealFragment;
import com.fenbevia.jsq.concrete.push.PushDispatchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDate;

import static com.fenbevia.jsq.TestSession.waitFor;
import static com.fenbevia.jsq.plans.PlanFlowTest.find;
import static com.fenbevia.jsq.plans.PlanFlowTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanContentTest {

    @Before
    public void setUp() {
        TestSession.signIn("1001");
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Job 5: the topic grid opens a topic, whose page lists its articles and dietician; the meal picker's cookbook tab lists dishes. */
    @Test
    public void topicsListTheirArticlesAndCookbookTabListsDishes() {
        ArticleTopicListActivity topics = Robolectric.buildActivity(ArticleTopicListActivity.class).setup().get();
        RecyclerView grid = topics.findViewById(R.id.recycle);
        assertTrue(waitFor(() -> { layout(grid); return shows(grid, "减脂入门"); }));
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals("t1", open.getStringExtra("id"));
        ArticleTopicItemListActivity topic = Robolectric.buildActivity(ArticleTopicItemListActivity.class, open).setup().get();
        RecyclerView articles = topic.findViewById(R.id.recycle);
        assertTrue(waitFor(() -> { layout(articles); return shows(articles, "怎样吃主食不长胖"); }));
        assertTrue(shows(articles, "营养师小林"));
        assertEquals(View.GONE, topic.findViewById(R.id.tv_more).getVisibility());

        PrePickListActivity pick = Robolectric.buildActivity(PrePickListActivity.class,
                PrePickListActivity.newPickIntent(AppManager.getInstance(), LocalDate.now(), MealType.LUNCH)).setup().get();
        ((ViewPager) pick.findViewById(R.id.view_pager)).setCurrentItem(2);
        CookBookAddMealFragment[] tab = new CookBookAddMealFragment[1];
        assertTrue(waitFor(() -> (tab[0] = find(pick.getSupportFragmentManager(), CookBookAddMealFragment.class)) != null
                && tab[0].getView() != null && shows(tab[0].getView().findViewById(R.id.recycle), "番茄炒蛋")));
    }

    /** Job 6: a GU message opens its web page in the app's browser screen. */
    @Test
    public void urlMessageOpensItsPage() {
        Intent intent = new Intent(AppManager.getInstance(), PushDispatchActivity.class)
                .putExtra("type", "GU").putExtra("url", "https://example.com/news.html");
        Activity a = Robolectric.buildActivity(PushDispatchActivity.class, intent).setup().get();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/news.html", web.getStringExtra("URL"));
        assertTrue(a.isFinishing());
    }
}
