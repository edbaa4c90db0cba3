package com.fenbevia.jsq.community;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.concrete.main.vip.experience.CollectFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.CreateCollectFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertTrue;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Before
    public void signIn() {
        backendstub.BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    /** Job 4: a folder is made, then offered when a post is collected, and the post goes into it. */
    @Test
    public void postIsCollectedIntoANewFolder() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreateCollectFragment create = new CreateCollectFragment();
        create.show(host.getSupportFragmentManager(), null);
        waitFor(() -> create.getView() != null);
        ((EditText) create.getView().findViewById(R.id.et_content)).setText("Lunches");
        create.getView().findViewById(R.id.tv_finish).performClick();
        assertTrue(waitFor(() -> "新建收藏夹成功".equals(ShadowToast.getTextOfLatestToast())));

        CollectFragment collect = CollectFragment.newInstance(new ArrayList<>(Collections.singletonList("501")), 1);
        collect.show(host.getSupportFragmentManager(), null);
        waitFor(() -> collect.getView() != null);
        RecyclerView folders = collect.getView().findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> folders.getAdapter().getItemCount() == 1));
        Screens.layOut(folders);
        folders.getChildAt(0).performClick();
        assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
    }
}
