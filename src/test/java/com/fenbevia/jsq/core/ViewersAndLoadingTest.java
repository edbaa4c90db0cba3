/*
 * Covers several screens with shared fixtures. setUp signs in user 1001 and writes two real 40x30
 * JPEGs, and their 4:3 shape is how picture tells a loaded image from the square placeholder. The
 * viewer test opens three pager viewers at index 1, giving the files as entities, paths or file
 * URLs, plus one single-image viewer. OnePhotoSection subclasses MultiUploadPicActivity to host
 * one image section for the pick-and-add case. The remaining cases check the tab host's switch, a
 * refused camera permission and the name editor's loading state during its request.
 */
package com.fenbevia.jsq.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.activity.CheckCamPermissionActivity;
import com.fenbevia.jsq.activity.ImageViewerActivity;
import com.fenbevia.jsq.activity.MultiUploadPicActivity;
import com.fenbevia.jsq.activity.ScanActivity;
import com.fenbevia.jsq.activity.SingleImageViewerActivity;
import com.fenbevia.jsq.bean.BigImgEntity;
import com.fenbevia.jsq.bean.ImgFragmentResult;
import com.fenbevia.jsq.bean.ImgFragmentTarget;
import com.fenbevia.jsq.concrete.main.vip.summary.MonthlyAnalyzeFragment;
import com.fenbevia.jsq.concrete.main.vip.summary.SummaryRecordActivity;
import com.fenbevia.jsq.concrete.main.vip.summary.WeeksAnalyzeFragment;
import com.fenbevia.jsq.concrete.mine.EditNameActivity;
import com.fenbevia.jsq.fragment.ImgAddFragment;
import com.fenbevia.jsq.image.ImageViewer;
import com.fenbevia.jsq.image.ImageViewer2;
import com.fenbevia.jsq.image.PhotoFolderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static com.fenbevia.jsq.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The viewers show the images they are given, a pick is added, the tag host, a refusal, the loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class ViewersAndLoadingTest {

    /**
     * Both files are rewritten in the cache dir before each test.
     */
    private File a;
    private File b;

    @Before
    public void setUp() throws Exception {
        TestSession.signIn("1001");
        a = jpg("a.jpg");
        b = jpg("b.jpg");
    }

    /**
     * Each call writes a blank 40x30 bitmap as a JPEG at quality 90, replacing any file of the
     * same name.
     */
    private static File jpg(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The 4:3 picture, not the square placeholder. */
    private static boolean picture(Drawable d) {
        // The cross-multiplication holds only for 4:3, e.g. 40*3 = 30*4 = 120, while a 10x10
        // square gives 30 against 40; a null drawable counts as not shown.
        return d != null && d.getIntrinsicWidth() * 3 == d.getIntrinsicHeight() * 4;
    }

    /** Whether the page's PhotoView shows the loaded picture. */
    private static boolean shown(View page) {
        Drawable d = ((android.widget.ImageView) page.findViewById(R.id.big_image_photo_view)).getDrawable();
        return picture(d);
    }

    private static boolean allShown(ViewPager pager) {
        // Any page not yet showing its picture fails at once; the final count check keeps an empty
        // or half-built pager from passing.
        for (int i = 0; i < pager.getChildCount(); i++) if (!shown(pager.getChildAt(i))) return false;
        return pager.getChildCount() == 2;
    }

    @Test
    public void theImageViewersShowTheImagesTheirIntentGives() {
        // The plain activity serves only as the context for building the intents.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> files = new ArrayList<>(Arrays.asList(a.getPath(), b.getPath()));
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("file://" + a.getPath(), "file://" + b.getPath()));
        ArrayList<BigImgEntity> entities = new ArrayList<>();
        // The two entities differ only in their data path.
        for (String f : files) entities.add(new BigImgEntity(false, "1", f, 10, "x.jpg", "image/jpeg", "x", "1", "1", "c", "Camera"));

        // The three viewers get the same two images in three forms (entities, plain paths and file
        // URLs), each opened at index 1.
        Activity[] viewers = {
                Robolectric.buildActivity(ImageViewer.class, ImageViewer.getImageIntent(host, 1, entities)).setup().get(),
                Robolectric.buildActivity(ImageViewer2.class, ImageViewer2.getImageIntent(host, 1, files)).setup().get(),
                Robolectric.buildActivity(ImageViewerActivity.class, ImageViewerActivity.getIntent(host, 1, urls)).setup().get()};
        for (Activity viewer : viewers) {
            ViewPager pager = viewer.findViewById(R.id.image_view_pager);
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals(1, pager.getCurrentItem());
            // Images load asynchronously; the viewer's class name in the message tells which one
            // failed.
            assertTrue(viewer.getClass().getName(), waitFor(() -> allShown(pager)));
        }

        SingleImageViewerActivity single = Robolectric.buildActivity(SingleImageViewerActivity.class,
                SingleImageViewerActivity.getIntent(host, "file://" + a.getPath(), R.drawable.place_holder)).setup().get();
        android.widget.ImageView photo = single.findViewById(R.id.common_image_view);
        assertTrue(waitFor(() -> picture(photo.getDrawable())));
    }

    /** The screen the program builds on ImgAddFragment, with one section. */
    public static class OnePhotoSection extends MultiUploadPicActivity {
        @Override
        protected void initView(Bundle savedInstanceState) {
            // After super.initView the content view is replaced by a bare frame with id
            // common_frame_layout, the container that the section's fragment is placed in.
            super.initView(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.common_frame_layout);
            setContentView(frame);
        }

        @Override
        protected SparseArray<ImgFragmentTarget> createTargets() {
            SparseArray<ImgFragmentTarget> targets = new SparseArray<>();
            // A single target is keyed by the frame id and tagged "photos", the tag the test looks
            // the fragment up by.
            targets.put(R.id.common_frame_layout, new ImgFragmentTarget(R.id.common_frame_layout, "photos", 3));
            return targets;
        }

        /**
         * Upload outcomes are not part of these tests, so both callbacks do nothing.
         */
        @Override
        protected void onUploadComplete(SparseArray<ImgFragmentResult> results) {
        }

        @Override
        protected void onUploadFailed(String err, int errCode) {
        }
    }

    @Test
    public void aPickedImageIsAddedToTheSection() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OnePhotoSection screen = Robolectric.buildActivity(OnePhotoSection.class).setup().get();
        ImgAddFragment section = (ImgAddFragment) screen.getSupportFragmentManager().findFragmentByTag("photos");
        RecyclerView grid = section.getView().findViewById(R.id.recycle_view);
        // The grid is polled until it has one cell, the one clicked below to open the menu.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 1));
        // Measuring and laying out at 480x800 creates the child views, so getChildAt(0) returns a
        // view.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(0).findViewById(R.id.common_image_view).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment menu = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) menu = (DialogFragment) f;
        }
        // Here this option opens the folder screen, as the PhotoFolderActivity assertion shows.
        menu.getDialog().findViewById(R.id.btn_id_2).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoFolderActivity.class.getName(), pick.getComponent().getClassName());

        // The result uses the same "image_fetch_tag" key that the folder screen relays its paths
        // under, here holding only a.jpg's path.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("image_fetch_tag", new ArrayList<>(Arrays.asList(a.getPath()))));
        // The section then holds exactly one picked image, a.jpg's path.
        assertEquals(1, section.getCount());
        assertEquals(Arrays.asList(a.getPath()), section.getDataList());
    }

    @Test
    public void theTagHostShowsTheFragmentItsIntentNamesAndSwitches() {
        SummaryRecordActivity summary = Robolectric.buildActivity(SummaryRecordActivity.class,
                SummaryRecordActivity.getPosIntent(RuntimeEnvironment.getApplication(), SummaryRecordActivity.POSITION_TAB_WEEK_ANALYZE)).setup().get();
        // The week position in the intent must open the weekly analysis fragment, in the common
        // frame.
        assertTrue(waitFor(() -> summary.getCurrentFmt() instanceof WeeksAnalyzeFragment));
        assertEquals(summary.getCurrentFmt(), summary.getSupportFragmentManager().findFragmentById(R.id.common_frame_layout));
        // btn_pic switches to the monthly fragment; the weekly one stays in the manager under
        // TAG_WEEK but is detached.
        summary.findViewById(R.id.btn_pic).performClick();
        assertTrue(waitFor(() -> summary.getCurrentFmt() instanceof MonthlyAnalyzeFragment));
        assertTrue(summary.getSupportFragmentManager().findFragmentByTag(SummaryRecordActivity.TAG_WEEK).isDetached());
    }

    @Test
    public void aRefusedPermissionClosesTheScreenWithANotice() {
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class);
        CheckCamPermissionActivity activity = Robolectric.buildActivity(CheckCamPermissionActivity.class,
                CheckCamPermissionActivity.newPermissionIntent(RuntimeEnvironment.getApplication(), scan)).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // The permission-request intent is consumed here, so the null check below sees only what
        // the answer started.
        shadow.getNextStartedActivity();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertNull(shadow.getNextStartedActivity());
        assertEquals("抱歉，由于没有获得授权，该功能无法使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoadingDialogShowsWhileARequestRunsAndHidesAfter() {
        EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class).setup().get();
        assertFalse(edit.isLoading());
        ((EditText) edit.findViewById(R.id.common_edit_text_view)).setText("Mei");
        // The header's right text submits the name, and the editor reports loading right after the
        // click.
        edit.findViewById(R.id.common_header_right_text).performClick();
        assertTrue(edit.isLoading());
        // The screen finishes when the request completes, and by then loading is off again.
        assertTrue(waitFor(edit::isFinishing));
        assertFalse(edit.isLoading());
    }
}
