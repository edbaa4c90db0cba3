/*
 * Opens the buy guide for today's lunch and checks that its left header button starts an activity
 * whose URL extra ends with the buy-plate page path.
 */
package com.fenbevia.jsq.home;

import android.content.Intent;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.jsq.buy.NewBuyGuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyGuideTest {

    @Before
    public void signIn() {
        Home.signIn("2005");
    }

    @Test
    public void theBuyButtonOpensTheReckonerShopPage() {
        NewBuyGuideActivity guide = Robolectric.buildActivity(NewBuyGuideActivity.class,
                NewBuyGuideActivity.newBuyIntent(RuntimeEnvironment.getApplication(), LocalDate.now(), MealType.LUNCH)).setup().get();
        // Clears whatever the guide started during setup, so the next started activity is the one
        // the click opens.
        shadowOf(guide).clearNextStartedActivities();
        guide.findViewById(R.id.common_left).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        // The URL is also the failure message, so a wrong page shows up in the report.
        assertTrue(next.getStringExtra("URL"), next.getStringExtra("URL").endsWith("/buy-plate/buy-plate.html"));
    }
}
