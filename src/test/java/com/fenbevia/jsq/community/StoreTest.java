package com.fenbevia.jsq.community;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.main.vip.product.storetab.ProductRecomFragment;
import com.fenbevia.jsq.concrete.main.vip.product.storetab.StoreTabFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void signIn() {
        backendstub.BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    /** Job 8: the store lists its goods classes and the goods of the first; a goods page opens the shop, which can't be reached here. */
    @Test
    public void goodsByClassOpenTheShop() {
        VipMainActivity home = Robolectric.buildActivity(VipMainActivity.class,
                VipMainActivity.newMainIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        // The goods adapter opens the shop from the home screen, so the store shows over it there.
        StoreTabFragment store = new StoreTabFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        RecyclerView classes = store.getView().findViewById(R.id.tab_recycler_view);
        assertTrue(waitFor(() -> PostTest.rows(classes) == 2));
        Screens.layOut(classes);
        assertEquals("早餐", ((TextView) classes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());

        assertTrue(waitFor(() -> store.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProductRecomFragment)));
        RecyclerView goods = Screens.find(store.getChildFragmentManager(), ProductRecomFragment.class).getView().findViewById(R.id.recycle);
        assertTrue(waitFor(() -> PostTest.rows(goods) == 2));
        Screens.layOut(goods);
        TextView title = goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals("原味燕麦片", title.getText().toString());
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(waitFor(() -> "唤端失败，失败模式为none".equals(ShadowToast.getTextOfLatestToast())));
    }
}
