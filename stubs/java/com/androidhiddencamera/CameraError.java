// Stand-in for the hidden-camera library's error codes. That library is not served by any
// package registry, and a camera is a device that is not present here, so a plain stand-in is used.
package com.androidhiddencamera;

/** Codes passed to HiddenCameraActivity.onCameraError. */
public final class CameraError {

    /** The app does not hold the CAMERA permission. */
    public static final int ERROR_CAMERA_PERMISSION_NOT_AVAILABLE = 1;
    /** takePicture was called while no camera was started. */
    public static final int ERROR_CAMERA_OPEN_FAILED = 2;
    /** The photo could not be written to its file. */
    public static final int ERROR_IMAGE_WRITE_FAILED = 3;

    private CameraError() {
    }
}
