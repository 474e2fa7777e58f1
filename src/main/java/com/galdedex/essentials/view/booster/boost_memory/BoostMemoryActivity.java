/*
 * A memory-boost screen. onCreate binds the views and runs calculateRam, which animates an arc up
 * to the available-memory percentage. It also runs animateApps, which collects package names and
 * shows each one's icon and label in turn. When that sequence runs out, the boost button appears.
 * Clicking it runs boostNow, which kills background processes, shows a toast and re-measures RAM
 * half a second later. The two timers are shared fields that onDestroy cancels, and back or up
 * closes this screen and reopens BoosterActivity.
 */
package com.galdedex.essentials.view.booster.boost_memory;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.AppUtils;
import com.galdedex.essentials.view.booster.BoosterActivity;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoostMemoryActivity extends AppCompatActivity implements View.OnClickListener {
    public static String TAG = "boostMemAct";
    @BindView(R.id.activiy_boost_memory_arc_ram_prog)
    ArcProgress mArcProgress;
    @BindView(R.id.activity_boost_memory_ram_capacity)
    TextView mTextViewRAMCapacity;
    @BindView(R.id.activity_boost_memory_boost_tvBtn)
    TextView mTextViewBoost;
    @BindView(R.id.activity_boost_memory_app_name)
    TextView mTextViewAppName;
    @BindView(R.id.activity_boost_memory_icon_iv)
    ImageView mImageViewAppIcon;
    @BindView(R.id.activity_boost_memory_animation_lay)
    RelativeLayout mRelativeLayoutAppAnimation;
    @BindView(R.id.activity_boost_memory_lottie)
    LottieAnimationView mAnimationView;

    /**
     * Filled by animateApps or getmPackageNameList and read by the app-animation timer, with count
     * as the index into it.
     */
    List<String> mPackageNameList;
    private Timer mTimerRam;
    private Timer mTimerAppAnimation;
    /**
     * Index of the next package to display. It is only read and written on the UI thread, because
     * both timer tasks hand their work to runOnUiThread.
     */
    private int count;

    private Toolbar toolbar;

    public static void start(Context context) {
        Intent starter = new Intent(context, BoostMemoryActivity.class);
        context.startActivity(starter);
    }

    /**
     * Formats the kilobyte total in the largest unit whose value exceeds 1, with at most two
     * decimals. For example, 3,900,000 KB gives 3.719 GB and the string "3.72GB". Exactly
     * 1,048,576 KB is not above 1 GB, so it gives "1024MB". On IOException the result is an empty
     * string.
     */
    public static String getTotalRAM() {
        String result = "";
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        try {
            // value is in KB
            double value = AppUtils.calculateTotalRAM();

            double mb = value / 1024;
            double gb = value / (1024 * 1024);
            double tb = value / (1024 * 1024 * 1024);
            if (tb > 1) {
                result = decimalFormat.format(tb) + "TB";
            } else if (gb > 1) {
                result = decimalFormat.format(gb) + "GB";
            } else if (mb > 1) {
                result = decimalFormat.format(mb) + "MB";
            } else {
                result = decimalFormat.format(value) + "KB";
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Queries daily usage stats with a start one minute back and kills background processes for
     * each listed package except the two excluded names. It returns the package with the latest
     * last-used timestamp, or an empty string when the list is empty or any exception is thrown.
     * boostNow calls it only for the kills and does not use the returned name.
     */
    private String getLollipopFGAppPackageName() {
        try {
            UsageStatsManager usage = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            Date now = new Date();
            List<UsageStats> processes = usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now.getTime() - 1000 * 60, now.getTime());
            int size = processes.size();

            long max = 0;
            String which = "";

            for (int i = 0; i < processes.size(); i++) {
                UsageStats stats = processes.get(i);

                // These two packages are skipped for killing but still take part in the
                // latest-timestamp search below.
                if ("org.pervacio.pvadiag".equals(stats.getPackageName()) || stats.getPackageName().equals("com.galdedex.mobosec")) {
                } else {
                    Log.i(TAG, "PackageName: " + stats.getPackageName()+" "+stats.getLastTimeStamp());
                    ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    mActivityManager.killBackgroundProcesses(stats.getPackageName());
                }
                // The strict comparison keeps the first package on a tie. Because max starts at 0,
                // any positive timestamp replaces the empty default.
                if (stats.getLastTimeStamp() > max) {
                    max = stats.getLastTimeStamp();
                    which = stats.getPackageName();

                }
            }

            return which;
        } catch (Exception e) {
            Log.e(TAG, "getLollipopFGAppPackageName: "+ e );
            e.printStackTrace();
            return "";

        }
    }
    /**
     * Any menu item, including the up arrow, closes this screen and opens BoosterActivity. The
     * super result is returned unchanged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();

        BoosterActivity.start(this);
        return super.onOptionsItemSelected(item);
    }
    public void onBackPressed() {
        finish();
        BoosterActivity.start(this);
        super.onBackPressed();
    }
    /**
     * ButterKnife.bind must run before calculateRam and animateApps, because both touch the bound
     * views. The boost button stays hidden until the app sequence ends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_memory);

        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        calculateRam();
        animateApps();
        mRelativeLayoutAppAnimation.setVisibility(View.VISIBLE);
        mTextViewBoost.setVisibility(View.GONE);
        mTextViewBoost.setOnClickListener(this);

    }

    /**
     * Pre-M source for the list: it replaces mPackageNameList with every installed application's
     * package name, in the order the package manager returns them.
     */
    private List<String> getmPackageNameList() {
        mPackageNameList = new ArrayList<>();
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = getPackageManager();
        //get a list of installed apps.
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            mPackageNameList.add(packageInfo.packageName);
            Log.d(TAG, "Installed package :" + packageInfo.packageName);
        }
        return mPackageNameList;
    }

    private void animateApps() {
        mPackageNameList = new ArrayList<>();
        // On M and later, the list holds the packages with usage stats in the last minute. An
        // empty list makes the first tick end the sequence at once.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UsageStatsManager mUsageStatsManager;
            mUsageStatsManager = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
            Date date = new Date();
            List<UsageStats> usageStatsList = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, date.getTime() - 1000 * 60, date.getTime());
            for (int i = 0; i < usageStatsList.size(); i++) {
                if (usageStatsList.get(i).getPackageName() != null) {
                    mPackageNameList.add(usageStatsList.get(i).getPackageName());
                    Log.i(TAG, "queryUsageStats package " + i + " : " + usageStatsList.get(i).getPackageName());
                }
                if (usageStatsList.size() > 0) {
                    Log.i(TAG, "queryUsageStats size: " + usageStatsList.size());
                }
            }
        } else {
            getmPackageNameList();
        }
        mAnimationView.setAnimation("shield_scanning_animation_360pix.json");
        mAnimationView.playAnimation();
        // The scanning animation loops until its layout is hidden.
        mAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        mAnimationView.loop(true);
        count = 0;
        // The first tick comes after 100 ms and then one every 550 ms. With three packages, the
        // ticks at 100, 650 and 1200 ms show them, and the tick at 1750 ms sees count 3, cancels
        // the timer and reveals the boost button.
        mTimerAppAnimation = new Timer();
        mTimerAppAnimation.schedule(new TimerTask() {
            @Override
            public void run() {
                BoostMemoryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (count >= mPackageNameList.size()) {
                            mTimerAppAnimation.cancel();
                            mRelativeLayoutAppAnimation.setVisibility(View.GONE);
                            mTextViewBoost.setVisibility(View.VISIBLE);
                        } else {
                            // The icon slides right by its own width over 100 ms before its
                            // content is swapped.
                            TranslateAnimation animate = new TranslateAnimation(0, mImageViewAppIcon.getWidth(), 0, 0);
                            animate.setDuration(100);
                            mImageViewAppIcon.startAnimation(animate);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Checked again because count only advances in this
                                        // delayed runnable, 100 ms after the outer check.
                                        if (count < mPackageNameList.size()) {
                                            mImageViewAppIcon.setImageDrawable(getPackageManager().getApplicationIcon(mPackageNameList.get(count)));
                                            mTextViewAppName.setText(getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(mPackageNameList.get(count), PackageManager.GET_META_DATA)));
                                        } else {
                                            mRelativeLayoutAppAnimation.setVisibility(View.GONE);
                                            mTextViewBoost.setVisibility(View.VISIBLE);
                                        }
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    count = count + 1;
                                    // The new icon then slides in from its own width to the left.
                                    TranslateAnimation animate = new TranslateAnimation(-mImageViewAppIcon.getWidth(), 0, 0, 0);
                                    animate.setDuration(100);
                                    mImageViewAppIcon.startAnimation(animate);
                                }
                            }, 100);
                        }
                    }
                });
            }
        }, 100, 550);

    }

    /**
     * Computes available memory as a percentage of total memory and animates the arc up to it one
     * point every 20 ms, after a 50 ms delay. Total memory comes from ActivityManager.MemoryInfo.
     * The label shows available megabytes over the total formatted by getTotalRAM.
     */
    private void calculateRam() {
        double availAverage;

        long availableMemory = AppUtils.getAvailableRAM(this);

        String totalRAM = getTotalRAM();
        Pattern pattern = Pattern.compile("(\\d+(?:\\.\\d+))");
        Matcher matcher = pattern.matcher(totalRAM);

        //Calculating total available memory availableMemory / totalRAM * 100
        Double totalMemory;

        while (matcher.find()) {
            totalMemory = Double.parseDouble((matcher.group(1)));
        }

        long totalMem;
        double totalMB;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        totalMem = memoryInfo.totalMem;
        // This is long division, so the megabyte count is truncated before it becomes a double.
        // For example, 3,999,999,999 bytes gives 3814.
        totalMB = (totalMem / 1048576);

        Log.d(TAG, "calculateRam: llll:-- " + totalMB);

        if (totalMB < 10) {
            totalMB = totalMB * 1000;
        }

        // availableMemory is divided by a megabyte total. With 1500 available and 3814 total, the
        // target is about 39.33, which the timer's int cast truncates to 39.
        availAverage = ((double) availableMemory / totalMB) * 100;
        Log.d(TAG, availAverage + " -- " + totalMB +" llll "+availableMemory);

        // The final local lets the task cancel the timer that runs it. mTimerRam points to the
        // same timer for onDestroy, and each later call replaces that reference.
        final Timer timer = new Timer();
        mTimerRam = timer;
        long ramAvailableInMb = AppUtils.getAvailableRAM(this);
        long ramTotalInMb = 0;
        try {
            ramTotalInMb = (long) AppUtils.calculateTotalRAM();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "calculateRam: " + ramTotalInMb + "\n..." + ramAvailableInMb);

        mTextViewRAMCapacity.setText(ramAvailableInMb + "MB/" + getTotalRAM());
        // Progress restarts at 0 on every call, so the re-measurement after a boost animates again
        // from empty.
        mArcProgress.setProgress(0);
        mTimerRam.schedule(new TimerTask() {
            @Override
            public void run() {
                BoostMemoryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int progress = mArcProgress.getProgress();
                        // Using >= stops the timer even when the start value already meets the
                        // target, as with a target of 0.
                        if (progress >= (int) availAverage) {
                            timer.cancel();
                        } else {
                            mArcProgress.setProgress(progress + 1);
                        }
                    }
                });
            }
        }, 50, 20);
    }

    /**
     * Cancels both repeating timers so their tasks stop posting work to this activity. The null
     * checks cover the case where onCreate never reached either of them.
     */
    @Override
    protected void onDestroy() {
        if (mTimerAppAnimation != null) {
            mTimerAppAnimation.cancel();
        }
        if (mTimerRam != null) {
            mTimerRam.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_boost_memory_boost_tvBtn) {
            boostNow();
        }
    }

    /**
     * On Lollipop and later the kills happen inside getLollipopFGAppPackageName, and earlier
     * versions walk the running app processes instead. Either way, the toast shows, the button
     * hides and the RAM figures are recalculated 500 ms later.
     */
    private void boostNow() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getLollipopFGAppPackageName();

        } else {
            Log.d(TAG, "cleanFromNotification: ");
            List<ActivityManager.RunningAppProcessInfo> runnings;
            runnings = activityManager.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo running : runnings) {
                try {
                    String pkgName;
                    // A name such as "com.example.app:remote" is cut at the first colon to the
                    // owning package name.
                    if (running.processName.indexOf(":") == -1) {
                        pkgName = running.processName;
                    } else {
                        pkgName = running.processName.split(":")[0];
                    }

                    // Processes whose names contain any of these substrings are not passed to
                    // killBackgroundProcesses. The reflective call below still runs for them.
                    if (running.processName.contains("android")
                            || running.processName.contains("system")
                            || running.processName.contains("galdedex")
                            || running.processName.contains("huawei")
                            || running.processName.contains("adil")) {

                    } else {
                        activityManager.killBackgroundProcesses(pkgName);
                    }
                    // forceStopPackage is looked up on the manager's runtime class and made
                    // accessible. Any failure, such as a missing method or a refused call, is
                    // caught per process so the loop continues.
                    Method m = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
                    m.setAccessible(true);
                    m.invoke(activityManager, pkgName);
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Toast.makeText(this, getResources().getString(R.string.memory_optimized), Toast.LENGTH_SHORT).show();
        mTextViewBoost.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-measuring after the delay refreshes both the label and the arc with the
                    // post-boost values.
                    calculateRam();
                }
        },500);

    }
}
