/*
 * Runs quick or full scans through ScanningService and shows their progress, current item, icon
 * and elapsed time. onCreate starts and binds the service. The connection registers this activity
 * as the OnScanListener and restores the buttons and checkbox when a scan is already running. The
 * buttons call startScan, pauseScan and stopScan, and the service answers through the onScan
 * callbacks, which update the views and save timer state. The chronometer base, pause base, stop
 * time, scan state and the "bgi" flag are kept in one SharedPreferences file, which the callbacks,
 * onPause and onPostResume read and write. On Android 10 and above a scan needs a DocumentFile for
 * the download tree, which is set at startup or after the user picks the storage root.
 */
package com.galdedex.essentials.view.scan;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.galdedex.essentials.R;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.entity.scan.MaliciousApp;
import com.galdedex.essentials.services.scan.ScanningService;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.ReportsActivity;

import java.util.ArrayList;

/**
 * Receives scan events from the bound ScanningService by implementing its OnScanListener, so every
 * onScan method below is called by the service rather than by this class.
 */
public class ScannerActivity extends AppCompatActivity implements ScanningService.OnScanListener {

    public static String TAG = ScannerActivity.class.getSimpleName();//TAG for logging

    /**
     * Handled in onActivityResult, where the folder the user picked becomes the target of a quick
     * scan.
     */
    private static final int QUICK_SCAN_INTENT_CODE = 500;//For opening file selection UI
    private static final int FULL_SCAN_INTENT_CODE = 893;
    /**
     * The result of this request is accepted only when the picked tree is exactly the storage root
     * URI checked in onActivityResult.
     */
    private static final int PICK_SCOPED_MAIN_DIRECTORY = 1; //For opening activity for selecting main directory

    private TextView mCurrentFile;//Textview showing file/process name which is currently being scanned
    private TextView mCancelBtn; //Button for cancelling current scan
    private TextView mCounter; //Progress for scan
    private TextView mProgress;//value of progress in Text
    private TextView mPause;//TextView for pausing or resuming current scan
    private Chronometer chronometer;//View for Timer
    private TextView mQuickScan, mFullScan; //Button like views for initiating quick or full scan
    CheckBox mCheckBoxDeepScan; //Checkbox to select deep scan
    private ImageView mIcon; //Icon of current scanning item
    Toolbar toolbar; //Activity level toolbar

    SharedPreferences sharedpreferences;//Stores chronometer and scan state (KVP storage)
    boolean scanstate = true; // State used while pausing scanservice
    /**
     * Put as the extra "yes" on both directory-picker intents.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    private AlertDialog cancelDialog;//Dialog shown to confirm scan cancellation

    private boolean showThreatDetMected = false;
    /**
     * Set true in onCreate and false in onDestroy; onScanCompleted opens the threat screen only
     * while this is true.
     */
    private boolean isActive = false;
    /**
     * Set true by chronoStart and false by chronoPause.
     */
    private boolean chronostate;
    /**
     * Toggle used only by startStopChronometer.
     */
    private boolean isStart;
    int tempprogress = 0;//Progress made by scanningservice

    /**
     * Static, so the last checkbox choice stays in memory if the activity is recreated in the same
     * process.
     */
    private static boolean DEEP_SCAN = false; //To save mode of scanning, set by checkbox
    private static String CURRENT_CUSTOM_PATH = "";
    /**
     * Holds the localized quick or full scan label for the current scan, set by the click
     * handlers, startFullscan and onServiceConnected.
     */
    String currentScan = "";

    LinearLayout scanningProgress; //Layer which contains scanning progress, icon and process name

    private TextView reportsTextView;

    /**
     * Chronometer base captured in onPause and saved under "realtimeString" so onPostResume can
     * restart the timer from it.
     */
    long realtime;

    private long mLastStopTime; //Values used while pausing or resuming the timer
    long pausetime;
    /**
     * Mirrors the "bgi" preference: 0 after a scan starts or resumes, 1 once the activity went to
     * the background while the scan was not running, which changes how chronoPause treats the
     * saved times.
     */
    int i;
    /**
     * Stays null until a download tree is known; while null on Android 10+, both scan buttons open
     * the directory picker instead of scanning.
     */
    private DocumentFile downloadsDirectoryDocumentFile = null;

    /**
     * Null until onServiceConnected runs, which is why every click handler checks it before use.
     */
    public ScanningService mScanningService; //Object of Service
    long backtime = 0L;

    LinearLayout pauseCancel; //View which contains pause and cancel buttons

    long difference;
    boolean focustate;
    long fortime;
    /**
     * Convenience launcher so callers need not build the intent themselves.
     */
    public static void start(Context context){
        Intent starter = new Intent(context,ScannerActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags are set before any service callback can arrive, so a scan that ends quickly
        // can still open the threat screen.
        chronostate = true;
        isActive = true;
        setContentView(R.layout.activity_scanner);
        chronometer = findViewById(R.id.scannerChronometer);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // Empty title leaves only the up arrow and the toolbar's own layout visible.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mQuickScan = findViewById(R.id.activity_scanner_quick_scan);
        mIcon = findViewById(R.id.current_app_icon);
        mCurrentFile = findViewById(R.id.activity_scanner_current_file_name);
        mFullScan = findViewById(R.id.activity_scanner_full_scan);
        mCounter = findViewById(R.id.counter);
        mCancelBtn = findViewById(R.id.activity_scanner_cancel);
        mPause = findViewById(R.id.activity_scanner_pause);
        mCheckBoxDeepScan = (CheckBox)findViewById(R.id.cb_deep_scan_act_scanner);
        scanningProgress = findViewById(R.id.scanning_Progress);
        Intent startServiceIntent = new Intent(this, ScanningService.class);
        // On Android 10+, when ApiClient.isRootPrimaryOrNotForQPlus reports false, the download
        // path and its DocumentFile are set up front so the scan buttons can start at once without
        // showing the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !ApiClient.isRootPrimaryOrNotForQPlus(getApplicationContext())){
            SharedPrefsUtils.setStringPreference(getApplicationContext(), SharedPrefsUtils.SCOPED_STORAGE_DOWNLOAD_PATH,"content://com.android.externalstorage.documents/tree/primary%3ADownload");
            downloadsDirectoryDocumentFile = DocumentFile.fromTreeUri(getApplicationContext(), Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload"));
        }

        mCheckBoxDeepScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a scan runs, the tap is undone by flipping the box back, so the mode
                // cannot change mid-scan; DEEP_SCAN then takes the restored value.
                if(mScanningService != null && mScanningService.isScanning()){
                    mCheckBoxDeepScan.setChecked(!mCheckBoxDeepScan.isChecked());
                }

            DEEP_SCAN = mCheckBoxDeepScan.isChecked();
            }
        });
        mPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only stops the timer and asks the service to pause; the Pause/Resume label and
                // the paused status are set later in onScanPaused and onScanResumed.
                if (mScanningService != null && mScanningService.isScanning()) {
                    chronometer.stop();
                    mScanningService.pauseScan();
                } else {
                    Toast.makeText(ScannerActivity.this, getString(R.string.scanning_not_initiated),Toast.LENGTH_SHORT).show();
                }}
        });
        mProgress = (TextView)findViewById(R.id.progress_t);

            pauseCancel= findViewById(R.id.pause_cancel_btn);
        // Starting before binding keeps the service running after this activity unbinds in
        // onDestroy, so a scan can continue without the screen.
        startService(startServiceIntent);
        bindService(startServiceIntent, scanServiceConnection, Context.BIND_AUTO_CREATE);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog is shown only for a running scan; otherwise a toast says
                // no scan was started.
                if (mScanningService != null && mScanningService.isScanning()){
                    confirmCancellation();}
                else {
                    Toast.makeText(ScannerActivity.this, getString(R.string.scanning_not_initiated),Toast.LENGTH_SHORT).show(); }
            }
        });
        mQuickScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status text and the stored progress are reset even when a scan is already
                // running and the click is otherwise ignored.
                mCurrentFile.setText(getString(R.string.scanning_not_initiated)+"");
                tempprogress = 0;
                // A new scan is started only when the service is bound and idle; a second tap
                // during a scan does nothing else.
                if (mScanningService != null && !mScanningService.isScanning()) {
                    mQuickScan.setBackground(getResources().getDrawable(R.drawable.left_round_button_active_shadow));
                    mFullScan.setBackground(getResources().getDrawable(R.drawable.right_round_button_bg_outline_white));
                    // Android 10+ scans go through the DocumentFile overload; without a download
                    // tree the user is first sent to pick the storage root, and must tap again
                    // after picking it.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        if(downloadsDirectoryDocumentFile!=null){
                            pauseCancel.setVisibility(View.VISIBLE);
                            currentScan = getString(R.string.quick_scan);
                            mScanningService.startScan(ScanningService.SCAN_TYPE_QUICK, CURRENT_CUSTOM_PATH, mCheckBoxDeepScan.isChecked(), downloadsDirectoryDocumentFile);

                        }else{
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                            startActivityForResult(intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes"), PICK_SCOPED_MAIN_DIRECTORY);
                        }



                    }else{
                        // Below Android 10 the quick scan uses the overload without a folder and
                        // takes only the deep-scan flag.
                        pauseCancel.setVisibility(View.VISIBLE);
                        currentScan = getString(R.string.quick_scan);
                        mScanningService.startScan(ScanningService.SCAN_TYPE_QUICK, mCheckBoxDeepScan.isChecked());


                    }

                }
            }
        });

        mFullScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the quick-scan button: only a bound, idle service starts a scan.
                if (mScanningService != null && !mScanningService.isScanning()) {
                    mQuickScan.setBackground(getResources().getDrawable(R.drawable.left_round_button_bg_outline_white));
                    mFullScan.setBackground(getResources().getDrawable(R.drawable.right_round_button_active_shadow));
                    // On Android 10+ this branch calls startScan with SCAN_TYPE_QUICK and the
                    // quick-scan label, the same call the quick-scan button makes; only older
                    // versions reach startFullscan.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (downloadsDirectoryDocumentFile != null) {
                            pauseCancel.setVisibility(View.VISIBLE);
                            currentScan = getString(R.string.quick_scan);
                            mScanningService.startScan(ScanningService.SCAN_TYPE_QUICK, CURRENT_CUSTOM_PATH, mCheckBoxDeepScan.isChecked(), downloadsDirectoryDocumentFile);

                        } else {
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                            startActivityForResult(intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes"), PICK_SCOPED_MAIN_DIRECTORY);
                        }

                    }else{
                        startFullscan(mCheckBoxDeepScan.isChecked());
                    }

                }
            }
        });





    }

    /**
     * Runs each time the binding completes, including after the activity is recreated, so the
     * screen reflects a scan already running in the service.
     */
    private ServiceConnection scanServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            Log.d(TAG, "onServiceConnected: ---");
            ScanningService.ScanBinder binder = (ScanningService.ScanBinder) service;
            mScanningService = binder.getService();
            // Registering here means callbacks only reach this activity after binding; events sent
            // before that are not seen.
            mScanningService.setOnScanListener(ScannerActivity.this);

            // Any type other than SCAN_TYPE_FULL is shown as a quick scan.
            if(mScanningService.getmCurrentScanType() == ScanningService.SCAN_TYPE_FULL) {
                currentScan = getString(R.string.full_scan);
            }
            else {
                currentScan = getString(R.string.quick_scan);
            }

            if(mScanningService.isScanning()) {
                scanningProgress.setVisibility(View.VISIBLE);
                mCurrentFile.setText(
                                getString(R.string.scanning_in_progress)+", "+getString(R.string.please_wait));
            }

            // A paused scan goes through the same onScanPaused path the service would use, so the
            // timer and the Resume label match a pause made on this screen.
            if (mScanningService.isPaused) {
                onScanPaused();
                pauseCancel.setVisibility(View.VISIBLE);
            }
            if(mScanningService.isScanning()){
                // Shows the mode the running scan actually uses, not the last local choice.
                mCheckBoxDeepScan.setChecked(mScanningService.deepScan());

                if(mScanningService.getmCurrentScanType() == ScanningService.SCAN_TYPE_QUICK){
                    // API 21 and above use the rounded drawables; older versions mark the active
                    // button with bold green text instead.
                    if (Build.VERSION.SDK_INT >= 21) {
                        mQuickScan.setBackground(getDrawable(R.drawable.left_round_button_active_shadow));
                        mFullScan.setBackground(getDrawable(R.drawable.right_round_button_bg_outline_white));
                    } else {
                        mQuickScan.setTypeface(null, Typeface.BOLD);
                        mFullScan.setTypeface(null, Typeface.NORMAL);

                        mQuickScan.setTextColor(Color.GREEN);
                        mFullScan.setTextColor(Color.WHITE);
                    }
                    currentScan = getString(R.string.quick_scan);
                }
                else{
                    if (Build.VERSION.SDK_INT >= 21) {
                        mQuickScan.setBackground(getDrawable(R.drawable.left_round_button_bg_outline_white));
                        mFullScan.setBackground(getDrawable(R.drawable.right_round_button_active_shadow));
                    } else {
                        mQuickScan.setTypeface(null, Typeface.NORMAL);
                        mFullScan.setTypeface(null, Typeface.BOLD);

                        mQuickScan.setTextColor(Color.WHITE);
                        mFullScan.setTextColor(Color.GREEN);
                    }
                    currentScan = getString(R.string.full_scan);
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "onServiceDisconnected: ");
        }
    };
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Name of the preferences file holding all timer and scan-state keys; mode 0 used with it is
     * MODE_PRIVATE.
     */
    String MyPREFERENCES="test";





    /**
     * Resets the progress and highlights the full-scan button before the service starts; the pause
     * and cancel row is shown at once, before onScanStarted arrives.
     */
    private void startFullscan(boolean deepScan){
        tempprogress = 0;
        mCurrentFile.setText(""+getString(R.string.scanning_not_initiated));
        mQuickScan.setBackground(getResources().getDrawable(R.drawable.left_round_button_bg_outline_white));
        mFullScan.setBackground(getResources().getDrawable(R.drawable.right_round_button_active_shadow));
        pauseCancel.setVisibility(View.VISIBLE);
        currentScan = getString(R.string.full_scan);
        mScanningService.startScan(ScanningService.SCAN_TYPE_FULL,deepScan);

    }
/**
 * Restarts the timer from the saved pause values so elapsed time continues where it stopped; the
 * field values act only as defaults when no key is stored.
 */
private void chronoStart(){
    chronostate = true;
    sharedpreferences = getSharedPreferences(MyPREFERENCES, 0);
    mLastStopTime = sharedpreferences.getLong("mlastlong",mLastStopTime);
    pausetime = sharedpreferences.getLong("pausetimeLong", pausetime);

    // A stop time of 0, written by onScanStarted, means a fresh scan, so the timer starts from
    // 00:00.
    if ( mLastStopTime == 0)
        { chronometer.setBase(SystemClock.elapsedRealtime());
    }

else {
            // Moves the base forward by the time spent stopped. Example: paused with base 1000 at
            // 5000 (4000 shown); resumed at 8000 gives interval 3000 and base 4000, so 8000 - 4000
            // shows 4000 again.
            long intervalOnPause = (SystemClock.elapsedRealtime() - mLastStopTime);
            chronometer.setBase( pausetime + intervalOnPause);
        }
        chronometer.start();

}
/**
 * Stops the timer and either records the pause point or, when the activity was backgrounded during
 * the pause, recomputes the base from the values already saved.
 */
private void chronoPause(){

        chronometer.stop();

        sharedpreferences = getSharedPreferences(MyPREFERENCES, 0);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Reads the "bgi" flag written by onPause, onScanStarted and onScanResumed; when the key
        // is missing, the current field i is the default.
        int intiali = sharedpreferences.getInt("bgi",i);

        // Flag 0: first pause with the screen in front, so the current stop time and base are
        // saved for chronoStart.
        if(intiali == 0){
            mLastStopTime = SystemClock.elapsedRealtime();
            pausetime = chronometer.getBase();
            editor.putLong("pausetimeLong", pausetime);
            editor.putLong("mlastlong",mLastStopTime);
            editor.apply();}
        else if(intiali == 1){
            long pausetime = sharedpreferences.getLong("pausetimeLong", this.pausetime);
            long mLastStopTime = sharedpreferences.getLong("mlastlong",this.mLastStopTime);
            long intervalOnPause = (SystemClock.elapsedRealtime() - mLastStopTime);
            chronometer.setBase( pausetime + intervalOnPause);
        }

    chronostate = false;
    }


    /**
     * Simple start and stop toggle; starting always resets the base, so no earlier elapsed time
     * carries over.
     */
    public void startStopChronometer() {
        if (isStart) {

            chronometer.stop();
            isStart = false;
        } else {
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
            isStart = true; } }


    /**
     * Saves the current chronometer base and, for a scan that is not running, marks that the
     * activity left the foreground by setting "bgi" to 1 once.
     */
    @Override
    protected void onPause() {
        super.onPause();

        sharedpreferences = getSharedPreferences(MyPREFERENCES, 0);
        int  intialpausei = sharedpreferences.getInt("bgi",i);
        realtime = chronometer.getBase();


        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong("realtimeString", realtime);

        // Only the first background trip while not running changes the flag; a 1 stays 1 until a
        // scan starts or resumes.
        if(!scanstate && intialpausei==0){
            i = intialpausei + 1;
            editor.putInt("bgi", i);
        }
        editor.apply();
    }
    /**
     * After returning to the screen, restarts the visible timer from the saved base when the saved
     * scan state says a scan is running, since the chronometer does not tick while the activity is
     * away.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        sharedpreferences = getSharedPreferences(MyPREFERENCES,0);

        long realtime = sharedpreferences.getLong("realtimeString",this.realtime);
        sharedpreferences.getLong("pausetimeLong", this.pausetime);
        // The saved value is read into a local that hides the field; when the key is missing, the
        // field is the default.
        boolean scanstate = sharedpreferences.getBoolean("scanstateBoolean", this.scanstate);
        sharedpreferences.getLong("mLastStopTimeLong",this.mLastStopTime);

        if(scanstate){
            chronometer.setBase(realtime);
            chronometer.start();
        }
    }

    /**
     * A new scan clears the saved pause values and the "bgi" flag before chronoStart, so
     * chronoStart takes its stop-time-0 branch and the timer starts from zero.
     */
    @Override
    public void onScanStarted() {


        mPause.setVisibility(View.VISIBLE);
        mCancelBtn.setVisibility(View.VISIBLE);

        i = 0;
        scanstate = true;
        sharedpreferences = getSharedPreferences(MyPREFERENCES, 0);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("scanstateBoolean", scanstate);
        editor.putLong("pausetimeLong", 0);
        editor.putLong("mlastlong",0);
        editor.putInt("bgi", i);
        editor.apply();

        chronoStart();
        scanningProgress.setVisibility(View.VISIBLE);
    }

    /**
     * The progress string must hold a decimal integer; parsing otherwise throws
     * NumberFormatException.
     */
    @Override
    public void onScanProgressUpdated(String progress, String packageName, Drawable icon) {
        scanningProgress.setVisibility(View.VISIBLE);
        pauseCancel.setVisibility(View.VISIBLE);
        Log.d(TAG, "onScanProgressUpdated: 88- "+progress);

        // The shown percentage never drops within a scan: a report of 35 after 40 still shows 40
        // while the icon and name change.
        if(tempprogress > Integer.valueOf(progress)){

            String s = String.valueOf(tempprogress);
            mIcon.setImageDrawable(icon);
            mProgress.setText(s+"%");
            mCurrentFile.setText(packageName);
        }
        else{
            // The stored maximum is reset to 0 when a scan is started, completed or cancelled.
            tempprogress = Integer.parseInt(progress);

            mIcon.setImageDrawable(icon);

            mProgress.setText(tempprogress+"%");
            mCurrentFile.setText(packageName);


        }




    }

    /**
     * Resets the saved timer state and the buttons, then hands any findings to
     * ThreatDetectActivity.
     */
    @Override
    public void onScanCompleted(ArrayList<MaliciousApp> maliciousApps) {

         // Zeros are written first, then chronoPause saves the final stop point; the timer stays
         // stopped, and onScanStarted zeros these keys again before the next scan.
         scanstate = false;
        sharedpreferences = getSharedPreferences(MyPREFERENCES, 0);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong("pausetimeLong", 0);
        editor.putLong("mlastlong",0);

        editor.putBoolean("scanstateBoolean", scanstate);
        editor.apply();

        chronoPause();
        Log.d(TAG, "onScanCompleted: ");
        mQuickScan.setBackground(getResources().getDrawable(R.drawable.left_round_button_bg_outline_white));
        mFullScan.setBackground(getResources().getDrawable(R.drawable.right_round_button_bg_outline_white));
        tempprogress = 0;

        mQuickScan.setTypeface(null , Typeface.NORMAL );
        mFullScan.setTypeface(null ,  Typeface.NORMAL);

        mQuickScan.setTextColor(Color.WHITE);
        mFullScan.setTextColor(Color.WHITE);
        mIcon.setImageResource(R.mipmap.app_icon);
        mCurrentFile.setText(getString(R.string.scan_completed));
        // The threat screen is opened only when at least one app was reported and the activity has
        // not been destroyed.
        if (maliciousApps.size()>0 && isActive) {
            ThreatDetectActivity.start(this, maliciousApps);

        }


        mPause.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
        chronometer.setVisibility(View.VISIBLE);

        // Dismisses a pending cancel prompt so the user cannot confirm cancelling a scan that
        // already ended.
        if (cancelDialog != null && cancelDialog.isShowing())
            cancelDialog.dismiss();

    }

    /**
     * Same reset of the saved timer state as on completion; the pause and cancel row is hidden and
     * the label goes back to Pause for the next scan.
     */
    @Override
    public void onScanCanceled() {
        scanstate = false;
        sharedpreferences = getSharedPreferences(MyPREFERENCES, 0);
        SharedPreferences.Editor editor = sharedpreferences.edit();


        editor.putBoolean("scanstateBoolean", scanstate);
       editor.putLong("pausetimeLong", 0);
        editor.putLong("mlastlong",0);
        editor.apply();
        chronoPause();

        tempprogress=0;
        mQuickScan.setTypeface(null , Typeface.NORMAL );
        mFullScan.setTypeface(null ,  Typeface.NORMAL);

        mQuickScan.setTextColor(Color.WHITE);
        mFullScan.setTextColor(Color.WHITE);
        mIcon.setImageResource(R.mipmap.app_icon);
        mCurrentFile.setText(getString(R.string.scan_cancelleded));
        mPause.setText(getString(R.string.pause));
        pauseCancel.setVisibility(View.GONE);

    }
    /**
     * Saves the scan state as not running and freezes the timer through chronoPause.
     */
    @Override
    public void onScanPaused() {

        scanstate = false;

         sharedpreferences = getSharedPreferences(MyPREFERENCES, 0);
        sharedpreferences.getLong("pausetimeLong", this.pausetime);
        sharedpreferences.getInt("bgi",this.i);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("scanstateBoolean", scanstate);
        editor.apply();
        chronoPause();

        // The paused status is posted 500 ms later and run on the UI thread, so it lands after the
        // progress update that may come in just before the pause.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPause.setText(getString(R.string.resume));
                        mIcon.setImageResource(R.mipmap.app_icon);
                        mCurrentFile.setText(getString(R.string.scanning_paused));
                        scanningProgress.setVisibility(View.VISIBLE);
                    }
                });
            }
        },500);

    }
    /**
     * Clears the background flag before chronoStart so the next pause records a fresh stop point.
     */
    @Override
    public void onScanResumed() {
        i = 0;
        scanstate = true;
         sharedpreferences = getSharedPreferences(MyPREFERENCES,0);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("scanstateBoolean", scanstate);
        editor.putInt("bgi", i);

        editor.apply();
        chronoStart();
        mPause.setText(getString(R.string.pause));

    }

    /**
     * Every menu item, including the toolbar up arrow, acts as Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation before cancelling; the dialog is kept in cancelDialog so
     * onScanCompleted can close it.
     */
    public void confirmCancellation() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

        alertBuilder.setTitle(R.string.galdedex);
        View cancelscan = LayoutInflater.from(this).inflate(R.layout.scan_cancel_layout, null);
        alertBuilder.setCustomTitle(cancelscan);
        alertBuilder.setMessage(R.string.scan_cancel_msg);

        // Set the Click Listeners
        alertBuilder.setPositiveButton(R.string.yes,new  DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming hides the controls at once; stopScan is called only if the scan is
                // still running when Yes is tapped.
                pauseCancel.setVisibility(View.GONE);
                if(mScanningService != null && mScanningService.isScanning()){
                    mScanningService.stopScan();
                    mQuickScan.setBackground(getResources().getDrawable(R.drawable.left_round_button_bg_outline_white));
                    mFullScan.setBackground(getResources().getDrawable(R.drawable.right_round_button_bg_outline_white));
                }
                // Uses the bound service as the toast context.
                Toast.makeText(mScanningService, getString(R.string.canceling_scan)+", "+ getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
                mPause.setText(getString(R.string.pause));
            }
        });
        alertBuilder.setNegativeButton(R.string.no, new  DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Create the Alert dialog
        cancelDialog = alertBuilder.create();
        // Choosing No closes the dialog and leaves the scan untouched.
        cancelDialog.show();
    }


    @Override
    protected void onDestroy() {
        // Cleared before teardown so a late onScanCompleted no longer opens the threat screen.
        isActive = false;
        super.onDestroy();
        // Pairs with bindService in onCreate; the scan keeps running because the service was also
        // started with startService.
        unbindService(scanServiceConnection);

    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE);
    }

    /**
     * True only when both read and write storage permissions are granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }
    private static final int PERMISSION_REQUEST_CODE = 12;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first grant result, for READ_EXTERNAL_STORAGE, decides; a denial or an
                // empty result closes the screen.
                boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!permissionGranted) {
                    finish();
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so permissions revoked while away are requested again.
        if (!checkPermission()) {
            requestPermission();
        }
    }

    /**
     * Public with a single View parameter, the signature an XML onClick attribute needs; opens the
     * reports screen.
     */
    public void callreport (View view) {
        Intent intent = new Intent(this, ReportsActivity.class);
        startActivity(intent);



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: result is "+resultCode);
        // Any result other than RESULT_OK, such as a cancelled picker, shows the error toast
        // whatever the request code.
        if (resultCode == RESULT_OK) {
            if(data!=null){

                data.getData().getPath();
                switch (requestCode){

                    case PICK_SCOPED_MAIN_DIRECTORY:
                        if(resultCode == RESULT_OK){
                            Log.d(TAG, "onActivityResult: selected directory "+ data.getData().toString());
                            // Only the exact storage-root tree is accepted; then the root and the
                            // fixed download path are saved and the download DocumentFile is
                            // built, so the next scan tap starts at once.
                            if(data.getData().toString().equals("content://com.android.externalstorage.documents/tree/primary%3A")){
                                Toast.makeText(ScannerActivity.this, "Main directory found", Toast.LENGTH_SHORT).show();
                                SharedPrefsUtils.setStringPreference(getApplicationContext(),SharedPrefsUtils.SCOPED_STORAGE_MAIN_PATH, data.getData().toString());
                                SharedPrefsUtils.setStringPreference(getApplicationContext(),SharedPrefsUtils.SCOPED_STORAGE_DOWNLOAD_PATH,"content://com.android.externalstorage.documents/tree/primary%3ADownload");
                                downloadsDirectoryDocumentFile = DocumentFile.fromTreeUri(getApplicationContext(), Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload"));

                            }else{
                                Toast.makeText(ScannerActivity.this, "No main directory found", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // Starts a quick scan at once on the folder the user picked, with the current
                    // deep-scan choice.
                    case QUICK_SCAN_INTENT_CODE:
                        Uri folderUri = data.getData();
                        DocumentFile folder = DocumentFile.fromTreeUri(getApplicationContext(), folderUri);
                        mScanningService.startScan(ScanningService.SCAN_TYPE_QUICK, CURRENT_CUSTOM_PATH, mCheckBoxDeepScan.isChecked(), folder);
                        break;


                }
            }

        }else{
            Toast.makeText(ScannerActivity.this, "Error occurred", Toast.LENGTH_SHORT).show();
        }
    }
}
