/*
 * Re-posts the sticky status notification, or removes it, whenever a broadcast arrives. To
 * re-post, both PURCHASE_STATUS (default false) and ONGOINGNOTIFICATION (default true) must be
 * true. The text is the on or off string according to REAL_TIME_PROTECTION_SWITCH, which also
 * defaults to true. Any other combination dismisses notification 788 through
 * NotificationManagerHelper.
 */
package com.galdedex.essentials.receiver.notificationmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.notificationmanager.NotificationManagerHelper;

public class NotificationDeleteReceiver extends BroadcastReceiver {

    private static final String TAG = "receiverND";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: ");

        if (SharedPrefsUtils.getBooleanPreference(context,
                SharedPrefsUtils.PURCHASE_STATUS, false) &&
                SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {
            Log.d(TAG, "onCreate: not");
            if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                NotificationManagerHelper.sendStickyNotification(context, context.getString(R.string.on));
            } else
                NotificationManagerHelper.sendStickyNotification(context, context.getString(R.string.off));
        } else {
            NotificationManagerHelper.dismissNotification(788, context);
        }

    }
}
