/*
 * Drives a packaged food from creation to its detail page under Robolectric. The meal tab's
 * packaged-food list starts the add screen, where two photos and eight nutrient rows are filled
 * in. The preview then evaluates and saves the food, and the saved entry appears in the same list
 * fragment and opens its detail. Robolectric only records started activities, so each next screen
 * is built by hand from the intent the previous one started. The assertions check the boolean that
 * waitFor returns.
 */
package com.fenbevia.jsq.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.PackFoodAdapter;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PackFood;
import com.fenbevia.jsq.concrete.jsq.detect.MealTabActivity2;
import com.fenbevia.jsq.concrete.jsq.pack.AddPackFoodActivity;
import com.fenbevia.jsq.concrete.jsq.pack.PackDetailActivity2;
import com.fenbevia.jsq.concrete.jsq.pack.PackFoodListFragment;
import com.fenbevia.jsq.concrete.jsq.pack.PackPreviewActivity;
import com.fenbevia.jsq.exception.PermissionMissingException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class PackFoodTest {

    @Before
    public void signIn() {
        // Signing in with this id comes before every test, and the permissions are granted here so
        // that takePhoto, which declares PermissionMissingException, finds camera and storage
        // already allowed.
        Home.signIn("2007");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Takes one photo for the image slot imageId. Clicking the slot and calling takePhoto start
     * the capture, and the path to write to is read from the decor view's tag under R.id.avatar.
     * The 64×64 JPEG is written before the started intent is answered with RESULT_OK, so the file
     * exists when the result is handled. If that tag is unset, toString throws a
     * NullPointerException.
     */
    private static void photograph(AddPackFoodActivity add, int imageId) throws IOException, PermissionMissingException {
        add.findViewById(imageId).performClick();
        add.takePhoto();
        try (FileOutputStream out = new FileOutputStream(add.getWindow().getDecorView().getTag(R.id.avatar).toString())) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, null);
    }

    /**
     * Sets a form row's value: each row id names a container whose R.id.common_right TextView
     * holds the entered text.
     */
    private static void fill(Activity a, int item, String value) {
        ((TextView) a.findViewById(item).findViewById(R.id.common_right)).setText(value);
    }

    @Test
    public void aSavedPackagedFoodIsListedAndShowsItsDetail() throws Exception {
        MealTabActivity2 pick = Robolectric.buildActivity(MealTabActivity2.class,
                MealTabActivity2.getTabIntent(RuntimeEnvironment.getApplication(), LocalDate.now(), MealType.LUNCH)).setup().get();
        // The list fragment is kept in packs because the saved food must later show up in this
        // same instance.
        PackFoodListFragment packs = (PackFoodListFragment) pick.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PackFoodListFragment).findFirst().get();
        packs.getView().findViewById(R.id.common_add).performClick();
        Intent addIntent = shadowOf(pick).getNextStartedActivity();
        assertEquals(AddPackFoodActivity.class.getName(), addIntent.getComponent().getClassName());

        AddPackFoodActivity add = Robolectric.buildActivity(AddPackFoodActivity.class, addIntent).setup().get();
        photograph(add, R.id.above_img);
        photograph(add, R.id.below_img);
        fill(add, R.id.brand_name, "嘉顿");
        fill(add, R.id.food_name, "苏打饼干");
        fill(add, R.id.common_weight, "200");
        fill(add, R.id.common_calories, "1800");
        fill(add, R.id.protein, "9");
        fill(add, R.id.fat, "15");
        fill(add, R.id.carb, "70");
        fill(add, R.id.sodium, "500");
        add.findViewById(R.id.common_header_right_text).performClick();
        // The header's right text on the add screen starts the preview rather than finishing the
        // add.
        Intent previewIntent = shadowOf(add).getNextStartedActivity();
        assertEquals(PackPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());

        PackPreviewActivity preview = Robolectric.buildActivity(PackPreviewActivity.class, previewIntent).setup().get();
        // The preview counts as evaluated once its calories field carries the 千卡 unit.
        assertTrue("the preview is evaluated", waitFor(() -> ((TextView) preview.findViewById(R.id.common_calories)).getText().toString().contains("千卡")));
        preview.findViewById(R.id.common_header_right_text).performClick();
        assertTrue("the save closes the preview", waitFor(preview::isFinishing));

        RecyclerView list = packs.getView().findViewById(R.id.recycle_view);
        PackFoodAdapter adapter = (PackFoodAdapter) list.getAdapter();
        assertTrue("the list holds the saved food", waitFor(() -> adapter.getDataList().stream().anyMatch(f -> "苏打饼干".equals(f.getName()))));
        PackFood food = adapter.getDataList().stream().filter(f -> "苏打饼干".equals(f.getName())).findFirst().get();
        // The item click is called directly on the fragment, and the detail is read as started by
        // the host activity pick.
        packs.onRecycleItemClick(food);
        Intent detailIntent = shadowOf(pick).getNextStartedActivity();
        PackDetailActivity2 detail = Robolectric.buildActivity(PackDetailActivity2.class, detailIntent).setup().get();
        assertTrue("the detail shows the food", waitFor(() -> "苏打饼干".equals(((TextView) detail.findViewById(R.id.food_name)).getText().toString())));
    }
}
