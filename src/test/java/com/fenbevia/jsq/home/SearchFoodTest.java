/*
 * Covers food search from two entry points. On the photo-detection screen the search dialog sits
 * in the activity's fragment manager. On the meal pick list it is a child of PrePickListFragment.
 * One test follows a found food to its detail, one checks that the not-found hint keeps the typed
 * name when the activity is recreated, and one weighs and saves the found food back to the pick
 * list. Detection needs an image file, which detectingIntent writes to the cache directory.
 */
package com.fenbevia.jsq.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.SearchFoodAdapter;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.jsq.detail.QuantFoodDetailActivity2;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListActivity;
import com.fenbevia.jsq.concrete.jsq.detect.PrePickListFragment;
import com.fenbevia.jsq.concrete.main.vip.RecordTabFragment;
import com.fenbevia.jsq.concrete.main.vip.StartAddMealFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.main.common.detect.vip.VipPicDetectingActivity;
import com.fenbevia.jsq.concrete.main.common.search.SearchFoodFragment;
import com.fenbevia.jsq.fragment.SingleChoiceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class SearchFoodTest {

    @Before
    public void signIn() {
        Home.signIn("2003");
    }

    @Test
    public void aSearchedFoodOpensItsDetailToAdd() throws IOException {
        VipPicDetectingActivity detecting = Robolectric.buildActivity(VipPicDetectingActivity.class, detectingIntent("meal2.jpg")).setup().get();
        SearchFoodFragment search = openSearch(detecting);
        ((EditText) search.getDialog().findViewById(R.id.common_edit_text_view)).setText("苹果");
        RecyclerView list = search.getDialog().findViewById(R.id.recycle_view);
        SearchFoodAdapter adapter = (SearchFoodAdapter) list.getAdapter();
        assertTrue("the search lists the food", waitFor(() -> adapter.getDataList().stream().anyMatch(f -> "苹果".equals(f.getName()))));
        search.onRecycleItemClick(adapter.getDataList().stream().filter(f -> "苹果".equals(f.getName())).findFirst().get());
        assertTrue("picking it opens its detail to add", waitFor(() -> shadowOf(detecting).peekNextStartedActivity() != null));
        Intent next = shadowOf(detecting).getNextStartedActivity();
        // Only checks that the started class name contains Detail, so any detail screen is
        // accepted; the class name doubles as the failure message.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Detail"));
    }

    @Test
    public void theHintForAFoodNotFoundKeepsItsTextWhenTheScreenTurns() throws IOException {
        ActivityController<VipPicDetectingActivity> controller = Robolectric.buildActivity(VipPicDetectingActivity.class, detectingIntent("meal3.jpg")).setup();
        SearchFoodFragment search = openSearch(controller.get());
        ((EditText) search.getDialog().findViewById(R.id.common_edit_text_view)).setText("龙眼干");
        search.getDialog().findViewById(R.id.common_more).performClick();
        assertTrue(waitFor(() -> hint(controller.get()).contains("龙眼干")));

        // recreate destroys and rebuilds the activity as a configuration change does, and
        // controller.get() then returns the new instance. This is why hint is passed
        // controller.get() instead of a saved reference.
        controller.recreate();
        assertTrue("the recreated hint shows its text", waitFor(() -> hint(controller.get()).contains("龙眼干")));
    }

    /** A dinner photo, saved under the given name, sent to the detection screen. */
    private static Intent detectingIntent(String name) throws IOException {
        // The file only has to be a readable JPEG of 64×64 pixels; its name keeps each test's
        // photo separate.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return VipPicDetectingActivity.getDetectingIntent(RuntimeEnvironment.getApplication(), photo.getPath(),
                LocalDate.now(), MealType.DINNER);
    }

    /** Waits for the detection result, then opens its food search. */
    private static SearchFoodFragment openSearch(VipPicDetectingActivity detecting) {
        // Search is clicked only after the detection result view is shown, keeping that order.
        assertTrue(waitFor(() -> detecting.findViewById(R.id.common_result).isShown()));
        detecting.findViewById(R.id.common_search).performClick();
        // The wait's result is ignored here. orElse(null) with assertNotNull turns a search that
        // never opened into a named failure rather than a NoSuchElementException.
        waitFor(() -> detecting.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SearchFoodFragment));
        SearchFoodFragment search = (SearchFoodFragment) detecting.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFoodFragment).findFirst().orElse(null);
        assertNotNull("the search opens", search);
        return search;
    }

    /**
     * Returns the text of the first SingleChoiceFragment that has a view, or an empty string when
     * none does. In that case contains fails and the caller keeps waiting.
     */
    private static String hint(VipPicDetectingActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SingleChoiceFragment && f.getView() != null).findFirst()
                .map(f -> ((TextView) f.getView().findViewById(R.id.common_content_id)).getText().toString()).orElse("");
    }

    @Test
    public void aFoodSearchedFromTheMealPickListIsWeighedAndSaved() {
        VipMainActivity home = Robolectric.buildActivity(VipMainActivity.class,
                VipMainActivity.newMainIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        // The record tab must be added before starrAddMeal is called, because the menu it shows is
        // read from the tab's child fragments.
        waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RecordTabFragment && f.isAdded()));
        RecordTabFragment record = (RecordTabFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecordTabFragment).findFirst().get();
        record.starrAddMeal();
        waitFor(() -> !record.getChildFragmentManager().getFragments().isEmpty());
        StartAddMealFragment menu = (StartAddMealFragment) record.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StartAddMealFragment).findFirst().get();
        // Choosing lunch starts the pick list from the host activity, which is read through
        // shadowOf(home).
        menu.getView().findViewById(R.id.tv_lunch).performClick();
        Intent pickIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(PrePickListActivity.class.getName(), pickIntent.getComponent().getClassName());

        PrePickListActivity pick = Robolectric.buildActivity(PrePickListActivity.class, pickIntent).setup().get();
        waitFor(() -> pick.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PrePickListFragment && f.getView() != null));
        PrePickListFragment list = (PrePickListFragment) pick.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PrePickListFragment).findFirst().get();
        list.getView().findViewById(R.id.common_search).performClick();
        // Here the search dialog is a child of the list fragment, not of the activity as on the
        // detection screen.
        waitFor(() -> list.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SearchFoodFragment));
        SearchFoodFragment search = (SearchFoodFragment) list.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFoodFragment).findFirst().get();
        ((EditText) search.getDialog().findViewById(R.id.common_edit_text_view)).setText("苹果");
        SearchFoodAdapter adapter = (SearchFoodAdapter) ((RecyclerView) search.getDialog().findViewById(R.id.recycle_view)).getAdapter();
        waitFor(() -> adapter.getDataList().stream().anyMatch(f -> "苹果".equals(f.getName())));
        search.onRecycleItemClick(adapter.getDataList().stream().filter(f -> "苹果".equals(f.getName())).findFirst().get());
        Intent detailIntent = shadowOf(pick).getNextStartedActivity();
        assertEquals(QuantFoodDetailActivity2.class.getName(), detailIntent.getComponent().getClassName());

        QuantFoodDetailActivity2 detail = Robolectric.buildActivity(QuantFoodDetailActivity2.class, detailIntent).setup().get();
        // Right after setup, the detail must not have finished itself.
        assertFalse("the food's detail opens", detail.isFinishing());
        EditText count = detail.findViewById(R.id.food_count);
        // The count must already hold a loaded value before the test types over it.
        assertTrue("it loads the food", waitFor(() -> Home.shows(detail.findViewById(R.id.name), "苹果") && count.length() > 0));
        android.view.View interact = detail.findViewById(R.id.common_interact);
        // Zero is refused with a toast; the weight label is awaited at 0克 first so the save reads
        // the zero.
        count.setText("0");
        waitFor(() -> "0克".contentEquals(((android.widget.TextView) interact.findViewById(R.id.common_weight)).getText()));
        detail.findViewById(R.id.common_save).performClick();
        assertEquals("食物总重量不能为0", ShadowToast.getTextOfLatestToast());
        count.setText("150");
        // 150 g of apple gives 79.5 kcal, as in the record flow; both weight and calories are read
        // from the common_interact view.
        assertTrue("the amount is weighed and counted", waitFor(() -> Home.shows(interact, "150克") && Home.shows(interact, "79.5千卡")));
        detail.findViewById(R.id.common_save).performClick();
        // peekNextStartedActivity waits without consuming the intent; getNextStartedActivity then
        // takes that same intent to check that it is the pick list.
        assertTrue("the save goes back to the meal's pick list", waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
        assertEquals(PrePickListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
