package com.fenbevia.jsq.community;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.concrete.base.bean.AddExpParams;
import com.fenbevia.jsq.concrete.base.bean.ImageBean;
import com.fenbevia.jsq.concrete.base.request.AddExpReq;
import com.fenbevia.jsq.concrete.main.vip.DiscoveryFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.RecommendFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertTrue;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFeedTest {

    @Before
    public void signIn() {
        backendstub.BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    /** Job 1: the discovery tab of the home screen lists the posts of the recommend feed. */
    @Test
    public void discoveryTabListsPosts() {
        boolean[] posted = {false};
        new AddExpReq(new AddExpParams("a plain day", "Day one", "", "", "", new ArrayList<>()),
                Collections.singletonList(new ImageBean("1:1", "https://localhost/a.jpg")), "",
                null, null, (bean, code, loader) -> posted[0] = true).startRequest();
        assertTrue(waitFor(() -> posted[0]));

        FragmentActivity host = Screens.host(new DiscoveryFragment());
        RecyclerView list = Screens.child(host, DiscoveryFragment.class, RecommendFragment.class)
                .getView().findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
    }
}
