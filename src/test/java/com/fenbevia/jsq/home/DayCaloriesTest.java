package com.fenbevia.jsq.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
public class DayCaloriesTest {

    @Before
    public void signIn() {
        Home.signIn("2010");
    }

    @Test
    public void theDaysCaloriePageListsEachMealAndTheTotal() {
        AnalyzeAcitivity analyze = Robolectric.buildActivity(AnalyzeAcitivity.class).setup().get();
        assertTrue("the calorie page shows the meals, the total and its ring", waitFor(() -> {
            View root = analyze.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(3200, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 3200);
            View calorie = root.findViewById(R.id.fl_calorieSubFragment);
            if (calorie == null) return false;
            RecyclerView list = calorie.findViewById(R.id.recycle_view);
            PieChart empty = calorie.findViewById(R.id.pie_view2);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 5
                    && Home.shows(list, "早餐") && Home.shows(list, "总摄入")
                    && empty != null && empty.getVisibility() == View.VISIBLE && empty.getData() != null;
        }));
    }
}
