package com.fenbevia.jsq.home;

import android.app.Activity;
import android.view.View;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.analyze.monthly.MonthViewActivity;
import com.fenbevia.jsq.concrete.analyze.weekly.WeekOverViewActivity;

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
}
