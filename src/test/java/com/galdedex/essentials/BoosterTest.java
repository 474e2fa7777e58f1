package com.galdedex.essentials;

import static com.galdedex.essentials.TestSupport.context;
import static com.galdedex.essentials.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentials.services.booster.ServiceBoost;
import com.galdedex.essentials.utils.AppUtils;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentials.view.appsanalyser.AppsAnalyserActivity;
import com.galdedex.essentials.view.appsanalyser.AppsAnalyserDetailsActivity;
import com.galdedex.essentials.view.booster.BoostProgressFromNotiView;
import com.galdedex.essentials.view.booster.BoosterActivity;
import com.galdedex.essentials.view.booster.boost_memory.BoostMemoryActivity;
import com.galdedex.essentials.view.booster.clearcache.ClearCacheActivity;
import com.galdedex.essentials.view.booster.duplicatefilesfinder.DuplicateFileFinderActivity;
import com.galdedex.essentials.view.dashboard.DashboardActivity;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The booster (hub, boost memory, clear cache, duplicate files), the boost from the sticky
 * notification and the apps analyser, each reached from its dashboard option.
 */
@RunWith(RobolectricTestRunner.class)
public class BoosterTest {

    private static final long MB = 1024 * 1024;

    @Before
    public void setUp() {
        setAvailableRam(1024);
    }

    @Test
    public void hubShowsTheDevicesStorageAndRam() throws Exception {
        Activity hub = open(0, BoosterActivity.class);

        File data = context().getFilesDir();
        String storage = text(hub, R.id.activity_booster_storage_tv);
        assertTrue(storage, storage.endsWith("/" + AppUtils.convertStorage(data.getTotalSpace())));
        int usedPercent = (int) ((data.getTotalSpace() - data.getUsableSpace()) * 100 / data.getTotalSpace());
        assertEquals(usedPercent, ((ArcProgress) hub.findViewById(R.id.activity_booster_arc_storage_prog)).getProgress(), 1);

        long totalMb = memTotalKb() / 1024;
        assertEquals((totalMb - 1024) + "MB/" + totalMb + "MB", text(hub, R.id.activity_booster_ram_capacity));
        assertEquals((int) ((totalMb - 1024) * 100 / totalMb),
                ((ArcProgress) hub.findViewById(R.id.activiy_booster_arc_ram_prog)).getProgress());
        assertEquals("1.5KB", AppUtils.convertStorage(1536));
        assertEquals("3GB", AppUtils.convertStorage(3 * 1024 * MB));
    }

    @Test
    public void boostMemoryEndsTheRecentlyUsedAppsAndShowsTheFreedRam() throws Exception {
        install("com.example.recent", "Recent App", true);
        useNow("com.example.recent");
        BoosterActivity hub = open(0, BoosterActivity.class);
        hub.findViewById(R.id.booster_activity_layout_boost_memory_iv).performClick();
        assertTrue(hub.isFinishing());
        Activity boost = build(BoostMemoryActivity.class);
        assertEquals("1024MB/" + BoostMemoryActivity.getTotalRAM(), text(boost, R.id.activity_boost_memory_ram_capacity));
        ArcProgress arc = boost.findViewById(R.id.activiy_boost_memory_arc_ram_prog);
        runUntil(() -> arc.getProgress() == 25);

        runUntil(() -> "Recent App".equals(text(boost, R.id.activity_boost_memory_app_name)));
        View button = boost.findViewById(R.id.activity_boost_memory_boost_tvBtn);
        runUntil(() -> button.getVisibility() == View.VISIBLE);
        setAvailableRam(2048);
        button.performClick();
        assertEquals("com.example.recent", activityManager().getBackgroundPackage());
        assertEquals(context().getString(R.string.memory_optimized), ShadowToast.getTextOfLatestToast());
        runUntil(() -> text(boost, R.id.activity_boost_memory_ram_capacity).startsWith("2048MB/"));
        runUntil(() -> arc.getProgress() == 50);
    }

    @Test
    public void clearCacheListsTheAppsCachesAndEmptiesThem() throws Exception {
        install("com.example.one", "One", true);
        install("com.example.two", "Two", true);
        install("com.example.clean", "Clean", true);
        cacheFile("com.example.one", "img/a.bin", 3584 * 1024);
        cacheFile("com.example.two", "b.bin", 2048);
        cacheFile("com.example.clean", "x", 0);
        useNow("com.example.one");
        BoosterActivity hub = open(0, BoosterActivity.class);
        hub.findViewById(R.id.booster_activity_layout_cache_memory_iv).performClick();
        Activity clear = build(ClearCacheActivity.class);

        RecyclerView list = clear.findViewById(R.id.cache_application_recyclerview);
        runUntil(() -> list.isShown() && list.getChildCount() == 2);
        assertEquals("One\n3.50 MB\nTwo\n2.00 KB\n", TestSupport.texts(list));
        clear.findViewById(R.id.activity_clearCache_clear_cache_button).performClick();
        assertTrue(ShadowToast.showedToast(context().getString(R.string.cleared_application_cache)));
        runUntil(() -> !cacheDir("com.example.one").exists() && !cacheDir("com.example.two").exists());
        assertTrue(cacheDir("com.example.clean").exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void duplicateFinderDeletesAllButOneCopyOfEachTickedGroup() throws Exception {
        MediaProvider media = Robolectric.buildContentProvider(MediaProvider.class).create("media").get();
        File[] images = {file("DCIM/a.jpg", "picture"), file("Pictures/a.jpg", "picture"), file("DCIM/b.jpg", "pictur2")};
        File[] songs = {file("Music/s.mp3", "song"), file("Download/s.mp3", "song")};
        media.files.put("images", images);
        media.files.put("audio", songs);
        File[] notes = {file("Documents/n.txt", "note"), file("Documents/old/n.txt", "note"), file("Download/n", "note")};
        File unique = file("Documents/m.txt", "mote");
        BoosterActivity hub = open(0, BoosterActivity.class);
        hub.findViewById(R.id.activity_booster_find_duplicate_files).performClick();
        Activity finder = build(DuplicateFileFinderActivity.class);

        finder.findViewById(R.id.activity_duplicate_files_button_scan_duplicate).performClick();
        runUntil(() -> finder.findViewById(R.id.duplicateFilesFoundLayout).isShown());
        assertEquals("1", text(finder, R.id.ImageDuplicateFoundCOuntMain));
        assertEquals("1", text(finder, R.id.AudioDuplicateFoundCOuntMain));
        assertEquals("1", text(finder, R.id.otherFilesDuplicateFoundCOuntMain));
        for (int card : new int[]{R.id.pictureCardViewDuplicateFilesLayout, R.id.audioCardViewDuplicateFilesLayout,
                R.id.videoCardViewDuplicateFilesLayout, R.id.otherCardViewDuplicateFilesLayout}) {
            finder.findViewById(card).performClick();
        }
        runUntil(() -> true);
        assertTrue(finder.findViewById(R.id.duplicateVideosNotFoundTV).isShown());
        ViewGroup others = finder.findViewById(R.id.otherList_parentRecyclerView_activityDuplicateFilesFinder);
        assertEquals("n.txt\n3\n", TestSupport.texts(others));
        others.findViewById(R.id.tvParentDUplicateImageNameRow).performClick();
        runUntil(() -> others.findViewById(R.id.inner_files_tv_row) != null);
        others.findViewById(R.id.inner_files_tv_row).performLongClick();
        String properties = TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(properties, properties.contains(context().getString(R.string.file_size) + " 4 B"));
        ShadowDialog.getLatestDialog().dismiss();

        ViewGroup audio = finder.findViewById(R.id.audioList_parentRecyclerView_activityDuplicateFilesFinder);
        audio.findViewById(R.id.cbParentDUplicateImageCountRow).performClick();
        finder.findViewById(R.id.activity_duplicate_files_delete_tvBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        runUntil(() -> !images[0].exists() || !images[1].exists());
        assertEquals(1, count(images[0], images[1]));
        assertEquals(1, count(notes));
        assertEquals(2, count(songs));
        assertEquals(2, count(images[2], unique));
    }

    @Test
    public void stickyNotificationsBoostButtonShowsTheRocketAndEndsRecentApps() throws Exception {
        SharedPrefsUtils.setBooleanPreference(context(), SharedPrefsUtils.PURCHASE_STATUS, true);
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.LANGUAGE, "en");
        ShadowSettings.setCanDrawOverlays(true);
        install("com.example.recent", "Recent App", true);
        useNow("com.example.recent");
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runUntil(() -> true);
        Notification sticky = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotificationManagerHelper.STICKY_NOTIFICATION_ID);
        sticky.contentView.apply(context(), new FrameLayout(context())).findViewById(R.id.notification_newtext).performClick();
        Intent started;
        do {
            started = shadowOf((Application) context()).getNextStartedService();
        } while (!ServiceBoost.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(ServiceBoost.class, started).create().startCommand(0, 1);

        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) context().getSystemService(Context.WINDOW_SERVICE));
        List<View> rockets = windows.getViews().stream().filter(v -> v instanceof BoostProgressFromNotiView)
                .collect(Collectors.toList());
        assertEquals(1, rockets.size());
        assertTrue(rockets.get(0).isShown());
        assertEquals("com.example.recent", activityManager().getBackgroundPackage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(rockets.get(0).isShown());

        context().sendBroadcast(new Intent("com.galdedex.mobosec.notificationfilter"));
        runUntil(() -> true);
        assertTrue(windows.getViews().stream().filter(v -> v instanceof BoostProgressFromNotiView).count() > rockets.size());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void appsAnalyserRanksUserAppsByPermissionsAndShowsTheirDetails() throws Exception {
        install("com.example.few", "Few", true, "android.permission.INTERNET");
        install("com.example.many", "Many", true, "android.permission.CAMERA", "android.permission.READ_SMS",
                "android.permission.INTERNET");
        install("com.example.some", "Some", true, "android.permission.CAMERA", "android.permission.INTERNET");
        install("com.example.system", "System", false, "android.permission.CAMERA", "android.permission.READ_SMS",
                "android.permission.INTERNET", "android.permission.RECORD_AUDIO");
        install("com.example.none", "None", true);
        AppsAnalyserActivity analyser = open(1, AppsAnalyserActivity.class);

        RecyclerView list = analyser.findViewById(R.id.apps_analyser_recycler_view);
        runUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        String rows = TestSupport.texts(list);
        assertTrue(rows, rows.matches("(?s).*\\d\nMany\n3\n\\d\nSome\n2\n\\d\nFew\n1\n.*"));
        assertFalse(rows.contains("System") || rows.contains("None"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains("Many")) {
                list.getChildAt(i).performClick();
            }
        }
        Intent details = nextStarted(AppsAnalyserDetailsActivity.class);
        assertEquals("com.example.many", details.getStringExtra("appPkgName"));

        Activity app = Robolectric.buildActivity(AppsAnalyserDetailsActivity.class, details).setup().get();
        RecyclerView permissions = app.findViewById(R.id.recycler_app_permissions_list_details_analyser);
        runUntil(() -> permissions.getAdapter() != null && permissions.getChildCount() == 3);
        assertEquals("1\nandroid.permission.CAMERA\n2\nandroid.permission.READ_SMS\n3\nandroid.permission.INTERNET\n",
                TestSupport.texts(permissions));
        assertEquals("Many", text(app, R.id.app_name_app_details_analyser));
        assertEquals(context().getString(R.string.app_size) + " 3 Mb", text(app, R.id.app_size_app_details_analyser));
        assertEquals(context().getString(R.string.version) + " 2.1", text(app, R.id.app_version_app_details_analyser));
        app.findViewById(R.id.app_info_app_details_analysys).performClick();
        Intent info = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.many", info.getDataString());
        app.findViewById(R.id.uninstall_app_details_analysys).performClick();
        Intent uninstall = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.many", uninstall.getDataString());
    }

    @Test
    public void storageCountsARemovableCardOnlyWhileMounted() {
        File card = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<BoosterActivity> hub = Robolectric.buildActivity(BoosterActivity.class).setup();
        long internal = context().getFilesDir().getTotalSpace();
        assertTrue(text(hub.get(), R.id.activity_booster_storage_tv)
                .endsWith("/" + AppUtils.convertStorage(internal + card.getTotalSpace())));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        hub.pause().resume();
        assertTrue(text(hub.get(), R.id.activity_booster_storage_tv).endsWith("/" + AppUtils.convertStorage(internal)));
    }

    @Test
    public void clearCacheWithoutCachesSaysSoAndOffersNoButton() throws Exception {
        install("com.example.clean", "Clean", true);
        cacheFile("com.example.clean", "empty", 0);
        Activity clear = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        runUntil(() -> clear.findViewById(R.id.activity_clear_cache_no_cached_data_tv).isShown());
        assertFalse(clear.findViewById(R.id.activity_clearCache_clear_cache_button).isShown());
    }

    @Test
    public void clearCacheShowsTheCachesAScanFindsAfterTheAnimationEnded() throws Exception {
        install("com.example.one", "One", true);
        cacheFile("com.example.one", "a.bin", 2048);
        List<Runnable> scan = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(scan::add);
        Activity clear = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        runUntil(() -> clear.findViewById(R.id.activity_clear_cache_no_cached_data_tv).isShown());
        scan.forEach(Runnable::run);
        RecyclerView list = clear.findViewById(R.id.cache_application_recyclerview);
        runUntil(() -> list.isShown() && list.getChildCount() == 1);
        assertTrue(clear.findViewById(R.id.activity_clearCache_clear_cache_button).isShown());
    }

    @Test
    public void duplicateScanNeedsACategoryAndKeepsUntickedCategories() throws Exception {
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        File[] notes = {file("a/n.txt", "note"), file("b/n.txt", "note")};
        DuplicateFileFinderActivity finder = Robolectric.buildActivity(DuplicateFileFinderActivity.class).setup().get();
        int[] options = {R.id.checkbox_pict_scan_find_duplicate, R.id.checkbox_audio_scan_find_duplicate,
                R.id.checkbox_video_scan_find_duplicate, R.id.checkbox_full_scan_find_duplicate};
        for (int option : options) {
            finder.findViewById(option).performClick();
        }
        finder.findViewById(R.id.activity_duplicate_files_button_scan_duplicate).performClick();
        runUntil(() -> ShadowToast.showedToast(context().getString(R.string.please_select_atleast_one_catgory)));

        finder = Robolectric.buildActivity(DuplicateFileFinderActivity.class).setup().get();
        finder.findViewById(R.id.activity_duplicate_files_button_scan_duplicate).performClick();
        View found = finder.findViewById(R.id.duplicateFilesFoundLayout);
        runUntil(found::isShown);
        assertEquals("1", text(finder, R.id.otherFilesDuplicateFoundCOuntMain));
        finder.findViewById(R.id.appCompatCheckBoxOtherFoundMain).performClick();
        finder.findViewById(R.id.activity_duplicate_files_delete_tvBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog().isShowing() && TestSupport.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains(context().getString(R.string.duplicate_files_successfully_deleted)));
        assertEquals(2, count(notes));
    }

    @Test
    public void boostFromTheNotificationAsksForTheOverlayItLacksAndStillCleans() throws Exception {
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.LANGUAGE, "de");
        install("com.example.recent", "Recent App", true);
        useNow("com.example.recent");
        Robolectric.buildService(ServiceBoost.class).create();
        assertEquals(context().getString(R.string.please_grant_permissions), ShadowToast.getTextOfLatestToast());
        Intent ask = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:" + context().getPackageName(), ask.getDataString());
        assertEquals("com.example.recent", activityManager().getBackgroundPackage());
    }

    /** Clicks the dashboard option of the slot and builds the activity it starts. */
    private static <T extends Activity> T open(int slot, Class<T> expected) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.activity_dashboard_menu_pager).findViewWithTag(slot).performClick();
        return build(expected);
    }

    /** Builds the activity the app started last, of the expected class. */
    private static <T extends Activity> T build(Class<T> expected) {
        return Robolectric.buildActivity(expected, nextStarted(expected)).setup().get();
    }

    /** Lets time pass on the main looper, 100 ms a step, until the condition holds. */
    private static void runUntil(BooleanSupplier done) {
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Installs a launchable app with the label and the permissions it requests. */
    private static void install(String pkg, String label, boolean user, String... permissions) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2.1";
        info.requestedPermissions = permissions.length > 0 ? permissions : null;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = user ? 0 : ApplicationInfo.FLAG_SYSTEM;
        File apk = new File(context().getCacheDir(), pkg + ".apk");
        Files.write(apk.toPath(), new byte[3 * 1024 * 1024]);
        info.applicationInfo.publicSourceDir = apk.getPath();
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        pm.installPackage(info);
        pm.setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    private static File cacheDir(String pkg) {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/cache");
    }

    /** Writes a file of the size into the app's cache folder on external storage. */
    private static File cacheFile(String pkg, String name, int size) throws Exception {
        File file = new File(cacheDir(pkg), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** Writes the text to a file under external storage. */
    private static File file(String path, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    private static int count(File... files) {
        return (int) Arrays.stream(files).filter(File::exists).count();
    }

    /** Records the app as used just now, as the usage stats service would. */
    private static void useNow(String pkg) {
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) context().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(pkg).setFirstTimeStamp(now - 10000).setLastTimeStamp(now).build());
    }

    private static ShadowActivityManager activityManager() {
        return shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE));
    }

    private static void setAvailableRam(long mb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = mb * MB;
        info.totalMem = 4096 * MB;
        activityManager().setMemoryInfo(info);
    }

    private static long memTotalKb() throws Exception {
        Matcher total = Pattern.compile("MemTotal:\\s+(\\d+)")
                .matcher(new String(Files.readAllBytes(new File("/proc/meminfo").toPath())));
        assertTrue(total.find());
        return Long.parseLong(total.group(1));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The media store as the host keeps it: the files the test made, by kind ("images", "audio", "video"). */
    public static class MediaProvider extends TestSupport.QueryProvider {
        final Map<String, File[]> files = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            File[] kind = files.getOrDefault(uri.getPathSegments().get(1), new File[0]);
            for (int i = 0; i < kind.length; i++) {
                cursor.addRow(new Object[]{kind[i].getPath(), i});
            }
            return cursor;
        }
    }
}
