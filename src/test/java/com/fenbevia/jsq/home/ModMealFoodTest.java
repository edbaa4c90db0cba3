package com.fenbevia.jsq.home;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.jsq.detail.DishInteractFragment;
import com.fenbevia.jsq.concrete.jsq.detail.MealDishFoodDetailActivity;
import com.fenbevia.jsq.concrete.jsq.detail.ModDishFoodDetailActivity;
import com.fenbevia.jsq.concrete.jsq.detect.CommonFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.meal.MealDetailActivityV3;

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
    public void aRecordedFoodGivenALargerPortionShowsTheNewWeightInItsMeal() {
        LocalDate today = LocalDate.now();
        Activity detail = Robolectric.buildActivity(CommonFoodDetailActivity.class,
                CommonFoodDetailActivity.newDetailIntent(RuntimeEnvironment.getApplication(), today, MealType.BREAKFAST,
                        new DetectParam(new DetectItem("米饭", "food-rice", "")))).setup().get();
        waitFor(() -> detail.findViewById(R.id.common_next).getTag(R.id.common_data) != null);
        MealType type = (MealType) detail.getIntent().getSerializableExtra("type");
        detail.findViewById(R.id.common_next).performClick();
        assertTrue(waitFor(detail::isFinishing));

        Activity meal = Robolectric.buildActivity(MealDetailActivityV3.class,
                MealDetailActivityV3.newDetailIntent(RuntimeEnvironment.getApplication(), today, type)).setup().get();
        assertTrue(waitFor(() -> Home.shows(meal.findViewById(R.id.ll_foods), "米饭")));
        ViewGroup rows = meal.findViewById(R.id.ll_foods);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Home.shows(rows.getChildAt(i), "米饭")) rows.getChildAt(i).performClick();
        }
        MealDishFoodDetailActivity food = Robolectric.buildActivity(MealDishFoodDetailActivity.class,
                shadowOf(meal).getNextStartedActivity()).setup().get();
        food.onModifyAction();
        Intent modIntent = shadowOf(food).getNextStartedActivity();
        assertEquals(ModDishFoodDetailActivity.class.getName(), modIntent.getComponent().getClassName());

        ModDishFoodDetailActivity mod = Robolectric.buildActivity(ModDishFoodDetailActivity.class, modIntent).setup().get();
        assertTrue(waitFor(() -> mod.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DishInteractFragment)));
        DishInteractFragment portion = (DishInteractFragment) mod.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DishInteractFragment).findFirst().get();
        assertTrue("the record loads into the editor", waitFor(() -> Home.shows(portion.getView().findViewById(R.id.name), "米饭")));
        portion.onSelectPercent(250, R.id.food_weight_percentage);
        assertTrue("the editor shows the new weight", waitFor(() -> Home.shows(portion.getView().findViewById(R.id.common_weight), "250克")));
        mod.findViewById(R.id.common_add).performClick();
        assertTrue("the save is confirmed", waitFor(() -> mod.getString(R.string.common_save_success).equals(ShadowToast.getTextOfLatestToast())));

        Activity again = Robolectric.buildActivity(MealDetailActivityV3.class,
                MealDetailActivityV3.newDetailIntent(RuntimeEnvironment.getApplication(), today, type)).setup().get();
        assertTrue("the meal shows the new portion", waitFor(() -> Home.shows(again.findViewById(R.id.ll_foods), "250.0g")));
    }
}
