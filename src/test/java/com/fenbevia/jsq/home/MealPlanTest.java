/*
 * Robolectric tests that drive the meal-plan pages end to end: creating a plan from three meals,
 * previewing a plan, adding a stored plan to a day, and checking in a diet plan's lunch. Each test
 * starts signed in through Home. Robolectric only records the intents a page starts, so each next
 * activity is built by hand from the intent the previous page started. Checks on loaded data are
 * passed to waitFor and its result is asserted, rather than being read once. The last two tests
 * end on the record tab, where Home.meal reads back the foods and total of one meal.
 */
package com.fenbevia.jsq.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.AddMealPlanAdapter;
import com.fenbevia.jsq.concrete.base.adapter.MealPlanAdapter;
import com.fenbevia.jsq.concrete.base.bean.DailyPlanDetail;
import com.fenbevia.jsq.concrete.base.bean.MealPlan;
import com.fenbevia.jsq.concrete.base.bean.MealPlanItem;
import com.fenbevia.jsq.concrete.base.bean.MealPlanParams;
import com.fenbevia.jsq.concrete.base.bean.MealPlanType;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PlanAddParam;
import com.fenbevia.jsq.concrete.base.bean.PlanSubItem;
import com.fenbevia.jsq.concrete.base.request.AddCalClockReq;
import com.fenbevia.jsq.concrete.base.request.AddMealPlanReq;
import com.fenbevia.jsq.concrete.base.request.DailyPlanDetailReq;
import com.fenbevia.jsq.concrete.main.vip.RecordTabActivity;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.main.vip.plan.AddDayMealDetailActivity;
import com.fenbevia.jsq.concrete.main.vip.plan.AddMealPlanActivity;
import com.fenbevia.jsq.concrete.main.vip.plan.MealPlanDetailActivity2;
import com.fenbevia.jsq.concrete.main.vip.plan.MyMealPlanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class MealPlanTest {

    /**
     * Runs before each test, so every test starts signed in as "2008"; the last test signs in
     * again with another account.
     */
    @Before
    public void signIn() {
        Home.signIn("2008");
    }

    @Test
    public void aSavedMealPlanIsListedAndOpensItsDetail() {
        // Read once so the new-plan intent and every PlanAddParam below carry the same date.
        LocalDate today = LocalDate.now();
        // setup() takes the activity through create, start and resume, so its views and the meal
        // list's adapter exist before they are looked up.
        AddMealPlanActivity add = Robolectric.buildActivity(AddMealPlanActivity.class,
                AddMealPlanActivity.newPlanIntent(RuntimeEnvironment.getApplication(), today)).setup().get();
        ((TextView) add.findViewById(R.id.name)).setText("轻食一日");
        // The adapter is cast to AddMealPlanAdapter because its getMealPlanItem(type) supplies the
        // slot that onClickAddMeal takes for each meal.
        AddMealPlanAdapter meals = (AddMealPlanAdapter) ((RecyclerView) add.findViewById(R.id.recycle_view)).getAdapter();
        for (MealType type : Arrays.asList(MealType.BREAKFAST, MealType.LUNCH, MealType.DINNER)) {
            add.onClickAddMeal(meals.getMealPlanItem(type));
            // onClickAddMeal starts a picker; that intent is read from the shadow and answered
            // with RESULT_OK and a "param" extra holding rice, 100 and 116, dated today and tagged
            // with this meal's type.
            Intent picker = shadowOf(add).getNextStartedActivity();
            shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("param",
                    new PlanAddParam(MealPlanType.SYSTEM, "米饭", "food-rice", 100, new BigDecimal(116), today, type)));
        }
        // The save button is checked as enabled only after breakfast, lunch and dinner have each
        // been filled.
        assertTrue("three meals enable the save", add.findViewById(R.id.common_header_right_text).isEnabled());
        add.findViewById(R.id.common_header_right_text).performClick();
        // Saving must finish the page and start My Meal Plans; that started intent, not a new one,
        // builds the next activity.
        assertTrue("the save closes the page", waitFor(add::isFinishing));
        Intent mine = shadowOf(add).getNextStartedActivity();
        assertEquals(MyMealPlanActivity.class.getName(), mine.getComponent().getClassName());

        MyMealPlanActivity plans = Robolectric.buildActivity(MyMealPlanActivity.class, mine).setup().get();
        RecyclerView list = plans.findViewById(R.id.recycle_view);
        // The condition checks for a null adapter before casting it and searching its plans by
        // name.
        assertTrue("my plans list it", waitFor(() -> list.getAdapter() != null
                && ((MealPlanAdapter) list.getAdapter()).getDataList().stream().anyMatch(p -> "轻食一日".equals(p.getName()))));
        // findFirst().get() cannot throw here because the wait above already found a plan with
        // this name.
        MealPlan plan = ((MealPlanAdapter) list.getAdapter()).getDataList().stream().filter(p -> "轻食一日".equals(p.getName())).findFirst().get();
        // Clicking the plan starts the day-detail page, which is built from the intent the list
        // activity started.
        plans.onRecycleItemClick(plan);
        AddDayMealDetailActivity detail = Robolectric.buildActivity(AddDayMealDetailActivity.class,
                shadowOf(plans).getNextStartedActivity()).setup().get();
        assertTrue("its detail shows it", waitFor(() -> Home.shows(detail.findViewById(R.id.recycle_view), "轻食一日")));
    }

    @Test
    public void aPlanPreviewShowsItAndItsAddListsIt() {
        // Three meals of the same rice item (116 and 100) form a plan that is handed to the
        // preview through newDetailIntent without being saved by a request first.
        List<MealPlanItem> items = new ArrayList<>();
        for (MealType type : Arrays.asList(MealType.BREAKFAST, MealType.LUNCH, MealType.DINNER)) {
            List<PlanSubItem> foods = new ArrayList<>();
            foods.add(new PlanSubItem(new BigDecimal(116), "米饭", MealPlanType.SYSTEM, "food-rice", new BigDecimal(100)));
            items.add(new MealPlanItem(type, foods));
        }
        MealPlanDetailActivity2 preview = Robolectric.buildActivity(MealPlanDetailActivity2.class,
                MealPlanDetailActivity2.newDetailIntent(RuntimeEnvironment.getApplication(), new MealPlanParams("高蛋白日", "", items), LocalDate.now())).setup().get();
        assertTrue("the preview shows the plan", waitFor(() -> Home.shows(preview.findViewById(R.id.recycle_view), "高蛋白日")));
        // Pressing add must both finish the preview and start My Meal Plans, whose intent builds
        // the list checked below.
        preview.findViewById(R.id.common_add).performClick();
        assertTrue("adding it closes the preview", waitFor(preview::isFinishing));
        MyMealPlanActivity plans = Robolectric.buildActivity(MyMealPlanActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        RecyclerView list = plans.findViewById(R.id.recycle_view);
        assertTrue("my plans list it", waitFor(() -> list.getAdapter() != null
                && ((MealPlanAdapter) list.getAdapter()).getDataList().stream().anyMatch(p -> "高蛋白日".equals(p.getName()))));
    }

    @Test
    public void aMealPlanAddedToTheDayShowsItsFoodsOnTheRecordTab() {
        // Each meal holds one food with a null name, so the names the detail and record tab are
        // expected to show ("米饭", "鸡蛋", "牛奶") do not come from these objects.
        List<MealPlanItem> items = new ArrayList<>();
        items.add(new MealPlanItem(MealType.BREAKFAST, new ArrayList<>(Arrays.asList(new PlanSubItem(new BigDecimal(72), null, MealPlanType.SYSTEM, "food-egg", new BigDecimal(50))))));
        items.add(new MealPlanItem(MealType.LUNCH, new ArrayList<>(Arrays.asList(new PlanSubItem(new BigDecimal(174), null, MealPlanType.SYSTEM, "food-rice", new BigDecimal(150))))));
        items.add(new MealPlanItem(MealType.DINNER, new ArrayList<>(Arrays.asList(new PlanSubItem(new BigDecimal(108), null, MealPlanType.SYSTEM, "food-milk", new BigDecimal(200))))));
        // A one-element array lets the request's callback lambda store the new plan id, since a
        // plain local would have to be effectively final.
        String[] id = new String[1];
        // Saves the plan directly through AddMealPlanReq instead of the add page; the next line
        // waits until the callback has set an id.
        new AddMealPlanReq(new MealPlanParams("三餐", "", items), null, null, (planId, what, loader) -> id[0] = planId).startRequest();
        assertTrue(waitFor(() -> id[0] != null));

        AddDayMealDetailActivity detail = Robolectric.buildActivity(AddDayMealDetailActivity.class,
                AddDayMealDetailActivity.newDetailIntent(RuntimeEnvironment.getApplication(), id[0], LocalDate.now())).setup().get();
        // Lunch is 150 of rice, expected as "米饭 · 150"; the day total 72 + 174 + 108 = 354 is
        // looked for anywhere in the window as "354千卡".
        assertTrue("its detail names its foods and their total", waitFor(() -> Home.shows(Home.laidOut(detail), "米饭 · 150")
                && Home.shows(detail.getWindow().getDecorView(), "354千卡")));
        detail.findViewById(R.id.common_add).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it to check that it targets VipMainActivity.
        assertTrue("adding it returns to the home", waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
        assertEquals(VipMainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Built without an intent; it is expected to show today's meals for the signed-in account.
        RecordTabActivity tab = Robolectric.buildActivity(RecordTabActivity.class).setup().get();
        // DINNER is checked for null first; the breakfast food, the lunch total of 174 and the
        // dinner food match the three items saved above.
        assertTrue("the record tab lists each meal's food", waitFor(() -> Home.meal(tab.getWindow().getDecorView(), MealType.DINNER) != null
                && "鸡蛋".equals(Home.meal(tab.getWindow().getDecorView(), MealType.BREAKFAST).getFoodList())
                && Home.meal(tab.getWindow().getDecorView(), MealType.LUNCH).getTotalCalories() == 174
                && "牛奶".equals(Home.meal(tab.getWindow().getDecorView(), MealType.DINNER).getFoodList())));
    }

    @Test
    public void aDietPlansMealCheckedInShowsOnTheRecordTab() {
        // Overrides the sign-in from @Before, so the diet plan "p1" below is read for this
        // account.
        Home.signIn("2035");
        DailyPlanDetail[] day = new DailyPlanDetail[1];
        // The day detail must arrive before the check-in, because AddCalClockReq is given its
        // lunch.
        new DailyPlanDetailReq("p1", LocalDate.now(), null, (d, what, loader) -> day[0] = d).startRequest();
        assertTrue(waitFor(() -> day[0] != null));
        boolean[] clocked = {false};
        // Checks in the lunch from that day detail; the callback only sets a flag, again kept in a
        // one-element array so the lambda can write it.
        new AddCalClockReq("p1", day[0].getLunch(), "", null, null, (v, what, loader) -> clocked[0] = true).startRequest();
        assertTrue(waitFor(() -> clocked[0]));

        RecordTabActivity tab = Robolectric.buildActivity(RecordTabActivity.class).setup().get();
        // The checked-in lunch must appear on the record tab with both of its foods joined by "、"
        // and a total of 264.
        assertTrue("the record tab lists the plan's lunch", waitFor(() -> Home.meal(tab.getWindow().getDecorView(), MealType.LUNCH) != null
                && "米饭、清炒西兰花".equals(Home.meal(tab.getWindow().getDecorView(), MealType.LUNCH).getFoodList())
                && Home.meal(tab.getWindow().getDecorView(), MealType.LUNCH).getTotalCalories() == 264));
    }
}
