/*
 * Raises an alarm when the unplugged_charger_alert preference is on and the device is found not
 * charging. The alarm step sets malicious_activity_found in shared preferences, switches the
 * ringer to normal and sets the music stream to its maximum. Charging is judged from three
 * sources: the intent's status extra, its plug extra, and the sticky battery-changed broadcast
 * read by isBatteryCharging. Only when all three say not charging is WarningSoungService started,
 * and then only if isMyServiceRunning finds no instance. The status and plug fields are
 * overwritten on every call, so they carry nothing between broadcasts.
 */
package com.galdedex.essentials.receiver.antitheft;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.galdedex.essentials.services.antitheft.WarningSoungService;
import com.galdedex.essentials.utils.SharedPrefsUtils;

public class PowerConnectionReceiver extends BroadcastReceiver {

    private static final String TAG = "pwrconnRec";
    private int status, status1;
    private boolean isCharging, chargePlug;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, "onReceive: ");

        // checking for unplugged charger alert
        Log.d(TAG, "Unplug Status is " + SharedPrefsUtils.getBooleanPreference(context,"unplugged_charger_alert",false));
        // This branch runs on every broadcast while the alert is enabled, except a plug-in event.
        if(SharedPrefsUtils.getBooleanPreference(context,"unplugged_charger_alert",false)
                && !Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())){
            SharedPrefsUtils.setBooleanPreference(context,"malicious_activity_found",true);
            Log.d(TAG, "onReceive: warningServ ");
            // Raising the music stream makes the warning audible even if the phone was turned
            // down. The try keeps a rejected change, such as a SecurityException from
            // setRingerMode, from ending onReceive before the charging check runs.
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVol;
            maxVol = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            try {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVol,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Are we charging / charged?
        status = 0;
        status1 = 0;
        isCharging = false;
        chargePlug = false;
        // getIntExtra falls back to -1 when the extra is absent, and -1 matches no charging
        // status, so a broadcast without battery extras counts as not charging here.
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
// brief delay before evaluating the charging state
        SystemClock.sleep(100);
        // A full battery still counts as charging: status BATTERY_STATUS_FULL (5) makes isCharging
        // true on its own, so no alarm follows.
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;

// How are we charging?
        status1 = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Only USB and AC plug values count, so BATTERY_PLUGGED_WIRELESS leaves chargePlug false.
        chargePlug = status1 == BatteryManager.BATTERY_PLUGGED_USB
                || status1 == BatteryManager.BATTERY_PLUGGED_AC;

        Log.d(TAG, "\n\n!isCharging " + (!isCharging) + "\n" +
                "!chargePlug " + (!chargePlug) + "\n" +
                "!isBatteryCharging " + !isBatteryCharging(context) + "\n" +
                "!isCharging && !chargePlug && !isBatteryCharging(context) " + (!isCharging && !chargePlug && !isBatteryCharging(context)));
        // isBatteryCharging reads the live sticky state, so an intent whose extras say not
        // charging still triggers nothing if the system reports BATTERY_STATUS_CHARGING.
        if (!isCharging && !chargePlug && !isBatteryCharging(context)
                && SharedPrefsUtils.getBooleanPreference(context,"unplugged_charger_alert",false)) {
            SharedPrefsUtils.setBooleanPreference(context,"malicious_activity_found",true);
            Log.d(TAG, "onReceive: warningServ ");
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVol;
            maxVol = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            try {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVol,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isMyServiceRunning(WarningSoungService.class,context)) {
                Log.d(TAG, "onReceive: warningServ running");
                if (!isMyServiceRunning(WarningSoungService.class,context)) {
                    // On API 26 and later a background start needs startForegroundService, after
                    // which the service must call startForeground itself.
                    if (Build.VERSION.SDK_INT >= 26) {
                        android.util.Log.d(TAG, "run: service sound start WDARec");
                        context.startForegroundService(new Intent(context, WarningSoungService.class));
                    } else {
                        context.startService(new Intent(context, WarningSoungService.class));
                    }
                }
            }
        }
    }

    /**
     * Matches the fully qualified class name against the running-service list; from API 26 that
     * list holds only the calling app's own services, which covers WarningSoungService.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass , Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBatteryCharging(Context ctx) {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver registers nothing and just returns the last sticky
        // ACTION_BATTERY_CHANGED intent; unlike the check in onReceive, BATTERY_STATUS_FULL
        // returns false here.
        Intent batteryStatus = ctx.registerReceiver(null, iFilter);

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }
}
