package com.fenbevia.jsq.community;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.concrete.base.bean.HotTopicItem;
import com.fenbevia.jsq.concrete.main.vip.experience.SearchDiscoveryActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.SearchExpFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.TopicExpHotFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.TopicExpNewFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.TopicMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void signIn() {
        backendstub.BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    /** Job 6: typing a post's title in the discovery search lists that post. */
    @Test
    public void searchFindsAPublishedPost() {
        PostTest.publish("Oat porridge");
        SearchDiscoveryActivity search = Robolectric.buildActivity(SearchDiscoveryActivity.class).setup().get();
        RecyclerView posts = Screens.find(search.getSupportFragmentManager(), SearchExpFragment.class)
                .getView().findViewById(R.id.recycle_view);
        ((EditText) search.findViewById(R.id.common_edit_text_view)).setText("Oat porridge");
        assertTrue(waitFor(() -> PostTest.rows(posts) == 1));
    }

    /** Job 6: a topic's page lists the posts published under it, in its hot and new tabs. */
    @Test
    public void topicListsItsPosts() {
        PostTest.publish("Oat porridge", "t-9", "breakfast");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicMessageActivity.class)
                .putExtra("topic", new HotTopicItem("t-9", "breakfast"));
        TopicMessageActivity topic = Robolectric.buildActivity(TopicMessageActivity.class, intent).setup().get();
        RecyclerView hot = Screens.find(topic.getSupportFragmentManager(), TopicExpHotFragment.class)
                .getView().findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> PostTest.rows(hot) == 1));
        RecyclerView fresh = Screens.find(topic.getSupportFragmentManager(), TopicExpNewFragment.class)
                .getView().findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> PostTest.rows(fresh) == 1));
    }
}
