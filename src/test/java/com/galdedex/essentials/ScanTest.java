package com.galdedex.essentials;

import static com.galdedex.essentials.TestSupport.context;
import static com.galdedex.essentials.TestSupport.nextStarted;
import static com.galdedex.essentials.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentials.services.fileobserver.FileObserverService;
import com.galdedex.essentials.services.scan.ScanningService;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.ReportsActivity;
import com.galdedex.essentials.view.dashboard.DashboardActivity;
import com.galdedex.essentials.view.delete_mallicious_file_activity.ActivityDeleteDefectedFile;
import com.galdedex.essentials.view.scan.ScannerActivity;
import com.galdedex.essentials.view.scan.ThreatDetectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The malware scan and what rests on it, on the Android 10+ path: the scanner walks the granted
 * Downloads document tree, served here by a documents provider over a folder the test fills; the
 * threat database files are written where the update writes them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    static final String TREE_AUTHORITY = "com.android.externalstorage.documents";
    /** While set, reading a file of the tree waits for it (so a scan can be caught running). */
    static volatile CountDownLatch hold;
    static volatile CountDownLatch reading;

    private File db;
    private ScanningService service;

    @Before
    public void setUp() throws Exception {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPrefsUtils.setBooleanPreference(context(), SharedPrefsUtils.PURCHASE_STATUS, true);
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.DAYS_LEFT, "30");
        hold = null;
        Tree.root = new File(context().getCacheDir(), "storage");
        new File(Tree.root, "Download").mkdirs();
        db = new File(context().getExternalFilesDir(null), "tempdb");
        db.mkdirs();
        ProviderInfo info = new ProviderInfo();
        info.authority = TREE_AUTHORITY;
        Robolectric.buildContentProvider(Tree.class).create(info);
        service = Robolectric.buildService(ScanningService.class).create().get();
        shadowOf((Application) context()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), ScanningService.class), service.onBind(null));
    }

    @Test
    public void scanFromTheDashboardReportsExactlyTheThreats() throws Exception {
        threatsInDownloads();
        ScannerActivity scanner = openScanner(R.id.scan_nav);
        RecyclerView list = list(scan(scanner, true, R.id.activity_scanner_quick_scan));
        assertEquals(Arrays.asList("eicar.com", "known.bin", "photos.zip", "Fake Bank"), names(list));
        assertEquals(context().getString(R.string.scan_completed), text(scanner, R.id.activity_scanner_current_file_name));
        Notification done = shadowOf(service).getLastForegroundNotification();
        assertEquals(context().getString(R.string.quick_scan) + ": " + context().getString(R.string.completed),
                done.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aRunningScanPausesResumesAndCancels() throws Exception {
        threatsInDownloads();
        ScannerActivity scanner = openScanner(R.id.imageView_scan_now);
        hold = new CountDownLatch(1);
        reading = new CountDownLatch(1);
        scanner.findViewById(R.id.cb_deep_scan_act_scanner).performClick();
        scanner.findViewById(R.id.activity_scanner_quick_scan).performClick();
        waitFor(() -> reading.getCount() == 0);
        scanner.findViewById(R.id.activity_scanner_pause).performClick();
        hold.countDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(context().getString(R.string.resume), text(scanner, R.id.activity_scanner_pause));
        assertEquals(context().getString(R.string.scanning_paused), text(scanner, R.id.activity_scanner_current_file_name));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isScanning());
        assertNull(shadowOf((Application) context()).peekNextStartedActivity());

        scanner.findViewById(R.id.activity_scanner_pause).performClick();
        assertEquals(context().getString(R.string.pause), text(scanner, R.id.activity_scanner_pause));
        nextStarted(ThreatDetectActivity.class);

        hold = new CountDownLatch(1);
        reading = new CountDownLatch(1);
        scanner.findViewById(R.id.activity_scanner_quick_scan).performClick();
        waitFor(() -> reading.getCount() == 0);
        scanner.findViewById(R.id.activity_scanner_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hold.countDown();
        waitFor(() -> !service.isScanning());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context().getString(R.string.scan_cancelleded), text(scanner, R.id.activity_scanner_current_file_name));
        assertEquals(View.GONE, scanner.findViewById(R.id.pause_cancel_btn).getVisibility());
        assertNull(shadowOf((Application) context()).peekNextStartedActivity());
    }

    @Test
    public void cleaningDeletesThreatFilesAndUninstallsThreatApps() throws Exception {
        threatsInDownloads();
        ActivityController<ThreatDetectActivity> screen = scan(openScanner(R.id.scan_nav), true, R.id.activity_scanner_full_scan);
        RecyclerView list = list(screen);

        View eicar = list.getChildAt(names(list).indexOf("eicar.com")).findViewById(R.id.action_btn);
        eicar.performClick();
        eicar.performClick(); // a double tap erases it once
        assertFalse(new File(Tree.root, "Download/eicar.com").exists());
        assertEquals(context().getString(R.string.file_erased), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("known.bin", "photos.zip", "Fake Bank"), names(list));
        clean(list, "photos.zip");
        assertFalse(new File(Tree.root, "Download/photos.zip").exists());

        clean(list, "Fake Bank");
        Intent uninstall = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.fakebank", uninstall.getDataString());
        shadowOf(context().getPackageManager()).deletePackage("com.example.fakebank");
        screen.pause().resume();
        assertEquals(Arrays.asList("known.bin"), names(list));

        clean(list, "known.bin");
        assertTrue(names(list).isEmpty());
        assertTrue(new File(Tree.root, "Download/notes.txt").exists());
        assertEquals(context().getString(R.string.threat_cleaned),
                text(screen.get(), R.id.threat_detect_activity_header_text_view));
    }

    @Test
    public void scanHistoryShowsTheThreatsScansFoundAndClears() throws Exception {
        threatsInDownloads();
        ScannerActivity scanner = openScanner(R.id.imageView_scan_now);
        scan(scanner, false, R.id.activity_scanner_quick_scan);
        scanner.findViewById(R.id.activity_scanner_reports).performClick();
        ReportsActivity history = Robolectric.buildActivity(ReportsActivity.class, nextStarted(ReportsActivity.class)).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view_threats);
        assertEquals(Arrays.asList("Fake Bank"), texts(list, R.id.report_note));

        history.findViewById(R.id.xml_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(texts(list, R.id.report_note).isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.xml_noissuesfound).getVisibility());
        history = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        history.findViewById(R.id.xml_clear).performClick();
        assertEquals(context().getString(R.string.oops), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deepScanMatchesDownloadedMd5AndCrc32SignaturesAndTheShippedPackageList() throws Exception {
        byte[] big = new byte[1048576 + EICAR.length()];
        System.arraycopy(EICAR.getBytes(), 0, big, 0, EICAR.length());
        download("big.iso", big);
        download("crc.bin", "listed by the crc32 of its md5".getBytes());
        download("empty.zip", Arrays.copyOf("PK\5\6".getBytes(), 22)); // a zip archive with no entries
        download("md5.bin", "listed by its md5".getBytes());
        download("readme.txt", "clean".getBytes());
        download("variant.com", (EICAR + "\r\n").getBytes());
        write(new File(db, "WrdWizdb01.db"), md5("listed by its md5".getBytes()) + "\n");
        CRC32 crc = new CRC32();
        crc.update(md5("listed by the crc32 of its md5".getBytes()).getBytes());
        write(new File(db, "WrdWizdb02.db"), crc.getValue() + "\n");
        install("com.example.malware.spyagent", new SpannableString("Spy Agent")); // a styled label

        ScannerActivity scanner = openScanner(R.id.imageView_scan_now);
        assertEquals(Arrays.asList("crc.bin", "md5.bin", "variant.com", "Spy Agent"),
                names(list(scan(scanner, true, R.id.activity_scanner_quick_scan))));
        assertEquals(Arrays.asList("Spy Agent"), names(list(scan(scanner, true, R.id.activity_scanner_quick_scan))));

        download("dropper.apk", apkWithListedDex());
        assertEquals(Arrays.asList("dropper.apk", "Spy Agent"),
                names(list(scan(scanner, false, R.id.activity_scanner_quick_scan))));
    }

    @Test
    public void installingAListedAppPostsANotSafeNotificationThatGoesWithTheApp() throws Exception {
        write(new File(db, "WrdWizPK01.pk"), "com.example.fakebank\n");
        install("com.example.fakebank", "Fake Bank");
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // an app removed again before its scan comes first
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.gone")));
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fakebank")));
        waitFor(() -> notification("Fake Bank " + context().getString(R.string.is_not_safe)) != null);
        Thread.setDefaultUncaughtExceptionHandler(host);
        assertNull(crash[0]);
        Notification alert = notification("Fake Bank " + context().getString(R.string.is_not_safe));
        assertEquals(context().getString(R.string.uninstall), alert.actions[0].title.toString());
        Intent uninstall = shadowOf(alert.actions[0].actionIntent).getSavedIntent();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.fakebank", uninstall.getDataString());

        shadowOf(context().getPackageManager()).deletePackage("com.example.fakebank");
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.fakebank")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notification("Fake Bank " + context().getString(R.string.is_not_safe)));
    }

    @Test
    public void fileProtectionFlagsEachNewThreatInDownloadsAndDeletesTheOneItsAlertNames() throws Exception {
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start;
        do {
            start = shadowOf((Application) context()).getNextStartedService();
        } while (!FileObserverService.class.getName().equals(start.getComponent().getClassName()));
        ServiceController<FileObserverService> protection = Robolectric.buildService(FileObserverService.class, start)
                .create().startCommand(0, 1);

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        arrive(downloads, "clean.txt", "nothing to see".getBytes());
        arrive(downloads, "eicar.com", EICAR.getBytes());
        String message = "eicar.com " + context().getString(R.string.is_not_safe);
        waitFor(() -> notification(message) != null);
        assertNull(notification("clean.txt " + context().getString(R.string.is_not_safe)));
        Notification alert = notification(message);
        arrive(downloads, "later.com", EICAR.getBytes());
        waitFor(() -> notification("later.com " + context().getString(R.string.is_not_safe)) != null);
        arrive(downloads, "dropper.apk", apkWithListedDex());
        waitFor(() -> notification("dropper.apk " + context().getString(R.string.is_not_safe)) != null);
        assertEquals(context().getString(R.string.delete), alert.actions[0].title.toString());

        Intent delete = shadowOf(alert.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildActivity(ActivityDeleteDefectedFile.class, delete).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context().getString(R.string.file_erased), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(downloads, "eicar.com").exists());
        assertTrue(new File(downloads, "clean.txt").exists() && new File(downloads, "later.com").exists());
        protection.destroy();
    }

    /**
     * What the jobs above find: the EICAR test file, a file whose MD5 is downloaded, a zip holding
     * the EICAR file, clean files, a listed app.
     */
    private void threatsInDownloads() throws Exception {
        download("eicar.com", EICAR.getBytes());
        download("known.bin", "a sample of a known threat".getBytes());
        download("notes.txt", "clean notes".getBytes());
        download("photos.zip", zip("photos/eicar.txt", EICAR.getBytes()));
        write(new File(db, "WrdWizdb01.db"), md5("a sample of a known threat".getBytes()) + "\n");
        write(new File(db, "WrdWizPK01.pk"), "com.example.fakebank\n");
        install("com.example.fakebank", "Fake Bank");
        install("com.example.notes", "Notes");
    }

    /**
     * Delivers a package broadcast to the receivers the manifest declares for it, as the host does
     * (Robolectric's own delivery drops the filters' package data scheme).
     */
    private static void deliver(Intent intent) throws Exception {
        for (ResolveInfo receiver : context().getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context(), intent);
        }
    }

    private static ScannerActivity openScanner(int dashboardView) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(dashboardView).performClick();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, nextStarted(ScannerActivity.class)).setup().get();
        waitFor(() -> scanner.mScanningService != null);
        return scanner;
    }

    /** Runs a scan to its end (after ticking or unticking deep scan) and opens the threat screen it asks for. */
    private static ActivityController<ThreatDetectActivity> scan(ScannerActivity scanner, boolean tickDeep, int button) {
        if (tickDeep) {
            scanner.findViewById(R.id.cb_deep_scan_act_scanner).performClick();
        }
        scanner.findViewById(button).performClick();
        return Robolectric.buildActivity(ThreatDetectActivity.class, nextStarted(ThreatDetectActivity.class)).setup();
    }

    private static RecyclerView list(ActivityController<ThreatDetectActivity> screen) {
        return screen.get().findViewById(R.id.activity_threate_detect_list);
    }

    private static List<String> names(RecyclerView list) {
        return texts(list, R.id.file_name);
    }

    private static List<String> texts(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void clean(RecyclerView list, String name) {
        list.getChildAt(names(list).indexOf(name)).findViewById(R.id.action_btn).performClick();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Notification notification(String text) {
        NotificationManager manager = context().getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        return null;
    }

    private static void install(String packageName, CharSequence label) throws Exception {
        PackageInfo p = new PackageInfo();
        p.packageName = packageName;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = packageName;
        p.applicationInfo.nonLocalizedLabel = label;
        File apk = new File(Tree.root, packageName + ".apk");
        write(apk, "installed code");
        p.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(context().getPackageManager()).installPackage(p);
    }

    /** A file in the granted Downloads tree, readable through its document URI as the host serves it. */
    private static void download(String name, byte[] content) throws Exception {
        File file = new File(Tree.root, "Download/" + name);
        Files.write(file.toPath(), content);
        Uri document = DocumentsContract.buildDocumentUriUsingTree(DocumentsContract.buildTreeDocumentUri(
                TREE_AUTHORITY, "primary:Download"), "primary:Download/" + name);
        shadowOf(context().getContentResolver()).registerInputStreamSupplier(document, () -> {
            try {
                CountDownLatch wait = hold;
                if (wait != null) {
                    reading.countDown();
                    wait.await();
                }
            } catch (InterruptedException cancelled) {
                // a cancelled scan's read still completes
            }
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A finished download appearing in the folder (written aside, then moved in). */
    private static void arrive(File folder, String name, byte[] content) throws Exception {
        File part = File.createTempFile("part", null, context().getCacheDir());
        Files.write(part.toPath(), content);
        Files.move(part.toPath(), new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * An APK that is no installable package, whose classes.dex holds a chunk listed in the
     * signature database (by the MD5 of the chunk read from the dex's string offset).
     */
    private byte[] apkWithListedDex() throws Exception {
        byte[] dex = new byte[116];
        dex[40] = 0x78; dex[41] = 0x56; dex[42] = 0x34; dex[43] = 0x12;
        dex[52] = 0x70;
        dex[112] = 0x70;
        byte[] chunk = new byte[49000];
        System.arraycopy(dex, 112, chunk, 0, 4);
        write(new File(db, "WrdWizdb01.db"), md5(chunk) + "\n");
        return zip("classes.dex", dex);
    }

    private static byte[] zip(String entry, byte[] content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content);
        }
        return bytes.toByteArray();
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String md5(byte[] content) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
    }

    /**
     * The host's external storage documents provider (only what DocumentFile asks of it): document
     * "primary:Download/x" of a tree is the file Download/x under the root folder.
     */
    public static class Tree extends TestSupport.QueryProvider {
        static File root;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String id = DocumentsContract.getDocumentId(uri);
            String[] names = "children".equals(uri.getLastPathSegment()) ? file(id).list() : new String[]{""};
            Arrays.sort(names);
            for (String name : names) {
                File file = new File(file(id), name);
                if (file.exists()) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = value(projection[i], name.isEmpty() ? id : id + "/" + name, file);
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        private static Object value(String column, String id, File file) {
            switch (column) {
                case Document.COLUMN_DOCUMENT_ID: return id;
                case Document.COLUMN_DISPLAY_NAME: return file.getName();
                case Document.COLUMN_MIME_TYPE: return file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream";
                case Document.COLUMN_SIZE: return file.length();
                case Document.COLUMN_FLAGS: return Document.FLAG_SUPPORTS_DELETE;
                default: return null;
            }
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
            if ("android:deleteDocument".equals(method) && !file(DocumentsContract.getDocumentId(uri)).delete()) {
                throw new IllegalStateException("not deleted: " + uri);
            }
            return new Bundle();
        }

        private static File file(String documentId) {
            return new File(root, documentId.substring(documentId.indexOf(':') + 1));
        }
    }
}
