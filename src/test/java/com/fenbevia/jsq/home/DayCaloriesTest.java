/*
 * Checks two home views for a signed-in user. One is the analysis screen's calorie section, which
 * must bind at least five rows, among them breakfast and a total, next to an empty pie. The other
 * is the main screen's record tab, which lists the four meals in a fixed order with no foods and
 * starts the pick list when the empty lunch row is clicked. Both tests poll with waitFor, since
 * data comes back asynchronously. Both lay the window out 3200 pixels tall, so the lists bind all
 * their rows rather than a first screenful.
 */
package com.fenbevia.jsq.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.DailyMealAdapter3;
import com.fenbevia.jsq.concrete.base.bean.DailyMeal;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListActivity;
import com.fenbevia.jsq.concrete.main.vip.AnalyzeAcitivity;
import com.fenbevia.jsq.concrete.main.vip.RecordTabFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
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
        // Each try lays out again at 480 by 3200, tall enough for the list to bind all its rows,
        // so the text search in Home.shows can reach them.
        assertTrue("the calorie page shows the meals, the total and its ring", waitFor(() -> {
            View root = analyze.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(3200, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 3200);
            View calorie = root.findViewById(R.id.fl_calorieSubFragment);
            // The calorie sub-fragment may not be attached yet on early tries, so those tries fail
            // quietly and waitFor retries.
            if (calorie == null) return false;
            RecyclerView list = calorie.findViewById(R.id.recycle_view);
            PieChart empty = calorie.findViewById(R.id.pie_view2);
            // At least five bound rows are needed, one showing 早餐 and one showing 总摄入, while the
            // empty ring is visible and has data.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 5
                    && Home.shows(list, "早餐") && Home.shows(list, "总摄入")
                    && empty != null && empty.getVisibility() == View.VISIBLE && empty.getData() != null;
        }));
    }

    @Test
    public void aNewDaysRecordTabListsItsEmptyMealsAndAnEmptyLunchOpensThePickList() {
        VipMainActivity home = Robolectric.buildActivity(VipMainActivity.class,
                VipMainActivity.newMainIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        // The tab's view comes from the RecordTabFragment the main activity added; get() fails the
        // test if there is none.
        View tab = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RecordTabFragment).findFirst().get().getView();
        RecyclerView list = tab.findViewById(R.id.recycle_view);
        // The adapter must be a DailyMealAdapter3 holding breakfast, lunch, dinner and snack in
        // that order, each with an empty food list, before any row is clicked.
        assertTrue("the record tab lists the four meals, each empty", waitFor(() -> list.getAdapter() instanceof DailyMealAdapter3
                && ((DailyMealAdapter3) list.getAdapter()).getDataList().stream().map(DailyMeal::getMealType).collect(Collectors.toList())
                .equals(Arrays.asList(MealType.BREAKFAST, MealType.LUNCH, MealType.DINNER, MealType.SNACK))
                && ((DailyMealAdapter3) list.getAdapter()).getDataList().stream().allMatch(m -> m.getFoodList().isEmpty())));
        // Lays out at full height, so every row is a bound child of the list.
        Home.laidOut(home);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows carry their DailyMeal as the R.id.common_data tag, and == finds the row bound
            // to the very lunch object the adapter holds.
            if (list.getChildAt(i).getTag(R.id.common_data) == Home.meal(tab, MealType.LUNCH)) list.getChildAt(i).performClick();
        }
        // Clicking the empty lunch row must start PrePickListActivity with LUNCH in the meal_type
        // extra.
        android.content.Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(PrePickListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(MealType.LUNCH, pick.getSerializableExtra("meal_type"));
    }
}
