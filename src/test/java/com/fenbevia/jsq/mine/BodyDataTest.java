package com.fenbevia.jsq.mine;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.concrete.mine.RecordWeightFragment;
import com.fenbevia.jsq.concrete.mine.bodydata.BodyDataWaistChartFragment;
import com.fenbevia.jsq.concrete.mine.bodydata.MineBodyDataActivity;
import com.fenbevia.jsq.concrete.mine.bodydata.MineBodyDataWaistFragment;
import com.fenbevia.jsq.concrete.mine.bodydata.MineWeightFragment;
import com.fenbevia.jsq.concrete.mine.bodydata.RecordMineBodyDataWaistFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backendstub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    private static RecyclerView laidOut(View root) {
        RecyclerView list = root.findViewById(R.id.recycle);
        list.measure(0, 0);
        list.layout(0, 0, 480, 3000);
        return list;
    }

    @Test
    public void aRecordedWeightShowsInTheBodyDataListWithItsBmi() {
        MineBodyDataActivity activity = Robolectric.buildActivity(MineBodyDataActivity.class,
                MineBodyDataActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MineWeightFragment weights = find(activity.getSupportFragmentManager(), MineWeightFragment.class);
        assertNotNull(weights);
        laidOut(weights.getView()).getChildAt(0).findViewById(R.id.tv_weight).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecordWeightFragment record = find(weights.getChildFragmentManager(), RecordWeightFragment.class);
        ((EditText) record.getView().findViewById(R.id.common_edit_text_view)).setText("62.5");
        record.getView().findViewById(R.id.common_save).performClick();
        assertTrue(waitFor(() -> laidOut(weights.getView()).getChildAt(1).findViewById(R.id.tv_bmi) != null));
        View row = laidOut(weights.getView()).getChildAt(1);
        assertEquals("62.5", ((TextView) row.findViewById(R.id.tv_weight)).getText().toString());
        // 62.5 kg at the stand-in user's 165 cm
        assertEquals("23.0", ((TextView) row.findViewById(R.id.tv_bmi)).getText().toString());
        assertEquals("正常", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void aRecordedWaistShowsInItsChart() {
        MineBodyDataActivity activity = Robolectric.buildActivity(MineBodyDataActivity.class,
                MineBodyDataActivity.createIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MineBodyDataWaistFragment waist = find(activity.getSupportFragmentManager(), MineBodyDataWaistFragment.class);
        assertNotNull(waist);
        View header = laidOut(waist.getView()).getChildAt(0);
        BodyDataWaistChartFragment chart = find(waist.getChildFragmentManager(), BodyDataWaistChartFragment.class);
        assertNotNull(chart);
        View noData = chart.getView().findViewById(R.id.no_data_text_view_text);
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
        assertEquals(java.time.LocalDate.now().toString(), ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("72.5", ((TextView) row.findViewById(R.id.tv_weight)).getText().toString());
    }
}
