package com.galdedex.essentials.services.fileobserver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentials.utils.scan.Scanner;
import com.galdedex.essentials.utils.scan.ScannerHelper;

import java.io.File;

import kotlin.io.FilesKt;

/**
 * Real-time file protection: a foreground service that watches the download folder and scans
 * each new file there, posting the file protection notification for a threat. An APK is checked
 * against the package lists and signatures; any other file (up to 1 MB, as the deep scan) by its
 * MD5 and for the EICAR test string.
 */
public class FileObserverService extends Service {

    private static final String TAG = "FileObserverSrv";
    private static final String CHANNEL_ID = "channel-file-protection";
    private static final int NOTIFICATION_ID = 790;
    private static final String EICAR_SIGNATURE = "X5O!P%@AP[4\\PZX54(P^)7CC)";

    private FileObserver mFileObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.file_protection), NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_launcher_ic)
                .setContentTitle(getString(R.string.file_protection))
                .setContentText(getString(R.string.file_protection_running))
                .build());

        final File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        mFileObserver = new FileObserver(folder.getPath(), FileObserver.CREATE | FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
            @Override
            public void onEvent(int event, String path) {
                if (path != null) {
                    File file = new File(folder, path);
                    if (file.isFile() && isThreat(file)) {
                        NotificationManagerHelper.realTimeProtectionFileObserverNotification(FileObserverService.this,
                                file.getName() + " " + getString(R.string.is_not_safe), file.getAbsolutePath());
                    }
                }
            }
        };
        mFileObserver.startWatching();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mFileObserver.stopWatching();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A file still being written may not parse yet; it is then taken as clean.
     */
    private boolean isThreat(File file) {
        try {
            if (file.getName().endsWith(".apk")) {
                return ScannerHelper.realTimeScanner(file, this);
            }
            if (file.length() == 0 || file.length() >= 1048576) {
                return false;
            }
            byte[] data = FilesKt.readBytes(file);
            ScannerHelper.getHashFromRawStoredFile(this);
            return ScannerHelper.isKnownMD5(Scanner.createMD5(data)) || new String(data).contains(EICAR_SIGNATURE);
        } catch (Exception e) {
            Log.e(TAG, "isThreat: " + file, e);
            return false;
        }
    }
}
