/*
 * Checks where an app launch lands under Robolectric, with the backend stub started once for the
 * class. A first launch is followed from the launcher icon through the splash to the introduction.
 * With the product_introduction preference's isModify flag set, the splash leads to the login
 * screen. A splash recreated during its delay must still start that screen exactly once.
 */
package com.fenbevia.jsq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenbevia.jsq.concrete.entrance.ProductIntroductionActivity;
import com.fenbevia.jsq.concrete.entrance.SplashActivity;
import com.fenbevia.jsq.concrete.entrance.login.LoginActivityNew;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test lets the main looper run about two seconds of fake time so the splash's pending start
 * can fire.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void startBackend() {
        backendstub.BackendStub.start();
    }

    @Test
    public void firstLaunchFromTheIconReachesTheIntroduction() throws Exception {
        // Two steps: the launcher activity and the first activity it starts.
        List<Activity> reached = AppStart.walkFromLauncher(2);
        assertEquals(SplashActivity.class, reached.get(0).getClass());
        assertEquals(ProductIntroductionActivity.class, reached.get(1).getClass());
    }

    @Test
    public void laterLaunchWithoutASessionGoesToTheLoginScreen() {
        // With this flag set, the splash is expected to go to the login screen rather than the
        // introduction.
        RuntimeEnvironment.getApplication().getSharedPreferences("product_introduction", Context.MODE_PRIVATE)
                .edit().putBoolean("isModify", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs the splash's delayed work on the main looper; the activity's shadow then
        // hands back the intent it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivityNew.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSplashRecreatedWithinItsDelayStartsTheNextScreenOnce() {
        RuntimeEnvironment.getApplication().getSharedPreferences("product_introduction", Context.MODE_PRIVATE)
                .edit().putBoolean("isModify", true).commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Half a second in, the splash's next screen has not been started yet, so the recreate
        // falls inside the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        splash.recreate(); // as a rotation during the splash does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(LoginActivityNew.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // Reading from the application rather than from one activity sees starts from both the old
        // and the new splash; null here means only one start happened.
        assertNull(app.getNextStartedActivity());
    }
}
