package com.fenbevia.jsq.home;

import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.main.vip.summary.detail.DailyMealSummaryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class DailySummaryTest {

    @Before
    public void signIn() {
        Home.signIn("2009");
    }

    @Test
    public void theDaySummaryOpensOnItsDateAndLoadsTheDay() {
        LocalDate day = LocalDate.now();
        DailyMealSummaryActivity summary = Robolectric.buildActivity(DailyMealSummaryActivity.class,
                DailyMealSummaryActivity.getMealListIntent(RuntimeEnvironment.getApplication(), day)).setup().get();
        assertEquals(String.format(Locale.CHINA, "%02d月%02d日", day.getMonthValue(), day.getDayOfMonth()),
                ((TextView) summary.findViewById(R.id.common_header_title)).getText().toString());
        assertFalse("the day's load finishes", waitFor(() -> ShadowToast.getLatestToast() != null));
        assertNull("without an error", ShadowToast.getTextOfLatestToast());
    }
}
