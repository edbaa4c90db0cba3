/*
 * Robolectric tests for content screens: article topics and their articles, the strategy tips
 * page, the meal pick list's food search and cookbook tab, a cookbook's nutrient ring, and a push
 * message opening a web page. Data reaches these screens asynchronously, so each check polls with
 * waitFor. Lists are measured and laid out inside the poll, so rows bound after new data arrives
 * exist before their text is read. The fragment lookup, text matching, main-screen building and
 * started-intent helpers come from PlanFlowTest, and every test runs signed in as user "1001".
 */
package com.fenbevia.jsq.plans;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.adapter.CookBookAdapter;
import com.fenbevia.jsq.concrete.base.adapter.SearchFoodAdapter;
import com.fenbevia.jsq.concrete.base.bean.CookBook;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.jsq.detect.JSQSearchFoodFragment;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListActivity;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListFragment;
import com.fenbevia.jsq.concrete.main.reduceweight.ArticleTopicItemListActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.ArticleTopicListActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookAddMealFragment;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookDetailActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.StrategyActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.StrategyFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.MineFragment4;
import com.fenbevia.jsq.concrete.push.PushDispatchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDate;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import static com.fenbevia.jsq.TestSession.waitFor;
import static com.fenbevia.jsq.plans.PlanFlowTest.find;
import static com.fenbevia.jsq.plans.PlanFlowTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanContentTest {

    /**
     * Only signs in. Unlike the other suites shown, this setup does not reset BackendStub data.
     */
    @Before
    public void setUp() {
        TestSession.signIn("1001");
    }

    /**
     * Exact 1080×1920 specs force the view to full screen size, so a RecyclerView creates and
     * binds children for visible rows. Without this pass getChildAt and text searches find
     * nothing.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The topic grid opens a topic, whose page lists its articles and dietician; the meal picker's cookbook tab lists dishes. */
    @Test
    public void topicsListTheirArticlesAndCookbookTabListsDishes() {
        ArticleTopicListActivity topics = Robolectric.buildActivity(ArticleTopicListActivity.class).setup().get();
        RecyclerView grid = topics.findViewById(R.id.recycle);
        // Layout is redone on each poll because the grid's data arrives after setup, and rows
        // appear only after a new layout pass.
        assertTrue(waitFor(() -> { layout(grid); return shows(grid, "减脂入门"); }));
        // The first cell's click must carry topic id "t1" to the topic page.
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals("t1", open.getStringExtra("id"));
        ArticleTopicItemListActivity topic = Robolectric.buildActivity(ArticleTopicItemListActivity.class, open).setup().get();
        RecyclerView articles = topic.findViewById(R.id.recycle);
        assertTrue(waitFor(() -> { layout(articles); return shows(articles, "怎样吃主食不长胖"); }));
        assertTrue(shows(articles, "营养师小林"));
        // The topic page hides its tv_more view for this topic.
        assertEquals(View.GONE, topic.findViewById(R.id.tv_more).getVisibility());

        // A pick list for today's lunch. Page index 2 is the cookbook tab.
        PrePickListActivity pick = Robolectric.buildActivity(PrePickListActivity.class,
                PrePickListActivity.newPickIntent(AppManager.getInstance(), LocalDate.now(), MealType.LUNCH)).setup().get();
        ((ViewPager) pick.findViewById(R.id.view_pager)).setCurrentItem(2);
        // A one-element array lets the polling lambda store the fragment it finds, since a lambda
        // cannot assign a local variable.
        CookBookAddMealFragment[] tab = new CookBookAddMealFragment[1];
        // The tab's fragment may only be created once its page is selected, so the poll waits for
        // the fragment, then its view, then a dish row.
        assertTrue(waitFor(() -> (tab[0] = find(pick.getSupportFragmentManager(), CookBookAddMealFragment.class)) != null
                && tab[0].getView() != null && shows(tab[0].getView().findViewById(R.id.recycle), "番茄炒蛋")));
    }

    /** The mine tab's strategy entry opens the tips page; its first tab lists the tips, and a tip opens to read. */
    @Test
    public void strategyFromTheMineTabListsTipsToRead() {
        // PlanFlowTest.main builds the main activity from the intent. The mine tab's fragment view
        // may come later, hence the wait.
        VipMainActivity home = PlanFlowTest.main(VipMainActivity.newMainIntent(AppManager.getInstance(), null));
        MineFragment4 mine = find(home.getSupportFragmentManager(), MineFragment4.class);
        assertTrue(waitFor(() -> mine.getView() != null));
        mine.getView().findViewById(R.id.ll_strategy).performClick();
        // Takes the started StrategyActivity intent; the assertion below fails if the strategy
        // entry started none.
        Intent open = PlanFlowTest.started(StrategyActivity.class);
        assertNotNull(open);
        StrategyActivity tips = Robolectric.buildActivity(StrategyActivity.class, open).setup().get();
        StrategyFragment[] page = new StrategyFragment[1];
        // laidOut returns the same view after a layout pass, so it can sit inside the expression
        // that searches it.
        assertTrue(waitFor(() -> (page[0] = find(tips.getSupportFragmentManager(), StrategyFragment.class)) != null
                && page[0].getView() != null && shows(laidOut(page[0].getView().findViewById(R.id.recycle)), "晚餐七分饱")));
        RecyclerView list = page[0].getView().findViewById(R.id.recycle);
        // Clicks every visible row that shows the tip. Rows that do not match are not clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "晚餐七分饱")) list.getChildAt(i).performClick();
        }
        Intent article = shadowOf(tips).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), article.getComponent().getClassName());
        // The URL is the assertion message, so a failure prints the URL actually sent. Only its
        // ending is fixed, with tip id s2 as the query.
        assertTrue(article.getStringExtra("URL"), article.getStringExtra("URL").endsWith("/article/weight-loss/index.html?id=s2"));
    }

    /** The meal pick list's food search and cookbook tab answer only what matches what is typed, and nothing for a word that matches none. */
    @Test
    public void foodAndCookbookSearchesAnswerOnlyWhatMatches() {
        PrePickListActivity pick = Robolectric.buildActivity(PrePickListActivity.class,
                PrePickListActivity.newPickIntent(AppManager.getInstance(), LocalDate.now(), MealType.LUNCH)).setup().get();
        // The recommend fragment is looked up right after setup with no wait, so it must already
        // be attached by then.
        PrePickListFragment recommend = find(pick.getSupportFragmentManager(), PrePickListFragment.class);
        recommend.getView().findViewById(R.id.common_search).performClick();
        JSQSearchFoodFragment[] search = new JSQSearchFoodFragment[1];
        // The food search opens as a dialog fragment; its views are reached through getDialog,
        // which stays null until the dialog is created.
        assertTrue(waitFor(() -> (search[0] = find(pick.getSupportFragmentManager(), JSQSearchFoodFragment.class)) != null && search[0].getDialog() != null));
        EditText food = search[0].getDialog().findViewById(R.id.common_edit_text_view);
        SearchFoodAdapter foods = (SearchFoodAdapter) ((RecyclerView) search[0].getDialog().findViewById(R.id.recycle_view)).getAdapter();
        // The result must equal a one-item list, so an extra or missing match fails the check just
        // as a wrong one would.
        food.setText("苹果");
        assertTrue(waitFor(() -> foods.getDataList().stream().map(DetectItem::getName).collect(Collectors.toList())
                .equals(Collections.singletonList("苹果"))));
        food.setText("披萨");
        assertTrue(waitFor(() -> foods.getDataList().isEmpty()));
        // Dismisses the search dialog before switching to the cookbook tab.
        search[0].dismiss();

        ((ViewPager) pick.findViewById(R.id.view_pager)).setCurrentItem(2);
        CookBookAddMealFragment[] tab = new CookBookAddMealFragment[1];
        assertTrue(waitFor(() -> (tab[0] = find(pick.getSupportFragmentManager(), CookBookAddMealFragment.class)) != null
                && tab[0].getView() != null && shows(tab[0].getView().findViewById(R.id.recycle), "番茄炒蛋")));
        EditText dish = tab[0].getView().findViewById(R.id.common_edit_text_view);
        CookBookAdapter dishes = (CookBookAdapter) ((RecyclerView) tab[0].getView().findViewById(R.id.recycle)).getAdapter();
        // The typed word found inside a longer dish name still matches, and that dish is the only
        // result.
        dish.setText("西兰花");
        assertTrue(waitFor(() -> dishes.getDataList().stream().map(CookBook::getName).collect(Collectors.toList())
                .equals(Collections.singletonList("清炒西兰花"))));
        dish.setText("蛋糕");
        assertTrue(waitFor(() -> dishes.getDataList().isEmpty()));
    }

    /** A cookbook opened from the cookbook tab shows its carb, fat and protein as the backend gives them for its weight. */
    @Test
    public void aCookbookShowsItsNutrientsAsGiven() {
        PrePickListActivity pick = Robolectric.buildActivity(PrePickListActivity.class,
                PrePickListActivity.newPickIntent(AppManager.getInstance(), LocalDate.now(), MealType.LUNCH)).setup().get();
        ((ViewPager) pick.findViewById(R.id.view_pager)).setCurrentItem(2);
        CookBookAddMealFragment[] tab = new CookBookAddMealFragment[1];
        assertTrue(waitFor(() -> (tab[0] = find(pick.getSupportFragmentManager(), CookBookAddMealFragment.class)) != null
                && tab[0].getView() != null && shows(laidOut(tab[0].getView().findViewById(R.id.recycle)), "番茄炒蛋")));
        RecyclerView list = tab[0].getView().findViewById(R.id.recycle);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "番茄炒蛋")) list.getChildAt(i).performClick();
        }
        // The click on the dish row started the cookbook detail, and started() hands back that
        // intent.
        CookBookDetailActivity detail = Robolectric.buildActivity(CookBookDetailActivity.class,
                PlanFlowTest.started(CookBookDetailActivity.class)).setup().get();
        // The nutrient ring is the fragment registered under TAG_CIRCLE_LIST_FRAGMENT.
        View ring = detail.getSupportFragmentManager().findFragmentByTag(CookBookDetailActivity.TAG_CIRCLE_LIST_FRAGMENT).getView();
        // Weights arrive asynchronously. Once the third slot ends with the unit suffix, all three
        // are assumed filled before they are compared.
        assertTrue(waitFor(() -> weight(ring, R.id.progress3).endsWith("克")));
        // The three slots are compared in order with the backend's values: 12, 14 and 11, each
        // with the unit suffix.
        assertEquals(Arrays.asList("12克", "14克", "11克"), Arrays.asList(weight(ring, R.id.progress1), weight(ring, R.id.progress2), weight(ring, R.id.progress3)));
    }

    /**
     * Reads the common_weight text inside one slot of the ring, so each slot must contain a view
     * with that id.
     */
    private static String weight(View ring, int slot) {
        return ((TextView) ring.findViewById(slot).findViewById(R.id.common_weight)).getText().toString();
    }

    /**
     * Lays the view out and returns it, so layout can happen inline inside a condition.
     */
    private static View laidOut(View v) {
        layout(v);
        return v;
    }

    /** A GU message opens its web page in the app's browser screen. */
    @Test
    public void urlMessageOpensItsPage() {
        // Type "GU" with a "url" extra is the push message form that asks for a web page.
        Intent intent = new Intent(AppManager.getInstance(), PushDispatchActivity.class)
                .putExtra("type", "GU").putExtra("url", "https://example.com/news.html");
        // The dispatcher does its work during setup. It starts the browser screen with the same
        // URL under "URL" and finishes itself.
        Activity a = Robolectric.buildActivity(PushDispatchActivity.class, intent).setup().get();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/news.html", web.getStringExtra("URL"));
        assertTrue(a.isFinishing());
    }
}
