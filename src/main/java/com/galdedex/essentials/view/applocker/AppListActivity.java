package com.galdedex.essentials.view.applocker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentials.R;
import com.galdedex.essentials.adapter.applocker.AppLockListAdapter;
import com.galdedex.essentials.entity.applocker.App;
import com.galdedex.essentials.services.applocker.AppLockService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the installed apps that have a launcher entry, each with a switch that locks it, and
 * shows how many are locked. Opening it starts the app lock service.
 */
public class AppListActivity extends AppCompatActivity implements AppLockListAdapter.onLockStatusChangeListener {

    private TextView mLockedCountText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set before the adapter is built, since the adapter reports the locked count at once.
        mLockedCountText = (TextView) findViewById(R.id.activity_app_list_locked_count);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_app_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AppLockListAdapter(getLaunchableApps(), this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, AppLockService.class));
        } else {
            startService(new Intent(this, AppLockService.class));
        }
    }

    /**
     * Returns the apps with a launcher entry, this one left out, sorted by name.
     */
    private List<App> getLaunchableApps() {
        PackageManager packageManager = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<App> apps = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!packageName.equals(getPackageName()) && !packages.contains(packageName)) {
                packages.add(packageName);
                apps.add(new App(info.loadLabel(packageManager).toString(), packageName, info.loadIcon(packageManager)));
            }
        }
        Collections.sort(apps, (a, b) -> a.getmAppName().compareToIgnoreCase(b.getmAppName()));
        return apps;
    }

    @Override
    public void onLockStatusChanged(int count) {
        mLockedCountText.setText(getString(R.string.app_lock_locked_count, count));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
