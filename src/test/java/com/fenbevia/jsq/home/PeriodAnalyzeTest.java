/*
 * Checks the week overview, the month grid and the day analysis screen, first with nothing
 * recorded and then after meals are recorded with Home.record. Each check polls the screen's
 * laid-out views for an expected text. The expected numbers follow from the recorded foods: 150 g
 * of rice is 174 kcal with 39 g of carbohydrate, and 200 g of apple is 106 kcal.
 */
package com.fenbevia.jsq.home;

import android.app.Activity;
import android.view.View;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.analyze.monthly.MonthViewActivity;
import com.fenbevia.jsq.concrete.analyze.weekly.WeekOverViewActivity;
import com.fenbevia.jsq.concrete.main.vip.AnalyzeAcitivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

import static org.junit.Assert.assertTrue;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class PeriodAnalyzeTest {

    @Before
    public void signIn() {
        Home.signIn("2021");
    }

    /**
     * Measures and lays out the whole window at exactly 480×1600 on every call, so views that
     * appeared since the last poll have a size before Home.shows inspects them. A missing view
     * gives false, which lets waitFor keep polling instead of throwing.
     */
    private static boolean shows(Activity a, int id, String text) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        View view = root.findViewById(id);
        return view != null && Home.shows(view, text);
    }

    @Test
    public void theWeekAndTheMonthShowTheirNutrients() {
        Activity week = Robolectric.buildActivity(WeekOverViewActivity.class,
                WeekOverViewActivity.newOverViewIntent(RuntimeEnvironment.getApplication(), LocalDate.now())).setup().get();
        assertTrue("the week lists its nutrient progress", waitFor(() -> shows(week, R.id.recycle_view, "蛋白质")));

        Activity month = Robolectric.buildActivity(MonthViewActivity.class).setup().get();
        assertTrue("the month grid heads its columns", waitFor(() -> shows(month, R.id.scrollable_panel, "热量")));
    }

    @Test
    public void theDayWeekAndMonthShowWhatWasRecorded() {
        LocalDate today = LocalDate.now();
        Home.record(today, MealType.BREAKFAST, "米饭", "food-rice", 150, 174);
        Home.record(today, MealType.LUNCH, "苹果", "food-apple", 200, 106);

        Activity day = Robolectric.buildActivity(AnalyzeAcitivity.class).setup().get();
        // Breakfast holds only the rice, 174 kcal against a breakfast figure of 540 kcal. The day
        // adds the 106 kcal apple, giving 174 + 106 = 280.
        assertTrue("the day's calories: breakfast 174 of 540, 280 in all", waitFor(() -> shows(day, R.id.fl_calorieSubFragment, "174")
                && shows(day, R.id.fl_calorieSubFragment, "540千卡") && shows(day, R.id.fl_calorieSubFragment, "280")));
        // Carbohydrate is 39 g from the rice plus 27 g from the apple, 66 g in all, shown against
        // 225 g.
        assertTrue("the day's carbohydrate: 66 g of 225 g", waitFor(() -> shows(day, R.id.fl_NutriSubFragment, "66")
                && shows(day, R.id.fl_NutriSubFragment, "225克")));

        Activity week = Robolectric.buildActivity(WeekOverViewActivity.class,
                WeekOverViewActivity.newOverViewIntent(RuntimeEnvironment.getApplication(), today)).setup().get();
        // With one recorded day the week's average stays at 66 g, and 270 g is the 225 g goal
        // raised by 20 %, 225 × 1.2.
        assertTrue("the week averages its one recorded day: 66 g of carbohydrate, 225 g ± 20 %", waitFor(() -> shows(week, R.id.recycle_view, "66")
                && shows(week, R.id.recycle_view, "270克")));

        Activity month = Robolectric.buildActivity(MonthViewActivity.class).setup().get();
        // The month grid prints the day's 280 kcal with one decimal.
        assertTrue("the month lists the day's calories", waitFor(() -> shows(month, R.id.scrollable_panel, "280.0")));
    }

    /** The week of 2024-12-30 is week 1 of 2025 and shows what was recorded in it. */
    @Test
    public void aWeekAcrossTheNewYearShowsWhatWasRecorded() {
        LocalDate monday = LocalDate.of(2024, 12, 30);
        // Only this breakfast lies in that week, so its carbohydrate is the rice's 39 g alone,
        // again against the 270 g upper bound.
        Home.record(monday, MealType.BREAKFAST, "米饭", "food-rice", 150, 174);
        Activity week = Robolectric.buildActivity(WeekOverViewActivity.class,
                WeekOverViewActivity.newOverViewIntent(RuntimeEnvironment.getApplication(), monday)).setup().get();
        assertTrue("the week's carbohydrate: 39 g of rice", waitFor(() -> shows(week, R.id.recycle_view, "39")
                && shows(week, R.id.recycle_view, "270克")));
    }
}
