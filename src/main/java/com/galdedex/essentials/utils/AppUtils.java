package com.galdedex.essentials.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.galdedex.essentials.entity.booster.SDCardInfo;
import com.galdedex.essentials.services.fileobserver.FileObserverService;
import com.galdedex.essentials.services.trackingandrecovery.LocationTrackingForegroundService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Memory and storage figures of the device for the booster screens, and the restart of the
 * services the saved switches ask for.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The device's total RAM in KB, the "MemTotal" line of /proc/meminfo.
     */
    public static long calculateTotalRAM() throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    return Long.parseLong(line.replaceAll("\\D+", ""));
                }
            }
        }
        throw new IOException("MemTotal not found in /proc/meminfo");
    }

    /**
     * The RAM the system reports as available, in MB.
     */
    public static long getAvailableRAM(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem / (1024 * 1024);
    }

    /**
     * Total and free bytes of a removable, mounted SD card, or null when there is none (emulated
     * external storage lies on the internal storage that getSystemSpaceInfo counts).
     */
    public static SDCardInfo getSDCardInfo() {
        if (!Environment.isExternalStorageRemovable()
                || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return spaceInfo(Environment.getExternalStorageDirectory());
    }

    /**
     * Total and free bytes of the internal storage that holds the app's files.
     */
    public static SDCardInfo getSystemSpaceInfo(Context context) {
        return spaceInfo(context.getFilesDir());
    }

    private static SDCardInfo spaceInfo(File path) {
        SDCardInfo info = new SDCardInfo();
        info.total = path.getTotalSpace();
        info.free = path.getUsableSpace();
        return info;
    }

    /**
     * A byte count in the largest unit it reaches, e.g. 1536 gives "1.5KB" and 3,221,225,472 gives
     * "3GB".
     */
    public static String convertStorage(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(value) + units[unit];
    }

    /**
     * Starts the services whose switches are saved as on, as receiver.ServiceStarter does at boot:
     * location tracking, and the file observer of real-time protection (only for a purchase with
     * the ongoing notification on).
     */
    public static void checkAndStartServices(Context context) {
        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.LOCATION_TRACKING_STATUS, false)) {
            ContextCompat.startForegroundService(context, new Intent(context, LocationTrackingForegroundService.class));
        }
        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false)
                && SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.ONGOINGNOTIFICATION, true)
                && SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
            ContextCompat.startForegroundService(context, new Intent(context, FileObserverService.class));
        }
    }
}
