/*
 * Shows the threats found by a scan as a list and reports when they are all cleaned. Callers open
 * it through start(), which puts the list of MaliciousApp entries into the intent. onCreate
 * applies the saved language before inflating the layout, then copies the list into a
 * ThreatDetectedAdapter. The adapter calls back onAllThreatsCleaned when its list is done. On each
 * resume the activity checks whether the app the adapter last sent for uninstall has gone, and
 * stops a running ScanningService.
 */
package com.galdedex.essentials.view.scan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentials.R;
import com.galdedex.essentials.adapter.scan.ThreatDetectedAdapter;
import com.galdedex.essentials.entity.scan.MaliciousApp;
import com.galdedex.essentials.services.antitheft.PocketTheftService;
import com.galdedex.essentials.services.scan.ScanningService;
import com.galdedex.essentials.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ThreatDetectActivity extends AppCompatActivity implements ThreatDetectedAdapter.ThreatCleanListener {

    private ThreatDetectedAdapter threatDetectedAdapter;
    @BindView(R.id.activity_threate_detect_list)
    RecyclerView mThreatListView;
    @BindView(R.id.threat_detect_activity_header_text_view)
    TextView header;
    /**
     * The same key writes the list in start() and reads it back in onCreate.
     */
    private static final String THREAT_EXTRA_KEY = "threats_list";
    private Locale locale;
    private String currentLang = "en";

    /**
     * The intent carries the list itself, so the activity shows exactly the entries passed in, in
     * the same order.
     */
    public static void start(Context context, ArrayList<MaliciousApp> threats) {
        Intent intent = new Intent(context, ThreatDetectActivity.class);
        intent.putExtra(THREAT_EXTRA_KEY, threats);
        context.startActivity(intent);
    }

    private String TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getLocalClassName();

        final Resources resources = getResources();

        // A missing "language" preference leaves the default "en"; otherwise the saved code, for
        // example "fr", becomes the Locale used for resources.
        if (SharedPrefsUtils.getStringPreference(this, "language") != null)
            currentLang = SharedPrefsUtils.getStringPreference(this, "language");

        locale = new Locale(currentLang);
        Log.d(TAG, "onCreate: language: " + locale);
        final Configuration configuration = resources.getConfiguration();
        // setLocale exists from API 17 (JELLY_BEAN_MR1); older versions only have the public
        // locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            configuration.setLocale(locale);
        else configuration.locale = locale;
        // The configuration must be updated before setContentView, so that strings in the inflated
        // layout and in the adapter come from the chosen language.
        getBaseContext().getResources().updateConfiguration(configuration,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_threat_detect);
        ButterKnife.bind(this);
        // This expects the activity to be opened through start(), which supplies the list under
        // THREAT_EXTRA_KEY.
        setUpThreatList(getIntent().getParcelableArrayListExtra(THREAT_EXTRA_KEY));
    }

    /**
     * Every branch adds the entry, so the new list holds all input apps in their original order.
     * For UNINSTALL_APK entries the install check only queries the package manager, using
     * getPath() as the package name.
     */
    public void setUpThreatList(ArrayList<MaliciousApp> maliciousApps) {

        ArrayList<MaliciousApp> maliciousApps1 = new ArrayList<>();

        for (MaliciousApp maliciousApp : maliciousApps) {
            if (maliciousApp.getAction() == MaliciousApp.UNINSTALL_APK) {
                if (isPackageInstalled(maliciousApp.getPath(), getPackageManager())) {
                    maliciousApps1.add(maliciousApp);
                } else {
                    maliciousApps1.add(maliciousApp);
                }
            } else {
                maliciousApps1.add(maliciousApp);
            }
        }

        // Passing this activity as the listener is what lets the adapter call onAllThreatsCleaned
        // later.
        threatDetectedAdapter = new ThreatDetectedAdapter(maliciousApps1, ThreatDetectActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ThreatDetectActivity.this);
        mThreatListView.setLayoutManager(layoutManager);
        mThreatListView.setAdapter(threatDetectedAdapter);
    }

    /**
     * Returning from the system uninstall screen triggers onResume. If the adapter recorded an
     * uninstall click and its mCurrentUninstalledApp is no longer installed, the entry is removed
     * from the list. If the app is still present, the list is left as it is. Any exception is
     * printed and ignored, so the activity keeps running.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (threatDetectedAdapter.ismUninstalledClick()) {
                threatDetectedAdapter.setmUninstalledClick(true);
                if (!isPackageInstalled(threatDetectedAdapter.mCurrentUninstalledApp, getPackageManager())) {
                    threatDetectedAdapter.removeOnUninstall();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The service check goes through PocketTheftService.isMyServiceRunning, with
        // ScanningService as the class it looks for. Each post-resume stops the service if it is
        // still running.
        if (PocketTheftService.isMyServiceRunning(ScanningService.class, getApplicationContext())) {
            Intent intent = new Intent(ThreatDetectActivity.this, ScanningService.class);
            stopService(intent);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so its
     * success or failure is the whole answer. The GET_ACTIVITIES flag does not change that result.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onAllThreatsCleaned() {
        // Turns the header green and swaps its text for the threat_cleaned string once the adapter
        // reports an empty threat list.
        header.setBackgroundColor(Color.GREEN);
        header.setText(R.string.threat_cleaned);
    }
}
