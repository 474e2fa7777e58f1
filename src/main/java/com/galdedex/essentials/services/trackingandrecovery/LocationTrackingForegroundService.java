package com.galdedex.essentials.services.trackingandrecovery;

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
import com.galdedex.essentials.api.APIClientCallback;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.entity.healthcheck.DeviceHealthResponsePOJO;
import com.galdedex.essentials.entity.register.RegisterResponseEntity;
import com.galdedex.essentials.entity.trackingRecovery.TrackingDataToSend;
import com.galdedex.essentials.entity.trackingRecovery.TrackingDataToSendHistory;
import com.galdedex.essentials.entity.trackingRecovery.TrackingDataToSendUserInfo;
import com.galdedex.essentials.utils.HelperUtils;
import com.galdedex.essentials.utils.SharedPrefsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Live location tracking, on while the tracking switch is: takes location updates from GPS and the
 * network and sends each fix to the web API as the device's live location, together with the
 * tracked locations not yet accepted by the server (kept until a history upload succeeds). Without
 * location permission it stops right away.
 */
public class LocationTrackingForegroundService extends Service implements LocationListener {

    private static final String TAG = "locTracking";
    private static final String CHANNEL_ID = "GaldeDex Tracking";
    private static final int NOTIFICATION_ID = 323;
    /** At most one update a minute or every 20 metres, whichever the provider reports first. */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 20;
    private LocationManager mLocationManager;
    private ApiClient mApiClient;
    private final ArrayList<TrackingDataToSendHistory> mUnsentHistory = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Callers use startForegroundService from O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.tracking_recovery), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(getString(R.string.location_tracking_on))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
        startForeground(NOTIFICATION_ID, notification);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mApiClient = new ApiClient(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "onStartCommand: no location permission");
            stopSelf();
            return START_NOT_STICKY;
        }
        // A repeated start replaces the earlier requests instead of adding to them. A provider
        // that is off now delivers once it is turned on.
        mLocationManager.removeUpdates(this);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (mLocationManager.getAllProviders().contains(provider)) {
                mLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
            }
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        String lat = String.valueOf(location.getLatitude());
        String lng = String.valueOf(location.getLongitude());
        Log.d(TAG, "onLocationChanged: " + lat + "," + lng);
        String email = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_EMAIL);
        String imei = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_IMEI);
        mApiClient.updateLocation(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_NAME), email,
                SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_PHONE),
                SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_PASSWORD), lat, lng, imei,
                SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.UNI_FB_ID), HelperUtils.currentLanguage(this),
                new APIClientCallback<RegisterResponseEntity>() {
                    @Override
                    public void onSuccess(RegisterResponseEntity response) {
                        Log.d(TAG, "live location sent");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "live location not sent: " + e.getMessage());
                    }
                });

        mUnsentHistory.add(new TrackingDataToSendHistory(lat, lng,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()))));
        final ArrayList<TrackingDataToSendHistory> sending = new ArrayList<>(mUnsentHistory);
        mApiClient.sendLocationHistory(new TrackingDataToSend(new TrackingDataToSendUserInfo(email, imei), sending),
                new APIClientCallback<DeviceHealthResponsePOJO>() {
                    @Override
                    public void onSuccess(DeviceHealthResponsePOJO response) {
                        mUnsentHistory.removeAll(sending);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "history kept for the next fix: " + e.getMessage());
                    }
                });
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
