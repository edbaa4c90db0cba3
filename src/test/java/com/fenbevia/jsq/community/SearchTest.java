/*
 * Drives the community search screens: each test builds a screen activity with Robolectric, types
 * into its shared search box and polls the result list with waitFor until PostTest.rows gives the
 * expected count. Screens.find takes each list's fragment from the activity's fragment manager,
 * and it throws if the fragment is not attached yet. Before each test BackendStub.resetAll runs
 * and the session signs in as user 1001, so posts published by one test are not searched by the
 * next.
 */
package com.fenbevia.jsq.community;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.adapter.recycle.HeaderFooterAdapter;
import com.fenbevia.jsq.concrete.base.bean.HotTopicItem;
import com.fenbevia.jsq.concrete.base.bean.OtherMessageBean;
import com.fenbevia.jsq.concrete.base.bean.Product;
import com.fenbevia.jsq.concrete.main.vip.experience.SearchDiscoveryActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.SearchExpFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.SearchPersonFragment;
import com.fenbevia.jsq.concrete.main.vip.product.SearchAddProductActivity;
import com.fenbevia.jsq.concrete.main.vip.product.SearchAddProductFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.TopicExpHotFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.TopicExpNewFragment;
import com.fenbevia.jsq.concrete.main.vip.experience.TopicMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void signIn() {
        // The stub is reset before signing in here; BackendRequestsTest does the two in the other
        // order.
        backendstub.BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    /** Typing a post's title in the discovery search lists that post. */
    @Test
    public void searchFindsAPublishedPost() {
        // The post is published before the activity is built, so it already exists when the search
        // text is typed.
        PostTest.publish("Oat porridge");
        SearchDiscoveryActivity search = Robolectric.buildActivity(SearchDiscoveryActivity.class).setup().get();
        // Both SearchExpFragment and SearchPersonFragment hold a list with the id recycle_view, so
        // each list is looked up inside its own fragment's view, not on the activity.
        RecyclerView posts = Screens.find(search.getSupportFragmentManager(), SearchExpFragment.class)
                .getView().findViewById(R.id.recycle_view);
        ((EditText) search.findViewById(R.id.common_edit_text_view)).setText("Oat porridge");
        // Only setText is called and no search key is pressed, so the text change alone must start
        // the search.
        assertTrue(waitFor(() -> PostTest.rows(posts) == 1));
    }

    /** A user is found by name in the discovery search, a good by its name when adding to the product window, and nothing by a word that matches neither. */
    @Test
    public void userAndGoodAreFoundByName() {
        SearchDiscoveryActivity search = Robolectric.buildActivity(SearchDiscoveryActivity.class).setup().get();
        RecyclerView people = Screens.find(search.getSupportFragmentManager(), SearchPersonFragment.class)
                .getView().findViewById(R.id.recycle_view);
        EditText name = search.findViewById(R.id.common_edit_text_view);
        // One stubbed user is expected to match this name, giving exactly one row.
        name.setText("用户2003");
        assertTrue(waitFor(() -> PostTest.rows(people) == 1));
        // The user name is read from the adapter's data list, not from a bound row view, so no
        // layout pass is needed.
        assertEquals("用户2003", ((OtherMessageBean) ((HeaderFooterAdapter<?, ?>) people.getAdapter()).getDataList().get(0)).getUserName());
        // Reusing the same box for a word that matches no user checks that the list is emptied
        // again, not only filled.
        name.setText("火锅");
        assertTrue(waitFor(() -> PostTest.rows(people) == 0));

        // The goods search is a separate activity, and its list id is recycle rather than
        // recycle_view.
        SearchAddProductActivity add = Robolectric.buildActivity(SearchAddProductActivity.class).setup().get();
        RecyclerView goods = Screens.find(add.getSupportFragmentManager(), SearchAddProductFragment.class)
                .getView().findViewById(R.id.recycle);
        EditText good = add.findViewById(R.id.common_edit_text_view);
        good.setText("鸡胸");
        assertTrue(waitFor(() -> PostTest.rows(goods) == 1));
        assertEquals("即食鸡胸肉 10袋", ((Product) ((HeaderFooterAdapter<?, ?>) goods.getAdapter()).getDataList().get(0)).getName());
        good.setText("火锅");
        assertTrue(waitFor(() -> PostTest.rows(goods) == 0));
    }

    /** A topic's page lists the posts published under it, in its hot and new tabs. */
    @Test
    public void topicListsItsPosts() {
        // The topic id and name given here are the same ones the intent below passes, which ties
        // the post to this topic's page.
        PostTest.publish("Oat porridge", "t-9", "breakfast");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicMessageActivity.class)
                .putExtra("topic", new HotTopicItem("t-9", "breakfast"));
        TopicMessageActivity topic = Robolectric.buildActivity(TopicMessageActivity.class, intent).setup().get();
        TextView header = topic.findViewById(R.id.common_header_title);
        // The header text is polled because it must read "#" plus the topic name.
        assertTrue(waitFor(() -> "#breakfast".equals(header.getText().toString())));
        // The hot and new tabs are separate fragments of the same activity; each is expected to
        // show the one post.
        RecyclerView hot = Screens.find(topic.getSupportFragmentManager(), TopicExpHotFragment.class)
                .getView().findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> PostTest.rows(hot) == 1));
        RecyclerView fresh = Screens.find(topic.getSupportFragmentManager(), TopicExpNewFragment.class)
                .getView().findViewById(R.id.recycle_view);
        assertTrue(waitFor(() -> PostTest.rows(fresh) == 1));
    }
}
