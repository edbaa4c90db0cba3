/*
 * Exercises food detection from a photo. One test feeds a small JPEG straight to the detecting
 * screen and waits for rice and apple tags. The other follows the album route from the capture
 * screen through the crop action to detection and the food detail page, answering each started
 * intent itself. It writes the cropped image into the URI the crop was given, and builds each next
 * activity from the intent the previous one started. Each result arrives between pause and resume,
 * as when the activity returns from another app.
 */
package com.fenbevia.jsq.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.jsq.detect.JSQPicCaptureActivity;
import com.fenbevia.jsq.concrete.jsq.detect.JSQPicDetectActivity;
import com.fenbevia.jsq.concrete.main.common.detail.vip.quant.QuantFoodDetailActivity;
import com.fenbevia.jsq.concrete.main.common.detect.vip.VipPicDetectingActivity;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.threeten.bp.LocalDate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class DetectTest {

    @Before
    public void signIn() {
        Home.signIn("2002");
    }

    @Test
    public void aFoodPhotoIsAnsweredWithTheKnownFoods() throws IOException {
        // A 64 by 64 blank bitmap compressed at quality 80 gives a valid JPEG file in the cache
        // directory for the detecting screen to read.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meal.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        VipPicDetectingActivity detecting = Robolectric.buildActivity(VipPicDetectingActivity.class,
                VipPicDetectingActivity.getDetectingIntent(RuntimeEnvironment.getApplication(), photo.getPath(),
                        LocalDate.now(), MealType.LUNCH)).setup().get();
        // The detection answer comes back asynchronously; the tag box must be shown and hold both
        // food names.
        assertTrue("the detected foods are listed", waitFor(() -> {
            FlexboxLayout tags = detecting.findViewById(R.id.common_flex_box);
            return tags != null && tags.isShown() && Home.shows(tags, "米饭") && Home.shows(tags, "苹果");
        }));
    }

    /** Decoding the picked file takes the real codec (NATIVE graphics), as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGalleryPhotoIsCroppedAndDetected() throws IOException {
        // Camera and storage permissions are granted, so the album button is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/meal.jpg");
        // mkdirs makes the DCIM/Camera folders if they are missing, so the write below can open
        // the file.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ActivityController<JSQPicCaptureActivity> controller = Robolectric.buildActivity(JSQPicCaptureActivity.class,
                JSQPicCaptureActivity.getCaptureIntent(RuntimeEnvironment.getApplication(), LocalDate.now(), MealType.LUNCH)).setup();
        JSQPicCaptureActivity capture = controller.get();
        capture.findViewById(R.id.common_album_id).performClick();
        Intent pickIntent = shadowOf(capture).getNextStartedActivity();
        // The album button must start an ACTION_PICK intent, which the test answers itself.
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        // Pausing before the result and resuming after gives the activity the lifecycle of a
        // return from another app; the photo's file URI is the picked data.
        controller.pause();
        shadowOf(capture).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        controller.resume();

        Intent crop = shadowOf(capture).getNextStartedActivity();
        assertEquals("the photo is handed to the crop", "com.android.camera.action.CROP", crop.getAction());
        // The capture screen must hand the crop action a content URI, not the file URI it was
        // given.
        assertEquals("content", crop.getData().getScheme());
        // Acting as the crop app, the test writes a 48 by 48 JPEG into the EXTRA_OUTPUT URI, where
        // the capture screen then finds the cropped image.
        try (OutputStream out = capture.getContentResolver().openOutputStream(crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        controller.pause();
        // The result Intent is empty, because the cropped image is expected at the EXTRA_OUTPUT
        // URI, not in the returned data.
        shadowOf(capture).receiveResult(crop, Activity.RESULT_OK, new Intent());
        controller.resume();
        // Starting detection may follow asynchronous work on the cropped file, so the test waits
        // until some activity was started.
        assertTrue("the cropped photo goes to detection", waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null));
        Intent detectIntent = shadowOf(capture).getNextStartedActivity();
        assertEquals(JSQPicDetectActivity.class.getName(), detectIntent.getComponent().getClassName());

        // Detection runs on the exact intent the capture screen produced, and when it finds a food
        // it starts the detail page itself.
        JSQPicDetectActivity detect = Robolectric.buildActivity(JSQPicDetectActivity.class, detectIntent).setup().get();
        assertTrue("the detected food opens its detail", waitFor(() -> shadowOf(detect).peekNextStartedActivity() != null));
        Intent detailIntent = shadowOf(detect).getNextStartedActivity();
        assertEquals(QuantFoodDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        QuantFoodDetailActivity detail = Robolectric.buildActivity(QuantFoodDetailActivity.class, detailIntent).setup().get();
        // The detail page must stay open and, once loaded, show 米饭 in its name view.
        assertFalse(detail.isFinishing());
        assertTrue(waitFor(() -> Home.shows(detail.findViewById(R.id.name), "米饭")));
    }
}
