/*
 * Checks two account-management paths for user 1001 against a freshly reset backend. The phone row
 * invites binding and opens BindPhoneActivity when tapped. Account cancellation, after a
 * confirmation dialog, starts the login screen. Each test builds AccountManagementActivity anew
 * and reads started activities from Robolectric's shadows rather than running them.
 */
package com.fenbevia.jsq.mine;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.concrete.entrance.login.LoginActivityNew;
import com.fenbevia.jsq.concrete.mine.AccountManagementActivity;
import com.fenbevia.jsq.concrete.mine.BindPhoneActivity;
import com.fenbevia.jsq.concrete.main.reduceweight.CommonTipsFragment;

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
public class AccountTest {

    @Before
    public void signIn() {
        BackendStub.start();
        // Clears what earlier tests left in the backend, so each test starts from the same account
        // state.
        BackendStub.resetAll();
        TestSession.signIn("1001"); // a WeChat account (register status 2) without a phone
    }

    @Test
    public void aWeChatAccountIsAskedToBindAPhone() {
        AccountManagementActivity activity = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
        TextView phone = activity.findViewById(R.id.tv_phone);
        assertEquals("请绑定", phone.getText().toString());
        phone.performClick();
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingTheAccountGoesBackToTheLoginScreen() {
        AccountManagementActivity activity = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
        activity.findViewById(R.id.tv_cancellation).performClick();
        // Advances the paused main looper by 500 ms so the confirmation dialog's fragment
        // transaction, and anything posted with a delay up to then, has run before the fragments
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        CommonTipsFragment tips = null;
        // Scans every fragment the activity holds; if more than one is a CommonTipsFragment, the
        // last one wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonTipsFragment) tips = (CommonTipsFragment) f;
        }
        assertNotNull(tips);
        tips.getView().findViewById(R.id.tv_confirm).performClick();
        // peek leaves the intent queued, so the get call below still returns the same started
        // activity.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals(LoginActivityNew.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
