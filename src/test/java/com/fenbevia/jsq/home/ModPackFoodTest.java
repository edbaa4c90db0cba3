/*
 * Robolectric tests for packaged foods. One creates a packaged food from two photos and label
 * values, records it into today's dinner, then changes its weight; the other checks that extra
 * nutrients entered while adding a food show again when their page is reopened. Pages are built
 * one after another from the intents the previous page started, and activity results are handed
 * back by hand with receiveResult. Totals are read from newly built record-tab activities, and the
 * dinner figures follow from the label value of 1700 scaled by weight.
 */
package com.fenbevia.jsq.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.PackFoodAdapter;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PackFood;
import com.fenbevia.jsq.concrete.jsq.detect.MealTabActivity2;
import com.fenbevia.jsq.concrete.jsq.pack.AddPackFoodActivity;
import com.fenbevia.jsq.concrete.jsq.pack.MealPackFoodActivity;
import com.fenbevia.jsq.concrete.jsq.pack.ModPackFoodActivity;
import com.fenbevia.jsq.concrete.jsq.pack.MoreNutrientActivity;
import com.fenbevia.jsq.concrete.jsq.pack.PackDetailActivity2;
import com.fenbevia.jsq.concrete.jsq.pack.PackFoodListFragment;
import com.fenbevia.jsq.concrete.jsq.pack.PackPreviewActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.meal.MealDetailActivityV3;
import com.fenbevia.jsq.concrete.main.vip.RecordTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class ModPackFoodTest {

    @Before
    public void signIn() {
        Home.signIn("2025");
        // Grants camera and storage permissions on the application shadow before each test, so
        // permission checks made by the pages pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aPackagedFoodRecordedIntoAMealTakesANewWeight() throws Exception {
        LocalDate today = LocalDate.now();
        MealTabActivity2 pick = Robolectric.buildActivity(MealTabActivity2.class,
                MealTabActivity2.getTabIntent(RuntimeEnvironment.getApplication(), today, MealType.DINNER)).setup().get();
        // The packaged-food list is a fragment inside the meal picker; its add button and its list
        // are both used later in the test.
        PackFoodListFragment packs = (PackFoodListFragment) pick.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PackFoodListFragment).findFirst().get();
        packs.getView().findViewById(R.id.common_add).performClick();
        AddPackFoodActivity add = Robolectric.buildActivity(AddPackFoodActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        // For each of the two photo slots: select it, start the capture, write a 64×64 JPEG to the
        // path the page stored as the decor view's R.id.avatar tag, then return RESULT_OK with no
        // data, so a real image file exists when the page handles the result.
        for (int image : new int[]{R.id.above_img, R.id.below_img}) {
            add.findViewById(image).performClick();
            add.takePhoto();
            try (FileOutputStream out = new FileOutputStream(add.getWindow().getDecorView().getTag(R.id.avatar).toString())) {
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, null);
        }
        // Label values are typed into each row's common_right field; rows are found by resource
        // name through getIdentifier, so each name must match a view id in the layout.
        String[][] form = {{"brand_name", "维维"}, {"food_name", "豆奶粉"}, {"common_weight", "100"}, {"common_calories", "1700"},
                {"protein", "20"}, {"fat", "10"}, {"carb", "60"}, {"sodium", "300"}};
        for (String[] field : form) {
            int id = add.getResources().getIdentifier(field[0], "id", add.getPackageName());
            ((TextView) add.findViewById(id).findViewById(R.id.common_right)).setText(field[1]);
        }
        add.findViewById(R.id.common_header_right_text).performClick();
        PackPreviewActivity preview = Robolectric.buildActivity(PackPreviewActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        // The preview's save is pressed only after its calorie text contains "千卡".
        waitFor(() -> ((TextView) preview.findViewById(R.id.common_calories)).getText().toString().contains("千卡"));
        preview.findViewById(R.id.common_header_right_text).performClick();
        assertTrue(waitFor(preview::isFinishing));

        // The adapter comes from the same list fragment that is still open, which must show the
        // new food after the preview closes.
        PackFoodAdapter adapter = (PackFoodAdapter) ((RecyclerView) packs.getView().findViewById(R.id.recycle_view)).getAdapter();
        assertTrue(waitFor(() -> adapter.getDataList().stream().anyMatch(f -> "豆奶粉".equals(f.getName()))));
        PackFood food = adapter.getDataList().stream().filter(f -> "豆奶粉".equals(f.getName())).findFirst().get();
        // The item click starts the pack detail from the picker activity, so the intent is read
        // from pick's shadow.
        packs.onRecycleItemClick(food);
        PackDetailActivity2 detail = Robolectric.buildActivity(PackDetailActivity2.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        // The record button is pressed only once it carries its R.id.common_data tag.
        assertTrue(waitFor(() -> detail.findViewById(R.id.common_next).getTag(R.id.common_data) != null));
        detail.findViewById(R.id.common_next).performClick();
        assertTrue("recording it closes the detail", waitFor(detail::isFinishing));
        RecordTabActivity tab = Robolectric.buildActivity(RecordTabActivity.class).setup().get();
        // 100 at a label value of 1700 must total 406.3 on the record tab, which is 1700 divided
        // by 4.184, the kilojoule-to-kilocalorie factor.
        assertTrue("the record tab's dinner holds its 100 g (1700 kJ)", waitFor(() -> Home.meal(tab.getWindow().getDecorView(), MealType.DINNER) != null
                && "豆奶粉".equals(Home.meal(tab.getWindow().getDecorView(), MealType.DINNER).getFoodList())
                && Home.meal(tab.getWindow().getDecorView(), MealType.DINNER).getTotalCalories() == 406.3));

        Activity meal = Robolectric.buildActivity(MealDetailActivityV3.class,
                MealDetailActivityV3.newDetailIntent(RuntimeEnvironment.getApplication(), today, MealType.DINNER)).setup().get();
        assertTrue("the meal lists it", waitFor(() -> Home.shows(meal.findViewById(R.id.ll_foods), "豆奶粉")));
        ViewGroup rows = meal.findViewById(R.id.ll_foods);
        // Clicking the food's row must open its meal page, which the next assertion checks is a
        // MealPackFoodActivity.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Home.shows(rows.getChildAt(i), "豆奶粉")) rows.getChildAt(i).performClick();
        }
        Intent open = shadowOf(meal).getNextStartedActivity();
        assertEquals(MealPackFoodActivity.class.getName(), open.getComponent().getClassName());
        MealPackFoodActivity shown = Robolectric.buildActivity(MealPackFoodActivity.class, open).setup().get();
        // This view is captured before the edit and checked after it, so the meal page that is
        // already open must update itself.
        TextView weight = shown.findViewById(R.id.weight_content);
        assertTrue("its page shows the recorded food", waitFor(() -> "豆奶粉".equals(((TextView) shown.findViewById(R.id.food_name)).getText().toString())));

        // onModifyAction must start the edit page; its save button is pressed only once its data
        // tag is set.
        shown.onModifyAction();
        ModPackFoodActivity mod = Robolectric.buildActivity(ModPackFoodActivity.class, shadowOf(shown).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> mod.findViewById(R.id.common_next).getTag(R.id.common_data) != null));
        ((TextView) mod.findViewById(R.id.weight_num)).setText("150");
        mod.findViewById(R.id.common_next).performClick();
        assertTrue("its page shows the new weight", waitFor(() -> weight.getText().toString().contains("150克")));
        RecordTabActivity after = Robolectric.buildActivity(RecordTabActivity.class).setup().get();
        // A weight of 150 is 1.5 × 100, so the total becomes 406.3 × 1.5 = 609.45; the 0.1
        // tolerance allows for rounding in the kilojoule conversion.
        assertTrue("the record tab follows", waitFor(() -> Home.meal(after.getWindow().getDecorView(), MealType.DINNER) != null
                && Math.abs(Home.meal(after.getWindow().getDecorView(), MealType.DINNER).getTotalCalories() - 609.45) < 0.1));
    }

    @Test
    public void extraNutrientsEnteredForANewPackagedFoodShowAgainWhenReopened() {
        // Built without an intent; only the more-nutrients row is used.
        AddPackFoodActivity add = Robolectric.buildActivity(AddPackFoodActivity.class).setup().get();
        add.findViewById(R.id.ll_more).performClick();
        Intent first = shadowOf(add).getNextStartedActivity();
        assertEquals(MoreNutrientActivity.class.getName(), first.getComponent().getClassName());
        MoreNutrientActivity more = Robolectric.buildActivity(MoreNutrientActivity.class, first).setup().get();
        ViewGroup rows = more.findViewById(R.id.ll_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Enters 120 in the row whose label shows "钙".
            if (Home.shows(rows.getChildAt(i).findViewById(R.id.common_left), "钙")) {
                ((TextView) rows.getChildAt(i).findViewById(R.id.common_right)).setText("120");
            }
        }
        // The result left on the nutrients page after the back press is passed to the add page
        // together with its original request intent, because Robolectric does not deliver activity
        // results on its own.
        more.onBackPressed();
        shadowOf(add).receiveResult(first, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());

        add.findViewById(R.id.ll_more).performClick();
        // The reopened nutrients page is built from the intent the add page starts now, so any 120
        // it shows must have been kept by the add page.
        MoreNutrientActivity again = Robolectric.buildActivity(MoreNutrientActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        ViewGroup shown = again.findViewById(R.id.ll_list);
        boolean kept = false;
        for (int i = 0; i < shown.getChildCount(); i++) {
            // startsWith accepts any text after 120; kept ends true if any row labelled "钙" shows
            // it.
            kept |= Home.shows(shown.getChildAt(i).findViewById(R.id.common_left), "钙")
                    && ((TextView) shown.getChildAt(i).findViewById(R.id.common_right)).getText().toString().startsWith("120");
        }
        assertTrue("the entered calcium shows again", kept);
    }
}
