package com.fenbevia.jsq.home;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.main.vip.RecordTabFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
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

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void signIn() {
        Home.signIn("1001");
    }

    @Test
    public void homeOpensWithItsFiveTabsAndTheRecordPageFirst() {
        VipMainActivity activity = Robolectric.buildActivity(VipMainActivity.class,
                VipMainActivity.newMainIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The home layout's own tab bar (the plan tab holds a tab bar of its own further in).
        android.view.ViewGroup home = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TabLayout tabs = (TabLayout) home.getChildAt(1);
        assertEquals(5, tabs.getTabCount());
        assertEquals(activity.getString(R.string.main_tab_record), tabs.getTabAt(0).getText().toString());
        ViewPager pager = (ViewPager) home.getChildAt(0);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RecordTabFragment));
    }
}
