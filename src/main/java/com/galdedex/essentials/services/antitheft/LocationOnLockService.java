package com.galdedex.essentials.services.antitheft;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;

/**
 * Started by the lock tracer on a failed unlock: stores the last known location at once and then
 * one fresh fix (GPS or network) as "user_latitude"/"user_longitude", which the tracer photo
 * record takes, and stops. Without location permission it stops right away.
 */
public class LocationOnLockService extends Service implements LocationListener {

    private static final String TAG = "locOnLock";
    private static final String CHANNEL_ID = "GaldeDex Tracer";
    private static final int NOTIFICATION_ID = 322;
    private LocationManager mLocationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The tracer starts this service with startForegroundService from O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.anti_theft), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(getString(R.string.anti_theft_locating))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
        startForeground(NOTIFICATION_ID, notification);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "onStartCommand: no location permission");
            stopSelf();
            return START_NOT_STICKY;
        }
        String provider = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        Location lastKnown = mLocationManager.getLastKnownLocation(provider);
        if (lastKnown != null) {
            saveLocation(lastKnown);
        }
        mLocationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        saveLocation(location);
        stopSelf();
    }

    private void saveLocation(Location location) {
        Log.d(TAG, "saveLocation: " + location.getLatitude() + "," + location.getLongitude());
        SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.USER_LATITUDE, String.valueOf(location.getLatitude()));
        SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.USER_LONGITUDE, String.valueOf(location.getLongitude()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationManager.removeUpdates(this);
    }
}
