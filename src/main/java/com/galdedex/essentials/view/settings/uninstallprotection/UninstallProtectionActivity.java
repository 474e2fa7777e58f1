/*
 * Runs the settings screen that turns uninstall protection on and off. On Android M and later it
 * asks for the draw-over-apps permission first, then for the stored password, and a correct
 * password leads on to the accessibility prompt. Checking the switch requests device admin for
 * GaldeDexDeviceAdminReceiver and unchecking removes it, with the state mirrored in
 * UNINSTALL_SWITCH_STATUS. onPause sets mAccessibilityCheck, so each later onResume re-runs the
 * overlay and accessibility checks before syncing the switch from preferences.
 */
package com.galdedex.essentials.view.settings.uninstallprotection;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentials.R;
import com.galdedex.essentials.receiver.uninstallprotection.GaldeDexDeviceAdminReceiver;
import com.galdedex.essentials.services.uninstallprotection.GaldeDexAccessibilityService;
import com.galdedex.essentials.utils.SharedPrefsUtils;

/**
 * Lets the user turn uninstall protection (device admin) on or off after entering the app password.
 * <p>
 * Also asks for the overlay permission and for the app's accessibility service to be enabled.
 */
public class UninstallProtectionActivity extends AppCompatActivity implements UninstallProtectionView, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = UninstallProtectionActivity.class.getSimpleName();

    /**
     * Only this code is matched in onActivityResult. The overlay screen's code 2 and the
     * accessibility screen's code 0 are not handled there, so their outcome is picked up in
     * onResume.
     */
    private static final int ACTIVATION_REQUEST = 1;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 2;
    private static final String PACKAGE_STRING = "package:";


    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mParentalDeviceAdmin;
    /**
     * mPasswordVerified turns true only after a matching password in enterPasswordPrompt. onResume
     * reads it to go straight to the accessibility prompt instead of asking for the password
     * again.
     */
    private boolean mIsAccessibilityOn, mPasswordVerified = false;
    private String mEnabledService;
    private String mServiceValue;
    /**
     * Holds the last ACCESSIBILITY_ENABLED value read. isAccessibilityEnabled resets it to 0
     * first, so a missing setting counts as off.
     */
    private int mAccessibilityEnabled = -1;
    /**
     * Set false only in onCreate and true in onPause, so every resume after the first pause runs
     * the extra permission checks.
     */
    private boolean mAccessibilityCheck = false;
    /**
     * Entries of ENABLED_ACCESSIBILITY_SERVICES are compared against this string. It is built in
     * onCreate; until then it is null and no entry can match.
     */
    String mAccessibilityService;
    private EditText mPasswordInputText;
    private String mSavedPassword;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.uninstall_protection_switch)
    SwitchCompat mSwitch;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UninstallProtectionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall_protection);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAccessibilityCheck = false;
        // Package name, a slash and the canonical class name, the same form the system uses in the
        // enabled-services list.
        mAccessibilityService =
                getPackageName() + "/" + GaldeDexAccessibilityService.class.getCanonicalName();

        // The listener is attached before init runs, so init's setChecked calls already run
        // onCheckedChanged whenever they change the switch state.
        mSwitch.setOnCheckedChangeListener(this);
        init();
        // Below Android M neither the overlay nor the password prompt is shown, and only init's
        // switch state applies.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                askOverlayPermission();
            } else {
                enterPasswordPrompt();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, just closes the screen.
        finish();
        return true;
    }

    /**
     * The switch starts on only when three things hold: admin is not recorded as removed, the
     * accessibility service is enabled right now, and the saved switch status is true. Any other
     * mix turns it off.
     */
    private void init() {
        mParentalDeviceAdmin = new ComponentName(this, GaldeDexDeviceAdminReceiver.class);
        mDevicePolicyManager =
                (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        mIsAccessibilityOn = isAccessibilityEnabled(this);
        try {
            if (!SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.ADMIN_REMOVED, false)
                    && mIsAccessibilityOn
                    && SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false)) {
                mSwitch.setChecked(true);
            } else {
                mSwitch.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads the global accessibility flag. Only when it equals 1 does it split the
     * enabled-services string on ':' and compare each entry case-insensitively with
     * mAccessibilityService; for example "a/b.C:pkg/x.Y" yields "a/b.C" and then "pkg/x.Y". A
     * match also stores true in ACCESSIBILITY_STATUS. A miss leaves that preference as it was, so
     * this method never sets it back to false.
     */
    @Override
    public boolean isAccessibilityEnabled(Context mContext) {
        mAccessibilityEnabled = 0;
        try {
            mAccessibilityEnabled = Settings.Secure.getInt(mContext.getApplicationContext()
                    .getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        TextUtils.SimpleStringSplitter mStringSplitter = new TextUtils.SimpleStringSplitter(':');

        if (mAccessibilityEnabled == 1) {
            mServiceValue = Settings.Secure.getString(mContext.getApplicationContext()
                    .getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (mServiceValue != null) {
                mStringSplitter.setString(mServiceValue);
                while (mStringSplitter.hasNext()) {
                    mEnabledService = mStringSplitter.next();
                    if (mEnabledService.equalsIgnoreCase(mAccessibilityService)) {
                        SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.ACCESSIBILITY_STATUS, true);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The builder's setCancelable(true) is overridden by setCancelable(false) on the built dialog.
     * The user must pick yes, which opens accessibility settings, or no, which leaves the screen
     * through onBackPressed.
     */
    @Override
    public void askForAccessibilityPrompt() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(UninstallProtectionActivity.this);
        builder.setMessage(getResources().getString(R.string.turn_on_app_accessibility));
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.attention));
        builder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Redirecting to Settings page.
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        // Request code 0 has no case in onActivityResult. The return is handled by
                        // onResume, where mAccessibilityCheck is already true from onPause.
                        startActivityForResult(intent, 0);
                        dialog.cancel();

                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Cancel the activity.
                        onBackPressed();
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();

    }


    @SuppressLint("InflateParams")
    @Override
    public void enterPasswordPrompt() {

        View parentView = LayoutInflater.from(UninstallProtectionActivity.this).
                inflate(R.layout.enter_password_dialog_view, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

        alertBuilder.setView(parentView);
        mPasswordVerified = false;

        mPasswordInputText = parentView.findViewById(R.id.edit_password);

        alertBuilder
                .setCancelable(false)
                .setPositiveButton(getString(R.string.submit),
                        null)
                .setNeutralButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onBackPressed();
                        dialog.cancel();
                    }
                });

        final AlertDialog alertDialog = alertBuilder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                // Set the listener here so a wrong password does not close the dialog.
                Button button = (( AlertDialog ) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            // The stored password is read again on each tap. If it is null, equals
                            // throws, and the catch below leaves the dialog open with no error on
                            // the field.
                            mSavedPassword = SharedPrefsUtils.getStringPreference(UninstallProtectionActivity.this, SharedPrefsUtils.USER_PASSWORD);
                            if (mSavedPassword.equals(mPasswordInputText.getText().toString())) {
                                mPasswordVerified = true;
                                // isAccessibilityEnabled already writes ACCESSIBILITY_STATUS true
                                // when it finds the service, so on a match the user is sent to the
                                // prompt only when the service is off.
                                if (!isAccessibilityEnabled(UninstallProtectionActivity.this)) {
                                    askForAccessibilityPrompt();

                                } else if (!SharedPrefsUtils.getBooleanPreference(UninstallProtectionActivity.this, SharedPrefsUtils.ACCESSIBILITY_STATUS, false)) {
                                    askForAccessibilityPrompt();
                                } else {
                                    SharedPrefsUtils.setBooleanPreference(UninstallProtectionActivity.this, SharedPrefsUtils.ACCESSIBILITY_STATUS, true);
                                }
                                // The dialog is dismissed only on a match; a wrong entry keeps it
                                // open with an error on the field.
                                alertDialog.dismiss();

                            } else {
                                mPasswordInputText.setError(getString(R.string.incorrect_password_error));
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        alertDialog.show();


    }

    @Override
    public void askOverlayPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(UninstallProtectionActivity.this);
                builder.setMessage(getResources().getString(R.string.turn_on_overlay));
                builder.setCancelable(true);
                builder.setTitle(getResources().getString(R.string.attention));
                builder.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The "package:" Uri opens this app's own entry on the overlay
                                // settings page.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(PACKAGE_STRING + getApplicationContext().getPackageName()));
                                startActivityForResult(intent, REQUEST_CODE_ASK_PERMISSIONS);

                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Cancel the activity.
                                onBackPressed();
                                dialog.cancel();
                            }
                        });


                AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.setCancelable(false);
                alert.show();


            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            deviceAdmincall();
            SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, true);
        } else {
            // the app's own removal, like its uninstall: the receiver's onDisabled shows no lock for it
            SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.DIRECT_UNINSTALL, mDevicePolicyManager.isAdminActive(mParentalDeviceAdmin));
            mDevicePolicyManager.removeActiveAdmin(mParentalDeviceAdmin);
            SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false);
            Log.d(TAG, "onCheckedChanged: switch is disabled" + isChecked);
        }

    }


    /**
     * Opens the system confirmation for activating GaldeDexDeviceAdminReceiver. The answer comes
     * back to onActivityResult under ACTIVATION_REQUEST.
     */
    private void deviceAdmincall() {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mParentalDeviceAdmin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Admin");
        startActivityForResult(intent, ACTIVATION_REQUEST);

    }

    /**
     * After a pause, the overlay prompt runs when it is still needed. If the service is off while
     * overlay is granted, the user gets the accessibility prompt, or first the password prompt
     * when not yet verified. Otherwise the switch is on only when the saved switch status,
     * ACCESSIBILITY_STATUS and the live service check are all true.
     */
    @Override
    protected void onResume() {

        super.onResume();
        boolean isAccServiceOn = isAccessibilityEnabled(this.getApplicationContext());
        // Stays false below Android M, so there the first branch never runs and the switch just
        // follows preferences.
        boolean overlaypermission = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            overlaypermission = Settings.canDrawOverlays(this.getApplicationContext());
        }

        if (mAccessibilityCheck) {
            askOverlayPermission();
        }

        if (mAccessibilityCheck && (!isAccServiceOn) && overlaypermission) {
            if (mPasswordVerified)
                askForAccessibilityPrompt();
            else
                enterPasswordPrompt();
        } else if (SharedPrefsUtils.getBooleanPreference(UninstallProtectionActivity.this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false)
                && SharedPrefsUtils.getBooleanPreference(UninstallProtectionActivity.this, SharedPrefsUtils.ACCESSIBILITY_STATUS, false) && isAccServiceOn) {
            mSwitch.setChecked(true);
        } else
            mSwitch.setChecked(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the screen was left, for example for a settings page, so the next onResume
        // re-checks permissions.
        mAccessibilityCheck = true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Power key events are consumed here and replaced by a close-system-dialogs broadcast; all
        // other keys take the normal path.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_POWER) {
            sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
            return true;
        } else {
            return super.dispatchKeyEvent(keyEvent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK checks the switch and stores true. Anything else, including backing out,
        // unchecks it and stores false. When that uncheck changes the state it runs
        // onCheckedChanged(false), which calls removeActiveAdmin and stores DIRECT_UNINSTALL from
        // isAdminActive.
        if (requestCode == ACTIVATION_REQUEST) {
            if (resultCode == RESULT_OK) {
                mSwitch.setChecked(true);
                mSwitch.setChecked(true);
                SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, true);
            } else {
                mSwitch.setChecked(false);
                SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false);
            }
        }

    }


}
