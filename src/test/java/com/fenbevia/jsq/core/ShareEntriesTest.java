/*
 * Builds the intent the messaging SDK would deliver to WXEntryActivity with a sign-in answer. It
 * checks that the answer's code reaches an open web page, which reports the binding with a toast
 * and leaves user 1001 with register status 3. The web activity is set up first so that an open
 * page exists when the entry activity runs. The last step checks only that ShareEntryActivity
 * finishes at once when started with no extras.
 */
package com.fenbevia.jsq.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.apshare.ShareEntryActivity;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.fenbevia.jsq.TestSession.waitFor;

/** The WeChat entry receives the sign-in answer and hands its code on; the Alipay share entry takes its callback. */
@RunWith(RobolectricTestRunner.class)
public class ShareEntriesTest {

    /** The intent WeChat sends back to the app's entry activity with an answer. */
    private static Intent fromWeChat(Context context, SendAuth.Resp resp) {
        // The SDK's own toBundle writes the answer's fields, so the entry activity reads them back
        // as it would from a real answer.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // The same content, version and package go into the extras and into the checksum, so
        // changing one of them means changing both places.
        int sdk = 0x27000D00;
        return new Intent(context, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    @Test
    public void theWeChatCodeReachesTheOpenPageWhichBindsTheAccount() {
        TestSession.signIn("1001");
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(BaseWebActivity.class,
                BaseWebActivity.getWebIntent(app, "https://localhost:18443/files/page.html")).setup();

        SendAuth.Resp resp = new SendAuth.Resp();
        // An errCode of 0 marks a successful answer.
        resp.errCode = 0;
        resp.code = "wx-code-1";
        resp.state = "custom_auth_state";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(app, resp)).setup().get();
        // The entry activity has already finished by the end of setup.
        assertTrue(entry.isFinishing());
        // The binding completes asynchronously, so the toast text is polled for.
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, new UserInfoCfg(AppManager.getInstance(), "1001").getRegisterStatus());

        assertTrue(Robolectric.buildActivity(ShareEntryActivity.class).setup().get().isFinishing());
    }
}
