/*
 * Checks that the analysis screen, for a day with nothing recorded, ends up showing the nutrition
 * section's empty pie chart with data set on it.
 */
package com.fenbevia.jsq.home;

import android.view.View;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.main.vip.AnalyzeAcitivity;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class AnalyzeTest {

    @Before
    public void signIn() {
        // Signs in as user 2004 through Home.signIn, which retries once a second while the sign-in
        // throws IllegalStateException.
        Home.signIn("2004");
    }

    @Test
    public void theDayWithNoRecordsShowsTheEmptyNutritionChart() {
        AnalyzeAcitivity analyze = Robolectric.buildActivity(AnalyzeAcitivity.class).setup().get();
        // The data arrives asynchronously, so waitFor retries the check; each try measures and
        // lays out the decor view at 480 by 1600, so views added since the last try get a size.
        assertTrue("the day's nutrition pie shows its empty ring", waitFor(() -> {
            View root = analyze.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 1600);
            View nutrition = root.findViewById(R.id.fl_NutriSubFragment);
            PieChart empty = nutrition == null ? null : nutrition.findViewById(R.id.pie_view2);
            // All three must hold: the nutrition fragment is present, its pie_view2 is visible,
            // and the chart has data even though the day is empty.
            return empty != null && empty.getVisibility() == View.VISIBLE && empty.getData() != null;
        }));
    }
}
