/*
 * Switches the app's protection features on from intents whose action names a feature: anti-theft,
 * location tracking, charger-unplug alert, pocket theft and movement alert. onHandleIntent first
 * applies the stored language to the service's resources. It then switches on the action and posts
 * a Runnable to the main looper, because toasts, activity launches and vibration run there rather
 * than on the IntentService worker thread. Each Runnable reads the feature's SharedPrefsUtils
 * flag. When the flag is false it tries to turn the feature on and refreshes the sticky
 * notification; when it is true it collapses the system dialogs and opens the feature's screen.
 * Most screen launches first check IS_LOGGED_IN and open LoginActivity instead when it is false.
 */
package com.galdedex.essentials.services.antitheft;

import android.Manifest;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galdedex.essentials.R;
import com.galdedex.essentials.receiver.uninstallprotection.GaldeDexDeviceAdminReceiver;
import com.galdedex.essentials.services.trackingandrecovery.LocationTrackingForegroundService;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentials.view.anti_theft.AntiTheftActivity;
import com.galdedex.essentials.view.dashboard.DashboardActivity;
import com.galdedex.essentials.view.login.LoginActivity;
import com.galdedex.essentials.view.trackingrecovery.TrackingAndRecoveryActivity;

import java.util.Locale;

/**
 * Extends IntentService, so incoming intents are handled one at a time on a single worker thread.
 * Each branch of onHandleIntent only posts work to the main thread and returns, so the real work
 * runs after onHandleIntent has returned.
 */
public class NotificationIntentService extends IntentService {

    /**
     * Log tag shared by this class's Log.d and Log.e calls; the log calls in showAppDisclosure and
     * its cancel listener use their own literal tags instead.
     */
    String TAG = "intentServ";

    /**
     * Set only in deviceAdmincall, where it names GaldeDexDeviceAdminReceiver as the admin
     * component to request.
     */
    private ComponentName mParentalDeviceAdmin;
    /**
     * Fetched in deviceAdmincall; that method only stores it and reads nothing from it.
     */
    private DevicePolicyManager devicePolicyManager;
    private static final int GPS_REQUEST_CODE = 128;

    /**
     * IntentService uses the name passed to super as the name of its worker thread.
     */
    public NotificationIntentService() {
        super("notificationIntentService");
    }


    /**
     * Returns true only when both fine and coarse location are granted; if either is denied, the
     * result is false.
     */
    public static boolean checkPermission(Context context) {

        int access_fine = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int access_course = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        return access_fine == PackageManager.PERMISSION_GRANTED
                && access_course == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Does not enable GPS by itself. When the GPS provider is off, a logged-in user is sent to the
     * dashboard with a toast pointing to the anti-theft screen, and anyone else goes to login.
     * When GPS is already on, it does nothing.
     */
    private void turnGPSOn() {

        LocationManager locationManager = (LocationManager) NotificationIntentService.this.getSystemService(Context.LOCATION_SERVICE);

        boolean statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!statusOfGPS){

            // The login flag defaults to false, so a missing preference counts as logged out.
            if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {

                DashboardActivity.start(NotificationIntentService.this);

                Toast.makeText(this, "" + getString(R.string.go_to_antitheft), Toast.LENGTH_LONG).show();

            } else LoginActivity.start(this);
        }
    }

    /**
     * Builds a dialog that explains the admin permission. OK goes on to deviceAdmincall, which
     * sends the user to the system add-admin screen or to login. Cancel just closes the dialog.
     */
    private void showAppDisclosure() {

        Log.d("", "showAppDisclosure: ");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.attention))
                .setMessage(getResources().getString(R.string.admin_permission_msg))
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("OnClickCancel", "Log");
                        dialog.cancel();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deviceAdmincall();
                    }
                });

        AlertDialog alertDialog = builder.create();
        // setCancelable(false) comes after setCanceledOnTouchOutside(true), so neither the back
        // key nor a touch outside closes the dialog; only its two buttons do.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Builds the add-device-admin request for GaldeDexDeviceAdminReceiver, but opens it only for a
     * logged-in user; otherwise the login screen is shown.
     */
    private void deviceAdmincall() {

        mParentalDeviceAdmin = new ComponentName(this, GaldeDexDeviceAdminReceiver.class);
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        Log.d(TAG, "deviceAdmincall: uninstall");
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mParentalDeviceAdmin);
        // The explanation extra is the text the system add-admin screen shows to the user.
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Admin");

        if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {

            startActivity(intent);
        } else LoginActivity.start(this);
    }

    /**
     * Upper-cases only the first character and leaves the rest untouched. For example, null or ""
     * gives "", "samsung" gives "Samsung", and "LG" comes back unchanged.
     */
    private String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        }
        return Character.toUpperCase(first) + str.substring(1);
    }


    /**
     * Builds a display name from Build values. If the model already begins with the manufacturer,
     * only the model is used: manufacturer "Google" with model "Google Pixel" gives "Google
     * Pixel". Otherwise the capitalized manufacturer comes first: "motorola" with "moto g" gives
     * "Motorola moto g". startsWith is case-sensitive, so "motorola" with "Motorola X" gives
     * "Motorola Motorola X".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Applies the stored language before the switch, so that getString inside the posted
        // Runnables returns text in that language.
        Resources res = getResources();
        // A missing "language" preference falls back to "en".
        String str = SharedPrefsUtils.getStringPreference(NotificationIntentService.this, "language")!=null
                ?SharedPrefsUtils.getStringPreference(NotificationIntentService.this, "language"):"en";
        Locale locale = new Locale(str);
        Log.d(TAG, "onCreate: language: " + locale);

        Configuration config = res.getConfiguration();
        // From API 17 the locale is set with setLocale; older releases set the public locale field
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // updateConfiguration changes this service's Resources object, and later getString calls
        // on this context read from it.
        res.updateConfiguration(config, res.getDisplayMetrics());



        // The action must not be null, because a switch on a null String throws
        // NullPointerException. An action that matches no case does nothing.
        switch (intent.getAction()) {
            case "antiTheft":

                // The Runnable runs on the main thread, where Toast and the Vibrator calls below
                // are made.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run: left");
                        // Anti-theft is off, so this path tries to turn it on.
                        if (!SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.ANTI_THEFT_STATUS, false)) {

                            Log.d(TAG, "run: 1");

                            // Without the "admin_permitted" flag, anti-theft is not enabled here.
                            // The user is sent to the dashboard and then to the anti-theft screen,
                            // or to login twice when logged out.
                            if (!SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, "admin_permitted", false)) {

                                Log.d(TAG, "run: 3");

                                if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {

                                    // NEW_TASK is needed to start an activity from a service
                                    // context, and CLEAR_TOP reuses a dashboard already on the
                                    // stack.
                                    startActivity(new Intent(NotificationIntentService.this, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                                } else LoginActivity.start(NotificationIntentService.this);


                                //To Collapse the notification
                                Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                                // Broadcasting ACTION_CLOSE_SYSTEM_DIALOGS asks the system to
                                // close open system dialogs before the anti-theft screen opens.
                                NotificationIntentService.this.sendBroadcast(it);
                                if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false))
                                    AntiTheftActivity.start(NotificationIntentService.this);
                                else LoginActivity.start(NotificationIntentService.this);


                            } else {

                                // Admin is permitted. Anti-theft is switched on only when coarse
                                // location, fine location and camera are all granted.
                                Log.d(TAG, "run: 2");
                                if (ContextCompat.checkSelfPermission(NotificationIntentService.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                        && ContextCompat.checkSelfPermission(NotificationIntentService.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                        && ContextCompat.checkSelfPermission(NotificationIntentService.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                                    SharedPrefsUtils.setBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.ANTI_THEFT_STATUS, true);
                                } else {
                                    if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false)) {

                                        // If any of the three permissions is missing, the flag
                                        // stays false. A logged-in user is sent to a fresh
                                        // dashboard task with the "show_history" extra, because
                                        // CLEAR_TASK together with NEW_TASK clears the existing
                                        // task first.
                                        startActivity(new Intent(NotificationIntentService.this, DashboardActivity.class).putExtra("show_history", true)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


                                    } else LoginActivity.start(NotificationIntentService.this);

                                    Toast.makeText(NotificationIntentService.this, "" + getString(R.string.please_provide_GPS_permission), Toast.LENGTH_SHORT).show();
                                }
                                // Runs whether or not the permissions were granted, so a disabled
                                // GPS provider can also send the user to the dashboard or login.
                                turnGPSOn();


                                // Vibrates for 200 ms as feedback. API 26 and later use a one-shot
                                // VibrationEffect; older releases use vibrate(long).
                                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                                } else v.vibrate(200);


                                // REAL_TIME_PROTECTION_SWITCH defaults to true, so a missing
                                // preference refreshes the sticky notification with the "on" text.
                                if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true))
                                    NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.on));
                                else
                                    NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.off));
                            }
                        } else {

                            // Anti-theft is already on. This path leaves the flag unchanged and
                            // opens the anti-theft screen after closing system dialogs.
                            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                            NotificationIntentService.this.sendBroadcast(it);
                            if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false))
                                AntiTheftActivity.start(NotificationIntentService.this);
                            else LoginActivity.start(NotificationIntentService.this);
                        }
                    }
                });
                break;


                // Same on/off pattern as anti-theft, keyed on LOCATION_TRACKING_STATUS.
                case "trackingRecovery":

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run: right");


                        if (!SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.LOCATION_TRACKING_STATUS, false)) {

                            // Both location permissions are required. The flag is set before
                            // LocationTrackingForegroundService starts, so code that reads the
                            // flag sees tracking as on.
                            if (ContextCompat.checkSelfPermission(NotificationIntentService.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(NotificationIntentService.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                                SharedPrefsUtils.setBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.LOCATION_TRACKING_STATUS, true);
                                // An exception thrown by turnGPSOn is only logged, so the tracking
                                // service below is still started.
                                try {
                                    turnGPSOn();
                                } catch (Exception ex) {
                                    Log.e(TAG, "run: ", ex);
                                }

                                startService(new Intent(getApplicationContext(), LocationTrackingForegroundService.class));
                            } else {
                                // If a permission is missing, the flag stays false and a logged-in
                                // user is taken to the tracking screen.
                                if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false))
                                    TrackingAndRecoveryActivity.start(NotificationIntentService.this);
                                else LoginActivity.start(NotificationIntentService.this);
                            }
                            // The vibration and the notification refresh happen whether or not
                            // tracking was actually enabled.
                            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else v.vibrate(200);

                            if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true))
                                NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.on));
                            else NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.off));

                        } else {

                            // Tracking is already on. The flag is left as it is and the tracking
                            // screen opens after system dialogs are closed.
                            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                            NotificationIntentService.this.sendBroadcast(it);
                            if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false))
                                TrackingAndRecoveryActivity.start(NotificationIntentService.this);
                            else LoginActivity.start(NotificationIntentService.this);

                        }
                    }
                });
                break;

            case "unplugCharger":

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run: right");

                        // The unplug alert has no permission or hardware check, so the flag is set
                        // to true at once.
                        if (!SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, "unplugged_charger_alert", false)) {

                            SharedPrefsUtils.setBooleanPreference(NotificationIntentService.this, "unplugged_charger_alert", true);
                            // Reads the flag back just written and logs it.
                            Log.d(TAG, "Unplug Status is "+SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, "unplugged_charger_alert", false));


                            NotificationManager n = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            // On API 23 and later, if notification policy access has not been
                            // granted, the settings screen for granting it is opened.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !n.isNotificationPolicyAccessGranted()) {

                                // NEW_TASK is required because the settings screen is started from
                                // a service context.
                                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // If starting the settings screen or login throws, the anti-theft
                                // screen is opened instead, without the login check.
                                try {

                                    if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false))
                                        startActivity(intent);
                                    else LoginActivity.start(NotificationIntentService.this);

                                } catch (Exception e) {
                                    AntiTheftActivity.start(NotificationIntentService.this);
                                    e.printStackTrace();
                                }
                            }

                            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else v.vibrate(200);

                            if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true))
                                NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.on));
                            else NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.off));

                        } else {

                            // When the alert is already on, the policy-access check runs again
                            // before the anti-theft screen opens; the flag is not changed.
                            NotificationManager n = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !n.isNotificationPolicyAccessGranted()) {

                                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {

                                    if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false))
                                        startActivity(intent);
                                    else LoginActivity.start(NotificationIntentService.this);

                                } catch (Exception e) {
                                    AntiTheftActivity.start(NotificationIntentService.this);
                                    e.printStackTrace();
                                }
                            }

                            // Closes system dialogs before the anti-theft screen or login opens.
                            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                            NotificationIntentService.this.sendBroadcast(it);
                            if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false))
                                AntiTheftActivity.start(NotificationIntentService.this);
                            else LoginActivity.start(NotificationIntentService.this);
                        }
                    }
                });
                break;

            case "pocketTheft":

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run: right");

                        // Pocket theft is off. It is enabled only if the device reports a default
                        // gravity, proximity and accelerometer sensor.
                        if (!SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.POCKET_THEFT, false)) {
                            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

                            Sensor gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                            Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

                            Sensor accelerometerSensor =
                                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

                            // If any one of the three sensors is missing, a toast is shown and the
                            // flag stays false. The vibration and notification refresh below still
                            // run.
                            if (gravitySensor == null || proximitySensor == null || accelerometerSensor == null) {

                                Toast.makeText(NotificationIntentService.this, R.string.does_not_sensor, Toast.LENGTH_SHORT).show();


                            } else {

                                // The flag is set before PocketTheftService starts.
                                SharedPrefsUtils.setBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.POCKET_THEFT, true);
                                startService(new Intent(NotificationIntentService.this, PocketTheftService.class));
                            }

                            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else v.vibrate(200);

                            // Applies the stored language again, this time on the main thread,
                            // just before the notification text is read with getString.
                            Resources res = NotificationIntentService.this.getResources();
                            String str = SharedPrefsUtils.getStringPreference(NotificationIntentService.this, "language")!=null
                                    ?SharedPrefsUtils.getStringPreference(NotificationIntentService.this, "language"):"en";
                            Locale locale = new Locale(str);
                            Log.d(TAG, "onCreate: language: " + locale);

                            Configuration config = res.getConfiguration();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                config.setLocale(locale);
                            } else {
                                config.locale = locale;
                            }
                            NotificationIntentService.this.getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                            if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true))
                                NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.on));
                            else
                                NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.off));

                        } else {

                            // Already on: closes system dialogs and opens the anti-theft screen,
                            // or login, without changing the flag.
                            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                            NotificationIntentService.this.sendBroadcast(it);
                            if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false))
                                AntiTheftActivity.start(NotificationIntentService.this);
                            else
                                LoginActivity.start(NotificationIntentService.this);
                        }
                    }
                });
                break;

            case "movementAlert":

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run: right");

                        // The movement alert has no prerequisite check. Here MovementAlertService
                        // is started before the flag is set, which is the reverse of the
                        // pocket-theft order.
                        if (!SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, "movement_alert_switch", false)) {

                            startService(new Intent(NotificationIntentService.this, MovementAlertService.class));
                            SharedPrefsUtils.setBooleanPreference(NotificationIntentService.this, "movement_alert_switch", true);

                            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                            } else {
                                // Below API 26, vibration is skipped when the device name contains
                                // "Motorola". The check is case-sensitive, but capitalize turns
                                // manufacturer "motorola" into "Motorola", so such devices match.
                                if (!getDeviceName().contains("Motorola")) {
                                    Log.d(TAG, "run: "+getDeviceName());
                                    v.vibrate(200);
                                }
                            }
                            // Refreshes the sticky notification with the on or off text, using the
                            // same default of true.
                            if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true))
                                NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.on));
                            else
                                NotificationManagerHelper.sendStickyNotification(NotificationIntentService.this, getString(R.string.off));

                        } else {

                            //To Collapse the notification
                            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                            // Broadcasts ACTION_CLOSE_SYSTEM_DIALOGS and then opens the anti-theft
                            // screen, or login when logged out.
                            NotificationIntentService.this.sendBroadcast(it);
                            if (SharedPrefsUtils.getBooleanPreference(NotificationIntentService.this, SharedPrefsUtils.IS_LOGGED_IN, false))
                                AntiTheftActivity.start(NotificationIntentService.this);
                            else LoginActivity.start(NotificationIntentService.this);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns the last
     * battery intent without registering anything.
     */
    public static boolean isBatteryCharging(Context ctx) {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = ctx.registerReceiver(null, iFilter);

        // A missing status extra reads as -1. The method returns true only for
        // BATTERY_STATUS_CHARGING, so a "full" status also returns false.
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    /**
     * Returns null, so clients cannot bind; the service does its work only through startService
     * intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
