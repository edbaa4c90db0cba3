/*
 * Tests the recommend feed in the home screen's discovery tab and publishing posts into it. home,
 * feed and tap are static helpers that other test classes reuse: home builds the main activity
 * from its launcher intent, feed waits for the two posts of other users, and tap clicks a post's
 * row and returns the intent the home started. The publish tests write media into the app's files
 * directory, press publish, then create and start the upload service by hand from the intent the
 * publish screen started. The picture post must appear without a refresh; the video post shows
 * upload progress and appears only after one.
 */
package com.fenbevia.jsq.community;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.bean.Video;
import com.fenbevia.jsq.concrete.base.adapter.RecommendAdapter;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.main.vip.DiscoveryFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.AddExpActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.AddExpUploadImagesService;
import com.fenbevia.jsq.concrete.main.vip.experience.AddExpUploadVideoService;
import com.fenbevia.jsq.concrete.main.vip.experience.RecomVideoItemActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.RecommendFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFeedTest {

    @Before
    public void signIn() {
        backendstub.BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    /** The home screen that the launcher opens for a stored session. */
    static VipMainActivity home() {
        return Robolectric.buildActivity(VipMainActivity.class,
                VipMainActivity.newMainIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
    }

    /** The recommend feed of the home's discovery tab, once it lists the other users' two posts. */
    static RecyclerView feed(FragmentActivity home) {
        // The recommend fragment sits inside the discovery fragment, so it is found as a child of
        // it.
        RecyclerView list = Screens.child(home, DiscoveryFragment.class, RecommendFragment.class).getView().findViewById(R.id.recycle_view);
        // The feed counts as ready only once both posts are listed.
        assertTrue(waitFor(() -> PostTest.rows(list) == 2));
        return list;
    }

    /** Taps the feed's row of a post and gives back the page that the home starts for it. */
    static Intent tap(FragmentActivity home, RecyclerView list, String title) {
        List<ExperienceItem> posts = ((RecommendAdapter) list.getAdapter()).getDataList();
        // Adapter positions run one ahead of data indexes, so the second post (index 1) sits at
        // position 2. A missing title makes get throw and fails the test.
        int at = 1; // the feed's header comes first
        while (!title.equals(posts.get(at - 1).getTitle())) at++;
        // The row is scrolled to and laid out first because findViewHolderForAdapterPosition
        // returns null for a position that is not bound.
        list.scrollToPosition(at);
        Screens.layOut(list);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** A post published with two pictures tops the home's feed without a pull, and no upload ring covers the feed. */
    @Test
    public void postWithTwoPicturesTopsTheFeed() throws Exception {
        VipMainActivity home = home();
        RecyclerView list = feed(home);
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[]{"bowl.jpg", "plate.jpg"}) {
            File photo = new File(context.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Each photo is a real 40 by 40 JPEG so the publish path can decode it.
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(photo.getPath());
        }
        Activity add = Robolectric.buildActivity(AddExpActivity.class, AddExpActivity.newIntent(context, "Two bowls", null, null, photos)).setup().get();
        add.findViewById(R.id.tv_publish).performClick();
        // Robolectric does not run started services, so the one the publish click started is
        // created and given one start with id 1.
        Robolectric.buildService(AddExpUploadImagesService.class, shadowOf(add).getNextStartedService()).create().startCommand(0, 1);

        // Three rows are the two earlier posts plus the new one, and the new one comes first in
        // the data.
        assertTrue(waitFor(() -> PostTest.rows(list) == 3));
        ExperienceItem top = ((RecommendAdapter) list.getAdapter()).getDataList().get(0);
        assertEquals("Two bowls", top.getTitle());
        assertEquals(2, top.getImgs().size());
        // The picture upload must leave the progress view hidden.
        assertFalse(Screens.child(home, DiscoveryFragment.class, RecommendFragment.class).getView().findViewById(R.id.progress).isShown());
    }

    /** The feed shows a video post's upload progress; once pulled, the feed opens the post as a video post. */
    @Test
    public void videoPostShowsItsProgressAndOpensAsAVideo() throws Exception {
        VipMainActivity home = home();
        RecyclerView list = feed(home);
        Context context = RuntimeEnvironment.getApplication();
        File clip = new File(context.getFilesDir(), "run.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // 200 KiB of zeros gives the clip a non-zero length, 204800 bytes, which is passed to
            // Video below.
            out.write(new byte[200 * 1024]);
        }
        // Registering a frame for the clip's path lets frame extraction on it return a bitmap.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
        Video video = new Video("9", clip.getPath(), clip.length(), "run", "video/mp4", "run.mp4", "", "", "", "", 3000);
        Activity add = Robolectric.buildActivity(AddExpActivity.class, AddExpActivity.newIntent(context,
                "Morning run", null, null, new ArrayList<>()).putExtra("video", video)).setup().get();
        add.findViewById(R.id.tv_publish).performClick();
        Intent upload = shadowOf(add).getNextStartedService();
        ServiceController<AddExpUploadVideoService> service = Robolectric.buildService(AddExpUploadVideoService.class, upload).create();
        // The system hands whoever binds the service its binder.
        shadowOf((Application) context).setComponentNameAndServiceForBindService(upload.getComponent(), service.get().onBind(upload));
        service.startCommand(0, 1);

        View progress = Screens.child(home, DiscoveryFragment.class, RecommendFragment.class).getView().findViewById(R.id.rl_progress);
        TextView count = Screens.child(home, DiscoveryFragment.class, RecommendFragment.class).getView().findViewById(R.id.tv_progress);
        // On a slow run the overlay can show and hide within one wait; its count is set only when it is shown.
        assertTrue(waitFor(() -> progress.isShown() || count.length() > 0));
        // The test then waits for the overlay to go away, which ends the upload phase.
        assertTrue(waitFor(() -> progress.getVisibility() == View.GONE));
        ((SwipeRefreshLayout.OnRefreshListener) list.getAdapter()).onRefresh();
        assertTrue(waitFor(() -> PostTest.rows(list) == 3));
        Intent open = tap(home, list, "Morning run");
        assertEquals(RecomVideoItemActivity.class.getName(), open.getComponent().getClassName());
        // The video id passed to the post page starts with the vid- prefix.
        assertTrue(open.getStringExtra("video_id").startsWith("vid-"));
    }
}
