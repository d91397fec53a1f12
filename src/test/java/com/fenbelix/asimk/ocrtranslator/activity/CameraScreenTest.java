/*
 * Tests the camera screen's controls: the Object/Text mode choice and its "text" preference, the
 * flash button cycling its icon and its "flash" preference, the camera switch, and the camera
 * permission answer. Each test builds CameraActivity through camera() or a controller, clicks
 * views through the AppTestBase helpers, and checks text colours, drawable resource ids, the
 * camera facing and the stored preferences.
 */
package com.fenbelix.asimk.ocrtranslator.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.fenbelix.asimk.ocrtranslator.R;
import com.fenbelix.asimk.ocrtranslator.fragment.CameraFragment;
import com.fenbelix.asimk.ocrtranslator.fragment.TextFragment;
import com.fenbelix.asimk.ocrtranslator.utility.Utility;
import com.google.android.cameraview.CameraView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CameraScreenTest extends AppTestBase {

    static int color(CameraActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    static int flashIcon(CameraActivity activity) {
        Drawable icon = activity.ivFlash.getDrawable();
        // getCreatedFromResId returns the resource the drawable was loaded from, so icons are
        // compared by resource id.
        return shadowOf(icon).getCreatedFromResId();
    }

    @Test
    public void modeChoiceIsSavedAndRestored() throws Exception {
        // Uses a controller instead of camera() so this activity can be destroyed before a fresh
        // one reads the saved choice.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        click(controller.get(), R.id.tvObject);
        // Object mode stores 0 and Text mode stores 1.
        assertEquals(0, Utility.getIntPreference("text"));
        click(controller.get(), R.id.tvText);
        assertEquals(1, Utility.getIntPreference("text"));
        controller.pause().stop().destroy();

        // The new activity must restore Text mode: Text shown yellow, Object gray.
        CameraActivity activity = camera();
        assertEquals(activity.getResources().getColor(R.color.yellow), color(activity, R.id.tvText));
        assertEquals(activity.getResources().getColor(R.color.gray), color(activity, R.id.tvObject));
    }

    @Test
    public void flashCyclesAutoOffOnAndReturnsToTheCameraElsewhere() throws Exception {
        CameraActivity activity = camera();
        // Auto is the icon that goes with a stored 0, which is also what an unset preference reads
        // as.
        assertEquals(R.drawable.ic_flash_auto_bg, flashIcon(activity));
        int[] icons = {R.drawable.ic_flash_off_bg, R.drawable.ic_flash_on_bg, R.drawable.ic_flash_auto_bg};
        // Click n shows icons[n-1] and stores n % 3: 1 is off, 2 is on, and the third click
        // returns to auto with 0.
        for (int mode = 1; mode <= 3; mode++) {
            click(activity, R.id.ivFlash);
            assertEquals(icons[mode - 1], flashIcon(activity));
            assertEquals(mode % 3, Utility.getIntPreference("flash"));
        }
        // A fourth click stores 1, so a new camera() must start with the off icon.
        click(activity, R.id.ivFlash);
        // The choice is kept for the next start.
        assertEquals(R.drawable.ic_flash_off_bg, flashIcon(camera()));

        // On the text screen the same view shows the camera icon, and clicking it brings back the
        // camera fragment.
        activity.loadFragment(new TextFragment());
        await(() -> screen(activity) instanceof TextFragment);
        assertEquals(R.drawable.ic_photo_camera, flashIcon(activity));
        click(activity, R.id.ivFlash);
        await(() -> screen(activity) instanceof CameraFragment);
    }

    @Test
    public void switchCameraTurnsTheFacing() throws Exception {
        CameraActivity activity = camera();
        CameraView camera = ((CameraFragment) screen(activity)).mCameraView;
        // Starts facing back; each click toggles between back and front.
        assertEquals(CameraView.FACING_BACK, camera.getFacing());
        click(activity, R.id.ibSwitchCamera);
        assertEquals(CameraView.FACING_FRONT, camera.getFacing());
        click(activity, R.id.ibSwitchCamera);
        assertEquals(CameraView.FACING_BACK, camera.getFacing());
    }

    @Test
    public void theCameraPermissionAnswerReachesTheCameraScreen() throws Exception {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        // setup() alone must already have asked for the camera permission.
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Both answers are denied, which must produce the permission toast.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        awaitToast("permission are not granted to upload image");
        // Once denied, coming back to the screen does not ask again.
        controller.pause().resume();
        // assertSame shows that resuming made no new request.
        assertSame(request, shadowOf(controller.get()).getLastRequestedPermission());

        final boolean[] opened = {false};
        CameraActivity activity = camera();
        ((CameraFragment) screen(activity)).mCameraView.addCallback(new CameraView.Callback() {
            @Override
            public void onCameraOpened(CameraView cameraView) {
                opened[0] = true;
            }
        });
        request = shadowOf(activity).getLastRequestedPermission();
        // Grants in the shadow application so later permission checks pass, then delivers the
        // granted answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(opened[0]);
    }
}
