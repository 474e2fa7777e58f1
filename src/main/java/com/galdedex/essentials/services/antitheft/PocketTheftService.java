/*
 * Runs a pocket-theft alarm as a foreground service. Three sensor listeners share flags: the phone
 * counts as pocketed when the proximity sensor reads near while both gravity and acceleration
 * along the device's Y axis exceed 8.5 in magnitude. A later far reading then opens the lock
 * screen activity, forces media volume to maximum and loops a ring tone. A repeating handler task
 * keeps the volume at maximum while isPlaying holds, and a bound client reaches the instance
 * through LocalBinder to call isRinging or stopCounter, which silences the alarm so the next
 * pocket cycle can ring again. Removing the task schedules a broadcast about one second later.
 */
package com.galdedex.essentials.services.antitheft;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galdedex.essentials.R;
import com.galdedex.essentials.receiver.uninstallprotection.GaldeDexDeviceAdminReceiver;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.anti_theft.AntiTheftActivity;
import com.galdedex.essentials.view.anti_theft.PocketTheftLockScreen;

import java.util.Locale;

public class PocketTheftService extends Service {

    public static final String TAG = PocketTheftService.class.getSimpleName();
    public static final String FROM_WHERE = "from_where";
    private static final int STOP_SERVICE_MESSAGE = 1;
    private static final String CANCEL_INTENT = "cancel_service";
    private static final int ONGOING_NOTIFICATION_ID = 8909;
    private static final int CANCEL_REQUEST = 87;
    private final IBinder mBinder = new LocalBinder();
    DevicePolicyManager deviceManger;
    /**
     * Set by the proximity listener and read by the gravity listener when it decides that the
     * phone is pocketed.
     */
    private boolean isNear = false;
    private boolean gravityMeets = false;
    private boolean accelorMeets = false;
    /**
     * Latched true by the gravity listener once all three conditions hold together, and cleared
     * when the alarm fires, so a far reading triggers only after a pocketed state was seen.
     */
    private boolean wasInPocket = false;
    /**
     * True from the moment the alarm fires until stopCounter runs; it blocks a second alarm and
     * gates the volume loop in playSound.
     */
    private boolean isPlaying = false;
    private Sensor proximitySensor;
    private Sensor gravitySensor;
    private Sensor accelartionSensor;
    private SensorManager sensorManager;
    private SensorEventListener proximitySensorLis;
    private SensorEventListener gravitySensorLis;
    private SensorEventListener accelartionSensorLis;
    private MediaPlayer mp;
    private ComponentName compName;
    /**
     * Read in onCreate and refreshed on every onStartCommand; the alarm fires only when both this
     * cached value and a fresh preference read are true.
     */
    private boolean isPurchased;
    private AudioManager audioManager;
    private PocketLockInteractor pocketLockInteractor;
    private CountDownTimer countDownTimer;
    private int maxVolumeMusic;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent("com.galdedex.droidsec.reciever.MY_POCKET").setPackage(getPackageName());

        // Request code 2 with FLAG_UPDATE_CURRENT reuses the same pending intent on repeated
        // removals, so setting the alarm again replaces the earlier one instead of stacking
        // another.
        PendingIntent restartServicePendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 2, restartServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake the device, so the broadcast goes
        // out about 1000 ms after removal, or when the device next wakes.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);
        Log.d(TAG, "onTaskRemoved: removed");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Get an instance of the SensorManager
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null when the hardware lacks that sensor type.
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        accelartionSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        deviceManger = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        compName = new ComponentName(this, GaldeDexDeviceAdminReceiver.class);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        isPurchased = SharedPrefsUtils.getBooleanPreference(
                getApplicationContext(),
                SharedPrefsUtils.PURCHASE_STATUS, false);

        proximitySensorLis = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                    Log.d(TAG, "onSensorChanged: " + event.values[0]);
                    // Readings of exactly 0 or 1 count as near; any other value, for example 5.0
                    // on a sensor that reports centimetres, counts as far.
                    if (event.values[0] == 0 || event.values[0] == 1) {
                        Log.d(TAG, "onSensorChanged: Near");
                        isNear = true;
                    } else {
                        Log.d(TAG, "onSensorChanged: Far");
                        isNear = false;

                        // Taken out of the pocket: lock the screen and ring at full volume
                        if (wasInPocket
                                && SharedPrefsUtils.getBooleanPreference(
                                PocketTheftService.this,
                                SharedPrefsUtils.PURCHASE_STATUS, false)) {
                            // isPlaying stops a second far reading from relaunching the lock
                            // screen and creating another player while the alarm is already
                            // sounding.
                            if (!isPlaying) {
                                if (isPurchased) {

                                    Intent intent = new Intent(PocketTheftService.this, PocketTheftLockScreen.class);
                                    intent.putExtra(FROM_WHERE, false);
                                    // A service has no task of its own, so starting an activity
                                    // from it needs FLAG_ACTIVITY_NEW_TASK.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);

                                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                    int maxVolumeSystem = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                    // The ringer is switched to normal mode to leave silent and
                                    // vibrate modes; FLAG_REMOVE_SOUND_AND_VIBRATE drops the tone
                                    // or vibration a volume change could otherwise give.
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolumeSystem, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                                    playSound();
                                    isPlaying = true;
                                    // Clearing wasInPocket means the phone must be pocketed again
                                    // before another alarm can fire after stopCounter.
                                    wasInPocket = false;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        sensorManager.registerListener(proximitySensorLis, proximitySensor,
                SensorManager.SENSOR_DELAY_NORMAL);

        gravitySensorLis = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                    float y = event.values[1];
                    // Gravity is about 9.81 m/s², so a Y value beyond 8.5 either way means the
                    // long axis is within roughly 30 degrees of vertical (8.5 / 9.81 ≈ cos 30°),
                    // right way up or upside down.
                    if (y < -8.5 || y > 8.5) {
                        Log.d(TAG, "onSensorChanged: Gravity Meets");
                        gravityMeets = true;
                        // Only this listener sets wasInPocket, so the pocketed state is recognised
                        // on a gravity event that arrives after the proximity and accelerometer
                        // listeners have already set their flags; gravityMeets is always true at
                        // this point.
                        if (gravityMeets && accelorMeets && isNear) {
                            wasInPocket = true;
                        }
                    } else {
                        Log.d(TAG, "onSensorChanged: Gravity Does not meet");
                        gravityMeets = false;
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        // 200000 is a sampling period in microseconds, about five events a second.
        sensorManager.registerListener(gravitySensorLis, gravitySensor,
                200000);

        accelartionSensorLis = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    float y = event.values[1];
                    // Same threshold as the gravity check, but raw acceleration also includes
                    // motion, so moving the phone can flip this flag even while it is held
                    // upright.
                    if (y < -8.5 || y > 8.5) {
                        Log.d(TAG, "onSensorChanged: Acceloremeter meets");
                        accelorMeets = true;
                    } else {
                        Log.d(TAG, "onSensorChanged: Acceloremeter Does not meet");
                        accelorMeets = false;
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        sensorManager.registerListener(accelartionSensorLis,
                accelartionSensor, 200000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String languageCode;

        Resources res = getResources();
        // The saved language code, or en when none is stored, is applied to the base context's
        // resources so that the getString calls for the notification below use it.
        if (SharedPrefsUtils.getStringPreference(this, "language") != null) {
            languageCode = SharedPrefsUtils.getStringPreference(this, "language");
        } else {
            languageCode = "en";
        }
        Locale locale = new Locale(languageCode);
        Log.d(TAG, "onCreate: language: " + locale);
        Configuration conf = res.getConfiguration();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }

        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

        // Re-reading the flag here lets a purchase made after onCreate take effect the next time
        // the service is started.
        isPurchased = SharedPrefsUtils.getBooleanPreference(
                getApplicationContext(),
                SharedPrefsUtils.PURCHASE_STATUS, false);
        Intent notificationIntent = new Intent(this, AntiTheftActivity.class);
        notificationIntent.putExtra(FROM_WHERE, true);
        // Tapping the notification opens AntiTheftActivity with FROM_WHERE true, whereas the lock
        // screen launched by the proximity listener receives false.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        // From Android O a notification must name a channel, so the channel is created first;
        // creating a channel whose id already exists adds no duplicate.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "PocketTheft", "PocketTheft", NotificationManager.IMPORTANCE_DEFAULT);

            // Adding the notificationChannel
            notificationChannel.setDescription("PocketTheft");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle(getString(R.string.pocket_theft))
                    .setContentText(getString(R.string.pt_active))
                    .setSmallIcon(R.drawable.pocket_theft_logo_small)
                    .setContentIntent(pendingIntent)
                    .setChannelId("PocketTheft")
                    .setTicker(getString(R.string.pt_galdedex))
                    .build();
            // Every start uses the same id, so repeated onStartCommand calls replace the one
            // ongoing notification rather than adding more.
            startForeground(ONGOING_NOTIFICATION_ID, notification);
        } else {

            Notification notification = new NotificationCompat.Builder(getApplicationContext())
                    .setContentTitle(getString(R.string.pocket_theft))
                    .setContentText(getString(R.string.pt_active))
                    .setSmallIcon(R.drawable.pocket_theft_logo_small)
                    .setContentIntent(pendingIntent)
                    .setTicker(getString(R.string.pt_galdedex))
                    .build();
            startForeground(ONGOING_NOTIFICATION_ID, notification);
        }

        // If the system kills the process, the service is not recreated until something starts it
        // again.
        return START_NOT_STICKY;
    }

    /**
     * Silences the alarm for a bound client. isPlaying is cleared first, so the volume loop stops
     * forcing maximum volume and the proximity listener may ring again. Speakerphone and audio
     * mode are then restored, and if any step throws, the player is still released in the catch.
     */
    public void stopCounter() {
        try {
            isPlaying = false;
            mp.stop();
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            mp.release();
        } catch (Exception e) {
            Log.e(TAG, "stopCounter: ", e);
            try {
                mp.release();
            } catch (Exception e1) {
                Log.e(TAG, "stopCounter: ", e1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: __________________________________________");
        // Listeners are unregistered first so no sensor callback can start a new alarm while the
        // player is being torn down.
        sensorManager.unregisterListener(accelartionSensorLis);
        sensorManager.unregisterListener(proximitySensorLis);
        sensorManager.unregisterListener(gravitySensorLis);
        try {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.stop();
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    stopSelf();
                }
                // The player is released whether or not it was still playing.
                mp.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
        stopSelf();
    }

    public void setPocketLockInteractor(PocketLockInteractor pocketLockInteractor) {
        this.pocketLockInteractor = pocketLockInteractor;
    }

    /**
     * Stays true from when the alarm fires until stopCounter clears it.
     */
    public boolean isRinging() {
        return isPlaying;
    }

    /**
     * Asks ActivityManager for running services and matches them by fully qualified class name;
     * the volume loop in playSound uses it to stop rescheduling once this service has ended.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public interface PocketLockInteractor {
        void updateCounter(String temp);
    }

    /**
     * Returned from onBind, so a client in the same process can reach this instance directly and
     * call its public methods.
     */
    public class LocalBinder extends Binder {

        public PocketTheftService getService() {
            return PocketTheftService.this;
        }
    }

    /**
     * Starts the tone and a volume loop: after 100 ms, and then every 200 ms while the service is
     * still listed as running, the media volume is pushed back to maximum whenever isPlaying is
     * true. The Handler is tied to the looper of the calling thread.
     */
    private void playSound() {
        Log.d(TAG, "playSound: ");
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                if (isMyServiceRunning(PocketTheftService.class, PocketTheftService.this)) {
                    if (isPlaying) {
                        increaseMediaVolume();
                    }
                    handler.postDelayed(this, 200);
                }
            }
        };

        handler.postDelayed(runnable, 100);

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // With headphones connected, communication mode plus speakerphone sends the tone to the
        // built-in speaker instead of the headset.
        if (isHeadphonesPlugged()) {
            try {
                Log.d(TAG, "playSound: headphones in");
                am.setMode(AudioManager.MODE_IN_COMMUNICATION);
                mp = MediaPlayer.create(this, R.raw.ring_tone);
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.start();
                am.setSpeakerphoneOn(true);
                mp.setLooping(true);
            } catch (Exception e) {
                Log.e(TAG, "playSound: ", e);
            }
        } else {
            if (!am.isSpeakerphoneOn()) {
                am.setSpeakerphoneOn(true);
            }
            // MediaPlayer.create returns a player that is already prepared, so start can follow
            // directly; looping keeps the tone going until stopCounter or onDestroy.
            mp = MediaPlayer.create(this, R.raw.ring_tone);

            mp.setLooping(true);
            if (!mp.isPlaying()) {
                mp.start();
            }
        }
    }

    /**
     * Runs on each 200 ms tick of the loop in playSound and changes settings only when the volume
     * is below maximum; for example, if the user lowers it from 15 to 14, the next tick sets it
     * back to 15.
     */
    private void increaseMediaVolume() {
        Log.d(TAG, "increaseMediaVolume: ");
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume;
        int maxVolumeSystem;
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolumeSystem = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume != maxVolumeSystem) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolumeSystem, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            Log.d(TAG, "increaseMediaVolume:== ");
        }

    }

    /**
     * Before M only the wired-headset and A2DP checks are used; from M each output device is
     * scanned for wired headphones, a wired headset, A2DP or SCO.
     */
    private boolean isHeadphonesPlugged() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn()) {
                return true;
            } else {
                return false;
            }
        } else {
            // Above M It will detect TYPE_BLUETOOTH_A2DP connected devices
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (int i = 0; i < audioDevices.length; i++) {
                AudioDeviceInfo deviceInfo = audioDevices[i];
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                        deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                        deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                        deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
        }
        return false;
    }
}
