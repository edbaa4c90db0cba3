/*
 * Checks the store screens reached from the home activity: the goods classes with the goods of the
 * first class, the welfare and challenge cards that open sign-up pages and a camp page, binding of
 * a camp card that lacks an end date, and sharing a camp whose picture fetch fails. Lists fill
 * from BackendStub and are polled with waitFor. Then Screens.layOut gives them a fixed 480x800
 * layout, so view holders exist before their text is read. Intents that the screens start are read
 * back through Robolectric's getNextStartedActivity and built by hand into the next activity,
 * because Robolectric only records them.
 */
package com.fenbevia.jsq.community;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.adapter.StoreTabWelfareListAdapter;
import com.fenbevia.jsq.concrete.base.adapter.WelfareListAdapter;
import com.fenbevia.jsq.concrete.base.bean.WelfareData;
import com.fenbevia.jsq.concrete.main.dietary.plantab.ChallengeListActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.LightBodyCampListActivityV2;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.main.vip.product.WelfareFlowActivity;
import com.fenbevia.jsq.concrete.main.vip.product.storetab.StoreTabFragmentV4;
import com.fenbevia.jsq.concrete.main.vip.product.storetab.ProductRecomFragment;
import com.fenbevia.jsq.concrete.main.vip.product.storetab.StoreTabFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void signIn() {
        backendstub.BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    /** The store lists its goods classes and the goods of the first; a goods page opens the shop, which can't be reached here. */
    @Test
    public void goodsByClassOpenTheShop() {
        // The store fragment is added over this home activity because its goods adapter opens the
        // shop from the home screen.
        VipMainActivity home = Robolectric.buildActivity(VipMainActivity.class,
                VipMainActivity.newMainIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        // The goods adapter opens the shop from the home screen, so the store shows over it there.
        StoreTabFragment store = new StoreTabFragment();
        // commitNow attaches the fragment at once, so getView on the next line is not null.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        RecyclerView classes = store.getView().findViewById(R.id.tab_recycler_view);
        // Two goods classes are expected, and the first one's title is checked.
        assertTrue(waitFor(() -> PostTest.rows(classes) == 2));
        // Without this pass no row is bound, and findViewHolderForAdapterPosition would return
        // null.
        Screens.layOut(classes);
        assertEquals("早餐", ((TextView) classes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());

        // The goods fragment joins the store's child fragment manager only after the classes load.
        // Its presence is polled first because Screens.find throws when it is absent.
        assertTrue(waitFor(() -> store.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProductRecomFragment)));
        RecyclerView goods = Screens.find(store.getChildFragmentManager(), ProductRecomFragment.class).getView().findViewById(R.id.recycle);
        assertTrue(waitFor(() -> PostTest.rows(goods) == 2));
        Screens.layOut(goods);
        TextView title = goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals("原味燕麦片", title.getText().toString());
        // Clicking a goods row tries to open the shop; the toast text it waits for is the one
        // shown when that attempt fails.
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(waitFor(() -> "唤端失败，失败模式为none".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** From the home's store tab, the dietitian card and the challenge list open their sign-up pages and the welfare list opens the new user's camp. */
    @Test
    public void challengeAndWelfareCampOpenFromTheStoreTab() {
        // The home activity comes from DiscoveryFeedTest.home, and the store tab is found in it as
        // a StoreTabFragmentV4.
        VipMainActivity home = DiscoveryFeedTest.home();
        View tab = Screens.find(home.getSupportFragmentManager(), StoreTabFragmentV4.class).getView();
        // The lookup is scoped to layout_dietitian so that it takes that card's ll_welfare_playing
        // view.
        View dietitian = tab.findViewById(R.id.layout_dietitian).findViewById(R.id.ll_welfare_playing);
        TextView dietitianTitle = dietitian.findViewById(R.id.tv_welfare_title);
        assertTrue(waitFor(() -> "营养师一对一指导".equals(dietitianTitle.getText().toString())));
        assertTrue(dietitian.findViewById(R.id.tv_welfare_desc).isShown());
        dietitian.performClick();
        // Only the end of the URL is compared, so the test does not depend on the host in front of
        // it.
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("URL").endsWith("/challenge/template.html?code=dietitianGuide"));

        tab.findViewById(R.id.tv_more_challenge).performClick();
        // The intent that the "more challenge" tap started is replayed into a new
        // ChallengeListActivity.
        ChallengeListActivity challenges = Robolectric.buildActivity(ChallengeListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = challenges.findViewById(R.id.recycle);
        assertTrue(waitFor(() -> PostTest.rows(list) == 1));
        Screens.layOut(list);
        // One row is counted, yet the challenge card is read at adapter position 1; index 0 does
        // not hold the card.
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("21天瘦身打卡挑战", ((TextView) card.findViewById(R.id.tv_welfare_title)).getText().toString());
        // The click goes to card_welfare inside the row, not to the row view itself.
        card.findViewById(R.id.card_welfare).performClick();
        assertTrue(shadowOf(challenges).getNextStartedActivity().getStringExtra("URL").endsWith("#/sign-up?code=slim21"));

        tab.findViewById(R.id.tv_more_welfare).performClick();
        LightBodyCampListActivityV2 camps = Robolectric.buildActivity(LightBodyCampListActivityV2.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // On the camp list the playing card is the HeaderFooterAdapter's header view, not a data
        // row, so it is reached through getHeader.
        View camp = ((HeaderFooterAdapter<?, ?>) ((RecyclerView) camps.findViewById(R.id.recycle)).getAdapter()).getHeader().findViewById(R.id.ll_welfare_playing);
        TextView campTitle = camp.findViewById(R.id.tv_welfare_title);
        assertTrue(waitFor(() -> "7天新人减脂营".equals(campTitle.getText().toString())));
        assertEquals(View.VISIBLE, camp.getVisibility());
        camp.performClick();
        // The camp page is built from the intent that the camp card started, and its group code is
        // polled until it shows.
        WelfareFlowActivity page = Robolectric.buildActivity(WelfareFlowActivity.class, shadowOf(camps).getNextStartedActivity()).setup().get();
        TextView code = page.findViewById(R.id.tv_code);
        assertTrue(waitFor(() -> "进群暗号：JSQ7DAY".equals(code.getText().toString())));
    }

    /** A playing camp card with no end date binds in both welfare lists, with an empty end date. */
    @Test
    public void aPlayingCampCardWithoutAnEndDateBinds() throws Exception {
        VipMainActivity home = DiscoveryFeedTest.home();
        StoreTabFragmentV4 tab = Screens.find(home.getSupportFragmentManager(), StoreTabFragmentV4.class);
        // The card's JSON has only a name, a camp type and a playing status, with no end date
        // field.
        java.util.List<WelfareData> cards = java.util.Collections.singletonList(new WelfareData(new JSONObject()
                .put("challengeName", "7天新人减脂营").put("type", WelfareData.Type.TYPE_CAMP.getCode()).put("status", WelfareData.Status.STATUS_PLAYING.getCode())));
        // Both adapters get the tab fragment as host and the same one-card list. Each is bound in
        // a fresh RecyclerView, and its first child's end-date text must be empty.
        for (RecyclerView.Adapter<?> adapter : java.util.Arrays.asList(new StoreTabWelfareListAdapter(tab, cards), new WelfareListAdapter(tab, cards))) {
            RecyclerView list = new RecyclerView(home);
            list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(home));
            list.setAdapter(adapter);
            // Binding happens only during layout; without this call getChildAt(0) would be null.
            Screens.layOut(list);
            assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.tv_welfare_end_date)).getText().toString());
        }
    }

    /** Sharing the camp from its page menu while the share picture can't be fetched leaves the page as it was. */
    @Test
    public void sharingACampWhosePictureCannotBeFetched() {
        // This camp list is built without an intent, unlike the one opened from the store tab.
        LightBodyCampListActivityV2 camps = Robolectric.buildActivity(LightBodyCampListActivityV2.class).setup().get();
        View camp = ((HeaderFooterAdapter<?, ?>) ((RecyclerView) camps.findViewById(R.id.recycle)).getAdapter()).getHeader().findViewById(R.id.ll_welfare_playing);
        assertTrue(waitFor(() -> "7天新人减脂营".equals(((TextView) camp.findViewById(R.id.tv_welfare_title)).getText().toString())));
        camp.performClick();
        WelfareFlowActivity page = Robolectric.buildActivity(WelfareFlowActivity.class, shadowOf(camps).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> "进群暗号：JSQ7DAY".equals(((TextView) page.findViewById(R.id.tv_code)).getText().toString())));
        // The header's right icon opens a popup; Robolectric's latest popup window holds the share
        // entry that is clicked next.
        page.findViewById(R.id.common_header_right_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.common_share).performClick();
        // The picture is fetched on AsyncTask's serial executor; this runs once that fetch has ended.
        boolean[] fetched = {false};
        AsyncTask.SERIAL_EXECUTOR.execute(() -> fetched[0] = true);
        // A one-element array is used because the lambda can only capture an effectively final
        // local.
        assertTrue(waitFor(() -> fetched[0]));
        // The page must still be open after the picture could not be fetched.
        assertFalse(page.isFinishing());
    }
}
