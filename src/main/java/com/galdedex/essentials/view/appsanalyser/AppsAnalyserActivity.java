/*
 * Lists the user-installed launchable apps, ranked by how many permissions each requests, and
 * opens a detail screen for the tapped app. On create it applies the saved language to the
 * resources and prepares the list. Each resume starts a background task that queries the package
 * manager, builds and sorts the list and creates the adapter. That task then attaches the adapter
 * and hides the progress bar on the main thread. The adapter resolves icons and labels from
 * package names at bind time, so the list keeps only names and counts.
 */
package com.galdedex.essentials.view.appsanalyser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.AppsAnalyserDataObject;
import com.galdedex.essentials.utils.SharedPrefsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AppsAnalyserActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.apps_analyser_recycler_view)
    RecyclerView mRecyclerViewPermissionCount;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Filled off the main thread by listAppsWithPermission and replaced with a new list on every
     * run.
     */
    List<AppsAnalyserDataObject> mAppListPermissionCount;

    /**
     * Created on the background thread and given to the RecyclerView only in onPostExecute.
     */
    private RecyclerView.Adapter mAdapterPermissionCount;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Used as the language when no "language" preference is stored.
     */
    private String currentLang = "en";
    private String TAG = "activityAppsAnalyser";
    private Locale locale;

    public static void start(Context context) {
        Intent intent = new Intent(context, AppsAnalyserActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        // The locale must be set before setContentView so that the layout and the getString calls
        // below use the chosen language.
        if (SharedPrefsUtils.getStringPreference(this, "language") != null) {
            currentLang = SharedPrefsUtils.getStringPreference(this, "language");
        }
        locale = new Locale(currentLang);
        Log.d(TAG, "onCreate: language: " + locale);
        Configuration conf = res.getConfiguration();
        // Configuration.setLocale exists from API 17, and older releases only have the public
        // locale field.
        if (Build.VERSION.SDK_INT >= 17) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
        // Updates the base context's resources, which this activity's resources read from.
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_apps_analyser);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCollapsingToolbarLayout.setTitle(getString(R.string.apps_analyser));
        mCollapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.text_color_light));
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.text_color_light));
        // Stays hidden until the background task's onPreExecute shows it.
        progressBar.setVisibility(View.INVISIBLE);
        mRecyclerViewPermissionCount.setHasFixedSize(true);
        // With nested scrolling off, the list does not pass its scroll events up to the collapsing
        // toolbar.
        mRecyclerViewPermissionCount.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewPermissionCount.setLayoutManager(mLayoutManager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home arrow enabled in onCreate, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the background thread. It builds the list only from activities that answer a
     * main/launcher intent, so apps without a launcher entry are never listed. A package with
     * several launcher activities is visited only once.
     */
    private synchronized void listAppsWithPermission() throws PackageManager.NameNotFoundException {

        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pacs = getPackageManager().queryIntentActivities(main, 0);
        mAppListPermissionCount = new ArrayList<>();
        Set<String> seenPackages = new HashSet<>();

        for (ResolveInfo pac : pacs) {
            if (!seenPackages.add(pac.activityInfo.packageName)) {
                continue;
            }
            try {
                // Throws NameNotFoundException if the package is gone. The catch below then skips
                // only that package, and the loop goes on with the rest.
                PackageInfo pi = getPackageManager().getPackageInfo(pac.activityInfo.packageName, PackageManager.GET_PERMISSIONS);
                String[] permissions = pi.requestedPermissions;
                if (pi != null) {
                    // The APK size is only logged, not stored in the list.
                    Log.d("boostAct", pi.packageName + "listAppsWithPermission:Size:???__ : " + getApkSize(getApplicationContext(), pi.packageName));
                }
                // A clear FLAG_SYSTEM bit means a non-system app, so system apps are skipped.
                if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    // Apps that request no permissions have a null array and are left out rather
                    // than shown with 0.
                    if (permissions != null) {
                        int permissionCount = 0;
                        // The counter rises once per entry, so the result equals
                        // permissions.length. For example, an app requesting CAMERA and INTERNET
                        // gets 2.
                        for (String permission : permissions) {
                            permissionCount++;
                            PackageManager pkManager = getApplicationContext().getPackageManager();
                            ApplicationInfo ai = pkManager.getApplicationInfo(pi.packageName, PackageManager.GET_META_DATA);
                            Log.d("activityAppsAnalyser: ", pkManager.getApplicationLabel(ai) + "____" + "listPermission: " + permission + " PermissionCOunt: " + permissionCount);
                        }
                        Log.d(TAG, "listAppsWithPermission: permission Count:  " + permissionCount);
                        AppsAnalyserDataObject app = new AppsAnalyserDataObject();
                        app.setPkgName(pi.packageName);
                        app.setAppPermissionCount(permissionCount);
                        mAppListPermissionCount.add(app);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Sorts in descending order of count, so counts 3, 10 and 7 come out as 10, 7, 3.
        Collections.sort(mAppListPermissionCount, new Comparator<AppsAnalyserDataObject>() {
            @Override
            public int compare(AppsAnalyserDataObject o1, AppsAnalyserDataObject o2) {
                return o2.getAppPermissionCount() - o1.getAppPermissionCount();

            }
        });

        // The size checks keep these logs from reading past the end when fewer than two apps were
        // found.
        if (mAppListPermissionCount.size() > 0) {
            Log.d(TAG, "listAppsWithPermission: " + mAppListPermissionCount.get(0).getAppPermissionCount());
        }
        if (mAppListPermissionCount.size() > 1) {
            Log.d(TAG, "listAppsWithPermission: " + mAppListPermissionCount.get(1).getAppPermissionCount());
        }


        // Wraps the same list object, so the sorted order becomes the display order.
        mAdapterPermissionCount = new AdapterPermisionsCount(mAppListPermissionCount);

    }


    /**
     * Returns the size of a given app's APK_FILE in bytes.
     *
     * @param appPackageName The app's package, like "com.example.myapp"
     */
    private long getApkSize(Context context, String appPackageName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo appInfo = packageManager.getApplicationInfo(appPackageName, 0);

        // File.length gives 0 rather than throwing when the path does not exist.
        return new File(appInfo.publicSourceDir).length();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the details screen rebuilds the list.
        // THREAD_POOL_EXECUTOR lets it run alongside other tasks instead of queuing on the serial
        // default executor.
        new AsyncTask().executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and touch the views, while
     * doInBackground does the package queries.
     */
    class AsyncTask extends android.os.AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "AsyncTask onPreExecute");
            // Before Lollipop the drawable is tinted white through DrawableCompat's wrap and
            // unwrap. Later releases apply a white SRC_IN color filter directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Drawable progressDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
                DrawableCompat.setTint(progressDrawable, ContextCompat.getColor(getApplicationContext(), android.R.color.white));
                progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(progressDrawable));
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), android.R.color.white), PorterDuff.Mode.SRC_IN);
            }
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d(TAG, "AsyncTask onPostExecute");
            // Runs after doInBackground returns, so the adapter assigned there is visible here.
            mRecyclerViewPermissionCount.setAdapter(mAdapterPermissionCount);
            progressBar.setVisibility(View.INVISIBLE);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The method declares NameNotFoundException, which is logged here so the task
                // still completes and onPostExecute runs.
                listAppsWithPermission();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Log.d(TAG, "Exception msg " + e.getLocalizedMessage());
            }
            return null;

        }
    }

    class AdapterPermisionsCount extends RecyclerView.Adapter<AdapterPermisionsCount.ViewHolder> {
        /**
         * Keeps the caller's list itself, and shows one row per entry in its order.
         */
        private final List<AppsAnalyserDataObject> appListData;

        private AdapterPermisionsCount(List<AppsAnalyserDataObject> appListData) {
            this.appListData = appListData;
        }

        @NonNull
        @Override
        public AdapterPermisionsCount.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_apps_analyser_permssion_count, viewGroup, false);
            return new AdapterPermisionsCount.ViewHolder(linearLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // The serial number is 1-based, so the item at position 0 shows "1".
            int seralNumber = viewHolder.getAdapterPosition() + 1;
            PackageManager pkManager = getApplicationContext().getPackageManager();
            viewHolder.textViewSerialNumber.setText(seralNumber + "");
            try {
                // The icon and label are looked up on every bind. If the package cannot be found,
                // both are left unchanged and only the count below is set.
                Drawable appIcon = getPackageManager().getApplicationIcon(appListData.get(viewHolder.getAdapterPosition()).getPkgName());
                viewHolder.imageViewAppIcon.setImageDrawable(appIcon);
                viewHolder.textViewAppName.setText(pkManager.getApplicationLabel(pkManager.getApplicationInfo(appListData.get(viewHolder.getAdapterPosition()).getPkgName(), PackageManager.GET_META_DATA)));

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            viewHolder.textViewPermissionCount.setText(appListData.get(viewHolder.getAdapterPosition()).getAppPermissionCount() + "");

            // The position is read at click time, so the extra names the app currently shown in
            // that row.
            viewHolder.linearLayoutApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AppsAnalyserActivity.this, AppsAnalyserDetailsActivity.class);
                    intent.putExtra("appPkgName", appListData.get(viewHolder.getAdapterPosition()).getPkgName());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return appListData.size();
        }

        /**
         * Holds the row's child views, found once per inflated row so binding does not search the
         * hierarchy again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView textViewPermissionCount, textViewAppName, textViewSerialNumber;
            ImageView imageViewAppIcon;
            LinearLayout linearLayoutApp;

            private ViewHolder(View view) {
                super(view);
                linearLayoutApp = (LinearLayout) view.findViewById(R.id.row_layout_app_count);
                imageViewAppIcon = (ImageView) view.findViewById(R.id.app_icon_analyser);
                textViewAppName = (TextView) view.findViewById(R.id.app_name_row_per_count_appps_analyser);
                textViewPermissionCount = (TextView) view.findViewById(R.id.permission_count_row_per_count_appps_analyser);
                textViewSerialNumber = (TextView) view.findViewById(R.id.S_N_row_per_count_appps_analyser);
            }
        }
    }
}
