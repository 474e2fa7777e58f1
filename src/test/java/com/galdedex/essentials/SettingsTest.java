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
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.galdedex.essentials.billing.GooglePlayBillingManager;
import com.galdedex.essentials.receiver.OppoVivoReciever;
import com.galdedex.essentials.receiver.uninstallprotection.GaldeDexDeviceAdminReceiver;
import com.galdedex.essentials.services.applocker.AppLockService;
import com.galdedex.essentials.services.fileobserver.FileObserverService;
import com.galdedex.essentials.services.trackingandrecovery.LocationTrackingForegroundService;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.utils.scan.ScannerHelper;
import com.galdedex.essentials.view.LicenceAgreementActivity;
import com.galdedex.essentials.view.ManagePermissionsActivity;
import com.galdedex.essentials.view.cloud.LostNoticeView;
import com.galdedex.essentials.view.dashboard.DashboardActivity;
import com.galdedex.essentials.view.opensource.OpenSourceTerms;
import com.galdedex.essentials.view.opensource.openSourceLicenses;
import com.galdedex.essentials.view.securityoption.SecurityOptionActivity;
import com.galdedex.essentials.view.settings.SettingsActivity;
import com.galdedex.essentials.view.settings.selectlanguage.SelectLanguageActivity;
import com.galdedex.essentials.view.settings.useraccountinfo.UserAccountInfoActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

/**
 * Settings, account, licence, subscription, permissions and about screens, reached from the
 * dashboard, against the web API stand-in (a licence server that refuses) and its update files.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String SAMPLE_PACKAGE = "com.example.malware.galdedextest";
    private Application app;
    private String email;
    private File tempdb;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.newDevice();
        app = (Application) context();
        email = "settings" + System.nanoTime() + "@example.com";
        TestSupport.loggedIn(email, "secret-pass1");
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.LANGUAGE, "en");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tempdb = new File(app.getExternalFilesDir(null), "tempdb");
    }

    @Test
    public void threatDatabaseUpdateUnpacksTheServersFilesWhereTheScannerReadsThem() throws Exception {
        // last checked ten days (and an hour) ago, in the format the update saves
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.THREAT_DB_DATE,
                DateFormat.getInstance().format(new Date(System.currentTimeMillis() - Duration.ofHours(241).toMillis())));
        SettingsActivity settings = openSettings();
        assertEquals(" 10" + app.getString(R.string.db_days_old_msgs), text(settings, R.id.activity_settings_threat_db_update_last_checked));
        settings.findViewById(R.id.activity_setings_threat_db_update_textview).performClick();
        waitForUpdate(R.string.threat_database_updated);

        assertEquals(app.getString(R.string.database_version) + " 1.0.2", text(settings, R.id.activity_settings_threat_database_update_version_tv));
        String date = SharedPrefsUtils.getStringPreference(app, SharedPrefsUtils.THREAT_DB_DATE);
        assertEquals(" " + date, text(settings, R.id.activity_settings_threat_db_update_last_checked));
        assertEquals(md5("galdedex test threat sample") + "\n", read(new File(tempdb, "WrdWizdb01.db")));
        ScannerHelper.getHashFromRawStoredFile(app);
        assertTrue(ScannerHelper.isKnownMD5(md5("galdedex test threat sample")));
        assertTrue(ScannerHelper.createPackageDb(app).contains(SAMPLE_PACKAGE));
    }

    @Test
    public void updateFetchesOnlyChangedFilesAndNeedsAConnection() throws Exception {
        tempdb.mkdirs();
        File db = new File(tempdb, "WrdWizdb01.db");
        Files.write(db.toPath(), (md5("galdedex test threat sample") + "\n").getBytes(StandardCharsets.UTF_8));
        db.setLastModified(1000000000L);
        Files.write(new File(tempdb, "WrdWizPK01.pk").toPath(), "stale".getBytes(StandardCharsets.UTF_8));
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.THREAT_DB_VERSION, "1.0.2");

        // as the sticky notification opens it
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("db-update", true)).setup().get();
        waitForUpdate(R.string.threatdatabaseisUptoDate);
        assertTrue(read(new File(tempdb, "WrdWizPK01.pk")).contains(SAMPLE_PACKAGE));
        assertEquals(1000000000L, db.lastModified());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        settings.findViewById(R.id.activity_setings_threat_db_update_textview).performClick();
        assertEquals(app.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninstallFromTheDrawerAsksThePasswordThenRemovesAdminAndDeletesThePackage() {
        ComponentName admin = deviceAdmin();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.uninstall_nav).performClick();
        Robolectric.buildActivity(SettingsActivity.class, nextStarted(SettingsActivity.class)).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();

        ((EditText) dialog.findViewById(R.id.edit_password)).setText("wrong");
        dialog.findViewById(R.id.password_dialog_submit_btn).performClick();
        assertEquals(app.getString(R.string.incorrect_password_error),
                String.valueOf(((TextInputLayout) dialog.findViewById(R.id.password_layout)).getError()));
        assertTrue(dpm().isAdminActive(admin));
        assertNull(shadowOf(app).peekNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.edit_password)).setText("secret-pass1");
        dialog.findViewById(R.id.password_dialog_submit_btn).performClick();
        assertUninstallAsked(admin);
    }

    @Test
    public void uninstallRowUsesTheDeviceCredentialWhenChosen() {
        ComponentName admin = deviceAdmin();
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.KEYGUARD_SECURITY, true);
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.uninstall_galdedex_title).performClick();
        assertEquals(app.getString(R.string.pin_password_pattern_set_in_your_phones_setting), ShadowToast.getTextOfLatestToast());
        assertTrue(dpm().isAdminActive(admin));

        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        settings.findViewById(R.id.uninstall_galdedex_title).performClick();
        Intent confirm = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, confirm.getAction());
        shadowOf(settings).receiveResult(confirm, Activity.RESULT_CANCELED, null);
        assertTrue(dpm().isAdminActive(admin));
        shadowOf(settings).receiveResult(confirm, Activity.RESULT_OK, null);
        assertUninstallAsked(admin);
    }

    @Test
    public void userAccountShowsEmailDaysDatabaseVersionAndLicence() {
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.DAYS_LEFT, "12");
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.THREAT_DB_VERSION, "1.0.2");
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.LICENCE_ENTERED, app.getString(R.string.galdedex_trial_days_key));
        Activity account = open(openSettings(), R.id.user_account_info, UserAccountInfoActivity.class);
        assertEquals(email, text(account, R.id.user_account_reg_email));
        assertEquals("12", text(account, R.id.user_account_remaining_days));
        assertEquals("1.0.2", text(account, R.id.user_account_db_version));
        assertEquals(app.getString(R.string.free_trial), text(account, R.id.user_account_reg_key));
    }

    @Test
    public void licenceKeyFromSettingsIsRefusedByTheLicenceServer() throws Exception {
        registerAccount();
        openSettings().findViewById(R.id.uninstall_protection).performClick();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        Dialog key = ShadowDialog.getLatestDialog();
        ((EditText) key.findViewById(R.id.edit_password)).setText("abcd1234efgh");
        key.findViewById(R.id.license_dialog_next_btn).performClick();
        waitFor(() -> !key.isShowing());
        assertEquals(app.getString(R.string.keyNotValid), ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, false));
    }

    @Test
    public void freeTrialAndCouponAreRefused() {
        // no account on the server: the trial key is refused for the email
        openSettings().findViewById(R.id.uninstall_protection).performClick();
        clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
        waitFor(() -> app.getString(R.string.invalidEmail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, false));

        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, true);
        openSettings().findViewById(R.id.ll_setting_apply_coupon_code).performClick();
        Dialog coupon = ShadowDialog.getLatestDialog();
        ((EditText) coupon.findViewById(R.id.edit_dealer_key1)).setText("DEALER42");
        coupon.findViewById(R.id.password_dialog_submit_btn1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(app.getString(R.string.feature_not_available), dialogMessage());
    }

    @Test
    public void subscribingOnGooglePlayEndsUnpaidUnlessTheStoreSellsIt() {
        UserAccountInfoActivity account = open(openSettings(), R.id.user_account_info, UserAccountInfoActivity.class);
        account.findViewById(R.id.upgrade_licence).performClick();
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, false));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // the test's own purchase: the store reports one, the app tells the web API, which refuses
        new GooglePlayBillingManager(account, account).onPurchasesUpdated(BillingClient.BillingResponse.OK,
                Collections.singletonList(new Purchase("paid_subscription", "c2lnbmF0dXJl")));
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, false));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(app.getString(R.string.restart_app_msg), dialogMessage());
    }

    @Test
    public void managePermissionsShowsWhatIsHeldAndOpensTheSystemScreens() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.ll_setting_manage_galdeDex_permissions).performClick();
        ActivityController<ManagePermissionsActivity> controller =
                Robolectric.buildActivity(ManagePermissionsActivity.class, nextStarted(ManagePermissionsActivity.class)).setup();
        Activity permissions = controller.get();
        assertTrue(checked(permissions, R.id.sw_local_prm));
        assertFalse(checked(permissions, R.id.sw_admin_perm_mng));

        permissions.findViewById(R.id.sw_admin_perm_mng).performClick();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(checked(permissions, R.id.sw_admin_perm_mng));
        permissions.findViewById(R.id.sw_appusage_perm_mng).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        permissions.findViewById(R.id.sw_overlay_perm_mng).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());

        assertTrue(checked(permissions, R.id.sw_camerAangleAntiTheft));
        permissions.findViewById(R.id.sw_camerAangleAntiTheft).performClick();
        assertFalse(SharedPrefsUtils.getBooleanPreference(app, SharedPrefsUtils.FRONT_CAMERA_PIC, true));

        deviceAdmin();
        controller.pause().resume();
        assertTrue(checked(permissions, R.id.sw_admin_perm_mng));
    }

    @Test
    public void languageChangedFromSettingsAppliesAtOnce() {
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.IS_LANGUAGE_SELECTED, true);
        Activity language = open(openSettings(), R.id.select_language, SelectLanguageActivity.class);
        assertTrue(checked(language, R.id.radio_english));
        language.findViewById(R.id.radio_german).performClick();
        language.findViewById(R.id.button_ok_multilanguage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("de", SharedPrefsUtils.getStringPreference(app, SharedPrefsUtils.LANGUAGE));
        assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aboutListsTheLibrariesAndARowShowsItsLicence() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.about_nav).performClick();
        Activity about = Robolectric.buildActivity(openSourceLicenses.class, nextStarted(openSourceLicenses.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = about.findViewById(R.id.libListView);
        String[] libs = app.getResources().getStringArray(R.array.array_libs);
        assertEquals(libs.length, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent terms = nextStarted(OpenSourceTerms.class);
        assertEquals(libs[0], terms.getStringExtra("LIBNAME"));
        Activity licence = Robolectric.buildActivity(OpenSourceTerms.class, terms).setup().get();
        assertTrue(text(licence, R.id.licence_agreement_text).contains(libs[0]));
        SharedPrefsUtils.setStringPreference(app, SharedPrefsUtils.LANGUAGE, "de");
        licence = Robolectric.buildActivity(OpenSourceTerms.class, terms).setup().get();
        assertTrue(text(licence, R.id.licence_agreement_text).contains(libs[0]));
        for (String lib : libs) {
            app.getAssets().open(lib + ".html").close();
            app.getAssets().open(lib + "_de.html").close();
        }
    }

    @Test
    public void bootStartsTheSwitchedOnServicesAndTheStickyNotificationWhenPaid() {
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.LOCATION_TRACKING_STATUS, true);
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.PURCHASE_STATUS, true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(LocationTrackingForegroundService.class);
        assertStarted(AppLockService.class);
        assertStarted(FileObserverService.class);
        assertTrue(shadowOf(notifications()).getNotification(788) != null);
    }

    @Test
    public void bootWhenUnpaidStartsOnlyTheAppLockAndTheRestarterReopensTheLostNotice() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(AppLockService.class);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(notifications()).getNotification(788));

        SharedPrefsUtils.setBooleanPreference(app, "lostnoticevisibilty", true);
        app.sendBroadcast(new Intent("com.galdedex.droidsec.reciever.MY_ACTION").setClass(app, OppoVivoReciever.class));
        shadowOf(Looper.getMainLooper()).idle();
        nextStarted(LostNoticeView.class);
        assertStarted(AppLockService.class);
    }

    @Test
    public void agreementAndSecurityOptionOpenFromSettings() {
        SettingsActivity settings = openSettings();
        Activity agreement = open(settings, R.id.ll_setting_licence_agreement, LicenceAgreementActivity.class);
        assertEquals(app.getString(R.string.licence_agreement), text(agreement, R.id.licence_agreement_text));
        agreement.findViewById(R.id.accept_btn).performClick();
        assertTrue(agreement.isFinishing());
        open(settings, R.id.ll_setting_security_option, SecurityOptionActivity.class);
    }

    private SettingsActivity openSettings() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.setting_nav).performClick();
        return Robolectric.buildActivity(SettingsActivity.class, nextStarted(SettingsActivity.class)).setup().get();
    }

    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        return Robolectric.buildActivity(screen, nextStarted(screen)).setup().get();
    }

    /** Lets the update's requests and its delayed result run until the toast shows; no archive stays. */
    private void waitForUpdate(int toast) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return app.getString(toast).equals(ShadowToast.getTextOfLatestToast())
                    && new File(tempdb, "WrdWizdb01.db").exists() && new File(tempdb, "WrdWizPK01.pk").exists()
                    && !new File(tempdb, "WrdWizdb01.db.rar").exists() && !new File(tempdb, "WrdWizPK01.pk.rar").exists();
        });
    }

    private void registerAccount() throws Exception {
        String device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.api_base_url)
                + "androidlive/registration.php?Email=" + email + "&Imei=" + device + "&Password=secret-pass1").openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
    }

    private DevicePolicyManager dpm() {
        return (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    private ComponentName deviceAdmin() {
        ComponentName admin = new ComponentName(app, GaldeDexDeviceAdminReceiver.class);
        shadowOf(dpm()).setActiveAdmin(admin);
        return admin;
    }

    private void assertUninstallAsked(ComponentName admin) {
        assertFalse(dpm().isAdminActive(admin));
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + app.getPackageName(), delete.getDataString());
    }

    private void assertStarted(Class<?> service) {
        assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        return String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private static boolean checked(Activity activity, int id) {
        return ((android.widget.CompoundButton) activity.findViewById(id)).isChecked();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }
}
