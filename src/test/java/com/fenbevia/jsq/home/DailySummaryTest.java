/*
 * Records one breakfast for today through Home.record, then opens the daily meal summary on that
 * day and checks three things: the header date, that loading ends with no toast, and that the list
 * holds just that breakfast with its calories.
 */
package com.fenbevia.jsq.home;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.DailyMealSummaryAdapter;
import com.fenbevia.jsq.concrete.base.bean.MealType;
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
        // Saves 150 g of a food worth 174 kcal into today's breakfast and blocks until the save's
        // callback fires, so the summary loads after the record exists.
        Home.record(day, MealType.BREAKFAST, "米饭", "food-rice", 150, 174);
        DailyMealSummaryActivity summary = Robolectric.buildActivity(DailyMealSummaryActivity.class,
                DailyMealSummaryActivity.getMealListIntent(RuntimeEnvironment.getApplication(), day)).setup().get();
        // The header shows the zero-padded month and day followed by the 月 and 日 characters,
        // formatted here the same way.
        assertEquals(String.format(Locale.CHINA, "%02d月%02d日", day.getMonthValue(), day.getDayOfMonth()),
                ((TextView) summary.findViewById(R.id.common_header_title)).getText().toString());
        // A toast here would report a failed load, so the test waits out waitFor's whole wait and
        // expects it to return false, never having seen one.
        assertFalse("the day's load finishes", waitFor(() -> ShadowToast.getLatestToast() != null));
        assertNull("without an error", ShadowToast.getTextOfLatestToast());
        // The adapter's rows are meals: getDate holds the meal's label, here 早餐, and getCal the
        // 174 kcal saved above.
        DailyMealSummaryAdapter meals = (DailyMealSummaryAdapter) ((RecyclerView) summary.findViewById(R.id.recycle_view)).getAdapter();
        assertEquals("it lists the recorded breakfast", 1, meals.getDataList().size());
        assertEquals("早餐", meals.getDataList().get(0).getDate());
        assertEquals(174, meals.getDataList().get(0).getCal());
    }
}
