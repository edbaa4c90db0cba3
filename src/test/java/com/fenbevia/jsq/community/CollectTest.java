/*
 * Covers collection folders through the UI: creating a folder from a dialog, collecting a post
 * into it, listing folders on the user's collection screen, and deleting a folder from its page.
 * Screens helpers host fragments and lay out recycler views so rows exist as child views before
 * they are clicked, and PostTest helpers find shown dialogs and count rows. Every test resets the
 * backend stub and signs in 1001 first, so folder lists start empty and the counts of one are
 * exact.
 */
package com.fenbevia.jsq.community;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.concrete.main.vip.experience.CollectFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.CreateCollectFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.CollectActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.MyCollectFragment;
import com.fenbevia.jsq.concrete.base.request.AddCollectReq;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.RecomItemActivity;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Before
    public void signIn() {
        backendstub.BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    /** A folder is made, then offered when a post is collected, and the post goes into it. */
    @Test
    public void postIsCollectedIntoANewFolder() {
        // A bare FragmentActivity is enough to host the dialog fragments.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreateCollectFragment create = new CreateCollectFragment();
        create.show(host.getSupportFragmentManager(), null);
        // The dialog's view exists only after the fragment transaction runs, so fields are looked
        // up after this wait.
        waitFor(() -> create.getView() != null);
        ((EditText) create.getView().findViewById(R.id.et_content)).setText("Lunches");
        create.getView().findViewById(R.id.tv_finish).performClick();
        assertTrue(waitFor(() -> "新建收藏夹成功".equals(ShadowToast.getTextOfLatestToast())));

        // The collect dialog is given a list holding the one post id 501.
        CollectFragment collect = CollectFragment.newInstance(new ArrayList<>(Collections.singletonList("501")), 1);
        collect.show(host.getSupportFragmentManager(), null);
        waitFor(() -> collect.getView() != null);
        RecyclerView folders = collect.getView().findViewById(R.id.recycle_view);
        // The folder created above is the only row.
        assertTrue(waitFor(() -> folders.getAdapter().getItemCount() == 1));
        // Without a layout pass the recycler view has no child views and getChildAt(0) would
        // return null.
        Screens.layOut(folders);
        folders.getChildAt(0).performClick();
        assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Another user's post is collected from its page into a new folder, and found in that folder. */
    @Test
    public void othersPostIsCollectedIntoANewFolder() {
        VipMainActivity home = DiscoveryFeedTest.home();
        RecomItemActivity post = Robolectric.buildActivity(RecomItemActivity.class,
                DiscoveryFeedTest.tap(home, DiscoveryFeedTest.feed(home), "燕麦酸奶杯")).setup().get();
        TextView collected = post.findViewById(R.id.tv_collect);
        // Waiting for the author line ensures the post has loaded before collect is tapped.
        assertTrue(waitFor(() -> "用户2002".equals(((TextView) post.findViewById(R.id.tv_author_name)).getText().toString())));
        collected.performClick();
        // Collect opens the folder dialog; its tv_add opens the create dialog, and finishing that
        // both makes the folder and collects the post, which the count of 1 below confirms.
        PostTest.dialog(post, CollectFragment.class).getView().findViewById(R.id.tv_add).performClick();
        CreateCollectFragment create = PostTest.dialog(post, CreateCollectFragment.class);
        ((EditText) create.getView().findViewById(R.id.et_content)).setText("Breakfasts");
        create.getView().findViewById(R.id.tv_finish).performClick();
        assertTrue(waitFor(() -> "1".equals(collected.getText().toString())));

        FragmentActivity mine = Screens.host(new MyCollectFragment());
        RecyclerView folders = Screens.find(mine.getSupportFragmentManager(), MyCollectFragment.class).getView().findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> folders.getAdapter().getItemCount() == 1));
        Screens.layOut(folders);
        // The folder row reports the one collected post.
        assertEquals("1个心得", ((TextView) folders.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        folders.getChildAt(0).performClick();
        // The folder page is built from the intent that the row click started.
        CollectActivity folder = Robolectric.buildActivity(CollectActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView posts = folder.findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> PostTest.rows(posts) == 1));
        // The single row's item is read from the adapter data to check the title.
        assertEquals("燕麦酸奶杯", ((ExperienceItem) ((HeaderFooterAdapter<?, ?>) posts.getAdapter()).getDataList().get(0)).getTitle());
    }

    /** A folder is opened from the collection list and deleted from its page. */
    @Test
    public void folderIsOpenedAndDeleted() {
        boolean[] made = {false};
        // The folder is made directly through the request; the callback ignores its arguments, and
        // the array lets the lambda change the flag.
        new AddCollectReq("Dinners", "", (o, code, loader) -> made[0] = true).startRequest();
        assertTrue(waitFor(() -> made[0]));
        FragmentActivity host = Screens.host(new MyCollectFragment());
        RecyclerView folders = Screens.find(host.getSupportFragmentManager(), MyCollectFragment.class).getView().findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> folders.getAdapter().getItemCount() == 1));
        Screens.layOut(folders);
        folders.getChildAt(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), open.getComponent().getClassName());

        CollectActivity folder = Robolectric.buildActivity(CollectActivity.class, open).setup().get();
        assertEquals("Dinners", ((TextView) folder.findViewById(R.id.common_header_title)).getText().toString());
        // With nothing selected, tv_remove answers only with a toast and leaves the folder in
        // place.
        folder.findViewById(R.id.common_header_right_text).performClick();
        folder.findViewById(R.id.tv_remove).performClick();
        assertEquals("没有选中任何心得哦", ShadowToast.getTextOfLatestToast());
        folder.findViewById(R.id.tv_delete).performClick();
        // Deleting needs the positive button of the confirm dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "删除收藏夹成功".equals(ShadowToast.getTextOfLatestToast())));
        // The folder page closes itself once the delete succeeds.
        assertTrue(folder.isFinishing());
        // The list on the first screen drops to zero without being rebuilt, so it refreshes on its
        // own after the delete.
        assertTrue(waitFor(() -> folders.getAdapter().getItemCount() == 0));
    }
}
