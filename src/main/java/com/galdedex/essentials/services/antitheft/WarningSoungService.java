/*
 * Plays a looping alarm tone at maximum media volume. At creation it picks one of three triggers:
 * the malicious_activity_found preference, the movement_alert_switch preference, or the
 * application reporting isRinging; when none holds, it stops itself at once. From Android O it
 * first goes to the foreground with a low-priority notification on its own channel. While it stays
 * listed as running, a handler task forces media volume back to maximum every 200 ms. onDestroy
 * stops the player, restores audio routing and cancels notification 321, while a STOP_ACTION start
 * only removes the foreground notification.
 */
package com.galdedex.essentials.services.antitheft;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galdedex.essentials.MyApplication;
import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.notificationmanager.NotificationManagerHelper;

public class WarningSoungService extends Service {

    private static final String TAG = "warningServ";
    private MediaPlayer mp;
    private AudioManager audioManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Before O the channel id stays empty, which NotificationCompat ignores on older platforms;
     * from O the id returned by createChannel is used.
     */
    public Notification getNotification() {
        String NOTIFICATION_CHANNEL_ID = "";

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NOTIFICATION_CHANNEL_ID = createChannel();
        }
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder
                .setSmallIcon(android.R.drawable.stat_sys_speakerphone)
                .setContentTitle("GaldeDex Warning Sound Service")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        return notification;
    }

    /**
     * Creates or reuses a low-importance channel with blue lights and returns its fixed id; if the
     * notification manager is missing, the service stops itself but the id is still returned.
     */
    synchronized private String createChannel() {

        CharSequence name = "GaldeDex Warning Sound";
        String CHANNEL_ID = "GaldeDex Ring";
        final NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);

        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            stopSelf();
        }
        return CHANNEL_ID;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Id 3 is used for the foreground notification; before O the service runs without one.
            startForeground(3, getNotification());
        }

        Log.d(TAG, "onCreate: ");

        Log.d(TAG, "onCheckedChanged: moment status: " + isMyServiceRunning(MovementAlertService.class, this) + "--" + isMyServiceRunning(WarningSoungService.class, this) + "--" + "1: " + SharedPrefsUtils.getBooleanPreference(this, "movement_alert_switch", false));
        MyApplication myApplication = (MyApplication) getApplication();
        // The three triggers are checked in order and share the same steps: ringer to normal,
        // media volume to maximum, then playSound; only the first one that is true applies.
        if (SharedPrefsUtils.getBooleanPreference(this, "malicious_activity_found", false)) {
            Log.d(TAG, "onStartCommand: ");
            // Only this branch stores the AudioManager in the field; the other branches use a
            // local variable of the same name.
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolumeSystem = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolumeSystem, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            playSound();
        } else if (SharedPrefsUtils.getBooleanPreference(this, "movement_alert_switch", false)) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolumeSystem = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolumeSystem, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            playSound();
        } else if (myApplication.isRinging()) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolumeSystem = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolumeSystem, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            playSound();
        } else {
            // With no trigger set, the service ends without playing anything.
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopForeground(true) removes the notification but leaves the service running.
        if ((intent.getAction() != null) && intent.getAction().equals("STOP_ACTION")) {
            stopForeground(true);
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Unlike the pocket-theft version, the volume loop raises the volume on every tick with no
     * isPlaying check, and an anti-theft notification is sent before the tone starts.
     */
    private void playSound() {
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                if (isMyServiceRunning(WarningSoungService.class, WarningSoungService.this)) {
                    increaseMediaVolume();
                    // The loop reschedules itself until the service no longer appears among
                    // ActivityManager's running services.
                    handler.postDelayed(this, 200);
                }
            }
        };

        handler.postDelayed(runnable, 100);
        Log.d(TAG, "playSound: ");
        NotificationManagerHelper.sendAntiTheftNotification(this);

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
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
            // Speakerphone errors are logged and ignored so the tone still plays.
            try {
                if (!am.isSpeakerphoneOn()) {
                    am.setSpeakerphoneOn(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mp = MediaPlayer.create(this, R.raw.ring_tone);

            mp.setLooping(true);
            if (!mp.isPlaying()) {
                mp.start();
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // When the player is still playing, it is stopped and released and a new one is created,
        // created again in communication mode if headphones are present; then audio mode returns
        // to normal and speakerphone is switched off.
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.pause();
                mp.stop();
                mp.reset();
                mp.release();
                mp = null;
                mp = MediaPlayer.create(this.getApplicationContext(), R.raw.ring_tone);

                if (isHeadphonesPlugged()) {
                    try {
                        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        if (mp != null) mp.release();
                        mp = MediaPlayer.create(this, R.raw.ring_tone);
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        Log.d(TAG, "onDestroy: playing and stop called..");
                    } catch (Exception e) {
                        Log.e(TAG, "onDestroy: ", e);
                    }
                }
                am.setMode(AudioManager.MODE_NORMAL);
                if (am.isSpeakerphoneOn()) {
                    am.setSpeakerphoneOn(false);
                }
            }
        }
        // Whichever player remains, including one just created above, is stopped, reset and
        // released; failures are only logged, so the notification is still cancelled.
        try {
            if (mp != null) {
                mp.stop();
                mp.reset();
                mp.release();
                Log.d(TAG, "onDestroy: 1");
            }
        } catch (Exception e) {
            Log.e(TAG, "onDestroy: ", e);
        }
        // Notification 321 is cancelled on every destroy, whether or not the tone was playing.
        NotificationManagerHelper.cancelNotification(this, 321);

        if (isMyServiceRunning(WarningSoungService.class, this)) {
            Log.d(TAG, "onDestroy: stop self");
            stopSelf();
        }


    }


    /**
     * Same running-service lookup as in PocketTheftService, kept private here; it matches by fully
     * qualified class name.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports any wired or Bluetooth output: the legacy wired-headset and A2DP checks before M,
     * and a scan of output device types from M.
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

    /**
     * Called on every loop tick; settings change only when the music stream is below its maximum,
     * so at maximum a tick costs just two reads.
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
}
