/*
 * Restarts the app's background features from stored preferences when a broadcast arrives. It may
 * reopen the lost notice screen, may start location tracking, always attempts to start the app
 * lock service, and then either posts a sticky status notification, starting file observation when
 * real-time protection is on, or dismisses it. All steps run inside one try block, so an exception
 * in any step skips every step after it.
 */
package com.galdedex.essentials.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.galdedex.essentials.R;
import com.galdedex.essentials.services.applocker.AppLockService;
import com.galdedex.essentials.services.fileobserver.FileObserverService;
import com.galdedex.essentials.services.trackingandrecovery.LocationTrackingForegroundService;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentials.view.cloud.LostNoticeView;

public class ServiceStarter extends BroadcastReceiver {

    private static final String TAG = "BootCompRecv";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: ");
        try {

            // This flag is read by a literal key here and written under the same literal in
            // showLostNoticeLock.
            if (SharedPrefsUtils.getBooleanPreference(context,"lostnoticevisibilty",false)){
                Log.d(TAG, "performAction: restart lost notice");
                showLostNoticeLock(context);
            }

            // Tracking defaults to off, so the service starts only after the preference has been
            // stored as true.
            if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.LOCATION_TRACKING_STATUS, false)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, LocationTrackingForegroundService.class));
                } else {
                    context.startService(new Intent(context, LocationTrackingForegroundService.class));
                }
            }
            Log.d(TAG, "onReceive: ");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, AppLockService.class));
            } else {
                context.startService(new Intent(context, AppLockService.class));
            }

            // Purchase defaults to false while the ongoing-notification and real-time switches
            // default to true; e.g. with none of these stored the check fails and the notification
            // is dismissed, while after a purchase alone the notification reads "on" and the file
            // observer starts.
            if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false) &&
                    SharedPrefsUtils.getBooleanPreference(context,SharedPrefsUtils.ONGOINGNOTIFICATION,true)) {
                if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                    NotificationManagerHelper.sendStickyNotification(context, context.getString(R.string.on));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(new Intent(context, FileObserverService.class));
                    } else {
                        context.startService(new Intent(context, FileObserverService.class));
                    }
                } else {
                    // With protection off the notification is still posted, reading "off", and the
                    // file observer is not started.
                    NotificationManagerHelper.sendStickyNotification(context, context.getString(R.string.off));
                }
                Log.d(TAG, "onReceive: notification sent");
            } else {
                NotificationManagerHelper.dismissNotification(788, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored lost notice text and passes it to the screen as the "message" extra; the
     * new-task flag is needed because a receiver's context is not an Activity.
     */
    private void showLostNoticeLock(Context context) {
        String message = SharedPrefsUtils.getStringPreference(context,SharedPrefsUtils.LOST_NOTICE);
        Log.d(TAG, "reboot: lost notice");
        Intent i = new Intent(context, LostNoticeView.class);
        i.putExtra("message",message);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        // The flag is left true after launching, so each later broadcast reopens the screen for as
        // long as it stays true.
        SharedPrefsUtils.setBooleanPreference(context,"lostnoticevisibilty",true);
    }


}
