/*
 * Robolectric tests cover the product window flow against the stubbed backend: binding a pid,
 * adding a product by search or by a pasted code, deleting it, and relating it to a new post.
 * Screens are chained as the system would chain them. next() takes the intent an activity started
 * for result, checks its target class and builds that activity from a parcelled copy. Results
 * travel back by hand through receiveResult, because finishing a built activity does not deliver
 * its result to the caller here. Row counts and waits reuse PostTest.rows and PostTest.settle.
 */
package com.fenbevia.jsq.community;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.concrete.main.vip.product.EditMyProductWindowActivity;
import com.fenbevia.jsq.concrete.main.vip.product.BindingPIDActivity;
import com.fenbevia.jsq.concrete.main.vip.product.LinkAddProductActivityV2;
import com.fenbevia.jsq.concrete.main.vip.product.RelationProductActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.AddExpActivity;
import com.fenbevia.jsq.concrete.base.bean.BindPid;
import com.fenbevia.jsq.concrete.base.request.GetIsBindPidReq;

import android.widget.EditText;

import java.util.ArrayList;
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
        // The stub is cleared so no pid binding or product from an earlier test exists when a test
        // starts.
        backendstub.BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivityForResult removes the intent it returns, so a second call gets the
        // following start, not this one.
        ShadowActivity.IntentForResult open = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), open.intent.getComponent().getClassName());
        // Building from a parcelled copy makes extras that can't survive parcelling fail here, as
        // they would between real screens.
        return Robolectric.buildActivity(type, parcelled(open.intent)).setup().get();
    }

    /** An intent as the system hands it on: its extras go through a parcel, as between screens. */
    private static Intent parcelled(Intent intent) {
        // The parcel is rewound to position 0 after writing, or createFromParcel would start
        // reading at the end. It is recycled once the copy has been read out.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Search-add asks for a bound account first; a product is then searched and added, shows in the window, and is deleted from it. */
    @Test
    public void productIsAddedToTheWindowAndDeleted() {
        MyProductWindowActivity window = Robolectric.buildActivity(MyProductWindowActivity.class,
                MyProductWindowActivity.newIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        RecyclerView list = window.findViewById(R.id.recycle);
        // An empty window changes nothing to poll for, so settle waits before the count of 0 is
        // checked.
        PostTest.settle();
        assertEquals(0, PostTest.rows(list));

        window.findViewById(R.id.common_next).performClick();
        // Without a bound pid, search-add only shows a toast.
        assertTrue(waitFor(() -> "帐号绑定后才能搜索添加".equals(ShadowToast.getTextOfLatestToast())));
        // Peek, not next, so the check consumes nothing. A null result proves no screen was
        // started.
        assertEquals(null, shadowOf(window).peekNextStartedActivityForResult());
        window.findViewById(R.id.ll_binding).performClick();
        BindingPIDActivity bind = next(window, BindingPIDActivity.class);
        ((EditText) bind.findViewById(R.id.common_edit_text_view)).setText("mm_12_345_6789");
        bind.findViewById(R.id.common_next).performClick();
        assertTrue(waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
        window.findViewById(R.id.common_next).performClick();
        // Once bound, the start follows an asynchronous check, so the test polls until the intent
        // is recorded.
        assertTrue(waitFor(() -> shadowOf(window).peekNextStartedActivityForResult() != null));
        SearchAddProductActivity search = next(window, SearchAddProductActivity.class);
        RecyclerView found = Screens.find(search.getSupportFragmentManager(), SearchAddProductFragment.class).getView().findViewById(R.id.recycle);
        // The stub's search returns two products, and the first one is added.
        assertTrue(waitFor(() -> PostTest.rows(found) == 2));
        Screens.layOut(found);
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_add).performClick();
        assertTrue(waitFor(() -> "已添加到橱窗".equals(ShadowToast.getTextOfLatestToast())));
        // Leaving the search screen does not reach the window by itself, so receiveResult delivers
        // RESULT_OK and the window reloads its list.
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
        // tv_selector only marks the row. common_next then deletes the marked products, after
        // which the edit list empties.
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_selector).performClick();
        edit.findViewById(R.id.common_next).performClick();
        assertTrue(waitFor(() -> PostTest.rows(mine) == 0));
        edit.onBackPressed();
        // The window's own list only drops to zero after this result triggers a reload.
        shadowOf(window).receiveResult(new Intent(edit, EditMyProductWindowActivity.class), Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> PostTest.rows(list) == 0));
    }

    /** A pid is bound; a product added by its Taobao password is related to a new post. */
    @Test
    public void pidIsBoundAndALinkedProductIsRelatedToAPost() {
        MyProductWindowActivity window = Robolectric.buildActivity(MyProductWindowActivity.class,
                MyProductWindowActivity.newIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        window.findViewById(R.id.ll_binding).performClick();
        BindingPIDActivity bind = next(window, BindingPIDActivity.class);
        ((EditText) bind.findViewById(R.id.common_edit_text_view)).setText("mm_12_345_6789");
        bind.findViewById(R.id.common_next).performClick();
        assertTrue(waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast())));
        // A successful bind closes the bind screen.
        assertTrue(bind.isFinishing());
        BindPid[] held = {null};
        // Reads the pid back through its own request, which proves the backend stored it rather
        // than only showing the toast.
        new GetIsBindPidReq((pid, code, loader) -> held[0] = pid).startRequest();
        assertTrue(waitFor(() -> held[0] != null));
        assertEquals("mm_12_345_6789", held[0].getPid());

        window.findViewById(R.id.tv_tkl).performClick();
        LinkAddProductActivityV2 link = next(window, LinkAddProductActivityV2.class);
        ((EditText) link.findViewById(R.id.common_edit_text_view)).setText("￥oats1kg￥");
        link.findViewById(R.id.tv_search).performClick();
        assertTrue(waitFor(() -> "添加商品成功".equals(ShadowToast.getTextOfLatestToast())));
        // The window reloads after this result, so the added product appears as its single row.
        shadowOf(window).receiveResult(new Intent(link, LinkAddProductActivityV2.class), Activity.RESULT_OK, null);
        RecyclerView list = window.findViewById(R.id.recycle);
        assertTrue(waitFor(() -> PostTest.rows(list) == 1));

        AddExpActivity add = Robolectric.buildActivity(AddExpActivity.class, AddExpActivity.newIntent(RuntimeEnvironment.getApplication(),
                "Breakfast", null, null, new ArrayList<>())).setup().get();
        // Relating a product passes through two screens: the relation list, then the product
        // window opened from it for picking.
        add.findViewById(R.id.tv_product).performClick();
        RelationProductActivity relation = next(add, RelationProductActivity.class);
        relation.findViewById(R.id.common_next).performClick();
        MyProductWindowActivity pick = next(relation, MyProductWindowActivity.class);
        RecyclerView mine = pick.findViewById(R.id.recycle);
        assertTrue(waitFor(() -> PostTest.rows(mine) == 1));
        Screens.layOut(mine);
        // In this screen's pick mode, tv_add marks the product for the result instead of adding it
        // to the window.
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_add).performClick();
        pick.onBackPressed();
        // Results go back one screen at a time, each parcelled as the system would pass it: from
        // the window to the relation screen, then from the relation screen to the post.
        shadowOf(relation).receiveResult(pick.getIntent(), Activity.RESULT_OK, parcelled(shadowOf(pick).getResultIntent()));
        relation.onBackPressed();
        shadowOf(add).receiveResult(relation.getIntent(), Activity.RESULT_OK, parcelled(shadowOf(relation).getResultIntent()));
        // The product line on the post shows the count of related products, here 1.
        assertEquals(add.getString(R.string.community_product_count, 1), ((TextView) add.findViewById(R.id.tv_product)).getText().toString());
    }
}
