package com.fenbevia.jsq.mine;

import android.widget.EditText;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.concrete.active.ActivationCodeActivity;
import com.fenbevia.jsq.concrete.mine.BuyDishIntroActivity;
import com.fenbevia.jsq.concrete.mine.nonvip.ActivateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backendstub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Before
    public void signIn() {
        BackendStub.start();
        BackendStub.resetAll();
        TestSession.signIn("1001");
    }

    @Test
    public void anEmptyCodeIsNotSent() {
        ActivationCodeActivity activity = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        activity.findViewById(R.id.common_confirm_id).performClick();
        assertEquals(activity.getString(R.string.active_hint2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theActivatePageLeadsToBuyingACard() {
        ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class).setup().get();
        activity.findViewById(R.id.common_buy).performClick();
        assertEquals(BuyDishIntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
