/*
 * Each broadcast may reopen the lost notice screen and then starts the app lock service, choosing
 * the start call by API level.
 */
package com.galdedex.essentials.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.galdedex.essentials.services.applocker.AppLockService;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.cloud.LostNoticeView;

/**
 * Restarts the app lock service when triggered, and reopens the lost notice screen first if the
 * lost-notice flag is set.
 */
public class OppoVivoReciever extends BroadcastReceiver {

    public static final String TAG = "appLockServRestarter";


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: removed task");
        //Start it again here

        if (SharedPrefsUtils.getBooleanPreference(context,SharedPrefsUtils.LOST_NOTICE_VISIBILITY_STATUS,false)){
            // The screen is opened before the service starts, and both happen in the same call
            // when the flag is set; the flag defaults to false, so an unset preference skips the
            // screen. No message extra is put on this intent.
            Intent i = new Intent(context, LostNoticeView.class);
            // A receiver's context is not an Activity, so the new-task flag is required for
            // startActivity to work from here.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

        // A service started with startForegroundService must call startForeground soon after or
        // the system stops it; below API 26 a plain start is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, AppLockService.class));
        } else {
            context.startService(new Intent(context, AppLockService.class));
        }
        Log.d(TAG, "onReceive: got it!!!!");
    }


}
