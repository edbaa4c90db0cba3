/*
 * Exercises the sign-in screens under Robolectric: the code check, the consent gate on the login
 * screen, binding a phone after WeChat sign-in, the channel-specific consent dialog and picking a
 * country code. Each test starts from backend(), which starts and resets BackendStub and clears
 * PushAgent's message handler, so tests that wait for a handler see one set by the app during that
 * test. WeChat's answer is delivered by building WXEntryActivity and calling onResp with a
 * hand-made SendAuth.Resp. Each next screen is read from the intent the previous activity started,
 * and starts or toasts that follow backend work are polled with waitFor.
 */
package com.fenbevia.jsq.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.app.Server;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.entrance.SplashActivity;
import com.fenbevia.jsq.preference.AppCfg;
import com.umeng.message.PushAgent;
import com.fenbevia.jsq.concrete.entrance.login.LoginActivityNew;
import com.fenbevia.jsq.concrete.entrance.login.mobile.PhoneEditActivity;
import com.fenbevia.jsq.concrete.entrance.login.mobile.SelectCountryActivity;
import com.fenbevia.jsq.concrete.entrance.login.mobile.country.CountrySortModel;
import com.fenbevia.jsq.concrete.entrance.login.mobile.UserNameEnterActivity;
import com.fenbevia.jsq.concrete.entrance.login.mobile.VerifyCodeLoginActivity;
import com.fenbevia.jsq.concrete.entrance.login.wx.WxBindPhoneActivity;
import com.fenbevia.jsq.concrete.main.vip.ForceBindFragmentV2;
import com.fenbevia.jsq.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.jsq.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backendstub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * One number shared by the code screen, the code request and the binding test, so the code the
     * backend issued can be looked up by it.
     */
    private static final String PHONE = "13800138000";

    @Before
    public void backend() {
        BackendStub.start();
        BackendStub.resetAll();
        // Cleared before each test, so a handler left by an earlier test cannot make a consent
        // check pass before the app sets one.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).setMessageHandler(null); // the push stand-in is static
    }

    /** Types the number on PhoneEditActivity, ticks the consent box, taps next: the code screen. */
    private Intent enterPhone() {
        PhoneEditActivity edit = Robolectric.buildActivity(PhoneEditActivity.class).setup().get();
        // Consent is ticked before the number is typed; next is checked enabled once both are in
        // place.
        edit.findViewById(R.id.check_box).performClick();
        ((EditText) edit.findViewById(R.id.et_phone)).setText(PHONE);
        assertTrue(edit.findViewById(R.id.next).isEnabled());
        edit.findViewById(R.id.next).performClick();
        assertTrue(waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null));
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(VerifyCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        Intent verify = VerifyCodeLoginActivity.getVerifyCodeIntent(RuntimeEnvironment.getApplication(), PHONE);
        VerifyCodeLoginActivity codeScreen = Robolectric.buildActivity(VerifyCodeLoginActivity.class, verify).setup().get();
        ((EditText) codeScreen.findViewById(R.id.common_edit_text_view)).setText("999999");
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // The code is refused, so no screen may have been started.
        assertEquals(null, shadowOf(codeScreen).getNextStartedActivity());
    }

    @Test
    public void withoutOneClickTheAppsOwnLoginScreenLeadsToThePhoneScreen() {
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_default).getVisibility());
        login.findViewById(R.id.phone).performClick();
        // Without consent the phone button only shows the tips254 toast and starts nothing, and
        // push still has no handler.
        assertEquals(login.getString(R.string.tips254), ShadowToast.getTextOfLatestToast());
        assertNull(PushAgent.getInstance(login).getMessageHandler());
        // Ticking the consent starts the SDKs that wait for it: push gets the app's handler.
        login.findViewById(R.id.check_box).performClick();
        assertTrue(waitFor(() -> PushAgent.getInstance(login).getMessageHandler() != null));
        login.findViewById(R.id.phone).performClick();
        // After consent the same button opens the phone entry screen.
        assertEquals(PhoneEditActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A user signed in by phone before; signed in by WeChat now, binding a phone: the
     * number of the phone account asks whether to bind it anyway, another number is not refused.
     */
    @Test
    public void aWeChatUserBindingAPhoneIsToldWhetherTheNumberHasAnAccount() throws IOException {
        // The code request signs with the app's native library, which isn't here: the code is
        // asked for as that request does, then typed on the app's code screen.
        assertEquals(200, ((HttpURLConnection) new URL(Server.getPath() + "v1/user/ver/code?mobile=" + PHONE).openConnection()).getResponseCode());
        // The code the backend issued for PHONE is read back with lastCode and typed, signing the
        // phone user in so the account exists before the WeChat part.
        VerifyCodeLoginActivity codeScreen = Robolectric.buildActivity(VerifyCodeLoginActivity.class,
                VerifyCodeLoginActivity.getVerifyCodeIntent(RuntimeEnvironment.getApplication(), PHONE)).setup().get();
        ((EditText) codeScreen.findViewById(R.id.common_edit_text_view)).setText(BackendStub.lastCode(PHONE));
        assertTrue(waitFor(() -> shadowOf(codeScreen).peekNextStartedActivity() != null));

        // A separate login screen signs in by WeChat, with consent ticked first as in the phone
        // case.
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        login.findViewById(R.id.check_box).performClick();
        login.findViewById(R.id.wx).performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = "custom_auth_state";
        resp.code = "wxcode2";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        WxBindPhoneActivity bind = Robolectric.buildActivity(WxBindPhoneActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        bind.findViewById(R.id.check_box).performClick();
        // Toasts are cleared here so the check at the end sees only those raised by the two
        // binding attempts.
        ShadowToast.reset();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900139000");
        // A number with no account is tried first and must not be refused.
        bind.findViewById(R.id.next).performClick();
        ((EditText) bind.findViewById(R.id.et_phone)).setText(PHONE);
        // Then the phone account's number, which is expected to bring up ForceBindFragmentV2
        // asking whether to bind anyway.
        bind.findViewById(R.id.next).performClick();
        assertTrue(waitFor(() -> bind.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ForceBindFragmentV2)));
        // login_hint3 must not have been shown for either number since the reset.
        assertFalse(ShadowToast.showedToast(bind.getString(R.string.login_hint3)));
    }

    /** On the xiaomi channel the login screen asks the consent with both links; agreeing keeps it and starts the SDKs. */
    @Test
    public void onTheXiaomiChannelTheConsentDialogLinksBothTextsAndAgreeingStartsTheSdks() {
        // The channel field is set by reflection before the splash is built, so the login screen
        // it leads to reads this channel when it decides on the dialog.
        ReflectionHelpers.setField(AppManager.getInstance(), "channel", "xiaomi");
        RuntimeEnvironment.getApplication().getSharedPreferences("product_introduction", Context.MODE_PRIVATE).edit().putBoolean("isModify", true).commit();
        Context context = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivityNew.class.getName(), next.getComponent().getClassName());
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The consent dialog is taken as the most recent dialog after the login screen's posted
        // work has run.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spanned message = (Spanned) ((TextView) dialog.findViewById(android.R.id.message)).getText();
        List<String> links = new ArrayList<>();
        // Link texts are collected in the order getSpans returns them, and the expected list fixes
        // that order.
        for (ClickableSpan span : message.getSpans(0, message.length(), ClickableSpan.class)) {
            links.add(message.subSequence(message.getSpanStart(span), message.getSpanEnd(span)).toString());
        }
        assertEquals(Arrays.asList("《用户服务协议》", "《隐私政策》"), links);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing must store the consent in AppCfg, tick the screen's check box and, as the
        // handler check shows, start push.
        assertTrue(new AppCfg(login).isCheckedUserPrivacyProtocol());
        assertTrue(((CheckBox) login.findViewById(R.id.check_box)).isChecked());
        assertTrue(waitFor(() -> PushAgent.getInstance(login).getMessageHandler() != null));
    }

    @Test
    public void aCountryPickedInTheListSetsTheNumbersAreaCode() {
        PhoneEditActivity edit = Robolectric.buildActivity(PhoneEditActivity.class).setup().get();
        edit.findViewById(R.id.rl_select_country).performClick();
        Intent pickIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(SelectCountryActivity.class.getName(), pickIntent.getComponent().getClassName());
        SelectCountryActivity pick = Robolectric.buildActivity(SelectCountryActivity.class, pickIntent).setup().get();
        ListView list = pick.findViewById(R.id.country_lv_list);
        int hongKong = -1;
        // The row is found by its area code rather than a fixed index, so its place in the list
        // does not matter.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("+852".equals(((CountrySortModel) list.getAdapter().getItem(i)).countryNumber)) hongKong = i;
        }
        list.performItemClick(null, hongKong, hongKong);
        assertTrue(pick.isFinishing());
        // The picker was started for a result from a separately built activity, so its result is
        // handed back by hand.
        shadowOf(edit).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("+852", ((TextView) edit.findViewById(R.id.tv_country_count)).getText().toString());
        edit.findViewById(R.id.check_box).performClick();
        ((EditText) edit.findViewById(R.id.et_phone)).setText("51234567");
        assertTrue(edit.findViewById(R.id.next).isEnabled());
    }

    @Test
    public void weChatSignInOfANewUserGoesOnToBindAPhone() {
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        login.findViewById(R.id.check_box).performClick();
        login.findViewById(R.id.wx).performClick();
        // WeChat answers the auth request through the app's WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        // The state is the same value in both WeChat tests; onResp is called directly as WeChat
        // would after the wx button's request.
        resp.state = "custom_auth_state";
        resp.code = "wxcode1";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WxBindPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The bind screen gets the wx_login extra marking the WeChat route.
        assertEquals("wx_login", next.getStringExtra("wx_login"));
    }
}
