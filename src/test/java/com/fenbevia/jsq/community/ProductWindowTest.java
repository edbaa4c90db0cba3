package com.fenbevia.jsq.community;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.concrete.main.vip.product.EditMyProductWindowActivity;
import com.fenbevia.jsq.concrete.main.vip.product.MyProductWindowActivity;
import com.fenbevia.jsq.concrete.main.vip.product.SearchAddProductActivity;
import com.fenbevia.jsq.concrete.main.vip.product.SearchAddProductFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class ProductWindowTest {

    @Before
    public void signIn() {
        backendstub.BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult open = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), open.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, open.intent).setup().get();
    }

    /** Job 9: a product is searched and added, shows in the window, and is deleted from it. */
    @Test
    public void productIsAddedToTheWindowAndDeleted() {
        MyProductWindowActivity window = Robolectric.buildActivity(MyProductWindowActivity.class,
                MyProductWindowActivity.newIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        RecyclerView list = window.findViewById(R.id.recycle);
        PostTest.settle();
        assertEquals(0, PostTest.rows(list));

        window.findViewById(R.id.common_next).performClick();
        SearchAddProductActivity search = next(window, SearchAddProductActivity.class);
        RecyclerView found = Screens.find(search.getSupportFragmentManager(), SearchAddProductFragment.class).getView().findViewById(R.id.recycle);
        assertTrue(waitFor(() -> PostTest.rows(found) == 2));
        Screens.layOut(found);
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_add).performClick();
        assertTrue(waitFor(() -> "已添加到橱窗".equals(ShadowToast.getTextOfLatestToast())));
        search.onBackPressed();
        shadowOf(window).receiveResult(new Intent(search, SearchAddProductActivity.class), Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> PostTest.rows(list) == 1));
        Screens.layOut(list);
        assertEquals("原味燕麦片 1kg", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());

        window.findViewById(R.id.common_header_right_text).performClick();
        EditMyProductWindowActivity edit = next(window, EditMyProductWindowActivity.class);
        RecyclerView mine = edit.findViewById(R.id.recycle);
        assertTrue(waitFor(() -> PostTest.rows(mine) == 1));
        Screens.layOut(mine);
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_selector).performClick();
        edit.findViewById(R.id.common_next).performClick();
        assertTrue(waitFor(() -> PostTest.rows(mine) == 0));
        edit.onBackPressed();
        shadowOf(window).receiveResult(new Intent(edit, EditMyProductWindowActivity.class), Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> PostTest.rows(list) == 0));
    }
}
