/*
 * Records lunch foods in three ways and checks the record tab afterwards. One test weighs a food
 * picked from the pre-pick list, one adds a cookbook dish, and one deletes one of two recorded
 * foods from its detail page. Food pages are built from the intents the previous screen started,
 * and their weight and calories live in a fragment tagged "interact". lunchOnTheRecordTab reopens
 * the record tab to read the lunch's DailyMeal. Each test signs in with its own id.
 */
package com.fenbevia.jsq.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.PrePickFoodAdapter;
import com.fenbevia.jsq.concrete.base.bean.DailyMeal;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PrePickFood;
import com.fenbevia.jsq.concrete.jsq.detail.MealDishFoodDetailActivity;
import com.fenbevia.jsq.concrete.jsq.detail.QuantFoodDetailActivity2;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListActivity;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListFragment;
import com.fenbevia.jsq.concrete.main.common.detail.vip.meal.MealDetailActivityV3;
import com.fenbevia.jsq.concrete.main.reduceweight.CookBookDetailActivity;
import com.fenbevia.jsq.concrete.main.vip.RecordTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class RecordMealTest {

    /** A food's page as its pick opened it, once its detail has loaded. */
    private static QuantFoodDetailActivity2 foodPage(Intent open) {
        // Fails at once if the pick opened some other screen. The page counts as loaded when its
        // portion fragment shows a value in 千卡.
        assertEquals(QuantFoodDetailActivity2.class.getName(), open.getComponent().getClassName());
        QuantFoodDetailActivity2 food = Robolectric.buildActivity(QuantFoodDetailActivity2.class, open).setup().get();
        assertTrue("the food's detail loads", waitFor(() -> Home.shows(portion(food).getView(), "千卡")));
        return food;
    }

    /**
     * Looks the portion fragment up by its tag on each call rather than holding one reference; the
     * cast requires a QuantFoodDetailActivity2.
     */
    private static Fragment portion(Activity food) {
        return ((QuantFoodDetailActivity2) food).getSupportFragmentManager().findFragmentByTag("interact");
    }

    /**
     * Builds a fresh record tab and returns its lunch. tab is a one-slot array, so the caller
     * receives the activity too and the waiting lambda can read it. The wait's result is ignored,
     * so a lunch that never appears comes back as null and the caller's assertions fail.
     */
    private static DailyMeal lunchOnTheRecordTab(Activity[] tab) {
        tab[0] = Robolectric.buildActivity(RecordTabActivity.class).setup().get();
        waitFor(() -> Home.meal(tab[0].getWindow().getDecorView(), MealType.LUNCH) != null);
        return Home.meal(tab[0].getWindow().getDecorView(), MealType.LUNCH);
    }

    @Test
    public void aFoodPickedForTheLunchIsWeighedAndShowsOnTheRecordTabWithItsCalories() {
        Home.signIn("2001");
        PrePickListActivity pick = Robolectric.buildActivity(PrePickListActivity.class,
                PrePickListActivity.newPickIntent(RuntimeEnvironment.getApplication(), LocalDate.now(), MealType.LUNCH)).setup().get();
        PrePickListFragment foods = (PrePickListFragment) pick.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PrePickListFragment).findFirst().get();
        PrePickFoodAdapter adapter = (PrePickFoodAdapter) ((RecyclerView) foods.getView().findViewById(R.id.recycle_view)).getAdapter();
        assertTrue(waitFor(() -> adapter.getDataList().stream().anyMatch(f -> "苹果".equals(f.getName()))));
        PrePickFood apple = adapter.getDataList().stream().filter(f -> "苹果".equals(f.getName())).findFirst().get();
        foods.onRecycleItemClick(apple);
        QuantFoodDetailActivity2 food = foodPage(shadowOf(pick).getNextStartedActivity());

        EditText count = portion(food).getView().findViewById(R.id.food_count);
        // A count of 0 must be refused. Waiting until the weight reads 0克 makes sure the save sees
        // the zero rather than the loaded amount.
        count.setText("0");
        waitFor(() -> "0克".equals(((TextView) portion(food).getView().findViewById(R.id.common_weight)).getText().toString()));
        portion(food).getView().findViewById(R.id.common_save).performClick();
        assertEquals("a weight of 0 is refused", "食物总重量不能为0", ShadowToast.getTextOfLatestToast());
        count.setText("150");
        // 150 g at 53 kcal per 100 g gives 1.5 × 53 = 79.5 kcal.
        assertTrue("150 g of apple is 79.5 kcal", waitFor(() -> Home.shows(portion(food).getView().findViewById(R.id.common_calories), "79.5千卡")));
        portion(food).getView().findViewById(R.id.common_save).performClick();
        // A successful save shows itself as a newly started activity from the food page.
        assertTrue("the save returns to the pick list", waitFor(() -> shadowOf(food).peekNextStartedActivity() != null));

        Activity[] tab = new Activity[1];
        DailyMeal lunch = lunchOnTheRecordTab(tab);
        assertEquals("苹果", lunch.getFoodList());
        assertEquals(79.5, lunch.getTotalCalories(), 0.01);
        // The day's ring shows 79.5 rounded to 80 against the daily 1800.
        assertTrue("the day's ring holds the total", waitFor(() -> Home.shows(Home.laidOut(tab[0]), "80/1800")));
    }

    @Test
    public void aCookbookAddedAsALunchShowsOnTheRecordTab() {
        Home.signIn("2033");
        CookBookDetailActivity book = Robolectric.buildActivity(CookBookDetailActivity.class,
                CookBookDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "cb1", MealType.LUNCH.name())).setup().get();
        // The add button carries the loaded cookbook as a tag under R.id.common_data, so waiting
        // for it puts the load before the click.
        assertTrue(waitFor(() -> book.findViewById(R.id.tv_add).getTag(R.id.common_data) != null));
        book.findViewById(R.id.tv_add).performClick();
        QuantFoodDetailActivity2 food = foodPage(shadowOf(book).getNextStartedActivity());
        // A 250 g serving at 84 kcal per 100 g gives 2.5 × 84 = 210 kcal.
        assertTrue("a serving of 250 g is 210 kcal", waitFor(() -> Home.shows(portion(food).getView().findViewById(R.id.common_calories), "210千卡")));
        portion(food).getView().findViewById(R.id.common_save).performClick();
        assertTrue(waitFor(() -> shadowOf(food).peekNextStartedActivity() != null));

        DailyMeal lunch = lunchOnTheRecordTab(new Activity[1]);
        assertEquals("番茄炒蛋", lunch.getFoodList());
        assertEquals(210, lunch.getTotalCalories(), 0.01);
    }

    @Test
    public void aRecordedFoodDeletedFromItsDetailLeavesTheMealAndTheRecordTab() {
        Home.signIn("2034");
        LocalDate today = LocalDate.now();
        // Two lunch records of 135 kcal milk and 116 kcal rice, so deleting the milk should leave
        // exactly 116.
        Home.record(today, MealType.LUNCH, "牛奶", "food-milk", 250, 135);
        Home.record(today, MealType.LUNCH, "米饭", "food-rice", 100, 116);

        Activity meal = Robolectric.buildActivity(MealDetailActivityV3.class,
                MealDetailActivityV3.newDetailIntent(RuntimeEnvironment.getApplication(), today, MealType.LUNCH)).setup().get();
        assertTrue(waitFor(() -> Home.shows(meal.findViewById(R.id.ll_foods), "牛奶")));
        android.view.ViewGroup rows = meal.findViewById(R.id.ll_foods);
        // Clicks every row that shows the milk; with one milk record that is a single click and a
        // single started page.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Home.shows(rows.getChildAt(i), "牛奶")) rows.getChildAt(i).performClick();
        }
        Intent open = shadowOf(meal).getNextStartedActivity();
        MealDishFoodDetailActivity food = Robolectric.buildActivity(MealDishFoodDetailActivity.class, open).setup().get();
        assertTrue("the record's page shows its calories", waitFor(() -> Home.shows(food.getWindow().getDecorView(), "135")));
        // The delete asks first, and the latest dialog's positive button confirms it.
        food.onDeleteAction();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the delete closes the food page", waitFor(food::isFinishing));

        Activity again = Robolectric.buildActivity(MealDetailActivityV3.class,
                MealDetailActivityV3.newDetailIntent(RuntimeEnvironment.getApplication(), today, MealType.LUNCH)).setup().get();
        // assertFalse passes only if waitFor gives up without ever seeing the milk in the reopened
        // meal.
        assertFalse("the meal no longer lists it", waitFor(() -> Home.shows(again.findViewById(R.id.ll_foods), "牛奶")));
        DailyMeal lunch = lunchOnTheRecordTab(new Activity[1]);
        assertEquals("the record tab keeps the other food", "米饭", lunch.getFoodList());
        assertEquals(116, lunch.getTotalCalories(), 0.01);
    }
}
