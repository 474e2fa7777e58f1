// Stand-in for the hidden-camera library's HiddenCameraActivity (an activity that takes photos
// without showing a preview). That library is not served by any package registry, and a camera is
// a device that is not present here, so a plain stand-in is used: its "camera" writes a small
// solid grey JPEG.
package com.androidhiddencamera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Call startCamera, then takePicture; the photo file arrives in onImageCapture, problems arrive in
 * onCameraError with a CameraError code. Both callbacks run on the main thread after takePicture
 * or startCamera has returned.
 */
public abstract class HiddenCameraActivity extends AppCompatActivity {

    private static final String TAG = "HiddenCamera";
    private static final int WIDTH = 64;
    private static final int HEIGHT = 48;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraConfig cameraConfig;

    /** Opens the camera with the given settings; needs the CAMERA permission. */
    protected void startCamera(CameraConfig config) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cameraConfig = null;
            handler.post(() -> onCameraError(CameraError.ERROR_CAMERA_PERMISSION_NOT_AVAILABLE));
            return;
        }
        cameraConfig = config;
        Log.d(TAG, "camera started: " + config);
    }

    /** Takes a photo with the started camera and writes it as a JPEG file. */
    protected void takePicture() {
        final CameraConfig config = cameraConfig;
        handler.post(() -> {
            if (config == null) {
                onCameraError(CameraError.ERROR_CAMERA_OPEN_FAILED);
                return;
            }
            int rotation = config.getImageRotation();
            boolean upright = rotation == 90 || rotation == 270;
            Bitmap photo = Bitmap.createBitmap(upright ? HEIGHT : WIDTH, upright ? WIDTH : HEIGHT, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.DKGRAY);
            File file = config.newImageFile();
            try (OutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (IOException e) {
                Log.e(TAG, "could not write " + file, e);
                onCameraError(CameraError.ERROR_IMAGE_WRITE_FAILED);
                return;
            } finally {
                photo.recycle();
            }
            onImageCapture(file);
        });
    }

    /** Receives the file of a photo taken by takePicture. */
    public abstract void onImageCapture(File imageFile);

    /** Receives a CameraError code. */
    public abstract void onCameraError(int errorCode);
}
