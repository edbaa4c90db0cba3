/*
 * Robolectric tests for the home screen of an account signed in as "2006". One checks the tab bar
 * and which fragment is visible first; the other follows the upgrade banner to a page that shows a
 * web view. Each builds the home activity with setup() and inspects its views directly. The banner
 * test then builds the next page from the intent the banner click started.
 */
package com.fenbevia.jsq.home;

import android.content.Intent;
import android.os.Looper;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.main.nonvip.DishIntroduceActivity;
import com.fenbevia.jsq.concrete.main.nonvip.MainFragment;
import com.fenbevia.jsq.concrete.main.nonvip.NonVipMainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class NonVipHomeTest {

    @Before
    public void signIn() {
        Home.signIn("2006");
    }

    @Test
    public void nonVipHomeOpensWithItsTabsAndTheMealRecordsFirst() {
        NonVipMainActivity activity = Robolectric.buildActivity(NonVipMainActivity.class).setup().get();
        // Advances the main looper's clock by two seconds, running any tasks posted with delays
        // within that span before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The tab bar is found by position, as the second child of the root view under
        // android.R.id.content, so a layout change there breaks the cast.
        android.view.ViewGroup home = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TabLayout tabs = (TabLayout) home.getChildAt(1);
        // Expects five tabs, the first labelled with main_tab_record, and a visible MainFragment.
        assertEquals(5, tabs.getTabCount());
        assertEquals(activity.getString(R.string.main_tab_record), tabs.getTabAt(0).getText().toString());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MainFragment && f.isVisible()));
    }

    @Test
    public void theUpgradeBannerOpensTheMembershipPageWithItsWebView() {
        NonVipMainActivity activity = Robolectric.buildActivity(NonVipMainActivity.class).setup().get();
        assertTrue(waitFor(() -> activity.findViewById(R.id.common_banner) != null));
        activity.findViewById(R.id.common_banner).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DishIntroduceActivity.class.getName(), open.getComponent().getClassName());

        DishIntroduceActivity page = Robolectric.buildActivity(DishIntroduceActivity.class, open).setup().get();
        assertTrue("the page shows its web view", page.getWebView().isShown());
        // Only the end of the last loaded URL is checked, so any scheme or host before the path
        // passes.
        assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().endsWith("/flow-intro/flow-intro.html"));
    }
}
