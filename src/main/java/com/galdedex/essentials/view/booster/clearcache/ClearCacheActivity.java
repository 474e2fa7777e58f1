/*
 * Scans each installed app's cache folder under external storage's Android/data, lists the apps
 * whose cache holds any bytes, and deletes those folders when the button is pressed. onCreate
 * starts three things at once: a timer that cycles app icons and labels behind a scanning
 * animation, a timer that fills the storage arc, and a background task that fills
 * cachedApplication. When the icon timer runs past the end of mPackageNameList, it swaps the
 * animation for either the cached-app list and button or the no-cache text, depending on
 * cachedApplication at that moment; a scan that finishes later shows the list and button itself
 * when it found caches. The adapter's constructor writes its array into
 * ListApplicationInfoPkg, which row binding, item count and onClick all read.
 */
package com.galdedex.essentials.view.booster.clearcache;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.galdedex.essentials.R;
import com.galdedex.essentials.entity.booster.SDCardInfo;
import com.galdedex.essentials.utils.AppUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ClearCacheActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "ClearCachAct";
    /**
     * Package names shown one by one during the scanning animation; filled by animateApps, or by
     * getmPackageNameList below API 23.
     */
    private ArrayList<String> mPackageNameList;
    /**
     * Each timer cancels itself from the UI thread once its animation reaches its end condition.
     */
    private Timer mTimerAppAnimation, mTimerStorage;
    private Toolbar toolbar;
    private int count_ = 1;
    /**
     * Index into mPackageNameList of the next icon to show; it advances only in the delayed
     * runnable inside animateApps.
     */
    private int count;

    @BindView(R.id.activity_clear_cache_lottie)
    LottieAnimationView mAnimationView;
    @BindView(R.id.activity_clearCache_clear_cache_button)
    Button mBtnClearCache;
    @BindView(R.id.activity_clear_cache_icon_iv)
    ImageView mImageViewAppIcon;
    @BindView(R.id.activity_clear_cache_app_name)
    TextView mTextViewAppName;
    @BindView(R.id.activity_clear_cachearcProgressCache)
    ArcProgress mArcProgress;
    @BindView(R.id.activity_clear_cache_storage_capacity)
    TextView mStorageCapacityTV;
    @BindView(R.id.activity_clear_cache_animation_lay)
    RelativeLayout mRelativeLayoutAnimationLay;
    @BindView(R.id.activity_clear_cache_list_action_layout)
    LinearLayout mLinearLayoutActionList;
    @BindView(R.id.activity_clear_cache_no_cached_data_tv)
    TextView mNoCacheFoundTV;
    @BindView(R.id.cache_application_recyclerview)
    RecyclerView cachedAppsRecyclerView;

    /**
     * Package names whose cache folder size is above zero; replaced wholesale by the background
     * scan and emptied again by onClick.
     */
    private String[] cachedApplication;
    /**
     * Holds the same array the adapter was built with, so replacing this field changes what the
     * list binds and counts.
     */
    public String[] ListApplicationInfoPkg;
    private LinearLayoutManager cachedAppsLayoutManager;
    private cachedApplicationsAdapter cachedAppsAdapter;

    /**
     * Walks the tree depth-first and adds up file lengths, so a folder holding a.txt of 100 bytes
     * and sub/b of 50 bytes gives 150. A missing path, a plain file or an unreadable folder gives
     * 0, because listFiles returns null for the last two.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file.exists()) {
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    // Recursive call if it's a directory
                    if (fileList[i].isDirectory()) {
                        size += getFolderSize(fileList[i]);
                    } else {
                        // Sum the file size in bytes
                        size += fileList[i].length();
                    }
                }
            }
        }
        return size;
    }
    /**
     * Convenience launcher; the caller's context starts the activity with an explicit intent and
     * no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ClearCacheActivity.class);
        context.startActivity(starter);
    }

    /**
     * Adds SD card space to system space when an SD card is reported, then animates the arc from 0
     * up to the used percentage, one point every 20 ms after a 50 ms delay. For 64 GB total with
     * 16 GB free, used is 48 GB, 75 percent, so the arc needs 75 ticks, about 1.5 seconds. Each
     * call creates a new timer and resets the arc, so onClick restarts the fill.
     */
    private void calculateStorage() {
        final Timer timer = new Timer();
        mTimerStorage = timer;
        long available, total, used;
        SDCardInfo sdCardInfo = AppUtils.getSDCardInfo();
        SDCardInfo systemSpaceInfo = AppUtils.getSystemSpaceInfo(this);

        if (sdCardInfo != null) {
            available = sdCardInfo.free + systemSpaceInfo.free;
            total = sdCardInfo.total + systemSpaceInfo.total;
        } else {
            available = systemSpaceInfo.free;
            total = systemSpaceInfo.total;
        }
        used = total - available;
        // If total is 0 this is NaN, and (int) NaN is 0, so the timer cancels on its first tick;
        // otherwise the cast truncates, so 74.9 percent stops the arc at 74.
        double percentStore = ((double) used / (double) total) * 100;

        mStorageCapacityTV.setText(AppUtils.convertStorage(used) + "/" + AppUtils.convertStorage(total));
        mArcProgress.setProgress(0);
        mTimerStorage.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so every view change is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mArcProgress.getProgress() >= (int) percentStore) {
                            timer.cancel();
                        } else {
                            mArcProgress.setProgress(mArcProgress.getProgress() + 1);
                        }
                    }
                });
            }
        }, 50, 20);

    }

    /**
     * Every menu item, including the up arrow enabled in onCreate, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (mTimerAppAnimation != null) {
            mTimerAppAnimation.cancel();
        }
        if (mTimerStorage != null) {
            mTimerStorage.cancel();
        }
        super.onDestroy();
    }

    /**
     * Views must be bound before the timers start. cachedApplication is set to empty before the
     * scan starts, and the timer callbacks are posted to this same UI thread, so they cannot run
     * until onCreate has returned and the array exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);
        ButterKnife.bind(this);
        Log.d(TAG, "onCreate: ");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        mBtnClearCache.setOnClickListener(this);
        cachedAppsRecyclerView.setNestedScrollingEnabled(false);
        animateApps();
        calculateStorage();
        cachedApplication = new String[0];
        clearCacheFetchList();

    }

    //Collects the package names of all installed apps (used below API 23)
    private List<String> getmPackageNameList() {
        // Stores the list in the mPackageNameList field; animateApps relies on that field and
        // ignores the returned value.
        Log.d(TAG, "getmPackageNameList: ");
        mPackageNameList = new ArrayList<>();
        for (ApplicationInfo packageInfo : getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {

            mPackageNameList.add(packageInfo.packageName);
            Log.d(TAG, "Installed package :" + packageInfo.packageName);
        }
        Log.d(TAG, "getmPackageNameList: before return");
        return mPackageNameList;
    }

    /**
     * Builds the package list, starts the looping scan animation, then every 550 ms (after 80 ms)
     * slides the icon out, swaps in the next app's icon and label 100 ms later, and slides it back
     * in.
     */
    private void animateApps() {

        Log.d(TAG, "animateApps: ");
        mPackageNameList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            // Asks for usage stats from the last minute only (now minus 60,000 ms). Without usage
            // access this list is empty, so the first tick already ends the animation.
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long aa = new Date().getTime();
            List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, aa - 1000 * 60, aa);
            for (int i = 0; i < stats.size(); i++) {
                if ((stats.get(i).getPackageName() != null)) {
                    mPackageNameList.add(stats.get(i).getPackageName());
                    Log.i(TAG, "queryUsageStats package " + i + " : " + stats.get(i).getPackageName());
                }
                if (stats.size() > 0) {
                    Log.i(TAG, "queryUsageStats size: " + stats.size());
                }
            }
        } else {
            // The return value is ignored because the method assigns mPackageNameList itself.
            getmPackageNameList();
        }

        mAnimationView.setAnimation("shield_scanning_animation_360pix.json");
        mAnimationView.playAnimation();
        // The animation loops until its layout is hidden at the end of the package list.
        mAnimationView.setRepeatCount(Animation.INFINITE);
        mAnimationView.loop(true);

        Log.d(TAG, "animateApps: ");

        count = 0;
        mTimerAppAnimation = new Timer();

        mTimerAppAnimation.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // End of list: cachedApplication is read at this moment; if the
                        // background scan has not finished yet, onPostExecute shows the list
                        // with button once it finds cached apps.
                        if (count >= mPackageNameList.size()) {
                            mTimerAppAnimation.cancel();
                            mRelativeLayoutAnimationLay.setVisibility(View.GONE);
                            mLinearLayoutActionList.setVisibility(View.VISIBLE);
                            if (cachedApplication.length < 1) {
                                mLinearLayoutActionList.setVisibility(View.GONE);
                                mNoCacheFoundTV.setVisibility(View.VISIBLE);
                                cachedAppsRecyclerView.setVisibility(View.GONE);
                                mBtnClearCache.setVisibility(View.GONE);
                            } else {
                                mNoCacheFoundTV.setVisibility(View.GONE);
                                mLinearLayoutActionList.setVisibility(View.VISIBLE);
                                cachedAppsRecyclerView.setVisibility(View.VISIBLE);
                                mBtnClearCache.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mNoCacheFoundTV.setVisibility(View.GONE);
                            mLinearLayoutActionList.setVisibility(View.GONE);
                            // Slides the icon one icon-width to the right over 100 ms, matching
                            // the 100 ms delay before the swap.
                            TranslateAnimation animate = new TranslateAnimation(
                                    0,                 // fromXDelta
                                    mImageViewAppIcon.getWidth(), // toXDelta
                                    0,                 // fromYDelta
                                    0);                // toYDelta
                            animate.setDuration(100);
                            mImageViewAppIcon.startAnimation(animate);
                            // Created on the UI thread, so the posted runnable also runs there.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Repeats the end check before indexing, so the same
                                        // end-of-list layout is applied if count has reached the
                                        // size.
                                        if (count < mPackageNameList.size()) {
                                            // Throws NameNotFoundException if the package is gone,
                                            // which is caught below and leaves the previous icon
                                            // and label in place.
                                            mImageViewAppIcon.setImageDrawable(getPackageManager().getApplicationIcon(mPackageNameList.get(count)));
                                            mTextViewAppName.setText(getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(mPackageNameList.get(count), PackageManager.GET_META_DATA)));
                                        } else {
                                            mRelativeLayoutAnimationLay.setVisibility(View.GONE);
                                            mLinearLayoutActionList.setVisibility(View.VISIBLE);
                                            if (cachedApplication.length < 1) {
                                                mLinearLayoutActionList.setVisibility(View.GONE);
                                                mNoCacheFoundTV.setVisibility(View.VISIBLE);
                                                cachedAppsRecyclerView.setVisibility(View.GONE);
                                                mBtnClearCache.setVisibility(View.GONE);
                                            } else {
                                                mNoCacheFoundTV.setVisibility(View.GONE);
                                                mLinearLayoutActionList.setVisibility(View.VISIBLE);
                                                cachedAppsRecyclerView.setVisibility(View.VISIBLE);
                                                mBtnClearCache.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    // Runs even after a lookup failure, so a missing package is
                                    // skipped rather than retried on the next tick.
                                    count++;
                                    // Slides the new icon back in from one icon-width to the left.
                                    TranslateAnimation animate = new TranslateAnimation(
                                            -mImageViewAppIcon.getWidth(),                 // fromXDelta
                                            0, 0,                // fromYDelta
                                            0);
                                    animate.setDuration(100);
                                    mImageViewAppIcon.startAnimation(animate);

                                }
                            }, 100);
                        }
                    }
                });
            }
        }, 80, 550);
    }

    private void clearCacheFetchList() {
        cachedAppsLayoutManager = new LinearLayoutManager(this);
        cachedAppsRecyclerView.setLayoutManager(cachedAppsLayoutManager);
        // The thread-pool executor lets the scan run in parallel with other AsyncTasks instead of
        // waiting on the serial executor.
        new calculateCacheList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Deletes children before the folder itself, since File.delete fails on a non-empty directory.
     * Return values of delete are ignored, so a failure leaves the file and the method continues
     * silently.
     */
    private void delCacheDir(File fromFile) {
        if (!fromFile.isDirectory()) {
            fromFile.delete();

            return;
        }
        File[] files = fromFile.listFiles();
        if (files != null) {
            int cacheForLoop = files.length;

            for (int forLoop = 0; forLoop < cacheForLoop; ++forLoop) {
                File cacheInfoPkg = files[forLoop];
                this.delCacheDir(cacheInfoPkg);

            }
        }

        fromFile.delete();

    }

    /**
     * Same two-pass scan as calculateCacheList.doInBackground, but it also sets the views and
     * adapter directly. An app whose icon lookup fails throws out of this method.
     */
    private void clearApplicatioonCachedData() throws PackageManager.NameNotFoundException {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packs = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // This local shadows the count field used by the animation.
        int count =0;
        for (int i = 0; i < packs.size(); i++) {
            File fromFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + packs.get(i).packageName + "/cache");
            long fileSize = ClearCacheActivity.getFolderSize(fromFile);
            if(fileSize>0){
                Log.d(TAG, "ClearCache: count "+ fromFile+" fileSize__ _______________  ..  ______"+fileSize);

              count++;
            }
        }

        // The first pass only counts matches so the array can be sized exactly; the second pass
        // fills it in package order.
        cachedApplication = new String[count];

        int current = 0;

        for (int i = 0; i < packs.size(); i++) {
            File fromFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + packs.get(i).packageName + "/cache");
            // The returned icon is discarded; only the exception it can throw has an effect here.
            getPackageManager().getApplicationIcon(packs.get(i).packageName);
            String fileLabel = packs.get(i).loadLabel(pm).toString();
            fromFile.length();
            long fileSize2 = ClearCacheActivity.getFolderSize(fromFile);

            if(fileSize2>0){
                Log.d(TAG, "ClearCache: " + fromFile.getAbsolutePath() + " fileSize__ " + fileLabel + ":__ " + fileSize2);
                cachedApplication[current] = packs.get(i).packageName;
                current++;
            }

        }
        if(cachedApplication.length<1){
            mLinearLayoutActionList.setVisibility(View.GONE);
            mNoCacheFoundTV.setVisibility(View.VISIBLE);
            cachedAppsRecyclerView.setVisibility(View.GONE);
            mBtnClearCache.setVisibility(View.GONE);
        }
        else{
            mNoCacheFoundTV.setVisibility(View.GONE);
            mLinearLayoutActionList.setVisibility(View.VISIBLE);
            cachedAppsRecyclerView.setVisibility(View.VISIBLE);
            mBtnClearCache.setVisibility(View.VISIBLE);
        }

        cachedAppsAdapter = new cachedApplicationsAdapter(cachedApplication);
        cachedAppsRecyclerView.setAdapter(cachedAppsAdapter); // set the Adapter to RecyclerView
    }
    /**
     * Runs the cache-size scan off the UI thread and hands the result to the list through a new
     * adapter.
     */
    class calculateCacheList extends AsyncTask<Void, Void, String> {

        private String[] scanned = new String[0];

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }
        @Override
        protected String doInBackground(Void... params) {
            Log.d(TAG, "doInBackground: ");
            PackageManager pm = getPackageManager();
            List<ApplicationInfo> packs = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            int count =0;
            for (int i = 0; i < packs.size(); i++) {
                File fromFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + packs.get(i).packageName + "/cache");
                long fileSize = ClearCacheActivity.getFolderSize(fromFile);
                if(fileSize>0){
                    Log.d(TAG, "ClearCache: count "+ fromFile+" fileSize__ _______________  ..  ______"+fileSize);

                    count++;
                }
            }

            scanned = new String[count];

            int current = 0;

            for (int i = 0; i < packs.size(); i++) {
                File fromFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + packs.get(i).packageName + "/cache");
                // Caught here so one missing package does not stop the scan.
                try {
                    getPackageManager().getApplicationIcon(packs.get(i).packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String fileLabel = packs.get(i).loadLabel(pm).toString();
                fromFile.length();
                long fileSize2 = ClearCacheActivity.getFolderSize(fromFile);

                if(fileSize2>0 && current < count){
                    Log.d(TAG, "ClearCache: " + fromFile.getAbsolutePath() + " fileSize__ " + fileLabel + ":__ " + fileSize2);
                    scanned[current] = packs.get(i).packageName;
                    current++;
                }

            }
            // onPostExecute does not look at this value.
            return "true";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG, "onPostExecute: ");
            cachedApplication = scanned;
            cachedAppsAdapter = new cachedApplicationsAdapter(cachedApplication);
            cachedAppsRecyclerView.setAdapter(cachedAppsAdapter); // set the Adapter to RecyclerView
            if (mRelativeLayoutAnimationLay.getVisibility() == View.GONE && cachedApplication.length > 0) {
                mNoCacheFoundTV.setVisibility(View.GONE);
                mLinearLayoutActionList.setVisibility(View.VISIBLE);
                cachedAppsRecyclerView.setVisibility(View.VISIBLE);
                mBtnClearCache.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The only view registered for clicks is the clear button. Each listed app gets a delete
     * posted 700 ms later; all share the same delay, so they run back to back after the loop. The
     * list and button are hidden and two toasts shown at once, before any folder is deleted.
     */
    @Override
    public void onClick(View view) {

        // Captured before the runnables replace the arrays with empty ones.
        final int listSize = cachedApplication.length;

        for (int i = 0; i < cachedApplication.length; i++) {
            final int finalI = i;
            // The path is built now, while ListApplicationInfoPkg still holds the names, because
            // the first runnable empties it.
            final File delPath = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + ListApplicationInfoPkg[i] + "/cache");
            Log.d(TAG, "onClick: " + i+delPath);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    delCacheDir(delPath);
                    // The first runnable empties this array further down, so the later runnables
                    // fail this check and skip the blanking.
                    if (ListApplicationInfoPkg.length > 0) {
                        ListApplicationInfoPkg[finalI] = "";
                    }

                    cachedAppsAdapter.notifyItemRemoved(finalI);
                    // Second argument is an item count, so for 5 apps this covers positions 0 to
                    // 3.
                    cachedAppsAdapter.notifyItemRangeChanged(0, listSize-1);

                    // Restarts the storage arc from 0 with the space left after this deletion.
                    calculateStorage();


                    // From now on getItemCount returns 0 and the next click loops over nothing.
                    ListApplicationInfoPkg = new String[0];
                    cachedApplication = new String[0];

                }
            }, 700);

        }

        mLinearLayoutActionList.setVisibility(View.GONE);
        Toast toast = Toast.makeText(this, getString(R.string.cleared_application_cache), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        Toast.makeText(this, getString(R.string.services_may_restart_automatically), Toast.LENGTH_LONG).show();

        mBtnClearCache.setVisibility(View.GONE);

    }

    /**
     * Rows show icon, label and cache size for each package name in the outer
     * ListApplicationInfoPkg.
     */
    public class cachedApplicationsAdapter extends RecyclerView.Adapter<cachedApplicationsAdapter.ViewHolder> {

        /**
         * Stores the array in the activity rather than in the adapter, so later changes to that
         * field are what this adapter sees.
         */
        public cachedApplicationsAdapter(String[] ListApplicationInfoPkg) {
            Log.d(TAG, "cachedApplicationsAdapter: " + ListApplicationInfoPkg.length);
            ClearCacheActivity.this.ListApplicationInfoPkg = ListApplicationInfoPkg;
        }

        @Override
        public cachedApplicationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView attaches the row itself.
            LinearLayout v = (LinearLayout) layoutInflater.inflate(R.layout.cache_apps_row_layout, parent, false);
            cachedApplicationsAdapter.ViewHolder vh = new cachedApplicationsAdapter.ViewHolder(v);
            return vh;
        }

        //        setting the data of the resource in view holder.
        @Override
        public void onBindViewHolder(cachedApplicationsAdapter.ViewHolder holder, final int position) {
            // Reads the package name through holder.getAdapterPosition rather than the position
            // argument. Failed icon or label lookups are logged and the row keeps its recycled
            // icon or gets a null label. Sizes above 1 MB show as MB, otherwise KB, each with two
            // decimals: 3,670,016 bytes shows 3.50 MB, exactly 1,048,576 bytes shows 1024.00 KB,
            // and 0 bytes shows an empty string.
            PackageManager pm = getPackageManager();
            final File fromFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + ListApplicationInfoPkg[holder.getAdapterPosition()] + "/cache");
            Drawable applicationIcon = null;
            try {
                applicationIcon = getPackageManager().getApplicationIcon(ListApplicationInfoPkg[holder.getAdapterPosition()]);

                holder.ivCachedAppsIcon.setImageDrawable(applicationIcon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String fileLabel = null;
            try {
                fileLabel = pm.getApplicationLabel(pm.getApplicationInfo(ListApplicationInfoPkg[holder.getAdapterPosition()], PackageManager.GET_META_DATA)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


            holder.tvCachedAppsName.setText(fileLabel);

            // Each getFolderSize call here walks the whole cache tree again.
            long fileSize = getFolderSize(fromFile);
            double size = fileSize / (1024.0*1024);
            double sizeInKb = getFolderSize(fromFile) / (1024.0);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String format = "";
            if (getFolderSize(fromFile) != 0) {
                if (size > 1)
                    format = decimalFormat.format(size).concat(" MB");
                else
                    format = decimalFormat.format(sizeInKb).concat(" KB");

            }


            holder.tvCachedAppsSize.setText(format);
            Log.d("NotiActAdapter", "ClearCache: " + getFolderSize(fromFile) + " fileSize__ " + fileLabel + ":__ " + format);
        }

        // returns the total size in bytes of the passed directory, including subfolders
        public long getFolderSize(File file) {
            // Inside the adapter, unqualified getFolderSize calls resolve to this member instead
            // of the activity's static one; it sums sizes the same way.
            long size = 0;
            if (file.exists()) {
                File[] fileList = file.listFiles();
                if (fileList != null) {
                    for (int i = 0; i < fileList.length; i++) {
                        if (fileList[i].isDirectory()) {
                            size += getFolderSize(fileList[i]);
                        } else {
                            size += fileList[i].length();
                        }
                    }
                }
            }
            return size;
        }

        @Override
        public int getItemCount() {
            // Follows the outer field, so the list empties once onClick replaces it.
            return ListApplicationInfoPkg.length;
        }

        /**
         * Looks up the three row views once per inflated row, so binding only sets their content.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvCachedAppsName, tvCachedAppsSize;
            ImageView ivCachedAppsIcon;

            public ViewHolder(View v) {
                super(v);
                ivCachedAppsIcon = v.findViewById(R.id.iv_icon_cachedApps);
                tvCachedAppsName = v.findViewById(R.id.iv_appName_cachedApps);
                tvCachedAppsSize = v.findViewById(R.id.iv_size_cachedApps);
            }

        }
    }

}
