/*
 * Shows the settings screen and runs the threat-database update. A tap on the update text (after a
 * storage permission check on API 23 to 28) goes through updateThreatDatabase, a background
 * connectivity probe in isInternetWorking, and startThreatDBUpdate, which downloads an INI
 * manifest, loads it into mConfiguration and, for each package and database entry, starts a worker
 * thread that downloads and unpacks a RAR when the local copy's name, size or MD5 differs. The
 * workers are kept in mDownloadThreads and joined before a delayed UI step stores the new version
 * and check date in shared preferences. Errors from any thread go through showError, which flips
 * the shared noerror and errorShown flags once per run, so one toast appears and the version is
 * not saved. Other rows open the language, uninstall-protection and account screens, and onCreate
 * and onResume color and label the last-checked date by its age.
 */
package com.galdedex.essentials.view.scan;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.ThreatDatabase;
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

/**
 * Handles its own row clicks through onClick, which onCreate registers on every clickable row.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to false by showError on the first error of a run and back to true when
     * updateThreatDatabase starts a new run; while false, the completion step neither saves the
     * new version nor shows a success toast.
     */
    public boolean noerror = true;
    /**
     * Makes showError act only once per run, so several failing worker threads produce a single
     * toast; reset together with noerror.
     */
    public boolean errorShown = false;
    private static final String TAG = SettingsActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.activity_settings_layout_threat_db_details)
    LinearLayout mThreatDBDetailLayout;
    @BindView(R.id.activity_settings_more_button_thraet_db_update)
    ImageView  mMoreDBDetailsButton;
    @BindView(R.id.activity_setings_threat_db_update_textview)
    TextView mThreatDatabaseUpdatetextView;
    @BindView(R.id.activity_settings_threat_db_update_last_checked)
    TextView mLastCheckedTextView;

    @BindView(R.id.activity_settings_threat_database_update_version_tv)
    TextView  mDBVersionTextView;

    @BindView(R.id.select_language)
    LinearLayout selectLanguage;

    @BindView(R.id.uninstall_protection)
    LinearLayout uninstallProtection;

    @BindView(R.id.user_account_info)
    LinearLayout userAccountInfo;

    /**
     * Tracks whether the threat-database details panel is expanded; onClick flips it and picks the
     * arrow icon from it.
     */
    boolean mIsThreatDetailsVisible = false;
    /**
     * True from the moment an update is launched until it ends through a non-200 probe, a failed
     * probe, a failed manifest load or the delayed completion step; while true, further update
     * requests do not start another probe.
     */
    private boolean mUpdateInProgress;
    /**
     * URL of the manifest, built in onCreate from the update_server_url string.
     */
    String mINIFileServerPath;
    /**
     * Base URL that ParseINIFile appends archive names to.
     */
    String mDBFileServerpath;
    /**
     * Replaced by the manifest's DatabaseVer value on each run; this is the value saved and shown
     * after a run without errors.
     */
    String mDBVer = "1.0.1";
    /**
     * Local copy of the manifest; downloadFile writes to the same path and load reads from it.
     */
    File mLocalINIFile;
    String mDBStoragePath;
    /**
     * Holds the parsed manifest; load adds keys to it and get reads them, and since
     * Properties.load does not remove keys, entries from an earlier run in the same activity stay
     * unless the new file sets them again.
     */
    private Properties mConfiguration;
    /**
     * Formats file indexes with two digits, e.g. 3 as 03 and 12 as 12, for names like
     * WrdWizdb03.db.rar.
     */
    DecimalFormat  mTwoDigits = new DecimalFormat("00");
    String mNewDBVersion;
    String mDBnewDATE;
    /**
     * Whole days since the stored check date, computed in onCreate and set to 0 after a finished
     * run; stays 0 when the stored date cannot be parsed.
     */
    private int mDBLastupdateDays = 0;
    /**
     * Request code matched in onRequestPermissionsResult to resume the update after the storage
     * permission is granted.
     */
    private int REQUEST_CODE_STORAGE_PERMISSION = 1107;
    /**
     * Database version stored when the activity was created (1.0.0 if none); the completion step
     * compares the new version with it to choose between the up-to-date and updated messages, and
     * it is not refreshed after a run.
     */
    private String mRestoredText;
    /**
     * Toggled by the completion step when the version differs from mRestoredText, to pick the
     * follow-up toast.
     */
    private boolean FIRST_UPDATE_DATABASE = false;
    /**
     * Worker threads started by ParseINIFile; startThreatDBUpdate joins every one before
     * scheduling the completion step and then clears the list.
     */
    private final List<Thread> mDownloadThreads = new ArrayList<>();

    /**
     * Opens this screen without extras, so no update starts on its own.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    /**
     * Applies the saved language before inflating the layout, wires the click rows, builds server
     * and storage paths, starts an update when the intent asks for one, and then fills the version
     * and last-checked labels from shared preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();

        Locale myLocale = null;

        // Falls back to en when no language preference is stored.
        String languageToLoad = SharedPrefsUtils.getStringPreference(this, "language") != null
                ? SharedPrefsUtils.getStringPreference(this, "language") : "en"; // your language

        myLocale = new Locale(languageToLoad);
        Log.d(TAG, "onCreate: language: "+myLocale);
        Configuration conf = res.getConfiguration();
        // setLocale exists from API 17; older releases set the public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(myLocale);
        } else {
            conf.locale = myLocale;
        }
        // Updating the base context's resources before setContentView makes the inflated layout
        // and later getString calls use the chosen language.
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbarLayout.setTitle(getString(R.string.settings_title));
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.text_color_light));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.text_color_light));

        mConfiguration = new Properties();

        // Both helpers are called with this context before the click listeners are set, so they
        // run before any update can be triggered from this screen.
        ThreatDatabase.ScopedDBFolder(this);
        ThreatDatabase.ScopedDBPack(this);

        mThreatDatabaseUpdatetextView.setOnClickListener(this);
        mMoreDBDetailsButton.setOnClickListener(this);
        userAccountInfo.setOnClickListener(this);
        selectLanguage.setOnClickListener(this);

        uninstallProtection.setOnClickListener(this);


        // the same update server as the settings screen (setting update_server_url)
        mINIFileServerPath = getString(R.string.update_server_url) + "WWAndroid.ini";
        // Archives are fetched from the DB/ folder under the same server URL, e.g. the base URL
        // followed by DB/WrdWizdb01.db.rar.
        mDBFileServerpath = getString(R.string.update_server_url) + "DB/";
        // The manifest, downloaded archives and extracted files all live in tempdb under the app's
        // external files directory.
        mDBStoragePath = new File(getExternalFilesDir(null), "tempdb").getAbsolutePath();
      mLocalINIFile = new File(getExternalFilesDir(null) + "/tempdb" + "/WWAndroid.ini");
         // An intent whose boolean extra db-update is true starts an update at once, which skips
         // the storage permission check done in onClick.
         Bundle bundle = getIntent().getExtras();
         if (bundle != null) {
            if (bundle.getBoolean("db-update")) {
                updateThreatDatabase();
            }
        }
        changingToolbarTextStyle();


        // Version shown before any run; 1.0.0 when none has been saved.
        if (SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.THREAT_DB_VERSION) != null) {
            mRestoredText = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.THREAT_DB_VERSION);
        } else {
            mRestoredText = "1.0.0";
        }

        mDBVersionTextView.setText(getResources().getString(R.string.database_version)+" "+mRestoredText);
        Log.d(TAG, "onCreate: "+mRestoredText);

        // With no saved check date the current time is used, which makes the age computed below 0
        // days.
        if (SharedPrefsUtils.getStringPreference(SettingsActivity.this, SharedPrefsUtils.THREAT_DB_DATE) != null) {
            mDBnewDATE = SharedPrefsUtils.getStringPreference(SettingsActivity.this, SharedPrefsUtils.THREAT_DB_DATE);
        } else {
            Date d = new Date();
            DateFormat df;
            df = DateFormat.getInstance();
            mDBnewDATE = df.format(d);
        }

        // Now is formatted with the same DateFormat and both strings are parsed back, so both
        // dates share the short style's precision before subtracting.
        Date d = new Date();
        DateFormat df = DateFormat.getInstance();
        String olderdate = df.format(d);

        try {
            Date date1 = df.parse(mDBnewDATE);
            Date date2 = df.parse(olderdate);
            Log.d("DBDATE...", " ...Date..." + date1 + " ...Date..." + date2);


            long difference = date2.getTime() - date1.getTime();
            // Milliseconds divided by 86,400,000 and truncated: a gap of 3 days and 20 hours gives
            // 3.
            mDBLastupdateDays = (int) (difference / (1000 * 60 * 60 * 24));
            Log.d("DBDATE...", " ..." + mDBLastupdateDays);

        } catch (Exception exception) {
            Log.d("DBDATE", "Excveption" + exception);
            exception.printStackTrace();
        }

        // Green only for a check at most 7 days old whose text does not contain the not_checked
        // string; 8 days or an unchecked database shows red.
        if (mDBLastupdateDays <= 7 && !mDBnewDATE.contains(getString(R.string.not_checked))) {
            mLastCheckedTextView.setTextColor(Color.GREEN);
        } else {
            mLastCheckedTextView.setTextColor(Color.RED);
        }


        // The label shows the notChecked text, the raw date when the check was today, or the day
        // count followed by days_ago, e.g. " 3" plus that string after three days.
        if (mDBnewDATE.contains(getString(R.string.not_checked))) {
            mLastCheckedTextView.setText(" " + getString(R.string.notChecked));
        } else if (mDBLastupdateDays == 0) {
            mLastCheckedTextView.setText(" " + mDBnewDATE);
        } else {
            mLastCheckedTextView.setText(" " + mDBLastupdateDays + getString(R.string.days_ago));
        }


    }

    /**
     * Runs after onCreate and again on returning from other screens; rereads the stored check date
     * and redraws the label. It reuses mDBLastupdateDays from onCreate or from the last finished
     * run, and in both dated cases shows the date text itself, so it replaces the days-ago text
     * onCreate set.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // With no stored date the notChecked text is used as the value that the checks below test.
        if (SharedPrefsUtils.getStringPreference(SettingsActivity.this, SharedPrefsUtils.THREAT_DB_DATE) == null) {
            mDBnewDATE = getString(R.string.notChecked);
        } else {
            mDBnewDATE = SharedPrefsUtils.getStringPreference(SettingsActivity.this, SharedPrefsUtils.THREAT_DB_DATE);
        }

        if (mDBLastupdateDays <= 7 && !mDBnewDATE.contains(getString(R.string.not_checked))) {
            mLastCheckedTextView.setTextColor(Color.GREEN);
        } else {
            mLastCheckedTextView.setTextColor(Color.RED);
        }


        if (mDBnewDATE.contains(getString(R.string.not_checked))) {
            mLastCheckedTextView.setText(" " + getResources().getString(R.string.notChecked));
        }  else if (mDBLastupdateDays == 0) {
            mLastCheckedTextView.setTextColor(Color.GREEN);
            mLastCheckedTextView.setText(" " + mDBnewDATE);
        } else {
            // Same 7-day threshold as above: 5 days stays green, 10 turns red.
            mLastCheckedTextView.setTextColor(mDBLastupdateDays <= 7 ? Color.GREEN : Color.RED);
            mLastCheckedTextView.setText(" " + mDBnewDATE);
        }

    }

    /**
     * Sets the collapsed and expanded title styles; onCreate calls it after the title text and
     * colors are set.
     */
    private void changingToolbarTextStyle() {
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);
    }

    /**
     * Any selected item, including the home-as-up arrow enabled in onCreate, closes the screen
     * through onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * One click handler for every row registered in onCreate, told apart by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_settings_more_button_thraet_db_update:
                // Expanded means collapse, otherwise expand; the flag changes before the animation
                // starts, so a quick second tap reverses the direction at once.
                if (mIsThreatDetailsVisible) {

                    // translationZ and the animated path need API 21; older devices switch
                    // visibility without animation.
                    if (Build.VERSION.SDK_INT >= 21) {
                        mIsThreatDetailsVisible = false;

                        // Fades out over 400 ms and sets GONE only when the fade ends, so the
                        // panel stays in the layout while it fades.
                        mThreatDBDetailLayout.animate()
                                .translationZ(0)
                                .alpha(0f)
                                .setDuration(400)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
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


                    if (Build.VERSION.SDK_INT >= 21) {
                        mIsThreatDetailsVisible = true;
                        // Fades in from the current alpha; the panel is made VISIBLE right after
                        // the animation starts so the fade can be seen, and set VISIBLE again when
                        // it ends.
                        mThreatDBDetailLayout.animate()
                                .translationZ(0)
                                .alpha(1f)
                                .setDuration(400)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        mThreatDBDetailLayout.setVisibility(View.VISIBLE);
                                    }

                                });
                        mThreatDBDetailLayout.setVisibility(View.VISIBLE);
                        mMoreDBDetailsButton.setImageResource(R.drawable.ic_keyboard_arrow_up_blue_500_24dp);

                    } else {

                        mIsThreatDetailsVisible = true;
                        mThreatDBDetailLayout.setVisibility(View.VISIBLE);
                        mMoreDBDetailsButton.setImageResource(R.drawable.ic_keyboard_arrow_up_blue_500_24dp);
                    }

                }

                break;
            case R.id.activity_setings_threat_db_update_textview:

                // Runtime permission check only for API 23 through 28; the comment on the else
                // branch gives why other levels start the update directly.
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29) {


                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED ) {
                        Log.v(TAG,"Permission is granted");
                        updateThreatDatabase();
                    } else {

                        ActivityCompat.requestPermissions(this, new String[]{Manifest
                                        .permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_CODE_STORAGE_PERMISSION);
                    }
                }
                else { //permission is automatically granted on sdk<23 upon installation and not needed for app storage on sdk>=29

                    updateThreatDatabase();
                }

                break;
            case R.id.select_language :
                SelectLanguageActivity.start(this);
                break;
            case R.id.uninstall_protection:
                UninstallProtectionActivity.start(this);
                break;
            case R.id.user_account_info:
                UserAccountInfoActivity.start(this);
                break;
        }
    }



    /**
     * Only the first result is checked; when it is granted and the request code matches, the
     * update the user asked for starts, while a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            Log.v(TAG,"Permission: " + permissions[0]+ "was " + grantResults[0]);
            if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
                updateThreatDatabase();
            }
        }
    }

    /**
     * Shows check_network when there is no active network or it is not connected; otherwise starts
     * the probe only when no run is active, resetting noerror and errorShown first so errors from
     * a previous run do not count against this one.
     */
    private void updateThreatDatabase() {

        Log.d("threatupdate", " clicked");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Log.d("threatupdate", " Be Networkinfo");
        NetworkInfo ni = cm.getActiveNetworkInfo();
        Log.d("threatupdate", " af Networkinfo");

        if (ni == null) {
            Toast.makeText(SettingsActivity.this, getString(R.string.check_network), Toast.LENGTH_LONG).show();
        } else if ((ni != null) && ni.isConnected()) {
            Log.d("threatupdate", " is connected");
            if (!mUpdateInProgress) {
                noerror = true;
                errorShown = false;
                isInternetWorking();
            }
            // Set after the probe thread is started; a request that arrives while a run is active
            // leaves the flag true and starts nothing.
            mUpdateInProgress = true;
        } else {
            System.out.println("Check NEtwork string" + getString(R.string.check_network));
            Toast.makeText(SettingsActivity.this, getString(R.string.check_network), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Probes connectivity_check_url on a new thread with a 2 s connect timeout. A 200 response
     * continues into startThreatDBUpdate on that same background thread, any other code ends the
     * run without a message, and an IOException ends it with an unable-to-detect toast.
     */
    public void isInternetWorking() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {

                    // Toasts must be shown on the UI thread, so each is posted with runOnUiThread
                    // from the worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SettingsActivity.this, getString(R.string.checkingInternet), Toast.LENGTH_SHORT).show();
                        }
                    });
                    Log.d("CheckingInternet", "slow");
                    URL url = new URL(getString(R.string.connectivity_check_url));
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setRequestProperty("User-Agent", "Test");
                    urlc.setRequestProperty("Connection", "close");
                    urlc.setConnectTimeout(2000);
                    Log.d("CheckingInternet", "slow11");
                    urlc.connect();
                    Log.d("CheckingInternet", "11slow");
                    Log.d("GoogleResponseCode", String.valueOf(urlc.getResponseCode()));
                    // Only status 200 continues; e.g. a 204 clears mUpdateInProgress without
                    // telling the user.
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
        t.start(); // spawn thread
    }

    /**
     * Runs on the probe thread. Downloads the manifest, loads it, queues package and database
     * downloads, waits for all of them, and then posts the completion step to the UI thread 5
     * seconds later; a failed load ends the run with mUpdateInProgress cleared.
     */
    private void startThreatDBUpdate() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SettingsActivity.this, R.string.checkingLatestDatabase, Toast.LENGTH_SHORT).show();
            }
        });
        // The manifest must be fully written before load reads it, so its download runs on a
        // thread that is started and then joined; the loop body runs once, and starting the same
        // thread twice would throw.
        Thread iniDatabaseStartpoint = new Thread(new Runnable() {
            public void run() {

                downloadFile(mINIFileServerPath);
            }
        });
        for (int x = 0; x < 1; x++) {
            iniDatabaseStartpoint.start();
            try {
                iniDatabaseStartpoint.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Manifest keys read: ProductVer, DatabaseVer, Count and PKG, then numbered entries 1 to
        // Count and PAC1 to the PKG value.
        if (load()) {
            String ProductVersion = get("ProductVer");
            int DBCount = 0;
            int PACCount = 0;
            mDBVer = get("DatabaseVer");
            // If Count or PKG is missing or not a number, that count stays 0 and the matching loop
            // below queues nothing.
            try {
                DBCount = Integer.parseInt(get("Count"));
                PACCount = Integer.parseInt(get("PKG"));
            } catch (Exception ex) {
                Log.e("ExceptionCount", ex + "--");
            }
            String FirstDBFile = get("1");
            String SecondDBFile = get("2");
            System.out.println("ProductVersion   == " + ProductVersion + "  DBCount   == " + DBCount + " DBVersion   == " + mDBVer + "  FilesArray   == " + FirstDBFile + "  SecondFile   == " + SecondDBFile);
            System.out.println("ProductVersion   == " + ProductVersion + "  DBCount   == " + PACCount + " DBVersion   == " + mDBVer + "  FilesArray   == " + get("PAC1") + "  SecondFile   == " + SecondDBFile);
            String filename = null;
            // Lists the tempdb folder only for logging; the names are not used further.
            File[] list = new File(getExternalFilesDir(null), "/tempdb").listFiles();
            for (File f : list) {
                if (f.isFile()) {
                    filename = f.getName();
                }
                System.out.println(filename + "  FileName");
            }
            // Package files are queued before database files; both only start threads, and the
            // joins below wait for all of them.
            downloadPKGDBFIle(PACCount);
            // Entries are read by index, e.g. Count=2 reads keys 1 and 2, and each non-empty value
            // is checked against the local file and may start a download thread.
            for (int x = 1; x <= DBCount; ++x) {
                String fileInfo = get(String.valueOf(x));
                System.out.println(DBCount + "  -- FirstForloop fileName is " + fileInfo);
                try {

                    // An empty value skips that index.
                    if (fileInfo.length() > 0)
                        ParseINIFile(x, fileInfo, "WrdWizdb");

                } catch (ZipException e) {
                    // Reporting through showError turns noerror false so this run's version is not
                    // saved; the loop still continues with the next index.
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
            // Waits for every worker started by ParseINIFile so their errors are already in
            // noerror when the completion step reads it; the list is then cleared for the next
            // run.
            for (Thread thread : mDownloadThreads) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mDownloadThreads.clear();
            // postDelayed on a view runs the step on the UI thread after 5000 ms, so the toasts
            // and view updates inside can be called directly.
            mDBVersionTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Saves and shows mDBVer only when no error was reported in this run.
                    callUIthread();



                    if (noerror) {
                        SharedPrefsUtils.setStringPreference(SettingsActivity.this, SharedPrefsUtils.THREAT_DB_VERSION, mDBVer);
                    }
                    Log.d(TAG, "run: " + SharedPrefsUtils.getStringPreference(SettingsActivity.this, SharedPrefsUtils.THREAT_DB_VERSION) + ".... " + mDBVer);


                    // The check date is stored even when the run had errors, and the age is reset
                    // to 0 so onResume shows the date in green.
                    Date d = new Date();
                    DateFormat df;
                    df = DateFormat.getInstance();
                    String threatDBupdateDate = df.format(d);
                    mLastCheckedTextView.setText(" " + threatDBupdateDate);
                    // Takes the previously stored date, because the new one is written just after.
                    mDBnewDATE = SharedPrefsUtils.getStringPreference(SettingsActivity.this, SharedPrefsUtils.THREAT_DB_DATE);
                    System.out.println(TAG + "Date DB UPDATE" + threatDBupdateDate + "..");
                    SharedPrefsUtils.setStringPreference(SettingsActivity.this, SharedPrefsUtils.THREAT_DB_DATE, threatDBupdateDate);
                    mDBLastupdateDays = 0;


                    // With no errors, the message depends on whether the version changed from the
                    // one stored at onCreate: equal means up to date, otherwise updated. Because
                    // mRestoredText is not refreshed, a later run in the same activity that finds
                    // the same new version also reports updated.
                    if (noerror) {
                        if (mRestoredText.equals(mDBVer)) {
                            Log.d("ErrorUpdate", "no error");
                            System.out.println(TAG + " restored " + mDBVer);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SettingsActivity.this, R.string.threatdatabaseisUptoDate, Toast.LENGTH_SHORT).show();
                                }
                            });
                            Toast.makeText(SettingsActivity.this, R.string.threatdatabaseisUptoDate, Toast.LENGTH_SHORT).show();
                        } else {
                            mLastCheckedTextView.setTextColor(Color.GREEN);
                            Toast.makeText(SettingsActivity.this, R.string.threat_database_updated, Toast.LENGTH_SHORT).show();
                            // On the first changed-version run the flag is false, so a second
                            // updated toast follows; the assignment after the if-else leaves it
                            // true, so later changed-version runs show the up-to-date toast
                            // instead.
                            if (FIRST_UPDATE_DATABASE) {
                                Toast.makeText(SettingsActivity.this, R.string.threatdatabaseisUptoDate, Toast.LENGTH_SHORT).show();
                                FIRST_UPDATE_DATABASE = false;
                            } else {
                                Toast.makeText(SettingsActivity.this, R.string.threat_database_updated, Toast.LENGTH_SHORT).show();
                            }
                            FIRST_UPDATE_DATABASE = true;
                        }
                    }

                    // Ends the run; only after this can a new request start the probe again.
                    mUpdateInProgress = false;
                }
            }, 5000);
        } else {
            // The manifest could not be read, so the run ends with no toast beyond any shown by
            // downloadFile.
            mUpdateInProgress = false;
        }
    }

    /**
     * Writes mDBVer to preferences and the version label when no error was reported; it posts to
     * the UI thread, which runs the body at once when called from the delayed completion step.
     */
    private void callUIthread() {
        if (this != null) {
            this.runOnUiThread(new Runnable() {
                public void run() {
                    if (noerror) {
                        Log.d("Exception", "Error Occured");
                        mNewDBVersion = SharedPrefsUtils.getStringPreference(SettingsActivity.this, SharedPrefsUtils.THREAT_DB_VERSION);
                        System.out.println(mNewDBVersion + "olderdb" + mDBVer + "..");
                        SharedPrefsUtils.setStringPreference(SettingsActivity.this, SharedPrefsUtils.THREAT_DB_VERSION, mDBVer);
                        mDBVersionTextView.setText(getResources().getString(R.string.database_version)+" "+mDBVer);
                    }
                }
            });
        }
    }

    /**
     * Queues each entry PAC1 to PACn as a WrdWizPK package file; errors are reported through
     * showError and the loop continues with the next index.
     */
    private void downloadPKGDBFIle(int PACCount) {
        for (int x = 1; x <= PACCount; ++x) {
            String fileInfo = get("PAC" + x);
            System.out.println(PACCount + "  -- FirstForloop fileName is " + fileInfo);
            try {

                if (fileInfo.length() > 0)
                    ParseINIFile(x, fileInfo, "WrdWizPK");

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
     * Streams the manifest from mINIFileServerPath into tempdb/WWAndroid.ini in 1 KB chunks and
     * disconnects in every case. Any failure goes through showError, which marks the run as
     * failed, but startThreatDBUpdate still goes on to call load.
     */
    void downloadFile(String fileURL) {
        try {
            try {
                URL url = null;
                try {
                    url = new URL(mINIFileServerPath);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                File SDCardRoot = Environment.getExternalStorageDirectory();
                DecimalFormat f = new DecimalFormat("00");
                String fName = f.format((long) 1);
                File file = new File(getExternalFilesDir(null) + "/tempdb" + "/WWAndroid.ini");
                try (FileOutputStream fileOutput = new FileOutputStream(file);
                     InputStream inputStream = urlConnection.getInputStream()) {
                    if (inputStream != null) {
                        int totalSize = urlConnection.getContentLength();
                        byte[] buffer = new byte[1024];
                        int bufferLength = 0;
                        // read returns -1 at the end of the stream, which ends the loop; a 0-byte
                        // read ends it too.
                        while ((bufferLength = inputStream.read(buffer)) > 0) {
                            fileOutput.write(buffer, 0, bufferLength);
                        }
                        fileOutput.close();
                    } else {
                        showError("error");
                    }
                } finally {
                    urlConnection.disconnect();
                }
            } catch (FileNotFoundException c) {
                Log.d("TAG", "FILE NOT FOuND");
                showError("Error : IOException " + c);
                c.printStackTrace();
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
     * Reads the local manifest into mConfiguration; returns false only when opening or reading the
     * file throws an IOException.
     */
    public boolean load() {
        boolean result = true;
        try {
            try (FileInputStream in = new FileInputStream(mLocalINIFile)) {
                mConfiguration.load(in);
            }
        } catch (IOException e) {
            result = false;
            System.out.println("Configuration error: " + e.getMessage());
        }
        return result;
    }

    /**
     * Changes the in-memory manifest only; nothing writes mConfiguration back to disk.
     */
    public void set(String key, String value) {
        mConfiguration.setProperty(key, value);
    }

    /**
     * Returns null for a key absent from the manifest.
     */
    public String get(String key) {
        return mConfiguration.getProperty(key);
    }

    /**
     * Reads the whole file into a buffer sized by its length and returns the MD5 digest as
     * lowercase hex. BigInteger.toString(16) omits leading zeros, so a digest whose first byte is
     * 0x0a yields a 31-character string starting with a.
     */
    public String getHashOfStoredDB(File file) {
        byte[] bytes = new byte[(int) file.length()];
        try {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            bis.read(bytes, 0, bytes.length);
            bis.close();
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
        byte[] mdbytes = m.digest(bytes);
        BigInteger bi = new BigInteger(1, mdbytes);
        String calculatedHashset = bi.toString(16);
        System.out.println("calculatedHashset" + calculatedHashset);

        return bi.toString(16);
    }

    /**
     * Decides for manifest entry x whether its file is fetched. The entry is split on commas:
     * field 0 is the expected stored name, field 2 the size in bytes and field 3 the MD5 hex. When
     * the expected name matches, size and hash are compared; a mismatch in name, size or hash
     * starts a worker thread that downloads the RAR and then extracts it, and that thread is added
     * to mDownloadThreads.
     */
    public void ParseINIFile(final int x, String fileInfo, String dbType) throws IOException, RarException {
        System.out.println(fileInfo + "  DBFILE count exceedout");
        final String[] DBFileArray = fileInfo.split(",");
        final String fName;
        // Names are prefix, two-digit index and suffix: x=3 with WrdWizdb gives archive
        // WrdWizdb03.db.rar and stored file WrdWizdb03.db; the WrdWizPK prefix uses .pk.rar and
        // .pk.
        if (dbType.equals("WrdWizdb"))
            fName = dbType + mTwoDigits.format((long) x) + ".db.rar";
        else
            fName = dbType + mTwoDigits.format((long) x) + ".pk.rar";
        final String file_url = mDBFileServerpath + fName;
        final String fileNameofStoredDB;
        if (dbType.equals("WrdWizdb"))
            fileNameofStoredDB = dbType + mTwoDigits.format((long) x) + ".db";
        else
            fileNameofStoredDB = dbType + mTwoDigits.format((long) x) + ".pk";
        Log.d("fileNameofStoredDB", fileNameofStoredDB + " ParseINIFile: " + dbType);
        // A missing local file has length 0, so it fails the size check below and is downloaded.
        if (fileNameofStoredDB.equals(DBFileArray[0])) {
            final File file = new File(mDBStoragePath + File.separator + fileNameofStoredDB);
            System.out.println(DBFileArray[0] + " ?? " + fileNameofStoredDB + ".." + DBFileArray[2] + " FileName matched " + file.length());
            String lenghth = String.valueOf(file.length());
            // Compares the decimal length text with field 2 using contains; e.g. a 20480-byte file
            // with field 20480 goes on to the hash check.
            if (lenghth.contains(DBFileArray[2])) {
                System.out.println(DBFileArray[0] + lenghth + "  FileName length matched");
                String calculatedHashset = getHashOfStoredDB(file);
                // The hash in field 3 must appear in the computed hex; a match leaves the file as
                // it is and starts no thread.
                if (calculatedHashset.contains(DBFileArray[3])) {
                    System.out.println(DBFileArray[3] + "  FileHash  matched  " + calculatedHashset);
                } else {
                    // Download and extraction run in order on one thread, so extraction starts
                    // only after the archive has been written.
                    Thread downloadDBFile = new Thread(new Runnable() {
                        public void run() {
                            downloadDBFile(file_url, x, dbType);
                            ExtractRar(x, dbType);
                        }
                    });
                    downloadDBFile.start();
                    mDownloadThreads.add(downloadDBFile);
                    System.out.println(DBFileArray[0] + "  " + file_url + " NewDBDownloaded " + lenghth + " FileHash not matched" + DBFileArray[3]);
                }
            } else {
                Thread downloadDBFile = new Thread(new Runnable() {
                    public void run() {
                        downloadDBFile(file_url, x, dbType);
                        ExtractRar(x, dbType);
                    }
                });
                downloadDBFile.start();
                mDownloadThreads.add(downloadDBFile);
                System.out.println(DBFileArray[0] + "  " + file_url + " NewDBDownloaded " + lenghth + " FileName length not matched" + DBFileArray[2]);
            }

        } else {
            // The expected name differs from the one built for this index, so the file is fetched
            // without checking any local copy.
            Thread downloadDBFile = new Thread(new Runnable() {
                public void run() {
                    downloadDBFile(file_url, x, dbType);

                    ExtractRar(x, dbType);
                }

            });

            downloadDBFile.start();
            mDownloadThreads.add(downloadDBFile);
        }
    }

    /**
     * Opens the archive for index x in tempdb, writes each entry into tempdb under its trimmed
     * name, and deletes the archive at the end whether or not extraction worked. A failure to open
     * the archive goes through showError; errors on a single entry are only logged and the next
     * entry is tried.
     */
    public void ExtractRar(int x, String dbType) {
        String DBFileName;
        if (dbType.equals("WrdWizdb"))
            DBFileName = getExternalFilesDir(null).getAbsolutePath() + "/tempdb" + "/" + dbType + mTwoDigits.format((long) x) + ".db.rar";
        else
            DBFileName = getExternalFilesDir(null).getAbsolutePath() + "/tempdb" + "/" + dbType + mTwoDigits.format((long) x) + ".pk.rar";

        Log.d("ExtractRar", "funcalled " + DBFileName);
            String outPath = getExternalFilesDir(null).getAbsolutePath() + "/tempdb";

            File rarfile = new File(DBFileName);
            Archive archive = null;
            try {
                archive = new Archive(new FileVolumeManager(rarfile));
            } catch (RarException e) {
                showError(e + "");
                e.printStackTrace();
            } catch (IOException e) {
                showError(e + "");
                e.printStackTrace();
            }

            if (archive != null) {
                try {
                    archive.getMainHeader().print();
                    FileHeader fileheader = archive.nextFileHeader();
                    File out = null;
                    while (fileheader != null) {
                        try {
                            out = new File(outPath + "/" + fileheader.getFileNameString().trim());
                            // entries must stay inside the extraction folder
                            if (!out.getCanonicalPath().startsWith(new File(outPath).getCanonicalPath() + File.separator)) {
                                // The catch below logs the rejected entry and the loop moves on to
                                // the next header.
                                throw new IOException("Entry outside target folder: " + out.getPath());
                            }
                            System.out.println(out.getAbsolutePath() + "outPath");
                            // FileOutputStream truncates an existing file, so each entry replaces
                            // the stored file of the same name.
                            try (FileOutputStream os = new FileOutputStream(out)) {
                                archive.extractFile(fileheader, os);
                                os.close();
                            }
                        } catch (FileNotFoundException e) {
                            Log.d("Loggeer", "fnf");
                            e.printStackTrace();
                        } catch (RarException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        fileheader = archive.nextFileHeader();
                    }
                } catch(Exception a){
                    showError("Error due to net off");
                } finally {
                    try {
                        archive.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Removed even after a failed extraction; the next run decides again from the stored
            // file's name, size and hash.
            rarfile.delete();
        }

    /**
     * Downloads the archive for index x into tempdb using the same naming as ParseINIFile and
     * ExtractRar, e.g. x=1 with WrdWizPK gives WrdWizPK01.pk.rar, in 1 KB chunks. Errors,
     * including an HTTP error status that makes getInputStream throw, go through showError, and
     * the calling thread still runs ExtractRar afterwards.
     */
    void downloadDBFile( String fileURL, int x, String dbType) {
        try {
            try {
                URL url = null;
                try {
                    url = new URL(fileURL);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                File SDCardRoot = Environment.getExternalStorageDirectory();
                DecimalFormat f = new DecimalFormat("00");
                String fName = f.format((long) x);
                File file;
                if (dbType.equals("WrdWizdb")) {
                    file = new File(getExternalFilesDir(null) + "/tempdb" + "/" + dbType + fName + ".db.rar");
                } else {
                    file = new File(getExternalFilesDir(null) + "/tempdb" + "/" + dbType + fName + ".pk.rar");
                }
                try (FileOutputStream fileOutput = new FileOutputStream(file);
                     InputStream inputStream = urlConnection.getInputStream()) {
                    int totalSize = urlConnection.getContentLength();
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                    fileOutput.close();
                }
            } catch (FileNotFoundException c) {
                Log.d("TAG", "FILE NOT FOuND");
                showError("Error : IOException " + c);
                c.printStackTrace();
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
     * Called from worker threads; the first call in a run sets noerror to false right away, before
     * the completion step reads it, and posts one something_went_wrong toast, while later calls do
     * nothing until updateThreatDatabase resets errorShown.
     */
    void showError(final String err) {

        if (!errorShown) {
            noerror = false;
            errorShown = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Log.d("ErrorUpdate", "inShowErrorMetod");
                    Toast.makeText(SettingsActivity.this, getString(R.string.something_went_wrong_try_again) + "..", Toast.LENGTH_SHORT).show();
                    noerror = false;
                }
            });

        }
    }
}
