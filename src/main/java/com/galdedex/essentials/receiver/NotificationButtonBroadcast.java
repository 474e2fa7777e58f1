/*
 * Handles a tap from a notification button: it shows the boost dialogue first and then asks the
 * core service to run its clean step, both using the receiver's context.
 */
package com.galdedex.essentials.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galdedex.essentials.services.booster.CoreService;
import com.galdedex.essentials.utils.notificationmanager.NotificationManagerHelper;

public class NotificationButtonBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.v("Myreceiver", "on click catch");
        NotificationManagerHelper.showBoostDialogue(context);
        CoreService.cleanFromNotification(context);
    }
}
