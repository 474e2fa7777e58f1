/*
 * Rings the device until told to stop. A start intent with no action sets the ringer mode to
 * normal and the media stream to its maximum. It then starts WarningSoungService if it is not
 * running, posts a foreground notification, opens RingerActivity and keeps checking that the
 * volume stays at maximum. Stop requests come as start intents with a close-ring action (the
 * notification sends one) or as the RINGER_STOP_FILTER broadcast. Each one stops the warning
 * sound, clears the ringing flag in MyApplication and stops this service. That flag is shared
 * state: onTaskRemoved reads it to decide between starting a new ring and raising the volume
 * again.
 */
package com.galdedex.essentials.view.cloud;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galdedex.essentials.MyApplication;
import com.galdedex.essentials.R;
import com.galdedex.essentials.services.antitheft.PocketTheftService;
import com.galdedex.essentials.services.antitheft.WarningSoungService;
import com.galdedex.essentials.services.firebaseServices.GaldeDexFirbaseMessagingService;

public class RingerService extends Service {
    public static final String TAG = "RingerService";
    /**
     * Created from the ring_tone raw resource on each ring start, after any earlier player has
     * been released, and released in onDestroy.
     */
    private MediaPlayer audioPlayer;
    private PowerManager.WakeLock mWakeLock;
    private PowerManager pm;

    /**
     * Receiver for the ringer stop broadcast. It stops the warning sound, clears the ringing flag
     * and stops this service.
     */
    private BroadcastReceiver mActivityStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive ringer: ");
            // stopService is called once if the warning sound service reports itself as running.
            if (PocketTheftService.isMyServiceRunning(WarningSoungService.class, context)) {
                context.stopService(new Intent(context, WarningSoungService.class));
            }
            // The cast assumes the manifest's application class is MyApplication. Clearing the
            // flag here lets the next onTaskRemoved start a fresh ring.
            MyApplication myApplication = (MyApplication) getApplication();
            myApplication.setRinging(false);
            // Passing true also removes the ongoing notification posted by showNotification.
            stopForeground(true);
            stopSelf();
        }
    };
    /**
     * Both branches of showNotification use this one id, so a later ring replaces the same
     * foreground notification instead of adding another.
     */
    private int ONGOING_NOTIFICATION_ID = 989;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        // Only the stop broadcast is registered. From Android O on, where the overload with flags
        // exists, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mActivityStopReceiver,
                    new IntentFilter(GaldeDexFirbaseMessagingService.RINGER_STOP_FILTER),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mActivityStopReceiver,
                    new IntentFilter(GaldeDexFirbaseMessagingService.RINGER_STOP_FILTER));
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        //start the service again
        Intent intent = new Intent(this, RingerService.class);
        // Runs when the app's task is swiped away. With no ring active, it starts this service
        // with no action, which begins a ring, and sets the flag. With a ring active, it only
        // forces normal ringer mode and maximum media volume again.
        MyApplication myApplication = (MyApplication) getApplication();
        if (!myApplication.isRinging()) {
            Log.d(TAG, "ringPhone: reached");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d(TAG, "ringPhone: ");
                // On O and later this start requires the service to call startForeground soon
                // after, which showNotification does in the ring path of onStartCommand.
                startForegroundService(intent);
                myApplication.setRinging(true);

            } else {
                startService(intent);
                myApplication.setRinging(true);
            }
        } else {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            // FLAG_REMOVE_SOUND_AND_VIBRATE keeps the volume change from playing a feedback tone
            // or vibration.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        mWakeLock.acquire();
        mWakeLock.release();
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws, so these two calls must stay one-to-one.
        unregisterReceiver(mActivityStopReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d(TAG, "onStartCommand: ");
        // Any action means a stop request, and only an intent with no action starts a ring. An
        // action matching neither check below does nothing.
        if (intent.getAction() != null) {
            // Uses contains rather than equals, so any action string that includes ProtectionPlus
            // stops the ring.
            if (intent.getAction().contains("ProtectionPlus")) {
                Log.d(TAG, "onStartCommand: stopping");

                if (PocketTheftService.isMyServiceRunning(WarningSoungService.class, this)) {
                    stopService(new Intent(this, WarningSoungService.class));
                }

                // stopSelf does not return early; the lines after it still run in this call, and
                // onDestroy comes later.
                stopSelf();

                MyApplication myApplication = (MyApplication) getApplication();
                myApplication.setRinging(false);
                stopForeground(true);
                // setPackage keeps the broadcast inside this app, which matches the
                // RECEIVER_NOT_EXPORTED registration. This service's own receiver also gets it and
                // repeats the same stop steps.
                sendBroadcast(new Intent(GaldeDexFirbaseMessagingService.RINGER_STOP_FILTER).setPackage(getPackageName()));
            }
            // The action carried by the notification's PendingIntent built in showNotification.
            if (intent.getAction().equals("com.galdedex.droidsec.cloud.closering")) {

                if (PocketTheftService.isMyServiceRunning(WarningSoungService.class, this)) {
                    stopService(new Intent(this, WarningSoungService.class));
                }
                Log.d(TAG, "onStartCommand: xzcxc");

                stopSelf();

                MyApplication myApplication = (MyApplication) getApplication();
                myApplication.setRinging(false);
                stopForeground(true);
                sendBroadcast(new Intent(GaldeDexFirbaseMessagingService.RINGER_STOP_FILTER).setPackage(getPackageName()));
            }
        } else {
            Log.d(TAG, "Ring device service: " + intent.getAction());

            // Normal ringer mode and maximum media volume are set up front, so the warning sound
            // can be heard even if the phone was silenced or turned down.
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

            if (audioPlayer != null) {
                audioPlayer.release();
            }
            audioPlayer = MediaPlayer.create(this, R.raw.ring_tone);
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Checking first means a repeated ring request does not start the warning sound
            // service again while it is already playing.
            if (!PocketTheftService.isMyServiceRunning(WarningSoungService.class, this)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.d(TAG, "run: service sound start WDARec");
                    startForegroundService(new Intent(this, WarningSoungService.class));
                } else {
                    startService(new Intent(this, WarningSoungService.class));
                }
            }

            audioManager.setSpeakerphoneOn(true);
            audioPlayer.setLooping(true);

            Log.d(TAG, "onStartCommand: ");
            // Must run in this ring path because the service may have been started with
            // startForegroundService, which needs startForeground soon after.
            showNotification();
            // The ringing screen, from which the ring can be stopped too.
            startActivity(new Intent(this, RingerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            // keep the volume at maximum while the warning sound is playing
            final Handler handler = new Handler();
            // The first check runs after 100 ms and then every 200 ms. The loop ends at the first
            // check that finds WarningSoungService stopped, for example after a stop intent, and
            // nothing reposts it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PocketTheftService.isMyServiceRunning(WarningSoungService.class, RingerService.this)) {
                        increaseMediaVolume();
                        handler.postDelayed(this, 200);
                    }
                }
            }, 100);
        }

        return Service.START_NOT_STICKY;
    }

    /**
     * Compares the current media volume with its maximum and resets it only if they differ. For
     * example, if the user lowers the volume to 5 of 15, the next check sets it back to 15. At
     * maximum it changes nothing, so the frequent polling issues no redundant calls.
     */
    private void increaseMediaVolume() {
        Log.d(TAG, "increaseMediaVolume: ");
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (curVolume != maxVolume) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            Log.d(TAG, "increaseMediaVolume:== ");
        }
    }

    /**
     * Both the tap on the notification and its Cancel action send the close-ring intent back to
     * this service. On O and later a RingDevice channel is created first and the notification is
     * tied to it by id; older versions build it with NotificationCompat and no channel.
     */
    private void showNotification() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "RingDevice";
            String description = "RingDevice";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel id and name are both the string RingDevice, and setChannelId below must
            // use the same id or the notification is not posted on O and later.
            NotificationChannel mChannel = new NotificationChannel(name.toString(), name, importance);
            mChannel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);

            Intent notificationIntent = new Intent(this, RingerService.class);
            notificationIntent.setAction("com.galdedex.droidsec.cloud.closering");

            PendingIntent pendingIntent = PendingIntent.getService(this, 0, notificationIntent, 0);

            Notification notification =
                    new Notification.Builder(getApplicationContext())
                            .setContentTitle(getString(R.string.ringer_cloud_title))
                            .setContentText(getString(R.string.content_ring_device))
                            .setSmallIcon(R.mipmap.icon_launcher_ic)
                            .setTicker(getString(R.string.pt_galdedex))
                            .setContentIntent(pendingIntent)
                            .setChannelId("RingDevice")
                            .addAction(R.mipmap.app_icon, getString(R.string.cancel), pendingIntent).build();

            startForeground(ONGOING_NOTIFICATION_ID, notification);

        } else {
            Intent notificationIntent = new Intent(this, RingerService.class);
            notificationIntent.setAction("com.galdedex.droidsec.cloud.closering");

            PendingIntent pendingIntent = PendingIntent.getService(this, 0, notificationIntent, 0);

            Notification notification =
                    new NotificationCompat.Builder(getApplicationContext())
                            .setContentTitle(getString(R.string.ringer_cloud_title))
                            .setContentText(getString(R.string.content_ring_device))
                            .setSmallIcon(R.mipmap.icon_launcher_ic)
                            .setTicker(getString(R.string.pt_galdedex))
                            .setContentIntent(pendingIntent)
                            .addAction(R.mipmap.app_icon, getString(R.string.cancel), pendingIntent).build();

            startForeground(ONGOING_NOTIFICATION_ID, notification);
        }

    }

}
