/*
 * Lists the apps that have a launcher entry and lets the user copy each app's APK to external
 * storage or share that copy. onCreate queries the package manager once for launcher activities
 * and hands the result to the inner adapter. At bind time the adapter resolves each row's icon,
 * label and APK path. Both row buttons share one click listener, and the share button also opens a
 * chooser once the copy succeeds. The list is read only at creation, so apps installed or removed
 * later show up only when the activity is created again.
 */
package com.galdedex.essentials.view.backupapps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdedex.essentials.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BackupAppsActivity extends AppCompatActivity {

    @BindView(R.id.back_up_apps_collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.back_up_apps_recycler_view)
    RecyclerView mRecyclerViewBackUpApps;

    private String TAG="backUpActLog";

    private RecyclerView.Adapter mAdapterBackUpApps;
    private LinearLayoutManager mLayoutManager;

    private List<ResolveInfo> mPackageNameList;


    /**
     * Opens this screen from any context; the activity reads nothing from the intent, so no extras
     * are needed.
     */
    public static void start(Context context){
        Intent backupAppsActivity=new Intent(context,BackupAppsActivity.class);
        context.startActivity(backupAppsActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_apps);
        // Must run after setContentView so the annotated fields find their views; without it
        // mToolbar and the other bound fields stay null and the next lines throw.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // getSupportActionBar() is non-null here only because setSupportActionBar was called on
        // the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mCollapsingToolbarLayout.setTitle(getString(R.string.backup_apps));
        mCollapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this,R.color.text_color_light));
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this,R.color.text_color_light));

        mRecyclerViewBackUpApps.setHasFixedSize(true);
        mRecyclerViewBackUpApps.setNestedScrollingEnabled(false);
        mLayoutManager=new LinearLayoutManager(this);
        mRecyclerViewBackUpApps.setLayoutManager(mLayoutManager);
        // The list is read once, on the main thread, and the adapter keeps this same list object.
        mPackageNameList=getInstalledPackageNameList();
        mAdapterBackUpApps=new BackUpAppsListAdapter(mPackageNameList);
        mRecyclerViewBackUpApps.setAdapter(mAdapterBackUpApps);

    }

    /**
     * Returns one ResolveInfo per launcher activity rather than per package, so an app with two
     * launcher activities yields two rows and an app with no launcher activity yields none.
     */
    private List<ResolveInfo> getInstalledPackageNameList(){

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return  getPackageManager().queryIntentActivities(mainIntent, 0);

    }

    /**
     * An inner class rather than a static one, so rows can call the activity's getPackageManager,
     * getString, startActivity and TAG.
     */
    private class BackUpAppsListAdapter extends RecyclerView.Adapter<BackUpAppsListAdapter.ViewHolder> {

        /**
         * The empty list is replaced by the constructor argument, so the adapter and
         * mPackageNameList refer to the same list.
         */
        private List<ResolveInfo> packageNameList=new ArrayList<>();

        public BackUpAppsListAdapter(List<ResolveInfo> packageNameList) {
            this.packageNameList = packageNameList;
        }

        @Override
        public BackUpAppsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

            // The cast requires the root of single_row_backup_apps to be a LinearLayout, or a
            // ClassCastException is thrown.
            LinearLayout linearLayout= (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_row_backup_apps,parent,false);
            BackUpAppsListAdapter.ViewHolder viewHolder=new ViewHolder(linearLayout);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BackUpAppsListAdapter.ViewHolder viewHolder, int position) {

            final PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = null;
            try {
                // Each lookup reads the holder's adapter position again instead of the position
                // parameter.
                Log.d(TAG, "onBindViewHolder: "+packageNameList.get(viewHolder.getAdapterPosition()));
                // The icon is set before the label lookup; if either call throws, the row's icon,
                // name and buttons are cleared below.
                Drawable drawable=getPackageManager().getApplicationIcon(packageNameList.get(viewHolder.getAdapterPosition()).activityInfo.packageName);
                viewHolder.imageViewAppIcon.setImageDrawable(drawable);

                // The returned ApplicationInfo supplies both the label and sourceDir, the path of
                // the installed APK used as the copy source.
                applicationInfo = packageManager.getApplicationInfo(packageNameList.get(viewHolder.getAdapterPosition()).activityInfo.packageName, 128);
                CharSequence ApplicationName = packageManager.getApplicationLabel(applicationInfo);

                viewHolder.textViewAppName.setText(ApplicationName);

                // Backup copies the APK to galdedex/apps/<app name>.apk; share backs it up the same
                // way and then sends that copy through the FileProvider.
                final File source = new File(applicationInfo.sourceDir);
                // The file name comes from the label, e.g. "Calculator" gives
                // galdedex/apps/Calculator.apk under external storage, so two apps with the same
                // label, or a second backup of the same app, overwrite one file;
                // FileUtils.copyFile creates missing parent folders.
                final File apk = new File(Environment.getExternalStorageDirectory(), "galdedex/apps/" + ApplicationName + ".apk");
                // Built on every bind and set on both buttons, so a recycled holder always copies
                // the app now shown, not the one it showed before.
                View.OnClickListener backup = v -> {
                    try {
                        FileUtils.copyFile(source, apk);
                        Toast.makeText(BackupAppsActivity.this, getString(R.string.backup_app_saved, apk.getPath()), Toast.LENGTH_SHORT).show();
                        // The clicked view tells the two buttons apart: the backup button stops
                        // after the toast, while the share button goes on to send the new copy.
                        if (v == viewHolder.imageButtonShareApp) {
                            Intent share = new Intent(Intent.ACTION_SEND).setType("application/vnd.android.package-archive")
                                    .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(BackupAppsActivity.this, "com.galdedex.androidsecurity.provider", apk))
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(share, getString(R.string.backup_app_share)));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(BackupAppsActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                    }
                };
                viewHolder.imageButtonBackupApp.setOnClickListener(backup);
                viewHolder.imageButtonShareApp.setOnClickListener(backup);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                viewHolder.imageViewAppIcon.setImageDrawable(null);
                viewHolder.textViewAppName.setText(null);
                viewHolder.imageButtonBackupApp.setOnClickListener(null);
                viewHolder.imageButtonShareApp.setOnClickListener(null);
            }

        }

        @Override
        public int getItemCount() {
            // One row per entry in the list read in onCreate.
            return packageNameList.size();
        }

        /**
         * Looks up the row's views once per holder so that binding does not search the layout
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{

            ImageButton imageButtonShareApp,imageButtonBackupApp;
            ImageView imageViewAppIcon;
            TextView textViewAppName,textViewAppSize;

            public ViewHolder(View itemView) {
                super(itemView);

                imageButtonBackupApp = itemView.findViewById(R.id.ib_backup_app_backup);
                imageButtonShareApp = itemView.findViewById(R.id.ib_share_app_backup);
                imageViewAppIcon = itemView.findViewById(R.id.app_icon_backup_tv_apps_activity);
                textViewAppName = itemView.findViewById(R.id.app_name_backup_tv_apps_activity);
                textViewAppSize = itemView.findViewById(R.id.app_size_backup_tv_apps_activity);

            }
        }
    }
}
