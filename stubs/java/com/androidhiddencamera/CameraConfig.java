// Stand-in for the hidden-camera library's CameraConfig (settings for taking a photo without a
// preview). That library is not served by any package registry, and a camera is a device that is
// not present here, so a plain stand-in is used.
package com.androidhiddencamera;

import android.content.Context;

import java.io.File;

/** Camera settings, made with getBuilder(context)...build(). */
public class CameraConfig {

    private Context context;
    private int facing;
    private int resolution;
    private int imageFormat;
    private int imageRotation;

    public Builder getBuilder(Context context) {
        this.context = context;
        return new Builder();
    }

    /** A new file for the next photo in the app's files folder, named by the time taken. */
    File newImageFile() {
        return new File(context.getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpeg");
    }

    int getImageRotation() {
        return imageRotation;
    }

    @Override
    public String toString() {
        return "facing " + facing + ", resolution " + resolution + ", format " + imageFormat
                + ", rotation " + imageRotation;
    }

    /** Fills in the settings of its CameraConfig. */
    public class Builder {

        public Builder setCameraFacing(int cameraFacing) {
            facing = cameraFacing;
            return this;
        }

        public Builder setCameraResolution(int cameraResolution) {
            resolution = cameraResolution;
            return this;
        }

        public Builder setImageFormat(int format) {
            imageFormat = format;
            return this;
        }

        public Builder setImageRotation(int rotation) {
            imageRotation = rotation;
            return this;
        }

        public CameraConfig build() {
            return CameraConfig.this;
        }
    }
}
