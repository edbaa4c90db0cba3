/*
 * Checks that downloading a shared meal card writes one image file. The share screen's
 * default-image button opens ShareMealFragment, and its download option starts
 * DownloadPreviewActivity2. Building that activity saves the card and names the folder in a toast.
 * The test then counts files starting with share_ in AppUtil's share cache path and expects
 * exactly one, non-empty.
 */
package com.fenbevia.jsq.home;

import android.content.Intent;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.main.common.share.DownloadPreviewActivity2;
import com.fenbevia.jsq.concrete.main.vip.ShareMealActivity;
import com.fenbevia.jsq.concrete.main.vip.ShareMealFragment;
import com.fenbevia.jsq.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class DownloadShareTest {

    @Before
    public void signIn() {
        Home.signIn("2022");
        // Storage write permission is granted before each test, so saving the image is not stopped
        // at a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aDownloadedMealCardIsSavedToAFile() {
        // The intent asks for a dinner card with a calorie label and a food name; the last
        // argument is null.
        ShareMealActivity share = Robolectric.buildActivity(ShareMealActivity.class,
                ShareMealActivity.newShareMealIntent(RuntimeEnvironment.getApplication(), LocalDate.now(), MealType.DINNER, "430千卡", "面条", null)).setup().get();
        share.findViewById(R.id.tv_default_image).performClick();
        // The options fragment is added asynchronously, so the test waits before looking it up.
        assertTrue(waitFor(() -> share.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareMealFragment)));
        ShareMealFragment options = (ShareMealFragment) share.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareMealFragment).findFirst().get();
        options.getView().findViewById(R.id.tv_download).performClick();
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(DownloadPreviewActivity2.class.getName(), next.getComponent().getClassName());

        // The preview activity is built from the started intent, so it renders and saves the card
        // as the app would.
        Robolectric.buildActivity(DownloadPreviewActivity2.class, next).setup().get();
        assertTrue("the page tells where the image went", waitFor(() ->
                String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享截图已保存在")));
        File[] images = new File(AppUtil.getSdShareCachePath()).listFiles((d, n) -> n.startsWith("share_"));
        // The count must be exactly one, so any other share_ file in that folder would also fail
        // the test.
        assertTrue("the meal card was saved as an image", images != null && images.length == 1 && images[0].length() > 0);
    }
}
