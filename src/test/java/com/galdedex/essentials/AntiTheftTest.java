package com.galdedex.essentials;

import static com.galdedex.essentials.TestSupport.context;
import static com.galdedex.essentials.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentials.api.APIClientCallback;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.entity.antitheft.LockTracerHistoryObj;
import com.galdedex.essentials.entity.register.RegisterResponseEntity;
import com.galdedex.essentials.receiver.uninstallprotection.GaldeDexDeviceAdminReceiver;
import com.galdedex.essentials.services.antitheft.LocationOnLockService;
import com.galdedex.essentials.services.antitheft.MovementAlertService;
import com.galdedex.essentials.services.antitheft.NotificationIntentService;
import com.galdedex.essentials.services.antitheft.PocketTheftService;
import com.galdedex.essentials.services.antitheft.WarningSoungService;
import com.galdedex.essentials.services.applocker.AppLockService;
import com.galdedex.essentials.services.trackingandrecovery.LocationTrackingForegroundService;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.notificationmanager.NotificationManagerHelper;
import com.galdedex.essentials.view.anti_theft.ActivitymalliciousPopup;
import com.galdedex.essentials.view.anti_theft.AntiTheftActivity;
import com.galdedex.essentials.view.anti_theft.AntiTheftCameraActivity;
import com.galdedex.essentials.view.anti_theft.PocketTheftLockScreen;
import com.galdedex.essentials.view.anti_theft.smssettings.SMSAlertSettingsActivity;
import com.galdedex.essentials.view.dashboard.DashboardActivity;
import com.galdedex.essentials.view.login.LoginActivity;
import com.galdedex.essentials.view.trackingrecovery.TrackingAndRecoveryActivity;
import com.microsoft.azure.storage.CloudStorageAccount;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import io.realm.Realm;

/**
 * Anti-theft: its screen (dashboard slot 3, behind the account password), the failed-unlock tracer
 * with its SMS alert and history, pocket theft, movement and charger alarms, the sticky
 * notification's toggles and the upload of intruder photos, with the host playing the device.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiTheftTest {

    private static final String PASSWORD = "secret-pass1";
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final List<Intent> started = new ArrayList<>();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final GaldeDexDeviceAdminReceiver admin = new GaldeDexDeviceAdminReceiver();
    private String email;
    private String device;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        device = TestSupport.newDevice();
        email = "owner" + System.nanoTime() + "@example.com";
        setPref(SharedPrefsUtils.PURCHASE_STATUS, true);
        TestSupport.loggedIn(email, PASSWORD);
        setPref("admin_permitted", true);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.SEND_SMS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device: its sensors, a GPS fix, a speaker that plays the ring tone
        for (int type : new int[]{Sensor.TYPE_GRAVITY, Sensor.TYPE_PROXIMITY, Sensor.TYPE_ACCELEROMETER}) {
            shadowOf(sensors()).addSensor(ShadowSensor.newInstance(type));
        }
        LocationManager locations = context().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(52.52, 13.40));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Realm realm = Realm.getInstance(context());
        realm.beginTransaction();
        realm.clear(LockTracerHistoryObj.class);
        realm.commitTransaction();
    }

    @Test
    public void screenFromTheDashboardArmsAndDisarmsEachGuardBehindThePassword() {
        setPref("admin_permitted", false);
        AntiTheftActivity screen = fromDashboard();
        AlertDialog prompt = enterPassword("wrong");
        assertTrue(prompt.isShowing());
        assertFalse(pref("admin_permitted"));
        enterPassword(PASSWORD);
        assertFalse(prompt.isShowing());
        assertEquals(WarningSoungService.class.getName(), stoppedService());

        // the device admin it asks for, granted by the host
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(pref("admin_permitted"));
        admin.onReceive(context(), new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        assertEquals(context().getString(R.string.can_disbale_admin_from_settings), ShadowToast.getTextOfLatestToast());

        int[] switches = {R.id.activity_anti_theft_switch, R.id.pocket_theft_switch, R.id.movement_alert_switch_antitheft,
                R.id.unplug_charger_switch_antitheft, R.id.unlock_sms_alert_switch_antitheft};
        String[] flags = {SharedPrefsUtils.ANTI_THEFT_STATUS, SharedPrefsUtils.POCKET_THEFT, "movement_alert_switch",
                "unplugged_charger_alert", "unlock_sms_alert_status"};
        for (int on = 1; on >= 0; on--) {
            for (int i = 0; i < switches.length; i++) {
                screen.findViewById(switches[i]).performClick();
                assertEquals(flags[i], on == 1, pref(flags[i]));
            }
        }
        assertNotNull(started(PocketTheftService.class));
        assertNotNull(started(MovementAlertService.class));
        assertEquals(PocketTheftService.class.getName(), stoppedService());
        assertEquals(MovementAlertService.class.getName(), stoppedService());
        assertNotNull(shadowOf(context().getSystemService(NotificationManager.class))
                .getNotification(NotificationManagerHelper.STICKY_NOTIFICATION_ID));
    }

    @Test
    public void failedUnlockTracesPhotoAndLocationAndSoundsTheSirenUntilTheUnlock() throws Exception {
        setPref(SharedPrefsUtils.ANTI_THEFT_STATUS, true);
        failUnlock();
        failUnlock();
        assertEquals(2, SharedPrefsUtils.getIntegerPreference(context(), "wrong_password_attempts", 0));

        ServiceController<LocationOnLockService> locating =
                Robolectric.buildService(LocationOnLockService.class, started(LocationOnLockService.class)).create().startCommand(0, 1);
        shadowOf(context().getSystemService(LocationManager.class)).simulateLocation(fix(48.85, 2.35));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("48.85", SharedPrefsUtils.getStringPreference(context(), SharedPrefsUtils.USER_LATITUDE));
        assertTrue(shadowOf(locating.get()).isStoppedBySelf());

        LockTracerHistoryObj record = takePhotos().get(0);
        assertTrue(new File(record.getPhotoPath()).length() > 0);
        assertEquals("48.85", record.getLocLat());
        assertEquals("2.35", record.getLocLong());

        ServiceController<WarningSoungService> siren =
                Robolectric.buildService(WarningSoungService.class, started(WarningSoungService.class)).create();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        admin.onReceive(context(), new Intent(DeviceAdminReceiver.ACTION_PASSWORD_SUCCEEDED));
        assertEquals(WarningSoungService.class.getName(), stoppedService());
        siren.destroy();
        assertFalse(players.get(0).isReallyPlaying());
        Activity popup = Robolectric.buildActivity(ActivitymalliciousPopup.class, started(ActivitymalliciousPopup.class)).setup().get();
        assertEquals(context().getString(R.string.failed_unlock_attempts, 2),
                ((TextView) popup.findViewById(R.id.mallicious_popup_message)).getText().toString());
        assertEquals(0, SharedPrefsUtils.getIntegerPreference(context(), "wrong_password_attempts", -1));
    }

    @Test
    public void smsAlertGoesToTheNumberSetInItsSettingsOnAFailedUnlock() throws Exception {
        setPref(SharedPrefsUtils.ANTI_THEFT_STATUS, true);
        AntiTheftActivity screen = fromDashboard();
        assertTrue(TestSupport.texts(screen.findViewById(R.id.sms_alert_settings_ib).getRootView())
                .contains(context().getString(R.string.anti_theft_sms_alert_settings)));
        enterPassword(PASSWORD);
        screen.findViewById(R.id.unlock_sms_alert_switch_antitheft).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Activity settings = Robolectric.buildActivity(SMSAlertSettingsActivity.class, started(SMSAlertSettingsActivity.class)).setup().get();
        EditText number = settings.findViewById(R.id.sms_alert_number_edit_text);
        settings.findViewById(R.id.sms_alert_save_btn).performClick();
        assertEquals(context().getString(R.string.enter_mobile_number), number.getError().toString());
        number.setText("+15550123");
        settings.findViewById(R.id.sms_alert_save_btn).performClick();
        assertTrue(settings.isFinishing());

        failUnlock();
        assertEquals("+15550123", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(context().getString(R.string.someone_tried_to_unlock_phone_sms),
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void historyFromTheDashboardShowsEachAttemptWithPhotoTimeAndMapLink() throws Exception {
        File photo = temp.newFile("intruder.jpg");
        Files.write(photo.toPath(), Files.readAllBytes(new File("src/main/res/drawable/ic_anti_theft.png").toPath()));
        Date taken = new Date(1700000000000L);
        addRecord(photo, taken, "52.52", "13.4");
        addRecord(new File(temp.getRoot(), "gone.jpg"), new Date(1600000000000L), null, null);

        Robolectric.buildActivity(DashboardActivity.class, new Intent().putExtra("show_history", true)).setup();
        Robolectric.buildActivity(AntiTheftActivity.class, started(AntiTheftActivity.class)).setup();
        enterPassword(PASSWORD);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_antitheft_history);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(context().getString(R.string.date) + ": " + taken,
                ((TextView) newest.findViewById(R.id.date_antitheft_history)).getText().toString());
        assertNotNull(((ImageView) newest.findViewById(R.id.photo_antitheft_history)).getDrawable());
        newest.findViewById(R.id.location_anftitheft_single_row).performClick();
        Intent map = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?q=loc:52.52,13.4 (GaldeDex Tracer)", map.getDataString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.location_anftitheft_single_row).performClick();
        assertEquals(context().getString(R.string.location_is_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pocketTheftRingsWhenTakenOutOfThePocketUntilThePasswordIsGiven() {
        ServiceController<PocketTheftService> guard = Robolectric.buildService(PocketTheftService.class).create().startCommand(0, 1);
        sense(Sensor.TYPE_PROXIMITY, 5);
        assertFalse("not armed before it was in a pocket", guard.get().isRinging());
        sense(Sensor.TYPE_ACCELEROMETER, 0, 9.8f, 0);
        sense(Sensor.TYPE_PROXIMITY, 0);
        sense(Sensor.TYPE_GRAVITY, 0, 9.8f, 0);
        sense(Sensor.TYPE_PROXIMITY, 5);
        assertTrue(guard.get().isRinging());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        Intent lock = started(PocketTheftLockScreen.class);
        assertFalse(lock.getBooleanExtra(PocketTheftService.FROM_WHERE, true));
        shadowOf((Application) context()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), PocketTheftService.class), guard.get().onBind(lock));
        Activity screen = Robolectric.buildActivity(PocketTheftLockScreen.class, lock).setup().get();
        ((EditText) screen.findViewById(R.id.pocket_theft_password_edit_text)).setText("wrong");
        screen.findViewById(R.id.pocket_theft_unlock_btn).performClick();
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertTrue(guard.get().isRinging());
        ((EditText) screen.findViewById(R.id.pocket_theft_password_edit_text)).setText(PASSWORD);
        screen.findViewById(R.id.pocket_theft_unlock_btn).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(guard.get().isRinging());
        assertFalse(players.get(0).isReallyPlaying());
        assertFalse(context().getSystemService(AudioManager.class).isSpeakerphoneOn());
    }

    @Test
    public void shakeWhileArmedSoundsTheSiren() {
        setPref("movement_alert_switch", true);
        ServiceController<MovementAlertService> guard = Robolectric.buildService(MovementAlertService.class).create();
        sense(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.8f);
        sense(Sensor.TYPE_ACCELEROMETER, 0.5f, 0.5f, 9.8f);
        assertFalse("a small move is no shake", hasStarted(WarningSoungService.class));
        sense(Sensor.TYPE_ACCELEROMETER, 6, 4, 9.8f);
        Robolectric.buildService(WarningSoungService.class, started(WarningSoungService.class)).create();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        guard.destroy();
        assertTrue(shadowOf(sensors()).getListeners().isEmpty());
    }

    @Test
    public void unpluggingTheChargerWhileArmedSoundsTheSirenUntilTheUnlock() {
        setPref(SharedPrefsUtils.ANTI_THEFT_STATUS, true);
        setPref("unplugged_charger_alert", true);
        Robolectric.buildService(AppLockService.class).create();
        context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        context().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertFalse("plugging in is no theft", hasStarted(WarningSoungService.class) || pref("malicious_activity_found"));
        context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        context().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        Robolectric.buildService(WarningSoungService.class, started(WarningSoungService.class)).create();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        admin.onReceive(context(), new Intent(DeviceAdminReceiver.ACTION_PASSWORD_SUCCEEDED));
        assertEquals(WarningSoungService.class.getName(), stoppedService());
    }

    @Test
    public void stickyNotificationButtonsTurnGuardsOnOrOpenTheirScreens() {
        NotificationManagerHelper.sendStickyNotification(context(), context().getString(R.string.on));
        String[] actions = {"antiTheft", "trackingRecovery", "unplugCharger", "pocketTheft", "movementAlert"};
        for (String action : actions) {
            tap(action);
        }
        for (String flag : new String[]{SharedPrefsUtils.ANTI_THEFT_STATUS, SharedPrefsUtils.LOCATION_TRACKING_STATUS,
                "unplugged_charger_alert", SharedPrefsUtils.POCKET_THEFT, "movement_alert_switch"}) {
            assertTrue(flag, pref(flag));
        }
        assertNotNull(started(LocationTrackingForegroundService.class));
        assertNotNull(started(PocketTheftService.class));
        assertNotNull(started(MovementAlertService.class));
        for (String action : actions) {
            tap(action);
            assertNotNull(action, started(action.equals("trackingRecovery") ? TrackingAndRecoveryActivity.class : AntiTheftActivity.class));
        }
        assertEquals("the charger's policy settings, on and again", 2,
                started.stream().filter(i -> Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS.equals(i.getAction())).count());
    }

    @Test
    public void photosTakenOfflineAreUploadedAndRecordedOnceTheNetworkIsUp() throws Exception {
        boolean[] registered = new boolean[1];
        new ApiClient(context()).register(new APIClientCallback<RegisterResponseEntity>() {
            public void onSuccess(RegisterResponseEntity answer) {
                registered[0] = true;
            }

            public void onFailure(Exception e) {
            }
        }, "Alex Doe", email, "127.0.0.1", "15550100", PASSWORD, null, null, device, "", "", "", "1");
        waitFor(() -> registered[0]);
        setPref(SharedPrefsUtils.ANTI_THEFT_STATUS, true);
        Robolectric.buildService(AppLockService.class).create();
        ConnectivityManager network = context().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(null);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 3; i++) {
            failUnlock();
            Robolectric.buildService(LocationOnLockService.class, started(LocationOnLockService.class)).create().startCommand(0, 1);
            shadowOf(context().getSystemService(LocationManager.class)).simulateLocation(fix(40 + i, 2));
            takePhotos();
        }
        List<LockTracerHistoryObj> rows = takePhotos();
        assertEquals(3, rows.size());
        Map<String, LockTracerHistoryObj> byLat = new HashMap<>();
        for (LockTracerHistoryObj row : rows) {
            byLat.put(row.getLocLat(), row);
        }
        assertEquals(3, SharedPrefsUtils.getIntegerPreference(context(), "wrong_password_attempts_offline", 0));

        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        File records = new File(TestSupport.SERVER_DATA, "lock_tracer/" + email + ".txt");
        waitFor(() -> records.exists() && lines(records).size() == 3);
        for (String line : lines(records)) {
            String[] fields = line.split("\t");
            LockTracerHistoryObj record = byLat.remove(fields[2]);
            assertEquals(device + " " + record.getLocLat() + " " + record.getLocLong() + " " + record.getPhotoTime(),
                    fields[0] + " " + fields[2] + " " + fields[3] + " " + fields[4]);
            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            CloudStorageAccount.parse(context().getString(R.string.storage_connection_string)).createCloudBlobClient()
                    .getContainerReference("uploads").getBlockBlobReference(fields[1]).download(blob);
            assertArrayEquals(Files.readAllBytes(new File(record.getPhotoPath()).toPath()), blob.toByteArray());
        }
        assertEquals(0, SharedPrefsUtils.getIntegerPreference(context(), "wrong_password_attempts_offline", -1));
    }

    @Test
    public void tracerKeepsStillWhenAntiTheftIsOffOrUnpaidTakesNoPhotoWithTheCameraOffAndTextsTheAccountPhone() throws Exception {
        failUnlock();
        setPref(SharedPrefsUtils.ANTI_THEFT_STATUS, true);
        setPref(SharedPrefsUtils.PURCHASE_STATUS, false);
        failUnlock();
        assertEquals(0, SharedPrefsUtils.getIntegerPreference(context(), "wrong_password_attempts", 0));
        assertFalse(hasStarted(AntiTheftCameraActivity.class) || hasStarted(WarningSoungService.class));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        setPref(SharedPrefsUtils.PURCHASE_STATUS, true);
        setPref("unlock_sms_alert_status", true);
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.USER_PHONE, "15550100");
        setPref(SharedPrefsUtils.FRONT_CAMERA_PIC, false);
        failUnlock();
        assertEquals("15550100", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertFalse(hasStarted(AntiTheftCameraActivity.class));
    }

    @Test
    public void screenRefusesGuardsThePhoneHasNoSensorsFor() {
        for (Sensor sensor : sensors().getSensorList(Sensor.TYPE_ALL)) {
            shadowOf(sensors()).removeSensor(sensor);
        }
        AntiTheftActivity screen = fromDashboard();
        enterPassword(PASSWORD);
        screen.findViewById(R.id.pocket_theft_switch).performClick();
        assertEquals(context().getString(R.string.does_not_sensor),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        screen.findViewById(R.id.movement_alert_switch_antitheft).performClick();
        assertFalse(pref(SharedPrefsUtils.POCKET_THEFT) || pref("movement_alert_switch"));
        assertFalse(hasStarted(PocketTheftService.class) || hasStarted(MovementAlertService.class));
    }

    @Test
    public void screenClosesToTheLoggedOutAndToACancelledDeviceCredential() {
        setPref(SharedPrefsUtils.IS_LOGGED_IN, false);
        assertTrue(Robolectric.buildActivity(AntiTheftActivity.class).setup().get().isFinishing());
        assertNotNull(started(LoginActivity.class));
        setPref(SharedPrefsUtils.IS_LOGGED_IN, true);
        setPref("keyguard_security", true);
        Dialog closedScreens = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(AntiTheftActivity.class).setup();
        assertNotSame("no screen lock set: the account password is asked", closedScreens, ShadowDialog.getLatestDialog());
        shadowOf(context().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        AntiTheftActivity screen = Robolectric.buildActivity(AntiTheftActivity.class).setup().get();
        Intent credential = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("android.app.action.CONFIRM_DEVICE_CREDENTIAL", credential.getAction());
        shadowOf(screen).receiveResult(credential, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }

    /** Taps the dashboard's anti-theft option (slot 3) and opens the screen it starts. */
    private AntiTheftActivity fromDashboard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.activity_dashboard_menu_pager).findViewWithTag(3).performClick();
        return Robolectric.buildActivity(AntiTheftActivity.class, started(AntiTheftActivity.class)).setup().get();
    }

    private static AlertDialog enterPassword(String password) {
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.edit_password)).setText(password);
        prompt.findViewById(R.id.password_dialog_submit_btn).performClick();
        return prompt;
    }

    /** The host's failed unlock: the device-admin callback, waiting for the tracer's background part. */
    private void failUnlock() throws Exception {
        admin.onReceive(context(), new Intent(DeviceAdminReceiver.ACTION_PASSWORD_FAILED).putExtra(Intent.EXTRA_USER, Process.myUserHandle()));
        FutureTask<Void> backgroundDone = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(backgroundDone);
        backgroundDone.get();
    }

    /** Runs every camera screen the tracer started; returns the history records of the photos. */
    private List<LockTracerHistoryObj> takePhotos() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent screen; (screen = take(AntiTheftCameraActivity.class)) != null; ) {
            Activity camera = Robolectric.buildActivity(AntiTheftCameraActivity.class, screen).setup().get();
            waitFor(camera::isFinishing);
        }
        return Realm.getInstance(context()).where(LockTracerHistoryObj.class).findAll();
    }

    private static List<String> lines(File file) {
        try {
            return Files.readAllLines(file.toPath());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void addRecord(File photo, Date time, String lat, String lng) {
        LockTracerHistoryObj record = new LockTracerHistoryObj();
        record.setPhotoPath(photo.getPath());
        record.setPhotoName(photo.getName());
        record.setPhotoTime(time);
        record.setLocLat(lat);
        record.setLocLong(lng);
        Realm realm = Realm.getInstance(context());
        realm.beginTransaction();
        realm.copyToRealm(record);
        realm.commitTransaction();
    }

    /** A sticky notification button: its intent, as the notification holds it, run by the service. */
    private void tap(String action) {
        PendingIntent button = PendingIntent.getService(context(), 1,
                new Intent(context(), NotificationIntentService.class).setAction(action), PendingIntent.FLAG_NO_CREATE);
        assertNotNull(action, button);
        Robolectric.buildIntentService(NotificationIntentService.class, shadowOf(button).getSavedIntent()).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sense(int type, float... values) {
        Sensor sensor = sensors().getDefaultSensor(type);
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor,
                values.length == 1 ? new float[]{values[0], 0, 0} : values).build(), sensor);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start the activity or service and takes its intent from the host. */
    private Intent started(Class<?> component) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = take(component)) != null);
        return found[0];
    }

    private boolean hasStarted(Class<?> component) {
        shadowOf(Looper.getMainLooper()).idle();
        return take(component) != null;
    }

    private Intent take(Class<?> component) {
        Application app = (Application) context();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null || (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i);
        }
        for (Intent i : started) {
            if (i.getComponent() != null && component.getName().equals(i.getComponent().getClassName())) {
                started.remove(i);
                return i;
            }
        }
        return null;
    }

    private static String stoppedService() {
        return shadowOf((Application) context()).getNextStoppedService().getComponent().getClassName();
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SensorManager sensors() {
        return context().getSystemService(SensorManager.class);
    }

    private static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    private static boolean pref(String key) {
        return SharedPrefsUtils.getBooleanPreference(context(), key, false);
    }

    private static void setPref(String key, boolean value) {
        SharedPrefsUtils.setBooleanPreference(context(), key, value);
    }
}
