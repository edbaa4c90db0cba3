/*
 * Robolectric tests cover publishing posts and acting on them against the stubbed backend.
 * Publishing is split in two: AddExpActivity only starts an upload service and finishes. Each test
 * starts that service itself and learns of success from a local broadcast with action
 * "tag_show_share_add_exp_fragment", which a receiver registered before publishing stores in a
 * one-element array. Other tests feed the photo picker a fake media store, pick a topic and a plan
 * through screens started for result, and report or delete posts reached from the home feed and
 * from PostTest helpers.
 */
package com.fenbevia.jsq.community;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.concrete.main.vip.experience.AddExpActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.AddExpUploadImagesService;
import com.fenbevia.jsq.concrete.main.vip.experience.AddExpUploadVideoService;
import com.fenbevia.jsq.concrete.main.vip.experience.FindPlanActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.FindTopicActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.GridPhotoActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.PhotoUnitFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.RecomItemActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.SendReportFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.WriteReportFragment;
import com.fenbevia.jsq.concrete.main.vip.ShareExpFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.bean.Video;
import com.weigan.loopview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {

    @Before
    public void signIn() {
        // Clearing the stub first keeps posts and reports from earlier tests out of the feeds and
        // lists checked here.
        backendstub.BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    /** A post with an image is published through the upload service and offered for sharing. */
    @Test
    public void postWithAnImageIsPublished() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A real 40 by 40 JPEG is written under the app's files directory, so the upload service
        // has a file it can read.
        File photo = new File(context.getFilesDir(), "meal.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent[] shared = {null};
        // The receiver must be registered before publishing, or a broadcast sent during the
        // service run would be missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                shared[0] = intent;
            }
        }, new IntentFilter("tag_show_share_add_exp_fragment"));

        Activity add = Robolectric.buildActivity(AddExpActivity.class, AddExpActivity.newIntent(context,
                "My lunch", null, null, new ArrayList<>(Collections.singletonList(photo.getPath())))).setup().get();
        add.findViewById(R.id.tv_publish).performClick();
        // Robolectric records the service start without running it, so the intent is taken here
        // and the service is built by hand below.
        Intent upload = shadowOf(add).getNextStartedService();
        assertEquals(AddExpUploadImagesService.class.getName(), upload.getComponent().getClassName());
        // The publish screen closes as soon as the upload is handed to the service.
        assertTrue(add.isFinishing());

        // Flags 0 and start id 1 make the call a first, plain start.
        Robolectric.buildService(AddExpUploadImagesService.class, upload).create().startCommand(0, 1);
        assertTrue(waitFor(() -> shared[0] != null));
        assertEquals("My lunch", shared[0].getStringExtra("title"));
        assertNotNull(shared[0].getStringExtra("experienceId"));
        // No wait is needed here, because this toast is already shown by the time the broadcast
        // has been received.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    /** The device's media store, holding one video, alone in its album. */
    public static class OneVideo extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "video/*"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DATE_MODIFIED,
                    MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DURATION});
            if (uri.getPath().contains("video")) {
                c.addRow(new Object[]{"7", "/sdcard/Movies/walk.mp4", 2048L, "walk.mp4", "video/mp4", "walk", "100", "100", "mov", "Movies", 3000L});
            }
            return c;
        }
    }

    /** The photo picker lists the one video of an album when that album is chosen. */
    @Test
    public void theOnlyVideoOfAnAlbumIsListed() {
        // Registering under MediaStore.AUTHORITY sends every media store query in this test to
        // OneVideo.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new OneVideo());
        GridPhotoActivity photos = Robolectric.buildActivity(GridPhotoActivity.class,
                GridPhotoActivity.getPhotoIntent(RuntimeEnvironment.getApplication(), 9)).setup().get();
        GridView grid = photos.findViewById(R.id.photo_album_grid_view);
        assertTrue(waitFor(() -> grid.getAdapter() != null));
        // common_change opens the album chooser as a fragment. Idling the main looper runs the
        // posted transaction, so the fragment exists before it is looked up.
        photos.findViewById(R.id.common_change).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PhotoUnitFragment albums = (PhotoUnitFragment) photos.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PhotoUnitFragment).findFirst().get();
        ((LoopView) albums.getView().findViewById(R.id.common_loop_view)).setCurrentPosition(1);
        albums.getView().findViewById(R.id.common_done).performClick();
        assertEquals("Movies", ((android.widget.TextView) photos.findViewById(R.id.common_change)).getText().toString());
        assertEquals(1, grid.getAdapter().getCount());
    }

    /**
     * Unlike next in ProductWindowTest, this passes the recorded intent on without parcelling it.
     */
    private static <T extends Activity> T pick(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult open = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), open.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, open.intent).setup().get();
    }

    /** A video post gets a topic and a plan, goes up through the VOD uploader and is published. */
    @Test
    public void videoPostWithATopicAndAPlanIsPublished() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File clip = new File(context.getFilesDir(), "walk.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // The clip is 2048 zero bytes, which matches the size the Video carries through
            // clip.length(). Its frame comes from ShadowMediaMetadataRetriever, which returns the
            // registered bitmap for this path at time 1.
            out.write(new byte[2048]);
        }
        Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, frame);
        Intent[] shared = {null};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                shared[0] = intent;
            }
        }, new IntentFilter("tag_show_share_add_exp_fragment"));
        // The video travels as an extra on the publish intent instead of through the image path
        // list, which stays empty.
        Video video = new Video("9", clip.getPath(), clip.length(), "walk", "video/mp4", "walk.mp4", "", "", "", "", 3000);
        AddExpActivity add = Robolectric.buildActivity(AddExpActivity.class, AddExpActivity.newIntent(context,
                "Evening walk", null, null, new ArrayList<>()).putExtra("video", video)).setup().get();

        add.findViewById(R.id.tv_topic).performClick();
        FindTopicActivity topics = pick(add, FindTopicActivity.class);
        ((android.widget.EditText) topics.findViewById(R.id.common_edit_text_view)).setText("早餐");
        androidx.recyclerview.widget.RecyclerView found = topics.findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> PostTest.rows(found) == 1));
        Screens.layOut(found);
        // Clicking the found topic sets the topic screen's result intent, which is then handed to
        // the post by hand.
        found.findViewById(R.id.container_id).performClick();
        shadowOf(add).receiveResult(new Intent(add, FindTopicActivity.class), Activity.RESULT_OK, shadowOf(topics).getResultIntent());
        assertEquals("#早餐打卡", ((android.widget.TextView) add.findViewById(R.id.tv_topic)).getText().toString());

        add.findViewById(R.id.tv_plan).performClick();
        FindPlanActivity plans = pick(add, FindPlanActivity.class);
        androidx.recyclerview.widget.RecyclerView planList = plans.findViewById(R.id.recycle);
        assertTrue(waitFor(() -> PostTest.rows(planList) == 1));
        // The plan list has no child views until it is laid out, so getChildAt(0) needs this
        // first.
        Screens.layOut(planList);
        planList.getChildAt(0).performClick();
        shadowOf(add).receiveResult(new Intent(add, FindPlanActivity.class), Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        assertEquals("21天轻断食计划", ((android.widget.TextView) add.findViewById(R.id.tv_plan)).getText().toString());

        add.findViewById(R.id.tv_publish).performClick();
        Intent upload = shadowOf(add).getNextStartedService();
        // If no service was started, the latest toast becomes the failure message, which says why
        // publishing stopped.
        assertNotNull(ShadowToast.getTextOfLatestToast(), upload);
        assertEquals(AddExpUploadVideoService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(AddExpUploadVideoService.class, upload).create().startCommand(0, 1);
        assertTrue(waitFor(() -> shared[0] != null));
        assertEquals("Evening walk", shared[0].getStringExtra("title"));
        // The video id in the broadcast comes from the upload, and the stub's ids start with
        // "vid-".
        assertTrue(shared[0].getStringExtra("video_id").startsWith("vid-"));
        // The image list points into the files directory, so the cover frame was written there
        // before publishing.
        assertTrue(shared[0].getStringExtra("image_list").contains("/files/"));
    }

    /** Another user's post, opened from the home's feed, is reported with a reason and a text; one's own post is deleted from its page. */
    @Test
    public void othersPostIsReportedAndOwnPostIsDeleted() {
        VipMainActivity home = DiscoveryFeedTest.home();
        // The post is opened from the intent the feed tap produces, with the title used to find
        // the row.
        RecomItemActivity other = Robolectric.buildActivity(RecomItemActivity.class,
                DiscoveryFeedTest.tap(home, DiscoveryFeedTest.feed(home), "晚饭后快走五公里")).setup().get();
        // Author 2003 is not the signed-in user 1001, so the share dialog offers a report for this
        // post.
        assertTrue(waitFor(() -> "用户2003".equals(((android.widget.TextView) other.findViewById(R.id.tv_author_name)).getText().toString())));
        other.findViewById(R.id.iv_share).performClick();
        PostTest.dialog(other, ShareExpFragment.class).getView().findViewById(R.id.tv_report).performClick();
        SendReportFragment reasons = PostTest.dialog(other, SendReportFragment.class);
        androidx.recyclerview.widget.RecyclerView list = reasons.getView().findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 0));
        Screens.layOut(list);
        // Picking the first reason opens the dialog where the report text is written.
        list.getChildAt(0).performClick();
        WriteReportFragment write = PostTest.dialog(other, WriteReportFragment.class);
        ((android.widget.EditText) write.getView().findViewById(R.id.et_content)).setText("Not a meal");
        write.getView().findViewById(R.id.tv_commit).performClick();
        assertTrue(waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));

        RecomItemActivity post = PostTest.open(PostTest.publish("Day one"));
        post.findViewById(R.id.iv_share).performClick();
        // On one's own post the same tv_report view opens a confirm dialog for deletion. Its
        // positive button sends the delete request.
        PostTest.dialog(post, ShareExpFragment.class).getView().findViewById(R.id.tv_report).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // After deletion the post page closes itself.
        assertTrue(post.isFinishing());
    }
}
