/*
 * Shows details for one installed app, whose package name comes from the launching intent's
 * "appPkgName" extra. onCreate binds the views and fills the header (icon, label, data directory,
 * APK size, version) synchronously from the PackageManager. Each onResume starts a
 * PermissionAsyncTask that collects the requested permissions off the UI thread into a shared
 * volatile list, then builds a fresh adapter from it on the UI thread. A scroll listener fades the
 * header in or out depending on how far the permission list has scrolled, and two text buttons
 * open the system settings page or the uninstall flow for the package.
 */
package com.galdedex.essentials.view.appsanalyser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentials.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppsAnalyserDetailsActivity extends AppsAnalyserActivity implements  View.OnClickListener{

    /**
     * Replaced with a new adapter every time the background permission load finishes.
     */
    RecyclerView.Adapter mAdapterAppDetailsPermissions;
    private String mApplicationPkgName;
    private String TAG = "appDetailsAnanlyseract";
    private Toolbar mToolbar;
    private LinearLayout mAppInfoLayout;
    private String mAppName;
    private PackageManager mPackageManager;

    /**
     * Written by the background thread in listApplicationPermision and read on the UI thread in
     * onPostExecute, hence volatile.
     */
    volatile List<String> mStringListPermissions;
    ImageView mAppIconImageView;
    TextView mAppNameTextView;
    TextView mAppInfoTextView;
    TextView mUninstallTextView;
    TextView mAppPathtextView;
    TextView mAppSizeTextView;
    TextView mAppVersionTextView;
    TextView mTitlePermissionList;

    RecyclerView mRecyclerViewPermissions;
    LinearLayoutManager mLayoutManager;

    ScrollView scrollViewAppDetails;
    ProgressBar AppAnalyserDetailsProgressBar;


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_apps_analyser_details);
        // initUI must run first: it reads the package name that the header and click handlers
        // depend on.
        initUI();
        mAppInfoTextView.setOnClickListener(this);
        mUninstallTextView.setOnClickListener(this);
        mAppInfoLayout = findViewById(R.id.activity_apps_analyser_app_info_layout);
        initToolbar();

        mRecyclerViewPermissions = (RecyclerView) findViewById(R.id.recycler_app_permissions_list_details_analyser);
        mRecyclerViewPermissions.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewPermissions.setLayoutManager(mLayoutManager);

        manageRecyclerViewScroller();

        // Sets mAppName, so it must run before the permission-list title on the next line is built
        // from it.
        managerAppDetailsHeader();
        mTitlePermissionList.setText(mAppName +" " + getString(R.string.uses_following_permissions));

        // Scrolls the page up so the screen opens showing the header rather than a later part of
        // the content.
        scrollViewAppDetails.pageScroll(View.FOCUS_UP);

    }

    private void initUI() {
        mApplicationPkgName = getIntent().getStringExtra("appPkgName");
        mAppIconImageView = (ImageView) findViewById(R.id.app_icon_app_details_analyser);
        mAppNameTextView= (TextView) findViewById(R.id.app_name_app_details_analyser);
        mAppInfoTextView= (TextView) findViewById(R.id.app_info_app_details_analysys);
        mUninstallTextView= (TextView) findViewById(R.id.uninstall_app_details_analysys);
        mAppPathtextView= (TextView) findViewById(R.id.app_path_app_details_analyser);
        mAppSizeTextView= (TextView) findViewById(R.id.app_size_app_details_analyser);
        mAppVersionTextView= (TextView) findViewById(R.id.app_version_app_details_analyser);
        mTitlePermissionList = (TextView) findViewById(R.id.app_permission_list_title);
        scrollViewAppDetails = (ScrollView) findViewById(R.id.scrolViewAppDetails);
        AppAnalyserDetailsProgressBar = (ProgressBar) findViewById(R.id.progress_bar_permissionsdetails);


    }

    /**
     * Any lookup failure for the package stops the header at the first failing field; the fields
     * after it keep their layout values.
     */
    private void managerAppDetailsHeader() {
        mPackageManager = getApplicationContext().getPackageManager();

        try {
            Drawable drawableAppIcon = getPackageManager().getApplicationIcon(mApplicationPkgName);
            mAppIconImageView.setImageDrawable(drawableAppIcon);

            ApplicationInfo applicationInformation = mPackageManager.getApplicationInfo(mApplicationPkgName, PackageManager.GET_META_DATA);
            mAppName = mPackageManager.getApplicationLabel(applicationInformation).toString();
            mAppNameTextView.setText(mAppName);

            PackageInfo getPackageInfo = getPackageManager().getPackageInfo(mApplicationPkgName, 0);
            mAppPathtextView.setText(" " + getPackageInfo.applicationInfo.dataDir);

            // Worked example: 5,242,880 bytes becomes 5120 KB, which is at least 1024, so "5 Mb"
            // is shown. 1,500,000 bytes becomes 1464 KB and then "1 Mb", because integer division
            // truncates. 500,000 bytes shows "488 Kb".
            long size = getApkSize(mApplicationPkgName);
            String strSize = "";
            // Converts bytes to kilobytes with truncating integer division.
            size = size / 1024;
            if (size >= 1024) {
                strSize = (size / 1024) + " Mb";
            } else {
                strSize = size + " Kb";
            }
            mAppSizeTextView.setText(getString(R.string.app_size) + " " + strSize);
            PackageInfo pInfo = getPackageManager().getPackageInfo(mApplicationPkgName, 0);
            String version = pInfo.versionName;
            mAppVersionTextView.setText(getString(R.string.version) +" " + version);


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void manageRecyclerViewScroller() {
        // Runs only when the scroll state changes (idle, dragging, settling), not on every
        // scrolled pixel.
        mRecyclerViewPermissions.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Positions 0 and 1 count as "near the top", so the header reappears once the
                // first or second row is visible again.
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                Log.d(TAG, "onScrollStateChanged:___ " +firstVisibleItemPosition);

                // Show the app info header near the top of the list, hide it otherwise
                if (firstVisibleItemPosition < 2)
                {
                    // Below Lollipop neither branch animates, so the header stays as it is.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {

                        mAppInfoLayout.animate().translationZ(0).alpha(1.0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Visibility is restored only when the fade-in ends, so the layout
                                // becomes visible after the alpha animation.
                                mAppInfoLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } else {
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                        // Raises the header along Z by its own height while fading it out, then
                        // removes it from layout with GONE.
                        mAppInfoLayout.animate().translationZ(mAppInfoLayout.getHeight()).alpha(0).setDuration(400).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mAppInfoLayout.setVisibility(View.GONE);
                            }
                        });
                    }

                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, including the toolbar's up arrow, closes this screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        mToolbar= findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Clears the title; the app name is shown in the header instead.
        getSupportActionBar().setTitle("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task is started on every resume, so returning from the settings or uninstall
        // screens reloads the permission list. It runs on the thread pool so it does not queue
        // behind other serial AsyncTasks.
        PermissionAsyncTask permissionAsyncTask = new  PermissionAsyncTask();
        permissionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



    private void listApplicationPermision() throws PackageManager.NameNotFoundException {

        // Starts empty and is always published at the end, so onPostExecute gets an empty list
        // rather than null when the lookup fails or the app is a system app.
        List<String> permissionList = new ArrayList<>();
        int permissionCount = 0;
          try {

            // The requested permissions are read from the PackageInfo returned for these flags.
            PackageInfo pi = getPackageManager().getPackageInfo(mApplicationPkgName, 4096);

            String[] permissions = pi.requestedPermissions;
            if(pi != null) {
                Log.d("boostAct", pi.packageName + "listPermission:Size:???__ : " + getApkSize(mApplicationPkgName));
            }

            // Only non-system apps get their requested permissions listed
            if( !((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) != 0) ) {

                // requestedPermissions is null when the package declares no permissions, and that
                // leaves the list empty.
                if (permissions != null)
                {
                    for (String appPermissions : permissions) {
                        Context appContext = getApplicationContext();
                        PackageManager packageManager = appContext.getPackageManager();
                        permissionList.add(appPermissions);

                        Log.d("activityAppsAnalyser: ", mAppName + "____listPermission: " + appPermissions + " PermissionCOunt: 0");
                    }
                    Log.d(TAG, "listPermission: permission Count:  " + permissionCount);

                }

            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mStringListPermissions = permissionList;
    }

    /**
     * Returns the byte length of the APK file at the app's public source path. Throws
     * NameNotFoundException when the package is not installed.
     */
    public long getApkSize(String strPackage) throws PackageManager.NameNotFoundException {
        // File.length gives 0 if the path does not exist or cannot be read.
        long size = new File(getPackageManager().getApplicationInfo(strPackage, 0).publicSourceDir).length();
        return size;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.app_info_app_details_analysys:
                // Opens the system app-details settings page for the package, identified by a
                // "package:" URI.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.parse("package:" + mApplicationPkgName);
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.uninstall_app_details_analysys:
                Uri uninstall = Uri.parse("package:" + mApplicationPkgName);
                // ACTION_DELETE with a "package:" URI asks the system to start uninstalling this
                // app.
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, uninstall);
                startActivity(uninstallIntent);
                break;
        }
    }

    /**
     * Shows one row per permission string, numbered from 1. It keeps a reference to the list it is
     * given.
     */
    class AdapterAppDetailsPermissions extends RecyclerView.Adapter<AdapterAppDetailsPermissions.ViewHolder>{
        private final List<String> ListPermssions;
        private AdapterAppDetailsPermissions( List<String> listPermssions){
            ListPermssions = listPermssions;
        }

        @Override
        public AdapterAppDetailsPermissions.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_app_permissions_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AdapterAppDetailsPermissions.ViewHolder holder, int position) {
            // Converts the zero-based position to a one-based serial number, so the first
            // permission shows "1".
            int perMissionPos = holder.getAdapterPosition() + 1;
            holder.SerialNumberTextview.setText("" +perMissionPos);
            holder.PermissionNameTextView.setText(ListPermssions.get(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
           return ListPermssions.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView SerialNumberTextview,PermissionNameTextView;
            private ViewHolder(View itemView) {
                super(itemView);
                SerialNumberTextview = (TextView) itemView.findViewById(R.id.row_s_n_details_analyser);
                PermissionNameTextView = (TextView) itemView.findViewById(R.id.row_permission_name_details_analyser);
            }
        }
    }


    /**
     * The permission lookup runs in doInBackground. onPreExecute and onPostExecute run on the UI
     * thread, so the spinner and the adapter are touched only there.
     */
    class PermissionAsyncTask extends android.os.AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Tints the indeterminate spinner white. Below Lollipop it wraps the drawable through
            // DrawableCompat; on Lollipop and later it applies an SRC_IN color filter.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                Drawable wrapIndeterminateDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
                DrawableCompat.setTint(wrapIndeterminateDrawable, ContextCompat.getColor(getApplicationContext(), android.R.color.white));
                AppAnalyserDetailsProgressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapIndeterminateDrawable));
            }
            else
            {
                AppAnalyserDetailsProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), android.R.color.white),
                        android.graphics.PorterDuff.Mode.SRC_IN);
            }
            AppAnalyserDetailsProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // INVISIBLE keeps the spinner's space in the layout while hiding it.
            AppAnalyserDetailsProgressBar.setVisibility(View.INVISIBLE);
            // Reads the list published by listApplicationPermision. The ordering of AsyncTask
            // callbacks guarantees doInBackground has finished.
            mAdapterAppDetailsPermissions = new AdapterAppDetailsPermissions(mStringListPermissions);
            mRecyclerViewPermissions.setAdapter(mAdapterAppDetailsPermissions);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The method catches its own lookup failure internally, so this catch only covers
                // the declared throws clause.
                listApplicationPermision();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
