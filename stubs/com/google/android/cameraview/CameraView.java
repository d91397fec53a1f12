// Stand-in for the camera device (Google's CameraView, not served): what it sees is the image file
// named by the system property camera.picture, whose bytes takePicture hands to the callbacks.
package com.google.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends View {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_AUTO = 3;

    private final List<Callback> callbacks = new ArrayList<>();
    private int facing = FACING_BACK;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        for (Callback callback : callbacks) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        for (Callback callback : callbacks) {
            callback.onCameraClosed(this);
        }
    }

    public void takePicture() {
        try {
            byte[] data = Files.readAllBytes(Paths.get(System.getProperty("camera.picture")));
            for (Callback callback : callbacks) {
                callback.onPictureTaken(this, data);
            }
        } catch (IOException | RuntimeException e) {
            Log.e("CameraView", "no picture: set camera.picture to an image file", e);
        }
    }

    // The picture file has no flash and needs no focus.
    public void setFlash(int flash) {
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setAutoFocus(boolean autoFocus) {
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
