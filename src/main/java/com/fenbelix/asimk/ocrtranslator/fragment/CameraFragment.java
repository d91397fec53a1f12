/*
 * Camera screen that captures a photo or picks one from the gallery and hands it to the hosting
 * CameraActivity for text processing or object detection. The "text" preference decides which: 1
 * sends the image to processImage, and any other value sends it to startObjectDetection. Captured
 * photos arrive through mCallback, are shrunk, forwarded, and then followed by an interstitial or
 * fallback ad. The preview starts only from onResume, once the camera permission is held, and
 * stops in onPause. The flash mode is kept as an index into FLASH_OPTIONS, so the preview and the
 * activity's icon stay in step.
 */
package com.fenbelix.asimk.ocrtranslator.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.cameraview.CameraView;
import com.fenbelix.asimk.ocrtranslator.R;
import com.fenbelix.asimk.ocrtranslator.activity.CameraActivity;
import com.fenbelix.asimk.ocrtranslator.utility.Utility;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class CameraFragment extends Fragment {
    final String TAG = "CameraFragment";
    TextView tvObject, tvText;
    //-----------------------  START OF CAMERA -------------------------
    private static final int[] FLASH_OPTIONS = {
            CameraView.FLASH_AUTO,
            CameraView.FLASH_OFF,
            CameraView.FLASH_ON,
    };
    public CameraView mCameraView;
    /**
     * Index into FLASH_OPTIONS (0 auto, 1 off, 2 on), read from the "flash" preference in
     * onCreateView, advanced by switchFlash and reapplied after every start of the preview.
     */
    private int mCurrentFlash;
    private AdView adView;
    /**
     * Loaded once per view creation and shown after a captured photo only if loading has finished
     * by then.
     */
    private InterstitialAd interstitialAd;
    // Set once the camera permission is denied, so that a resume does not ask again.
    private boolean permissionDenied;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_camera, container, false);
        tvObject = v.findViewById(R.id.tvObject);
        tvText = v.findViewById(R.id.tvText);
        mCameraView = v.findViewById(R.id.camera);
        ImageButton ibCamera = v.findViewById(R.id.ibCamera);
        ImageButton ibSwitchCamera = v.findViewById(R.id.ibSwitchCamera);
        ImageButton ibGallary = v.findViewById(R.id.ibGallary);
        // The ad SDK is set up here, with its splash disabled, so that the fallback ad in
        // onPictureTaken can be shown.
        StartAppSDK.init(getContext(), "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        interstitialAd = new InterstitialAd(getContext(), "YOUR_FACEBOOK_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Loading starts at view creation so the ad may be ready by the first capture. The
        // listener callbacks do nothing.
        interstitialAd.loadAd();

        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvText.setTextColor(getResources().getColor(R.color.yellow));
                tvObject.setTextColor(getResources().getColor(R.color.gray));
                // Stored mode 1 means text; onPictureTaken and onImagesPicked read it later to
                // choose where the image goes.
                Utility.setPreference("text", 1);
            }
        });
        tvObject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvText.setTextColor(getResources().getColor(R.color.gray));
                tvObject.setTextColor(getResources().getColor(R.color.yellow));
                Utility.setPreference("text", 0);
            }
        });

        ibCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picture comes back asynchronously in mCallback.onPictureTaken, not here.
                mCameraView.takePicture();
            }
        });
        ibGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked file is delivered through onActivityResult.
                EasyImage.openGallery(CameraFragment.this, 0);
            }
        });

        ibSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCameraView != null) {
                    int facing = mCameraView.getFacing();
                    // Any facing other than front, including back, switches to front.
                    mCameraView.setFacing(facing == CameraView.FACING_FRONT ? CameraView.FACING_BACK : CameraView.FACING_FRONT);
                }
            }
        });

        // Restores the highlight from the stored mode; any value other than 1 shows object mode as
        // selected.
        if (Utility.getIntPreference("text") == 1) {
            tvText.setTextColor(getResources().getColor(R.color.yellow));
            tvObject.setTextColor(getResources().getColor(R.color.gray));
        } else {
            tvText.setTextColor(getResources().getColor(R.color.gray));
            tvObject.setTextColor(getResources().getColor(R.color.yellow));
        }
        // The callback is attached before the preview starts, which happens only later, in
        // onResume through getPermishion.
        mCameraView.addCallback(mCallback);
        mCameraView.setAutoFocus(true);
        mCurrentFlash = Utility.getIntPreference("flash");
        ((CameraActivity) getActivity()).setFlashIcon(mCurrentFlash);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getPermishion();
    }

    @Override
    public void onPause() {
        // Stopping before super releases the camera while the fragment is off screen; onResume
        // starts it again through the permission check.
        mCameraView.stop();
        super.onPause();
    }

    private CameraView.Callback mCallback = new CameraView.Callback() {
        @Override
        public void onCameraOpened(CameraView cameraView) {
            Log.d(TAG, "onCameraOpened");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Log.d(TAG, "onCameraClosed");
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            Log.d(TAG, "onPictureTaken " + data.length);
            // decodeByteArray yields null for bytes it cannot decode; the whole capture is then
            // dropped and no ad is shown.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                // Each side is cut to a quarter by integer division, for example 4000x3000 becomes
                // 1000x750, one sixteenth of the pixels.
                Bitmap resizedBitmap = Utility.getResizedBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4);
                if (Utility.getIntPreference("text") == 1) {
                    ((CameraActivity) getActivity()).processImage(resizedBitmap);
                } else {
                    ((CameraActivity) getActivity()).startObjectDetection(resizedBitmap);
                }
                // The interstitial is preferred; the other SDK's ad is shown when it has not
                // loaded.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    StartAppAd.showAd(getContext());
                }
            }
        }
    };

    /**
     * Cycles the flash through the three options and returns the new index so the caller can
     * update its icon; for example 2 becomes (2+1)%3 = 0, auto. It returns -1, leaving the index
     * unchanged, when there is no camera view.
     */
    public int switchFlash() {
        if (mCameraView != null) {
            mCurrentFlash = (mCurrentFlash + 1) % FLASH_OPTIONS.length;
            mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
            return mCurrentFlash;
        }
        return -1;
    }
    //-----------------------  END OF CAMERA -------------------------
    //-----------------------  START OF PERMISSION -------------------------

    void getPermishion() {
        // Runtime permissions apply only above API 22; on older versions the permission is granted
        // at install, so the preview starts at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!checkIfAlreadyhavePermission()) {
                // After a denial, permissionDenied stays true for this fragment instance, so later
                // resumes leave the preview stopped without prompting.
                if (!permissionDenied) {
                    requestForSpecificPermission();
                }
            } else {
                mCameraView.start();
                // Flash is set after start so the stored mode applies to the newly opened camera.
                mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
            }
        } else {
            mCameraView.start();
            mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
        }
    }

    private void requestForSpecificPermission() {
        // Request code 101 must match the case in onRequestPermissionsResult, which the fragment's
        // own request receives.
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // A request that is cut short, as when one is already open, comes back with no
                // results; the next resume asks again.
                if (grantResults.length == 0) {
                    break;
                }
                // Only the first result, the camera, decides whether the preview starts.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mCameraView.start();
                    mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
                } else {
                    permissionDenied = true;
                    Utility.showToast("permission are not granted to upload image");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private boolean checkIfAlreadyhavePermission() {
        // Only the camera permission is checked. Storage is requested alongside it, but the
        // preview does not need it to start.
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    //-----------------------  END OF PERMISSION  -------------------------
    //-----------------------  START OF GALLARY  -------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage turns the activity result into a list of picked files; picker errors are
        // ignored.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagesPicked(List<File> imagesFiles, EasyImage.ImageSource source, int type) {
                if (imagesFiles != null) {
                    if (imagesFiles.size() > 0) {
                        // Only the first file is used. It is decoded at full size, not shrunk like
                        // camera captures, and no ad is shown on this path.
                        Bitmap bitmap = BitmapFactory.decodeFile(imagesFiles.get(0).getPath());
                        if (bitmap != null) {
                            // Same mode rule as for captures: 1 routes to processImage, anything
                            // else to object detection.
                            if (Utility.getIntPreference("text") == 1) {
                                ((CameraActivity) getActivity()).processImage(bitmap);
                            } else {
                                ((CameraActivity) getActivity()).startObjectDetection(bitmap);
                            }
                        }
                    }
                }
            }
        });

    }
    //-----------------------  END OF GALLARY -------------------------
}
