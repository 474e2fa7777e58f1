package com.galdedex.essentials.view.anti_theft;

import android.os.Bundle;
import android.util.Log;

import com.androidhiddencamera.CameraConfig;
import com.androidhiddencamera.HiddenCameraActivity;
import com.galdedex.essentials.entity.antitheft.LockTracerHistoryObj;
import com.galdedex.essentials.utils.SharedPrefsUtils;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import io.realm.Realm;

/**
 * Started by the lock tracer on a failed unlock: takes one front-camera photo without a preview,
 * keeps it as a LockTracerHistoryObj (with the last known location) and closes.
 */
public class AntiTheftCameraActivity extends HiddenCameraActivity {

    private static final String TAG = "antiTheftCam";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same settings AntiTheftActivity prepares: front camera, medium size, JPEG, portrait.
        CameraConfig cameraConfig = new CameraConfig().getBuilder(this)
                .setCameraFacing(1)
                .setCameraResolution(7895)
                .setImageFormat(849)
                .setImageRotation(270)
                .build();
        startCamera(cameraConfig);
        takePicture();
    }

    @Override
    public void onImageCapture(File imageFile) {
        Log.d(TAG, "onImageCapture: " + imageFile);
        LockTracerHistoryObj historyObj = new LockTracerHistoryObj();
        historyObj.setPhotoName(imageFile.getName());
        historyObj.setPhotoTime(new Date());
        historyObj.setLocLat(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_LATITUDE));
        historyObj.setLocLong(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_LONGITUDE));
        historyObj.setTracerID(UUID.randomUUID().toString());
        historyObj.setPhotoPath(imageFile.getAbsolutePath());
        Realm realm = Realm.getInstance(this);
        realm.beginTransaction();
        realm.copyToRealm(historyObj);
        realm.commitTransaction();
        realm.close();
        finish();
    }

    @Override
    public void onCameraError(int errorCode) {
        Log.e(TAG, "onCameraError: " + errorCode);
        finish();
    }
}
