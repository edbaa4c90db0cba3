/*
 * Checks the camera permission wrapper and the generic container screen.
 * CheckCamPermissionActivity requests permissions during setup and, once the answers are granted,
 * starts the intent it wraps. When the wrapped screen returns, the wrapper finishes with the same
 * result code and intent. CommonContainerActivity receives a title, a fragment class name and that
 * fragment's arguments, and must host the fragment, which loads the page named in the arguments.
 * User 1001 is signed in before each test.
 */
package com.fenbevia.jsq.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.activity.CheckCamPermissionActivity;
import com.fenbevia.jsq.activity.CheckPermissionActivity;
import com.fenbevia.jsq.activity.CommonContainerActivity;
import com.fenbevia.jsq.activity.ScanActivity;
import com.fenbevia.jsq.fragment.BaseWebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The permission screen acts on the answer; the container hosts the fragment its intent names. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Before
    public void session() {
        TestSession.signIn("1001");
    }

    @Test
    public void aGrantedCameraPermissionOpensTheWrappedScreenAndPassesItsResultBack() {
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class);
        CheckCamPermissionActivity activity = Robolectric.buildActivity(CheckCamPermissionActivity.class,
                CheckCamPermissionActivity.newPermissionIntent(RuntimeEnvironment.getApplication(), scan)).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The request code must be the shared PERMISSION_REQUEST_CODE from
        // CheckPermissionActivity.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(CheckPermissionActivity.PERMISSION_REQUEST_CODE, asked.requestCode);
        // Under Robolectric the request appears as a started activity with
        // ACTION_REQUEST_PERMISSIONS; reading it here clears it, so the next started activity is
        // the wrapped one.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());

        // The permissions are granted on the application as well as reported as granted in the
        // callback, so later permission checks agree with the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent started = shadow.getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), started.getComponent().getClassName());

        // The scanner's result is fed in by hand, with the URL extra the scan screen returns.
        shadow.receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("URL", "https://localhost:18443/s/42"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("https://localhost:18443/s/42", shadow.getResultIntent().getStringExtra("URL"));
    }

    @Test
    public void theContainerHostsTheFragmentItsIntentNames() {
        String page = "https://localhost:18443/files/page.html";
        CommonContainerActivity activity = Robolectric.buildActivity(CommonContainerActivity.class,
                CommonContainerActivity.getContainerIntent(RuntimeEnvironment.getApplication(), "帮助",
                        BaseWebViewFragment.class.getName(), BaseWebViewFragment.getArguments(page))).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.common_frame_layout) instanceof BaseWebViewFragment);
        WebView web = activity.findViewById(R.id.common_web_view_id);
        // The hosted fragment's web view has loaded exactly the page passed in the arguments.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        TextView title = activity.findViewById(R.id.common_header_title);
        assertEquals("帮助", title.getText().toString());
    }
}
