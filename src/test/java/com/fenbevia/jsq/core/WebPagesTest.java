/*
 * Drives the app's web activities under Robolectric with a signed-in session and checks what
 * reaches the WebView: the loaded URL and headers, the title passed to the header bar, what the JS
 * bridge evaluates back into the page, and what a file chooser callback receives. Each test builds
 * its activity from that activity's own intent factory, then works through the ShadowWebView,
 * whose recorded last URL, headers, JS interface and evaluated script show what a real page would
 * see. The bridge is reached by reflection, since the test knows it only by its registered name.
 */
package com.fenbevia.jsq.core;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.activity.CommonWebActivity;
import com.fenbevia.jsq.fragment.UploadAvatarFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages load, and the JS bridge answers the page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * The same-server pages load this URL; the outside-page test loads a page on another host
     * instead and expects no token back.
     */
    private static final String PAGE = "https://localhost:18443/files/page.html";

    /**
     * Runs before each test, so every activity starts with user 1001 signed in; the bridge test
     * expects that session's token to be stub-1001.
     */
    @Before
    public void session() {
        TestSession.signIn("1001");
    }

    @Test
    public void commonWebPageLoadsAndShowsThePageTitle() {
        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class,
                CommonWebActivity.getWebIntent(RuntimeEnvironment.getApplication(), PAGE)).setup().get();
        WebView web = activity.findViewById(R.id.common_web_view_id);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // The test delivers the title through the recorded chrome client as a loaded page would,
        // then reads it back from the header.
        shadow.getWebChromeClient().onReceivedTitle(web, "今日食谱");
        TextView title = activity.findViewById(R.id.common_header_title);
        assertEquals("今日食谱", title.getText().toString());
    }

    @Test
    public void thePagesBridgeCallIsAnsweredBackIntoThePage() throws Exception {
        BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class,
                BaseWebActivity.getWebIntent(RuntimeEnvironment.getApplication(), PAGE)).setup().get();
        WebView web = activity.getWebView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // The load carries the session token in a "token" header, the same value the bridge later
        // hands to the page.
        assertEquals("stub-1001", shadow.getLastAdditionalHttpHeaders().get("token"));
        // The bridge is fetched by the name it was registered under and called by reflection with
        // the JSON a page would send for getToken.
        Object bridge = shadow.getJavascriptInterface("nativeBridge");
        Method appHandler = bridge.getClass().getMethod("appHandler", String.class);
        appHandler.invoke(bridge, "{\"method\":\"getToken\",\"params\":{}}");
        // Idling the main looper runs any work the bridge queued there before the evaluated script
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadow.getLastEvaluatedJavascript();
        // The answer goes to window.h5Handler, and its payload names getTokenCallback and carries
        // the token.
        assertTrue(js, js.startsWith("window.h5Handler("));
        assertTrue(js, js.contains("getTokenCallback") && js.contains("stub-1001"));
    }

    /** A page from outside the app's server asks the bridge for the token and gets no answer. */
    @Test
    public void anOutsidePageAskingForTheTokenGetsNone() throws Exception {
        BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class,
                BaseWebActivity.getWebIntent(RuntimeEnvironment.getApplication(), "https://elsewhere.example/page.html")).setup().get();
        ShadowWebView shadow = shadowOf(activity.getWebView());
        Object bridge = shadow.getJavascriptInterface("nativeBridge");
        bridge.getClass().getMethod("appHandler", String.class).invoke(bridge, "{\"method\":\"getToken\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        // Null means no script was evaluated at all, not even an empty answer.
        assertNull(shadow.getLastEvaluatedJavascript());
    }

    /** A page's file chooser, answered from the camera with no photo saved, hears null back, so the page can ask again. */
    @Test
    public void theFileChooserHearsBackWhenTheCameraSavedNoPhoto() {
        // Both permissions are granted up front, so the camera choice is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class,
                BaseWebActivity.getWebIntent(RuntimeEnvironment.getApplication(), PAGE)).setup().get();
        WebView web = activity.getWebView();
        List<Uri[]> answers = new ArrayList<>();
        // Every value handed to the file-path callback lands in answers, so the test can count
        // them; the chooser params are passed as null.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser shows an UploadAvatarFragment, and btn_id_0 is its camera choice, which
        // starts the camera for a result.
        activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UploadAvatarFragment).findFirst().get()
                .getView().findViewById(R.id.btn_id_0).performClick(); // 拍照
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_OK with null data gives the activity no photo to read back.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Exactly one answer, and it is null: the callback is still completed, so the page is not
        // left waiting.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }
}
