/*
 * Tests following another user and editing the signed-in user's introduction. profile opens any
 * user's page from an id extra; follows taps the follow entry on a page, checks that the started
 * activity is PersonFocusActivity, and builds it to return its list. The follow test uses user
 * 2002's page and the user's own page together, and opens the follow list a second time after the
 * unfollow so the second list is loaded fresh. Every test resets the backend stub and signs in
 * 1001 first.
 */
package com.fenbevia.jsq.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.main.vip.experience.MineIntroductionActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.OtherIndexActivity;
import com.fenbevia.jsq.concrete.main.vip.experience.PersonFocusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    @Before
    public void signIn() {
        backendstub.BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    private static OtherIndexActivity profile(String userId) {
        return Robolectric.buildActivity(OtherIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherIndexActivity.class).putExtra("id", userId)).setup().get();
    }

    private static RecyclerView follows(OtherIndexActivity me) {
        me.findViewById(R.id.ll_focus).performClick();
        Intent open = shadowOf(me).getNextStartedActivity();
        assertEquals(PersonFocusActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(PersonFocusActivity.class, open).setup().get().findViewById(R.id.recycle_view);
    }

    /** A user is followed from their page, shows in the follow list, and is unfollowed. */
    @Test
    public void followAndUnfollowFromAProfile() {
        OtherIndexActivity other = profile("2002");
        // The name being filled shows the profile has loaded, so the follow buttons reflect the
        // real state.
        assertTrue(waitFor(() -> ((TextView) other.findViewById(R.id.tv_name)).length() > 0));
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_become_fan).getVisibility());
        other.findViewById(R.id.tv_become_fan).performClick();
        assertTrue(waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        // A successful follow shows the unfollow button.
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_quit_fans).getVisibility());

        OtherIndexActivity me = profile(AppManager.getInstance().getUid());
        RecyclerView list = follows(me);
        // The only followed user is the one just followed.
        assertTrue(waitFor(() -> PostTest.rows(list) == 1));

        other.findViewById(R.id.tv_quit_fans).performClick();
        // Unfollowing asks for confirmation, answered with the positive button.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast())));
        // A new follow list is built rather than reusing the first one.
        RecyclerView after = follows(me);
        assertTrue(waitFor(() -> PostTest.rows(after) == 0));
    }

    /** The introduction is edited and then shows on the user's own page. */
    @Test
    public void introductionIsEdited() {
        Activity edit = Robolectric.buildActivity(MineIntroductionActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.edit_content)).setText("  I cook at home  ");
        // The counter counts the trimmed text: 18 characters with the spaces, 14 without, out of a
        // limit of 100.
        assertEquals("14/100", ((TextView) edit.findViewById(R.id.tv_num)).getText().toString());
        edit.findViewById(R.id.common_header_right_text).performClick();
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("简介更新成功", ShadowToast.getTextOfLatestToast());

        OtherIndexActivity me = profile(AppManager.getInstance().getUid());
        TextView notice = me.findViewById(R.id.tv_notice);
        // The page shows the introduction without its outer spaces.
        assertTrue(waitFor(() -> "I cook at home".equals(notice.getText().toString())));
    }
}
