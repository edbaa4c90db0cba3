/*
 * Opens a web screen and shares a page with an image URL, then checks that the outcome toast names
 * the WEIXIN platform. The test first waits for any toast to appear. It then idles the main looper
 * so that a toast posted later can replace the first one before the text is read. The assertion
 * message shows the actual text, or null.
 */
package com.fenbevia.jsq.core;

import android.os.Looper;

import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.util.UmengUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

/** A share goes through the Umeng stand-in and its outcome is shown. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void aSharedPageReportsTheOutcome() {
        TestSession.signIn("1001");
        BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class,
                BaseWebActivity.getWebIntent(RuntimeEnvironment.getApplication(), "https://localhost:18443/files/page.html")).setup().get();
        activity.shareRemoteImage(UmengUtil.WEIXIN, "今日饮食", "记录", "https://localhost:18443/files/page.html",
                "https://localhost:18443/files/missing.png");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ShadowToast.getTextOfLatestToast();
        // shown is null-checked before contains, so a missing toast text fails the assertion
        // instead of throwing.
        assertTrue(String.valueOf(shown), shown != null && shown.contains("WEIXIN"));
    }
}
