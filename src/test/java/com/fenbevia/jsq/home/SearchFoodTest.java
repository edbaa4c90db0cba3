package com.fenbevia.jsq.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.adapter.SearchFoodAdapter;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.main.common.detect.vip.VipPicDetectingActivity;
import com.fenbevia.jsq.concrete.main.common.search.SearchFoodFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meal2.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        VipPicDetectingActivity detecting = Robolectric.buildActivity(VipPicDetectingActivity.class,
                VipPicDetectingActivity.getDetectingIntent(RuntimeEnvironment.getApplication(), photo.getPath(),
                        LocalDate.now(), MealType.DINNER)).setup().get();
        assertTrue(waitFor(() -> detecting.findViewById(R.id.common_result).isShown()));
        detecting.findViewById(R.id.common_search).performClick();
        waitFor(() -> detecting.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SearchFoodFragment));
        SearchFoodFragment search = (SearchFoodFragment) detecting.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFoodFragment).findFirst().orElse(null);
        assertNotNull("the search opens", search);
        ((EditText) search.getDialog().findViewById(R.id.common_edit_text_view)).setText("苹果");
        RecyclerView list = search.getDialog().findViewById(R.id.recycle_view);
        SearchFoodAdapter adapter = (SearchFoodAdapter) list.getAdapter();
        assertTrue("the search lists the food", waitFor(() -> adapter.getDataList().stream().anyMatch(f -> "苹果".equals(f.getName()))));
        search.onRecycleItemClick(adapter.getDataList().stream().filter(f -> "苹果".equals(f.getName())).findFirst().get());
        assertTrue("picking it opens its detail to add", waitFor(() -> shadowOf(detecting).peekNextStartedActivity() != null));
        Intent next = shadowOf(detecting).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Detail"));
    }
}
