package com.galdedex.essentials.receiver.notificationmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.notificationmanager.NotificationManagerHelper;

import java.util.Locale;

/**
 * Posts the localized low-battery notification while its switch is on (instances registered in
 * code keep receiving after the switch disables the component). Resources resolve against the
 * current locale, which is logged for checking.
 */
public class BatteryLowReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("Notiii", "Battery");

        Log.i("DEFAULT_LOCALE","selected locale is : "+Locale.getDefault().toString()+" ");
        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.BATTERY_LOW_SWITCH_STATUS, true))
            NotificationManagerHelper.sendBatteryLowNotification(context,context.getResources().getString( R.string.batter_low_msg));
        Configuration configuration = new Configuration();
    }
}
