/*
 * Handles system broadcasts for a logged-in user with a purchased status, re-arming the app's
 * protection features each time one arrives. onReceive registers a notification-delete receiver
 * once per process and refreshes the telephony manager and trusted-serial list held in instance
 * fields. It then calls performAction and checkUninstallProtection, refreshes the sticky
 * notification, and keeps AppLockService running. performAction reads the trusted SIM serials from
 * Realm and compares the current SIM serial against them, then decides whether to launch the SIM
 * lock screen at once or after a delay. Screen-on and user-present broadcasts also stop the
 * anti-theft alarm through stopAntiTheft.
 */
package com.galdedex.essentials.receiver.trackingandrecovery;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.galdedex.essentials.R;
import com.galdedex.essentials.entity.trackingRecovery.SIMInfoContainer;
import com.galdedex.essentials.receiver.notificationmanager.NotificationDeleteReceiver;
import com.galdedex.essentials.receiver.uninstallprotection.GaldeDexDeviceAdminReceiver;
import com.galdedex.essentials.services.antitheft.WarningSoungService;
import com.galdedex.essentials.services.applocker.AppLockService;
import com.galdedex.essentials.utils.RealmController;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentials.view.anti_theft.ActivitymalliciousPopup;
import com.galdedex.essentials.view.booster.boost_memory.BoostMemoryActivity;
import com.galdedex.essentials.view.cloud.LostNoticeView;
import com.galdedex.essentials.view.cloud.RingerService;
import com.galdedex.essentials.view.settings.uninstallprotection.UninstallProtectionLockScreen;
import com.galdedex.essentials.view.trackingrecovery.SIMCardSecurityLockView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SIMChangedReceiver extends BroadcastReceiver {

    private String TAG = "simBootUsr";
    /**
     * Set at the start of each onReceive and read later by performAction, so performAction must
     * not run before onReceive assigns it.
     */
    private TelephonyManager mTelephonyManager;
    private String SimOperator;
    private String SimSerialNumber;
    /**
     * Rebuilt as an empty list on every onReceive and filled by readSIMList; holds the serial
     * numbers of trusted SIMs for the current broadcast only.
     */
    private ArrayList<String> mSIMArrayList;
    private boolean shownSIMLock;
    /**
     * Static, so the guard lasts for the whole process, across receiver instances.
     */
    private static boolean sDeleteReceiverRegistered;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.d(TAG, "onReceive: SIMCHANEGRECEIVER");

            // Both the logged-in flag and the purchase flag must be true, otherwise the broadcast
            // is ignored entirely.
            if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.IS_LOGGED_IN, false)
                    && SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false)) {

                // The delete receiver is registered on the application context once per process.
                // IllegalStateException from registering is logged and ignored.
                final IntentFilter NotificationDeleteReceiver = new IntentFilter("NOTIFICATION_DELETED");
                if (!sDeleteReceiverRegistered) {
                    try {
                        // Registered on the application context rather than the broadcast context,
                        // so the registration is not tied to this short-lived receiver call.
                        context.getApplicationContext().registerReceiver(new NotificationDeleteReceiver(), NotificationDeleteReceiver);
                        sDeleteReceiverRegistered = true;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

                Log.d(TAG, "onReceive: SIMCHANEGRECEIVER");
                mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                mSIMArrayList = new ArrayList<>();
                if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false)) {

                    // performAction runs before the notification and service steps, so a SIM lock
                    // or lost notice is launched first on each broadcast.
                    performAction(context, intent);
                    checkUninstallProtection(context, intent);
                    NotificationManager mNotifyMgr =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Below API 23 the array stays empty and the loop finds nothing, so the sticky
                    // notification is only refreshed where active notifications can be queried.
                    StatusBarNotification[] activeNotifications = new StatusBarNotification[0];
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        activeNotifications = mNotifyMgr.getActiveNotifications();
                    }

                    for (StatusBarNotification notification : activeNotifications) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                                notification.getId() == 100) {
                            // The sticky notification is re-sent only when a notification with id
                            // 100 is currently posted, once per match.
                            sendStickyNotification(context, intent);
                        }
                    }
                }
                // Starts the app-lock service when it is absent; API 26 and above require
                // startForegroundService for a background start.
                if (!isMyServiceRunning(AppLockService.class, context)) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Log.d(TAG, "run: service sound start WDARec");
                        context.startForegroundService(new Intent(context, AppLockService.class));
                    } else {
                        context.startService(new Intent(context, AppLockService.class));
                    }
                }
                // Screen-on and user-present are the unlock-related actions, so the alarm and
                // malicious-activity popup are handled only for those.
                if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_ON) || intent.getAction().equalsIgnoreCase(Intent.ACTION_USER_PRESENT)) {
                    stopAntiTheft(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Silences the anti-theft alarm and then decides whether to show the malicious-activity popup.
     */
    private void stopAntiTheft(Context context) {
        Log.d(TAG, "SCRAntiTheft unlocking phone");

        // This stops WarningSoungService once if the system reports it as running. On API 26
        // and above, RingerService is sent the "ProtectionPlus" action instead of being stopped
        // directly.
        if (isMyServiceRunning(WarningSoungService.class, context))
        {
            Intent startwarningservice = new Intent(context, WarningSoungService.class);
            context.stopService(startwarningservice);

            if (isMyServiceRunning(RingerService.class, context))
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    Intent mIntent = new Intent(context, RingerService.class);
                    mIntent.setAction("ProtectionPlus");
                    context.startForegroundService(mIntent);
                }
                else
                {
                    Intent ringerservice = new Intent(context, RingerService.class);
                    context.stopService(ringerservice);
                }
            }
        }

            // This check runs whether or not the alarm was running, so the popup can appear on any
            // screen-on or user-present broadcast while both flags are set.
            if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.ANTI_THEFT_STATUS, false) && SharedPrefsUtils.getBooleanPreference(context, "malicious_activity_found", false)) {

                // The popup needs at least one recorded wrong password attempt. Either way, the
                // malicious flag is cleared below so the popup is not shown again on the next
                // unlock.
                if (SharedPrefsUtils.getIntegerPreference(context, "wrong_password_attempts", 0) > 0) {
                    popUpMaliciousActivityFound(context);
                }
                try {
                    SharedPrefsUtils.setBooleanPreference(context, "malicious_activity_found", false);
                } catch (Exception e) {
                    Log.e(TAG, "onPasswordSucceeded: ", e);
                }
            }
        }

    /**
     * Matches by fully qualified class name against every running service the system reports, with
     * no limit on count. It returns false as soon as the list is exhausted without a match.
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


    private void popUpMaliciousActivityFound(Context context) {
        Intent wayintent = new Intent(context, ActivitymalliciousPopup.class);
        // NEW_TASK is needed because a receiver context is not an Activity; CLEAR_TASK with
        // NEW_TASK replaces any existing task of the popup.
        wayintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(wayintent);

    }


    private void checkUninstallProtection(Context context, Intent intent) {

        // Sends another start command to AppLockService while it is already running; if it is
        // absent, onReceive starts it afterwards.
        if (isMyServiceRunning(AppLockService.class, context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, AppLockService.class));
                Log.d(TAG, "AppLock Started");
            } else {
                context.startService(new Intent(context, AppLockService.class));
            }
        }

        //need to open lock screen
        Log.d(TAG, "checkUninstallProtection: ");
        // The lock appears only when admin rights were removed and the lock has not yet been
        // shown. showUninstallProtectionLock sets the shown flag, so later broadcasts skip it.
        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.ADMIN_REMOVED, false) && !SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.LOCK_SHOWN_STATUS, false)) {
            Log.d(TAG, "checkUninstallProtection: inside");
            showUninstallProtectionLock(context);
        }


    }

    private void sendStickyNotification(Context context, Intent intent) {

        try {
            Resources resources = context.getResources();
            // Falls back to English when no language is saved; for example, a saved "fr" builds
            // Locale("fr").
            String selectedLanguage = SharedPrefsUtils.getStringPreference(context, "language") != null ?
                    SharedPrefsUtils.getStringPreference(context, "language") : "en";
            Configuration conf = resources.getConfiguration();
            Locale mLocale = new Locale(selectedLanguage);
            Log.d(BoostMemoryActivity.TAG, "onCreate: language: " + mLocale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(mLocale);
            } else {
                conf.locale = mLocale;
            }
            // Applying the locale to the resources before getString means the "on"/"off" text
            // below is produced in the saved language.
            context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());

            // The ongoing-notification flag defaults to true here, so a missing preference still
            // posts the notification.
            if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false)
                    && SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {

                String message;
                if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                    message = context.getString(R.string.on);
                    NotificationManagerHelper.sendStickyNotification(context, message);
                } else {
                    message = context.getString(R.string.off);
                    NotificationManagerHelper.sendStickyNotification(context, message);
                }
                Log.d(TAG, "onReceive: notification sent");
            } else {
                // When purchase or the ongoing-notification setting is off, the sticky
                // notification with id 788 is dismissed instead.
                NotificationManagerHelper.dismissNotification(788, context);
            }
        } catch (Exception e) {
            Log.d(TAG, "sendStickyNotification: " + e);
        }
    }

    private void performAction(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "performAction: ");
        if (action.equalsIgnoreCase(Intent.ACTION_QUERY_PACKAGE_RESTART)) {
        }
        // Only SIM state change, screen on, boot completed and user present reach the SIM
        // comparison. Any other action skips straight to the lost-notice check.
        if (action.equalsIgnoreCase("android.intent.action.SIM_STATE_CHANGED") || action.equalsIgnoreCase(Intent.ACTION_SCREEN_ON) || action.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED) || action.equalsIgnoreCase(Intent.ACTION_USER_PRESENT)) {
            Log.d(TAG, "performAction: user present");
            if (action.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                Log.d(TAG, "SimChangedReceiver --> Boot COmpleted <--SIMCard");
                // Clearing the shown flag on boot allows the SIM lock screen to be shown again
                // after a restart.
                SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false);
                // After boot, when the ongoing notification is enabled and the purchase was not
                // made with a license key, the device-admin and notification-manager switches are
                // reset to false.
                if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.ONGOINGNOTIFICATION, false) &&
                        !SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_VIA_LICENSE_KEY, false)) {
                    SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.DEVICE_ADMIN_CREDENTIALS, false);
                    SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.SWITCH_NOTIFICATION_MANAGER, false);
                }
            }

            Log.d(TAG, " SimChangedReceiver Action of the intent= " + action);
            try {
                // An IOException while reading the trusted list is only logged; the list then
                // holds whatever was added before the failure.
                readSIMList(context);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "performAction: error" + e.getMessage());
            }


            try {
                SimOperator = mTelephonyManager.getSimOperatorName();
                // Without READ_PHONE_STATE the whole method returns here, skipping both the SIM
                // comparison and the lost-notice check at the end.
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                SimSerialNumber = mTelephonyManager.getSimSerialNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null serial, whether absent, unreadable or never assigned because of an exception,
            // is treated as "no SIM" with the placeholder serial the screens also save. That
            // placeholder is then compared against the trusted list like any real serial.
            if (SimSerialNumber == null) {
                SimSerialNumber = context.getString(R.string.serial_no);
                SimOperator = "No SIM";
                Log.d(TAG, " SIMCard for no sim if" + SimSerialNumber);

            } else {
                Log.d(TAG, "SIMCard for  sim else" + SimSerialNumber);
            }

            // Local copies of the fields shadow them for the lookups and logs below.
            final String SimSerialNumber = this.SimSerialNumber;
            final String SimOperator = this.SimOperator;

            try {
                // A serial found in the trusted list needs no action. An empty trusted list means
                // every serial, including the no-SIM placeholder, counts as untrusted.
                if (mSIMArrayList.contains(SimSerialNumber)) {
                    Log.d(TAG, " SimChangedReceiver SIMCard already---" + SimSerialNumber);
                } else {
                    boolean isSimChanged = SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_CHANGED_STATUS, false);

                    Log.d(TAG, " SimChangedReceiver SIMCard ---  " + isSimChanged + "  getSIMLockStatus  " + SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, false) + "simshown?--" + SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false));

                    // Written false here, so the later reads of this key with a default of true
                    // see false and their negated checks pass.
                    SharedPrefsUtils.setBooleanPreference(context, "simlockisunlocked", false);

                    // Example: user-present with SIM security on and the lock not yet shown takes
                    // this branch and shows the lock immediately. Screen-on, boot or SIM-change
                    // with the same flags fall through to the delayed branch.
                    if (action.equalsIgnoreCase(Intent.ACTION_USER_PRESENT) && SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, false) && !SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false) && !SharedPrefsUtils.getBooleanPreference(context, "simlockisunlocked", true)) {
                        Log.d(TAG, " SimChangedReceiver SIMCard SIM USERPRESEnt " + SimOperator + "-------------------------------");
                        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.SIM_CHANGED_STATUS, true);
                        showSIMLockScreen(context);

                    } else if ( SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, false) && !SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false)) {
                        Log.d(TAG, "SimChangedReceiver SIMCard operator " + SimOperator + "inside SIMLOCK" + SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false));
                        // The Handler uses the looper of the thread running onReceive. The
                        // Runnable re-reads the preferences after 3000 ms, so a lock shown in the
                        // meantime stops a second launch on the SIM-change path.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The SIM-change path also records the changed status. Other
                                // actions show the lock only if it has not been marked unlocked
                                // during the delay.
                                if (action.equalsIgnoreCase("android.intent.action.SIM_STATE_CHANGED")) {
                                    Log.d(TAG, "run: if sim changed");
                                    SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.SIM_CHANGED_STATUS, true);
                                    if (!SharedPrefsUtils.getBooleanPreference(context,SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN,false)) {
                                        showSIMLockScreen(context);
                                        Log.d(TAG, "run: if sim show");
                                    }
                                } else {
                                    Log.d(TAG, "run: else");
                                    if (!SharedPrefsUtils.getBooleanPreference(context, "simlockisunlocked", true)) {
                                        showSIMLockScreen(context);
                                    }
                                }
                            }
                        }, 3000);

                    } else if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, false) && SharedPrefsUtils.getBooleanPreference(context,SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN,false) && !SharedPrefsUtils.getBooleanPreference(context, "simlockisunlocked", true)) {
                        Log.d(TAG, "performAction: 00");
                        showSIMLockScreen(context);
                    } else {
                        Log.d(TAG, "performAction: nothing found");
                    }
                    Log.d(TAG, "SIM operator " + SimOperator + "  SIMCard ------ else" + SimSerialNumber);
                }
            } catch (Exception e) {
                Log.d(TAG, "onReceive: exception " + e);
            }
        }

        // A lost notice that was visible before is relaunched on every broadcast that reaches this
        // point, including a boot.
        if (SharedPrefsUtils.getBooleanPreference(context, "lostnoticevisibilty", false)) {
            Log.d(TAG, "performAction: restart lost notice");
            showLostNoticeLock(context);
        }
    }

    /**
     * Static so it can be called without a receiver instance; it needs the app's device-admin
     * component to be active for lockNow to take effect.
     */
    public static void lockPhoneLockScreen(Context context) {

        ComponentName mDeviceAdmin = new ComponentName(context, GaldeDexDeviceAdminReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);


        // lockNow is called only on API 23 and above, where isDeviceSecure exists, and only when
        // the device has a secure keyguard and the device admin is active.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (isDeviceLocked(context) && dpm.isAdminActive(mDeviceAdmin)) dpm.lockNow();

        }

    }

    /**
     * Reports whether the keyguard is secured by a PIN, pattern or password, not whether the
     * screen is currently locked; it needs API 23, which the caller checks.
     */
    private static boolean isDeviceLocked(Context context) {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        return myKM.isDeviceSecure();
    }

    private void showLostNoticeLock(Context context) {

        // The device is locked first, so the notice activity opens over a locked phone when a
        // secure keyguard and admin are present.
        lockPhoneLockScreen(context);
        String message = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.LOST_NOTICE);
        Log.d(TAG, "reboot: lost notice");

        Intent hrs = new Intent(context, LostNoticeView.class);
        // The saved lost-notice text is passed as the "message" extra; it may be null if no notice
        // was stored.
        hrs.putExtra("message", message);
        hrs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(hrs);
        // Re-setting the visibility flag keeps the notice relaunching on later broadcasts until
        // something else clears it.
        SharedPrefsUtils.setBooleanPreference(context, "lostnoticevisibilty", true);
    }

    private void showSIMLockScreen(Context context) {

        Log.d(TAG, "in showSIMLockScreen: ");

        // The shown flag is set before the activity starts, so repeated broadcasts don't stack
        // lock screens.
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, true);
        lockPhoneLockScreen(context);

        Intent hrs = new Intent(context, SIMCardSecurityLockView.class);
        hrs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(hrs);

    }

    private void readSIMList(Context context) throws IOException {
        // When SIM storage is empty, nothing is added and the list stays empty, so no serial can
        // match.
        if (!RealmController.with(context).isSIMSTorageEmpty()) {
            List<SIMInfoContainer> simInfoContainers = RealmController.with(context).getTrustedSIMList();
            for (SIMInfoContainer simInfoContainer : simInfoContainers) {
                Log.d(TAG, "readSIMList: getSIMSerialNo " + simInfoContainer.getSIMSerialNo());
                // Serials are appended in Realm order; duplicates are kept, and that has no effect
                // on the contains check in performAction.
                mSIMArrayList.add(simInfoContainer.getSIMSerialNo());
            }
        }
    }


    public void showUninstallProtectionLock(Context context) {

        Toast.makeText(context, "=-=-=-", Toast.LENGTH_SHORT).show();

        Log.d(TAG, "showUninstallProtectionLock reciever: admin permissions revoked");
        // Setting the shown flag stops checkUninstallProtection from launching this screen again
        // on later broadcasts. ADMIN_REMOVED is kept true so the removed state persists.
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.LOCK_SHOWN_STATUS, true);
        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.ADMIN_REMOVED, true);
        Intent hrs = new Intent(context, UninstallProtectionLockScreen.class);
        hrs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(hrs);

    }

}
