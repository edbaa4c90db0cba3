/*
 * Drives the image-picking path under Robolectric, from media rows to returned paths. A registered
 * content provider serves three media rows, and the folder screen groups them into folders. A
 * chosen folder's images go to the pick screen, whose result the folder screen relays back as a
 * list of file paths. Further cases check the pick screen's title for a one-image folder, and that
 * a preview opened from the pick screen carries and keeps an earlier pick. The last case follows a
 * web page's upload request through a menu, a system pick intent and an upload to a JavaScript
 * callback; waitFor polls for work that finishes off the test thread.
 */
package com.fenbevia.jsq.core;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.bean.BigImgEntity;
import com.fenbevia.jsq.bean.Image;
import com.fenbevia.jsq.image.ImageViewer;
import com.fenbevia.jsq.image.PhotoFolderActivity;
import com.fenbevia.jsq.image.PickPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

/** The device's images are listed by folder and a pick is returned; a picked image is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /** The device's media store, holding three images in two folders. */
    public static class Media extends ContentProvider {
        /**
         * Only query does anything here: inserts return null and deletes or updates report zero
         * rows, so nothing is ever written.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/*"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        /**
         * The projection, selection, arguments and sort are ignored, so every query gets the same
         * three rows in the same order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each addRow below must give its values in this column order, so the bucket id and
            // bucket display name come last in every row.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            // Rows a and b share bucket cam/Camera and row c sits alone in shot/Shots, which is
            // why the folder list expects two entries and the Camera folder two images.
            c.addRow(new Object[]{"1", "/sdcard/DCIM/Camera/a.jpg", 10L, "a.jpg", "image/jpeg", "a", "100", "300", "cam", "Camera"});
            c.addRow(new Object[]{"2", "/sdcard/DCIM/Camera/b.jpg", 10L, "b.jpg", "image/jpeg", "b", "100", "200", "cam", "Camera"});
            c.addRow(new Object[]{"3", "/sdcard/Pictures/Shots/c.png", 10L, "c.png", "image/png", "c", "100", "100", "shot", "Shots"});
            return c;
        }
    }

    @Test
    public void imagesAreListedByFolderAndThePickIsReturned() {
        TestSession.signIn("1001");
        // Registering under MediaStore.AUTHORITY routes the resolver's queries for that authority
        // to Media.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media());
        ActivityController<PhotoFolderActivity> folders = Robolectric.buildActivity(PhotoFolderActivity.class,
                PhotoFolderActivity.getFolderIntent(RuntimeEnvironment.getApplication(), new ArrayList<>(), 4)).setup();
        ListView list = folders.get().findViewById(R.id.image_folder_list_view);
        // The folder list is polled until it has an adapter, so the count below is not read before
        // the load has finished.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The folder order is not assumed: each item is rendered and checked by name, and camera
        // keeps the Camera folder's index, staying -1 if no folder matches.
        int camera = -1;
        for (int i = 0; i < 2; i++) {
            list.getAdapter().getView(i, null, list);
            if ("Camera".equals(((com.fenbevia.jsq.bean.ImageFolder) list.getAdapter().getItem(i)).getName())) camera = i;
        }
        // The shadow records the started intent instead of launching anything, so the pick screen
        // is built from that intent by hand below.
        list.performItemClick(null, camera, camera);
        Intent pickIntent = shadowOf(folders.get()).getNextStartedActivity();
        assertEquals(PickPhotoActivity.class.getName(), pickIntent.getComponent().getClassName());
        ArrayList<Image> images = pickIntent.getParcelableArrayListExtra(PickPhotoActivity.TAG);
        // Two images, because a.jpg and b.jpg share the cam bucket while c.png is in another
        // folder.
        assertEquals(2, images.size());

        PickPhotoActivity pick = Robolectric.buildActivity(PickPhotoActivity.class, pickIntent).setup().get();
        GridView grid = pick.findViewById(R.id.photo_album_grid_view);
        // Cell 1 is the second image in the intent's list; tapping its text view marks it as
        // picked.
        android.view.View cell = grid.getAdapter().getView(1, null, grid);
        cell.findViewById(R.id.image_photo_list_item_text_view).performClick();
        TextView confirm = pick.findViewById(R.id.image_right_text_view_id);
        // The confirm label carries the picked count in parentheses, here one.
        assertEquals("添加(1)", confirm.getText().toString());
        confirm.performClick();
        assertTrue(pick.isFinishing());
        Intent picked = shadowOf(pick).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());

        // The pick screen's result is fed back by hand; the folder screen then finishes and relays
        // the picked paths under "image_fetch_tag".
        shadowOf(folders.get()).receiveResult(pickIntent, Activity.RESULT_OK, picked);
        assertTrue(folders.get().isFinishing());
        ArrayList<String> paths = shadowOf(folders.get()).getResultIntent().getStringArrayListExtra("image_fetch_tag");
        assertEquals(1, paths.size());
        // The relayed path is the data of the tapped image, index 1 of the folder's list.
        assertEquals(images.get(1).getData(), paths.get(0));
    }

    @Test
    public void aFolderOfOneImageIsTitledWithItsName() {
        ArrayList<Image> shots = new ArrayList<>();
        // The image is built directly from the same ten values as row c, with no provider
        // involved.
        shots.add(new Image("3", "/sdcard/Pictures/Shots/c.png", 10L, "c.png", "image/png", "c", "100", "100", "shot", "Shots"));
        PickPhotoActivity pick = Robolectric.buildActivity(PickPhotoActivity.class,
                PickPhotoActivity.getPhotoIntent(RuntimeEnvironment.getApplication(), shots, new ArrayList<>(), 4)).setup().get();
        // The header shows the image's bucket display name, Shots.
        assertEquals("Shots", ((TextView) pick.findViewById(R.id.common_header_title)).getText().toString());
    }

    @Test
    public void aPreviewShowsAndKeepsTheImagesPickedBefore() {
        ArrayList<Image> camera = new ArrayList<>();
        // Forty images put the earlier pick, 39.jpg, at the very end of the list.
        for (int i = 0; i < 40; i++) {
            camera.add(new Image(String.valueOf(i), "/sdcard/DCIM/Camera/" + i + ".jpg", 10L, i + ".jpg", "image/jpeg", "p" + i, "100", "100", "cam", "Camera"));
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add("/sdcard/DCIM/Camera/39.jpg");
        PickPhotoActivity pick = Robolectric.buildActivity(PickPhotoActivity.class,
                PickPhotoActivity.getPhotoIntent(RuntimeEnvironment.getApplication(), camera, picked, 4)).setup().get();
        // The left header button opens a preview of the picked images only, so its intent holds
        // one entity, for 39.jpg.
        pick.findViewById(R.id.image_left_text_view_id).performClick();
        Intent previewIntent = shadowOf(pick).getNextStartedActivity();
        ArrayList<BigImgEntity> shown = previewIntent.getParcelableArrayListExtra(ImageViewer.TAG_PATHS);
        assertEquals(1, shown.size());
        assertEquals("/sdcard/DCIM/Camera/39.jpg", shown.get(0).getData());

        // The preview is finished unchanged and its result code and intent are fed back; the label
        // must still count the one earlier pick.
        ImageViewer preview = Robolectric.buildActivity(ImageViewer.class, previewIntent).setup().get();
        preview.finish();
        shadowOf(pick).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals("添加(1)", ((TextView) pick.findViewById(R.id.image_right_text_view_id)).getText().toString());
    }

    @Test
    public void aPickedImageIsUploadedAndHandedToThePage() throws Exception {
        TestSession.signIn("1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A decodable 40x30 JPEG is written to the cache dir so that the upload has real image
        // bytes.
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meal.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        ActivityController<BaseWebActivity> controller = Robolectric.buildActivity(BaseWebActivity.class,
                BaseWebActivity.getWebIntent(RuntimeEnvironment.getApplication(), "https://localhost:18443/files/page.html")).setup();
        BaseWebActivity activity = controller.get();
        activity.selectUploadImg();
        // Idling the main looper runs the pending fragment work, so the menu dialog is attached
        // before the fragments are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The last DialogFragment found is taken as the menu; if none was shown, menu stays null
        // and the click below throws.
        DialogFragment menu = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) menu = (DialogFragment) f;
        }
        // This option leads to the system gallery, as the ACTION_PICK assertion shows.
        menu.getDialog().findViewById(R.id.btn_id_2).performClick();
        Intent pickIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());

        // The activity is paused before the result arrives and resumed after, as it would be while
        // the picker was in front.
        controller.pause();
        shadowOf(activity).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        controller.resume();
        WebView web = activity.getWebView();
        ShadowWebView shadow = shadowOf(web);
        // The upload is done once the page loads a javascript: URL; String.valueOf turns a null
        // last URL into "null" so the poll does not throw.
        waitFor(() -> String.valueOf(shadow.getLastLoadedUrl()).startsWith("javascript:"));
        String js = shadow.getLastLoadedUrl();
        // The callback must call _onImgUploaded with a URL under the server's files path; the
        // whole script is the failure message.
        assertTrue(js, js.startsWith("javascript:_onImgUploaded('https://localhost:18443/files/"));
    }
}
