package com.fenbevia.jsq.home;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.DailyMealAdapter3;
import com.fenbevia.jsq.concrete.base.bean.DailyMeal;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.jsq.detail.MealDishFoodDetailActivity;
import com.fenbevia.jsq.concrete.jsq.detect.CommonFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.meal.MealDetailActivityV3;
import com.fenbevia.jsq.concrete.main.vip.RecordTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class RecordMealTest {

    @Before
    public void signIn() {
        Home.signIn("2001");
    }

    @Test
    public void aSavedFoodShowsOnTheDay() {
        LocalDate today = LocalDate.now();
        Activity detail = Robolectric.buildActivity(CommonFoodDetailActivity.class,
                CommonFoodDetailActivity.newDetailIntent(RuntimeEnvironment.getApplication(), today, MealType.BREAKFAST,
                        new DetectParam(new DetectItem("米饭", "food-rice", "")))).setup().get();
        waitFor(() -> detail.findViewById(R.id.common_next).getTag(R.id.common_data) != null);
        detail.findViewById(R.id.common_next).performClick();
        assertTrue("the save finishes the detail page", waitFor(detail::isFinishing));

        RecordTabActivity day = Robolectric.buildActivity(RecordTabActivity.class).setup().get();
        RecyclerView list = day.findViewById(R.id.recycle_view);
        assertTrue("the day lists the saved food", waitFor(() -> list.getAdapter() instanceof DailyMealAdapter3
                && ((DailyMealAdapter3) list.getAdapter()).getDataList().stream()
                .map(DailyMeal::getFoodList).anyMatch(f -> f != null && f.contains("米饭"))));
    }

    @Test
    public void aRecordedFoodDeletedFromItsDetailLeavesTheMeal() {
        LocalDate today = LocalDate.now();
        Activity detail = Robolectric.buildActivity(CommonFoodDetailActivity.class,
                CommonFoodDetailActivity.newDetailIntent(RuntimeEnvironment.getApplication(), today, MealType.BREAKFAST,
                        new DetectParam(new DetectItem("牛奶", "food-milk", "")))).setup().get();
        waitFor(() -> detail.findViewById(R.id.common_next).getTag(R.id.common_data) != null);
        MealType type = (MealType) detail.getIntent().getSerializableExtra("type");
        detail.findViewById(R.id.common_next).performClick();
        assertTrue(waitFor(detail::isFinishing));

        Activity meal = Robolectric.buildActivity(MealDetailActivityV3.class,
                MealDetailActivityV3.newDetailIntent(RuntimeEnvironment.getApplication(), today, type)).setup().get();
        assertTrue(waitFor(() -> Home.shows(meal.findViewById(R.id.ll_foods), "牛奶")));
        android.view.ViewGroup rows = meal.findViewById(R.id.ll_foods);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Home.shows(rows.getChildAt(i), "牛奶")) rows.getChildAt(i).performClick();
        }
        android.content.Intent open = shadowOf(meal).getNextStartedActivity();
        MealDishFoodDetailActivity food = Robolectric.buildActivity(MealDishFoodDetailActivity.class, open).setup().get();
        food.onDeleteAction();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the delete closes the food page", waitFor(food::isFinishing));

        Activity again = Robolectric.buildActivity(MealDetailActivityV3.class,
                MealDetailActivityV3.newDetailIntent(RuntimeEnvironment.getApplication(), today, type)).setup().get();
        assertFalse("the meal no longer lists it", waitFor(() -> Home.shows(again.findViewById(R.id.ll_foods), "牛奶")));
    }
}
