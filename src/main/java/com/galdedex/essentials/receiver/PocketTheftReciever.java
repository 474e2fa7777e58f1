/*
 * Starts the app lock service when the pocket theft preference is on, and otherwise shows a short
 * toast saying the feature is disabled.
 */
package com.galdedex.essentials.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.galdedex.essentials.services.applocker.AppLockService;
import com.galdedex.essentials.utils.SharedPrefsUtils;

public class PocketTheftReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The preference defaults to false, so a device that never set it gets the toast on each
        // broadcast and no service start.
        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.POCKET_THEFT, false)) {
            // Like the other receivers, this uses startForegroundService on O and above and
            // startService below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, AppLockService.class));
            } else {
                context.startService(new Intent(context, AppLockService.class));
            }
        } else {
            Toast.makeText(context, "Galdedex Pocket Theft Disabled", Toast.LENGTH_SHORT).show();
        }
    }
}
