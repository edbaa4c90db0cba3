/*
 * Robolectric test that changes the weight of a food already recorded in a meal, then follows the
 * change to the meal page and the record tab. It records 100 of rice at 116 for today's breakfast
 * through Home, then opens the meal, the food's detail and its edit page in turn, each built from
 * the intent the page before started. The edit happens in a DishInteractFragment inside the edit
 * page. After saving, new meal and record-tab activities are built, so the checked values come
 * from a fresh load rather than from views already on screen.
 */
package com.fenbevia.jsq.home;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.jsq.detail.DishInteractFragment;
import com.fenbevia.jsq.concrete.jsq.detail.MealDishFoodDetailActivity;
import com.fenbevia.jsq.concrete.jsq.detail.ModDishFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.meal.MealDetailActivityV3;
import com.fenbevia.jsq.concrete.main.vip.RecordTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class ModMealFoodTest {

    @Before
    public void signIn() {
        Home.signIn("2024");
    }

    @Test
    public void aRecordedFoodGivenALargerPortionShowsTheNewWeightInItsMealAndTheRecordTab() {
        LocalDate today = LocalDate.now();
        MealType type = MealType.BREAKFAST;
        // Seeds the breakfast record with rice, id "food-rice", 100 and 116, the base for the
        // scaling checked later.
        Home.record(today, type, "米饭", "food-rice", 100, 116);

        Activity meal = Robolectric.buildActivity(MealDetailActivityV3.class,
                MealDetailActivityV3.newDetailIntent(RuntimeEnvironment.getApplication(), today, type)).setup().get();
        assertTrue(waitFor(() -> Home.shows(meal.findViewById(R.id.ll_foods), "米饭")));
        ViewGroup rows = meal.findViewById(R.id.ll_foods);
        // Clicks each row that shows "米饭", which must start the food's detail page.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Home.shows(rows.getChildAt(i), "米饭")) rows.getChildAt(i).performClick();
        }
        MealDishFoodDetailActivity food = Robolectric.buildActivity(MealDishFoodDetailActivity.class,
                shadowOf(meal).getNextStartedActivity()).setup().get();
        // onModifyAction is called directly and must start the edit page, as the class-name
        // assertion checks.
        food.onModifyAction();
        Intent modIntent = shadowOf(food).getNextStartedActivity();
        assertEquals(ModDishFoodDetailActivity.class.getName(), modIntent.getComponent().getClassName());

        ModDishFoodDetailActivity mod = Robolectric.buildActivity(ModDishFoodDetailActivity.class, modIntent).setup().get();
        // Waits until a DishInteractFragment is among the edit page's fragments, then takes the
        // first one as the portion editor.
        assertTrue(waitFor(() -> mod.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DishInteractFragment)));
        DishInteractFragment portion = (DishInteractFragment) mod.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DishInteractFragment).findFirst().get();
        // Editing starts only once the stored record has filled the editor's name field.
        assertTrue("the record loads into the editor", waitFor(() -> Home.shows(portion.getView().findViewById(R.id.name), "米饭")));
        // Selects 250 through the percentage control's id; at 116 per 100, 250 scales to 116 × 2.5
        // = 290, the calories checked below.
        portion.onSelectPercent(250, R.id.food_weight_percentage);
        assertTrue("the editor shows the new weight", waitFor(() -> Home.shows(portion.getView().findViewById(R.id.common_weight), "250克")));
        assertTrue("and its calories", Home.shows(portion.getView().findViewById(R.id.common_calories), "290"));
        mod.findViewById(R.id.common_add).performClick();
        // Success is read from the latest toast text and compared with the app's
        // common_save_success string.
        assertTrue("the save is confirmed", waitFor(() -> mod.getString(R.string.common_save_success).equals(ShadowToast.getTextOfLatestToast())));

        // A fresh meal page must show the saved weight as "250.0g", and a fresh record tab must
        // total breakfast at 290.
        Activity again = Robolectric.buildActivity(MealDetailActivityV3.class,
                MealDetailActivityV3.newDetailIntent(RuntimeEnvironment.getApplication(), today, type)).setup().get();
        assertTrue("the meal shows the new portion", waitFor(() -> Home.shows(again.findViewById(R.id.ll_foods), "250.0g")));
        RecordTabActivity tab = Robolectric.buildActivity(RecordTabActivity.class).setup().get();
        assertTrue("the record tab shows the new calories", waitFor(() -> Home.meal(tab.getWindow().getDecorView(), type) != null
                && Home.meal(tab.getWindow().getDecorView(), type).getTotalCalories() == 290));
    }
}
