package com.galdedex.essentials;

import static com.galdedex.essentials.TestSupport.context;
import static com.galdedex.essentials.TestSupport.nextStarted;
import static com.galdedex.essentials.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.galdedex.essentials.receiver.notificationmanager.BatteryLowReceiver;
import com.galdedex.essentials.receiver.notificationmanager.NotificationManagerUninstallReceiver;
import com.galdedex.essentials.services.antitheft.NotificationIntentService;
import com.galdedex.essentials.services.booster.ServiceBoost;
import com.galdedex.essentials.services.fileobserver.FileObserverService;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.dashboard.DashboardActivity;
import com.galdedex.essentials.view.notification_manager.NotificationManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Notification manager: its settings behind the account password, the sticky status notification
 * and the battery low notice, opened from the dashboard's option slot.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationManagerTest {

    private static final String PASSWORD = "secret-pass1";
    private static final int STICKY = 788;

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = (Application) context();
        notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        TestSupport.loggedIn("alex@example.com", PASSWORD);
        TestSupport.paid();
    }

    @Test
    public void settingsOpenOnlyWithThePasswordAndEachSwitchApplies() {
        SharedPrefsUtils.setBooleanPreference(app, "keyguard_security", true); // no screen lock set: the password is asked
        NotificationManagerActivity screen = openFromDashboard();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        submitPassword(prompt, "wrong");
        assertTrue(prompt.isShowing());
        submitPassword(prompt, PASSWORD);
        assertFalse(prompt.isShowing());

        SwitchCompat realTime = screen.findViewById(R.id.switch_installation);
        realTime.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stopped(FileObserverService.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(NotificationManagerUninstallReceiver.class));
        assertTrue(stickyText().endsWith(app.getString(R.string.off)));
        realTime.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(FileObserverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(NotificationManagerUninstallReceiver.class));
        assertTrue(stickyText().endsWith(app.getString(R.string.on)));

        screen.findViewById(R.id.ongoingNotificationSwitch).performClick();
        assertNull(shadowOf(notifications).getNotification(STICKY));
        screen.findViewById(R.id.switchBattery).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(BatteryLowReceiver.class));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        waitFor(() -> true);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void stickyNotificationShowsTheSavedStatesAndItsButtonsReachTheirServices() {
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.ANTI_THEFT_STATUS, true);
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.POCKET_THEFT, true);
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.MOVEMENT_ALERT_SWITCH, false);
        NotificationManagerActivity screen = openFromDashboard();
        submitPassword((AlertDialog) ShadowDialog.getLatestDialog(), PASSWORD);
        screen.findViewById(R.id.ongoingNotificationSwitch).performClick();
        screen.findViewById(R.id.ongoingNotificationSwitch).performClick();

        View sticky = stickyView();
        assertEquals(app.getString(R.string.Real_Time_prot) + " " + app.getString(R.string.on),
                ((TextView) sticky.findViewById(R.id.notification_text)).getText().toString());
        assertEquals(R.drawable.ic_anti_theft_active, image(sticky, R.id.ivAntitheftSticky));
        assertEquals(R.drawable.pocket_theft_active, image(sticky, R.id.ivPockettheftSticky));
        assertEquals(R.drawable.movement_alert, image(sticky, R.id.ivMomentAlertSticky));
        assertEquals(R.drawable.tracking_recovery, image(sticky, R.id.ivTrackingRecoverySticky));

        shadowOf(app).clearStartedServices();
        sticky.findViewById(R.id.ivPockettheftSticky).performClick();
        Intent toggle = shadowOf(app).getNextStartedService();
        assertEquals(NotificationIntentService.class.getName(), toggle.getComponent().getClassName());
        assertEquals("pocketTheft", toggle.getAction());
        sticky.findViewById(R.id.notification_newtext).performClick();
        assertEquals(ServiceBoost.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void dismissedStickyNotificationIsPostedAgainWhilePaidAndOn() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> shadowOf(notifications).getNotification(STICKY) != null);
        dismissSticky();
        waitFor(() -> shadowOf(notifications).getNotification(STICKY) != null);

        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.ONGOINGNOTIFICATION, false);
        dismissSticky();
        waitFor(() -> true);
        assertNull(shadowOf(notifications).getNotification(STICKY));
    }

    @Test
    public void batteryLowBroadcastPostsTheNotice() {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        waitFor(() -> shadowOf(notifications).getNotification(331) != null);
        Notification notice = shadowOf(notifications).getNotification(331);
        assertEquals(app.getString(R.string.batter_low_msg), shadowOf(notice).getContentText().toString());
        assertNotNull(notifications.getNotificationChannel(notice.getChannelId()));
        assertEquals(NotificationManagerActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void cancelKeepsProtectionOnOrClosesTheScreen() {
        NotificationManagerActivity screen = openFromDashboard();
        submitPassword((AlertDialog) ShadowDialog.getLatestDialog(), PASSWORD);
        SwitchCompat realTime = screen.findViewById(R.id.switch_installation);
        realTime.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertTrue(realTime.isChecked());
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.REAL_TIME_PROTECTION_SWITCH, false));
        assertEquals(FileObserverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        screen = Robolectric.buildActivity(NotificationManagerActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.password_dialog_cancel_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unpaidPostsNeitherStickyNorBatteryNotice() {
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        waitFor(() -> true);
        assertEquals(0, shadowOf(notifications).size());
    }

    private NotificationManagerActivity openFromDashboard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.activity_dashboard_menu_pager).findViewWithTag(2).performClick();
        Intent intent = nextStarted(NotificationManagerActivity.class);
        return Robolectric.buildActivity(NotificationManagerActivity.class, intent).setup().get();
    }

    private static void submitPassword(AlertDialog prompt, String password) {
        ((EditText) prompt.findViewById(R.id.edit_password)).setText(password);
        prompt.findViewById(R.id.password_dialog_submit_btn).performClick();
    }

    /** The user swipes the sticky notification away: the host removes it and sends its delete intent. */
    private void dismissSticky() throws Exception {
        Notification sticky = shadowOf(notifications).getNotification(STICKY);
        notifications.cancel(STICKY);
        sticky.deleteIntent.send();
    }

    private boolean stopped(Class<?> service) {
        Intent intent = shadowOf(app).getNextStoppedService();
        return intent != null && service.getName().equals(intent.getComponent().getClassName());
    }

    private int state(Class<?> component) {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, component));
    }

    private View stickyView() {
        Notification sticky = shadowOf(notifications).getNotification(STICKY);
        assertNotNull(sticky);
        return sticky.contentView.apply(app, new FrameLayout(app));
    }

    private String stickyText() {
        return ((TextView) stickyView().findViewById(R.id.notification_text)).getText().toString();
    }

    private static int image(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
