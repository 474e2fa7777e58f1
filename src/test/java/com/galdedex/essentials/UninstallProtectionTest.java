package com.galdedex.essentials;

import static com.galdedex.essentials.TestSupport.context;
import static com.galdedex.essentials.TestSupport.nextStarted;
import static com.galdedex.essentials.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.galdedex.essentials.receiver.uninstallprotection.GaldeDexDeviceAdminReceiver;
import com.galdedex.essentials.services.uninstallprotection.GaldeDexAccessibilityService;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.dashboard.DashboardActivity;
import com.galdedex.essentials.view.settings.SettingsActivity;
import com.galdedex.essentials.view.settings.uninstallprotection.UninstallProtectionActivity;
import com.galdedex.essentials.view.settings.uninstallprotection.UninstallProtectionLockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * Uninstall protection: turned on and off from settings (the host grants overlay, accessibility
 * and device admin), the guard over the settings screens and the lock on device admin removal.
 */
@RunWith(RobolectricTestRunner.class)
public class UninstallProtectionTest {

    private static final String PASSWORD = "secret-pass1";
    private static final String LOCK = "com.galdedex.essentials.view.settings.uninstallprotection.UninstallProtectionLockScreen";

    private Application app;
    private ComponentName admin;
    private DevicePolicyManager policies;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = (Application) context();
        admin = new ComponentName(app, GaldeDexDeviceAdminReceiver.class);
        policies = (DevicePolicyManager) app.getSystemService(Application.DEVICE_POLICY_SERVICE);
        TestSupport.loggedIn("alex@example.com", PASSWORD);
        TestSupport.paid();
    }

    @Test
    public void protectionTurnsOnAndOffFromSettings() {
        ActivityController<UninstallProtectionActivity> screen = openFromSettings();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowSettings.setCanDrawOverlays(true);
        hostReturns(screen, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Activity.RESULT_CANCELED);

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.edit_password)).setText(PASSWORD);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        grantAccessibility();
        hostReturns(screen, Settings.ACTION_ACCESSIBILITY_SETTINGS, Activity.RESULT_CANCELED);

        SwitchCompat toggle = screen.get().findViewById(R.id.uninstall_protection_switch);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        shadowOf(policies).setActiveAdmin(admin);
        adminBroadcast(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED);
        hostReturns(screen, DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, Activity.RESULT_OK);
        assertTrue(toggle.isChecked());
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false));

        shadowOf(app).clearNextStartedActivities();
        toggle.performClick();
        assertFalse(policies.isAdminActive(admin));
        adminBroadcast(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, true));
    }

    @Test
    public void guardedScreenBringsUpTheLockThatOnlyThePasswordDismisses() {
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, true);
        GaldeDexAccessibilityService guard = Robolectric.setupService(GaldeDexAccessibilityService.class);
        guard.onAccessibilityEvent(settingsScreen(app.getString(R.string.accessibility_service_config_xml)));

        Activity lock = startedLock();
        enterOnLock(lock, "wrong");
        assertFalse(lock.isFinishing());
        enterOnLock(lock, PASSWORD);
        assertTrue(lock.isFinishing());
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.LOCK_SHOWN_STATUS, true));
    }

    @Test
    public void deviceAdminRemovalBringsUpTheLock() {
        adminBroadcast(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED);
        Activity lock = startedLock();
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.ADMIN_REMOVED, false));
        enterOnLock(lock, PASSWORD);
        assertTrue(lock.isFinishing());
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.ADMIN_REMOVED, true));
    }

    @Test
    public void overlayResultLeavesProtectionOn() {
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, true);
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.ACCESSIBILITY_STATUS, true);
        grantAccessibility();
        shadowOf(policies).setActiveAdmin(admin);
        ActivityController<UninstallProtectionActivity> screen = Robolectric.buildActivity(UninstallProtectionActivity.class).setup();
        hostReturns(screen, DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, Activity.RESULT_OK);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowSettings.setCanDrawOverlays(true);
        hostReturns(screen, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Activity.RESULT_CANCELED);
        assertTrue(((SwitchCompat) screen.get().findViewById(R.id.uninstall_protection_switch)).isChecked());
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, false));
    }

    @Test
    public void noLockForOtherScreensWhileOffOrForTheAppsOwnUninstall() {
        GaldeDexAccessibilityService guard = Robolectric.setupService(GaldeDexAccessibilityService.class);
        guard.onAccessibilityEvent(settingsScreen(app.getString(R.string.Galdedex_title_string)));
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.UNINSTALL_SWITCH_STATUS, true);
        guard.onAccessibilityEvent(settingsScreen("Wi-Fi preferences"));
        assertNull(shadowOf(app).getNextStartedActivity());

        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.DIRECT_UNINSTALL, true);
        adminBroadcast(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.DIRECT_UNINSTALL, true));
    }

    private ActivityController<UninstallProtectionActivity> openFromSettings() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.setting_nav).performClick();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted(SettingsActivity.class)).setup().get();
        settings.findViewById(R.id.uninstall_protection).performClick();
        return Robolectric.buildActivity(UninstallProtectionActivity.class, nextStarted(UninstallProtectionActivity.class)).setup();
    }

    /** The screen the activity started for a result closes: the activity pauses, gets the result and resumes. */
    private static void hostReturns(ActivityController<? extends Activity> screen, String action, int result) {
        ShadowActivity shadow = shadowOf(screen.get());
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        screen.pause();
        shadow.receiveResult(request.intent, result, null);
        screen.resume();
        waitFor(() -> true);
    }

    /** The user turns the app's accessibility service on in the host's settings. */
    private void grantAccessibility() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, GaldeDexAccessibilityService.class).flattenToString());
    }

    /** The host tells the device admin receiver it was enabled or removed. */
    private void adminBroadcast(String action) {
        app.sendBroadcast(new Intent(action).setComponent(admin));
        waitFor(() -> true);
    }

    /** An event from a settings screen whose first line is the title. */
    private static AccessibilityEvent settingsScreen(String title) {
        AccessibilityNodeInfo window = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo heading = AccessibilityNodeInfo.obtain();
        heading.setText(title);
        ((ShadowAccessibilityNodeInfo) Shadow.extract(window)).addChild(heading);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        event.setPackageName("com.android.settings");
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(window);
        return event;
    }

    /** The lock the app started, launched as the host resolves its intent. */
    private Activity startedLock() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LOCK, intent.getComponent().getClassName());
        assertEquals(UninstallProtectionLockActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity);
        return Robolectric.buildActivity(UninstallProtectionLockActivity.class, intent).setup().get();
    }

    private static void enterOnLock(Activity lock, String password) {
        ((EditText) lock.findViewById(R.id.view_uninstall_lock_password_edit_text)).setText(password);
        lock.findViewById(R.id.view_uninstall_lock_submit).performClick();
    }

    private static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        waitFor(() -> true);
    }
}
