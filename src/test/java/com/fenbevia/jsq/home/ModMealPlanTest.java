/*
 * Robolectric test that renames a saved meal plan and checks that the plan list shows the new
 * name. It first creates a plan called "减脂一日" on the add page, filling breakfast, lunch and dinner
 * by answering each picker intent with a rice PlanAddParam, then saves it. The plan's id, read
 * from the My Meal Plans list, builds the edit page's intent. After the rename is saved, a second
 * list activity built from the same intent is searched for "减脂二日".
 */
package com.fenbevia.jsq.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.AddMealPlanAdapter;
import com.fenbevia.jsq.concrete.base.adapter.MealPlanAdapter;
import com.fenbevia.jsq.concrete.base.bean.MealPlan;
import com.fenbevia.jsq.concrete.base.bean.MealPlanType;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PlanAddParam;
import com.fenbevia.jsq.concrete.main.vip.plan.AddMealPlanActivity;
import com.fenbevia.jsq.concrete.main.vip.plan.ModMealPlanActivity;
import com.fenbevia.jsq.concrete.main.vip.plan.MyMealPlanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

import java.math.BigDecimal;
import java.util.Arrays;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class ModMealPlanTest {

    @Before
    public void signIn() {
        Home.signIn("2023");
    }

    /**
     * True only when the list has an adapter and one of its plans has exactly this name; a null
     * adapter gives false, so the helper can be passed to waitFor before the list has an adapter.
     */
    private static boolean listed(RecyclerView list, String name) {
        return list.getAdapter() != null && ((MealPlanAdapter) list.getAdapter()).getDataList().stream().anyMatch(p -> name.equals(p.getName()));
    }

    @Test
    public void aRenamedMealPlanIsListedUnderItsNewName() {
        LocalDate today = LocalDate.now();
        AddMealPlanActivity add = Robolectric.buildActivity(AddMealPlanActivity.class,
                AddMealPlanActivity.newPlanIntent(RuntimeEnvironment.getApplication(), today)).setup().get();
        ((TextView) add.findViewById(R.id.name)).setText("减脂一日");
        AddMealPlanAdapter meals = (AddMealPlanAdapter) ((RecyclerView) add.findViewById(R.id.recycle_view)).getAdapter();
        for (MealType type : Arrays.asList(MealType.BREAKFAST, MealType.LUNCH, MealType.DINNER)) {
            add.onClickAddMeal(meals.getMealPlanItem(type));
            // Each meal's picker intent is answered straight away with RESULT_OK and a rice entry
            // for that meal type.
            shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("param",
                    new PlanAddParam(MealPlanType.SYSTEM, "米饭", "food-rice", 100, new BigDecimal(116), today, type)));
        }
        add.findViewById(R.id.common_header_right_text).performClick();
        assertTrue(waitFor(add::isFinishing));
        // The intent started by the save is kept in mine so it can build a second list after the
        // rename.
        Intent mine = shadowOf(add).getNextStartedActivity();
        RecyclerView list = Robolectric.buildActivity(MyMealPlanActivity.class, mine).setup().get().findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> listed(list, "减脂一日")));
        MealPlan plan = ((MealPlanAdapter) list.getAdapter()).getDataList().stream().filter(p -> "减脂一日".equals(p.getName())).findFirst().get();

        ModMealPlanActivity mod = Robolectric.buildActivity(ModMealPlanActivity.class,
                ModMealPlanActivity.getModIntent(RuntimeEnvironment.getApplication(), plan.getId())).setup().get();
        TextView name = mod.findViewById(R.id.name);
        // The new name is typed only after the stored name has appeared in the field.
        assertTrue("the plan loads into the form", waitFor(() -> "减脂一日".equals(name.getText().toString())));
        name.setText("减脂二日");
        mod.findViewById(R.id.common_header_right_text).performClick();
        assertTrue("the save closes the form", waitFor(mod::isFinishing));

        // A new list activity is built from the same intent, so the name it lists comes from a
        // load made after the save.
        RecyclerView again = Robolectric.buildActivity(MyMealPlanActivity.class, mine).setup().get().findViewById(R.id.recycle_view);
        assertTrue("my plans list the new name", waitFor(() -> listed(again, "减脂二日")));
    }
}
