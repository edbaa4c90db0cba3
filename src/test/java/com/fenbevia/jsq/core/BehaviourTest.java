/*
 * Opens a web page activity, uses appHandler's JSON bridge to register an onBack callback for the
 * back button, and taps back. It then checks that the page received the onBack call and that a
 * "back" record was written to the bh_log file. Last, it has BehaviourManager upload the file and
 * waits until the file is empty.
 */
package com.fenbevia.jsq.core;

import android.os.Looper;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.behaviour.BehaviourManager;
import com.fenbevia.jsq.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

/** A user's action is recorded in the event file, and the file is uploaded and emptied. */
@RunWith(RobolectricTestRunner.class)
public class BehaviourTest {

    @Test
    public void aTappedBackIsRecordedThenUploaded() throws Exception {
        TestSession.signIn("1001");
        BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class,
                BaseWebActivity.getWebIntent(RuntimeEnvironment.getApplication(), "https://localhost:18443/files/page.html")).setup().get();
        activity.appHandler("{\"method\":\"setNavigationBtn\",\"params\":{\"callBack\":\"onBack\"}}");
        File log = new File(AppUtil.getLogPath().concat("bh_log"));
        // The log is deleted first so any length seen later comes from this tap alone.
        log.delete();
        activity.findViewById(R.id.common_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above lets the click's work finish before the last evaluated script is read.
        assertTrue(shadowOf(activity.getWebView()).getLastEvaluatedJavascript().contains("\"method\":\"onBack\""));
        waitFor(() -> log.length() > 0);
        String recorded = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(recorded, recorded.contains("\"op\":\"back\""));

        BehaviourManager.getInstance().postAndCleanup(1L);
        // The upload is awaited by polling until the file length drops to zero.
        waitFor(() -> log.length() == 0);
        assertEquals(0, log.length());
    }
}
