/*
 * Exercises meal sharing across several screens. It covers the share screen's options, posting a
 * lunch photo as an experience entry that is read back through OtherExpReq, and the meal detail's
 * share card and photo icon. It also checks a saved share picture's size and the record tab's
 * daily check-in card. Under this runner a share attempt ends in a "No share service" toast, which
 * the tests use as the sign that sharing was tried. The image files written under AppUtil's share
 * and download paths are checked directly.
 */
package com.fenbevia.jsq.home;

import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.fragment.app.Fragment;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.ExperienceItem;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.ShareBundle2;
import com.fenbevia.jsq.concrete.base.request.OtherExpReq;
import com.fenbevia.jsq.concrete.main.common.detail.vip.meal.MealDetailActivityV3;
import com.fenbevia.jsq.concrete.main.common.detail.vip.meal.ShareMealDetailFragment;
import com.fenbevia.jsq.concrete.main.common.share.SharePreViewActivity2;
import com.fenbevia.jsq.concrete.main.dietary.share.RecordTabClock2ShareFragment;
import com.fenbevia.jsq.concrete.main.dietary.share.ShareFragment2ImagePlanClockFragment;
import com.fenbevia.jsq.concrete.main.vip.RecordTabFragment;
import com.fenbevia.jsq.concrete.main.vip.ShareMealActivity;
import com.fenbevia.jsq.concrete.main.vip.ShareMealFragment;
import com.fenbevia.jsq.fragment.UploadAvatarFragment;
import com.fenbevia.jsq.request.OnParseObserver;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class ShareMealTest {

    @Before
    public void signIn() {
        Home.signIn("2011");
    }

    @Test
    public void aMealSharedToWechatIsDrawnAsAnImageAndTheShareReportsFailure() {
        ShareMealActivity share = Robolectric.buildActivity(ShareMealActivity.class,
                ShareMealActivity.newShareMealIntent(RuntimeEnvironment.getApplication(), LocalDate.now(), MealType.LUNCH, "520千卡", "米饭", null)).setup().get();
        share.findViewById(R.id.tv_default_image).performClick();
        assertTrue(waitFor(() -> share.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareMealFragment)));
        ShareMealFragment options = (ShareMealFragment) share.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareMealFragment).findFirst().get();
        options.getView().findViewById(R.id.tv_wechat).performClick();
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(SharePreViewActivity2.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(SharePreViewActivity2.class, next).setup().get();
        assertTrue("the share reports that it did not happen", waitFor(() ->
                String.valueOf(ShadowToast.getTextOfLatestToast()).contains("No share service")));
        // Only files whose names start with share_ count. Exactly one must exist and be non-empty,
        // so a second such file left in that folder would fail this check.
        File[] images = new File(AppUtil.getSdShareCachePath()).listFiles((d, n) -> n.startsWith("share_"));
        assertTrue("the meal card was saved as an image", images != null && images.length == 1 && images[0].length() > 0);
    }

    @Test
    public void aLunchSharedWithItsPhotoIsPostedAsLunch() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lunch.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×40 JPEG is enough as the lunch photo the post carries.
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShareMealActivity share = Robolectric.buildActivity(ShareMealActivity.class,
                ShareMealActivity.newShareMealIntent(RuntimeEnvironment.getApplication(), LocalDate.now(), MealType.LUNCH, "520千卡", "米饭", null)).setup().get();
        // The options are opened directly with a ShareBundle2 holding the photo path, the food,
        // the calories, a 今天 午餐 label and the meal type, instead of through a button.
        share.enqueueDialogFragment(ShareMealFragment.newInstance(new ShareBundle2(photo.getPath(), "米饭", "520千卡", "今天 午餐", MealType.LUNCH)));
        assertTrue(waitFor(() -> share.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareMealFragment && f.getView() != null)));
        ShareMealFragment options = (ShareMealFragment) share.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareMealFragment).findFirst().get();
        options.getView().findViewById(R.id.tv_exp).performClick();
        // Posting dismisses the options, so the fragment's removal marks the post as done before
        // it is read back.
        assertTrue("the post closes the share options", waitFor(() -> !options.isAdded()));

        AtomicReference<List<ExperienceItem>> posts = new AtomicReference<>();
        // Reads back the experience list for the same id the test signed in with.
        OtherExpReq req = new OtherExpReq("2011");
        req.registerParserObserver((OnParseObserver<List<ExperienceItem>>) data -> {
            // Results where isRemote is false are ignored, so the wait ends only on a remote
            // answer.
            if (req.isRemote()) {
                posts.set(data);
            }
        });
        req.loadFirstPage();
        assertTrue(waitFor(() -> posts.get() != null));
        // The first entry of the first page must carry the lunch check-in title 午餐打卡.
        assertEquals("午餐打卡", posts.get().get(0).getTitle());
    }

    @Test
    public void aMealIsSharedAndGivenAPhotoFromItsDetail() {
        MealDetailActivityV3 meal = Robolectric.buildActivity(MealDetailActivityV3.class,
                MealDetailActivityV3.newDetailIntent(RuntimeEnvironment.getApplication(), LocalDate.now(), MealType.LUNCH)).setup().get();
        // On this screen the header's right text opens the share card and its right icon opens the
        // photo picker.
        meal.findViewById(R.id.common_header_right_text).performClick();
        assertTrue("the share icon opens the meal's share card", waitFor(() -> meal.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareMealDetailFragment)));
        ShareMealDetailFragment card = (ShareMealDetailFragment) meal.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareMealDetailFragment).findFirst().get();
        card.getView().findViewById(R.id.tv_wechat).performClick();
        assertTrue("the share service answers", waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("No share service")));
        // The card is dismissed so that the photo icon is clicked with no share card on top.
        card.dismiss();

        meal.findViewById(R.id.common_header_right_icon).performClick();
        assertTrue("the photo icon offers a photo", waitFor(() -> meal.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UploadAvatarFragment)));
    }

    /**
     * NATIVE graphics mode draws real pixels, so the saved picture has the card's real dimensions.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMealsSavedSharePictureHoldsItsCard() {
        MealDetailActivityV3 meal = Robolectric.buildActivity(MealDetailActivityV3.class,
                MealDetailActivityV3.newDetailIntent(RuntimeEnvironment.getApplication(), LocalDate.now(), MealType.LUNCH)).setup().get();
        meal.findViewById(R.id.common_header_right_text).performClick();
        assertTrue(waitFor(() -> meal.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareMealDetailFragment && f.getView() != null)));
        meal.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ShareMealDetailFragment).findFirst().get()
                .getView().findViewById(R.id.tv_download).performClick();
        // The file is read with no wait, so it must be written by the time performClick returns.
        // An empty or missing folder makes the following lines throw.
        File[] images = new File(AppUtil.getSdDownPath()).listFiles((d, n) -> n.startsWith("share_"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds decodes only the width and height, without building the bitmap.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(images[0].getPath(), size);
        // More than 100 px on each side rules out a thin strip.
        assertTrue("the saved picture holds the card's title and images, not a strip: " + size.outWidth + "x" + size.outHeight,
                size.outWidth > 100 && size.outHeight > 100);
    }

    @Test
    public void theDaysCheckInShareShowsTheDayAndItsFoods() {
        LocalDate today = LocalDate.now();
        Home.record(today, MealType.LUNCH, "米饭", "food-rice", 150, 174);
        VipMainActivity home = Robolectric.buildActivity(VipMainActivity.class,
                VipMainActivity.newMainIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        // The record tab fragment is taken without waiting; its lunch row is awaited on the next
        // line.
        Fragment tab = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RecordTabFragment).findFirst().get();
        assertTrue(waitFor(() -> Home.meal(tab.getView(), MealType.LUNCH) != null));
        // common_clock opens the check-in card two fragment levels down. A
        // ShareFragment2ImagePlanClockFragment sits in the tab's child manager and holds a
        // RecordTabClock2ShareFragment in its own.
        tab.getView().findViewById(R.id.common_clock).performClick();
        // The card must show today as yyyy.MM.dd and the rice joined with its weight as 米饭150克.
        assertTrue("checking in opens the day's share card", waitFor(() -> tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareFragment2ImagePlanClockFragment).flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .anyMatch(f -> f instanceof RecordTabClock2ShareFragment && f.getView() != null
                        && Home.shows(f.getView(), today.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")))
                        && Home.shows(f.getView(), "米饭150克"))));
    }
}
