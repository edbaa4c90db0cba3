/*
 * Drives the body-data pages of user 1001 against a reset backend. Weight and waist are recorded
 * through each list's header, three girths are entered together in one dialog, a day's weight is
 * edited, and a girth that is not a number is refused. Results are read back from RecyclerView
 * rows, where child 0 is the header and child 1 the first entry, and from the mine tab of the VIP
 * home. Fragments are found with find and rows with laidOut. The main looper is idled after each
 * click that opens a dialog, so its fragment exists before it is read.
 */
package com.fenbevia.jsq.mine;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.base.adapter.WeightLiatBMIAdapter;
import com.fenbevia.jsq.concrete.mine.MineFragment4;
import com.fenbevia.jsq.concrete.mine.RecordWeightFragment;
import com.fenbevia.jsq.concrete.mine.bodydata.AddGirthFragment;
import com.fenbevia.jsq.concrete.mine.bodydata.BodyDataWaistChartFragment;
import com.fenbevia.jsq.concrete.mine.bodydata.MineBodyDataActivity;
import com.fenbevia.jsq.concrete.mine.bodydata.MineBodyDataBustFragment;
import com.fenbevia.jsq.concrete.mine.bodydata.MineBodyDataButtockFragment;
import com.fenbevia.jsq.concrete.mine.bodydata.MineBodyDataWaistFragment;
import com.fenbevia.jsq.concrete.mine.bodydata.MineWeightFragment;
import com.fenbevia.jsq.concrete.mine.bodydata.RecordMineBodyDataWaistFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backendstub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class BodyDataTest {

    @Before
    public void signIn() {
        BackendStub.start();
        BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    /**
     * Returns the first fragment of the given type among those the manager holds, or null if there
     * is none; the unchecked cast is guarded by isInstance.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out. This forces a pass
     * at 480 by 3000 pixels, which gives room for the header and the rows below it; measure(0, 0)
     * passes UNSPECIFIED specs. Callers lay out again before each read, so rows bound after new
     * data arrive are seen.
     */
    private static RecyclerView laidOut(View root) {
        RecyclerView list = root.findViewById(R.id.recycle);
        list.measure(0, 0);
        list.layout(0, 0, 480, 3000);
        return list;
    }

    /** Opens the body data's weight page and records the weight from its header, as a user does. */
    private static MineWeightFragment recordWeight(String kg) {
        // Index 0 opens the page holding MineWeightFragment; the waist test uses 1.
        MineBodyDataActivity activity = Robolectric.buildActivity(MineBodyDataActivity.class,
                MineBodyDataActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MineWeightFragment weights = find(activity.getSupportFragmentManager(), MineWeightFragment.class);
        assertNotNull(weights);
        // The header's weight field opens RecordWeightFragment in the weight fragment's child
        // manager, where it is looked up below.
        laidOut(weights.getView()).getChildAt(0).findViewById(R.id.tv_weight).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecordWeightFragment record = find(weights.getChildFragmentManager(), RecordWeightFragment.class);
        ((EditText) record.getView().findViewById(R.id.common_edit_text_view)).setText(kg);
        record.getView().findViewById(R.id.common_save).performClick();
        // The wait ends once row 1 exists with a BMI field, meaning the saved weight has been
        // bound as the first entry.
        assertTrue(waitFor(() -> laidOut(weights.getView()).getChildAt(1).findViewById(R.id.tv_bmi) != null));
        return weights;
    }

    @Test
    public void aRecordedWeightShowsInTheBodyDataListWithItsBmi() {
        MineWeightFragment weights = recordWeight("62.5");
        // Worked number: 62.5 / (1.65 × 1.65) = 62.5 / 2.7225 ≈ 22.96, which is shown to one
        // decimal as 23.0.
        View row = laidOut(weights.getView()).getChildAt(1);
        assertEquals("62.5", ((TextView) row.findViewById(R.id.tv_weight)).getText().toString());
        // 62.5 kg at the stand-in user's 165 cm
        assertEquals("23.0", ((TextView) row.findViewById(R.id.tv_bmi)).getText().toString());
        assertEquals("正常", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
    }

    /** A BMI of exactly 24.0 is overweight on the Chinese bands (24 up to 28). */
    @Test
    public void aBmiOf24IsShownAsOverweight() {
        // Worked number: 65.3 / 2.7225 ≈ 23.985, which is shown as 24.0. The label expected below
        // therefore follows the shown one-decimal value rather than the unrounded one.
        MineWeightFragment weights = recordWeight("65.3");
        View row = laidOut(weights.getView()).getChildAt(1);
        // 65.3 kg at the stand-in user's 165 cm
        assertEquals("24.0", ((TextView) row.findViewById(R.id.tv_bmi)).getText().toString());
        assertEquals("超重", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
    }

    /** A weight recorded from the body data shows on the mine tab, less the start weight. */
    @Test
    public void aWeightRecordedFromBodyDataShowsOnTheMineTab() {
        recordWeight("58.4");

        // The MineFragment4 lookup happens as soon as setup returns, so the mine tab must already
        // exist after setup; only its weight text is waited for.
        VipMainActivity home = Robolectric.buildActivity(VipMainActivity.class, VipMainActivity.newMainIntent(AppManager.getInstance(), null)).setup().get();
        View mine = find(home.getSupportFragmentManager(), MineFragment4.class).getView();
        assertTrue(waitFor(() -> "58.4".equals(((TextView) mine.findViewById(R.id.tv_weight)).getText().toString())));
        // Worked number: 58.4 recorded minus the 60.0 start weight gives -1.6, shown with the kg
        // suffix.
        assertEquals("-1.6kg", ((TextView) mine.findViewById(R.id.tv_weight_lose)).getText().toString());
        assertEquals("初始：60.0kg", ((TextView) mine.findViewById(R.id.tv_start_weight)).getText().toString());
    }

    @Test
    public void aRecordedWaistShowsInItsChart() {
        // Index 1 opens the page holding MineBodyDataWaistFragment.
        MineBodyDataActivity activity = Robolectric.buildActivity(MineBodyDataActivity.class,
                MineBodyDataActivity.createIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MineBodyDataWaistFragment waist = find(activity.getSupportFragmentManager(), MineBodyDataWaistFragment.class);
        assertNotNull(waist);
        // The header is taken before anything is recorded; its tv_weight field opens the waist
        // record dialog.
        View header = laidOut(waist.getView()).getChildAt(0);
        BodyDataWaistChartFragment chart = find(waist.getChildFragmentManager(), BodyDataWaistChartFragment.class);
        assertNotNull(chart);
        View noData = chart.getView().findViewById(R.id.no_data_text_view_text);
        // With no waist data yet the chart shows its no-data text. After saving, that text must
        // turn GONE and the chart layout must show.
        assertTrue(waitFor(() -> noData.getVisibility() == View.VISIBLE));
        header.findViewById(R.id.tv_weight).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecordMineBodyDataWaistFragment record = find(waist.getChildFragmentManager(), RecordMineBodyDataWaistFragment.class);
        ((EditText) record.getView().findViewById(R.id.common_edit_text_view)).setText("72.5");
        record.getView().findViewById(R.id.common_save).performClick();
        assertTrue(waitFor(() -> noData.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, chart.getView().findViewById(R.id.common_linear_layout_id).getVisibility());
        assertTrue(waitFor(() -> laidOut(waist.getView()).getChildAt(1).findViewById(R.id.tv_time) != null));
        View row = laidOut(waist.getView()).getChildAt(1);
        // The new row is dated today in the yyyy-MM-dd form that java.time.LocalDate.toString
        // produces.
        assertEquals(java.time.LocalDate.now().toString(), ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("72.5", ((TextView) row.findViewById(R.id.tv_weight)).getText().toString());
    }

    @Test
    public void editingADaysWeightChangesItsRow() {
        MineWeightFragment weights = recordWeight("62.5");
        // The day's row opens the same dialog for its date.
        laidOut(weights.getView()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Unlike the header's dialog, the row's dialog is added to the manager that holds the
        // weight fragment itself, so it is looked up there.
        RecordWeightFragment edit = find(weights.getParentFragmentManager(), RecordWeightFragment.class);
        ((EditText) edit.getView().findViewById(R.id.common_edit_text_view)).setText("61.5");
        edit.getView().findViewById(R.id.common_save).performClick();
        assertTrue(waitFor(() -> "61.5".equals(((TextView) laidOut(weights.getView()).getChildAt(1).findViewById(R.id.tv_weight)).getText().toString())));
        // The list still has one entry, so editing replaces the day's value instead of adding a
        // second row.
        assertEquals(1, ((WeightLiatBMIAdapter) laidOut(weights.getView()).getAdapter()).getDataList().size());
    }

    @Test
    public void girthsEnteredTogetherShowEachUnderItsOwnName() {
        MineBodyDataActivity page = Robolectric.buildActivity(MineBodyDataActivity.class,
                MineBodyDataActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        // The girth dialog is created and shown by the test directly, on the weight page's
        // activity.
        AddGirthFragment girth = new AddGirthFragment();
        girth.show(page.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View dialog = girth.getView();
        ((EditText) dialog.findViewById(R.id.common_edit_3)).setText("85.5");
        ((EditText) dialog.findViewById(R.id.common_edit_2)).setText("70.5");
        ((EditText) dialog.findViewById(R.id.common_edit)).setText("92.5");
        // Each field holds a distinct value so a mix-up shows: common_edit_3 must land on bust,
        // common_edit_2 on waist and common_edit on buttock.
        dialog.findViewById(R.id.tv_next).performClick();
        // Saving starts a new MineBodyDataActivity. It is built from the recorded intent and is
        // expected to open on the waist page.
        assertTrue(waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
        MineBodyDataActivity shown = Robolectric.buildActivity(MineBodyDataActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("70.5", firstValue(find(shown.getSupportFragmentManager(), MineBodyDataWaistFragment.class)));
        ((ViewPager) shown.findViewById(R.id.view_pager)).setCurrentItem(2);
        // The pager is moved to page 2 for the buttock list and page 3 for the bust list before
        // each page's fragment is looked up.
        assertEquals("92.5", firstValue(find(shown.getSupportFragmentManager(), MineBodyDataButtockFragment.class)));
        ((ViewPager) shown.findViewById(R.id.view_pager)).setCurrentItem(3);
        assertEquals("85.5", firstValue(find(shown.getSupportFragmentManager(), MineBodyDataBustFragment.class)));
    }

    /** A lone decimal point in a girth field is refused with a message; the dialog stays open. */
    @Test
    public void aGirthThatIsNotANumberIsRefused() {
        MineBodyDataActivity page = Robolectric.buildActivity(MineBodyDataActivity.class,
                MineBodyDataActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        AddGirthFragment girth = new AddGirthFragment();
        girth.show(page.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View dialog = girth.getView();
        ((EditText) dialog.findViewById(R.id.common_edit_2)).setText(".");
        dialog.findViewById(R.id.tv_next).performClick();
        // The toast is read straight after the click, so the check runs on the spot. No activity
        // start and the dialog still being added show the page did not move on.
        assertEquals("请输入有效的数字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).peekNextStartedActivity());
        assertTrue(girth.isAdded());
    }

    /** The value of the first row under a body-data page's header, once it has loaded. */
    private static String firstValue(Fragment page) {
        assertNotNull(page);
        // Waits for the fragment's view and for row 1 to carry a date field, which marks it as a
        // bound entry.
        assertTrue(waitFor(() -> page.getView() != null && laidOut(page.getView()).getChildAt(1) != null
                && laidOut(page.getView()).getChildAt(1).findViewById(R.id.tv_time) != null));
        return ((TextView) laidOut(page.getView()).getChildAt(1).findViewById(R.id.tv_weight)).getText().toString();
    }
}
