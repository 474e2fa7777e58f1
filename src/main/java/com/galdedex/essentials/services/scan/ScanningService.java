/*
 * Scans device storage and installed packages for threats from a bound Android service, doing the
 * work on a background AsyncTask and reporting to one registered listener and to notifications. A
 * client binds, obtains this instance through ScanBinder, sets an OnScanListener and calls
 * startScan, which stores the scan type and deep flag in fields, starts TaskScan and, on Android 8
 * and later, promotes the service to the foreground. TaskScan loads a hash set and a package-name
 * set, counts files on a separate thread while it scans them, and a Timer publishes the shared
 * progress fields every 200 ms. Files are matched by MD5, by a fixed signature text (also inside
 * extracted archive contents), by package name and by scanning an APK's classes.dex, and then
 * installed packages are matched by name. Hits collect in the threats list, which is handed to the
 * listener, recorded through ReportsHelper and attached to the completion notification.
 */
package com.galdedex.essentials.services.scan;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.galdedex.essentials.R;
import com.galdedex.essentials.entity.scan.MaliciousApp;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.scan.ScannerHelper;
import com.galdedex.essentials.view.ReportsActivity;
import com.galdedex.essentials.view.ReportsHelper;
import com.galdedex.essentials.view.scan.ScannerActivity;
import com.galdedex.essentials.view.scan.ThreatDetectActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import kotlin.io.ByteStreamsKt;

import net.lingala.zip4j.exception.ZipException;

public class ScanningService extends Service {


    /**
     * Localized label of the current scan type, rebuilt from the string resources before each
     * notification text that names the type; both the service and TaskScan write it.
     */
    public String scanTypeString = "";
    /**
     * Scan type codes; most label choices treat any value other than SCAN_TYPE_QUICK as full,
     * while doInBackground runs no scan at all for a value that is neither code.
     */
    public static int SCAN_TYPE_QUICK = 1,SCAN_TYPE_FULL=2;
    /**
     * One binder per service instance, returned by every onBind call so each client reaches this
     * same service through getService.
     */
    private final IBinder scanBind = new ScanBinder();
    private String currentLang="en";
    /**
     * scanning is set by startScan and cleared when the task finishes or is cancelled; isPaused is
     * toggled by pauseScan on the caller's thread and polled by the scan loops on the worker
     * thread.
     */
    public boolean scanning = false, isPaused = false;
    public static String TAG = "scanServ";
    /**
     * Replaced on each startScan, so stopScan and the pause flag act only on the most recently
     * started task.
     */
    private TaskScan taskScan; 
    /**
     * Chooses the scan roots, the progress scale (0 to 10 for the file stage of a quick scan, 0 to
     * 50 for a full scan) and the labels in every notification.
     */
    private int mCurrentScanType;

   
    /**
     * Both are null until createNotification runs at the start of doInBackground, so pauseScan and
     * onCancelled depend on the task having begun.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;

  
    /**
     * Only one listener is held; pauseScan and onCancelled call it without a null check, so a
     * listener must be set before pausing or cancelling.
     */
    private OnScanListener onScanListener;

 
    /**
     * Replaced by a new list at the start of each doInBackground; getThreats and onScanCompleted
     * hand out this same list object.
     */
    private ArrayList<MaliciousApp> threats = new ArrayList<>();
    /**
     * Static, so the values are shared by every instance of the service; SCAN_SERVICE_STATUS goes
     * true in startScan and back to false only in stopScan on Android 8 and later.
     */
    public static boolean mDeepScan, SCAN_SERVICE_STATUS;

    
    /**
     * CUSTOM_DOCUMENT_FILE and CUSTOM_SCAN_PATH are set only by the four-argument startScan; on
     * Android 10 and later the chosen document becomes parentDocumentDirToScan for both scan
     * types.
     */
    private DocumentFile parentDocumentDirToScan, CUSTOM_DOCUMENT_FILE;
    private String CUSTOM_SCAN_PATH;
    /**
     * parentDirToScan is the scan root below Android 10; mCurrentFiles is the archive whose name
     * is reported when a hit is found in its extracted contents.
     */
    private File parentDirToScan,mCurrentFiles;
    // What cleaning a zip threat deletes: the scanned file, or on Android 10+ its document
    private String mCurrentZipPath;
    /**
     * Set in onCreate before any scan can start; used to parse APK archives and to list installed
     * packages.
     */
    private PackageManager mPackageManager;
    /**
     * Tested with contains rather than endsWith, so a name such as "a.zip.bak" also counts as an
     * archive.
     */
    private static final CharSequence ZIP_FILE_EXTENTION = ".zip";
    /**
     * Loaded by createDatabase and passed to each dex Scanner as the set of hashes to match
     * against.
     */
    private HashSet<Long> mDatabase = new HashSet<>();
    /**
     * Loaded by createPackageDb; compared with the package name of every scanned APK and of every
     * installed package.
     */
    private HashSet<String> mPackageNameDb = new HashSet<>();
    private ReportsHelper reportsHelper;
    /**
     * Reset to false before each archive's extracted contents are walked and set on the first hit,
     * so scanZipFilesNOw skips directories it reaches afterwards.
     */
    private boolean mMalliciusFilesFound = false;
    /**
     * Written by the scan loop on the worker thread and read by the Timer thread every 200 ms,
     * which publishes them as the listener's progress.
     */
    private int mPercentage =0;
    private String mCurrentFileName = "...";
    private Drawable mCurrentIcon;
    private Locale locale;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same binder, and through it this service instance.
        return scanBind;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Cancels any running task so the scan does not continue after the service is destroyed.
        stopScan();
    }

    public int getmCurrentScanType() {
        return mCurrentScanType;
    }

    /**
     * Returns the static flag, which holds the value passed to the most recent startScan of any
     * instance.
     */
    public boolean deepScan() {
        if (mDeepScan){
            return true;
        }else{
            return false;
        }
    }

    public ArrayList<MaliciousApp> getThreats(){
        // Returns the live list that the task appends to, not a snapshot.
        return threats;
    }


    public Notification getNotification(String contentText) {
        // An empty channel id is kept below Android 8, where notification channels do not exist.
        String CHANNEL_ID = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification must name a created channel, so the channel is created
            // (or recreated with the same id) before building.
            CHANNEL_ID = createChannel();
        }
       // contentText becomes the title; the content intent is attached below after the
       // Notification has been built.
       Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_launcher_ic)
                .setContentTitle(contentText)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();


        // Notifications for a scan in progress, paused or cancelled reopen the scanner screen.
        final Intent mIntent = new Intent(getApplicationContext(), ScannerActivity.class);
        PendingIntent pendingIntent =
                PendingIntent
                        .getActivity(getApplicationContext(), 1, mIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);


        // Completed scans open the reports when clean, otherwise the detected threats
        final Intent mIntent2;
        if (threats.isEmpty()){
            mIntent2 = new Intent(getApplicationContext(), ReportsActivity.class);
        }
        else{
            mIntent2 = new Intent(getApplicationContext(), ThreatDetectActivity.class);
        }
        // Request codes 1 and 2 keep the two PendingIntents apart, and FLAG_UPDATE_CURRENT puts
        // the current threats list into the extra of an existing PendingIntent with the same code.
        PendingIntent pendingIntent2 =
                PendingIntent
                        .getActivity(getApplicationContext(), 2, mIntent2.putExtra("threats_list", threats),
                                PendingIntent.FLAG_UPDATE_CURRENT);

        // Completion is recognised only by comparing the title with the exact "scan type:
        // completed" strings built from resources; updateProgressNotification builds that same
        // text at 100, so the final tap opens the reports or threats screen.
        if (contentText.equals(getString(R.string.quick_scan) + ": " + getString(R.string.completed))||
                contentText.equals(getString(R.string.full_scan) + ": " + getString(R.string.completed)) ){
          notification.contentIntent = pendingIntent2;
        }else{
            notification.contentIntent = pendingIntent;

        }

        return notification;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A system configuration change can replace the resource locale, so the stored language is
        // applied again.
        changeLanguage();

    }
    private void changeLanguage() {
        // Reads the "language" preference, using "en" when it is absent, and writes that locale
        // into the resources configuration so later getString calls return text in that language.
        Resources resources = getResources();
        String languageCode = null;
        if (SharedPrefsUtils.getStringPreference(this, "language") != null) {
            languageCode = SharedPrefsUtils.getStringPreference(this, "language");
        } else {
            languageCode = "en";
        }
        Locale locale = new Locale(languageCode);
        Configuration configuration = resources.getConfiguration();
        // Configuration.setLocale exists from API 17; older releases only have the public locale
        // field.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        // Applies the configuration to this service's resources; it is called before text is built
        // for each notification so those strings use the chosen language.
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    /**
     * Synchronized so concurrent notification builds do not create the channel at the same moment;
     * creating it again with an existing id leaves one channel.
     */
    private synchronized String createChannel() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String name = "GaldeDex Scanning Service";
        // High importance lets scan notifications make sound and appear as heads-up notifications.
        int importance = NotificationManager.IMPORTANCE_HIGH;

        String CHANNEL_ID = "GaldeDex Scanning";
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

        mChannel.enableLights(true);
        // Sets the notification light color for notifications posted to this
        // channel, if the device supports this feature.
        mChannel.setLightColor(Color.BLUE);

        // Without a NotificationManager no channel can be created, so the service stops itself,
        // though the id is still returned to the caller.
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            Log.d(TAG, "createChannel: -------------");
            stopSelf();
        }
        return CHANNEL_ID;
    }

    public void onCreate() {
        Log.d(TAG, "onCreate: ScannerActivity Service"+hashCode());
        // Fetched before anything else so the task has a PackageManager for parsing APKs and
        // listing packages.
        mPackageManager = getPackageManager();
        super.onCreate();
        // Applies the stored language once, before the first notification or listener text is
        // built.
        changeLanguage();
    }

    public boolean isScanning(){
        return scanning;
    }

    public int getScanType(){
        return mCurrentScanType;
    }

    public boolean isPaused(){
        return isPaused;
    }

    public void setOnScanListener (OnScanListener onScanListener) {
        // Replaces any earlier listener; only the last one set receives callbacks.
        this.onScanListener = onScanListener;
    }


    /**
     * Start scanning
     * @param scanType - Scan type of either QUICK_SCAN of FULL_SCAN
     * @param deepScan - flag for deep scanning
     */
    public void startScan(int scanType, boolean deepScan) {
        // Assigned through this although the field is static, so every instance sees the new
        // value.
        this.mDeepScan = deepScan;
        this.SCAN_SERVICE_STATUS = true;
        // The language is applied before any notification text is built for this scan.
        changeLanguage();


        this.mCurrentScanType = scanType;
        scanning = true;
        // Each call creates a new task; an earlier task keeps running but is no longer referenced
        // by taskScan.
        taskScan = new TaskScan();
        // THREAD_POOL_EXECUTOR lets this task run beside other AsyncTasks instead of waiting in
        // the default serial queue.
        taskScan.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // From Android 8 the service is made a foreground service with notification id 5; below
        // that the task posts its own notification under id 189.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mCurrentScanType == SCAN_TYPE_QUICK){
                startForeground(5, getNotification(getString(R.string.quick_scan) + ": " + getString(R.string.scanning_in_progress)));
            }else{
                startForeground(5, getNotification(getString(R.string.full_scan) + ": " + getString(R.string.scanning_in_progress)));
            }
        }
    }

    /**
     * Stop scanning
     */
    public void stopScan() {
        // Language is applied first because cancellation leads to onCancelled building
        // notification text.
        changeLanguage();
        if(taskScan != null) {
            isPaused=false;
            // cancel(true) may interrupt the worker thread; the scan loops also check isCancelled
            // between files and stop there.
            taskScan.cancel(true);
            // Only on Android 8 and later is the foreground state removed, the service stopped and
            // SCAN_SERVICE_STATUS cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
                stopSelf();
                SCAN_SERVICE_STATUS =false;
            }
        }
    }
    /**
     * Toggles between paused and running; the scan loops on the worker thread spin while isPaused
     * is true, so the flag alone halts and restarts them.
     */
    public void pauseScan() {
        changeLanguage();
        // Resuming posts the in-progress builder notification under id 189 on every release and,
        // on Android 8 and later, also refreshes the foreground notification.
        if(isPaused==true){
            isPaused=false;
            if(mCurrentScanType==SCAN_TYPE_QUICK){
                scanTypeString = getString(R.string.quick_scan);
            }else{
                scanTypeString = getString(R.string.full_scan);
            }
            mBuilder.setContentTitle(getString(R.string.scan_device_title))
                    .setContentText(scanTypeString +": "+ getString(R.string.scanning_in_progress))
                    .setSmallIcon(R.mipmap.icon_launcher_ic)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_launcher_ic))
                    .setOngoing(true);
            mNotifyManager.notify(189, mBuilder.build());
            // The listener hears of the resume on the thread that called pauseScan, not through
            // the task.
            onScanListener.onScanResumed();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(5,getNotification(scanTypeString +": "+ getString(R.string.scanning_in_progress)));
            }
        }
        else{
            // Pausing sets the flag first, so the worker stops at its next poll while the
            // notifications are still being updated.
            isPaused=true;
            if(mCurrentScanType==SCAN_TYPE_QUICK){
                scanTypeString = getString(R.string.quick_scan);
            }else{
                scanTypeString = getString(R.string.full_scan);
            }
            mBuilder.setContentTitle(getString(R.string.scan_device_title));

            // On Android 8 and later the foreground notification shows the paused text; older
            // releases update the builder notification 189 instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(5, getNotification(scanTypeString +": "+ getString(R.string.scan_paused_now)));
            }else{
                mBuilder.setContentText(scanTypeString +": "+ getString(R.string.scan_paused_now));
                mBuilder.setSmallIcon(R.mipmap.icon_launcher_ic)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_launcher_ic))
                        .setOngoing(true);
                mNotifyManager.notify(189, mBuilder.build());
            }
            onScanListener.onScanPaused();

        }

    }

    /**
     * Start Scanning
     * @param scanCustomPath - Scan type of either QUICK_SCAN of FULL_SCAN
     * @param scanPath - custom path to scan
     * @param deepScan - flag for deep scanning
     * @param customFile - custom document to scan
     */
    public void startScan(int scanCustomPath, String scanPath, boolean deepScan,DocumentFile customFile) {
        // scanCustomPath is the scan type code, handled like the first argument of the
        // two-argument startScan.
        this.mDeepScan = deepScan;
        this.SCAN_SERVICE_STATUS = true;
        changeLanguage();


        this.mCurrentScanType = scanCustomPath;
        this.mDeepScan = deepScan;
        // Stored before the task starts because doInBackground and startFileCount read the custom
        // document on Android 10 and later.
        this.CUSTOM_SCAN_PATH = scanPath;
        this.CUSTOM_DOCUMENT_FILE = customFile;
        scanning = true;
        taskScan = new TaskScan();
        taskScan.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Unlike the two-argument form, a type code that is neither quick nor full gets no
        // foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mCurrentScanType == SCAN_TYPE_QUICK){
                startForeground(5, getNotification(getString(R.string.quick_scan) + ": " + getString(R.string.scanning_in_progress)));
            } else if (mCurrentScanType == SCAN_TYPE_FULL){
                startForeground(5, getNotification(getString(R.string.full_scan) + ": " + getString(R.string.scanning_in_progress)));
            }
        }
    }

    /**
     * Recursively walks the extraction folder, reading each file as text and checking it for the
     * fixed signature; a hit is recorded against the outer archive (mCurrentFiles and
     * mCurrentZipPath), not the extracted entry.
     */
    private void scanZipFilesNOw(File f) throws IOException {
        Log.d(TAG, "scanZipFilesNOw:- "+f.getName());
        File[] files = f.listFiles();
        // The found flag is checked on entry, so directories reached after a hit are not walked.
        if (mMalliciusFilesFound==false && files != null){
            for (File f1 : files) {
                if(f1.isDirectory()){
                    scanZipFilesNOw(f1);
                }else{
                    Log.d(TAG, "scanZipFilesNOw: "+f1.getName());

                    String data = readfile(f1);
                    if (data.contains("X5O!P%@AP[4\\PZX54(P^)7CC)")) {
                        MaliciousApp maliciousApp = new MaliciousApp(mCurrentFiles.getName(), mCurrentZipPath, MaliciousApp.DELETE_APK,null);
                        // Duplicate detection relies on MaliciousApp's own equality, so an archive
                        // already recorded is not added twice.
                        if (!threats.contains(maliciousApp)) {
                            threats.add(maliciousApp);
                            mMalliciusFilesFound=true;
                        }
                        // The extraction root is removed as soon as a hit is found and the loop
                        // breaks.
                        deleteFolder(new File(Environment.getExternalStorageDirectory()+"/tempdb/scan/"));
                        break;

                    }
                }
            }
        }


    }

    /**
     * Deletes a directory tree bottom-up: files first, then each emptied subdirectory and finally
     * the directory itself; a plain file or a missing path is left alone.
     */
    private void deleteFolder(File f) {
        if (f.isDirectory()) {
            Log.d(TAG, "scanDeviceFiles: deleting ");
            for (File f1 : f.listFiles()) {
                Log.d(TAG, "scanDeviceFiles: deleting child "+f1.getName());
                if (f1.isDirectory()) {
                    deleteFolder(f1);
                }else{
                    f1.delete();
                }

            }
            Log.d(TAG, "scanDeviceFiles: deleting fff "+f.getName());
            // Runs after the children are removed, because File.delete fails on a directory that
            // still has entries.
            f.delete();
        }


    }

    private void scanZipFile(File file) throws IOException {
        // Only logs the entry names of the archive.
        Log.d(TAG, "scanZipFile: "+file.getName());
        FileInputStream fis = new FileInputStream(file);
        ZipInputStream zis = new ZipInputStream(fis);
        ZipEntry ze;
        while ((ze = zis.getNextEntry()) != null) {
            Log.d(TAG, "scanZipFile: file from zip: "+ze.getName()+" -- ");
        }
    }



    /**
     * Extracts every entry of zipFile into destination and then, for any extracted file that is
     * itself an archive, extracts it into its own folder and deletes it; a zero-length file is
     * skipped.
     */
    public void unZipAll(final File zipFile, final File destination) throws IOException {
        if (zipFile.length() > 0) {
            System.out.println("Unzipping - " + zipFile.getName());
            final ZipFile zip = new ZipFile(zipFile);

            try {

                // Only the parent of destination is created here; each entry creates its own
                // parent directories below.
                destination.getParentFile().mkdirs();
                final Enumeration<? extends ZipEntry> entries = zip.entries();

                while (entries.hasMoreElements()) {
                    boolean isZipFile = false;
                    final ZipEntry entry = entries.nextElement();
                    final String name = entry.getName();

                    final File outFile = new File(destination, name);
                    // An entry whose name resolves outside destination, such as "../x", is skipped
                    // rather than written.
                    if (!isInsideDirectory(destination, outFile)) {
                        Log.d(TAG, "unZipAll: skipping entry outside destination: " + name);
                        continue;
                    }
                    outFile.getParentFile().mkdirs();


                    if(entry.isDirectory()) {
                        outFile.mkdirs();
                    }
                    else {
                        BufferedInputStream in = null;
                        BufferedOutputStream out = null;
                        FileOutputStream fos = null;
                        try {
                            in = new BufferedInputStream(zip.getInputStream(entry));
                            out = null;
                            fos = new FileOutputStream(outFile);
                            // Entries are copied 2048 bytes at a time, the last chunk using the
                            // byte count returned by read.
                            out = new BufferedOutputStream(fos,2048);
                            byte[] data = new byte[2048];
                            int len;
                            while((len=in.read(data,0,2048))!=-1){
                                out.write(data,0,len);
                            }

                        }
                        catch(Exception e) {
                            System.out.println("unable to extract entry:" + entry.getName());
                            // The rethrow reaches the outer catch, which logs it and abandons the
                            // remaining entries; the finally below still closes the archive.
                            throw e;
                        }
                        finally {
                            if(out != null){
                                // Closing the buffered stream also closes fos, so the later
                                // fos.close acts on an already closed stream.
                                out.close();
                                out=null;
                            }
                            if(fos != null){
                                fos.close();
                            }
                            if(in != null){
                                in.close();
                                in=null;
                            }

                            // Nested archives are recognised by their content as well as their name
                            if (readfile(outFile).startsWith("PK") || name.endsWith(".zip"))
                            {
                                    isZipFile=true;

                            }

                        }
                    }

                    // A nested archive is extracted into the folder that holds it and then
                    // deleted; for example, b.zip inside a.zip is unpacked beside itself and its
                    // contents are then handled the same way.
                    if ((name.endsWith(".zip") || isZipFile) )
                    {
                        Log.d(TAG, "unZipAll: send zip to unzip file");
                        unZipAll(outFile,outFile.getParentFile());
                        if (!outFile.delete())
                            System.out.println("Could not delete zip");
                    }
                }
            } catch(Exception e) {

                e.printStackTrace();
                Log.e(TAG, "unZipAll: ",e );

                System.out.println("Failed to successfully unzip:"
                        + zipFile.getName());
            }
            finally {
                zip.close();
            }
            System.out.println("Done Unzipping:" + zipFile.getName());
        }
    }



    private static boolean isInsideDirectory(File base, File file) throws IOException {
        // Canonical paths resolve ".." segments and symbolic links before the comparison.
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling with a longer name passing the test: "/x/scan2/f"
        // does not start with "/x/scan/".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    /**
     * Streams the archive's entries, reading the first text line of each non-directory entry, and
     * recurses on the same stream for entries named .zip or whose first line contains "PK"; it
     * only logs what it finds.
     */
    public static void check(InputStream inputStream,String path) throws IOException {

        Log.d(TAG, "scanZipFile check:---------------------- -= " +path);

        String line="";
        ZipEntry ze;
        ZipInputStream zis = new ZipInputStream(inputStream);

        while ((ze = zis.getNextEntry()) != null) {
            Scanner s = new Scanner(zis);
            // Directory entries get an empty line; file entries get their first line or "" when
            // they have no text.
            line = !(ze.isDirectory())? (s.hasNext())? s.nextLine() : "":"";
            if (ze.getName().endsWith(".zip") || line.contains("PK") ) {
                Log.d("scanZipFile+","doublezip " + ze.getName() + " in " + path + "-- "+line);
                check(zis,path+"/"+ze.getName());
            }
            else{
                Log.d("scanZipFile+","Found ================" + ze.getName() +" in "+ path + "-- "+line);
            }

        }
    }



    /**
     * Reads the file line by line with the platform default charset, joining every line with "\n",
     * so an empty file returns "" and "a\r\nb" returns "a\nb\n".
     */
    public String readfile (File f) throws IOException {

        FileInputStream is = new FileInputStream(f);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line = reader.readLine();
        String allfile="";
        while(line != null){
            allfile +=line+"\n";
            line = reader.readLine();
        }
        reader.close();
        return allfile;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate this service after killing it; scans start only through the
        // bound startScan calls.
        return START_NOT_STICKY;
    }

    /**
     * Runs one scan on a pool thread: file stage first, then installed packages, with progress
     * published by a Timer and results delivered in onPostExecute.
     */
    private class TaskScan extends AsyncTask<Void, Object, Void> {
        /**
         * Created with count 1 in doInBackground; the first scanned file counts it down to zero,
         * after which every await returns at once.
         */
        private CountDownLatch countDownLatch;
        /**
         * Filled in by the counting thread; deviceFileCount stays 0 until counting ends, and while
         * it is 0 progress stays at 1.
         */
        public int deviceFileCount=0,tempFileCount=0;
        /**
         * Starts at 1 and grows by one per scanned file; progress is this count scaled by the file
         * total.
         */
        public int  obtainedProgress =1;
        private String APK_FILE_EXTENTION = ".apk";
        /**
         * Same id that pauseScan uses, so pause, progress, cancel and completion replace one
         * notification below Android 8.
         */
        private int notficationId =189;
        /**
         * Remembers the highest value shown so the notification never moves backwards.
         */
        private int previousProgress = 0;

        /**
         * Recursively counts plain files below directory; an unreadable directory (null listing)
         * adds nothing, and counting stops when the task is cancelled.
         */
        public void countFiles(File directory) {
            File[] files = directory.listFiles();
            if (files == null) {
                return;
            }
            for (final File f : files) {
                if(isCancelled()){
                    return ;
                }
                if (f.isDirectory()) {
                    countFiles(f);
                    continue;
                }else{
                    tempFileCount++;
                }
            }
        }


        /**
         * Counts files on a new thread while the scan already runs, so early progress values use a
         * total of 0 and stay at 1 until the count is stored.
         */
        public void startFileCount(){
            new Thread(new Runnable() {
                File extDir;
                DocumentFile extDocumentDir;


                Uri uri;
                DocumentFile parentDocumentDir;
                File parentDir;
                @Override
                public void run() {
                    // For a quick scan on Android 10 and later the picked document is counted;
                    // below that, parentDirToScan, set by doInBackground before this call, is
                    // counted on a further thread.
                    if (mCurrentScanType== SCAN_TYPE_QUICK) {

                        Log.d(TAG, "onActivityResult: Custom scan path " + CUSTOM_SCAN_PATH);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Log.d(TAG, "run: android 10 changes");
                            Log.d(TAG, "onActivityResult: Custom scan path "+CUSTOM_DOCUMENT_FILE.isDirectory());
                            parentDocumentDir = CUSTOM_DOCUMENT_FILE;
                            if (parentDocumentDir != null) {
                                if (parentDocumentDir.exists()) {
                                    countFiles(parentDocumentDir);
                                    Log.d(TAG, "onActivityResult: file exists");

                                } else {
                                    Log.d(TAG, "onActivityResult: file doesn't exist.");
                                    Log.d(TAG, "onActivityResult: new one exists");
                                }
                            }
                            // The total is published only after counting completes, so progress
                            // never divides by a partial total.
                            deviceFileCount=tempFileCount;

                        }else{

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    countFiles(parentDirToScan);
                                    deviceFileCount=tempFileCount;
                                }
                            }).start();

                        }
                    }else{

                        // A full scan counts the picked document tree on Android 10 and later, and
                        // all of external storage before that.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            Log.d(TAG, "run: android 10");
                            DocumentFile dir = CUSTOM_DOCUMENT_FILE;
                            countFiles(dir);
                            Log.d(TAG, "run: ic_files path with count " + tempFileCount);
                        }else{

                            File dir = new File(Environment
                                    .getExternalStorageDirectory().toString());
                            countFiles(dir);
                        }


                        deviceFileCount=tempFileCount;

                    }
                    Log.d(TAG, "run: ic_files path with count "+tempFileCount);

                }
            }).start();

        }

        /**
         * Recursively counts documents below directory; when listing fails and the document is not
         * a directory, the document itself counts as one file, so a single picked file gives a
         * total of 1.
         */
        public void countFiles(DocumentFile directory) {
            try {
                DocumentFile[] listFiles = directory.listFiles();
                for (DocumentFile f : listFiles) {
                    Log.d(TAG, "countFiles: check file count"+listFiles);
                    if(isCancelled()){
                        return ;
                    }
                    if (f.isDirectory()) {
                        countFiles(f);
                    }else{
                        tempFileCount++;

                        Log.d(TAG, "countFiles:# count"+tempFileCount);
                    }
                }
            } catch (Exception e) {
                if(!(directory.isDirectory())) {
                    tempFileCount++;
                    Log.d(TAG, "countFiles: onActivityResult"+e);
                    Log.d(TAG, "countFiles: count"+tempFileCount);
                }
            }

        }

        /**
         * Builds the ongoing in-progress notification used below Android 8 and by pause and
         * cancel; it must run before any of those touch mBuilder.
         */
        public void createNotification() {
            changeLanguage();
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // This builder has no channel id, so it is only posted directly below Android 8; from
            // Android 8 the foreground notification from getNotification is shown instead.
            mBuilder = new NotificationCompat.Builder(getApplicationContext());
            mBuilder.setContentTitle(getString(R.string.scan_device_title));

            if (mCurrentScanType == SCAN_TYPE_QUICK){
                scanTypeString = getString(R.string.quick_scan);
            }else{
                scanTypeString = getString(R.string.full_scan);
            }
            mBuilder.setContentText(scanTypeString +": "+ getString(R.string.scanning_in_progress));
            mBuilder.setSmallIcon(R.mipmap.icon_launcher_ic)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_launcher_ic))
                    .setOngoing(true);
        }

        /**
         * Depth-first scan of plain files: each file advances the progress count, then gets the
         * deep checks when enabled, then the APK checks, and finally becomes the current file
         * shown by the timer.
         */
        public void scanDeviceFiles(File directory) throws IOException, NoSuchAlgorithmException, ZipException {

            Log.d(TAG, "scanDeviceFiles: "+directory.getAbsolutePath());

            File[] files = directory.listFiles();
            if (files == null) {
                return;
            }
            for (final File f : files) {
                if(isCancelled()){
                    return ;
                }

                // Busy-wait while the scan is paused
                while(isPaused==true)
                {
                    Log.d(TAG, "scanDeviceFiles: Paused");
                    Log.d(TAG, "scanDeviceFiles: Paused");
                }


                // Quick scans map the file stage onto 0 to 10 and full scans onto 0 to 50, the app
                // stage filling the rest; for example 30 files done of 120 in a full scan gives 30
                // * 50 / 120 = 12.
                int progress = 1;
                if (mCurrentScanType == SCAN_TYPE_QUICK) {

                    if (deviceFileCount > 0) {
                        progress = (obtainedProgress * 10) / deviceFileCount;
                    } else {
                        progress = 1;
                    }

                } else {
                    if (deviceFileCount > 0) {
                        progress = (obtainedProgress * 50) / deviceFileCount;
                    } else {
                        progress = 1;
                    }
                }

                if (f.isDirectory()) {
                    scanDeviceFiles(f);
                } else {
                    obtainedProgress++;
                    // After the first file the latch is at zero, so this await never blocks again
                    // for the rest of the task.
                    countDownLatch.countDown();
                    try {
                        countDownLatch.await();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                    if (f != null) {

                        if (mDeepScan) {
                            long length = f.length();
                            String name11 = f.getName();
                            Log.d("scanDeviceFiles ", name11 + "Length : " + length);

                            // Deep checks read the whole file into memory, so only files of 1 to
                            // 1048575 bytes get them; larger files still get the APK checks below.
                            if (f.length() < 1048576 && f.length()>0) {

                                try {

                                    String filePath = f.getAbsolutePath();
                                    RandomAccessFile file2 = new RandomAccessFile(filePath, "r");
                                    byte[] fileData = new byte[(int) length];
                                    try {
                                        file2.readFully(fileData);
                                    } finally {
                                        file2.close();
                                    }
                                    // The hex MD5 of the contents is matched against the fixed set
                                    // below and against ScannerHelper.isKnownMD5.
                                    String hashVal = com.galdedex.essentials.utils.scan.Scanner.createMD5(fileData);

                                    // The same hash is added twice, so the set holds three
                                    // entries.
                                    HashSet<String> hashTest = new HashSet();
                                    hashTest.add("44d88612fea8a8f36de82e1278abb02f");
                                    hashTest.add("44d88612fea8a8f36de82e1278abb02f");
                                    hashTest.add("6ce6f415d8475545be5ba114f208b0ff");
                                    hashTest.add("e4968ef99266df7c9a1f0637d2389dab");

                                    if (hashTest.contains(hashVal) || ScannerHelper.isKnownMD5(hashVal)) {
                                        Log.d("InsideECARMAtch", "Detected");
                                        MaliciousApp maliciousApp = new MaliciousApp(f.getName(), f.getAbsolutePath(), MaliciousApp.DELETE_APK,null);
                                        if (!threats.contains(maliciousApp))
                                            threats.add(maliciousApp);

                                        Log.d(TAG, "scanDeviceFiles: " + name11);
                                    } else {


                                        // Files with no hash match are read as text and checked
                                        // for the fixed signature, then for an archive by name or
                                        // a leading "PK".
                                        String data = readfile(f);
                                        if (data.contains("X5O!P%@AP[4\\PZX54(P^)7CC)")) {

                                            Log.d(TAG, "scanDeviceFiles: read eicar found file-- " + name11 + "--");

                                                MaliciousApp maliciousApp = new MaliciousApp(f.getName(), f.getAbsolutePath(), MaliciousApp.DELETE_APK,null);
                                                if (!threats.contains(maliciousApp))
                                                    threats.add(maliciousApp);
                                        }
                                        else if (f.getName().contains(ZIP_FILE_EXTENTION) || data.startsWith("PK") || f.getName().contains(ZIP_FILE_EXTENTION)) {
                                            Log.d(TAG, "scanDeviceFiles: unknown zip file"+name11+" -- "+data);

                                            if (f.length()>0){

                                                // Archives are unpacked into a fixed folder under
                                                // external storage, which is walked for the
                                                // signature and then deleted, so each archive starts
                                                // from an empty folder.
                                                String folderPath = Environment.getExternalStorageDirectory()+"/tempdb/scan/";

                                                File folder = new File(folderPath);
                                                unZipAll(f,folder);
                                                // The found flag and the archive's name and path are
                                                // set before the walk so a hit inside is reported
                                                // against this archive.
                                                mMalliciusFilesFound=false;
                                                mCurrentFiles=f;
                                                mCurrentZipPath=f.getAbsolutePath();
                                                scanZipFilesNOw(folder);
                                                deleteFolder(folder);


                                            }
                                        }
                                        else
                                        {
                                            Log.d(TAG, "scanDeviceFiles: last else");
                                        }
                                    }
                                    Log.d(TAG, "scanDeviceFiles: failed to delete" + f.getPath());
                                } catch (IOException e) {
                                    Log.d(TAG, "ExceptionInside : " + e.toString());
                                    e.printStackTrace();
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                    Log.d(TAG, "ExceptionInside : " + e.toString());

                                }
                            }
                        }

                        // APKs are parsed by the package manager; a listed package name makes a
                        // threat, and otherwise, or when that entry is already recorded, the
                        // classes.dex is scanned.
                        if (f.getName().endsWith(APK_FILE_EXTENTION)) {

                            Log.d("scanDeviceFiles ", "found apk " + f.getName() + "Length : " + f.length());
                            PackageInfo packageInfo = mPackageManager
                                    .getPackageArchiveInfo(f.getAbsolutePath(),
                                            PackageManager.GET_ACTIVITIES);

                            if (packageInfo != null && mPackageNameDb.contains(packageInfo.packageName)) {
                                Log.d(TAG, "scanDeviceFiles: found package " + packageInfo.packageName);
                                MaliciousApp maliciousApp = new MaliciousApp(f.getName(), f.getAbsolutePath(), MaliciousApp.DELETE_APK, packageInfo.applicationInfo);
                                if (!threats.contains(maliciousApp)) {
                                    threats.add(maliciousApp);
                                }else{
                                    extractAndCheckDex(f, f.getName());
                                }
                            } else {
                                extractAndCheckDex(f, f.getName());
                            }
                            Log.d(TAG, "scanDeviceFiles: total found deep" + threats.size());
                        }
                    }

                    // The app's own icon, not the file's, is published with each file name.
                    Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.app_icon);
                    mPercentage =progress;
                    mCurrentFileName = f.getName();
                    mCurrentIcon=drawable;
                }
            }
        }

        /**
         * File scanning for {@link DocumentFile} on Android 10 and above
         * */
        public void scanDeviceFiles(DocumentFile directory) throws IOException, NoSuchAlgorithmException, ZipException {
            // A directory is expanded into its children, but a directory with the fixed excluded
            // name, or a single document, is processed as one entry.
            ArrayList<DocumentFile> directoryListFiles= new ArrayList<>();
            if (directory.isDirectory() && !directory.getName().equalsIgnoreCase("com.galdedex.essentialsplus")){
                Collections.addAll(directoryListFiles, directory.listFiles());

            }else{
                directoryListFiles.add(directory);
            }
            for (final DocumentFile documentFile : directoryListFiles) {
                if(isCancelled()){
                    return ;
                }

                // Busy-wait while the scan is paused
                while (isPaused) {
                    Log.d(TAG, "scanDeviceFiles: Paused");
                    Log.d(TAG, "scanDeviceFiles: Paused");
                }


                int progress = 1;
                if (mCurrentScanType == SCAN_TYPE_QUICK) {

                    if (deviceFileCount > 0) {
                        progress = (obtainedProgress * 10) / deviceFileCount;
                    } else {
                        progress = 1;
                    }

                } else {
                    if (deviceFileCount > 0) {
                        progress = (obtainedProgress * 50) / deviceFileCount;
                    } else {
                        progress = 1;
                    }
                }

                // Recursion skips the excluded directory name; the deep and APK checks below then
                // run for every entry, directories included.
                if (documentFile.isDirectory() && !documentFile.getName().equalsIgnoreCase("com.galdedex.essentialsplus")) {
                    scanDeviceFiles(documentFile);
                }
                else {
                    obtainedProgress++;
                    // The latch is counted down and awaited once per file, as in the File-based
                    // scan.
                    countDownLatch.countDown();
                    try {
                        countDownLatch.await();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                }
                if (documentFile != null) {

                    if (mDeepScan) {
                        long length = documentFile.length();
                        String name11 = documentFile.getName();

                        if (documentFile.length() < 1048576 && documentFile.length()>0) {
                            Log.d("scanDeviceFiles ", documentFile.getName() + "Length : " + documentFile.length());
                            try {

                                // The document is read through the ContentResolver into memory; a
                                // null stream leaves hashVal null.
                                InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(documentFile.getUri());
                                String hashVal = null;
                                if(inputStream != null){
                                    try {
                                        hashVal = com.galdedex.essentials.utils.scan.Scanner.createMD5(ByteStreamsKt.readBytes(inputStream));
                                    } finally {
                                        inputStream.close();
                                    }
                                }


                                HashSet<String> hashTest = new HashSet();
                                hashTest.add("44d88612fea8a8f36de82e1278abb02f");
                                hashTest.add("44d88612fea8a8f36de82e1278abb02f");
                                hashTest.add("6ce6f415d8475545be5ba114f208b0ff");
                                hashTest.add("e4968ef99266df7c9a1f0637d2389dab");
                                if (hashTest.contains(hashVal) || ScannerHelper.isKnownMD5(hashVal)) {
                                    MaliciousApp maliciousApp = new MaliciousApp(documentFile.getName(), documentFile.getUri().toString(), MaliciousApp.DELETE_APK,null);
                                    if (!threats.contains(maliciousApp))
                                        threats.add(maliciousApp);
                                } else {
                                  // The document is copied into app storage so the File-based
                                  // reader and unZipAll can use it; a failed copy gives empty text
                                  // and skips the archive branch.
                                  File  file = createAPKFile(documentFile.getUri(), documentFile.getName());
                                  String data = file != null ? readfile(file) : "";
                                    if (data.contains("X5O!P%@AP[4\\PZX54(P^)7CC)")) {

                                          MaliciousApp  maliciousApp =new MaliciousApp(documentFile.getName(), documentFile.getUri().toString(), MaliciousApp.DELETE_APK,null);
                                        if (!threats.contains(maliciousApp))
                                            threats.add(maliciousApp);
                                    }
                                    else if (file != null && (documentFile.getName().contains(ZIP_FILE_EXTENTION) || data.startsWith("PK") || documentFile.getName().contains(ZIP_FILE_EXTENTION))){
                                        if (documentFile.length()>0){
                                            File folder = new File(Environment.getExternalStorageDirectory()+"/tempdb/scan/");
                                            unZipAll(file,folder);
                                            mMalliciusFilesFound=false;
                                            mCurrentFiles=file;
                                            // The threat path is the document's URI string so the
                                            // reported item refers to the scanned document rather
                                            // than the copy.
                                            mCurrentZipPath=documentFile.getUri().toString();
                                            scanZipFilesNOw(folder);
                                            deleteFolder(folder);
                                        }

                                    }
                                    else
                                    {
                                        Log.d(TAG, "scanDeviceFiles: last else");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();

                            }
                        }
                    }

                    // An APK document is copied before parsing because getPackageArchiveInfo needs
                    // a file path.
                    if (documentFile.exists() && documentFile.getName().endsWith(APK_FILE_EXTENTION)) {
                       File file =  createAPKFile(documentFile.getUri(), documentFile.getName());
                        if (file != null){
                            PackageInfo packageInfo = mPackageManager
                                    .getPackageArchiveInfo(file.getAbsolutePath(),
                                            PackageManager.GET_ACTIVITIES);

                            if (packageInfo != null && mPackageNameDb.contains(packageInfo.packageName)) {
                                MaliciousApp maliciousApp = new MaliciousApp(documentFile.getName(), documentFile.getUri().toString(), MaliciousApp.DELETE_APK, packageInfo.applicationInfo);
                                if (!threats.contains(maliciousApp)) {
                                    threats.add(maliciousApp);
                                }else{
                                    // Each dex check makes a fresh copy of the document under the
                                    // same name.
                                    extractAndCheckDex(createAPKFile(documentFile.getUri(),documentFile.getName()), documentFile.getName());
                                }
                            } else {
                                extractAndCheckDex(createAPKFile(documentFile.getUri(),documentFile.getName()), documentFile.getName());
                            }
                        }

                    }
                }

                Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.app_icon);
                mPercentage =progress;
                mCurrentFileName = documentFile.getName();
                mCurrentIcon=drawable;
            }
        }

        /**
         * Returns a copy of the document in app storage, or null when the resolver gives no stream
         * or the document cannot be opened.
         */
        private File createAPKFile(Uri uri,String fileName) {
            try {
                InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(uri);
                if (inputStream == null) {
                    return null;
                }
                return createFileFromInputStream(inputStream, fileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Copies the stream into the "zipped" folder of the app's external files directory under
         * fileName, overwriting any earlier copy with that name; returns null on any IOException.
         */
        private File createFileFromInputStream(InputStream inputStream, String fileName) {
            try {
                File ic_files = new File(getExternalFilesDir(null), "zipped");
                ic_files.mkdir();
                File f = new File(ic_files.getAbsolutePath(), fileName);
                OutputStream outputStream = new FileOutputStream(f);
                byte buffer[] = new byte[2 * 1024];
                int length = 0;

                // read returns -1 at the end of the stream, so the loop writes every chunk that
                // was read.
                while ((length = inputStream.read(buffer)) >= 0) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.close();
                outputStream.flush();
                inputStream.close();
                return f;
            } catch (IOException e) {
                System.out.println("error in creating a file");
                e.printStackTrace();
            }
            return null;
        }


        /**
         * Publishes progress from a Timer thread every 200 ms, starting at once, so the listener
         * sees the file stage without the scan loop publishing anything itself.
         */
        void updateProgressByTimer() {
            Timer mTimer = new Timer();
             mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Ends with its scan, or it would keep showing the next scan's shared progress
                    // over that scan's paused or cancelled state.
                    if (getStatus() == Status.FINISHED) {
                        this.cancel();
                        return;
                    }
                    // A quick scan keeps publishing while below 11, so it stops once the app stage
                    // passes 10; a full scan cancels the timer at 50, after which scanDeviceApps
                    // publishes directly.
                    if (mCurrentScanType== SCAN_TYPE_QUICK){
                        if (mPercentage <11){
                            publishProgress(String.valueOf(mPercentage), mCurrentFileName,mCurrentIcon);
                            updateProgressNotification(mPercentage);
                        }

                    }else {
                        if (mPercentage < 50) {
                            publishProgress(String.valueOf(mPercentage), mCurrentFileName,mCurrentIcon);
                            updateProgressNotification(mPercentage);
                        }else{
                            this.cancel();
                        }
                    }
                }
            },0,200);

        }

        /**
         * Extracts classes.dex from the APK with zip4j into a folder named after the APK under
         * external storage, scans it against mDatabase, and on a hit records the APK with its
         * parsed application info when available.
         */
        private void extractAndCheckDex(File apk,String name) throws IOException, NoSuchAlgorithmException, ZipException {
            Log.d(TAG, "extractAndCheckDex: 1");
            String extractionPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ApkFiles/" +name;
            File dexPath = new File(extractionPath);
            if (!dexPath.exists()) {

                dexPath.mkdir();
            }

            net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(apk);


            try {

                // A missing classes.dex or a damaged archive throws here; the catch below logs it
                // and the APK counts as clean.
                zipFile.extractFile("classes.dex", dexPath.getAbsolutePath());

                File dex = new File(dexPath.getAbsolutePath() + "/classes.dex");
                com.galdedex.essentials.utils.scan.Scanner scanner = new com.galdedex.essentials.utils.scan.Scanner(dex, mDatabase);
                boolean status = scanner.checkDexForMaliciousChunks();
                if (status) {
                    Log.d(TAG, "extractAndCheckDex: true");
                    PackageInfo packageInfo = mPackageManager
                            .getPackageArchiveInfo(apk.getAbsolutePath(),
                                    PackageManager.GET_ACTIVITIES);
                    Log.d(TAG, "extractAndCheckDex: true package found "+(packageInfo != null ? packageInfo.packageName : null));
                    MaliciousApp maliciousApp = new MaliciousApp(apk.getName(), apk.getAbsolutePath(),MaliciousApp.DELETE_APK,packageInfo != null ? packageInfo.applicationInfo : null);
                    // Added without a duplicate check, so an APK can appear once from the package
                    // match and again from this scan.
                    threats.add(maliciousApp);
                } else {
                    Log.d(TAG, "extractAndCheckDex: false");
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        /**
         * Same dex scan as extractAndCheckDex, but on a hit records the MaliciousApp built by the
         * caller for an installed package.
         */
        private void extractAndCheckDexApp(File apk,String name, MaliciousApp app) throws IOException, NoSuchAlgorithmException, ZipException {
            String extractionPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ApkFiles/" +name;
            File dexPath = new File(extractionPath);
            if (!dexPath.exists()) {

                dexPath.mkdir();
            }

            net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(apk);


            try {

                zipFile.extractFile("classes.dex", dexPath.getAbsolutePath());

                File dex = new File(dexPath.getAbsolutePath() + "/classes.dex");
                com.galdedex.essentials.utils.scan.Scanner scanner = new com.galdedex.essentials.utils.scan.Scanner(dex, mDatabase);
                boolean status = scanner.checkDexForMaliciousChunks();
                if (status) {
                    Log.d(TAG, "extractAndCheckDex: true");
                    threats.add(app);
                } else {
                    Log.d(TAG, "extractAndCheckDex: false");
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        /**
         * Checks every installed package, publishing progress and app name for each, recording
         * listed package names as threats and running a dex scan for one fixed package name.
         */
        public void scanDeviceApps() {
            Intent i;
            PackageManager manager = mPackageManager;
            final List<ResolveInfo> apps;
            i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            apps = manager.queryIntentActivities(i, 0);

            // The sorted launcher list is not used by the loop, which walks getInstalledPackages.
            Collections.sort(apps, new ResolveInfo.DisplayNameComparator(mPackageManager));
            List<PackageInfo> packinfos = mPackageManager
                    .getInstalledPackages(0);

            int size = packinfos.size();
            for (int i1 = 0; i1 < size; i1++) {
                if (isCancelled()) {
                    return;
                }

                // Busy-wait while the scan is paused
                while (isPaused) {
                    Log.d(TAG, "scanDeviceFiles: Paused");
                    Log.d(TAG, "scanDeviceFiles: Paused");
                }


                PackageInfo p = packinfos.get(i1);

                try {
                    // Each package waits 40 ms, so 200 packages take at least 8 seconds.
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                int finalScore = packinfos.size() - 1;
                // Quick scans map the app stage onto 10 to 100 and full scans onto 50 to 100; with
                // 101 packages, index 50 gives 10 + 45 = 55 or 50 + 25 = 75, and the last index
                // gives 100.
                int value = i1 * 90 / finalScore;
                if (mCurrentScanType == SCAN_TYPE_QUICK) {
                    mPercentage = value + 10;
                } else {
                    mPercentage = (i1*50 / (packinfos.size() - 1)) + 50;
                }
                // Published directly because the timer has stopped (full) or stopped publishing
                // (quick) by this stage.
                publishProgress(String.valueOf(mPercentage), getAppName(p.packageName), getAppIcon(p));

                updateProgressNotification(mPercentage);


                // An installed package with a listed name is reported with UNINSTALL_APK and its
                // name as the path.
                if (mPackageNameDb.contains(p.packageName)) {
                    MaliciousApp maliciousApp = new MaliciousApp(getAppName(p.packageName), p.packageName, MaliciousApp.UNINSTALL_APK,p.applicationInfo);
                    if (!threats.contains(maliciousApp)) {
                        Log.d(TAG, "scanDeviceApps: "+p.packageName);
                        threats.add(maliciousApp);
                    }

                } else {

                    // Only a package whose name contains one fixed name has its installed APK, at
                    // publicSourceDir, scanned for dex matches.
                    File f = new File(packinfos.get(i1).applicationInfo.publicSourceDir);

                    try {
                        if (p.packageName.contains("org.blackmart.market")){
                            MaliciousApp maliciousApp = new MaliciousApp(getAppName(p.packageName), p.packageName, MaliciousApp.UNINSTALL_APK,p.applicationInfo);
                            extractAndCheckDexApp(f, p.packageName, maliciousApp);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                }

            }

        }

        /**
         * Replaces the progress notification 189 with a final one that can be dismissed; tapping
         * it opens reports when nothing was found and the threat screen otherwise.
         */
        public void clearNotification() {
            changeLanguage();
            Log.d(TAG, "clearNotification: ");
            mBuilder.setContentTitle(getString(R.string.scan_device_title));
            mBuilder.setContentText((mCurrentScanType == SCAN_TYPE_QUICK ? getString(R.string.quick_scan) : getString(R.string.full_scan)) + ": " + getString(R.string.completed));
            mBuilder.setSmallIcon(R.mipmap.icon_launcher_ic)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_launcher_ic))
                    .setOngoing(false);


            final Intent mIntent;
            if (threats.isEmpty()){
                mIntent = new Intent(getApplicationContext(), ReportsActivity.class);
            }
            else{
                mIntent = new Intent(getApplicationContext(), ThreatDetectActivity.class);
            }
            // Request code 2 matches getNotification's completion intent, and FLAG_UPDATE_CURRENT
            // refreshes the threats_list extra with the final list.
            PendingIntent pendingIntent =
                    PendingIntent
                            .getActivity(getApplicationContext(), 2, mIntent.putExtra("threats_list", threats),
                                    PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(pendingIntent);
            mNotifyManager.notify(notficationId, mBuilder.build());
        }

        @Override
        protected void onPreExecute() {
            if (onScanListener != null) {
                onScanListener.onScanStarted();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            changeLanguage();
            // Clearing scanning before notifying the listener lets it see the scan has ended.
            scanning = false;
            onScanListener.onScanCanceled();
            mBuilder.setContentTitle(getString(R.string.scan_device_title));
            if (mCurrentScanType == SCAN_TYPE_QUICK){
                scanTypeString = getString(R.string.quick_scan);
            }else{
                scanTypeString = getString(R.string.full_scan);
            }

            // On Android 8 and later the foreground notification shows the cancelled text; the
            // builder notification 189 is posted below on every release.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(5, getNotification(scanTypeString +": "+ getString(R.string.scan_cancelleded)));
            }else{
                mBuilder.setContentText(scanTypeString +": "+  getString(R.string.scan_cancelleded));
            }
            mBuilder.setSmallIcon(R.mipmap.icon_launcher_ic)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_launcher_ic))
                    .setOngoing(false);
            mNotifyManager.notify(notficationId, mBuilder.build());
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            if (onScanListener != null) {
                Log.d(TAG, "onProgressUpdate: "+onScanListener.hashCode());

                onScanListener.onScanProgressUpdated((String) values[0],(String) values[1], (Drawable) values[2]);
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (onScanListener != null) {
                Log.d(TAG, "Post Execute!: "+ threats.size());
                for (Iterator<MaliciousApp> iterator = threats.iterator(); iterator.hasNext(); ) {
                    MaliciousApp maliciousApp = iterator.next();
                    if ("com.caf.fmradio".equals(maliciousApp.getPath())){
                        iterator.remove();
                    }
                    reportsHelper = new ReportsHelper(getApplicationContext());
                    reportsHelper.insertNote(maliciousApp.getName());
                    Log.d(TAG, "onPostExecute: "+maliciousApp.getName());
                    Log.d(TAG, "onPostExecute: "+maliciousApp.getPath());
                }
                onScanListener.onScanCompleted(threats);
            }

            // These steps run with or without a listener, so the completion notification is always
            // posted.
            scanning = false;
            Log.d(TAG, "onPostExecute: ");
            clearNotification();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // A fresh list per scan, so results of an earlier scan held by a client do not change.
            threats = new ArrayList<>();
            threats.clear();
            // Order matters: the builder, latch and reset progress must exist before counting, the
            // timer and the scan loop start.
            createNotification();
            countDownLatch = new CountDownLatch(1);


            mPercentage =0;
            // Full scans cover the picked document tree on Android 10 and later, or all of
            // external storage before that, and then every installed package.
            if (mCurrentScanType == SCAN_TYPE_FULL) {

                createDatabase();
                createPackageDb();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    parentDocumentDirToScan = CUSTOM_DOCUMENT_FILE;
                    startFileCount();
                    try {
                        updateProgressByTimer();

                        scanDeviceFiles(parentDocumentDirToScan);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Set before startFileCount so counting and scanning use the same root.
                    parentDirToScan = new File(Environment.getExternalStorageDirectory().toString());

                    startFileCount();
                    try {
                        updateProgressByTimer();
                        scanDeviceFiles(parentDirToScan);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                }
                scanDeviceApps();
            }
            else if (mCurrentScanType == SCAN_TYPE_QUICK) {
                // Quick scans cover the picked document on Android 10 and later, or the public
                // Downloads folder before that, and then every installed package.
                createPackageDb();
                createDatabase();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    parentDocumentDirToScan = CUSTOM_DOCUMENT_FILE;
                    startFileCount();
                    try {
                        updateProgressByTimer();

                        scanDeviceFiles(parentDocumentDirToScan);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                }else{
                    parentDirToScan = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");

                    startFileCount();
                    try {
                        updateProgressByTimer();
                        scanDeviceFiles(parentDirToScan);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (ZipException e) {
                        e.printStackTrace();
                    }
                }
                scanDeviceApps();
            }
            return null;
        }

        /**
         * Shows a new value only when it exceeds the last one, switches to the completed text at
         * 100, and removes the notification once the task is cancelled.
         */
        public void updateProgressNotification(int progress) {
            changeLanguage();
            if (!isCancelled()) {
                if (previousProgress < progress) {
                    previousProgress = progress;

                    // At 100 on Android 8 and later the foreground notification gets the "type:
                    // completed" title that getNotification recognises to open reports or threats.
                    if (progress == 100) {
                        if (mCurrentScanType == SCAN_TYPE_QUICK){
                            scanTypeString = getString(R.string.quick_scan);
                        }else{
                            scanTypeString = getString(R.string.full_scan);
                        }

                        mBuilder.setContentTitle(scanTypeString +": "+ getString(R.string.scan_device_now));
                        mBuilder.setContentText(getString(R.string.scan_completed));
                        mBuilder.setOngoing(false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForeground(5, getNotification(scanTypeString +": "+  getString(R.string.completed)));
                        }
                    }
                }
                // Below Android 8 the builder notification is reposted on every call, even when
                // the value did not rise.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    mNotifyManager.notify(notficationId, mBuilder.build());
                }
            }else{
                mNotifyManager.cancel(notficationId);
            }
        }

        private void createDatabase() {
            // Replaces the hash set with the one ScannerHelper loads from the app's stored data.
            mDatabase = ScannerHelper.getHashFromRawStoredFile(getApplicationContext());
            Log.d(TAG, "createDatabase: Hash Count"+mDatabase.size());
        }



        public void createPackageDb() {
            // Replaces the package-name set that APK and installed-package checks consult.
            mPackageNameDb = ScannerHelper.createPackageDb(getApplicationContext());

        }

        public Drawable getAppIcon(PackageInfo info) {
            // Loads the icon through the package manager; used for each installed package in the
            // progress updates.
            return info.applicationInfo.loadIcon(getPackageManager());

        }

        /**
         * Returns the package's label, or "(unknown)" when the package manager does not find it.
         */
        public String getAppName(String packageName) {
            ApplicationInfo application = null;
            try {
                application = mPackageManager.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException ignored) {

            }

            final String appName = String.valueOf(application != null ? mPackageManager.getApplicationLabel(application) : "(unknown)");

            return appName;
        }


    }

    /**
     * onScanStarted, onScanProgressUpdated, onScanCompleted and onScanCanceled come from the
     * task's main-thread callbacks; onScanPaused and onScanResumed come from pauseScan on the
     * caller's thread.
     */
    public interface OnScanListener {
        void onScanStarted();
        void onScanProgressUpdated(String progress, String appName, Drawable icon);
        void onScanCompleted(ArrayList<MaliciousApp> maliciousApps);
        void onScanCanceled();
        void onScanPaused();
        void onScanResumed();
    }

    /**
     * Lets a client bound in the same process call this service's methods directly.
     */
    public class ScanBinder extends Binder {
        public ScanningService getService() {
            return ScanningService.this;
        }
    }


}
