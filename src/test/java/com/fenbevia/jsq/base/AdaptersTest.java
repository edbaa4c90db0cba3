/*
 * Checks several list adapters by creating and binding rows directly on a RecyclerView that is
 * never laid out. One test loads a search page through the backend stub and reads the bound names
 * and calorie texts. Another checks where the header and footer go. Two more feed a hand-built
 * ExperienceItem post through groups of adapters. They check that a like survives rebinding the
 * row, and that a post without pictures drops the previous post's picture size.
 */
package com.fenbevia.jsq.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.adapter.recycle.BaseHolder;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.adapter.CollectExpAdapter;
import com.fenbevia.jsq.concrete.base.adapter.DryCargoFiveItemAdapter;
import com.fenbevia.jsq.concrete.base.adapter.MaterialAdapter;
import com.fenbevia.jsq.concrete.base.adapter.OtherExpAdapter;
import com.fenbevia.jsq.concrete.base.adapter.PlanIntroduceRecommendAdapter;
import com.fenbevia.jsq.concrete.base.adapter.RecommendAdapter;
import com.fenbevia.jsq.concrete.base.adapter.SearchExpAdapter;
import com.fenbevia.jsq.concrete.base.adapter.SearchFoodAdapter;
import com.fenbevia.jsq.concrete.base.adapter.TopicExpAdapter;
import com.fenbevia.jsq.concrete.base.adapter.UpExpAdapter;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.bean.Material;
import com.fenbevia.jsq.concrete.base.request.CollectExpReq;
import com.fenbevia.jsq.concrete.base.request.ExpReq;
import com.fenbevia.jsq.concrete.base.request.OtherExpReq;
import com.fenbevia.jsq.concrete.base.request.RecommendReq;
import com.fenbevia.jsq.concrete.base.request.SearchExpReq;
import com.fenbevia.jsq.concrete.base.request.SearchFoodReq;
import com.fenbevia.jsq.concrete.base.request.TopicHotExpReq;
import com.fenbevia.jsq.concrete.base.request.UpExpReq;
import com.fenbevia.jsq.concrete.main.vip.experience.ExpAdapter;
import com.fenbevia.jsq.preference.UserInfoCfg;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.fenbevia.jsq.TestSession.waitFor;

/** The adapters bind their beans into the views of their item layouts. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /** Binds every position as the RecyclerView does and returns the item views. */
    private static List<View> bindAll(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        List<View> views = new ArrayList<>();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            // The cast assumes every holder these adapters create is a BaseHolder.
            @SuppressWarnings("unchecked")
            RecyclerView.Adapter<BaseHolder> a = (RecyclerView.Adapter<BaseHolder>) adapter;
            // createViewHolder and bindViewHolder are the same public entry points RecyclerView
            // uses, so view types and header or footer rows go through the adapter's real paths;
            // each position gets a fresh holder.
            BaseHolder holder = a.createViewHolder(list, a.getItemViewType(p));
            a.bindViewHolder(holder, p);
            views.add(holder.itemView);
        }
        return views;
    }

    private static String text(View item, int id) {
        TextView view = item.findViewById(id);
        // Null when the row has no such view, which callers use to skip rows such as a header or
        // footer.
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void aPageAdapterBindsTheLoadedPageIntoItsRows() {
        // Signs in as uid 1001 so the adapter's request goes out with that user's stored session.
        TestSession.signIn("1001");
        backendstub.BackendStub.resetAll();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        SearchFoodAdapter adapter = new SearchFoodAdapter(activity, new SearchFoodReq(SearchFoodReq.CHANNEL_DETECT));
        list.setAdapter(adapter);

        // Loads the first page with an empty query; the answer arrives through the app's HTTP
        // threads.
        adapter.startRefresh("");
        // waitFor's result is not asserted, so a page that never reaches four items shows up as a
        // failing assertion below.
        waitFor(() -> adapter.getDataCount() == 4);

        List<String> names = new ArrayList<>();
        List<String> numbers = new ArrayList<>();
        for (View item : bindAll(list)) {
            // Rows without a name view are skipped, so only data rows are collected.
            if (text(item, R.id.name) != null) {
                names.add(text(item, R.id.name));
                numbers.add(text(item, R.id.common_number));
            }
        }
        assertEquals(Arrays.asList("米饭", "苹果", "鸡蛋", "牛奶"), names);
        // The third item's calories may print as 144 or 144.0, so a regex accepts both, and the
        // failure message shows the actual text.
        assertTrue(numbers.get(2), numbers.get(2).matches("144(\\.0)?千卡/100克"));
    }

    @Test
    public void aHeaderFooterAdapterPutsTheHeaderFirstAndTheFooterLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        TextView header = new TextView(activity);
        TextView footer = new TextView(activity);
        // The material list is passed as a mutable ArrayList between the header and the footer.
        list.setAdapter(new MaterialAdapter(header, new ArrayList<>(Arrays.asList(
                new Material("鸡蛋", 2.5, "个"), new Material("面粉", 150.0, "g"))), footer));

        List<View> views = bindAll(list);
        // Two materials plus the header and footer make four rows.
        assertEquals(4, views.size());
        assertSame(header, views.get(0));
        assertEquals("鸡蛋", text(views.get(1), R.id.name));
        assertEquals("2.5个", text(views.get(1), R.id.num_id));
        // 150.0 is expected to show as 150 while 2.5 keeps its decimal, so whole amounts drop the
        // trailing .0.
        assertEquals("150g", text(views.get(2), R.id.num_id));
        assertSame(footer, views.get(3));
    }

    /** A post with 5 likes and the given pictures, which the user hasn't liked. */
    private static ExperienceItem post(String imgs) throws Exception {
        // The imgs value is spliced in as raw JSON, so callers must pass an array literal.
        return new ExperienceItem(new JSONObject("{\"id\":\"e1\",\"praiseNum\":5,\"identification\":\"0\",\"imgs\":" + imgs + "}"));
    }

    /** Binds a post into a new row, taps its like count, binds the same post into the row again, and gives back that count. */
    private static <H extends BaseHolder> TextView likeAndRebind(HeaderFooterAdapter<ExperienceItem, H> adapter, ViewGroup parent, int countId) throws Exception {
        ExperienceItem post = post("[{\"url\":\"\",\"size\":\"3:4\"}]");
        // Calls the adapter's normal-row hooks directly with position 0, so no header or footer
        // offset is involved.
        H holder = adapter.onCreateNormalViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, post, 0);
        // The second bind reads only the same post object, so the click must record the like
        // somewhere that bind reads back.
        holder.itemView.findViewById(countId).performClick();
        adapter.onBindViewHolder(holder, post, 0);
        return holder.itemView.findViewById(countId);
    }

    @Test
    public void aLikedPostStaysLikedWhenItsRowIsBoundAgain() throws Exception {
        TestSession.signIn("1001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeRefreshLayout layout = new SwipeRefreshLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Nine adapters that bind posts into rows, each built over the same layout and list; none
        // is attached to the list.
        List<HeaderFooterAdapter<ExperienceItem, ?>> adapters = Arrays.asList(
                new CollectExpAdapter(layout, new CollectExpReq("c1"), null, null, 170),
                new DryCargoFiveItemAdapter(activity, new RecommendReq()),
                new OtherExpAdapter(layout, new OtherExpReq("1002"), 170, false),
                new PlanIntroduceRecommendAdapter(null, layout, new RecommendReq(), 170),
                new RecommendAdapter(layout, new RecommendReq(), null, 170),
                new SearchExpAdapter(layout, new SearchExpReq("rice"), 170),
                new TopicExpAdapter(layout, new TopicHotExpReq("t1", "hot"), 170),
                new UpExpAdapter(layout, new UpExpReq(), 170),
                new ExpAdapter(layout, new ExpReq(), null, 300, new UserInfoCfg(activity, "1001")));
        for (HeaderFooterAdapter<ExperienceItem, ?> adapter : adapters) {
            // ExpAdapter's row keeps its like count in tv_up, and the others use tv_up_num.
            TextView count = likeAndRebind(adapter, list, adapter instanceof ExpAdapter ? R.id.tv_up : R.id.tv_up_num);
            assertTrue(adapter.getClass().getSimpleName(), count.isSelected());
            // The message names the failing adapter; 6 is the post's 5 likes plus this one.
            assertEquals(adapter.getClass().getSimpleName(), "6", count.getText().toString());
        }
    }

    /** Binds a post with a 3:4 picture into a new row, then a post without pictures into the same row, and gives back the row's picture. */
    private static <H extends BaseHolder> View rebindWithoutPictures(HeaderFooterAdapter<ExperienceItem, H> adapter, ViewGroup parent) throws Exception {
        H holder = adapter.onCreateNormalViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, post("[{\"url\":\"\",\"size\":\"3:4\"}]"), 0);
        // The first bind sizes the picture for 3:4, so the second bind must undo that for a post
        // with no pictures.
        adapter.onBindViewHolder(holder, post("[]"), 0);
        return holder.itemView.findViewById(R.id.iv_image);
    }

    @Test
    public void aPostWithoutPicturesDoesNotKeepTheLastPostsPictureSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeRefreshLayout layout = new SwipeRefreshLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A subset of the like test's adapters, checked for picture sizing only.
        List<HeaderFooterAdapter<ExperienceItem, ?>> adapters = Arrays.asList(
                new OtherExpAdapter(layout, new OtherExpReq("1002"), 170, false),
                new PlanIntroduceRecommendAdapter(null, layout, new RecommendReq(), 170),
                new RecommendAdapter(layout, new RecommendReq(), null, 170),
                new SearchExpAdapter(layout, new SearchExpReq("rice"), 170));
        for (HeaderFooterAdapter<ExperienceItem, ?> adapter : adapters) {
            ViewGroup.LayoutParams size = rebindWithoutPictures(adapter, list).getLayoutParams();
            // Equal width and height shows the 3:4 sizing from the first post did not carry over.
            assertEquals(adapter.getClass().getSimpleName(), size.width, size.height);
        }
    }
}
