/*
 * Scans newly installed apps and clears a stored notification once its app is uninstalled. A
 * PACKAGE_ADDED broadcast hands the work to an AsyncTask. There handleOnBackgroundThread checks
 * the package name with ScannerHelper and, if that finds nothing, the installed APK file, then
 * posts an unsafe or safe notification. A PACKAGE_REMOVED broadcast reads the id and package name
 * that dismissNotification saved in the Notification_Uninstall preferences, and cancels that id if
 * the package is gone. onReceive must set mContext before appInstalledOrNot runs, since that
 * method reads the field.
 */
package com.galdedex.essentials.receiver.notificationmanager;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentials.utils.scan.ScannerHelper;

import java.io.File;

public class NotificationManagerUninstallReceiver extends BroadcastReceiver {

    public static final String TAG = "UninstallReceiverLog";
    private int dismissId;
    private Context mContext;

    /**
     * The preferences hold one id and package pair, so each call replaces the previous one; commit
     * writes synchronously, so the values logged below are already stored.
     */
    public static void dismissNotification(int id, String packageName, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Notification_Uninstall", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("uninstallID", id);
        editor.putString("packageName", packageName);
        editor.commit();
        Log.d("SharedId", "" + sharedPreferences.getInt("uninstallID", 0));
        Log.d("SharedPname", sharedPreferences.getString("packageName", null));
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        Log.d(TAG, "onReceive: ");
        mContext = context;
        try {
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                // The scan runs off the main thread, and onReceive returns without waiting for it.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        handleOnBackgroundThread(intent, context);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                    }
                }.execute();
            } else if (intent.getAction().equals("android.intent.action.PACKAGE_PackageChangeReceiver")) {
                Log.e(TAG, " BroadcastReceiver onReceive called PACKAGE_ADDED");
            }

            // Any package removal triggers this check, so it tests the stored package name rather
            // than the one in the intent.
            if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                Log.d("Dismiss ID", dismissId + "");
                SharedPreferences sharedPreferences = context.getSharedPreferences("Notification_Uninstall", 0);
                if (!appInstalledOrNot(sharedPreferences.getString("packageName", null))) {
                    Log.d("In If", "true");
                    int SharedPrefId = sharedPreferences.getInt("uninstallID", 0);
                    Log.d("SharedPrefId", SharedPrefId + "");
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(SharedPrefId);
                }
            }
        } catch (Exception e) {

            // Failures in either branch are printed and the broadcast is otherwise ignored.
            e.printStackTrace();
        }
    }

    private void handleOnBackgroundThread(Intent intent, Context context) {
        Log.e(TAG, " BroadcastReceiver onReceive called PACKAGE_ADDED");
        PackageManager packageManager = context.getPackageManager();

        ApplicationInfo applicationInfo = null;
        try {

            // The intent data is a package: URI, so its scheme-specific part is the package name,
            // e.g. package:com.example.app gives com.example.app. If the app is already gone when
            // this runs, the lookup fails and the method returns with no notification.
            applicationInfo = packageManager.getApplicationInfo(intent.getData().getSchemeSpecificPart(), 0);
            Log.d(TAG, "PACKAGE NAMEIntent" + applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "onReceive: ");
            return;
        }


        String applicationName = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        Log.d(TAG, "Application NAMEIntent: " + applicationName);
        Log.d(TAG, "packageNameFolderPathIntent: " + applicationInfo.packageName);

        // A package-name match posts the unsafe notification at once and skips the file scan.
        if (ScannerHelper.scanAppPackageName(applicationInfo.packageName, context)) {
            Log.d(TAG, "onReceive: found in package name");
            NotificationManagerHelper.realTimeAppProtectionNotification(context, applicationName + " " + context.getString(R.string.is_not_safe), applicationInfo.packageName);
        } else {
            PackageInfo packageInfo = null;
            try {
                // If this lookup fails, packageInfo stays null, the dereference below throws into
                // the catch, and no notification is posted.
                packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "onReceive: ", e);
            }
            try {
                // publicSourceDir is the path of the installed APK that realTimeScanner inspects;
                // true posts the unsafe notification, false the safe one.
                if (ScannerHelper.realTimeScanner(new File(packageInfo.applicationInfo.publicSourceDir), context)) {
                    Log.d(TAG, "onReceive: found in realTime scanner");
                    NotificationManagerHelper.realTimeAppProtectionNotification(context, applicationName + " " + context.getString(R.string.is_not_safe), applicationInfo.packageName);
                } else {
                    NotificationManagerHelper.realTimeAppProtectionNotificationSafeApp(context, applicationName + " " + context.getString(R.string.safe_install), applicationInfo.packageName);
                }
            } catch (Exception e) {
                Log.e(TAG, "onReceive: ", e);
            }
        }
    }

    /**
     * Returns true when getPackageInfo finds the package and false on NameNotFoundException; the
     * GET_ACTIVITIES flag only adds activity data, which is not read.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager packageManager = mContext.getPackageManager();
        boolean app_installed;
        try {
            Log.d("istalledNot", "in method");
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
