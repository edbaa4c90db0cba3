/*
 * Robolectric tests of a plan's day page: joining a plan from its preview, recording the day's
 * weight, swapping a food, checking in breakfast with a photo, the whole-day check-in and the
 * share cards. checkInBreakfast is shared by both tests. It plays the photo picker and the crop
 * step by hand, writing the files that a gallery and a crop app would write. Each test starts
 * signed in as "1001" with reset stub data and an empty FileProvider root cache. Screens load
 * asynchronously, so each step polls with waitFor before reading views.
 */
package com.fenbevia.jsq.plans;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.main.dietary.DailyPlanFragment;
import com.fenbevia.jsq.concrete.main.dietary.PlanDetailActivity;
import com.fenbevia.jsq.concrete.main.dietary.PlanUploadImageFragment;
import com.fenbevia.jsq.concrete.main.dietary.RecordPlanWeightFragment;
import com.fenbevia.jsq.concrete.main.dietary.ReplaceFoodActivity;
import com.fenbevia.jsq.concrete.main.dietary.common.CommonPlanPreviewActivity;
import com.fenbevia.jsq.concrete.main.dietary.plantab.PlanTabFragmentV2;
import com.fenbevia.jsq.concrete.main.dietary.share.PlanClock2ShareFragment;
import com.fenbevia.jsq.concrete.main.dietary.share.PlanSingleClock2ShareFragment;
import com.fenbevia.jsq.concrete.main.dietary.share.ShareFragment2ImagePlanClockFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.threeten.bp.LocalDate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static com.fenbevia.jsq.TestSession.waitFor;
import static com.fenbevia.jsq.plans.PlanFlowTest.find;
import static com.fenbevia.jsq.plans.PlanFlowTest.main;
import static com.fenbevia.jsq.plans.PlanFlowTest.shows;
import static com.fenbevia.jsq.plans.PlanFlowTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanDayTest {

    /**
     * The application singleton, used to build intents and to write the plan preferences.
     */
    private final AppManager app = AppManager.getInstance();

    @Before
    public void setUp() {
        TestSession.signIn("1001");
        // The reset runs after sign-in, so any data the sign-in wrote to the stub is cleared too.
        backendstub.BackendStub.resetAll();
        // FileProvider keeps the file roots it read first, and each test has a data folder of its own.
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lays the list out full screen, then returns the first descendant with the id in depth-first
     * order. For an id repeated on every row, that is normally the first row's view.
     */
    private static View in(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewById(id);
    }

    /**
     * Calls in() only for its layout pass; id 0 is not a real view id, and the result is ignored.
     */
    private static boolean listed(RecyclerView list, String text) {
        in(list, 0);
        return shows(list, text);
    }

    /**
     * The activity is cast to PlanDetailActivity, so this works only for that screen. The Object
     * array holds the found fragment out of the lambda, because a generic array cannot be created.
     */
    private static <T extends Fragment> T waitForFragment(Activity a, Class<T> type) {
        Object[] f = new Object[1];
        assertTrue(type.getSimpleName(), waitFor(() -> (f[0] = find(((PlanDetailActivity) a).getSupportFragmentManager(), type)) != null && type.cast(f[0]).getView() != null));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // as a user takes a moment to type
        return type.cast(f[0]);
    }

    /** Checks in the day page's breakfast with a photo, as its clock button and the photo picker do; the meal then lists its foods. */
    static void checkInBreakfast(PlanDetailActivity detail, RecyclerView meals) throws IOException {
        String food = ((TextView) in(meals, R.id.name)).getText().toString(); // the breakfast's first food
        ShadowActivity shadow = shadowOf(detail);
        // Grants storage and camera permissions, so the clock button goes on to the photo choice
        // instead of stopping at a permission request.
        shadowOf(AppManager.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        in(meals, R.id.common_clock).performClick();
        // The third button on the upload sheet starts a gallery pick, as the ACTION_PICK assertion
        // confirms.
        waitForFragment(detail, PlanUploadImageFragment.class).getView().findViewById(R.id.btn_id_2).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Writes a small real file, so the Uri returned as the pick result points to something
        // that exists.
        File photo = new File(com.fenbevia.jsq.util.AppUtil.getSdImgCache(), "meal.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) { out.write(new byte[]{1, 2, 3}); }
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // After the pick result the screen starts a crop for a result. The test writes bytes to
        // the crop's EXTRA_OUTPUT Uri, as a crop app would, then returns RESULT_OK with no data.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        try (OutputStream out = detail.getContentResolver().openOutputStream(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) { out.write(new byte[]{4, 5, 6}); }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The clock button's text becomes the share label once the upload and check-in finish.
        assertTrue(waitFor(() -> "分享".contentEquals(((TextView) in(meals, R.id.common_clock)).getText())));
        // The meal's description then begins with the first food's name, read before the check-in.
        assertTrue(waitFor(() -> ((TextView) in(meals, R.id.tv_desc)).getText().toString().startsWith(food)));
    }

    /** On today's page the user swaps a food for another, then checks in a meal and the whole day, and gets its share card. */
    @Test
    public void replaceAFoodAndCheckInTheWholeDay() throws IOException {
        LocalDate today = LocalDate.now();
        // Seeds the "system_plan_id" preferences with the plan's ids, title, weight values and no
        // VIP requirement, so the preview opens on plan sp1.
        app.getSharedPreferences("system_plan_id", Context.MODE_PRIVATE).edit().putInt("id", 1)
                .putString("system_plan_id", "sp1").putBoolean("isNeedVip", false).putString("title", "21天均衡减脂")
                .putString("smallWeight", "2").putString("mediumLowWeight", "3").putString("bigLowWeight", "4").commit();
        // The preview covers today through today plus 20 days.
        CommonPlanPreviewActivity preview = open(CommonPlanPreviewActivity.class, CommonPlanPreviewActivity.newIntent(app, today, today.plusDays(20)));
        View join = preview.findViewById(R.id.common_next);
        // The join button holds its data tag only once the plan has loaded, and tapping it before
        // then would not join.
        assertTrue(waitFor(() -> join.getTag(R.id.common_data) != null));
        join.performClick();
        Intent[] home = new Intent[1];
        // Once an intent is found, the short-circuit skips started() on later polls, so the found
        // intent is kept rather than consumed again.
        assertTrue(waitFor(() -> home[0] != null || (home[0] = started(VipMainActivity.class)) != null));
        PlanTabFragmentV2 tab = find(main(home[0]).getSupportFragmentManager(), PlanTabFragmentV2.class);
        assertTrue(waitFor(() -> tab.getView() != null && tab.getView().findViewById(R.id.l_plan_cv).getTag(R.id.common_data) != null));
        tab.getView().findViewById(R.id.l_plan_cv).performClick();
        PlanDetailActivity detail = open(PlanDetailActivity.class, started(PlanDetailActivity.class));
        assertTrue(waitFor(() -> detail.findViewById(R.id.join_group).getTag(R.id.common_data) != null));
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView meals = waitForFragment(detail, DailyPlanFragment.class).getView().findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> listed(meals, "燕麦粥")));

        // The day's weight first (the whole-day check-in needs it).
        in(meals, R.id.tv_weight_btn).performClick();
        RecordPlanWeightFragment record = waitForFragment(detail, RecordPlanWeightFragment.class);
        ((EditText) record.getView().findViewById(R.id.common_edit_text_view)).setText("59.5");
        record.getView().findViewById(R.id.common_save).performClick();
        // The day page shows weight in jin, at two per kilogram: 59.5 × 2 = 119.0.
        assertTrue(waitFor(() -> "119.0斤".contentEquals(((TextView) in(meals, R.id.tv_weight)).getText())));
        // The plan tab's card, pulled to refresh, shows the loss from the plan's start weight (60 kg).
        tab.onRefresh();
        // onRefresh reloads the card, which then shows the loss from the plan's 60 kg start
        // weight: 60 − 59.5 = 0.5 kg.
        assertTrue(waitFor(() -> "已减重0.5千克".contentEquals(((TextView) tab.getView().findViewById(R.id.tv_weight)).getText())));

        // Replace the breakfast porridge with one of the foods the plan offers instead.
        in(meals, R.id.common_change).performClick();
        ShadowActivity shadow = shadowOf(detail);
        // The replace screen is started for a result, and its intent is taken from the
        // result-request queue.
        ReplaceFoodActivity replace = open(ReplaceFoodActivity.class, shadow.getNextStartedActivityForResult().intent);
        RecyclerView foods = replace.findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> listed(foods, "全麦面包")));
        // Row index 1 is the second food offered. Picking it finishes the replace screen, and the
        // day page then lists the new food.
        foods.getChildAt(1).performClick();
        assertTrue(waitFor(replace::isFinishing));
        assertTrue(waitFor(() -> listed(meals, "全麦面包")));
        // The old food must no longer appear, so the swap replaced the food rather than adding
        // one.
        assertFalse(listed(meals, "燕麦粥"));

        checkInBreakfast(detail, meals);

        // The whole-day check-in shows the day's share card and turns the button into its share.
        TextView day = (TextView) in(meals, R.id.common_next);
        assertEquals("全天打卡", day.getText().toString());
        day.performClick();
        assertTrue(waitFor(() -> "分享打卡图".contentEquals(day.getText())));
        assertTrue(waitFor(() -> find(detail.getSupportFragmentManager(), PlanSingleClock2ShareFragment.class) != null));
    }

    /** A checked-in meal's share card stays open and lists the foods checked in. */
    @Test
    public void aCheckedInMealsShareCardShowsTheMeal() throws IOException {
        // Opens the day page directly for plan p1 of sp1 on today, without joining through the
        // preview first.
        PlanDetailActivity detail = open(PlanDetailActivity.class, PlanDetailActivity.newDetailIntent(app, "21天均衡减脂", "p1", "sp1", LocalDate.now(), 0, 1, 21, "", 0, false));
        RecyclerView meals = waitForFragment(detail, DailyPlanFragment.class).getView().findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> listed(meals, "燕麦粥")));
        checkInBreakfast(detail, meals);
        // Checking in a meal brings up the image share card, which holds a fragment that lists the
        // meal's foods.
        ShareFragment2ImagePlanClockFragment card = waitForFragment(detail, ShareFragment2ImagePlanClockFragment.class);
        assertTrue(waitFor(() -> shows(waitForFragment(detail, PlanClock2ShareFragment.class).getView(), "燕麦粥")));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // past the card's delayed save
        // The card must still be attached after its delayed save has run.
        assertTrue(card.isAdded());
    }
}
