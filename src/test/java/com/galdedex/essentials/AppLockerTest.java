package com.galdedex.essentials;

import static com.galdedex.essentials.TestSupport.context;
import static com.galdedex.essentials.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amnix.materiallockview.MaterialLockView;
import com.galdedex.essentials.database.AppLockedListDAO;
import com.galdedex.essentials.services.applocker.AppLockService;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.applocker.AppListActivity;
import com.galdedex.essentials.view.applocker.AppLockerActivity;
import com.galdedex.essentials.view.applocker.InitialPasswordLock;
import com.galdedex.essentials.view.applocker.InitialPatternLock;
import com.galdedex.essentials.view.applocker.LockerActivity;
import com.galdedex.essentials.view.applocker.MySetPatternActivity;
import com.galdedex.essentials.view.applocker.PasswordView;
import com.galdedex.essentials.view.applocker.PatternView;
import com.galdedex.essentials.view.applocker.SetPasswordActivity;
import com.galdedex.essentials.view.applocker.SetPatternActivity;
import com.galdedex.essentials.view.dashboard.DashboardActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * The app locker: its home from the dashboard, setting a pattern or a PIN, unlocking its
 * settings, choosing the apps to lock, and the lock service covering a locked app in front.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockerTest {

    private static final String CHAT = "com.example.chat";

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.newDevice();
    }

    @Test
    public void dashboardSlotOpensTheLockerHomeThenTheSetLockFirst() {
        Activity home = Robolectric.buildActivity(AppLockerActivity.class, openFromDashboard(AppLockerActivity.class)).setup().get();
        home.findViewById(R.id.activity_app_locker_pattern_btn).performClick();
        nextStarted(SetPatternActivity.class);
        home = Robolectric.buildActivity(AppLockerActivity.class).setup().get();
        home.findViewById(R.id.activity_app_locker_pin_btn).performClick();
        nextStarted(SetPasswordActivity.class);
        assertTrue(home.isFinishing());

        saveLock(SharedPrefsUtils.APP_LOCK_PAT_SELECTED);
        openFromDashboard(InitialPatternLock.class);
        saveLock(SharedPrefsUtils.APP_LOCK_NUMB_SELECTED);
        openFromDashboard(InitialPasswordLock.class);
    }

    @Test
    public void patternDrawnTwiceIsSaved() {
        Activity set = Robolectric.buildActivity(SetPatternActivity.class).setup().get();
        draw(set, "1236");
        assertEquals(context().getString(R.string.confirm_pattern), header(set));
        draw(set, "1236");
        nextStarted(AppListActivity.class);
        assertTrue(set.isFinishing());
        assertLock(SharedPrefsUtils.APP_LOCK_PAT_SELECTED, SharedPrefsUtils.APP_LOCK_PATTERN, "1236");
    }

    @Test
    public void pinEnteredTwiceIsSaved() {
        Activity set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        type(set, "13579");
        assertEquals(context().getString(R.string.app_lock_confirm_password), indicator(set));
        type(set, "13579");
        nextStarted(AppListActivity.class);
        assertTrue(set.isFinishing());
        assertLock(SharedPrefsUtils.APP_LOCK_NUMB_SELECTED, SharedPrefsUtils.APP_LOCK_NUMB_COMBINATION, "13579");
    }

    @Test
    public void shortOrDifferentPatternsAndPinsAreRefused() {
        Activity set = Robolectric.buildActivity(SetPatternActivity.class).setup().get();
        draw(set, "123");
        assertEquals(context().getString(R.string.minimum_points), ShadowToast.getTextOfLatestToast());
        draw(set, "1236");
        draw(set, "1478");
        assertEquals(context().getString(R.string.pattern_does_not_match), ShadowToast.getTextOfLatestToast());
        draw(set, "1236");
        draw(set, "123");
        assertEquals(context().getString(R.string.draw_your_new_pattern), header(set));
        assertFalse(set.isFinishing());

        set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        type(set, "1357");
        assertEquals(context().getString(R.string.pass_must_5_digit), ShadowToast.getTextOfLatestToast());
        type(set, "13579");
        type(set, "13570");
        assertEquals(context().getString(R.string.password_not_match), indicator(set));
        assertFalse(set.isFinishing());
        assertFalse(SharedPrefsUtils.getBooleanPreference(context(), SharedPrefsUtils.APP_LOCKER_STATUS, false));
        assertNull(shadowOf((Application) context()).getNextStartedActivity());
    }

    @Test
    public void savedLockOpensTheAppList() {
        saveLock(SharedPrefsUtils.APP_LOCK_PAT_SELECTED);
        Activity lock = Robolectric.buildActivity(InitialPatternLock.class).setup().get();
        draw(lock, "1478");
        assertEquals(context().getString(R.string.pattern_does_not_match), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        draw(lock, "1236");
        nextStarted(AppListActivity.class);

        saveLock(SharedPrefsUtils.APP_LOCK_NUMB_SELECTED);
        lock = Robolectric.buildActivity(InitialPasswordLock.class).setup().get();
        type(lock, "13570");
        assertEquals(context().getString(R.string.password_incorrect), indicator(lock));
        assertFalse(lock.isFinishing());
        type(lock, "13579");
        nextStarted(AppListActivity.class);
    }

    @Test
    public void forgotLockAsksTheAccountPasswordAndLetsAPatternBeSetAgain() {
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.USER_PASSWORD, "secret-pass1");
        saveLock(SharedPrefsUtils.APP_LOCK_NUMB_SELECTED);
        Activity lock = Robolectric.buildActivity(InitialPasswordLock.class).setup().get();
        lock.findViewById(R.id.forgot_password_app_lock).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.edit_password)).setText("13579");
        prompt.findViewById(R.id.password_dialog_submit_btn).performClick();
        assertEquals(context().getString(R.string.incorrect_password_error),
                ((TextInputLayout) prompt.findViewById(R.id.password_layout)).getError().toString());
        ((EditText) prompt.findViewById(R.id.edit_password)).setText("secret-pass1");
        prompt.findViewById(R.id.password_dialog_submit_btn).performClick();
        Intent next = nextStarted(AppLockerActivity.class);
        assertTrue(lock.isFinishing());

        // A lock is on, so the home's pattern choice opens the copy that changes it.
        Robolectric.buildActivity(AppLockerActivity.class, next).setup().get()
                .findViewById(R.id.activity_app_locker_pattern_btn).performClick();
        Activity change = Robolectric.buildActivity(MySetPatternActivity.class, nextStarted(MySetPatternActivity.class)).setup().get();
        draw(change, "7415");
        draw(change, "7415");
        nextStarted(AppListActivity.class);
        assertLock(SharedPrefsUtils.APP_LOCK_PAT_SELECTED, SharedPrefsUtils.APP_LOCK_PATTERN, "7415");

        saveLock(SharedPrefsUtils.APP_LOCK_PAT_SELECTED);
        lock = Robolectric.buildActivity(InitialPatternLock.class).setup().get();
        lock.findViewById(R.id.forgot_app_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.edit_password)).setText("secret-pass1");
        prompt.findViewById(R.id.password_dialog_submit_btn).performClick();
        nextStarted(AppLockerActivity.class);
    }

    @Test
    public void appListLocksChosenAppsInSqlite() {
        install(CHAT, "Chat");
        install("com.example.notes", "Notes");
        Activity list = Robolectric.buildActivity(AppListActivity.class).setup().get();
        assertEquals(AppLockService.class.getName(),
                shadowOf((Application) context()).getNextStartedService().getComponent().getClassName());
        assertEquals(context().getString(R.string.app_lock_locked_count, 0), lockedCount(list));
        RecyclerView rows = list.findViewById(R.id.activity_app_list_recycler_view);
        assertEquals("Chat\nNotes\n", TestSupport.texts(rows));

        row(rows, 0).findViewById(R.id.single_row_app_lock_switch).performClick();
        assertEquals(context().getString(R.string.app_lock_locked_count, 1), lockedCount(list));
        assertEquals(Collections.singletonList(CHAT), new AppLockedListDAO(context()).getAllLockedApps());

        list = Robolectric.buildActivity(AppListActivity.class).setup().get();
        rows = list.findViewById(R.id.activity_app_list_recycler_view);
        assertTrue(((Switch) row(rows, 0).findViewById(R.id.single_row_app_lock_switch)).isChecked());
        assertFalse(((Switch) row(rows, 1).findViewById(R.id.single_row_app_lock_switch)).isChecked());
        row(rows, 0).findViewById(R.id.single_row_app_lock_switch).performClick();
        assertEquals(context().getString(R.string.app_lock_locked_count, 0), lockedCount(list));
        assertTrue(new AppLockedListDAO(context()).getAllLockedApps().isEmpty());
    }

    @Test
    public void lockServiceCoversALockedAppUntilTheRightPin() throws Exception {
        payAndLogIn();
        saveLock(SharedPrefsUtils.APP_LOCK_NUMB_SELECTED);
        new AppLockedListDAO(context()).create(CHAT);
        startedAtBoot();

        bringToFront(CHAT);
        PasswordView lock = (PasswordView) lastLockView();
        assertEquals(context().getString(R.string.app_lock_enter_pin),
                ((TextView) lock.findViewById(R.id.activity_set_password_indicator)).getText().toString());
        type(lock, "13570");
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(context().getString(R.string.password_incorrect),
                ((TextView) lock.findViewById(R.id.activity_set_password_indicator)).getText().toString());
        type(lock, "13579");
        assertEquals(View.GONE, lock.getVisibility());
    }

    @Test
    public void patternLockFollowsTheAppInFrontAndShowsAsAScreen() throws Exception {
        payAndLogIn();
        saveLock(SharedPrefsUtils.APP_LOCK_PAT_SELECTED);
        new AppLockedListDAO(context()).create(CHAT);
        Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);

        bringToFront("com.example.notes");
        assertTrue(lockViews().isEmpty());
        bringToFront(CHAT);
        PatternView lock = (PatternView) lastLockView();
        draw(lock, "1478");
        assertEquals(context().getString(R.string.try_again_please), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, lock.getVisibility());
        draw(lock, "1236");
        assertEquals(View.GONE, lock.getVisibility());
        bringToFront(CHAT);
        assertEquals(1, lockViews().size());

        bringToFront("com.example.notes");
        bringToFront(CHAT);
        assertEquals(2, lockViews().size());
        assertEquals(View.VISIBLE, lastLockView().getVisibility());

        Activity screen = Robolectric.buildActivity(LockerActivity.class).setup().get();
        View patternScreen = screen.findViewById(R.id.pattern_view);
        assertEquals(View.GONE, screen.findViewById(R.id.password).getVisibility());
        draw(patternScreen, "1236");
        assertEquals(View.GONE, patternScreen.getVisibility());
    }

    @Test
    public void lockServiceStopsWithoutAPurchaseOrALogin() throws Exception {
        saveLock(SharedPrefsUtils.APP_LOCK_NUMB_SELECTED);
        new AppLockedListDAO(context()).create(CHAT);
        ServiceController<AppLockService> unpaid = Robolectric.buildService(AppLockService.class).create();
        assertTrue(shadowOf(unpaid.get()).isStoppedBySelf());
        bringToFront(CHAT);
        assertTrue(lockViews().isEmpty());

        payAndLogIn();
        AppLockService service = Robolectric.buildService(AppLockService.class).create().get();
        assertFalse(shadowOf(service).isStoppedBySelf());
        SharedPrefsUtils.setBooleanPreference(context(), SharedPrefsUtils.IS_LOGGED_IN, false);
        bringToFront(CHAT);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(lockViews().isEmpty());
    }

    /** Taps the dashboard's app locker slot and returns what it started, of the expected class. */
    private static Intent openFromDashboard(Class<? extends Activity> expected) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ViewPager pager = dashboard.findViewById(R.id.activity_dashboard_menu_pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewWithTag(5).performClick();
        return nextStarted(expected);
    }

    /** The state the set screens leave: pattern "1236" or PIN "13579" chosen as the lock. */
    private static void saveLock(int selection) {
        SharedPrefsUtils.setBooleanPreference(context(), SharedPrefsUtils.APP_LOCKER_STATUS, true);
        SharedPrefsUtils.setIntegerPreference(context(), SharedPrefsUtils.APP_LOCKER_SELECTION, selection);
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.APP_LOCK_PATTERN, "1236");
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.APP_LOCK_NUMB_COMBINATION, "13579");
    }

    private static void assertLock(int selection, String key, String value) {
        assertTrue(SharedPrefsUtils.getBooleanPreference(context(), SharedPrefsUtils.APP_LOCKER_STATUS, false));
        assertEquals(selection, SharedPrefsUtils.getIntegerPreference(context(), SharedPrefsUtils.APP_LOCKER_SELECTION, -1));
        assertEquals(value, SharedPrefsUtils.getStringPreference(context(), key));
    }

    private static void payAndLogIn() {
        TestSupport.paid();
        TestSupport.loggedIn("alex@example.com", "secret-pass1");
    }

    /** Draws the pattern (cells 1 to 9 row by row) with a finger on the pattern view under the root. */
    private static void draw(Object root, String cells) {
        View parent = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        MaterialLockView grid = parent.findViewById(R.id.pattern);
        float width = grid.getWidth() / 3f;
        float height = grid.getHeight() / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '1';
            float x = width * (cell % 3 + 0.5f);
            float y = height * (cell / 3 + 0.5f);
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length() - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static final int[] KEYS = {R.id.activity_set_password_zero, R.id.activity_set_password_one,
            R.id.activity_set_password_two, R.id.activity_set_password_three, R.id.activity_set_password_four,
            R.id.activity_set_password_five, R.id.activity_set_password_six, R.id.activity_set_password_seven,
            R.id.activity_set_password_eight, R.id.activity_set_password_nine};

    /** Taps the digits on the PIN pad under the root, then its submit key. */
    private static void type(Object root, String digits) {
        View parent = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        for (char digit : digits.toCharArray()) {
            parent.findViewById(KEYS[digit - '0']).performClick();
        }
        parent.findViewById(R.id.activity_set_password_submit).performClick();
    }

    private static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.activity_set_pattern_header_text_view)).getText().toString();
    }

    private static String indicator(Activity activity) {
        return ((TextView) activity.findViewById(R.id.activity_set_password_indicator)).getText().toString();
    }

    private static String lockedCount(Activity list) {
        return ((TextView) list.findViewById(R.id.activity_app_list_locked_count)).getText().toString();
    }

    private static View row(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Installs a package with a launcher activity of the given label. */
    private static void install(String packageName, String label) {
        ShadowPackageManager packages = shadowOf(context().getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    /** Boots the device: the service the app starts then is the lock service, which is created. */
    private static void startedAtBoot() {
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf((Application) context()).getNextStartedService();
        assertEquals(AppLockService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(AppLockService.class, started).create().startCommand(0, 1);
    }

    /** The host's usage records of the package coming to the front, then the lock service's next tick. */
    private static void bringToFront(String packageName) throws InterruptedException {
        Thread.sleep(2); // each record a time of its own
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) context().getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());
        usage.addEvent(packageName, now, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The lock views the service has put over other apps. */
    private static List<View> lockViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(context().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static View lastLockView() {
        List<View> views = lockViews();
        return views.get(views.size() - 1);
    }
}
