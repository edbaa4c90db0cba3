package com.fenbevia.jsq.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.activity.UrlSchemeTransferActivity;
import com.fenbevia.jsq.activity.UrlSchemeWebActivity;
import com.fenbevia.jsq.app.Server;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's URL scheme opens the screen that the link names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Before
    public void session() {
        TestSession.signIn("1001");
    }

    @SuppressWarnings("unchecked")
    private static Activity open(String link) throws Exception {
        // CATEGORY_BROWSABLE is added so that only activities declared browsable for the scheme
        // can match.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // If no activity matches, resolveActivity gives null and the next line throws, failing the
        // test.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(target, view).setup().get();
    }

    @Test
    public void aTransferLinkOpensTheCookbookItNames() throws Exception {
        Activity activity = open("jsq://transfer?page_type=cookbookdetail&id=42");
        assertEquals(UrlSchemeTransferActivity.class, activity.getClass());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The target is compared by class name, so this test needs no reference to the cookbook
        // screen's class.
        assertEquals("com.fenbevia.jsq.concrete.main.reduceweight.CookBookDetailActivity", next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWebLinkLoadsThePathOnTheServer() throws Exception {
        UrlSchemeWebActivity activity = (UrlSchemeWebActivity) open("jsq://web?path=/identity/my.html");
        assertEquals(Server.getDomain() + "/identity/my.html", shadowOf(activity.getWebView()).getLastLoadedUrl());
    }
}
