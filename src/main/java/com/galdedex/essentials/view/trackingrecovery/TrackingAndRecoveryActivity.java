/*
 * Runs the screen where the user switches location tracking and SIM card security on and off,
 * after first passing either the device credential check or the app password dialog. onCreate
 * applies the saved language, restores the switches from shared preferences and requests location
 * permissions. The tracking switch starts or stops the location foreground service. The SIM switch
 * needs the admin disclosure to have been accepted and phone-state permission; it then reads the
 * current SIM serial and offers to save it to a trusted list in Realm. Three in-memory lists
 * mirror those Realm entries, and the duplicate check and the trusted-list dialog read them.
 * Results of permission and settings requests come back keyed by the request-code constants.
 */
package com.galdedex.essentials.view.trackingrecovery;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentials.R;
import com.galdedex.essentials.adapter.trackingRecovery.TrustedSIMListAdapter;
import com.galdedex.essentials.entity.trackingRecovery.SIMInfoContainer;
import com.galdedex.essentials.receiver.uninstallprotection.GaldeDexDeviceAdminReceiver;
import com.galdedex.essentials.services.trackingandrecovery.LocationTrackingForegroundService;
import com.galdedex.essentials.services.uninstallprotection.GaldeDexAccessibilityService;
import com.galdedex.essentials.utils.RealmController;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentials.view.settings.uninstallprotection.AccessibilityListener;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.internal.IOException;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.galdedex.essentials.utils.SharedPrefsUtils.ACCESSIBILITY_STATUS;
import static com.galdedex.essentials.utils.SharedPrefsUtils.ADMIN_REMOVED;
import static com.galdedex.essentials.utils.SharedPrefsUtils.LOCATION_TRACKING_STATUS;
import static com.galdedex.essentials.utils.SharedPrefsUtils.SIM_CARD_SECURITY_STATUS;
import static com.galdedex.essentials.utils.SharedPrefsUtils.UNINSTALL_SWITCH_STATUS;
import static com.galdedex.essentials.utils.SharedPrefsUtils.USER_PASSWORD;

/**
 * Acts as the checked-change listener for both switches and the click listener for the two
 * SIM-list views. It also implements the AccessibilityListener callbacks: the password prompt, the
 * overlay prompt, the accessibility check and the accessibility prompt.
 */
public class TrackingAndRecoveryActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener,
        AccessibilityListener {

    public static String TAG = TrackingAndRecoveryActivity.class.getSimpleName();
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult use to tell results
     * apart. PERMISSION_REQUEST_CODE carries the READ_PHONE_STATE request and LOCK_REQUEST_CODE
     * the device credential check.
     */
    private static final int ACTIVATION_REQUEST = 10;
    private static final int LOCK_REQUEST_CODE = 781;
    private static final int PERMISSION_REQUEST_SYSTEM_CODE = 12;
    private static final int PERMISSION_REQUEST_CODE = 1;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.activity_tracking_recovery_sim_lock_switch)
    SwitchCompat mSIMCardSwitch;
    @BindView(R.id.activity_tracking_recovery_tracking_switch)
    SwitchCompat mTrackingSwitch;
    @BindView(R.id.view_trusted_sim_list)
    ImageView mViewSIMListBtn;
    @BindView(R.id.textView_SIMLIST)
    TextView mSIMListText;
    @BindView(R.id.view_sim_list_layout)
    LinearLayout mViewSIMLabelLayout;
    /**
     * Used when the tracking switch is turned on without location permission; the result handler
     * either starts tracking or resets the switch.
     */
    private static final int GPS_REQUEST_CODE = 111;
    private DevicePolicyManager devicePolicyManager;
    private EditText enteredSIMCardName;
    /**
     * Holds the SIM naming dialog. It is static so that dismissDialog can close it without an
     * instance, and onResume closes it if it is still showing.
     */
    private static AlertDialog alertDialog;
    /**
     * Device admin component for the admin receiver, built in simCardSecuritySetup. The disclosure
     * dialog in onCreate can appear before that runs, but its OK click only happens after onCreate
     * returns, so the field is set by the time deviceAdmincall reads it.
     */
    private ComponentName mParentalDeviceAdmin;
    /**
     * Serial numbers of trusted SIMs, kept in step with mSIMEntries and mSIMNameList by
     * readSIMEntries; getSIMCardDetails and the naming dialog test for duplicates against it.
     */
    private ArrayList<String> mSIMSerialNoList;
    private ArrayList<String> mSIMNameList;
    /**
     * Realm entries of trusted SIMs, used together with mSIMNameList to feed the trusted-list
     * adapter.
     */
    private ArrayList<SIMInfoContainer> mSIMEntries;
    private TelephonyManager mTelephonyManager;
    private String simOperator;
    private String simSerialNumber;
    /**
     * Set to false each time the password dialog is built and to true only after the typed text
     * matches the stored password.
     */
    private boolean mPasswordVerified;
    private TextView mPasswordInputText;
    private Realm mRealm;
    private String mEnabledService;
    private int mAccessibilityEnabled;
    private String mAccessibilityService;
    private String mServiceValue;
    private String mSavedPassword;
    /*Used to detect the activity popup is launched from background or foreground*/
    private boolean mAccessibilityCheck = false;
    /**
     * Request code for the location permission requests made in onCreate and onResume;
     * onRequestPermissionsResult has no case for it, so the request is simply repeated on every
     * onResume while any location permission is missing.
     */
    private int REQUEST_CODE_LOCTION_PERMISSION = 1109;
    /**
     * Prefix for the package URI given to the overlay settings screen, so the URI becomes
     * "package:" followed by this app's package name.
     */
    private String PACKAGE_STRING = "package:";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
     * FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task by clearing any activities
     * above it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TrackingAndRecoveryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The order matters here. The locale is applied before setContentView so that inflated text
     * uses it, and ButterKnife binds views before any are touched. The tracking switch is restored
     * before listeners are attached, so restoring it does not start or stop the service.
     * simCardSecuritySetup runs after the listeners are attached, so its setChecked calls fire
     * onCheckedChanged whenever they change the SIM switch's state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        String languageToLoad;
        // A missing language preference (null) falls back to English.
        if (SharedPrefsUtils.getStringPreference(this, "language") != null)
            languageToLoad = SharedPrefsUtils.getStringPreference(this, "language"); // your language
        else
            languageToLoad = "en"; // your language
        Locale locale = new Locale(languageToLoad);
        Log.d(TAG, "onCreate: language: " + locale);

        Configuration conf = res.getConfiguration();
        // setLocale exists from API 17; older versions assign the public locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            conf.setLocale(locale);
        else
            conf.locale = locale;
        // Updates the base context's resources so strings loaded after this point, including the
        // layout inflated next, use the chosen locale.
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_tracking_and_recovery);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // Clears the toolbar title while keeping the Up arrow, which onOptionsItemSelected turns
        // into finish().
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAccessibilityCheck = false;
        // Built as package name, slash and the service's canonical class name;
        // isAccessibilityEnabled compares each colon-separated entry of the enabled-services
        // setting against this string.
        mAccessibilityService = getPackageName() + "/" + GaldeDexAccessibilityService.class.getCanonicalName();
        mRealm = RealmController.with(this).getRealm();
        // Restores the tracking switch from LOCATION_TRACKING_STATUS, which defaults to false when
        // the key has never been written.
        if (SharedPrefsUtils.getBooleanPreference(this, LOCATION_TRACKING_STATUS, false)) {
            mTrackingSwitch.setChecked(true);
        } else mTrackingSwitch.setChecked(false);
        // Disclosure dialog
        if (!SharedPrefsUtils.getBooleanPreference(this, "admin_permitted", false)) {
            // The disclosure appears on every launch while "admin_permitted" is false; its Cancel
            // button closes the screen.
            Log.d(TAG, "onCheckedChanged: check true" + SharedPrefsUtils.getBooleanPreference(this, "admin_permitted", false));
            showAppDisclosure();//show disclosure dialog
        }


        //tracking
        trackingSwitchSetup();
        // From Android Q on, background location is a separate permission, so the request there
        // asks for all three; before Q only fine and coarse location are requested. Both use the
        // same request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_CODE_LOCTION_PERMISSION);
            }
        } else {
            //old way
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCTION_PERMISSION);
            }
        }

        //sim security
        simCardSecuritySetup();


        // "keyguard_security" chooses the gate: the system PIN, pattern or password confirmation
        // when true, or the app's own password dialog otherwise.
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
            //use keyguard

            try {
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                Intent i = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // createConfirmDeviceCredentialIntent exists only from Lollipop, so below that
                    // the intent stays null.
                    i = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                // The result arrives in onActivityResult under LOCK_REQUEST_CODE; anything other
                // than RESULT_OK backs out of the screen. If launching fails, the catch shows a
                // toast asking the user to set a PIN, password or pattern, and asks for the app's
                // password instead.
                startActivityForResult(i, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                Toast.makeText(this, "" + getString(R.string.pin_password_pattern_set_in_your_phones_setting), Toast.LENGTH_SHORT).show();
                enterPasswordPrompt();
            }

        } else {
            //use galdedex password
            enterPasswordPrompt();
        }


    }

    /**
     * Displays a dialog which shows the disclosure notice to enable admin
     */
    private void showAppDisclosure() {
        // Builds the admin disclosure notice. OK leads to the system device-admin screen and
        // Cancel closes this activity.
        Log.d("", "showAppDisclosure: ");
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(getResources().getString(R.string.attention));
        adb.setMessage(getResources().getString(R.string.admin_permission_msg));

        adb.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.d("OnClickCancel", "Log");
                dialog.cancel();
                // Turning down the disclosure leaves the screen, so the features here are never
                // shown without it.
                finish();
            }
        });

        adb.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Accepting opens the system screen for activating this app as device admin.
                deviceAdmincall();
            }
        });

        AlertDialog ad = adb.create();
        ad.setCanceledOnTouchOutside(true);
        // setCancelable(false) comes after setCanceledOnTouchOutside(true), so neither the back
        // key nor a touch outside closes the dialog; the user must choose OK or Cancel.
        ad.setCancelable(false);
        ad.show();

    }

    /**
     * Sends the system add-device-admin request for mParentalDeviceAdmin, with an explanation
     * text, and expects the result under ACTIVATION_REQUEST.
     */
    private void deviceAdmincall() {
        Log.d(TAG, "deviceAdmincall: uninstall");
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mParentalDeviceAdmin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Admin");
        startActivityForResult(intent, ACTIVATION_REQUEST);

    }

    /**
     * Creates the system services and empty SIM lists that the switch and button handlers use
     * later, so it must run before either switch can be toggled.
     */
    private void simCardSecuritySetup() {
        mParentalDeviceAdmin = new ComponentName(this, GaldeDexDeviceAdminReceiver.class);
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mSIMSerialNoList = new ArrayList<>();
        mSIMNameList = new ArrayList<>();
        mSIMEntries = new ArrayList<>();
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        Log.d(TAG, "Device_Admin check boolean  true " + SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.ADMIN_REMOVED, false)
                + SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false) + " "
                + SharedPrefsUtils.getBooleanPreference(this, SIM_CARD_SECURITY_STATUS, false) + " ");

        // The SIM switch starts checked only when admin has not been removed, uninstall protection
        // is on and SIM security is on.
        if (!SharedPrefsUtils.getBooleanPreference(this, ADMIN_REMOVED, false)
                && SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false) &&
                SharedPrefsUtils.getBooleanPreference(this, SIM_CARD_SECURITY_STATUS, false)) {
            Log.d(TAG, "Device_Admin  true " + SharedPrefsUtils.getBooleanPreference(this, ADMIN_REMOVED, false)
                    + SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false) + " "
                    + SharedPrefsUtils.getBooleanPreference(this, SIM_CARD_SECURITY_STATUS, false) + " ");
            mSIMCardSwitch.setChecked(true);
        } else {
            mSIMCardSwitch.setChecked(false);
            Log.d(TAG, "Device_Admin  false");

        }
        mViewSIMListBtn.setOnClickListener(this);
        mSIMListText.setOnClickListener(this);
        // Loads the trusted SIMs from Realm into the three in-memory lists.
        try {
            readSIMEntries();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // An empty trusted list forces the switch off, hides the list views and clears
            // SIM_CARD_SECURITY_STATUS. Because the listener is already attached,
            // setChecked(false) here may also run onCheckedChanged, which writes the same false
            // value.
            if (mSIMEntries.size() < 1) {
                mSIMCardSwitch.setChecked(false);
                mViewSIMListBtn.setVisibility(View.GONE);
                mViewSIMLabelLayout.setVisibility(View.GONE);
                SharedPrefsUtils.setBooleanPreference(this, SIM_CARD_SECURITY_STATUS, false);
            } else if (SharedPrefsUtils.getBooleanPreference(this, SIM_CARD_SECURITY_STATUS, false)) {
                mSIMCardSwitch.setChecked(true);
                mViewSIMListBtn.setVisibility(View.VISIBLE);
                mViewSIMLabelLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // The preference has the final say over the checks above. Example: admin removed is true,
        // the SIM security preference is true and there are two entries; the switch is set false,
        // then true, then stays true here.
        boolean switch_data = SharedPrefsUtils.getBooleanPreference(this, SIM_CARD_SECURITY_STATUS, false);
        mSIMCardSwitch.setChecked(switch_data);
    }

    /**
     * Marks that the activity has been in the background, so onResume can tell a return to the
     * screen apart from its first start.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mAccessibilityCheck = true;
    }

    @Override
    protected void onDestroy() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Registers this activity as the listener for both the tracking switch and the SIM switch.
     */
    private void trackingSwitchSetup() {
        mTrackingSwitch.setOnCheckedChangeListener(this);
        mSIMCardSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Prompts only when the GPS provider is off. Yes opens the location settings screen without
     * waiting for the result, so callers carry on whatever the user chooses.
     */
    private void turnGPSOn() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.gps_disabled)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatches on the id of the toggled switch.
        switch (buttonView.getId()) {
            case R.id.activity_tracking_recovery_tracking_switch:
                // Every toggle of the tracking switch, on or off, resets "location_update_status"
                // to false.
                SharedPrefsUtils.setBooleanPreference(this, "location_update_status", false);
                if (isChecked) {
                    // Without coarse or fine location, the permission is requested and the method
                    // returns early. The switch stays checked and the preference unchanged until
                    // the GPS_REQUEST_CODE result either starts tracking or resets the switch; the
                    // sticky-notification refresh below is skipped on this path.
                    if (ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        //	 Request the COARSE_LOCATION or FINE_LOCATION permissions
                        requestGPSpermission();
                        return;
                    } else {
                        Log.d(TAG, "onCheckedChanged: ");
                        turnGPSOn();
                        // Saves the on state before starting the location foreground service.
                        SharedPrefsUtils.setBooleanPreference(this, LOCATION_TRACKING_STATUS, true);
                        startService(new Intent(getApplicationContext(), LocationTrackingForegroundService.class));
                    }

                } else {
                    // Turning off saves the off state and stops the same service.
                    SharedPrefsUtils.setBooleanPreference(this, LOCATION_TRACKING_STATUS, false);
                    stopService(new Intent(getApplicationContext(), LocationTrackingForegroundService.class));
                }
                // REAL_TIME_PROTECTION_SWITCH defaults to true, so the sticky notification is
                // refreshed with the "on" text unless that switch has been saved as off.
                if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, true)) {
                    NotificationManagerHelper.sendStickyNotification(this, getString(R.string.on));
                }
                break;
            case R.id.activity_tracking_recovery_sim_lock_switch:
                // The preference follows the switch before the permission check. If
                // READ_PHONE_STATE is then refused, the result handler finishes the activity with
                // the preference already saved.
                SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, isChecked);
                Log.d(TAG, "onCheckedChanged: sim lock");
                // With phone-state permission, turning on either shows the admin disclosure or
                // reads the SIM, and turning off only hides the list views. Trusted entries stay
                // in Realm.
                if (checkPermission()) {
                    if (isChecked) {

                        //check permission granted
                        if (!SharedPrefsUtils.getBooleanPreference(this, "admin_permitted", false)) {
                            Log.d(TAG, "onCheckedChanged: check true" + SharedPrefsUtils.getBooleanPreference(this, "admin_permitted", false));
                            showAppDisclosure();//show disclosure dialog

                        } else {
                            //else get sim card details
                            Log.d(TAG, "onCheckedChanged: else make sim security true");
                            getSIMCardDetails();
                        }
                    } else {
                        mViewSIMListBtn.setVisibility(View.GONE);
                        mViewSIMLabelLayout.setVisibility(View.GONE);
                    }
                } else {
                    // The result arrives under PERMISSION_REQUEST_CODE in
                    // onRequestPermissionsResult.
                    requestPermission();
                }
                break;
        }
    }


    /**
     * Reads the operator name and SIM serial. Without READ_PHONE_STATE it returns before touching
     * the list views. If the serial read throws, simSerialNumber keeps its earlier value, which is
     * null on the first call.
     */
    private void getSIMCardDetails() {

        try {
            Log.d(TAG, "getSIMCardDetails: ");
            simOperator = mTelephonyManager.getSimOperatorName();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            simSerialNumber = mTelephonyManager.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null serial is replaced by placeholder resource strings, so a phone without a readable
        // SIM still produces a single entry keyed by that placeholder serial.
        if (simSerialNumber == null) {
            simSerialNumber = getString(R.string.serial_no);
            simOperator = getString(R.string.no_sim);
        }
        // Duplicates are detected against the in-memory serial list, so the check is only as
        // current as the last readSIMEntries.
        if (mSIMSerialNoList.contains(simSerialNumber)) {
            Log.d(TAG, "getSIMCardDetails: sim already exist");
        } else {
            Log.d(TAG, "getSIMCardDetails: add sim");
            // "sim_popup_shown" is set when the naming dialog saves an entry; while it stays true,
            // this method never opens the naming dialog again.
            if (!SharedPrefsUtils.getBooleanPreference(this, "sim_popup_shown", false))
                addSIMCardEntryToTrustedList(simOperator, simSerialNumber);
        }
        // The list views are shown whether or not a new entry was offered.
        mViewSIMListBtn.setVisibility(View.VISIBLE);
        mViewSIMLabelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the naming dialog, prefilled with the operator name. An empty operator name is
     * replaced by the "no SIM" text and a toast is shown.
     */
    public void addSIMCardEntryToTrustedList(String operatorName, final String SIMSerialNumber) {
        final View enterNameView = LayoutInflater.from(this).inflate(R.layout.enter_sim_card_name_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        enteredSIMCardName = enterNameView.findViewById(R.id.dialog_enter_sim_card_name_edittext);
        Log.d(TAG, "addSIMCardEntryToTrustedList: too good");
        enteredSIMCardName.setText(operatorName);
        if (operatorName.equals("")) {
            Log.d(TAG, "addSIMCardEntryToTrustedList: inside no sim");
            enteredSIMCardName.setText(R.string.no_sim);
            Toast.makeText(this, "sim is removed", Toast.LENGTH_SHORT).show();
        }
        builder.setView(enterNameView);
        builder.setCancelable(false);


        // The positive button is given a null listener and a new click listener is set on the real
        // button in onShow. That replaces the usual auto-dismiss, so a blank name can keep the
        // dialog open.
        builder.setPositiveButton(R.string.ok, null);
        alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tests the field simSerialNumber, which is the same value
                        // getSIMCardDetails passed in as SIMSerialNumber. For a duplicate, the
                        // error is set and the dialog is closed straight away.
                        if (mSIMSerialNoList.contains(simSerialNumber)) {
                            enteredSIMCardName.setError(getString(R.string.sim_already_exist));
                            alertDialog.dismiss();
                        } else {
                            // A name that is empty after trimming shows the blank-field error and
                            // leaves the dialog open for another try.
                            if (enteredSIMCardName.getText().toString().trim().equalsIgnoreCase("")) {
                                enteredSIMCardName.setError(getResources().getString(R.string.error_blank_field));
                            } else {
                                // The flag is written before the insert, so later calls to
                                // getSIMCardDetails stop offering the dialog.
                                SharedPrefsUtils.setBooleanPreference(TrackingAndRecoveryActivity.this, "sim_popup_shown", true);
                                insertSIMEntryTORealm(SIMSerialNumber);
                                alertDialog.dismiss();
                            }
                        }
                    }
                });
            }
        });
        alertDialog.show();
    }


    /**
     * Builds a new entry with a random UUID as its id, the name as typed in the dialog (untrimmed)
     * and the given serial. It stores the entry through RealmController, then calls readSIMEntries
     * so the in-memory lists include it.
     */
    private void insertSIMEntryTORealm(String SIMSerialNumber) {
        String SIMId = String.valueOf(UUID.randomUUID());
        SIMInfoContainer mSIMEntry = new SIMInfoContainer();
        mSIMEntry.setSIMId(SIMId);
        mSIMEntry.setSIMOperator(enteredSIMCardName.getText().toString());
        mSIMEntry.setSIMSerialNo(SIMSerialNumber);
        RealmController.with(this).insertSIMEntryIntoDatabase(mSIMEntry);
        Toast.makeText(this, enteredSIMCardName.getText().toString() + " " + getResources().getString(R.string.SIM_added_in_TrustedList), Toast.LENGTH_SHORT).show();
        try {
            readSIMEntries();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends Realm entries that mSIMEntries does not already contain, according to
     * SIMInfoContainer's equals, and keeps the three lists in step. Entries whose serial lookup
     * returns null are skipped. The lists are never cleared here, so callers that want a fresh
     * copy clear them first. On an exception, whatever was added so far is kept.
     */
    private void readSIMEntries() {
        try {
            if (!RealmController.with(this).isSIMSTorageEmpty()) {
                RealmResults<SIMInfoContainer> mSIMEntriesFromDatabase = RealmController.with(this).getTrustedSIMList();
                for (SIMInfoContainer mSIMEntryRealm : mSIMEntriesFromDatabase) {
                    if (RealmController.with(this).ifSIMAlreadyExistINDatabase(mSIMEntryRealm.getSIMSerialNo()) != null) {
                        Log.d(TAG, "readSIMEntries: not null");

                        if (!mSIMEntries.contains(mSIMEntryRealm)) {
                            Log.d(TAG, "readSIMEntries: add to the list of sim");
                            mSIMEntries.add(mSIMEntryRealm);
                            mSIMNameList.add(mSIMEntryRealm.getSIMOperator());
                            mSIMSerialNoList.add(mSIMEntryRealm.getSIMSerialNo());
                        }
                    }
                }
            }
        } catch (Exception e) {

            Log.d(TAG, "readSIMEntries: exception");
            e.printStackTrace();
        }
    }

    /**
     * Asks only for READ_PHONE_STATE; onRequestPermissionsResult handles it under
     * PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Asks for fine and coarse location under GPS_REQUEST_CODE, whose result decides whether
     * tracking starts.
     */
    private void requestGPSpermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, GPS_REQUEST_CODE);
    }

    /**
     * Static so the naming dialog held in the static field can be closed without a reference to
     * this activity.
     */
    public static void dismissDialog() {
        Log.d(TAG, "dismissdialogM: alertdialog");
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    /**
     * True only when READ_PHONE_STATE is granted; the SIM switch handler needs it before reading
     * SIM details.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(TrackingAndRecoveryActivity.this, Manifest.permission.READ_PHONE_STATE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * On each return it closes any naming dialog left open and asks again for any missing location
     * permissions. From Android M on it also shows the overlay prompt while drawing over apps is
     * not allowed. Finally it appends any new Realm entries to the SIM lists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //dismiss dialog if sim lock is runing in background

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_CODE_LOCTION_PERMISSION);
            }
        }else {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCTION_PERMISSION);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // check API level
            if (!Settings.canDrawOverlays(this)) {
                askOverlayPermission();

            }
        }

        try {
            readSIMEntries();
            boolean hasPermission = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasPermission = Settings.canDrawOverlays(getApplicationContext());
            }

            if (mAccessibilityCheck && hasPermission) {
                boolean passwordVerified = mPasswordVerified;
            } else {
                if (SharedPrefsUtils.getBooleanPreference(this, UNINSTALL_SWITCH_STATUS, false)) {
                    boolean accessibilityServiceRunning = SharedPrefsUtils.getBooleanPreference(this, ACCESSIBILITY_STATUS, false);
                }

            }

        } catch (IOException e) {
            e.getMessage();
        }

    }

    /**
     * Shows the trusted SIMs in a RecyclerView dialog whose adapter gets the name list, the
     * entries and this activity. The back key does not close the dialog; only OK does.
     */
    public void showSIMCardEntries() {

        AlertDialog.Builder simListAlert = new AlertDialog.Builder(this);
        View simListView = getLayoutInflater().inflate(R.layout.dialog_trusted_sim_list, null);
        simListAlert.setView(simListView);
        simListAlert.setCancelable(false);
        RecyclerView simListRecyclerView = simListView.findViewById(R.id.trusted_sim_list_recyclerview);
        simListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        simListRecyclerView.setHasFixedSize(true);
        TrustedSIMListAdapter mSIMListAdapter = new TrustedSIMListAdapter(mSIMNameList, mSIMEntries, this);
        simListRecyclerView.setAdapter(mSIMListAdapter);
        simListAlert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        simListAlert.show();
    }

    /**
     * Every menu item, including the toolbar's Up arrow, simply closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    /**
     * Both views do the same thing: clear the three lists, reload them from Realm and show the
     * dialog. The dialog therefore shows current storage, including entries removed since the last
     * load.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_SIMLIST:
                mSIMEntries.clear();
                mSIMSerialNoList.clear();
                mSIMNameList.clear();
                readSIMEntries();
                showSIMCardEntries();
                break;
            case R.id.view_trusted_sim_list:
                mSIMEntries.clear();
                mSIMSerialNoList.clear();
                mSIMNameList.clear();
                readSIMEntries();
                showSIMCardEntries();
                break;
        }
    }

    /**
     * Shows the app password dialog that gates the screen. Cancel calls onBackPressed, and the
     * back key cannot close the dialog itself. Submit compares the typed text with the stored
     * USER_PASSWORD exactly and case-sensitively. If no password is stored, the equals call on
     * null throws a NullPointerException, which is caught and logged, and the dialog stays open.
     */
    @Override
    public void enterPasswordPrompt() {
        View promptView = LayoutInflater.from(this).inflate(R.layout.enter_password_dialog_view, null);
        AlertDialog.Builder alert2 = new AlertDialog.Builder(this);
        alert2.setView(promptView);
        Button mPasswordEnterCancel = promptView.findViewById(R.id.password_dialog_cancel_btn);
        mPasswordVerified = false;
        mPasswordInputText = promptView.findViewById(R.id.edit_password);
        TextInputLayout passwordInputLayout = promptView.findViewById(R.id.password_layout);
        TextView notePassword = promptView.findViewById(R.id.window_password_note_text);
        notePassword.setText(R.string.note_sim_security_password);
        passwordInputLayout.setErrorEnabled(true);
        mPasswordEnterCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        alert2.setCancelable(false);
        final AlertDialog dialog2 = alert2.create();
        dialog2.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                // The submit button belongs to the custom layout, so its listener is attached once
                // the dialog is shown; closing happens only on a match.
                Button submitBtn = promptView.findViewById(R.id.password_dialog_submit_btn);
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            mSavedPassword = SharedPrefsUtils.getStringPreference(TrackingAndRecoveryActivity.this, USER_PASSWORD);

                            if (mSavedPassword.equals(mPasswordInputText.getText().toString())) {
                                mPasswordVerified = true;
                                // isAccessibilityEnabled runs first and itself writes
                                // ACCESSIBILITY_STATUS true when the app's service is listed as
                                // enabled.
                                if (isAccessibilityEnabled(TrackingAndRecoveryActivity.this) && SharedPrefsUtils.getBooleanPreference(TrackingAndRecoveryActivity.this, ACCESSIBILITY_STATUS, false)) {
                                    SharedPrefsUtils.setBooleanPreference(TrackingAndRecoveryActivity.this, ACCESSIBILITY_STATUS, true);
                                }
                                dialog2.dismiss();
                            } else {
                                // The error is shown on the surrounding TextInputLayout and
                                // cleared on the EditText, so only one error message appears.
                                passwordInputLayout.setError(getString(R.string.incorrect_password_error));
                                mPasswordInputText.setError(null);
                            }

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
        try {
            dialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From Android M on, it asks for permission to draw over other apps when that permission is
     * missing. OK opens the overlay settings for this package under
     * PERMISSION_REQUEST_SYSTEM_CODE, and onActivityResult finishes the screen if the permission
     * is still not granted. Cancel finishes the screen at once.
     */
    @Override
    public void askOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(getString(R.string.provide_draw_over_app_permission))
                        .setTitle(getString(R.string.attention))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse(PACKAGE_STRING + getPackageName()));
                                startActivityForResult(intent, PERMISSION_REQUEST_SYSTEM_CODE);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .create().show();
            }
        }

    }

    /**
     * Returns true only when accessibility is on globally and the app's service appears in the
     * enabled-services setting. A missing ACCESSIBILITY_ENABLED setting leaves the value at 0,
     * which means false. The enabled list is split on colons and compared case-insensitively; for
     * example, "a/.X:pkg/pkg.Svc" gives two entries, each checked against mAccessibilityService. A
     * match also writes ACCESSIBILITY_STATUS true.
     */
    @Override
    public boolean isAccessibilityEnabled(Context context) {
        mAccessibilityEnabled = 0;

        try {
            mAccessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (mAccessibilityEnabled == 1) {
            mServiceValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (mServiceValue != null) {
                mStringColonSplitter.setString(mServiceValue);
                while (mStringColonSplitter.hasNext()) {
                    mEnabledService = mStringColonSplitter.next();
                    if (mEnabledService.equalsIgnoreCase(mAccessibilityService)) {
                        SharedPrefsUtils.setBooleanPreference(TrackingAndRecoveryActivity.this, ACCESSIBILITY_STATUS, true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Yes opens the system accessibility settings with request code 0, which onActivityResult does
     * not act on. No only closes the dialog, and neither the back key nor a touch outside can
     * close it.
     */
    @Override
    public void askForAccessibilityPrompt() {
        AlertDialog.Builder alert2 = new AlertDialog.Builder(this);
        alert2.setMessage(getResources().getString(R.string.turn_on_app_accessibility));
        alert2.setCancelable(true);
        alert2.setTitle(getResources().getString(R.string.attention));
        alert2.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent enableProtection = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivityForResult(enableProtection, 0);
                dialog.cancel();
            }
        });

        alert2.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog dialog2 = alert2.create();
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setCancelable(false);
        dialog2.show();
    }

    /**
     * A failed overlay grant closes the screen, and a cancelled or failed device credential check
     * backs out of it; other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PERMISSION_REQUEST_SYSTEM_CODE) {
            if (!Settings.canDrawOverlays(this)) {
                finish();
            }
        } else if (LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                // unlocked, nothing else to do
            } else {
                //still locked
                onBackPressed();
            }
        }
    }

    /**
     * Only the first grant result is read in each case. An empty results array counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:

                // grantResults[0] is READ_PHONE_STATE, the only permission requested under this
                // code. Granting shows the SIM list views, and refusing closes the screen.
                boolean storageAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (storageAccepted) {
                    mViewSIMListBtn.setVisibility(View.VISIBLE);
                    mViewSIMLabelLayout.setVisibility(View.VISIBLE);
                    if (mSIMCardSwitch.isChecked()) onCheckedChanged(mSIMCardSwitch, true);
                } else {
                    finish();
                }

                break;
            // On a grant, this runs the same steps as the switch handler, but starts the service
            // as a foreground service from Android O on.
            case GPS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    turnGPSOn();
                    SharedPrefsUtils.setBooleanPreference(this, LOCATION_TRACKING_STATUS, true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        getApplicationContext().startForegroundService(new Intent(getApplicationContext(), LocationTrackingForegroundService.class));
                    } else
                        getApplicationContext().startService(new Intent(getApplicationContext(), LocationTrackingForegroundService.class));


                } else {
                    // On a denial, the switch is reset from the preference, with false as the
                    // default. Example: a saved false unchecks the switch, which runs
                    // onCheckedChanged, stops the service and writes false. If nothing was saved,
                    // the switch is unchecked the same way.
                    mTrackingSwitch.setChecked(SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.LOCATION_TRACKING_STATUS, false));
                }

                break;
        }
    }
}
