/*
 * Drives the main screen of a signed-in user. It checks the tab bar and first page, then uses the
 * record tab's add menu to save a weight and a waist girth, and follows the girth to the body-data
 * page that lists it. find returns only added fragments, so waiting on find means waiting for a
 * fragment transaction to attach. addMenu needs the record tab already added, and the girth test
 * waits for that first. Saves and loads are asynchronous, so each step polls with waitFor or idles
 * the main looper before reading views.
 */
package com.fenbevia.jsq.home;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.main.vip.RecordTabFragment;
import com.fenbevia.jsq.concrete.main.vip.StartAddMealFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.RecordWeightFragment;
import com.fenbevia.jsq.concrete.mine.bodydata.AddGirthFragment;
import com.fenbevia.jsq.concrete.mine.bodydata.MineBodyDataActivity;
import com.fenbevia.jsq.concrete.mine.bodydata.MineBodyDataWaistFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void signIn() {
        // Home.signIn retries once a second, up to 180 failed tries, while the sign-in throws
        // IllegalStateException.
        Home.signIn("1001");
    }

    @Test
    public void homeOpensWithItsFiveTabsAndTheRecordPageFirst() {
        VipMainActivity activity = Robolectric.buildActivity(VipMainActivity.class,
                VipMainActivity.newMainIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        // Two seconds of looper time let the pager and its fragments settle before the layout is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The home layout's own tab bar (the plan tab holds a tab bar of its own further in).
        android.view.ViewGroup home = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the home layout is cast to the TabLayout and child 0 to the ViewPager, so a
        // change in that child order breaks these casts.
        TabLayout tabs = (TabLayout) home.getChildAt(1);
        // Five tabs, with the record tab's label from resources on the first.
        assertEquals(5, tabs.getTabCount());
        assertEquals(activity.getString(R.string.main_tab_record), tabs.getTabAt(0).getText().toString());
        ViewPager pager = (ViewPager) home.getChildAt(0);
        assertEquals(0, pager.getCurrentItem());
        // Page 0 must be current, and the record tab's fragment must be in the activity's manager.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RecordTabFragment));
    }

    /**
     * Returns the first fragment of the type that is added, or null, so a removed fragment still
     * in the list is never returned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        return (T) fm.getFragments().stream().filter(f -> type.isInstance(f) && f.isAdded()).findFirst().orElse(null);
    }

    /** The record tab's add menu, opened for its day. */
    private static StartAddMealFragment addMenu(VipMainActivity home) {
        // starrAddMeal opens the menu as a child of the record tab, so the lookup uses the tab's
        // child fragment manager; if the menu never appears, null comes back.
        RecordTabFragment record = find(home.getSupportFragmentManager(), RecordTabFragment.class);
        record.starrAddMeal();
        waitFor(() -> find(record.getChildFragmentManager(), StartAddMealFragment.class) != null);
        return find(record.getChildFragmentManager(), StartAddMealFragment.class);
    }

    @Test
    public void theAddMenuRecordsAWeightAndAWaistGirth() {
        VipMainActivity home = Robolectric.buildActivity(VipMainActivity.class,
                VipMainActivity.newMainIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        // addMenu needs the record tab added, so the test waits for it first.
        waitFor(() -> find(home.getSupportFragmentManager(), RecordTabFragment.class) != null);

        // The menu's common_camera_id button opens the weight entry in the home activity's own
        // fragment manager, not inside the record tab.
        addMenu(home).getView().findViewById(R.id.common_camera_id).performClick();
        assertTrue("the home shows the weight entry", waitFor(() -> find(home.getSupportFragmentManager(), RecordWeightFragment.class) != null));
        RecordWeightFragment weight = find(home.getSupportFragmentManager(), RecordWeightFragment.class);
        // Half a second of looper time lets the entry finish showing before its text is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((EditText) weight.getView().findViewById(R.id.common_edit_text_view)).setText("62.5");
        weight.getView().findViewById(R.id.common_save).performClick();
        // The test takes the entry's removal as the sign that saving 62.5 finished.
        assertTrue("the saved weight closes the entry", waitFor(() -> !weight.isAdded()));

        // addMenu is called again to open the menu for the girth choice.
        addMenu(home).getView().findViewById(R.id.girth).performClick();
        assertTrue("the home shows the girth entry", waitFor(() -> find(home.getSupportFragmentManager(), AddGirthFragment.class) != null));
        AddGirthFragment girth = find(home.getSupportFragmentManager(), AddGirthFragment.class);
        ((EditText) girth.getView().findViewById(R.id.common_edit_2)).setText("72.5");
        girth.getView().findViewById(R.id.tv_next).performClick();
        // After tv_next the home is expected to start MineBodyDataActivity; the test waits for any
        // started activity, then checks which one.
        assertTrue(waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MineBodyDataActivity.class.getName(), next.getComponent().getClassName());
        MineBodyDataActivity body = Robolectric.buildActivity(MineBodyDataActivity.class, next).setup().get();
        // The body-data activity is built from that intent, and the test waits until its waist
        // fragment is added.
        assertTrue(waitFor(() -> find(body.getSupportFragmentManager(), MineBodyDataWaistFragment.class) != null));
        View waist = find(body.getSupportFragmentManager(), MineBodyDataWaistFragment.class).getView();
        assertTrue("the waist page lists the saved girth", waitFor(() -> {
            RecyclerView list = waist.findViewById(R.id.recycle);
            // measure(0, 0) passes UNSPECIFIED specs, then a 480 by 3000 layout binds the rows;
            // the saved girth is looked for in child 1, the second row, as the text 72.5 entered
            // above.
            list.measure(0, 0);
            list.layout(0, 0, 480, 3000);
            View row = list.getChildAt(1);
            return row != null && row.findViewById(R.id.tv_weight) != null
                    && "72.5".contentEquals(((TextView) row.findViewById(R.id.tv_weight)).getText());
        }));
    }
}
