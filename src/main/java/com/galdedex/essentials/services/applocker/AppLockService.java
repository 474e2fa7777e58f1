/*
 * Runs a started, sticky background service that puts a pattern or password screen over apps the
 * user has marked as locked, and uploads photos queued while offline once the network returns.
 * onCreate chooses one polling loop by API level; each tick finds the foreground package, checks
 * it against AppLockedListDAO, and adds or hides an overlay view, with lockShown recording whether
 * one is up. The fingerprint callbacks can hide that overlay early. A connectivity receiver reads
 * LockTracerHistoryObj records from Realm and passes the most recent ones to UploadImage, which
 * sends each to ImageManager and then to ApiClient on a worker thread.
 */
package com.galdedex.essentials.services.applocker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.multidots.fingerprintauth.FingerPrintAuthCallback;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;
import com.galdedex.essentials.api.APIClientCallback;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.database.AppLockedListDAO;
import com.galdedex.essentials.entity.antitheft.LockTracerHistoryObj;
import com.galdedex.essentials.entity.antitheft.LockTracerPojo;
import com.galdedex.essentials.receiver.antitheft.PowerConnectionReceiver;
import com.galdedex.essentials.services.camera.LockTracerIntResp;
import com.galdedex.essentials.services.cloud.LostNoticeService;
import com.galdedex.essentials.utils.AppUtils;
import com.galdedex.essentials.utils.HelperUtils;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.anitheft.ImageManager;
import com.galdedex.essentials.view.applocker.PasswordView;
import com.galdedex.essentials.view.applocker.PatternView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class AppLockService extends Service implements FingerPrintAuthCallback, LockTracerIntResp {
    public static String TAG = "appLockServ";
    /**
     * True while an overlay for a locked app is visible; the polling loops and onAuthSuccess read
     * it to decide whether to show, hide or ignore the current view.
     */
    public boolean lockShown = false;
    private WindowManager.LayoutParams localLayoutParams;
    private PatternView patternView;
    private PasswordView passwordView;
    private AppLockedListDAO appLockedListDAO;
    /**
     * Last confirmed foreground package, kept between ticks so printForegroundTask can return the
     * previous answer when the newest usage event does not confirm a change; starts as "NULL",
     * which matches no locked package.
     */
    private String currentApp = "NULL";
    private boolean isPurchased = false;
    /**
     * Set only by forHigherThanLollipop; onDestroy uses it to cancel the pending tick.
     */
    private Handler handler;
    /**
     * Stays null unless fingerprint unlock is enabled in preferences, so the loops and callbacks
     * only touch it after onCreate created it.
     */
    private FingerPrintAuthHelper mFingerPrintAuthHelper;
    private IntentFilter connectivityFilter;
    private ApiClient apiClient;
    private boolean mIsFingerPrintAvailable;


    /**
     * Pre-Lollipop foreground lookup: reads the top task's package and reports
     * "com.android.lockscreen" instead when the screen is off or not interactive. At SDK 20
     * neither screen check applies, so the top package is returned as is.
     */
    public String getForegroundAppForJellybean() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Asks for one task only; the first entry is taken as the one in front.
        List<ActivityManager.RunningTaskInfo> RunningTask = mActivityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo ar = RunningTask.get(0);
        String activeName = ar.topActivity.getPackageName();
        PowerManager powerManager = (PowerManager) getApplication().getBaseContext().getSystemService(POWER_SERVICE);
        if (Build.VERSION.SDK_INT > 20) {
            if (powerManager.isInteractive()) {
                return activeName;
            } else {
                Log.d(TAG, "isIntractive false");
                return "com.android.lockscreen";
            }
        } else {
            if (Build.VERSION.SDK_INT < 20 && !powerManager.isScreenOn()) {
                Log.d(TAG, "isScreen On false");
                return "com.android.lockscreen";
            }
        }
        return activeName;
    }

    /**
     * Builds the notification passed to startForeground; on Android O and later it is tied to the
     * channel from createChannel, below O the channel id stays empty.
     */
    public Notification getNotification() {
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createChannel();
        }
        int priority = android.app.Notification.PRIORITY_DEFAULT;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(android.R.color.transparent)
                .setContentTitle("GaldeDex Background Service")
                .setPriority(priority).setCategory(Notification.CATEGORY_SERVICE);

        Notification notification = mBuilder.build();

        return notification;
    }


    /**
     * Creates the channel (re-creating an existing id is accepted by the platform) and returns its
     * fixed id even when no manager was found, in which case the service is stopped instead.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private synchronized String createChannel() {
        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        String name = "GaldeDex App Lock Service";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel = new NotificationChannel("GaldeDex App Lock", name, importance);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            Log.d(TAG, "run: -0");
            stopSelf();
        }
        return "GaldeDex App Lock";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Order matters: the connectivity receiver is registered first so onDestroy can always
     * unregister it, the foreground notification is posted before the long-running loop starts,
     * and the fingerprint helper must exist before the first tick calls startAuth.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(myReceiver, connectivityFilter);
        // The service only runs for a purchased, logged-in user. stopSelf is not followed by a
        // return, so the rest of this method still runs in this call.
        if (!SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.PURCHASE_STATUS, false)
                || !SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
            Log.d(TAG, "run: -2");
            stopSelf();
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and later the service must be in the foreground to keep running in the
            // background; 265 is the notification id.
            startForeground(265, getNotification());
        }
        Log.d(TAG, "onCreate: ");

        if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.IS_FINGERPRINT_AUTH_ENABLED, false)) {
            mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(getApplicationContext(), this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter powerIntentFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
            powerIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            // Registered on the application context, so this receiver is separate from myReceiver
            // and is not unregistered in onDestroy.
            getApplicationContext().registerReceiver(new PowerConnectionReceiver(), powerIntentFilter);
            Log.d(TAG, "Power Connection Receiver Registered");
        }

        AppUtils.checkAndStartServices(this);

        // From Lollipop on, foreground detection uses UsageStatsManager; below it,
        // ActivityManager's task list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            forHigherThanLollipop();
        } else {
            forLowerThanLollipop();
        }
    }


    /**
     * Registers for ACTION_SCREEN_OFF with a receiver whose onReceive has an empty body, so the
     * broadcast is received and ignored.
     */
    private void registerLockScreenReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        Log.d(TAG, "registerLockScreenReceiver: mOver ");
        registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }, filter);
    }

    /**
     * The LockTracerIntResp callbacks below have empty bodies; onFinish and onError are the ones
     * UploadImage's API callback calls.
     */
    @Override
    public void onImageResponseFailed(String folder) {
    }

    @Override
    public void onProgressUpdate(int percentageProgress) {

    }

    @Override
    public void onError() {
    }

    @Override
    public void onFinish() {

    }

    /**
     * Starts LostNoticeService with an empty message, only when the "lostnoticevisibilty"
     * preference is true.
     */
    private void launchLostNotice() {
        boolean visibility = SharedPrefsUtils.getBooleanPreference(this, "lostnoticevisibilty", false);
        if (visibility) {
            Log.d(TAG, "onUserLeaveHint: 789");
            Intent i = new Intent(this, LostNoticeService.class);
            i.putExtra("messageEntered", "");
            startService(i);
        }
    }


    /**
     * The catch covers handler never having been assigned, as on the pre-Lollipop path, which
     * posts to its own local Handler that this method does not cancel.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        unregisterReceiver(myReceiver);
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; the intent is not
     * read here, and all setup lives in onCreate.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");
        return START_STICKY;
    }

    /**
     * Polling loop for Lollipop and later: the first tick runs after 100 ms and each tick reposts
     * itself every 200 ms until the purchase or login check stops it. A lock screen is added when
     * a locked app comes to the front and none is showing; it is hidden when the front app is no
     * longer locked.
     */
    public void forHigherThanLollipop() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Purchase and login are checked again on every tick, so a lapse stops the service
                // within about 200 ms; the tick ends there and is not posted again.
                isPurchased = SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.PURCHASE_STATUS, false);
                if (!isPurchased || !SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.IS_LOGGED_IN, false)) {
                    Log.d(TAG, "run: -1" + isPurchased + SharedPrefsUtils.getBooleanPreference(getApplicationContext(), SharedPrefsUtils.IS_LOGGED_IN, false));
                    stopSelf();
                    return;
                }
                // Restarts the fingerprint scan whenever the helper has stopped scanning, so a
                // finger can unlock the overlay at any time while it is shown.
                if (mFingerPrintAuthHelper != null) {
                    if (!mFingerPrintAuthHelper.isScanning()) {
                        mFingerPrintAuthHelper.startAuth();
                    }
                }
                // A new DAO is opened on every tick and closed at the end of the tick.
                appLockedListDAO = new AppLockedListDAO(AppLockService.this);
                if (appLockedListDAO.getAllLockedApps() != null) {
                    // printForegroundTask runs once here and again in the else-if below, so one
                    // tick can query usage stats twice.
                    if (appLockedListDAO.getAllLockedApps().contains(printForegroundTask()) && !lockShown) {
                        // TYPE_APPLICATION_OVERLAY is the overlay window type available from
                        // Android O; older versions use TYPE_SYSTEM_ERROR, and only the newer
                        // branch adds FLAG_SHOW_WHEN_LOCKED.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            localLayoutParams = new WindowManager.LayoutParams(
                                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, PixelFormat.TRANSLUCENT);
                        } else {
                            localLayoutParams = new WindowManager.LayoutParams(
                                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, PixelFormat.TRANSLUCENT);
                        }
                        WindowManager appLockScreen;
                        appLockScreen = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);

                        // APP_LOCKER_SELECTION 1 means pattern; any other value, including the
                        // default -1 when unset, shows the password view.
                        int lockerType = SharedPrefsUtils.getIntegerPreference(getApplicationContext(), SharedPrefsUtils.APP_LOCKER_SELECTION, -1);
                        if (lockerType == 1) {
                            Log.d(TAG, "pattern: ");
                            patternView = new PatternView(AppLockService.this);
                            patternView.setVisibility(View.VISIBLE);
                            patternView.setClickable(false);
                            // Each new lock adds a new view; earlier views stay attached to the
                            // window manager, hidden with GONE.
                            appLockScreen.addView(patternView, localLayoutParams);
                        } else {
                            Log.d(TAG, "password: ");
                            passwordView = new PasswordView(AppLockService.this);
                            passwordView.setVisibility(View.VISIBLE);
                            passwordView.setClickable(false);
                            appLockScreen.addView(passwordView, localLayoutParams);
                        }
                        lockShown = true;

                    } else if (!appLockedListDAO.getAllLockedApps().contains(printForegroundTask()) && lockShown) {
                        lockShown = false;
                        int lockerType = SharedPrefsUtils.getIntegerPreference(getApplicationContext(), SharedPrefsUtils.APP_LOCKER_SELECTION, -1);
                        if (lockerType == 1) {
                            try {
                                patternView.setVisibility(View.GONE);
                            } catch (Exception e) {
                                Log.e(TAG, "run: ", e);
                            }
                        } else {
                            passwordView.setVisibility(View.GONE);
                        }
                    }
                }
                // The repost happens after close, so an exception earlier in the tick ends the
                // loop without a reschedule.
                appLockedListDAO.close();
                handler.postDelayed(this, 200);
            }
        }, 100);
    }


    /**
     * Polling loop for versions below Lollipop, with the same 100 ms start and 200 ms period. It
     * does not re-check purchase or login and does not start fingerprint scanning.
     */
    public void forLowerThanLollipop() {
        final Handler h = new Handler();

        final int delay = 100;
        h.postDelayed(new Runnable() {
            public void run() {
                appLockedListDAO = new AppLockedListDAO(AppLockService.this);
                if (appLockedListDAO.getAllLockedApps() != null) {
                    if (appLockedListDAO.getAllLockedApps().contains(getForegroundAppForJellybean()) && !lockShown) {
                        // This local layout shadows the field; the window type is given as a raw
                        // number and the flags omit screen-on and keep-screen-on.
                        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
                                -1,
                                -1,
                                2003,
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                PixelFormat.TRANSLUCENT);
                        WindowManager appLockScreen = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
                        int lockerType = SharedPrefsUtils.getIntegerPreference(getApplicationContext(), SharedPrefsUtils.APP_LOCKER_SELECTION, -1);
                        if (lockerType == 1) {
                            patternView = new PatternView(AppLockService.this);
                            patternView.setVisibility(View.VISIBLE);
                            patternView.setClickable(false);
                            appLockScreen.addView(patternView, localLayoutParams);
                        } else {
                            passwordView = new PasswordView(AppLockService.this);
                            passwordView.setVisibility(View.VISIBLE);
                            passwordView.setClickable(false);
                            appLockScreen.addView(passwordView, localLayoutParams);
                        }
                        lockShown = true;
                        Log.d(TAG, "lock shown");
                    } else if (!appLockedListDAO.getAllLockedApps().contains(getForegroundAppForJellybean()) && lockShown) {
                        Log.d(TAG, "find my phone closed");
                        lockShown = false;
                        int lockerType = SharedPrefsUtils.getIntegerPreference(getApplicationContext(), SharedPrefsUtils.APP_LOCKER_SELECTION, -1);
                        if (lockerType == 1) {
                            patternView.setVisibility(View.GONE);
                        } else {
                            passwordView.setVisibility(View.GONE);
                        }
                    }
                }
                appLockedListDAO.close();
                h.postDelayed(this, 200);
            }
        }, delay);

    }


    /**
     * Returns true when any running service's class name equals serviceClass's name;
     * getRunningServices is given Integer.MAX_VALUE so no limit applies.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : mActivityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the foreground package, or "com.android.lockscreen" when the screen is off, and
     * stores it in currentApp. From Lollipop on, the package used most recently in the last
     * 1,000,000 ms (about 16.7 minutes) becomes the candidate; it is accepted only if the final
     * event of the last 100 seconds is that package moving to the foreground, otherwise the
     * previous currentApp is kept.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private String printForegroundTask() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) this.getSystemService(USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            if (appList != null && appList.size() > 0) {
                // Keyed by last-used time, so the last key is the newest app; two entries with the
                // same time overwrite each other and the later one in the list wins.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    String tempCurrentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                    UsageEvents uEvents = usm.queryEvents(time - 1000 * 100, time);
                    UsageEvents.Event lastEvent = new UsageEvents.Event();
                    // Walks every event into the same object, leaving it holding only the newest
                    // one; with no events it stays empty and fails the match below.
                    while (uEvents.hasNextEvent()) {
                        uEvents.getNextEvent(lastEvent);
                    }
                    if (tempCurrentApp.equals(lastEvent.getPackageName()) && (lastEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND)) {
                        currentApp = tempCurrentApp;
                    }
                }
            }
        } else {
            ActivityManager am = (ActivityManager) this.getSystemService(Activity.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
            // The pre-Lollipop branch takes the first running process name as the foreground app.
            currentApp = tasks.get(0).processName;
        }

        // Runs after either branch, so a dark screen always wins; currentApp then stays
        // "com.android.lockscreen" until a later tick confirms a real foreground event.
        PowerManager powerManager = (PowerManager) getApplication().getBaseContext().getSystemService(POWER_SERVICE);
        if (Build.VERSION.SDK_INT > 20) {
            if (!powerManager.isInteractive()) {
                currentApp = "com.android.lockscreen";
            }
        } else {
            if (Build.VERSION.SDK_INT < 20 && !powerManager.isScreenOn()) {
                currentApp = "com.android.lockscreen";
            }
        }
        return currentApp;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(TAG, "onTaskRemoved: removed1");
        super.onTaskRemoved(rootIntent);
    }

    /**
     * These three callbacks stop scanning when fingerprint cannot be used, but each following
     * polling tick calls startAuth again if isScanning reports false.
     */
    @Override
    public void onNoFingerPrintHardwareFound() {
        mIsFingerPrintAvailable = false;
        mFingerPrintAuthHelper.stopAuth();
        Log.d(TAG, "onNoFingerPrintHardwareFound: ");
    }

    @Override
    public void onNoFingerPrintRegistered() {
        mFingerPrintAuthHelper.stopAuth();
        Log.d(TAG, "onNoFingerPrintRegistered: ");
    }

    @Override
    public void onBelowMarshmallow() {
        mIsFingerPrintAvailable = false;
        mFingerPrintAuthHelper.stopAuth();
        Log.d(TAG, "onBelowMarshmallow: ");
    }

    /**
     * Hides the current overlay but leaves lockShown true, so the app stays unlocked until the
     * user leaves it. Leaving sets lockShown false; returning then adds a fresh lock view.
     */
    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {

        if (lockShown) {
            int lockerType = SharedPrefsUtils.getIntegerPreference(getApplicationContext(), SharedPrefsUtils.APP_LOCKER_SELECTION, -1);
            if (lockerType == 1) {
                patternView.setVisibility(View.GONE);
            } else {
                passwordView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {
        Log.d(TAG, "onAuthFailed: ");
    }

    /**
     * On a connectivity change, records the internet status and, when connected, uploads the last
     * "wrong_password_attempts_offline" photo records. Example: 5 records and a count of 3 upload
     * indexes 2, 3 and 4, in that order.
     */
    public final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            apiClient = new ApiClient(getApplicationContext());
            // The Realm instance is opened before the try and closed after it, so an exception
            // inside the try still reaches close.
            Realm realm = Realm.getInstance(AppLockService.this);
            RealmResults<LockTracerHistoryObj> result = realm.where(LockTracerHistoryObj.class).findAll();
            result.sort("photoTime");
            int totalSize = result.size();
            int size = result.size();
            Log.d(TAG, "size is " + result.size());
            try {
                String action = intent.getAction();
                if (action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = cm.getActiveNetworkInfo();
                    boolean connected = netInfo != null && netInfo.isConnectedOrConnecting();
                    if (connected) {
                        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.INTERNET_STATUS, true);
                        Log.d(TAG, "internet ON");
                        int count = SharedPrefsUtils.getIntegerPreference(context, "wrong_password_attempts_offline", 0);
                        Log.d(TAG, "offline count is " + count + " & size is " + result.size());
                        if (count > 0) {
                            // Clamps the stored count to the number of records, so a count of 8
                            // with 5 records uploads all 5 and never indexes past the end.
                            if (count > totalSize) {
                                count = totalSize;
                            }
                            while (count > 0) {
                                // As count falls, the index rises, so records are sent
                                // oldest-first within the chosen tail.
                                int offlineCount_IMG = totalSize - count;
                                Log.d(TAG, "offline count_IMG is " + offlineCount_IMG);
                                File imageFile = new File(result.get(position(offlineCount_IMG)).getPhotoPath());
                                String photoTime = result.get(position(offlineCount_IMG)).getPhotoTime().toString();
                                String photoLat = result.get(position(offlineCount_IMG)).getLocLat();
                                String photoLong = result.get(position(offlineCount_IMG)).getLocLong();
                                // Each record's coordinates are written to preferences just before
                                // the upload starts, and UploadImage reads location from
                                // preferences at the time it is called.
                                SharedPrefsUtils.setStringPreference(AppLockService.this, "user_latitude", photoLat);
                                SharedPrefsUtils.setStringPreference(AppLockService.this, "user_longitude", photoLong);

                                String log = "\nOffline Image Captured\nName: " + imageFile.getName() + "\nTime: " + photoTime + "\nLocation: " + photoLat + ", " + photoLong;
                                Log.d(TAG, log);

                                UploadImage(Uri.fromFile(imageFile), photoTime);

                                // Waits 5 seconds after each upload is handed off, on the thread
                                // the receiver runs on.
                                SystemClock.sleep(5000);
                                Log.d(TAG, "offline count (WHILE) " + count);
                                count--;
                                // The remaining count is saved after each upload, so if the loop
                                // is interrupted the next connectivity change resumes with what is
                                // left.
                                SharedPrefsUtils.setIntegerPreference(context, "wrong_password_attempts_offline", count);
                            }
                        }
                    } else {
                        SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.INTERNET_STATUS, false);
                        Log.d(TAG, "internet OFF");
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "Internet State Exception " + e);
            }
            realm.close();
        }
    };

    /**
     * Uploads one pending intruder photo to the cloud storage (ImageManager) off the main thread and
     * records it with the web API, with the location the loop above stored for it and its time.
     */
    private void UploadImage(Uri lt_file, final String time) {
        // Email, device id and location are read on the calling thread before the work is queued,
        // so later preference changes do not affect this upload.
        final ApiClient client = apiClient;
        final String email = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_EMAIL);
        final String imei = HelperUtils.checkGetDeviceId(email, this);
        final String lat = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_LATITUDE);
        final String lng = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_LONGITUDE);
        final File photo = new File(lt_file.getPath());
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The file is uploaded first to obtain a name, and the API call that records the
                // photo is made only after that succeeds; any failure in either step is logged,
                // and the stream is closed by try-with-resources.
                try (InputStream in = new FileInputStream(photo)) {
                    // The file length is cast to int for the upload size.
                    String name = ImageManager.UploadImage(AppLockService.this, in, (int) photo.length(), imei);
                    client.lockTracerImage(email, imei, name, lat, lng, time, new APIClientCallback<LockTracerPojo>() {
                        @Override
                        public void onSuccess(LockTracerPojo answer) {
                            onFinish();
                        }

                        @Override
                        public void onFailure(Exception e) {
                            onError();
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "UploadImage: " + photo, e);
                }
            }
        });
    }

    /**
     * Returns its argument unchanged; the receiver uses it to index the Realm results.
     */
    public static int position(int num) {
        return num;
    }
}
