/*
 * Saves a message from the start intent as the lost-device notice, locks the screen through
 * DevicePolicyManager, then opens LostNoticeView with the message and records a flag that the
 * notice is visible. The lock is attempted before the activity starts, and its failure is caught
 * and printed, so the notice view opens whether or not the lock succeeds.
 */
package com.galdedex.essentials.services.cloud;

import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import com.galdedex.essentials.receiver.uninstallprotection.GaldeDexDeviceAdminReceiver;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.cloud.LostNoticeView;

public class LostNoticeService extends Service {

    public LostNoticeService() { }


    public static final String MESSAGE_ENTERED = "messageEntered";

    private DevicePolicyManager devicePolicyManager;
    private ComponentName parentalDeviceAdmin;
    private WindowManager windowManager;


    private LostNoticeView lostNoticeView;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        Log.d("FirebaseAbout", "Started");
        windowManager = (WindowManager) getBaseContext().getSystemService(WINDOW_SERVICE);
        // A missing extra gives null here, and that null is what gets stored as the notice.
        String message = intent.getStringExtra(MESSAGE_ENTERED);

        SharedPrefsUtils.setStringPreference(getApplicationContext(), SharedPrefsUtils.LOST_NOTICE, message);

        try{
            lockPhoneLockScreen();
        }catch (Exception e){
            e.printStackTrace();
        }

        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service rather
        // than from an Activity.
        Intent lostActivityIntent = new Intent(this, LostNoticeView.class);
        lostActivityIntent.putExtra("message", message);
        lostActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(lostActivityIntent);
        // This flag is set only after startActivity has been called; the key name is used exactly
        // as written.
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "lostnoticevisibilty", true);


        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * lockNow works only while the app is an active device admin. Otherwise it throws a
     * SecurityException, which onStartCommand catches.
     */
    void lockPhoneLockScreen() {
        parentalDeviceAdmin = new ComponentName(this, GaldeDexDeviceAdminReceiver.class);
        devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        // lockNow needs the app to be an active device admin, and a failure is caught in
        // onStartCommand.
        devicePolicyManager.lockNow();
    }
}
