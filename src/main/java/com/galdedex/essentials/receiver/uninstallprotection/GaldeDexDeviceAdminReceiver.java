/*
 * Handles the app's device-admin events. Enabling records that admin was granted and applies the
 * saved language. A failed screen unlock runs an anti-theft response: it counts the attempt,
 * starts location and warning-sound services, opens a front-camera activity and may send an SMS. A
 * successful unlock stands that response down and restarts background pieces. Disabling admin
 * raises an uninstall-protection lock screen. Methods share state through SharedPrefsUtils
 * preferences, such as the wrong_password_attempts counter that callPasswordTracer raises and
 * onPasswordSucceeded reads.
 */
package com.galdedex.essentials.receiver.uninstallprotection;

import android.app.ActivityManager;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.UserHandle;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.galdedex.essentials.R;
import com.galdedex.essentials.receiver.notificationmanager.BatteryLowReceiver;
import com.galdedex.essentials.receiver.notificationmanager.NotificationDeleteReceiver;
import com.galdedex.essentials.services.antitheft.LocationOnLockService;
import com.galdedex.essentials.services.antitheft.WarningSoungService;
import com.galdedex.essentials.services.applocker.AppLockService;
import com.galdedex.essentials.services.scan.ScanningService;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentials.view.anti_theft.ActivitymalliciousPopup;
import com.galdedex.essentials.view.anti_theft.AntiTheftCameraActivity;
import com.galdedex.essentials.view.settings.uninstallprotection.LockScreenView;
import com.galdedex.essentials.view.settings.uninstallprotection.UninstallProtectionActivity;
import com.galdedex.essentials.view.settings.uninstallprotection.UninstallProtectionLockScreen;

import java.util.Locale;

/**
 * Also implements LockScreenView, whose showUninstallProtectionLock is the last step of onDisabled
 * when the uninstall was not marked as direct.
 */
public class GaldeDexDeviceAdminReceiver extends DeviceAdminReceiver implements LockScreenView {

    private static final String TAG = "DARec";
    private LocationManager mLocationManager;
    private MediaPlayer mp;
    private Locale locale;
    /**
     * Assigned only in onEnabled, so it holds a value only on the instance that handled that
     * event.
     */
    private Context context;
    /**
     * Static so the registration survives past any one receiver instance; null means nothing has
     * been registered in this process yet.
     */
    private static NotificationDeleteReceiver sNotificationDeleteReceiver;
    private static BatteryLowReceiver sBatteryLowReceiver;

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        // The two flags are written as a pair so that admin_permitted is true and ADMIN_REMOVED is
        // false; onDisabled writes the opposite pair.
        SharedPrefsUtils.setBooleanPreference(context, "admin_permitted", true);
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.ADMIN_REMOVED, false);
        Log.d(TAG, "onEnabled: ");
        this.context=context;

        Resources res = context.getResources();
        // Falls back to English when no language preference is stored; a stored "fr", for example,
        // yields new Locale("fr").
        String l = "en";
        if(SharedPrefsUtils.getStringPreference(context,"language")!=null){
            l = SharedPrefsUtils.getStringPreference(context,"language");
        }
        // Change locale settings in the app.
        locale = new Locale(l);
        Log.d(TAG, "onCreate: language: " + locale);
        Configuration conf = res.getConfiguration();
        // setLocale is available from API 17; older releases need a direct write to the public
        // locale field.
        if(Build.VERSION.SDK_INT>=17) {
            conf.setLocale(locale);
        }
        else {
            conf.locale = locale;
        }
        // Must run before the toast below so that getString resolves the message in the chosen
        // language.
        context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
        Toast.makeText(context, context.getString(R.string.can_disbale_admin_from_settings), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        super.onPasswordChanged(context, intent);
        Log.d(TAG, "onPasswordChanged");
    }

    @Override
    public void onPasswordFailed(Context context, Intent intent, UserHandle user) {
        super.onPasswordFailed(context, intent, user);
        // The guards here (> 26) and in the two-argument overload (<= 26) never both hold, so one
        // failed unlock calls the tracer from at most one overload, even when both overloads are
        // invoked.
        if(Build.VERSION.SDK_INT > 26) {
            // The anti-theft response runs only when PURCHASE_STATUS is true; otherwise the
            // failure is ignored beyond the superclass call.
            if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false)) {
                callPasswordTracer(context);

                Log.d(TAG, "onPasswordFailed:new ");
            }
        }
    }

    @Override
    public void onPasswordFailed(Context context, Intent intent) {
        super.onPasswordFailed(context, intent);
        Log.d(TAG, "onPasswordFailed");
        super.onPasswordFailed(context, intent);
        Log.d(TAG, "onPasswordFailed purch "+ SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false));

        if(Build.VERSION.SDK_INT <= 26) {
            if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false))
                callPasswordTracer(context);
        }
    }

    private void sendSMSAlert(Context context) {
        //Sent SMS
        Log.d(TAG, "sendSMSAlert: ");
        // Nothing is sent unless unlock_sms_alert_status is true; the stored user_mobile_number is
        // preferred, and USER_PHONE is the fallback when it is null.
        if(SharedPrefsUtils.getBooleanPreference(context, "unlock_sms_alert_status",false) ) {
            if(SharedPrefsUtils.getStringPreference(context,"user_mobile_number")!=null) {
                SmsManager.getDefault().sendTextMessage(SharedPrefsUtils.getStringPreference(context,"user_mobile_number"), null, "" +
                        context.getString(R.string.someone_tried_to_unlock_phone_sms), null, null);
            }
            else {
                SmsManager.getDefault().sendTextMessage(SharedPrefsUtils.getStringPreference(context,SharedPrefsUtils.USER_PHONE), null, "" +
                        context.getString(R.string.someone_tried_to_unlock_phone_sms), null, null);
            }
        }
    }
  //   GaldeDex Anti-theft

    void callPasswordTracer(final Context context) {

        Log.d(TAG, "callPasswordTracer: initial");
        // The whole response depends on ANTI_THEFT_STATUS; when it is off, the only effect is a
        // log line.
        if(SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.ANTI_THEFT_STATUS, false)) {
            SharedPrefsUtils.setBooleanPreference(context,"capture_from_server",false);

            // Every call raises the total counter, e.g. a stored 2 becomes 3. The offline counter
            // rises only while INTERNET_STATUS is false, so after three failures with one of them
            // offline the counters read 3 and 1.
            int wCount = SharedPrefsUtils.getIntegerPreference(context, "wrong_password_attempts", 0);
            wCount++;
            SharedPrefsUtils.setIntegerPreference(context, "wrong_password_attempts", wCount);
            int offlineWCount = SharedPrefsUtils.getIntegerPreference(context, "wrong_password_attempts_offline", 0);
            if(!SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.INTERNET_STATUS, false)) {
                offlineWCount++;
                SharedPrefsUtils.setIntegerPreference(context, "wrong_password_attempts_offline", offlineWCount);
                Log.d(TAG, "offline wrong count is "+offlineWCount);
            }
            // Location tracking is started before the camera and alarm steps, whichever branch
            // runs below.
            getLocation(context);
            Log.d(TAG, "callPasswordTracer: 11");

            // Stays true until onPasswordSucceeded clears it.
            SharedPrefsUtils.setBooleanPreference(context, "malicious_activity_found",true);
            Log.d(TAG, "callPasswordTracer: 1");
            // Both branches do the same work: camera, volume, then sound service. When
            // ScanningService is not running, the work is handed to AsyncTask's executor off the
            // calling thread; otherwise it runs inline.
            if(!isMyServiceRunning(ScanningService.class, context)) {
                try {
                    Log.d(TAG, "callPasswordTracer: 3");
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "run: 1");
                            Intent cameraIntent1 = new Intent(context, AntiTheftCameraActivity.class);
                            // NEW_TASK is required because a receiver's context is not an
                            // activity.
                            cameraIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // FRONT_CAMERA_PIC defaults to true, so the camera activity opens
                            // unless the user switched it off.
                            if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.FRONT_CAMERA_PIC, true))
                                context.startActivity(cameraIntent1);
                            Log.d(TAG, "run: 11");
                            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            // Holds the music stream's maximum. Ringer mode is forced to normal
                            // and the music stream is set to that maximum before the warning sound
                            // starts; the flag suppresses the feedback tone of the change itself.
                            final int MIN_VOLUME = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, MIN_VOLUME, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                            // Checked first so a repeated failure does not start the warning sound
                            // again while it is already playing; Android O and later need
                            // startForegroundService for this start.
                            if (!isMyServiceRunning(WarningSoungService.class, context)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Log.d(TAG, "run: service sound start WDARec");
                                    context.startForegroundService(new Intent(context, WarningSoungService.class));
                                } else {
                                    context.startService(new Intent(context, WarningSoungService.class));
                                }
                            }

                            Log.d(TAG, "run: 12");
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "callPasswordTracer: ", e);
                }
            } else {
                Log.d(TAG, "callPasswordTracer: else");

                Log.d(TAG, "run: 11");
                Intent cameraIntent1 = new Intent(context, AntiTheftCameraActivity.class);
                cameraIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.FRONT_CAMERA_PIC, true))
                    context.startActivity(cameraIntent1);
                Log.d(TAG, "run: 12");
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                final int MIN_VOLUME = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, MIN_VOLUME, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                if (!isMyServiceRunning(WarningSoungService.class, context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Log.d(TAG, "callPasswordTracer: start sound service");
                        context.startForegroundService(new Intent(context, WarningSoungService.class));
                    } else {
                        context.startService(new Intent(context, WarningSoungService.class));
                    }
                }
            }
            // Runs after either branch, so the SMS step follows the camera and alarm steps.
            sendSMSAlert(context);
        } else {
            Log.d(TAG, "callPasswordTracer: else big");
        }

    }

    private void getLocation(Context context) {
        Log.d(TAG, "getLocation: ");
        // From Android O a service started outside the foreground must be started with
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, LocationOnLockService.class));
           Log.d(TAG, "getLocation2: ");
        } else {
            context.startService(new Intent(context,LocationOnLockService.class));
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares fully qualified class names against every entry the system reports; on newer
        // Android releases the list covers only the caller's own services, which includes the app
        // services checked here.
        for(ActivityManager.RunningServiceInfo service: manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }




    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {
        super.onPasswordSucceeded(context, intent);
        Log.d(TAG, "onPasswordSucceeded");

        SharedPrefsUtils.getBooleanPreference(context, "malicious_activity_found", false);
        // Clears the flag that callPasswordTracer set.
        SharedPrefsUtils.setBooleanPreference(context, "malicious_activity_found",false);
        if(SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.ANTI_THEFT_STATUS, false)) {


            // The popup appears only if at least one wrong attempt was recorded; the counter is
            // not reset in this method.
            if (SharedPrefsUtils.getIntegerPreference(context,"wrong_password_attempts",0)>0){
                Log.d(TAG, "onPasswordSucceeded: 231");
            Intent UI=new Intent(context, ActivitymalliciousPopup.class);
            UI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UI.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Combined with NEW_TASK, CLEAR_TASK empties any existing task for the popup before it
            // starts, so it opens on a fresh stack.
            UI.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(UI);}
            // Wrapped so a failure to stop the sound is logged and the rest of the unlock handling
            // still runs.
            try {
                SharedPrefsUtils.setBooleanPreference(context, "malicious_activity_found", false);
                context.stopService(new Intent(context, WarningSoungService.class));
            } catch (Exception e) {
                Log.e(TAG, "onPasswordSucceeded: ", e);
            }
        }

        // A stop request is sent once if the service still shows as running, so the alarm does
        // not outlive the unlock. It stops even when anti-theft was turned off while it played.
        if(isMyServiceRunning(WarningSoungService.class, context)) {
            Log.d("WDA", "unlocking phone");
            context.stopService(new Intent(context, WarningSoungService.class));
        }
        IntentFilter filter=new IntentFilter("NOTIFICATION_DELETED");
        // Registering on the application context keeps the receiver alive after this broadcast
        // ends. Only one instance is registered per process.
        if (sNotificationDeleteReceiver == null) {
            sNotificationDeleteReceiver = new NotificationDeleteReceiver();
            context.getApplicationContext().registerReceiver(sNotificationDeleteReceiver,filter);
        }

        // Each successful unlock restarts the app-lock service if it is not currently running,
        // with the same version split as the other service starts.
        if(!isMyServiceRunning(AppLockService.class, context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d(TAG, "run: service sound start WDARec");
                context.startForegroundService(new Intent(context, AppLockService.class));
            } else {
                context.startService(new Intent(context, AppLockService.class));
            }
        }

        // Registers the battery-low receiver before the notification state is settled.
        checkBatteryLowAlert(context);
        // The sticky notification is shown only when the purchase flag is true and
        // ONGOINGNOTIFICATION is true (default true); its text is on or off from
        // REAL_TIME_PROTECTION_SWITCH (default true). Otherwise notification id 788 is dismissed.
        if(SharedPrefsUtils.getBooleanPreference(context,SharedPrefsUtils.PURCHASE_STATUS,false)){
        if (SharedPrefsUtils.getBooleanPreference(context,SharedPrefsUtils.ONGOINGNOTIFICATION,true)) {
            Log.d(TAG, "onCreate: not");
            if (SharedPrefsUtils.getBooleanPreference(context,SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true))
                NotificationManagerHelper.sendStickyNotification(context, context.getString(R.string.on));
            else
                NotificationManagerHelper.sendStickyNotification(context, context.getString(R.string.off));
        } else {
            NotificationManagerHelper.dismissNotification(788, context);
        }
        }else{
            NotificationManagerHelper.dismissNotification(788, context);
        }
    }

    private void checkBatteryLowAlert(Context context) {
        //GaldeDex Power Save
        if(SharedPrefsUtils.getBooleanPreference(context,SharedPrefsUtils.BATTERY_LOW_SWITCH_STATUS,false)) {
            Log.d(TAG, "checkBatteryLowAlert: ");
            // Like the notification receiver, this is registered once per process when an unlock
            // succeeds while the battery switch is on.
            if (sBatteryLowReceiver == null) {
                sBatteryLowReceiver = new BatteryLowReceiver();
                // The application context keeps the registration alive after this broadcast ends,
                // and it listens for the system's ACTION_BATTERY_LOW broadcast.
                context.getApplicationContext().registerReceiver(sBatteryLowReceiver, new IntentFilter(Intent.ACTION_BATTERY_LOW));
            } }
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        Intent intent1=new Intent(context.getApplicationContext(), UninstallProtectionActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Marks admin as removed before deciding on the lock screen, so the flags are updated on
        // both paths.
        SharedPrefsUtils.setBooleanPreference(context,SharedPrefsUtils.ADMIN_REMOVED,true);
        SharedPrefsUtils.setBooleanPreference(context,"admin_permitted",false);
        Log.d(TAG, "onDisabled: admin");
        // direct_uninstall is a one-shot marker: when true it is reset and the lock screen is
        // skipped; when false or unset the lock screen is shown.
        if(SharedPrefsUtils.getBooleanPreference(context,"direct_uninstall",false)){
            SharedPrefsUtils.setBooleanPreference(context,"direct_uninstall",false);
            Log.d(TAG, "onDisabled: direct uninstall");
        }
        else {
            showUninstallProtectionLock(context);
        }
        // The superclass is called only after the flags are written and any lock screen is
        // launched.
        super.onDisabled(context, intent);

    }

    @Override
    public void showUninstallProtectionLock(Context contxt) {
        Log.d(TAG, "showUninstallProtectionLock: admin permissions revoked");
        // Writes ADMIN_REMOVED again so that any caller of this interface method records the
        // removal, not only onDisabled.
        SharedPrefsUtils.setBooleanPreference(contxt,SharedPrefsUtils.LOCK_SHOWN_STATUS,true);
        SharedPrefsUtils.setBooleanPreference(contxt,SharedPrefsUtils.ADMIN_REMOVED,true);
        Intent intent = new Intent(contxt,UninstallProtectionLockScreen.class);
        // NEW_TASK is needed because the context passed in may not be an activity, as when called
        // from onDisabled.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        contxt.startActivity(intent);

    }
}
