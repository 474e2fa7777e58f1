package com.galdedex.essentials.services.booster;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * The memory clean-up run by the boost button of the sticky notification.
 */
public class CoreService {

    private static final String TAG = "CoreService";

    /**
     * The same clean-up as Boost memory's: asks the system to end the background processes of every
     * package used in the last minute, except this app. Without usage access the list is empty and
     * nothing is ended.
     */
    public static void cleanFromNotification(Context context) {
        Log.d(TAG, "cleanFromNotification: ");
        UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long now = System.currentTimeMillis();
        List<UsageStats> processes = usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 1000 * 60, now);
        for (UsageStats stats : processes) {
            if (!context.getPackageName().equals(stats.getPackageName())) {
                Log.i(TAG, "killBackgroundProcesses: " + stats.getPackageName());
                activityManager.killBackgroundProcesses(stats.getPackageName());
            }
        }
    }
}
