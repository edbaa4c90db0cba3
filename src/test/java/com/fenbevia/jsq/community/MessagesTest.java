/*
 * Opens three message lists from the message centre and checks that each one's first row matches
 * what the backend stub holds for user 1001. firstRow taps an entry, turns the started intent into
 * its activity class, builds that activity from the intent, waits for exactly one row, lays the
 * list out and reads the row's tv_name text. classOf makes a missing class fail the test as an
 * AssertionError.
 */
package com.fenbevia.jsq.community;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.concrete.main.vip.NewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void signIn() {
        backendstub.BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    /** Opens a message list from the message centre and gives back the name line of its first row. */
    private static String firstRow(NewsActivity news, int entry) {
        news.findViewById(entry).performClick();
        Intent open = shadowOf(news).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) classOf(open);
        RecyclerView list = Robolectric.buildActivity(type, open).setup().get().findViewById(R.id.recycle_view);
        // The activity's simple name is the failure message, so a timed-out wait shows which list
        // had the wrong row count.
        assertTrue(type.getSimpleName(), waitFor(() -> PostTest.rows(list) == 1));
        Screens.layOut(list);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }

    private static Class<?> classOf(Intent open) {
        try {
            return Class.forName(open.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The comment, follow and like/collect messages list what the backend holds for the user. */
    @Test
    public void theMessageListsShowTheUsersMessages() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        assertEquals("用户2002 评论了你的心得", firstRow(news, R.id.ll_discuss));
        assertEquals("用户2002 开始关注你", firstRow(news, R.id.ll_focus));
        // The third list's name line holds only the user name, unlike the first two.
        assertEquals("用户2002", firstRow(news, R.id.ll_up_collect));
    }
}
