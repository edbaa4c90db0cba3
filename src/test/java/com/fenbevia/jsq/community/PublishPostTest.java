package com.fenbevia.jsq.community;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.concrete.main.vip.experience.AddExpActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.AddExpUploadImagesService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        backendstub.BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    /** Job 3: a post with an image is published through the upload service and offered for sharing. */
    @Test
    public void postWithAnImageIsPublished() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getFilesDir(), "meal.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent[] shared = {null};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                shared[0] = intent;
            }
        }, new IntentFilter("tag_show_share_add_exp_fragment"));

        Activity add = Robolectric.buildActivity(AddExpActivity.class, AddExpActivity.newIntent(context,
                "My lunch", null, null, new ArrayList<>(Collections.singletonList(photo.getPath())))).setup().get();
        add.findViewById(R.id.tv_publish).performClick();
        Intent upload = shadowOf(add).getNextStartedService();
        assertEquals(AddExpUploadImagesService.class.getName(), upload.getComponent().getClassName());
        assertTrue(add.isFinishing());

        Robolectric.buildService(AddExpUploadImagesService.class, upload).create().startCommand(0, 1);
        assertTrue(waitFor(() -> shared[0] != null));
        assertEquals("My lunch", shared[0].getStringExtra("title"));
        assertNotNull(shared[0].getStringExtra("experienceId"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }
}
