/*
 * Settings screen that applies the saved language, shows the threat-database status and sends taps
 * to feature screens, a paid-feature gate and an uninstall flow. A database update runs as a
 * chain: updateThreatDatabase checks the network, isInternetWorking probes a URL on a worker
 * thread, startThreatDBUpdate downloads the INI list into tempdb, load fills mConfiguration, and
 * ParseINIFile starts one thread per stale file that runs downloadDBFile and then ExtractRar.
 * startThreatDBUpdate joins those threads and, five seconds later, records the version and date in
 * shared preferences. The update shares mUpdateInProgress, noerror, errorShown, mConfiguration and
 * mDownloadThreads across threads, and showError is the only code that clears noerror.
 * Uninstalling first confirms the device credential or the app password, then removes device-admin
 * rights and opens the system uninstall screen.
 */
package com.galdedex.essentials.view.settings;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.impl.FileVolumeManager;
import com.github.junrar.rarfile.FileHeader;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentials.R;
import com.galdedex.essentials.api.APIClientCallback;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.billing.GooglePlayBillingManager;
import com.galdedex.essentials.entity.dealerKey.DealerResponse;
import com.galdedex.essentials.model.licencekey.LicenceKeyModel;
import com.galdedex.essentials.receiver.uninstallprotection.GaldeDexDeviceAdminReceiver;
import com.galdedex.essentials.utils.HelperUtils;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.LicenceAgreementActivity;
import com.galdedex.essentials.view.ManagePermissionsActivity;
import com.galdedex.essentials.view.licencekey.LicenceKeyDialog;
import com.galdedex.essentials.view.securityoption.SecurityOptionActivity;
import com.galdedex.essentials.view.settings.selectlanguage.SelectLanguageActivity;
import com.galdedex.essentials.view.settings.uninstallprotection.UninstallProtectionActivity;
import com.galdedex.essentials.view.settings.useraccountinfo.UserAccountInfoActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipException;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, LicenceKeyDialog.LicenceValidListner, APIClientCallback<LicenceKeyModel> {

    private static final String TAG = SettingsActivity.class.getSimpleName();

    /**
     * True while the threat-database details panel is open; onClick flips it on each tap of the
     * arrow button and picks the arrow icon from it.
     */
    boolean mIsThreatDetailsVisible = false;

    /**
     * mDBStoragePath is the tempdb folder under the app's external files directory, where the INI
     * list, the archives and the extracted files all live. mDBnewDATE is the last-checked date
     * string read from preferences, or a fallback when none is stored.
     */
    String mDBStoragePath, mDBnewDATE;

    private static final int ACTIVATION_REQUEST = 1;

    /**
     * Request code for the device-credential screen; onActivityResult matches it to continue an
     * uninstall.
     */
    private static final int LOCK_REQUEST_CODE = 781;

    // set in onCreate from the update server setting (R.string.update_server_url)
    String mINIFileServerPath;
    /**
     * Base URL of the folder that holds the database archives; ParseINIFile appends names such as
     * WrdWizdb01.db.rar to it.
     */
    String mDBFileServerpath;

    /**
     * Version read back from preferences just before the new one is saved; it is only logged.
     */
    String mNewDBVersion;

    /**
     * Database version for the current update. startThreatDBUpdate replaces it with the INI's
     * DatabaseVer value, and the delayed final step saves it only when no error occurred.
     */
    String mDBVer = "1.0.1";

    /**
     * Holds the parsed INI keys. It is created once in onCreate and load adds to it on each run,
     * so a key that was present in an earlier INI but is missing from a newer one keeps its old
     * value.
     */
    private Properties mConfiguration;

    /**
     * Local copy of the INI list; downloadFile writes this same path and load reads it.
     */
    File mLocalINIFile;

    /**
     * Pads an index to two digits, so 3 becomes "03" and 12 stays "12". The download, stored-file
     * and extraction names are all built with it, which keeps the three in line.
     */
    DecimalFormat mTwoDigits = new DecimalFormat("00");

    private ProgressDialog progressDialog;

    /**
     * Becomes false when showError runs during an update; the delayed final step saves the new
     * version and shows a success toast only while it is still true.
     */
    public boolean noerror = true;

    /**
     * Makes showError act once per update, so parallel download threads raise a single toast;
     * updateThreatDatabase resets it before a new run.
     */
    public boolean errorShown = false;

    /**
     * Database version stored when the screen was created, or 1.0.0 if none was stored. It is
     * compared with mDBVer at the end of an update to choose between the up-to-date toast and the
     * updated toast.
     */
    private String mRestoredText;

    /**
     * Whole days since the last database check. It is computed in onCreate and set to 0 after an
     * update, and it decides whether the last-checked text is green or red.
     */
    private int mDBLastupdateDays = 0;

    /**
     * Set while an update is running so that repeated taps don't start a second chain. The
     * non-200, probe-failure, INI-load-failure and completion paths clear it.
     */
    private boolean mUpdateInProgress;

    /**
     * Threads started by ParseINIFile to download and extract archives; startThreatDBUpdate joins
     * each one and then empties the list before it finishes the update.
     */
    private final List<Thread> mDownloadThreads = new ArrayList<>();

    @BindView(R.id.activity_settings_threat_database_update_version_tv)
    TextView mDBVersionTextView;

    @BindView(R.id.activity_settings_threat_db_update_last_checked)
    TextView mLastCheckedTextView;

    @BindView(R.id.activity_settings_layout_threat_db_details)
    LinearLayout mThreatDBDetailLayout;

    @BindView(R.id.activity_setings_threat_db_update_textview)
    TextView mThreatDatabaseUpdatetextView;

    @BindView(R.id.activity_settings_more_button_thraet_db_update)
    ImageView mMoreDBDetailsButton;

    @BindView(R.id.user_account_info)
    LinearLayout userAccountInfo;

    @BindView(R.id.select_language)
    LinearLayout selectLanguage;

    @BindView(R.id.uninstall_protection)
    LinearLayout uninstallProtection;

    @BindView(R.id.uninstall_galdedex_title)
    TextView uninstall_galdedex;

    @BindView(R.id.ll_setting_manage_galdeDex_permissions)
    LinearLayout mLinearLayoutManageAppPermissions;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    private boolean isPurchased = false;
    private GooglePlayBillingManager googlePlayBillingManager;
    private ComponentName mParentalDeviceAdmin;
    private DevicePolicyManager mDevicePolicyManager;
    private String mSavedPassword;
    private Button mCancelBtn;
    private Button mSubmitBtn;
    private EditText mPasswordInputText;
    private AlertDialog alertDialog;
    private boolean mPasswordVerified;
    private TextView tvNoteUninstalGaldedex;
    private TextInputLayout textInputLayout;
    private ApiClient apiClient;
    private APIClientCallback<DealerResponse> msgAPIClientCallback;

    /**
     * Opens this screen from any context. Without extras, neither the automatic update nor the
     * uninstall prompt runs.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Language selection handler
        String languageType;
        // Uses the language code saved by the language screen and falls back to English when no
        // preference exists.
        if (SharedPrefsUtils.getStringPreference(this, "language") == null) {
            languageType = "en";
        } else {
            languageType = SharedPrefsUtils.getStringPreference(this, "language");
        }
        Locale myLocale = new Locale(languageType);
        Log.d(TAG, "onCreate: language: " + myLocale);
        Resources resources = getResources();
        Configuration conf = resources.getConfiguration();
        // setLocale arrived in API 17; older releases only have the public locale field, so both
        // branches set the same locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            conf.setLocale(myLocale);
        else
            conf.locale = myLocale;
        // The configuration must change before setContentView, because the layout's strings are
        // resolved from resources when it is inflated; changing it later would show the old
        // language until the next start.
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_settings);
        //Language selection handler ends
        ButterKnife.bind(this);

        // The toolbar becomes the action bar so the home-as-up arrow shows; onOptionsItemSelected
        // closes the screen when that arrow is tapped.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbarLayout.setTitle(getString(R.string.settings_title));
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.text_color_light));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.text_color_light));

        googlePlayBillingManager = new GooglePlayBillingManager(this, this);

        // The user counts as paid if either a licence-key purchase or a Play purchase was
        // recorded; isPurchased gates the uninstall-protection row and the coupon dialog.
        boolean isPurchasedUsingLicenceKey = SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.PURCHASE_VIA_LICENSE_KEY, false);
        boolean isPurchasedUsingSKU = SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.PURCHASE_STATUS, false);
        isPurchased = isPurchasedUsingLicenceKey || isPurchasedUsingSKU;

        // Component of the device-admin receiver; uninstallGaldedex removes this admin before
        // asking the system to uninstall.
        mParentalDeviceAdmin = new ComponentName(this, GaldeDexDeviceAdminReceiver.class);
        mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

        // Empty Properties object that load fills from the downloaded INI file.
        mConfiguration = new Properties();
        mThreatDatabaseUpdatetextView.setOnClickListener(this);
        mMoreDBDetailsButton.setOnClickListener(this);
        userAccountInfo.setOnClickListener(this);
        selectLanguage.setOnClickListener(this);
        uninstallProtection.setOnClickListener(this);
        uninstall_galdedex.setOnClickListener(this);
        mLinearLayoutManageAppPermissions.setOnClickListener(this);
        findViewById(R.id.ll_setting_licence_agreement).setOnClickListener(this);
        findViewById(R.id.ll_setting_security_option).setOnClickListener(this);

//      Code for Auto Database Update
        mDBStoragePath = new File(getExternalFilesDir(null), "tempdb").getAbsolutePath();
        // the update lists and writes this folder: it must exist first
        new File(mDBStoragePath).mkdirs();
        // Both server paths share the base URL from resources: the INI list sits at its root and
        // the archives sit under DB/.
        mINIFileServerPath = getString(R.string.update_server_url) + "WWAndroid.ini";
        mDBFileServerpath = getString(R.string.update_server_url) + "DB/";

        // Same path that downloadFile writes, so load reads what was just downloaded.
        mLocalINIFile = new File(getExternalFilesDir(null) + "/tempdb/WWAndroid.ini");

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // A caller can pass db-update to start an update as soon as the screen opens, which
            // skips the storage-permission check that the tap path makes.
            if (extras.getBoolean("db-update")) {
                updateThreatDatabase();
            }
            // the dashboard drawer's uninstall runs the same flow as the uninstall row
            if (extras.getBoolean("uninstall")) {
                // Calling onClick with the row view reaches the same switch case, because the
                // switch matches on the view's id.
                onClick(uninstall_galdedex);
            }
        }

        changingToolbarTextStyle();

        // Falls back to 1.0.0 when no database version has been stored yet; this value is shown
        // here and later compared with the server's version.
        if (SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.THREAT_DB_VERSION) != null) {
            mRestoredText = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.THREAT_DB_VERSION);
        } else {
            mRestoredText = "1.0.0";
        }
        mDBVersionTextView.setText(getResources().getString(R.string.database_version) + " " + mRestoredText);
        Log.d(TAG, "onCreate: " + mRestoredText);
        if (SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.THREAT_DB_DATE) != null) {
            mDBnewDATE = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.THREAT_DB_DATE);
        } else {
            // With no stored date, the current time is used, so the age computed below comes out
            // as 0 days.
            mDBnewDATE = DateFormat.getInstance().format(new Date());
        }

        String date = DateFormat.getInstance().format(new Date());
        try {
            // If the stored string fails to parse, the catch leaves the age at its initial 0.
            Date oldDate = DateFormat.getInstance().parse(mDBnewDATE);

            Date currentDate = DateFormat.getInstance().parse(date);
            Log.d("DBDATE...", " ...Date..." + oldDate + " ...Date..." + currentDate);
            long diff = currentDate.getTime() - oldDate.getTime();
            // Both strings go through the same DateFormat, so they are compared at the same
            // precision. The millisecond difference is divided by 86,400,000 and truncated, so a
            // check made 2 days and 23 hours ago gives 2.
            mDBLastupdateDays = (int) (diff / (1000 * 60 * 60 * 24));
            Log.d("DBDATE...", " ..." + mDBLastupdateDays);

        } catch (Exception e) {
            Log.d("DBDATE", "Excveption" + e);
            e.printStackTrace();
        }

        // Green only for a check made within the last 7 days, 7 included; a not-checked marker or
        // an older date gives red.
        if (mDBLastupdateDays <= 7 && !mDBnewDATE.contains(getString(R.string.not_checked))) {
            mLastCheckedTextView.setTextColor(Color.GREEN);
        } else {
            mLastCheckedTextView.setTextColor(Color.RED);
        }

        // Three labels: the not-checked text, the plain date when the check was today (age 0), or
        // the age followed by the days-old suffix, for example " 3" plus that suffix.
        if (mDBnewDATE.contains(getString(R.string.not_checked))) {
            mLastCheckedTextView.setText(" " + getResources().getString(R.string.notChecked));
        } else if (mDBLastupdateDays == 0) {
            mLastCheckedTextView.setText(" " + mDBnewDATE);
        } else {
            mLastCheckedTextView.setText(" " + mDBLastupdateDays + getResources().getString(R.string.db_days_old_msgs));
        }

        try {
            //check free
            String key_entered = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.LICENCE_ENTERED);

            Log.d("Keyentered", "key" + (key_entered != null));
            System.out.print("KEY!!!" + (key_entered != null));
            // When no licence key has been stored, key_entered is null, this call throws, and the
            // catch below leaves the coupon row enabled. A stored key that contains GALDEDEX greys
            // out and disables the coupon row instead.
            boolean b = key_entered.contains("GALDEDEX");

            if (b) {
                LinearLayout coupon_layout = (LinearLayout) findViewById(R.id.ll_setting_apply_coupon_code);
                coupon_layout.setEnabled(false);
                coupon_layout.setClickable(false);

                TextView coupon_txt = (TextView) findViewById(R.id.tv_setting_apply_coupon_code);
                coupon_txt.setTextColor(0xff777777);

                // A grey MULTIPLY filter dims the icon so it matches the greyed label.
                PorterDuffColorFilter filter = new PorterDuffColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
                ImageView coupon_icon = (ImageView) findViewById(R.id.iv_setting_apply_coupon_code);
                coupon_icon.setColorFilter(filter);
            }
        } catch (Exception e) {
            Log.d("TRIALORNOT", "Exception" + e);
            e.printStackTrace();
        }

        // A single spinner dialog is built here and reused by the free-trial request. onSuccess
        // and onFailure dismiss it, and the user can't cancel it while it shows.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "onResume: settings");

        // Re-reads the stored date on each resume so that a date written by an update is picked
        // up. The day count is not recomputed here; it keeps the value from onCreate, or 0 after
        // an update.
        if (SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.THREAT_DB_DATE) == null) {
            mDBnewDATE = getString(R.string.notChecked);
        } else {
            mDBnewDATE = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.THREAT_DB_DATE);
        }
        // Same colour rule as in onCreate, except that an age of 0 below also forces green.
        if (mDBLastupdateDays <= 7 && !mDBnewDATE.contains(getString(R.string.not_checked))) {
            mLastCheckedTextView.setTextColor(Color.GREEN);
        } else {
            mLastCheckedTextView.setTextColor(Color.RED);
        }

        if (mDBnewDATE.contains(getString(R.string.not_checked))) {
            mLastCheckedTextView.setText(" " + getResources().getString(R.string.notChecked));
        } else if (mDBLastupdateDays==0){
            mLastCheckedTextView.setTextColor(Color.GREEN);
            mLastCheckedTextView.setText(" " + mDBnewDATE);
        } else {
            mLastCheckedTextView.setText(" " + mDBLastupdateDays + getResources().getString(R.string.db_days_old_msgs));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d(TAG, "onPause: settings");
    }

    private void changingToolbarTextStyle() {

        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_setings_threat_db_update_textview:

                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29) {

                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.v(TAG, "Permission is granted");
                        updateThreatDatabase();

                    } else {

                        // When permission is missing, the update waits for
                        // onRequestPermissionsResult, which starts it if the first requested
                        // permission was granted.
                        ActivityCompat.requestPermissions(this, new String[]
                                {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_CODE_STORAGE_PERMISSION);
                    }
                } else { //permission is automatically granted on sdk<23 upon installation and not needed for app storage on sdk>=29
                    updateThreatDatabase();
                }


                break;

            case R.id.activity_settings_more_button_thraet_db_update:
                // Hiding fades the panel to alpha 0 over 400 ms and sets it GONE only when the
                // animation ends. The flag and the arrow icon change at once, so a second tap
                // during the fade takes the show path.
                if (mIsThreatDetailsVisible) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mIsThreatDetailsVisible = false;
                        mThreatDBDetailLayout.animate()
                                .translationZ(0f)
                                .alpha(0f)
                                .setDuration(400)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        super.onAnimationEnd(animator);
                                        mThreatDBDetailLayout.setVisibility(View.GONE);
                                    }
                                });
                        mMoreDBDetailsButton.setImageResource(R.drawable.ic_keyboard_arrow_down_blue_500_24dp);
                    } else {
                        mIsThreatDetailsVisible = false;
                        mThreatDBDetailLayout.setVisibility(View.GONE);
                        mMoreDBDetailsButton.setImageResource(R.drawable.ic_keyboard_arrow_down_blue_500_24dp);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mIsThreatDetailsVisible = true;
                        mThreatDBDetailLayout.animate()
                                .translationZ(0f)
                                .alpha(1f)
                                .setDuration(400)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        super.onAnimationEnd(animator);
                                        mThreatDBDetailLayout.setVisibility(View.VISIBLE);
                                    }
                                });

                        // The panel is made visible right away so that the fade from its current
                        // alpha to 1 can be seen; the listener's VISIBLE at the end changes
                        // nothing more.
                        mThreatDBDetailLayout.setVisibility(View.VISIBLE);
                        mMoreDBDetailsButton.setImageResource(R.drawable.ic_keyboard_arrow_up_blue_500_24dp);
                    } else {
                        mIsThreatDetailsVisible = true;
                        mThreatDBDetailLayout.setVisibility(View.VISIBLE);
                        mMoreDBDetailsButton.setImageResource(R.drawable.ic_keyboard_arrow_up_blue_500_24dp);
                    }
                }
                break;

            case R.id.ll_setting_manage_galdeDex_permissions:
                ManagePermissionsActivity.start(this);
                break;

            case R.id.select_language:
                SelectLanguageActivity.start(this);
                break;

            case R.id.uninstall_protection:
                // Unpaid users get the purchase dialog instead of the protection screen;
                // onValidLicence sets isPurchased, so a later tap opens the screen.
                if (!isPurchased) {
                    showLicenceKey();
                } else {
                    UninstallProtectionActivity.start(this);
                }
                break;

            case R.id.uninstall_galdedex_title:
                // When the keyguard_security preference is on, the device PIN, pattern or password
                // confirms the uninstall; otherwise the app's own password dialog does.
                boolean keyguard_security = SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false);
                if (keyguard_security) {
                    try {
                        KeyguardManager mKeyguardManager;
                        Intent mIntent;
                        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                        // createConfirmDeviceCredentialIntent returns null when no secure lock
                        // screen is set, and older releases get null here too. Starting a null
                        // intent throws, and the catch then tells the user to set a PIN, password
                        // or pattern.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mIntent = mKeyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                        } else {
                            mIntent = null;
                        }
                        // The result comes back to onActivityResult under LOCK_REQUEST_CODE, which
                        // uninstalls only on RESULT_OK.
                        startActivityForResult(mIntent, LOCK_REQUEST_CODE);
                    } catch (Exception e) {
                        Toast.makeText(this, "" + getString(R.string.pin_password_pattern_set_in_your_phones_setting), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    enterPasswordPrompt();
                }

                break;

            case R.id.user_account_info:
                UserAccountInfoActivity.start(this);
                break;

            case R.id.ll_setting_licence_agreement:
                LicenceAgreementActivity.start(this);
                break;

            case R.id.ll_setting_security_option:
                startActivity(new Intent(this, SecurityOptionActivity.class));
                break;
            default:
                break;
        }

    }

    //prompts enter password
    public void enterPasswordPrompt() {
        // The dialog and its views are kept in fields so that the submit listener and
        // onActivityResult can reach them; opening the prompt again replaces them.
        final View window_password_view = LayoutInflater.from(this).inflate(R.layout.enter_password_dialog_view, null);
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(this);
        mAlertDialogBuilder.setView(window_password_view);
        mAlertDialogBuilder.setCancelable(false);
        mPasswordVerified = false;
        mPasswordInputText = (EditText) window_password_view.findViewById(R.id.edit_password);
        mSubmitBtn = (Button) window_password_view.findViewById(R.id.password_dialog_submit_btn);
        mCancelBtn = (Button) window_password_view.findViewById(R.id.password_dialog_cancel_btn);
        textInputLayout = (TextInputLayout) window_password_view.findViewById(R.id.password_layout);
        tvNoteUninstalGaldedex = (TextView) window_password_view.findViewById(R.id.window_password_note_text);
        tvNoteUninstalGaldedex.setText("" + getText(R.string.not_uninstall_galdedex));
        mSubmitBtn.setText(getString(R.string.continue_));
        textInputLayout.setErrorEnabled(true);
        // With setCancelable(false) on both the builder and the dialog, back presses and outside
        // taps don't close it; only Cancel or a correct password do.
        alertDialog = mAlertDialogBuilder.create();
        alertDialog.setCancelable(false);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The stored password is read at submit time, so a password changed after the
                    // prompt opened is the one compared.
                    mSavedPassword = SharedPrefsUtils.getStringPreference(
                            SettingsActivity.this,
                            SharedPrefsUtils.USER_PASSWORD);
                    // A match uninstalls right away; a mismatch keeps the dialog open with an
                    // error under the field. If no password is stored, equals throws and the catch
                    // leaves the dialog as it is, with no message.
                    if (mSavedPassword.equals(
                            mPasswordInputText.getText().toString())) {

                        mPasswordVerified = true;
                        uninstallGaldedex();
                        alertDialog.dismiss();
                    } else {
                        textInputLayout.setError(getString(R.string.incorrect_password_error));
                    }
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    //disabling device admin and starting uninstall
    private void uninstallGaldedex() {
        Log.d(TAG, "uninstallGaldedex: reached");
        // Records, before anything else changes, that this uninstall was started from inside the
        // app.
        SharedPrefsUtils.setBooleanPreference(this, "direct_uninstall", true);
        // Order matters: Android won't uninstall an app that is an active device administrator, so
        // the admin is removed before the uninstall screen opens, and the protection switch
        // preference is set off to match.
        mDevicePolicyManager.removeActiveAdmin(mParentalDeviceAdmin);
        SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false);
        Log.d(TAG, "uninstallGaldedex: package name= " + getApplicationContext().getPackageName());
        // ACTION_DELETE with a package URI opens the system uninstall confirmation for this app.
        // The user can still cancel there, after admin rights are already gone.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + getApplicationContext().getPackageName()));
        startActivity(intent);
    }

    public void showLicenceKey() {
        // A new ApiClient is built each time the dialog opens; the free-trial request reports back
        // to onSuccess or onFailure on this activity.
        apiClient = new ApiClient(this);
        String email = SharedPrefsUtils.getStringPreference(SettingsActivity.this, SharedPrefsUtils.USER_EMAIL);
        String device_id = HelperUtils.checkGetDeviceId(email, SettingsActivity.this);
        // A device id that contains three dashes is replaced by fifteen zeros before it is sent,
        // and the same value fills both id arguments of the trial request.
        if (device_id.contains("---")) {
            device_id = "000000000000000";
        }
        Log.d(TAG, "showLicenceKey: ");
        String finalDeviceId = device_id;
        // Three choices: a licence-key dialog that reports to onValidLicence, the Play billing
        // flow, or a free-trial key checked with the server while the spinner shows.
        new AlertDialog.Builder(this).setTitle(R.string.paid_feature).setMessage(R.string.sub_msg)
                .setPositiveButton("License key", (dialogInterface, i) -> {
                    LicenceKeyDialog d = new LicenceKeyDialog(SettingsActivity.this);
                    d.setOnLicenceValidListner(SettingsActivity.this);
                    d.show();
                })
                .setNegativeButton("Google Play", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        googlePlayBillingManager.startPurchaseFlow();
                    }
                })
                .setNeutralButton(getString(R.string.free_trial), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                progressDialog.show();
                                // The trial key comes from resources and is sent with the stored
                                // email; onSuccess reads the code the server returns.
                                apiClient.checkLicenceKey(getString(R.string.galdedex_trial_days_key),
                                        SharedPrefsUtils.getStringPreference(SettingsActivity.this, SharedPrefsUtils.USER_EMAIL),
                                        finalDeviceId, finalDeviceId, null, null, SettingsActivity.this);
                            }
                        }
                ).setCancelable(true)
                .create().show();
    }

    /**
     * Request code for the storage-permission prompt; onRequestPermissionsResult starts the update
     * only when it sees this code.
     */
    private int REQUEST_CODE_STORAGE_PERMISSION = 1107;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is the write permission in the order onClick
        // requests them.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
                updateThreatDatabase();
            }
        }
    }

    //    Code for Auto Database Update  Downloading ini file


    private void updateThreatDatabase() {

        Log.d("threatupdate", " clicked");
        // Three outcomes: no active network, or one that is not connected, shows the check-network
        // toast, while a connected network starts the internet probe unless an update is already
        // running.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Log.d("threatupdate", " Be Networkinfo");
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        Log.d("threatupdate", " af Networkinfo");
        if (networkInfo == null) {
            Toast.makeText(this, getString(R.string.check_network), Toast.LENGTH_LONG).show();
        } else if (networkInfo != null && networkInfo.isConnected()) {
            Log.d("threatupdate", " is connected");
            // The error flags are reset only for a fresh run, so a tap during an update can't hide
            // an error that run has already raised.
            if (!mUpdateInProgress) {
                noerror = true;
                errorShown = false;
                isInternetWorking();
            }
            // Set after the probe starts; only the probe and update paths clear it later.
            mUpdateInProgress = true;
        } else {
            System.out.println("Check NEtwork string" + getString(R.string.check_network));
            Toast.makeText(this, getString(R.string.check_network), Toast.LENGTH_LONG).show();
        }
    }

    public void isInternetWorking() {

        // The probe runs off the main thread because network calls are not allowed there. On
        // success the same thread goes on to run startThreatDBUpdate, so the whole update chain
        // runs in the background.
        Thread thread1 = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(SettingsActivity.this, getString(R.string.checkingInternet), Toast.LENGTH_SHORT).show();
                        }
                    });


                    Log.d("CheckingInternet", "slow");
                    // Only the connection wait is bounded, at 2 seconds; no read timeout is set
                    // here.
                    URL url = new URL(getString(R.string.connectivity_check_url));
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setRequestProperty("User-Agent", "Test");
                    urlc.setRequestProperty("Connection", "close");
                    urlc.setConnectTimeout(2000);
                    Log.d("CheckingInternet", "slow11");
                    urlc.connect();
                    Log.d("CheckingInternet", "11slow");
                    Log.d("GoogleResponseCode", String.valueOf(urlc.getResponseCode()));
                    // Only HTTP 200 counts as working internet; any other status ends the run
                    // without a message.
                    if (urlc.getResponseCode() == 200) {
                        startThreatDBUpdate();
                    } else {
                        mUpdateInProgress = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("CheckingInternet", "slow" + e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mUpdateInProgress = false;
                            Toast.makeText(SettingsActivity.this, getString(R.string.unableToDetectInternetConnection), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        thread1.start();
    }

    private void startThreatDBUpdate() {

        // Toasts must be shown from the main thread, so the message is posted there while this
        // method keeps running on the probe thread.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(SettingsActivity.this, getString(R.string.please_wait) + " " + getString(R.string.checkingLatestDatabase), Toast.LENGTH_SHORT).show();
            }
        });

        final String url1 = mINIFileServerPath;

        Thread downloaddb = new Thread(new Runnable() {
            @Override
            public void run() {
                downloadFile(url1);
            }
        });

        // The loop body runs once. The INI download thread is started and joined at once, so load
        // below reads the file only after it is fully written.
        for (int i = 0; i < 1; i++) {
            downloaddb.start();
            try {
                downloaddb.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // If the INI can't be read, the update stops here and clears the in-progress flag.
        boolean bb = load();
        if (bb) {

            String str_ProductVer = get("ProductVer");


            // Replaces the default with the server's version, which is saved at the end of a run
            // without errors.
            mDBVer = get("DatabaseVer");
            int DBCount = 0;
            int PKGcount = 0;
            try {
                // Both counts are parsed in one try, so a non-numeric Count leaves both at 0 and
                // no files are checked; a bad PKG alone still keeps the database count.
                DBCount = Integer.parseInt(get("Count"));
                PKGcount = Integer.parseInt(get("PKG"));
            } catch (Exception e) {
                Log.e("ExceptionCount", e + "--");
            }
            String str_FilesArray = get("1");
            String str_SecondFile = get("2");

            System.out.println("ProductVersion   == " + str_ProductVer
                    + "  DBCount   == " + DBCount
                    + " DBVersion   == " + mDBVer
                    + "  FilesArray   == " + str_FilesArray
                    + "  SecondFile   == " + str_SecondFile
            );
            System.out.println("ProductVersion   == " + str_ProductVer
                    + "  DBCount   == " + PKGcount
                    + " DBVersion   == " + mDBVer
                    + "  FilesArray   == " + get("PAC1")
                    + "  SecondFile   == " + str_SecondFile
            );
            // Walks the tempdb folder and logs each file name; the result has no effect on what is
            // downloaded.
            String existFileName = null;
            File storagePath = new File(getExternalFilesDir(null), "/tempdb");
            for (File file : storagePath.listFiles()) {
                if (file.isFile()) {
                    existFileName = file.getName();
                }
                System.out.println(existFileName + "  FileName");
            }

            // Package files are checked first, then the numbered database entries. Threads of both
            // kinds run in parallel and are joined together below.
            downloadPKGDBFIle(PKGcount);

//            Downloading DB FIle
            for (int i = 1; i <= DBCount; i++) {


                // Database entries use the keys 1 to Count, for example keys 1 and 2 when Count is
                // 2. Each value is a comma list that ParseINIFile checks, and an empty value is
                // skipped.
                String fileName = get(String.valueOf(i));
                System.out.println(DBCount + "  -- FirstForloop fileName is " + fileName);
                try {

                    if (fileName.length() > 0) {

                        ParseINIFile(i, fileName, "WrdWizdb");
                    }


                } catch (ZipException e) {
                    // An error in one entry is reported through showError, and the loop moves on
                    // to the next entry.
                    showError(e + "");
                    Log.d("Exception", "Error Occured while downloading");
                    e.printStackTrace();
                } catch (RarException e) {
                    showError(e + "");
                    Log.d("Exception", "Error Occured while downloading");
                    e.printStackTrace();
                } catch (IOException e) {
                    showError(e + "");
                    Log.d("Exception", "Error Occured while downloading");
                    e.printStackTrace();
                }
            }


            // Blocks this background thread until every download-and-extract thread has finished,
            // so the step below sees all files in place.
            for (Thread t : mDownloadThreads) {
                try {
                    t.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mDownloadThreads.clear();

            // The final step runs on the main thread five seconds after the joins, through the
            // text view's message queue.
            mDBVersionTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SettingsActivity.this != null)
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (noerror) {
                                    Log.d("Exception", "Error Occured");
                                    mNewDBVersion = SharedPrefsUtils.getStringPreference(SettingsActivity.this, SharedPrefsUtils.THREAT_DB_VERSION);
                                    System.out.println(mNewDBVersion + "olderdb" + mDBVer + "..");
                                    SharedPrefsUtils.setStringPreference(SettingsActivity.this, SharedPrefsUtils.THREAT_DB_VERSION, mDBVer);
                                    mDBVersionTextView.setText(getResources().getString(R.string.database_version) + " " + mDBVer);


                                }
                            }
                        });
                    // The version is written again outside the inner runnable; both writes happen
                    // only when no error was raised.
                    if (noerror) {
                        SharedPrefsUtils.setStringPreference(SettingsActivity.this, SharedPrefsUtils.THREAT_DB_VERSION, mDBVer);
                    }
                    Log.d(TAG, "run: " + SharedPrefsUtils.getStringPreference(SettingsActivity.this, SharedPrefsUtils.THREAT_DB_VERSION) + ".... " + mDBVer);
                    // The check date is written whether or not the run failed, and the age is
                    // reset to 0, so onResume shows today's date in green.
                    String df = DateFormat.getInstance().format(new Date());
                    mLastCheckedTextView.setText(" " + df);
                    mDBnewDATE = SharedPrefsUtils.getStringPreference(SettingsActivity.this, SharedPrefsUtils.THREAT_DB_DATE);
                    System.out.println(TAG + "Date DB UPDATE" + df + "..");

                    SharedPrefsUtils.setStringPreference(SettingsActivity.this, SharedPrefsUtils.THREAT_DB_DATE, df);
                    mDBLastupdateDays = 0;

                    // Up to date means the version seen when the screen was created equals the
                    // server's; otherwise the text turns green and the updated toast shows. After
                    // an error neither toast shows, since showError has already shown one.
                    if (noerror) {
                        if (mRestoredText.equals(mDBVer)) {
                            Log.d("ErrorUpdate", "no error");
                            System.out.println(TAG + " restored " + mDBVer);

                            SettingsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SettingsActivity.this, R.string.threatdatabaseisUptoDate, Toast.LENGTH_SHORT).show();
                                }
                            });
                            Toast.makeText(SettingsActivity.this, R.string.threatdatabaseisUptoDate, Toast.LENGTH_SHORT).show();

                        } else {
                            mLastCheckedTextView.setTextColor(Color.GREEN);
                            Toast.makeText(SettingsActivity.this, R.string.threat_database_updated, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Clearing the flag last means a new tap can start the next update only after
                    // this one has fully finished.
                    mUpdateInProgress = false;
                }
            }, 5000);
        } else {
            mUpdateInProgress = false;
        }

    }

    /**
     * Same per-entry handling as the database loop, with the keys PAC1 to PACn and the WrdWizPK
     * prefix, so entry 2 maps to WrdWizPK02.pk.rar.
     */
    private void downloadPKGDBFIle(int PKGcount) {
        for (int j = 1; j <= PKGcount; j++) {

            String fileName = get("PAC" + j);
            System.out.println(PKGcount + "  -- FirstForloop fileName is " + fileName);
            try {

                if (fileName.length() > 0) {

                    ParseINIFile(j, fileName, "WrdWizPK");
                }


            } catch (ZipException e) {
                showError(e + "");
                Log.d("Exception", "Error Occured while downloading");
                e.printStackTrace();
            } catch (RarException e) {
                showError(e + "");
                Log.d("Exception", "Error Occured while downloading");
                e.printStackTrace();
            } catch (IOException e) {
                showError(e + "");
                Log.d("Exception", "Error Occured while downloading");
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the INI list to tempdb/WWAndroid.ini in 1 KB chunks, taking the URL from
     * mINIFileServerPath. Network and file errors go through showError, which marks the run as
     * failed but doesn't stop it.
     */
    void downloadFile(String fileURL) {
        try {
            URL url = null;
            try {
                //This is picking up the file on the HTTP Server
                url = new URL(mINIFileServerPath);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            try {
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                Environment.getExternalStorageDirectory();
                DecimalFormat df = new DecimalFormat("00");
                String strNew = df.format(1);

                // Writing to this path replaces the previous list.
                File file = new File(getExternalFilesDir(null) + "/tempdb/WWAndroid.ini");

                FileOutputStream f = new FileOutputStream(file);

                InputStream in = null;
                try {
                    in = c.getInputStream();

                    int totalSize;
                    if (in != null) {
                        totalSize = c.getContentLength();

                        byte[] buffer = new byte[1024];
                        int bufferLength = 0;

                        // read returns -1 at the end of the stream, which stops the loop, and each
                        // pass writes only the bytes actually read.
                        while ((bufferLength = in.read(buffer)) > 0) {
                            f.write(buffer, 0, bufferLength);
                        }
                    } else {
                        showError("error");
                    }
                } finally {
                    // The finally closes the file, the stream and the connection even when the
                    // copy fails.
                    f.close();
                    if (in != null) {
                        in.close();
                    }
                    c.disconnect();
                }

            } catch (MalformedURLException e) {
                showError("Error : MalformedURLException " + e);
                e.printStackTrace();
            } catch (IOException e) {
                Log.d("TAG", "FILE NOT FOuND");
                showError("Error : IOException " + e);
                e.printStackTrace();
            }
        } catch (Exception e) {
            showError("Error : Please check your internet connection " + e);
        }
    }

    /**
     * Returns false when the file can't be opened or read. Properties.load reads each line as
     * key=value or key:value, so keys such as Count, PKG, 1 and PAC1 become lookups for get.
     */
    public boolean load() {

        boolean boolLoad = true;
        try {
            FileInputStream iniStream = new FileInputStream(mLocalINIFile);
            try {
                mConfiguration.load(iniStream);
            } finally {
                iniStream.close();
            }
        } catch (IOException ioe) {
            boolLoad = false;
            System.out.println("Configuration error: " + ioe.getMessage());
        }
        return boolLoad;
    }

    /**
     * Changes only the in-memory INI values; nothing here writes them to disk.
     */
    public void set(String pstrKey, String pstrValue) {
        mConfiguration.setProperty(pstrKey, pstrValue);
    }

    /**
     * Returns null for a key the INI does not have.
     */
    public String get(String pstrkey) {
        return mConfiguration.getProperty(pstrkey);
    }

    /**
     * Reads the whole file into one buffer sized from its length and returns its MD5 as lowercase
     * hex.
     */
    public String getHashOfStoredDB(File localDBFile) {

        int size = (int) localDBFile.length();
        byte[] bytes = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(localDBFile));
            buf.read(bytes, 0, bytes.length);
            buf.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] messageDigest = m.digest(bytes);

        BigInteger number = new BigInteger(1, messageDigest);
        // %032x pads with leading zeros to 32 hex digits, so a digest whose first byte is 0x0a
        // still yields 32 characters, beginning with 0a.
        String calculatedHashset = String.format("%032x", number);

        System.out.println("calculatedHashset" + calculatedHashset);

        return calculatedHashset;

    }

    /**
     * Decides for one INI entry whether the local copy is current; if it is not, starts a thread
     * that downloads the archive and extracts it. The local name is rebuilt from the index and
     * prefix: i = 1 with WrdWizdb gives WrdWizdb01.db locally and WrdWizdb01.db.rar on the server.
     * A download starts when the entry's name differs from that local name, when the stored size
     * differs from field 2, or when the MD5 does not contain field 3. Only a match on all three
     * skips it.
     */
    public void ParseINIFile(int i, String fileName, String WrdWizdb) throws IOException, RarException {

        System.out.println(fileName + "  DBFILE count exceedout");

        // entry format: name,?,size,md5
        String[] arrDBnameNSize = fileName.split(",");

        final String DownLoadDBFileName;
        if (WrdWizdb.equals("WrdWizdb")) {
            DownLoadDBFileName = WrdWizdb + mTwoDigits.format(i) + ".db.rar";
        } else {
            DownLoadDBFileName = WrdWizdb + mTwoDigits.format(i) + ".pk.rar";
        }
        // Server URL of the archive, declared final so the download thread can capture it.
        final String DownLoaDBFilePath = mDBFileServerpath + DownLoadDBFileName;
        String fileNameofStoredDB = "";
        if (WrdWizdb.equals("WrdWizdb")) {
            fileNameofStoredDB = WrdWizdb + mTwoDigits.format(i) + ".db";
        } else {
            fileNameofStoredDB = WrdWizdb + mTwoDigits.format(i) + ".pk";
        }
        Log.d("fileNameofStoredDB", fileNameofStoredDB + " ParseINIFile: " + WrdWizdb);
        // Example: the entry WrdWizdb01.db,x,2048 followed by an MD5 matches index 1; a missing
        // local file has length 0, so it fails the size check against 2048 and a download starts.
        if (fileNameofStoredDB.equals(arrDBnameNSize[0])) {
            File localDBFile = new File(mDBStoragePath + File.separator + fileNameofStoredDB);
            System.out.println(arrDBnameNSize[0] + " ?? " + fileNameofStoredDB + ".." + arrDBnameNSize[2] + " FileName matched " + localDBFile.length());
            String stringLen = String.valueOf(localDBFile.length());
            String calculatedHashset = "";

            // Field 2 is trimmed before it is compared with the file length. The hash is computed
            // only when the sizes match, so a file already known to differ is not read.
            if (stringLen.equals(arrDBnameNSize[2].trim())) {
                System.out.println(arrDBnameNSize[0] + stringLen + "  FileName length matched");
                calculatedHashset = getHashOfStoredDB(localDBFile);
                // contains rather than equals: the check passes when field 3 appears anywhere in
                // the 32-digit lowercase hash.
                if (calculatedHashset.contains(arrDBnameNSize[3])) {
                    System.out.println(arrDBnameNSize[3] + "  FileHash  matched  " + calculatedHashset);
                } else {

                    // Download and extraction run in order on one thread, so ExtractRar opens the
                    // archive only after it has been written; the thread is recorded for the joins
                    // in startThreatDBUpdate.
                    Thread downloaddb = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            downloadDBFile(DownLoaDBFilePath, i, WrdWizdb);
                            ExtractRar(i, WrdWizdb);
                        }
                    });

                    downloaddb.start();
                    mDownloadThreads.add(downloaddb);


                    System.out.println(arrDBnameNSize[0] + "  " + DownLoaDBFilePath + " NewDBDownloaded " + stringLen + " FileHash not matched" + arrDBnameNSize[3]);

                }

            } else {


                // Size mismatch: the file is fetched again without hashing.
                Thread downloaddb = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downloadDBFile(DownLoaDBFilePath, i, WrdWizdb);
                        ExtractRar(i, WrdWizdb);
                    }
                });

                downloaddb.start();
                mDownloadThreads.add(downloaddb);

                System.out.println(arrDBnameNSize[0] + "  " + DownLoaDBFilePath + " NewDBDownloaded " + stringLen + " FileName length not matched" + arrDBnameNSize[2]);
            }

        } else {

            // Name mismatch: the entry is fetched whatever the local state.
            Thread downloaddb = new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadDBFile(DownLoaDBFilePath, i, WrdWizdb);
                    ExtractRar(i, WrdWizdb);
                }
            });

            downloaddb.start();
            mDownloadThreads.add(downloaddb);

        }


    }

    /**
     * Unpacks the archive that downloadDBFile wrote for this index and prefix into tempdb, one
     * entry at a time, and then deletes the archive.
     */
    public void ExtractRar(int i, String WrdWizdb) {

        String rarFilePath = "";
        if (WrdWizdb.equals("WrdWizdb")) {
            rarFilePath = getExternalFilesDir(null).getAbsolutePath() + "/tempdb/" + WrdWizdb + mTwoDigits.format(i) + ".db.rar";
        } else {
            rarFilePath = getExternalFilesDir(null).getAbsolutePath() + "/tempdb/" + WrdWizdb + mTwoDigits.format(i) + ".pk.rar";
        }
        Log.d("ExtractRar", "funcalled " + rarFilePath);
        String getParentDirectoryOfArchive = getExternalFilesDir(null).getAbsolutePath() + "/tempdb";
        Archive archive = null;
        File rarfile = new File(rarFilePath);
        try {
            // If the archive can't be opened, nothing is extracted, but the archive is still
            // deleted below.
            archive = new Archive(new FileVolumeManager(rarfile));
        } catch (RarException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (archive != null) {
            try {
                archive.getMainHeader().print();
                FileHeader fileHeader = archive.nextFileHeader();
                File outpath = null;
                while (fileHeader != null) {
                    try {
                        // Each entry's name is trimmed and joined to the tempdb path; a name that
                        // resolves outside that folder, such as one beginning with ../, is
                        // skipped.
                        outpath = new File(getParentDirectoryOfArchive + "/" + fileHeader.getFileNameString().trim());
                        System.out.println(outpath.getAbsolutePath() + "outPath");
                        if (isInsideDirectory(new File(getParentDirectoryOfArchive), outpath)) {
                            // Each entry gets its own stream, closed in finally. A failure on one
                            // entry is logged and the loop moves on to the next header.
                            FileOutputStream extractin_os = new FileOutputStream(outpath);
                            try {
                                archive.extractFile(fileHeader, extractin_os);
                            } finally {
                                extractin_os.close();
                            }
                        } else {
                            Log.d("ExtractRar", "entry outside tempdb skipped: " + fileHeader.getFileNameString());
                        }

                    } catch (FileNotFoundException e) {
                        Log.d("Loggeer", "fnf");
                        e.printStackTrace();
                    } catch (RarException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    fileHeader = archive.nextFileHeader();
                }
            } catch (Exception ee) {
                // A failure outside the per-entry handling marks the whole update as failed.
                showError("Error due to net off");
            } finally {
                try {
                    archive.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The archive is deleted whether or not extraction worked; a later run finds the extracted
        // file and compares it with the INI.
        rarfile.delete();

    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The separator is
     * appended so that a sibling such as tempdb2/a, whose path begins with the text tempdb, is not
     * counted as inside tempdb; the folder itself also returns false.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base + File.separator);
    }

    /**
     * Fetches one archive to the name ExtractRar reads, in 1 KB chunks; for example, index 4 with
     * WrdWizPK gives tempdb/WrdWizPK04.pk.rar. Errors go through showError.
     */
    void downloadDBFile(String fileURL, int i, String WrdWizdb) {
        try {
            URL url = null;
            try {
                //This is picking up the file on the HTTP Server
                url = new URL(fileURL);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            try {
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();

                Environment.getExternalStorageDirectory();
                DecimalFormat df = new DecimalFormat("00");
                String strNew = df.format(i);
                File file;
                if (WrdWizdb.equals("WrdWizdb")) {
                    file = new File(getExternalFilesDir(null) + "/tempdb/" + WrdWizdb + strNew + ".db.rar");
                } else {
                    file = new File(getExternalFilesDir(null) + "/tempdb/" + WrdWizdb + strNew + ".pk.rar");
                }
                FileOutputStream f = new FileOutputStream(file);

                InputStream in = null;
                try {
                    in = c.getInputStream();
                    c.getContentLength();


                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;

                    while ((bufferLength = in.read(buffer)) > 0) {
                        f.write(buffer, 0, bufferLength);


                    }
                } finally {
                    // The finally closes the file, the stream and the connection even if the copy
                    // fails partway.
                    f.close();
                    if (in != null) {
                        in.close();
                    }
                    c.disconnect();
                }
            } catch (MalformedURLException e) {
                showError("Error : MalformedURLException " + e);
                e.printStackTrace();
            } catch (IOException e) {
                Log.d("TAG", "FILE NOT FOuND");
                showError("Error : IOException " + e);
                e.printStackTrace();
            }
        } catch (Exception e) {
            showError("Error : Please check your internet connection " + e);

        }

    }

    /**
     * Only the first error of a run has any effect: it marks the run as failed and posts one
     * generic toast to the main thread. Later calls from other threads see errorShown and do
     * nothing until updateThreatDatabase resets the flags for a new run.
     */
    void showError(final String err) {
        if (!errorShown) {
            noerror = false;
            errorShown = true;
            SettingsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Log.d("ErrorUpdate", "inShowErrorMetod - " + err);
                    Toast.makeText(SettingsActivity.this, getString(R.string.something_went_wrong_try_again) + "..", Toast.LENGTH_SHORT).show();

                    noerror = false;
                }
            });
        }

    }

    /**
     * LicenceKeyDialog calls this after a valid key is entered; it unlocks the
     * uninstall-protection row for as long as this activity lives.
     */
    @Override
    public void onValidLicence() {
        isPurchased = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the credential check started for an uninstall is handled here; the password dialog
        // is also closed if one exists.
        if (LOCK_REQUEST_CODE == requestCode) {

            if (resultCode == RESULT_OK) {
                uninstallGaldedex();
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        }
    }

    /**
     * Opens the licence dialog on its coupon screen, but only for paid users; for anyone else the
     * call does nothing.
     */
    public void showCouponCodeDialog(View view) {
        if (isPurchased) {
            final LicenceKeyDialog d = new LicenceKeyDialog(this);
            d.show();
            d.showCouponScreen1();
        }
    }

    @Override
    public void onSuccess(LicenceKeyModel result) {

        progressDialog.dismiss();

        // The server answers with a code string: #000 carries a day count, #001 to #006 each map
        // to a specific error toast, and any other code gets a generic one.
        switch (result.getMsg()) {
            case "#000":
                String msg = result.getDays();
                int num = Integer.valueOf(msg);

                // A negative day count means the trial has ended, so the purchase flag is cleared
                // and nothing else changes; a count of zero does nothing at all.
                if (num < 0) {
                    Toast.makeText(this, getString(R.string.licence_day_ended), Toast.LENGTH_SHORT).show();
                    SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.PURCHASE_STATUS, false);
                    return;
                }

                // A positive count, say 15, shows a message with 15 days, stores the count,
                // records the trial key as the entered licence, sets the purchase flag, clears the
                // dealer and referral entries, and asks for a restart through LicenceKeyDialog.
                if (!msg.equals("0")) {
                    Toast.makeText(this, getString(R.string.congrats) + " " + msg + " " + getString(R.string.days), Toast.LENGTH_SHORT).show();
                    SharedPrefsUtils.setStringPreference(SettingsActivity.this, SharedPrefsUtils.DAYS_LEFT, msg);
                    SharedPrefsUtils.setStringPreference(SettingsActivity.this, SharedPrefsUtils.LICENCE_ENTERED, getString(R.string.galdedex_trial_days_key));
                    SharedPrefsUtils.setBooleanPreference(SettingsActivity.this, SharedPrefsUtils.PURCHASE_STATUS, true);
                    SharedPrefsUtils.setBooleanPreference(SettingsActivity.this, "dealer_key_empty", false);
                    SharedPrefsUtils.setBooleanPreference(SettingsActivity.this, "referal_key_empty", false);
                    SharedPrefsUtils.setStringPreference(SettingsActivity.this, "dealer_code_entered", null);
                    SharedPrefsUtils.setStringPreference(SettingsActivity.this, "referral_code_entered", null);
                    new LicenceKeyDialog(SettingsActivity.this);
                    LicenceKeyDialog.restartGaldedexDialogue(SettingsActivity.this);
                }
                break;

            case "#001":
                Toast.makeText(this, getString(R.string.used_key_another_device), Toast.LENGTH_SHORT).show();
                break;

            case "#002":
                Toast.makeText(this, R.string.invalidEmail, Toast.LENGTH_SHORT).show();
                break;

            case "#003":
                Toast.makeText(this, R.string.invalid_country, Toast.LENGTH_SHORT).show();
                break;
            case "#004":
                Toast.makeText(this, R.string.keyNotValid, Toast.LENGTH_SHORT).show();
                break;
            case "#005":
                Toast.makeText(this, R.string.invalidProductID, Toast.LENGTH_SHORT).show();
                break;
            case "#006":
                Toast.makeText(this, getString(R.string.licence_already_used), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, R.string.somethingWentWrongTryAgain, Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    public void onFailure(Exception error) {
        // Any failed trial request closes the spinner and shows the invalid-key message.
        progressDialog.dismiss();
        Toast.makeText(SettingsActivity.this, "" + getString(R.string.keyNotValid), Toast.LENGTH_SHORT).show();
    }
}
