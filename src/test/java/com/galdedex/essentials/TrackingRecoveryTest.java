package com.galdedex.essentials;

import static com.galdedex.essentials.TestSupport.SERVER_DATA;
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
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galdedex.essentials.entity.trackingRecovery.SIMInfoContainer;
import com.galdedex.essentials.receiver.uninstallprotection.GaldeDexDeviceAdminReceiver;
import com.galdedex.essentials.services.trackingandrecovery.LocationTrackingForegroundService;
import com.galdedex.essentials.utils.RealmController;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.dashboard.DashboardActivity;
import com.galdedex.essentials.view.trackingrecovery.SIMCardSecurityLockView;
import com.galdedex.essentials.view.trackingrecovery.TrackingAndRecoveryActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracking and recovery, from the dashboard's option slot behind the account password: live location
 * sent to the web API stand-in, SIM card security with its trusted list and lock.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingRecoveryTest {

    private static final String PASSWORD = "secret-pass1";
    private static final String SERIAL = "89490200001111111111";
    private String device;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        device = TestSupport.newDevice();
        Context c = context();
        TestSupport.loggedIn("owner@example.com", PASSWORD);
        SharedPrefsUtils.setStringPreference(c, SharedPrefsUtils.USER_IMEI, device);
        TestSupport.paid();
        shadowOf((Application) c).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        telephony = shadowOf((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE));
        insertSim(SERIAL, "Carrier One");
        RealmController.with(c).getRealm().beginTransaction();
        RealmController.with(c).getRealm().clear(SIMInfoContainer.class);
        RealmController.with(c).getRealm().commitTransaction();
    }

    @Test
    public void trackingOnSendsTheHostsLocationsAndOffStops() throws Exception {
        TrackingAndRecoveryActivity screen = openTracking();
        View tracking = screen.findViewById(R.id.activity_tracking_recovery_tracking_switch);
        tracking.performClick();
        assertTrue(SharedPrefsUtils.getBooleanPreference(context(), SharedPrefsUtils.LOCATION_TRACKING_STATUS, false));
        Intent start = shadowOf((Application) context()).getNextStartedService();
        assertEquals(LocationTrackingForegroundService.class.getName(), start.getComponent().getClassName());
        ServiceController<LocationTrackingForegroundService> service =
                Robolectric.buildService(LocationTrackingForegroundService.class, start).create().startCommand(0, 1);

        ShadowLocationManager locations = shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE));
        locations.simulateLocation(fix(52.52, 13.405));
        File history = new File(SERVER_DATA, "locations/" + device + ".txt");
        waitFor(() -> read(history).startsWith("52.52,13.405,"));
        waitFor(() -> "52.52,13.405".equals(read(new File(SERVER_DATA, "locations/" + device + ".live"))));

        tracking.performClick();
        assertFalse(SharedPrefsUtils.getBooleanPreference(context(), SharedPrefsUtils.LOCATION_TRACKING_STATUS, true));
        assertEquals(start.getComponent(), shadowOf((Application) context()).getNextStoppedService().getComponent());
        service.destroy();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void trackingKeepsRefusedLocationsForTheNextFixAndNeedsThePermission() {
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.USER_IMEI, "");
        Robolectric.buildService(LocationTrackingForegroundService.class).create().startCommand(0, 1);
        ShadowLocationManager locations = shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE));
        locations.simulateLocation(fix(52.52, 13.405));
        // a device without its id is refused by the web API
        waitFor(() -> ShadowLog.getLogsForTag("locTracking").stream().anyMatch(log -> log.msg.startsWith("history kept")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.USER_IMEI, device);
        locations.simulateLocation(fix(48.137, 11.575));
        File history = new File(SERVER_DATA, "locations/" + device + ".txt");
        waitFor(() -> read(history).split("\n").length == 2);
        assertTrue(read(history).startsWith("52.52,13.405,"));

        shadowOf((Application) context()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<LocationTrackingForegroundService> denied =
                Robolectric.buildService(LocationTrackingForegroundService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(denied.get()).isStoppedBySelf());

        // the screen asks for it, and a refusal leaves the switch off
        TrackingAndRecoveryActivity screen = openTracking();
        SwitchCompat tracking = screen.findViewById(R.id.activity_tracking_recovery_tracking_switch);
        tracking.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(tracking.isChecked());
    }

    @Test
    public void theCurrentSimIsNamedAndTrusted() {
        // the phone-state permission is asked for first
        Application app = (Application) context();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SharedPrefsUtils.setBooleanPreference(context(), "keyguard_security", true); // no screen lock set: the password is asked
        TrackingAndRecoveryActivity screen = openTracking();
        screen.findViewById(R.id.activity_tracking_recovery_sim_lock_switch).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        nameCurrentSim("My SIM");
        assertEquals("My SIM " + context().getString(R.string.SIM_added_in_TrustedList), ShadowToast.getTextOfLatestToast());
        assertEquals("My SIM", RealmController.with(context()).ifSIMAlreadyExistINDatabase(SERIAL).getSIMOperator());
        assertTrue(SharedPrefsUtils.getBooleanPreference(context(), SharedPrefsUtils.SIM_CARD_SECURITY_STATUS, false));
    }

    @Test
    public void aChangedSimLocksThePhoneUntilTheRightPassword() {
        trustCurrentSim("My SIM");
        insertSim("89490200002222222222", "Other Net");
        context().sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ActivityController<SIMCardSecurityLockView> lock =
                Robolectric.buildActivity(SIMCardSecurityLockView.class, nextStarted(SIMCardSecurityLockView.class)).setup();
        View overlay = overlay();
        EditText password = overlay.findViewById(R.id.view_uninstall_lock_password_edit_text);
        password.setText("wrong");
        overlay.findViewById(R.id.view_uninstall_lock_submit).performClick();
        assertEquals(context().getString(R.string.incorrect_password),
                String.valueOf(((TextInputLayout) overlay.findViewById(R.id.password_layout)).getError()));
        assertFalse(lock.get().isFinishing());

        password.setText(PASSWORD);
        overlay.findViewById(R.id.view_uninstall_lock_submit).performClick();
        TextView name = overlay.findViewById(R.id.et_SIMName1);
        assertEquals("Other Net", name.getText().toString());
        name.setText("Travel SIM");
        overlay.findViewById(R.id.SIM_name_ok_tv).performClick();
        assertTrue(lock.get().isFinishing());
        assertEquals("Travel SIM", RealmController.with(context()).ifSIMAlreadyExistINDatabase("89490200002222222222").getSIMOperator());

        // unlocked: the next unlock of the phone shows no lock
        context().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf((Application) context()).getNextStartedActivity());
    }

    @Test
    public void theSimCheckLocksOnlyForAnUntrustedSimWithSecurityOnAndPaid() {
        trustCurrentSim("My SIM");
        context().sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("trusted SIM", shadowOf((Application) context()).getNextStartedActivity());

        insertSim(null, "");
        addTrusted("No SIM", context().getString(R.string.serial_no));
        context().sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("trusted empty slot", shadowOf((Application) context()).getNextStartedActivity());

        insertSim("89490200003333333333", "Other Net");
        SharedPrefsUtils.setBooleanPreference(context(), SharedPrefsUtils.PURCHASE_STATUS, false);
        context().sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("unpaid", shadowOf((Application) context()).getNextStartedActivity());
    }

    @Test
    public void aTrustedSimIsRemovedFromTheListAlone() {
        addTrusted("Work", SERIAL);
        addTrusted("Work", "89490200002222222222");
        addTrusted("Home", "89490200003333333333");
        TrackingAndRecoveryActivity screen = openTracking();
        screen.findViewById(R.id.activity_tracking_recovery_sim_lock_switch).performClick();
        screen.findViewById(R.id.view_trusted_sim_list).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.trusted_sim_list_recyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.single_row_trusted_sim_remove).performClick();
        assertEquals("Work " + context().getString(R.string.SIM_removed_from_TrustedList), ShadowToast.getTextOfLatestToast());
        List<String> left = new ArrayList<>();
        for (SIMInfoContainer sim : RealmController.with(context()).getTrustedSIMList()) {
            left.add(sim.getSIMSerialNo());
        }
        assertEquals(java.util.Arrays.asList(SERIAL, "89490200003333333333"), left);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** From the dashboard's option slot, through the account password and the admin disclosure. */
    private static TrackingAndRecoveryActivity openTracking() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ViewPager pager = dashboard.findViewById(R.id.activity_dashboard_menu_pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewWithTag(4).performClick();
        TrackingAndRecoveryActivity screen = Robolectric.buildActivity(TrackingAndRecoveryActivity.class,
                nextStarted(TrackingAndRecoveryActivity.class)).setup().get();
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.edit_password)).setText(PASSWORD);
        password.findViewById(R.id.password_dialog_submit_btn).performClick();
        assertFalse(password.isShowing());
        if (!SharedPrefsUtils.getBooleanPreference(context(), "admin_permitted", false)) {
            ((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN,
                    shadowOf((Application) context()).getNextStartedActivity().getAction());
            // the user activates the admin: the host tells the app's admin receiver
            context().sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED)
                    .setComponent(new ComponentName(context(), GaldeDexDeviceAdminReceiver.class)));
            waitFor(() -> SharedPrefsUtils.getBooleanPreference(context(), "admin_permitted", false));
        }
        shadowOf((Application) context()).clearNextStartedActivities();
        return screen;
    }

    /** Turns SIM card security on, which offers the phone's SIM to be named and trusted. */
    private static void trustCurrentSim(String name) {
        openTracking().findViewById(R.id.activity_tracking_recovery_sim_lock_switch).performClick();
        nameCurrentSim(name);
    }

    /** Names the phone's SIM in the dialog that offers it for the trusted list. */
    private static void nameCurrentSim(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = naming.findViewById(R.id.dialog_enter_sim_card_name_edittext);
        assertEquals("Carrier One", field.getText().toString());
        field.setText(name);
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(naming.isShowing());
    }

    /** The host's SIM card: its serial (null: no SIM) and operator. */
    private void insertSim(String serial, String operator) {
        telephony.setSimSerialNumber(serial);
        telephony.setSimOperatorName(operator);
    }

    private static void addTrusted(String name, String serial) {
        SIMInfoContainer sim = new SIMInfoContainer();
        sim.setSIMId(serial);
        sim.setSIMOperator(name);
        sim.setSIMSerialNo(serial);
        RealmController.with(context()).insertSIMEntryIntoDatabase(sim);
    }

    /** The lock screen's view, which it puts over everything through the window manager. */
    private static View overlay() {
        WindowManager windows = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view.findViewById(R.id.view_uninstall_lock_submit) != null) {
                return view;
            }
        }
        throw new AssertionError("no lock shown");
    }

    /** A fix of the host's GPS, taken now. */
    private static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    private static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
