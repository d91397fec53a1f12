/*
 * Base for the activity tests. It starts one StubServer per test class on a free port, and before
 * each test points the app at it through server.url and sets camera.picture to a file in
 * src/test/resources. Helpers build the CameraActivity, feed in a gallery pick, cut connectivity,
 * read and click views, and wait on conditions. await idles the Robolectric main looper and sleeps
 * between checks, so work that finishes off the main thread gets the chance to post its results.
 */
package com.fenbelix.asimk.ocrtranslator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.fenbelix.asimk.ocrtranslator.R;


import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stub server, started in-process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    static String serverUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the socket is closed at once so that StubServer
        // can bind the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new StubServer(port);
        // Every app URL is rewritten to this origin through Utility.serverUrl.
        serverUrl = "http://127.0.0.1:" + port;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // Set before each test because Utility.serverUrl reads the property on every request.
        System.setProperty("server.url", serverUrl);
        // Defaults to text.png. JUnit runs this superclass @Before before a subclass's own, so a
        // subclass can override the picture.
        picture("text.png");
    }

    static void picture(String name) {
        System.setProperty("camera.picture", new File("src/test/resources", name).getAbsolutePath());
    }

    /**
     * The camera screen, once the backend's key has arrived.
     */
    static CameraActivity camera() throws InterruptedException {
        final CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // A non-null screen means a fragment is in the container; a non-null apiKey means the
        // backend's key answer has been handled.
        await(() -> screen(activity) != null && activity.apiKey != null);
        return activity;
    }

    // Picks the picture from the gallery, returned as the system's picker would.
    static void pickFromGallery(CameraActivity activity, String name) throws IOException {
        click(activity, R.id.ibGallary);
        // The gallery button must have started an activity for result; this takes that request off
        // the shadow's queue.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The URI ends in the file name, and registerInputStream makes the content resolver return
        // that file's bytes for it.
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(new File("src/test/resources", name)));
        // Delivers RESULT_OK with the URI as the data to the activity's result handling.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    // Every network disconnected.
    protected static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces each network's info with a disconnected one of the same type, so connectivity
        // checks find no network.
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            shadowOf(connectivity).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }

    static Fragment screen(CameraActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    // The text of a view on the screen shown in the container.
    static String text(CameraActivity activity, int id) {
        // Expects a TextView with that id in the current fragment; a null fragment or a missing id
        // throws.
        return ((TextView) screen(activity).getView().findViewById(id)).getText().toString();
    }

    static void click(CameraActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the looper runs the work posted by the click before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void awaitToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so a toast that was replaced before the check is
        // missed.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // Runs the main looper until the condition holds, for 20 s at most.
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // On timeout the failure message carries the latest toast, which shows what the app
            // last reported.
            assertTrue("timed out; toast " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
