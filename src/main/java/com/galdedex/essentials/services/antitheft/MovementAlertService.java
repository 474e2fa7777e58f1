package com.galdedex.essentials.services.antitheft;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.anitheft.AccelerometerListener;
import com.galdedex.essentials.utils.anitheft.AccelerometerManager;

/**
 * Movement alert: while "movement_alert_switch" is on, a shake of the phone starts
 * WarningSoungService, which rings until the anti-theft password stops it. Stops itself on a
 * phone without an accelerometer.
 */
public class MovementAlertService extends Service implements AccelerometerListener {

    private static final String TAG = "movementAlertServ";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (AccelerometerManager.isSupported(this)) {
            AccelerometerManager.startListening(this, this);
        } else {
            Log.d(TAG, "onCreate: no accelerometer");
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onAccelerationChanged(float x, float y, float z) {
    }

    @Override
    public void onShake(float force) {
        Log.d(TAG, "onShake: " + force);
        if (SharedPrefsUtils.getBooleanPreference(this, "movement_alert_switch", false)
                && !isMyServiceRunning(WarningSoungService.class)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, WarningSoungService.class));
            } else {
                startService(new Intent(this, WarningSoungService.class));
            }
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccelerometerManager.stopListening();
    }
}
