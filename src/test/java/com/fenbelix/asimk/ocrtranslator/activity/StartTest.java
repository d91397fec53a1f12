/*
 * Tests startup. Online, the splash finishes and starts CameraActivity, which shows the camera
 * fragment once it holds the key that the stub server hands out. Offline, the splash shows a toast
 * and closes without starting anything.
 */
package com.fenbelix.asimk.ocrtranslator.activity;

import android.content.Intent;

import com.fenbelix.asimk.ocrtranslator.fragment.CameraFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensTheCameraScreenWhichFetchesTheKey() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // Waits for the splash to finish, then reads the intent it started.
        await(splash::isFinishing);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());

        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, next).setup().get();
        // The key must be the one the stub server issued.
        await(() -> server.key.equals(activity.apiKey));
        assertTrue(screen(activity) instanceof CameraFragment);
    }

    @Test
    public void offlineSplashAsksForTheInternetAndCloses() throws Exception {
        // Runs before the splash is built, so its first connectivity check already sees no
        // network.
        offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitToast("please connect to the internet");
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
