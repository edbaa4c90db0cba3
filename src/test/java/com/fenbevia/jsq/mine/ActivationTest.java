/*
 * Covers redeeming an activation code for user 1001 against a reset backend. An empty code is
 * refused with a hint toast, and a code typed by hand on the barcode scanner is checked by the
 * backend. Only an accepted code finishes the scanner and opens the done screen, whose start
 * button leads to the VIP home with the add-meal prompt on its record tab. The activate page also
 * links to buying a card. Each activity is built from the intent the previous screen started.
 */
package com.fenbevia.jsq.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.concrete.active.ActivationCodeActivity;
import com.fenbevia.jsq.concrete.mine.nonvip.ActivateDoneActivity;
import com.fenbevia.jsq.concrete.base.activity.ScanBarcodeActivity;
import com.fenbevia.jsq.concrete.main.vip.RecordTabFragment;
import com.fenbevia.jsq.concrete.main.vip.StartAddMealFragment;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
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
import static com.fenbevia.jsq.TestSession.waitFor;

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
        // The toast is read straight after the click with no waitFor, so the empty code must be
        // rejected on the spot, without waiting on the backend.
        assertEquals(activity.getString(R.string.active_hint2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeTheBackendNeverIssuedIsRefusedAndAnIssuedOneActivates() {
        ActivateActivity activate = Robolectric.buildActivity(ActivateActivity.class).setup().get();
        activate.findViewById(R.id.common_activate).performClick();
        // The started intent wraps the scanner's intent in its "intent" extra; the test unwraps it
        // and builds ScanBarcodeActivity from that inner intent.
        Intent scanIntent = shadowOf(activate).getNextStartedActivity().getParcelableExtra("intent");
        assertEquals(ScanBarcodeActivity.class.getName(), scanIntent.getComponent().getClassName());
        ScanBarcodeActivity scan = Robolectric.buildActivity(ScanBarcodeActivity.class, scanIntent).setup().get();
        // The manual-entry button shows the text-entry layout. The field and its activate button
        // are then looked up inside that layout, so a view with the same id elsewhere on the page
        // cannot be picked up instead.
        scan.findViewById(R.id.common_manual).performClick();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.common_manual_layout).getVisibility());
        EditText code = scan.findViewById(R.id.common_manual_layout).findViewById(R.id.common_edit_text_view);
        code.setText("JSQ0000X");
        scan.findViewById(R.id.common_manual_layout).findViewById(R.id.common_activate).performClick();
        assertTrue(waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code must leave the scanner open with nothing started, so the same screen can
        // take the second code below.
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertTrue(!scan.isFinishing());
        code.setText("JSQ8A2K5");
        scan.findViewById(R.id.common_manual_layout).findViewById(R.id.common_activate).performClick();
        // The accepted code goes into the same field on the same activity, which also shows the
        // refusal left it usable; success is seen as the scanner finishing.
        assertTrue(waitFor(scan::isFinishing));
        assertEquals(ActivateDoneActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theActivatePageLeadsToBuyingACard() {
        ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class).setup().get();
        activity.findViewById(R.id.common_buy).performClick();
        assertEquals(BuyDishIntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDoneScreensStartButtonShowsTheAddMenuOnTheHome() {
        ActivateDoneActivity done = Robolectric.buildActivity(ActivateDoneActivity.class).setup().get();
        done.findViewById(R.id.common_start).performClick();
        VipMainActivity home = Robolectric.buildActivity(VipMainActivity.class, shadowOf(done).getNextStartedActivity()).setup().get();
        // The add-meal prompt is a child fragment of the record tab, so the wait looks through
        // each RecordTabFragment's own child fragments until it is added.
        assertTrue(waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RecordTabFragment
                && f.getChildFragmentManager().getFragments().stream().anyMatch(StartAddMealFragment.class::isInstance))));
    }
}
