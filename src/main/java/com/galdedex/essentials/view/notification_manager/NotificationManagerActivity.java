/*
 * Settings screen with three persisted switches: real-time protection, which runs
 * FileObserverService and enables the uninstall receiver; an ongoing sticky notification; and the
 * battery-low receiver. onCreate applies the stored language, binds the switches, and then gates
 * the screen behind the device credential or the app password. It also cancels the notification
 * that launched it and sends the user to login if no one is logged in. Each switch listener keeps
 * SharedPrefs, component enable states and the sticky notification in step, and the sticky text
 * follows the protection preference.
 */
package com.galdedex.essentials.view.notification_manager;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentials.R;
import com.galdedex.essentials.receiver.notificationmanager.BatteryLowReceiver;
import com.galdedex.essentials.receiver.notificationmanager.NotificationManagerUninstallReceiver;
import com.galdedex.essentials.services.fileobserver.FileObserverService;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentials.view.login.LoginActivity;

import java.util.Locale;

public class NotificationManagerActivity extends AppCompatActivity{

    SwitchCompat mSwitchNotification;
    SwitchCompat mSwitchBattery;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    SwitchCompat mSwitchOngoingNotification;

    private NotificationManagerUninstallReceiver mPackageChangeReceiver;
    /**
     * Request code for the device-credential confirmation; onActivityResult matches it to decide
     * whether to leave the screen.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    private EditText mPasswordInputText;
    /**
     * Reset to false each time the password dialog opens, and set to true only when the typed text
     * matches the stored password.
     */
    private boolean mPasswordVerified;
    private String mSavedPassword;
    private NotificationManager mNotificationManager;
    private String NOTIFICATION_STRING;
    /**
     * Id that is cancelled when the ongoing-notification switch is turned off.
     */
    private int NOTIFICATION_ID = 788;
    public  boolean value;
    private Toolbar toolbar;
    private String TAG = "notManAct";
    private String REALTIMEPROTECTIONSTATUS;

    /**
     * Convenience launcher; it adds no extras, so the "id" read in onCreate falls back to 0.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored "language" preference, defaulting to "en", is applied before setContentView
        // so the layout's strings load in that language.
        Locale myLocale;
        Resources resources = getResources();
        String currentLanguage = "en";
        if (SharedPrefsUtils.getStringPreference(this, "language") != null) {
            currentLanguage = SharedPrefsUtils.getStringPreference(this, "language");
        }
        myLocale = new Locale(currentLanguage);

        Log.d(TAG, "onCreate: language: " + myLocale);
        Configuration conf = resources.getConfiguration();
        // setLocale exists only from API 17, so older devices assign the deprecated locale field
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(myLocale);
        } else {
            conf.locale = myLocale;
        }
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());

        setContentView(R.layout.activity_notification_manager);

        setToolbar();
        mSwitchNotification = findViewById(R.id.switch_installation);
        mSwitchBattery = findViewById(R.id.switchBattery);
        mSwitchOngoingNotification = findViewById(R.id.ongoingNotificationSwitch);
        // Each manage method sets the saved state before attaching its listener, so this initial
        // setChecked does not fire any listener.
        manageReaTimeProtectionSwitchStatus();
        manageOngoingNotification();
        manageBatteryNotificationSwitch();
        NOTIFICATION_STRING = Context.NOTIFICATION_SERVICE;
        // Stored for the ongoing-notification listener, which only runs on later user toggles, so
        // assigning it after that listener is attached is enough.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // With "keyguard_security" on, the system lock screen confirms the user; otherwise the
        // app's own password dialog does.
        if (SharedPrefsUtils.getBooleanPreference(this,
                "keyguard_security", false)) {
            try {
                KeyguardManager keyguardManager =
                        (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                Intent intent = null;
                String msg = "";
                if (android.os.Build.VERSION.SDK_INT >=
                        android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // Below Lollipop, intent stays null. Any exception from the start call below
                    // drops into the catch, which shows a hint and falls back to the app password
                    // dialog.
                    intent = keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), msg);
                }
                startActivityForResult(intent, LOCK_REQUEST_CODE);

            } catch (Exception e) {
                Toast.makeText(this, "" + getString(R.string.pin_password_pattern_set_in_your_phones_setting), Toast.LENGTH_SHORT).show();
                enterPasswordPrompt();
            }
        } else {
            try {
                enterPasswordPrompt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);


        // Dismisses the notification whose id came in the launching intent's "id" extra, or id 0
        // when the extra is absent.
        notificationManager.cancel(getIntent().getIntExtra("id", 0));

        // This runs after the credential prompt has been started, so a logged-out user still gets
        // the screen closed and the login screen opened.
        if (!SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
            finish();
            LoginActivity.start(this);
        }
    }

    /**
     * Shows a modal password dialog that cannot be dismissed by back or an outside tap. The only
     * ways out are a matching password or Cancel, which leaves the activity.
     */
    public void enterPasswordPrompt() {
        View promptView = LayoutInflater.from(this).
                inflate(R.layout.enter_password_dialog_view, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);

        alertDialogBuilder
                .setCancelable(false);

        mPasswordVerified = false;

        mPasswordInputText = promptView.findViewById(R.id.edit_password);
        Button btnSubmit = promptView.findViewById(R.id.password_dialog_submit_btn);
        Button btnCancel = promptView.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout passwordLayout = promptView.findViewById(R.id.password_layout);
        TextView passwordNoteTextView = promptView.findViewById(R.id.window_password_note_text);
        // Clears the note text and enables the error area, so a wrong password can show its
        // message under the field without changing the layout.
        passwordNoteTextView.setText("");
        passwordLayout.setErrorEnabled(true);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The stored password is read on every submit, so a change to USER_PASSWORD
                    // takes effect without reopening the dialog.
                    mSavedPassword = SharedPrefsUtils.getStringPreference(NotificationManagerActivity.this
                            , SharedPrefsUtils.USER_PASSWORD);
                    Log.d(TAG, "onClick");

                    // This is an exact, case-sensitive comparison. If no password is stored, the
                    // catch logs the exception and the dialog stays open.
                    if (mSavedPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        alertDialog.dismiss();


                    } else {
                        passwordLayout.setError(getString(R.string.incorrect_password_error));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed is called before dismissing, so the activity starts closing and
                // the dialog goes with it.
                onBackPressed();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void setToolbar() {
        toolbar = findViewById(R.id.app_bar_layout);
        setSupportActionBar(toolbar);
        // Shows the up arrow. Its tap goes through onOptionsItemSelected, which handles it as
        // back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void manageBatteryNotificationSwitch() {
        // The battery-low feature defaults to on when the preference has never been saved.
        mSwitchBattery.setChecked(SharedPrefsUtils.getBooleanPreference(this,
                SharedPrefsUtils.BATTERY_LOW_SWITCH_STATUS, true));
        mSwitchBattery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the same state the switch already has does not fire the listener again,
                // so this line causes no recursion.
                mSwitchBattery.setChecked(isChecked);
                if (isChecked) {
                    PackageManager pm = getPackageManager();
                    ComponentName componentName = new ComponentName(NotificationManagerActivity.this, BatteryLowReceiver.class);
                    // Turning on enables the manifest receiver and also registers a fresh runtime
                    // receiver for ACTION_BATTERY_LOW on this activity. Each switch-on repeats
                    // both steps.
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    BatteryLowReceiver mReceiver = new BatteryLowReceiver();
                    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_LOW);
                    registerReceiver(mReceiver, intentFilter);
                } else {
                    PackageManager pm = getPackageManager();
                    ComponentName componentName = new ComponentName(NotificationManagerActivity.this, BatteryLowReceiver.class);
                    // Turning off only disables the manifest component; no runtime receiver is
                    // unregistered here.
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
                SharedPrefsUtils.setBooleanPreference(NotificationManagerActivity.this,SharedPrefsUtils.BATTERY_LOW_SWITCH_STATUS, isChecked);
            }
        });
    }

    private void manageOngoingNotification() {
        // Defaults to on when the preference has never been saved.
        mSwitchOngoingNotification.setChecked(SharedPrefsUtils.getBooleanPreference(this,
                SharedPrefsUtils.ONGOINGNOTIFICATION, true));
        mSwitchOngoingNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mSwitchOngoingNotification.setChecked(isChecked);
                SharedPrefsUtils.setBooleanPreference(NotificationManagerActivity.this,
                        SharedPrefsUtils.ONGOINGNOTIFICATION, isChecked);
                if (isChecked) {
                    // The sticky text tracks the real-time protection preference: "on" when it is
                    // true or unset, otherwise "off".
                    if (SharedPrefsUtils.getBooleanPreference(NotificationManagerActivity.this,
                            SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                        NotificationManagerHelper.sendStickyNotification(NotificationManagerActivity.this, getString(R.string.on));
                    } else {
                        NotificationManagerHelper.sendStickyNotification(NotificationManagerActivity.this, getString(R.string.off));
                    }
                } else {
                    // Turning off removes the notification posted with NOTIFICATION_ID.
                    mNotificationManager.cancel(NOTIFICATION_ID);
                }
            }
        });
    }

    /**
     * Turning on starts the service and enables the uninstall receiver at once. Turning off stops
     * the service first and then asks for confirmation.
     */
    private void manageReaTimeProtectionSwitchStatus() {
        mSwitchNotification.setChecked(SharedPrefsUtils.getBooleanPreference(this,
                SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true));
        mSwitchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                mSwitchNotification.setChecked(isChecked);
                final NotificationManagerActivity activity = NotificationManagerActivity.this;
                final Intent serviceIntent = new Intent(NotificationManagerActivity.this, FileObserverService.class);
                if (isChecked) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                                Log.d("FileObserverLog", "Service Starting");
                                // From Android O, a background start must go through
                                // startForegroundService, or the system refuses it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(serviceIntent);

                                } else {
                                    startService(serviceIntent);
                                }
                            Log.d("FileObserverLog", "Service started");
                        }
                    };
                    // The start call runs on its own thread, so the rest of this branch does not
                    // wait for it.
                    new Thread(r).start();
                    PackageManager pm = getPackageManager();
                    final ComponentName componentName = new ComponentName(NotificationManagerActivity.this, NotificationManagerUninstallReceiver.class);
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                    // The preference is saved before the ongoing check below, so an ongoing
                    // notification is refreshed with "on".
                    SharedPrefsUtils.setBooleanPreference(NotificationManagerActivity.this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, isChecked);
                    if (SharedPrefsUtils.getBooleanPreference(NotificationManagerActivity.this,SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {
                        NotificationManagerHelper.sendStickyNotification(NotificationManagerActivity.this, getString(R.string.on));
                    }
                } else {
                    final ComponentName componentName = new ComponentName(NotificationManagerActivity.this, NotificationManagerUninstallReceiver.class);
                        final Intent intent=  new Intent(NotificationManagerActivity.this, FileObserverService.class);

                            Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                Log.d("FileObserverSrv", "onCheckedChanged: FO Stopped ");
                                // The stop request is sent on its thread before the dialog
                                // appears, so it happens whichever button is chosen.
                                stopService(intent);
                            }
                        };
                        new Thread(r).start();
                        new AlertDialog.Builder(NotificationManagerActivity.this)
                                .setTitle(R.string.Real_Time_protection)
                                .setMessage(R.string.Real_Time_protection_Details)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        PackageManager pm = getPackageManager();
                                        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                                        // isChecked is false in this branch, so the inner check
                                        // reads false and, if the ongoing notification is enabled,
                                        // it is refreshed with "off".
                                        SharedPrefsUtils.setBooleanPreference(NotificationManagerActivity.this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, isChecked);
                                        if (SharedPrefsUtils.getBooleanPreference(NotificationManagerActivity.this, SharedPrefsUtils.ONGOINGNOTIFICATION, true)) {
                                            if (SharedPrefsUtils.getBooleanPreference(NotificationManagerActivity.this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                                                NotificationManagerHelper.sendStickyNotification(NotificationManagerActivity.this, getString(R.string.on));
                                            } else {
                                                NotificationManagerHelper.sendStickyNotification(NotificationManagerActivity.this, getString(R.string.off));
                                            }
                                        }
                                    }
                                }) .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The switch is off at this point, so setChecked(true)
                                        // changes its state and fires this listener again with
                                        // isChecked true. That re-runs the on branch: the service
                                        // restarts, the receiver is enabled and the sticky
                                        // notification shows "on".
                                        mSwitchNotification.setChecked(true);
                                        SharedPrefsUtils.setBooleanPreference(NotificationManagerActivity.this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true);
                                    }
                                }).setCancelable(false)
                                .show();

                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, leaves the screen.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCK_REQUEST_CODE) {
            // If the device-credential screen returns without RESULT_OK, for example when
            // cancelled, the user is sent back out of this screen.
            if (resultCode != RESULT_OK) {
                onBackPressed();
            }
        }
    }
}
