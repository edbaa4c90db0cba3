/*
 * Robolectric tests drive the post page against a stubbed backend. Each test clears the stub,
 * signs in as user 1001 and publishes a post through the app's own request. It then clicks real
 * views and polls with waitFor until the screen or a toast shows the expected state. The static
 * helpers publish, open, dialog, rows, settle and firstComment are also called from the other test
 * classes in this package, so changing them affects those tests too. Likes are checked by opening
 * the post again in a new activity, so the asserted state is what the backend kept, not only what
 * one row drew.
 */
package com.fenbevia.jsq.community;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.bean.AddExpParams;
import com.fenbevia.jsq.concrete.base.bean.ImageBean;
import com.fenbevia.jsq.concrete.base.bean.DiscussBeanTop;
import com.fenbevia.jsq.concrete.base.request.AddExpReq;
import com.fenbevia.jsq.concrete.base.request.DiscussReq;
import com.fenbevia.jsq.concrete.main.vip.experience.DeleteExpDiscussFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.DeleteOrReplyFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.DiscussFirstAdapter;
import com.fenbevia.jsq.concrete.main.vip.experience.RecomItemActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.RecomVideoItemActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.SendMessageFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.UpExpFragment;
import com.fenbevia.jsq.concrete.mine.MineIndexActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.DownloadExpImageFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.SingleImageViewerActivity2;
import com.fenbevia.jsq.concrete.main.vip.ShareExpFragment;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

    @Before
    public void signIn() {
        // The stub is cleared before signing in so no posts, likes or comments from an earlier
        // test can change row counts or like states here.
        backendstub.BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    /**
     * Empty topic id and name publish the post with no topic.
     */
    static String publish(String title) {
        return publish(title, "", "");
    }

    static String publish(String title, String topicId, String topicName) {
        // A one-element array lets the callback lambda hand the id back, because a local captured
        // by a lambda must be effectively final.
        String[] id = {null};
        // The post always carries the same two images, so the page's pager shows two pages.
        // Callers that use open() must pass "Day one", because open waits for that exact title.
        new AddExpReq(new AddExpParams("a plain day", title, topicId, topicName, "", new ArrayList<>()),
                Arrays.asList(new ImageBean("1:1", "https://localhost/a.jpg"), new ImageBean("1:1", "https://localhost/b.jpg")),
                "", null, null, (bean, code, loader) -> id[0] = bean.getExperienceId()).startRequest();
        // If the callback never delivers an id, the assertion fails here instead of handing null
        // to the caller.
        assertTrue(waitFor(() -> id[0] != null));
        return id[0];
    }

    /**
     * Two waits are needed: one until a fragment of the type is attached, then one until its view
     * exists. Without the second, callers reaching into getView() could get null before
     * onCreateView has run.
     */
    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        T f = Screens.find(activity.getSupportFragmentManager(), type);
        waitFor(() -> f.getView() != null);
        return f;
    }

    /**
     * Counts through getDataCount instead of getItemCount, and casts the adapter. Every list
     * passed here must therefore use a HeaderFooterAdapter, or the cast throws.
     */
    static int rows(RecyclerView list) {
        return ((HeaderFooterAdapter<?, ?>) list.getAdapter()).getDataCount();
    }

    /** Lets a request that changes nothing on screen reach the backend. */
    static void settle() {
        // Waits a fixed 500 ms of wall-clock time. Callers use this after a click whose only
        // effect is a backend call, so that the next screen opened reads the updated state.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * The post id travels in the "exp_id" extra. The method returns only after the title shows
     * "Day one", so it fits only posts published with that title.
     */
    static RecomItemActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecomItemActivity.class).putExtra("exp_id", id);
        RecomItemActivity post = Robolectric.buildActivity(RecomItemActivity.class, intent).setup().get();
        TextView title = post.findViewById(R.id.tv_title);
        assertTrue(waitFor(() -> "Day one".equals(title.getText().toString())));
        return post;
    }

    static boolean liked(RecomItemActivity post) {
        // Like state is read from the left compound drawable of tv_up. It counts as liked only
        // when that drawable was created from ioc_love1_mine_p; a missing drawable counts as not
        // liked.
        android.graphics.drawable.Drawable heart = ((TextView) post.findViewById(R.id.tv_up)).getCompoundDrawables()[0];
        return heart != null && org.robolectric.Shadows.shadowOf(heart).getCreatedFromResId() == R.drawable.ioc_love1_mine_p;
    }

    static View firstComment(RecomItemActivity post) {
        RecyclerView comments = post.findViewById(R.id.recycle_view);
        // Waits for exactly one comment row. A RecyclerView has no child views until it is laid
        // out, so layOut must run before getChildAt(0).
        assertTrue(waitFor(() -> rows(comments) == 1));
        Screens.layOut(comments);
        return comments.getChildAt(0);
    }

    /** A post shows with its images; it is liked and unliked; a comment is added, liked, unliked and deleted. */
    @Test
    public void postShowsAndTakesAComment() {
        // The same id is opened three times below, so the later screens show what the backend
        // stored after each step.
        String id = publish("Day one");
        RecomItemActivity post = open(id);
        // Two pages, matching the two images that publish always sends.
        assertEquals(2, ((ViewPager) post.findViewById(R.id.view_pager)).getAdapter().getCount());
        // Each click on tv_up toggles the post's like, so two clicks go from unliked to liked and
        // back.
        post.findViewById(R.id.tv_up).performClick();
        assertTrue(waitFor(() -> liked(post)));
        post.findViewById(R.id.tv_up).performClick();
        assertTrue(waitFor(() -> !liked(post)));

        post.findViewById(R.id.tv_discuss).performClick();
        DialogFragment send = dialog(post, SendMessageFragment.class);
        ((EditText) send.getView().findViewById(R.id.edit_content)).setText("Looks tasty");
        send.getView().findViewById(R.id.tv_send).performClick();
        // firstComment waits until the sent comment appears as the single row before its like is
        // clicked.
        firstComment(post).findViewById(R.id.tv_up_num).performClick();
        // The like changes nothing this screen is polled for, so settle gives the request time to
        // reach the backend before the post is opened again.
        settle();

        RecomItemActivity again = open(id);
        // A freshly opened page marking the like as selected shows that the backend stored the
        // comment like.
        assertTrue(waitFor(() -> firstComment(again).findViewById(R.id.tv_up_num).isSelected()));
        firstComment(again).findViewById(R.id.tv_up_num).performClick();
        settle();

        RecomItemActivity third = open(id);
        assertTrue(waitFor(() -> !firstComment(third).findViewById(R.id.tv_up_num).isSelected()));
        // Clicking the row opens the delete-or-reply dialog. Deleting then needs a second
        // confirmation dialog before the request is sent.
        firstComment(third).findViewById(R.id.rl_item).performClick();
        dialog(third, DeleteOrReplyFragment.class).getView().findViewById(R.id.tv_delete).performClick();
        dialog(third, DeleteExpDiscussFragment.class).getView().findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // The list must be empty once the deletion toast shows.
        assertTrue(waitFor(() -> rows(third.findViewById(R.id.recycle_view)) == 0));
    }

    /** Binds the row at the given data index of a comment list into the holder, as the list does when it reuses a row. */
    @SuppressWarnings("unchecked")
    private static void bind(RecyclerView.Adapter<?> adapter, RecyclerView.ViewHolder holder, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter).bindViewHolder(holder, position);
    }

    private static JSONObject comment(String id, String text, JSONObject... replies) throws Exception {
        // A top-level comment with count 1, whose replies go under "list" in the given order;
        // DiscussBeanTop parses this object.
        return new JSONObject().put("discussId", id).put("context", text).put("count", 1).put("list", new JSONArray(Arrays.asList(replies)));
    }

    /**
     * A like on a comment, on its first reply and on a reply in its list asks for that comment or
     * reply (add, then cancel), and the row bound again shows the new state; a reused row bound to
     * short text shows its date in place again; the first reply's avatar opens its own author.
     */
    @Test
    public void commentAndReplyLikesKeepTheirStateWhenBoundAgain() throws Exception {
        // A bare Activity hosts the list, so the adapter is exercised on its own, without the post
        // page.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        DiscussFirstAdapter adapter = new DiscussFirstAdapter(activity, new DiscussReq("exp-1"), "2002");
        list.setAdapter(adapter);
        List<String> asked = new ArrayList<>();
        // The listener records the clicked id plus "add" or "cancel" from isPraise at click time,
        // so each entry shows the state before the toggle. For example, the first click on c1 sees
        // isPraise false and records "c1 add".
        adapter.setDiscussClickListerner(click -> asked.add(click.getDiscussBeanTop().getDiscussId() + (click.getDiscussBeanTop().isPraise() ? " cancel" : " add")));
        // The same long reply r2 is the second reply of c1 and the only reply of c2.
        JSONObject longText = new JSONObject().put("discussId", "r2").put("context", "A rather long reply to this one");
        adapter.onParseSuccess(Arrays.asList(
                new DiscussBeanTop(comment("c1", "A rather long comment on this post", new JSONObject().put("discussId", "r1").put("context", "Thanks").put("discussAuthorId", "2003"), longText)),
                new DiscussBeanTop(comment("c2", "Short", longText))));
        // When the adapter has a header, data index 0 sits at adapter position 1.
        int first = adapter.hasHeader() ? 1 : 0;
        // A single holder is bound again and again to mimic a recycled row, so any view state left
        // over from an earlier bind would show up in the assertions.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(first));
        View row = holder.itemView;
        bind(adapter, holder, first);

        row.findViewById(R.id.tv_up_num).performClick();
        bind(adapter, holder, first);
        assertTrue(row.findViewById(R.id.tv_up_num).isSelected());
        row.findViewById(R.id.tv_up_num).performClick();
        bind(adapter, holder, first);
        assertTrue(!row.findViewById(R.id.tv_up_num).isSelected());

        // tv_up_num2 likes the first reply, r1. Its state must not leak into the comment's own
        // like view, which stays unselected.
        row.findViewById(R.id.tv_up_num2).performClick();
        bind(adapter, holder, first);
        assertTrue(row.findViewById(R.id.tv_up_num2).isSelected());
        assertTrue(!row.findViewById(R.id.tv_up_num).isSelected());

        // Inside c1's nested reply list, position 1 is r2.
        RecyclerView replies = row.findViewById(R.id.recycle_view);
        RecyclerView.ViewHolder reply = replies.getAdapter().createViewHolder(replies, 0);
        bind(replies.getAdapter(), reply, 1);
        reply.itemView.findViewById(R.id.tv_up_num).performClick();
        bind(replies.getAdapter(), reply, 1);
        assertTrue(reply.itemView.findViewById(R.id.tv_up_num).isSelected());
        // The order of recorded entries shows that each click asked for exactly one comment or
        // reply.
        assertEquals(Arrays.asList("c1 add", "c1 cancel", "r1 add", "r2 add"), asked);

        // The reply holder last showed the long r2 and is now bound to the short r1. The date must
        // be back in its normal place with its hidden variant gone.
        bind(replies.getAdapter(), reply, 0);
        assertEquals(View.VISIBLE, reply.itemView.findViewById(R.id.tv_date).getVisibility());
        assertEquals(View.GONE, reply.itemView.findViewById(R.id.tv_date_hide).getVisibility());
        // first + 1 is c2, whose text "Short" is short, after the row had shown the long c1.
        bind(adapter, holder, first + 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_date).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_date_hide).getVisibility());
        // Back on c1, its first reply "Thanks" is short, so that reply's second date view shows.
        bind(adapter, holder, first);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_date2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_date_hide_2).getVisibility());

        row.findViewById(R.id.user_icon2).performClick();
        // The avatar of the first reply starts a screen carrying r1's author id 2003, not the
        // comment's author.
        assertEquals("2003", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    /** A liked post opens in the mine tab's liked list, with its picture and its like counted. */
    @Test
    public void aLikedPostShowsInTheLikedList() {
        // "exp-21" is not published by this test, so after the reset it must come from the stub's
        // own data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecomItemActivity.class).putExtra("exp_id", "exp-21");
        RecomItemActivity post = Robolectric.buildActivity(RecomItemActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> "燕麦酸奶杯".equals(((TextView) post.findViewById(R.id.tv_title)).getText().toString())));
        post.findViewById(R.id.tv_up).performClick();
        assertTrue(waitFor(() -> liked(post)));
        // The like is checked on the mine screen, so settle lets the request reach the backend
        // first.
        settle();

        MineIndexActivity mine = Robolectric.buildActivity(MineIndexActivity.class).setup().get();
        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(2);
        RecyclerView list = Screens.find(mine.getSupportFragmentManager(), UpExpFragment.class).getView().findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> rows(list) == 1));
        Screens.layOut(list);
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("燕麦酸奶杯", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        // The count shown must already include the like just given.
        assertEquals("4", ((TextView) item.findViewById(R.id.tv_up_num)).getText().toString());
    }

    /** A video post opens in the player; its video id goes to the player, which can't resolve it here. */
    @Test
    public void videoPostOpensInThePlayer() {
        String id = publish("Day one");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecomVideoItemActivity.class)
                .putExtra("exp_id", id).putExtra("video_id", "v-77");
        RecomVideoItemActivity video = Robolectric.buildActivity(RecomVideoItemActivity.class, intent).setup().get();
        AliyunVodPlayerView player = video.findViewById(R.id.video_view);
        // PlayParameter holds static fields, so the player's setup is checked through process-wide
        // values rather than through the view.
        assertTrue(waitFor(() -> "v-77".equals(PlayParameter.PLAY_PARAM_VID)));
        assertEquals("vidauth", PlayParameter.PLAY_PARAM_TYPE);
        // The like view inside the player gets its left drawable once the post's data is bound.
        assertTrue(waitFor(() -> ((TextView) player.getTvUp()).getCompoundDrawables()[0] != null));
    }

    /** A post's image opens full screen (a long press offers the download); the post is put on top. */
    @Test
    public void imageOpensFullScreenAndPostGoesOnTop() {
        RecomItemActivity post = open(publish("Day one"));
        ViewPager pager = post.findViewById(R.id.view_pager);
        // The pager creates no child pages until it is laid out.
        Screens.layOut(pager);
        pager.getChildAt(0).findViewById(R.id.image).performClick();
        // Robolectric records the started activity without running it, so the viewer is built by
        // hand from the recorded intent.
        Intent shown = org.robolectric.Shadows.shadowOf(post).getNextStartedActivity();
        assertEquals(SingleImageViewerActivity2.class.getName(), shown.getComponent().getClassName());
        // The first page shows the first image that publish sends.
        assertEquals("https://localhost/a.jpg", shown.getStringExtra(SingleImageViewerActivity2.TAG_PATH));
        SingleImageViewerActivity2 viewer = Robolectric.buildActivity(SingleImageViewerActivity2.class, shown).setup().get();
        View photo = viewer.findViewById(R.id.common_image_view);
        Screens.layOut(photo);
        // Only ACTION_DOWN is sent. Idling the main looper for a second lets the long-press
        // timeout fire with the finger still down.
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        dialog(viewer, DownloadExpImageFragment.class);

        post.findViewById(R.id.iv_share).performClick();
        // tv_top sends the request that puts the post on top.
        dialog(post, ShareExpFragment.class).getView().findViewById(R.id.tv_top).performClick();
        assertTrue(waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast())));
        settle();
        post.findViewById(R.id.iv_share).performClick();
        ShareExpFragment again = dialog(post, ShareExpFragment.class);
        // When the share dialog is opened again, the same item offers to cancel the top, so the
        // page kept the new state.
        assertEquals(post.getString(R.string.common_cancel_top), ((TextView) again.getView().findViewById(R.id.tv_top)).getText().toString());
    }
}
