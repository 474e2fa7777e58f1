/*
 * Runs the anti-theft settings screen, which sits behind a password or device-credential check and
 * turns on the anti-theft, pocket-theft, movement, unplugged-charger and unlock-SMS features. Each
 * switch writes a boolean to SharedPrefsUtils, starts or stops the matching background service,
 * and refreshes the sticky status notification. onResume then reads those same preferences back
 * into the switches. After the password is accepted, the screen prepares the hidden-camera
 * configuration and asks for device admin and location permission as needed. It can also open a
 * dialog that lists the stored lock-tracer photos and locations from Realm.
 */
package com.galdedex.essentials.view.anti_theft;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidhiddencamera.CameraConfig;
import com.google.android.gms.location.LocationListener;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentials.R;
import com.galdedex.essentials.entity.antitheft.LockTracerHistoryObj;
import com.galdedex.essentials.receiver.uninstallprotection.GaldeDexDeviceAdminReceiver;
import com.galdedex.essentials.services.antitheft.MovementAlertService;
import com.galdedex.essentials.services.antitheft.PocketTheftService;
import com.galdedex.essentials.services.antitheft.WarningSoungService;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.anitheft.AccelerometerListener;
import com.galdedex.essentials.utils.anitheft.AccelerometerManager;
import com.galdedex.essentials.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentials.view.anti_theft.smssettings.SMSAlertSettingsActivity;
import com.galdedex.essentials.view.anti_theft.smssettings.SensorActivity;
import com.galdedex.essentials.view.cloud.RingerService;
import com.galdedex.essentials.view.login.LoginActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class AntiTheftActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, AccelerometerListener {

    /**
     * Log tag shared by the activity and its adapter.
     */
    private static final String TAG = "actAnti_Theft";
    SwitchCompat mAppCompatCheckBox;
    LinearLayout mLinearLayout;
    SwitchCompat mSwitchCompatUnplugChargerAlert;
    private CameraConfig mCameraConfig;
    SwitchCompat mSwitchCompatUnlockSMSAlert;
    SwitchCompat mSwitchCompatMovementAlert;
    ImageButton mImageButtonSMSAlertSettings;
    private ComponentName mParentalDeviceAdmin;
    private DevicePolicyManager devicePolicyManager;
    private EditText mPasswordInputText;
    private String mSavedPassword;
    private boolean mPasswordVerified;
    private Toolbar mToolbar;
    /**
     * Request codes let onActivityResult and onRequestPermissionsResult tell apart the credential
     * screen, the permission requests and the device admin request; each value only has to be
     * distinct from the others.
     */
    private static final int PERMISSION_REQUEST_CODE = 112;
    private static final int LOCK_REQUEST_CODE = 781;
    private Locale locale;
    private LocationManager mLocationManager;

    private static final int CAMERA_PER_CODE = 101;
    private static final int ACTIVATION_REQUEST = 10;
    /**
     * Fallback locale used when no "language" preference is stored; onCreate replaces it with the
     * stored value.
     */
    private String currentLang = "en";
    private TextView mTvAntiTheft;
    private int chargerFlag = 0;
    private int chargerFlag2 = 0;
    private static final int GPS_REQUEST_CODE = 11;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 90;

    /**
     * Only shows and logs the latitude of each fix; nothing shown in this class registers it with
     * a location source.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {

            Toast.makeText(AntiTheftActivity.this, "location: " + location.getLatitude(), Toast.LENGTH_SHORT).show();
            Log.d(TAG, "onLocationChanged: " + location.getLatitude());
        }
    };


    private SwitchCompat pocketTheftSwitch;
    private SensorManager sensorManager;

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the caller is not an Activity, such as a service or
     * receiver, so this entry point works from any Context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AntiTheftActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @SuppressLint("AppCompatMethod")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();
        // The stored language is read before setContentView so the layout inflates with strings in
        // the user's chosen locale; moving this below the inflation would leave the first screen
        // in the system language.
        if (SharedPrefsUtils.getStringPreference(this, "language") != null) {
            currentLang = SharedPrefsUtils.getStringPreference(this, "language");
        }
        locale = new Locale(currentLang);
        Log.d(TAG, "onCreate: language: " + locale);
        Configuration conf = res.getConfiguration();
        // API 17 added Configuration.setLocale; older releases only accept the public locale
        // field.
        if (Build.VERSION.SDK_INT >= 17) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_anti_theft);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_anti_theft);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // finish() does not return from onCreate, so the rest of this method still runs while
        // LoginActivity is launched.
        if (!SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
            finish();
            LoginActivity.start(this);
        }

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Log.d(TAG, "onCreate: ");

        // initUI must run before onResume, which calls setChecked on the switches it looks up.
        initUI();

        pocketTheftSwitch = (SwitchCompat) findViewById(R.id.pocket_theft_switch);

        // With the keyguard option on, the system lock-screen credential gates the screen and the
        // result comes back under LOCK_REQUEST_CODE; otherwise the app's own password dialog is
        // used.
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {

            try {
                final KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                Intent i = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    i = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                startActivityForResult(i, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                Toast.makeText(this, "" + getString(R.string.pin_password_pattern_set_in_your_phones_setting), Toast.LENGTH_SHORT).show();
                enterPasswordPrompt();
            }
        } else {
            enterPasswordPrompt();
        }

        // The pocket-theft switch has its own listener instead of going through the shared
        // onCheckedChanged switch.
        pocketTheftSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                    final Sensor gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                    final Sensor pocketThefSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                    final Sensor accelerormeterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    // Pocket-theft detection needs all three sensors: gravity, proximity and
                    // accelerometer. If any one is missing, the feature is refused.
                    if ((gravitySensor != null) && (pocketThefSensor != null) && (accelerormeterSensor != null)) {

                        SharedPrefsUtils.setBooleanPreference(AntiTheftActivity.this, SharedPrefsUtils.POCKET_THEFT, true);
                        startService(new Intent(AntiTheftActivity.this, PocketTheftService.class));

                    } else {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AntiTheftActivity.this);
                        alertDialog.setMessage(getString(R.string.does_not_sensor));
                        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                        alertDialog.create().show();

                        // Unchecking here calls this listener again with isChecked false, which
                        // stores false for POCKET_THEFT and stops PocketTheftService.
                        buttonView.setChecked(false);

                    }
                } else {
                    SharedPrefsUtils.setBooleanPreference(AntiTheftActivity.this, SharedPrefsUtils.POCKET_THEFT, false);
                    Log.d(TAG, "onCheckedChanged: ss");
                    stopService(new Intent(AntiTheftActivity.this, PocketTheftService.class));
                }


                // The same refresh appears in every switch handler. ONGOINGNOTIFICATION defaults
                // to true, so the sticky notification is re-sent unless it was turned off, and
                // REAL_TIME_PROTECTION_SWITCH decides whether it says on or off.
                if (SharedPrefsUtils.getBooleanPreference(AntiTheftActivity.this, SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {
                    if (SharedPrefsUtils.getBooleanPreference(AntiTheftActivity.this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                        NotificationManagerHelper.sendStickyNotification(AntiTheftActivity.this, getString(R.string.on));
                    } else {
                        NotificationManagerHelper.sendStickyNotification(AntiTheftActivity.this, getString(R.string.off));
                    }
                }
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Runs on every resume, so the permission dialog comes back each time any of the five
        // permissions is still missing.
        if (!checkPermission()) {
            requestPermission();
        }
        checkXiomiLolipopPermission();

        // setChecked only fires the listener when the state actually changes. Restoring true on an
        // unchecked switch therefore re-runs the sensor check and starts PocketTheftService again.
        if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.POCKET_THEFT, false)) {
            pocketTheftSwitch.setChecked(true);

        }


        // These restores also fire the shared onCheckedChanged for each switch whose state differs
        // from the preference, so the matching services and notification updates run again. This
        // also resets any switch whose earlier toggle was not saved.
        mAppCompatCheckBox.setChecked(SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.ANTI_THEFT_STATUS, false));
        mSwitchCompatUnplugChargerAlert.setChecked(SharedPrefsUtils.getBooleanPreference(this, "unplugged_charger_alert", false));
        mSwitchCompatUnlockSMSAlert.setChecked(SharedPrefsUtils.getBooleanPreference(this, "unlock_sms_alert_status", false));
        mSwitchCompatMovementAlert.setChecked(SharedPrefsUtils.getBooleanPreference(this, "movement_alert_switch", false));

    }

    /**
     * Records the user's answer under "SMS_disclosure_protection_plus". Declining stores false and
     * closes the screen; agreeing stores true and keeps the screen open.
     */
    private void showSMSDisclosure() {
        Log.d(TAG, "showSMSDisclosure: ");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources()
                .getString(R.string.attention))
                .setMessage(getResources()
                        .getString(R.string.galdedex_sms_disclosure))
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        SharedPrefsUtils.setBooleanPreference(AntiTheftActivity.this,"SMS_disclosure_protection_plus",false);
                        finish();
                    }
                })
                .setPositiveButton(getResources()
                        .getString(R.string.agree), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPrefsUtils.setBooleanPreference(AntiTheftActivity.this, "SMS_disclosure_protection_plus", true);
                        dialog.cancel();
                    }
                });


        AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        // setCancelable(false) overrides the touch-outside setting, so the dialog closes only
        // through one of its two buttons; the same pair of calls appears in the other disclosure
        // dialogs.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * getDeviceName builds "Manufacturer Model" from Build fields. The dialog appears only when
     * the "xiomi_lolipop_dialogue_asked" preference is already true and the name matches the one
     * model, ignoring case.
     */
    private void checkXiomiLolipopPermission() {
        Log.d(TAG, "onCheckedChanged: " + getDeviceName());
        if (SharedPrefsUtils.getBooleanPreference(this, "xiomi_lolipop_dialogue_asked", false)) {
            if (getDeviceName().equalsIgnoreCase("Xiaomi HM NOTE 1LTE")) {
                if (getDeviceName().equalsIgnoreCase("Xiaomi HM NOTE 1LTE"))
                    showAntiTheftPermissionDialogueXiomiLolipop();

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showAntiTheftPermissionDialogueXiomiLolipop() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources()
                .getString(R.string.attention))
                .setMessage(getResources()
                        .getString(R.string.lolipop_runtime_permission_msg))
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(getResources()
                        .getString(R.string.ok), new DialogInterface.OnClickListener() {
                    // Stores the asked flag and then opens the vendor's permission screen by
                    // explicit component name.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        SharedPrefsUtils.setBooleanPreference(AntiTheftActivity.this, "xiomi_lolipop_dialogue_asked", true);
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty"));
                        startActivity(intent);
                    }
                });

        AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
    }



    /**
     * The order of this array matters, because onRequestPermissionsResult only inspects
     * grantResults[0], which is the CAMERA result.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);


    }

    /**
     * Builds the camera settings the lock tracer uses and keeps them in mCameraConfig. It is
     * called only after the password has been accepted.
     */
    private void checkLockChecker() {

        mCameraConfig = new CameraConfig().getBuilder(this)
                .setCameraFacing(1)
                .setCameraResolution(7895)
                .setImageFormat(849)
                .setImageRotation(270)
                .build();


    }

    /**
     * Four switches share this activity as their listener and are told apart by view id in
     * onCheckedChanged. The history row and the settings button share onClick in the same way.
     */
    private void initUI() {

        mLinearLayout = (LinearLayout) findViewById(R.id.history_anti_theft_layout);
        mAppCompatCheckBox = (SwitchCompat) findViewById(R.id.activity_anti_theft_switch);
        mLinearLayout.setOnClickListener(this);
        mAppCompatCheckBox.setOnCheckedChangeListener(this);

        mSwitchCompatUnplugChargerAlert = (SwitchCompat) findViewById(R.id.unplug_charger_switch_antitheft);
        mSwitchCompatUnplugChargerAlert.setOnCheckedChangeListener(this);
        mSwitchCompatUnlockSMSAlert = (SwitchCompat) findViewById(R.id.unlock_sms_alert_switch_antitheft);
        mSwitchCompatUnlockSMSAlert.setOnCheckedChangeListener(this);
        mSwitchCompatMovementAlert = (SwitchCompat) findViewById(R.id.movement_alert_switch_antitheft);
        mSwitchCompatMovementAlert.setOnCheckedChangeListener(this);
        mImageButtonSMSAlertSettings = (ImageButton) findViewById(R.id.sms_alert_settings_ib);
        mImageButtonSMSAlertSettings.setOnClickListener(this);
    }

    /**
     * Uses GPS_REQUEST_CODE, so onRequestPermissionsResult returns early for this request and
     * declining does not close the screen.
     */
    private void requestGPSpermission() {
        Log.d(TAG, "requestGPSpermission: ");
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, GPS_REQUEST_CODE);

    }

    /**
     * The dialog cannot be cancelled, so the only ways out are a correct password or the cancel
     * button, which acts like Back and leaves the screen. mPasswordVerified is reset to false each
     * time the prompt is built.
     */
    public void enterPasswordPrompt() {
        Log.d(TAG, "enterPasswordPrompt: ");
        final LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        final View promptView = layoutInflaterAndroid.inflate(R.layout.enter_password_dialog_view, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        Button cancelActionButton = promptView.findViewById(R.id.password_dialog_cancel_btn);
        mPasswordVerified = false;
        mPasswordInputText = promptView.findViewById(R.id.edit_password);
        final TextInputLayout passwordLayout = (TextInputLayout) promptView.findViewById(R.id.password_layout);
        TextView textView = (TextView) promptView.findViewById(R.id.window_password_note_text);
        textView.setVisibility(View.GONE);
        passwordLayout.setErrorEnabled(true);
        cancelActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        alertDialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // The submit listener is attached in onShow, once the dialog is showing. The dialog is
        // dismissed only in the success branch, so a wrong entry keeps it open with an error.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button dialogSubmitButton = promptView.findViewById(R.id.password_dialog_submit_btn);
                dialogSubmitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // If no password was ever saved, mSavedPassword is null and equals
                            // throws. The NullPointerException catch below turns that into a "try
                            // again" toast.
                            mSavedPassword = SharedPrefsUtils.getStringPreference(AntiTheftActivity.this, SharedPrefsUtils.USER_PASSWORD);
                            if (mSavedPassword.equals(mPasswordInputText.getText().toString())) {
                                // A running RingerService is stopped before API 26. From API 26 it
                                // is instead sent the "ProtectionPlus" action through
                                // startForegroundService.
                                if (isMyServiceRunning(RingerService.class)) {
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        startForegroundService(new Intent(AntiTheftActivity.this, RingerService.class).setAction("ProtectionPlus"));
                                    } else {
                                        stopService(new Intent(AntiTheftActivity.this, RingerService.class));
                                    }
                                }
                                // Entering the correct password also silences any warning sound
                                // and removes notification 321 posted elsewhere in the app.
                                stopService(new Intent(AntiTheftActivity.this, WarningSoungService.class));
                                NotificationManagerHelper.cancelNotification(AntiTheftActivity.this, 321);

                                mPasswordVerified = true;
                                checkLockChecker();

                                // The device admin disclosure appears only until "admin_permitted"
                                // is stored; onActivityResult stores it after the admin request
                                // returns.
                                if (!SharedPrefsUtils.getBooleanPreference(AntiTheftActivity.this, "admin_permitted", false)) {
                                    showAppDisclosure();
                                }

                                if ((ContextCompat.checkSelfPermission(AntiTheftActivity.this,
                                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                                        || (ContextCompat.checkSelfPermission(AntiTheftActivity.this,
                                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

                                    requestGPSpermission();

                                }
                                // Callers can pass the boolean extra "show_history" so the history
                                // dialog opens right after a correct password.
                                Bundle bundle = getIntent().getExtras();
                                if (bundle != null && bundle.getBoolean("show_history")) {
                                    showAntiTheftHistory();
                                }
                                alertDialog.dismiss();
                            } else {
                                // The error goes on the TextInputLayout, and the EditText's own
                                // error is cleared so only one message shows.
                                passwordLayout.setError(getString(R.string.incorrect_password_error));
                                mPasswordInputText.setError(null);
                            }
                        } catch (NullPointerException npe) {
                            Toast.makeText(AntiTheftActivity.this,
                                    getString(R.string.something_went_wrong_try_again) + npe,
                                    Toast.LENGTH_SHORT).show();
                            npe.printStackTrace();
                        }
                    }
                });
            }
        });
        // show() can throw if the window is already going away, for example when onCreate has
        // finished the activity for the login redirect; the exception is only printed.
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * From API 23 this needs both the USE_FINGERPRINT permission and detected hardware; below that
     * it asks FingerprintManagerCompat about hardware only.
     */
    private boolean isSensorAvialable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED &&
                    getSystemService(FingerprintManager.class).isHardwareDetected();
        } else {
            return FingerprintManagerCompat.from(this).isHardwareDetected();
        }
    }


    /**
     * Every menu item, including the toolbar's home-up arrow, simply closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
    
    /**
     * The app requires device admin: Cancel closes the screen, and OK opens the system admin
     * request through deviceAdmincall.
     */
    private void showAppDisclosure() {
        Log.d("", "showAppDisclosure: ");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources()
                .getString(R.string.attention))
                .setMessage(getResources()
                        .getString(R.string.admin_permission_msg))
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d("OnClickCancel", "Log");
                        dialog.cancel();

                        finish();
                    }
                })
                .setPositiveButton(getResources()
                        .getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deviceAdmincall();

                    }
                });

        AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Either answer stores "alternate_number_option" as true, so the unlock-SMS switch offers this
     * prompt only once. "Yes" also opens the SMS alert settings.
     */
    private void showAlternateNumberDialogue() {
        Log.d("", "showAppDisclosure: ");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources()
                .getString(R.string.attention))
                .setMessage(getResources()
                        .getString(R.string.alternate_number_option_dialogue))
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        SharedPrefsUtils.setBooleanPreference(AntiTheftActivity.this,"alternate_number_option",true);
                    }
                })
                .setPositiveButton(getResources()
                        .getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SMSAlertSettingsActivity.start(AntiTheftActivity.this);
                        SharedPrefsUtils.setBooleanPreference(AntiTheftActivity.this,"alternate_number_option",true);

                    }
                });

        AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Asks the system to activate GaldeDexDeviceAdminReceiver as a device admin. The outcome
     * arrives in onActivityResult under ACTIVATION_REQUEST.
     */
    private void deviceAdmincall() {
        mParentalDeviceAdmin = new ComponentName(this,
                GaldeDexDeviceAdminReceiver.class);
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        Log.d(TAG, "deviceAdmincall: uninstall");
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                mParentalDeviceAdmin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                "Admin");
        startActivityForResult(intent, ACTIVATION_REQUEST);
    }

    /**
     * Returns true only when all five permissions that requestPermission asks for are granted; a
     * single denial sends onResume back to the request.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result4 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return
                result == PackageManager.PERMISSION_GRANTED &&
                        result1 == PackageManager.PERMISSION_GRANTED &&
                        result2 == PackageManager.PERMISSION_GRANTED &&
                        result3 == PackageManager.PERMISSION_GRANTED &&
                        result4 == PackageManager.PERMISSION_GRANTED;


    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            // Anti-theft can only be saved with both location permissions. Without them it
            // requests location and returns without writing ANTI_THEFT_STATUS, so the switch shows
            // the new state until onResume restores it from the preference.
            case R.id.activity_anti_theft_switch:

                Log.d(TAG, "onCheckedChanged: ");
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (isChecked) {

                        // Turning anti-theft on only prompts about GPS when the GPS provider is
                        // disabled. The status is saved whatever the user answers.
                        turnGPSOn();
                        SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.ANTI_THEFT_STATUS, true);

                    } else {

                        SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.ANTI_THEFT_STATUS, false);
                    }

                    if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {
                        Log.d(TAG, "onCheckedChanged:anti true");
                        if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                            NotificationManagerHelper.sendStickyNotification(this, getString(R.string.on));
                        } else {
                            NotificationManagerHelper.sendStickyNotification(this, getString(R.string.off));
                        }
                    }

                } else {
                    requestGPSpermission();
                }
                break;

            case R.id.movement_alert_switch_antitheft:

                Log.d(TAG, "onCheckedChanged: moment status: " + isMyServiceRunning(MovementAlertService.class) + "--" + isMyServiceRunning(WarningSoungService.class) + "--" + "1: " + SharedPrefsUtils.getBooleanPreference(this, "movement_alert_switch", false));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    getSystemService(SensorActivity.class);

                }

                // If the device has no usable accelerometer, setChecked(false) re-enters this
                // handler with isChecked false. That run stores false and stops both the movement
                // and warning services before the outer call stores false again.
                if (isChecked) {
                    if (AccelerometerManager.isSupported(this)) {
                        startService(new Intent(this, MovementAlertService.class));
                        SharedPrefsUtils.setBooleanPreference(this, "movement_alert_switch", true);
                        Log.d(TAG, "movement_alert_serv onCheckedChanged: true: ");
                    } else {
                        mSwitchCompatMovementAlert.setChecked(false);
                        SharedPrefsUtils.setBooleanPreference(this, "movement_alert_switch", false);
                        Log.d(TAG, "movement_alert_serv onCheckedChanged: false");
                    }

                } else {
                    SharedPrefsUtils.setBooleanPreference(this, "movement_alert_switch", false);
                    Log.d(TAG, "onCheckedChanged: false stopping movement_alert_serv");
                    // The warning sound is stopped too, so an alarm that is already ringing ends
                    // when the feature is switched off.
                    stopService(new Intent(this, MovementAlertService.class));
                    stopService(new Intent(this, WarningSoungService.class));
                }
                Log.d(TAG, "onCheckedChanged: moment status: " + isMyServiceRunning(MovementAlertService.class) + "--" + isMyServiceRunning(WarningSoungService.class) + "--" + "1: " + SharedPrefsUtils.getBooleanPreference(this, "movement_alert_switch", false));
                if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {
                    if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                        NotificationManagerHelper.sendStickyNotification(this, getString(R.string.on));
                    } else {
                        NotificationManagerHelper.sendStickyNotification(this, getString(R.string.off));
                    }
                }
                return;

            case R.id.unlock_sms_alert_switch_antitheft:
                Log.d(TAG, "onCheckedChanged: " + getDeviceName() + getDeviceName());

                // On the one excluded model the feature is refused. Unchecking re-enters this case
                // with isChecked false, and the model check sends it to the same branch again.
                // Because the state no longer changes, no further callback follows, and
                // "unlock_sms_alert_status" is never written for that model.
                if (getDeviceName().equalsIgnoreCase("Xiaomi HM NOTE 1LTE")) {
                    if (getDeviceName().equalsIgnoreCase("Xiaomi HM NOTE 1LTE")) {

                        Toast.makeText(this, getString(R.string.this_device_is_not_supported_for_this_feature) + "", Toast.LENGTH_SHORT).show();
                        mSwitchCompatUnlockSMSAlert.setChecked(false);

                    }

                } else {
                    // The alternate-number prompt appears once, and the new state is saved right
                    // away without waiting for the user's answer.
                    if (!SharedPrefsUtils.getBooleanPreference(this, "alternate_number_option", false)) {
                        showAlternateNumberDialogue();
                    }
                    SharedPrefsUtils.setBooleanPreference(this, "unlock_sms_alert_status", isChecked);
                }
                return;

            case R.id.unplug_charger_switch_antitheft:
                Log.d(TAG, "HELLO UNPLUGGED");
                // The unplugged-charger alert has no service started here; only the preference is
                // saved. Switching it off also stops a warning sound that may already be playing.
                SharedPrefsUtils.setBooleanPreference(this, "unplugged_charger_alert", isChecked);
                if (!isChecked) {
                    stopService(new Intent(this, WarningSoungService.class));
                }
                if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {
                    Log.d(TAG, "onCheckedChanged:anti true");
                    if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                        NotificationManagerHelper.sendStickyNotification(this, getString(R.string.on));
                    } else {
                        NotificationManagerHelper.sendStickyNotification(this, getString(R.string.off));
                    }
                }
                return;


        }
    }

    /**
     * Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns the last
     * battery intent without subscribing. A missing status extra gives -1, so only
     * BATTERY_STATUS_CHARGING counts; a full battery on the charger returns false.
     */
    public static boolean isBatteryCharging(Context context) {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    /**
     * Avoids repeating the maker's name: manufacturer "foo" with model "foo X1" gives "Foo X1",
     * while manufacturer "foo" with model "Bar 3" gives "Foo Bar 3". The result is compared,
     * ignoring case, with a fixed model string elsewhere in this class.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    /**
     * Only the first character is upper-cased and the rest is left as is, so "foo" becomes "Foo".
     * Null or empty input returns "".
     */
    private String capitalize(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        char first = text.charAt(0);
        if (Character.isUpperCase(first)) {
            return text;
        }
        return Character.toUpperCase(first) + text.substring(1);
    }

    /**
     * Only checks the GPS provider and offers the system location settings; it never switches GPS
     * on by itself. Nothing appears when GPS is already enabled.
     */
    private void turnGPSOn() {
        LocationManager statusCheck = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Boolean gpsStatus = statusCheck.isProviderEnabled(LocationManager.GPS_PROVIDER);


        if (!gpsStatus) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.gps_disabled) + "").setCancelable(false)
                    .setPositiveButton(getString(R.string.yes) + "", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(getString(R.string.no) + "", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }


    /**
     * Matches by fully qualified class name across the services ActivityManager reports. On newer
     * platform versions that list holds only the caller's own services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The admin result only records "admin_permitted"; a declined request also closes the
        // screen.
        if (requestCode == ACTIVATION_REQUEST) {
            Log.d(TAG, "onActivityResult: ");
            if (resultCode == RESULT_OK) {
                SharedPrefsUtils.setBooleanPreference(this, "admin_permitted", true);
            } else {
                // the flag is stored even when the user declines
                SharedPrefsUtils.setBooleanPreference(this, "admin_permitted", true);
                finish();
            }
        } else if (requestCode == GPS_REQUEST_CODE) {
            Log.d(TAG, "onActivityResult: gps");
            if (resultCode != RESULT_OK) {
                finish();
            }
        } else if (requestCode == CAMERA_PER_CODE) {
            Log.d(TAG, "onActivityResult: cam");
            if (resultCode != RESULT_OK) {
                Log.d(TAG, "onActivityResult: cam");
                finish();
            }
        } else if (requestCode == LOCK_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                onBackPressed();
            }
        }
    }

    /**
     * Only the combined request from requestPermission is handled. Its first result is CAMERA, so
     * refusing the camera closes the screen, while a refusal of any later permission in the array
     * is ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.history_anti_theft_layout) {
            showAntiTheftHistory();
        } else if (id == R.id.sms_alert_settings_ib) {
            SMSAlertSettingsActivity.start(this);
        }
    }

    /**
     * Reads every LockTracerHistoryObj from Realm, asks for them sorted by photoTime, and shows
     * them in a reversed layout. The dialog opens only when at least one entry exists; with none,
     * a toast appears instead.
     */
    private void showAntiTheftHistory() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialogue_locktracer_history);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerview_antitheft_history);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        final Realm realm = Realm.getInstance(this);
        ArrayList<LockTracerHistoryObj> historyList = new ArrayList<>();
        RealmResults<LockTracerHistoryObj> results = realm.where(LockTracerHistoryObj.class).findAll();
        results.sort("photoTime");
        for (LockTracerHistoryObj historyObj : results) {
            historyList.add(historyObj);
        }
        if (historyList.size() < 1) {
            Toast.makeText(this, getString(R.string.no_history_available), Toast.LENGTH_SHORT).show();
            realm.close();
        } else {
            Log.d(TAG, "showAntiTheftHistory: ");
            recyclerView.setAdapter(new AntiTheftHistoryAdapter(historyList));
        }
        if (historyList.size() > 0) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    realm.close();
                }
            });
            dialog.show();
        }
    }


    /**
     * AccelerometerListener callbacks: acceleration samples are ignored and a shake is only
     * logged.
     */
    @Override
    public void onAccelerationChanged(float x, float y, float z) {

    }

    @Override
    public void onShake(float force) {
        Log.d(TAG, "onShake: called");
    }

    /**
     * Holds the photo, date and location views of one history row; it is inner, not static, so it
     * can be created from AntiTheftHistoryAdapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textViewTime;
        TextView textViewLocation;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.photo_antitheft_history);
            textViewTime = (TextView) itemView.findViewById(R.id.date_antitheft_history);
            textViewLocation = (TextView) itemView.findViewById(R.id.location_anftitheft_single_row);
        }
    }

    /**
     * Adapts the list built in showAntiTheftHistory to rows of single_row_antitheft_history and
     * keeps the same list reference it was given.
     */
    private class AntiTheftHistoryAdapter extends RecyclerView.Adapter<ViewHolder> {
        ArrayList<LockTracerHistoryObj> lockTracerHistoryObj;

        public AntiTheftHistoryAdapter(ArrayList<LockTracerHistoryObj> lockTracerHistoryObj) {
            this.lockTracerHistoryObj = lockTracerHistoryObj;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.d(TAG, "onCreateViewHolder: ");
            LinearLayout rowLayout = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_row_antitheft_history, parent, false);
            return new ViewHolder(rowLayout);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The photo is decoded scaled down to about the screen width and only when the file
            // still exists; a missing file clears the image the recycled view already had.
            File photoFile = new File(lockTracerHistoryObj.get(holder.getAdapterPosition()).getPhotoPath());
            if (photoFile.exists()) {
                Bitmap bitmap = decodeSampledPhoto(photoFile.getAbsolutePath(),
                        getResources().getDisplayMetrics().widthPixels);
                holder.imageView.setImageBitmap(bitmap);
            } else {
                holder.imageView.setImageDrawable(null);
            }
            holder.textViewTime.setText(getString(R.string.date) + ": "
                    + lockTracerHistoryObj.get(holder.getAdapterPosition()).getPhotoTime());
            // The click handler reads getAdapterPosition when tapped, so it uses the row's
            // position at that moment rather than at bind time.
            holder.textViewLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only latitude is checked for null. The map query joins latitude and
                    // longitude with a comma and adds the label "(GaldeDex Tracer)", for example
                    // 12.5 and 77.1 give "loc:12.5,77.1 (GaldeDex Tracer)".
                    if (lockTracerHistoryObj.get(holder.getAdapterPosition()).getLocLat() != null) {
                        String geoUri = "http://maps.google.com/maps?q=loc:"
                                + lockTracerHistoryObj.get(holder.getAdapterPosition()).getLocLat() + ","
                                + lockTracerHistoryObj.get(holder.getAdapterPosition()).getLocLong() + " (GaldeDex Tracer)";
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                            Log.d(TAG, "onClick: location " + geoUri);
                            // Targets the maps app by explicit class first; if that activity is
                            // missing, the catch below opens the same link without a target.
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            Log.d(TAG, "onClick: geoUri:  " + geoUri);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            // fall back to any app that can open the map link
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(AntiTheftActivity.this,
                                "" + getString(R.string.location_is_not_available), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        private Bitmap decodeSampledPhoto(String path, int reqWidth) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= reqWidth) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        }

        @Override
        public int getItemCount() {
            return lockTracerHistoryObj.size();
        }
    }

}
