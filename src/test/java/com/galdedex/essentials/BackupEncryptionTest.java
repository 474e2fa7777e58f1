package com.galdedex.essentials;

import static com.galdedex.essentials.TestSupport.context;
import static com.galdedex.essentials.TestSupport.nextStarted;
import static com.galdedex.essentials.TestSupport.texts;
import static com.galdedex.essentials.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.galdedex.essentials.api.APIClientCallback;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.entity.register.RegisterResponseEntity;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.backupapps.BackupAppsActivity;
import com.galdedex.essentials.view.backupdata.BackupDataActivity;
import com.galdedex.essentials.view.backupdata.BackupDataListActivity;
import com.galdedex.essentials.view.dashboard.DashboardActivity;
import com.galdedex.essentials.view.encryption.EncryptionActivity;
import com.galdedex.essentials.view.encryption.EncryptionHistoryActivity;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Backup (dashboard slot 7: apps or data, and the cloud history) and encryption (slot 8, and its
 * history).
 */
@RunWith(RobolectricTestRunner.class)
public class BackupEncryptionTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private String email;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.freshFileProvider();
        email = "backup" + System.nanoTime() + "@example.com";
        TestSupport.loggedIn(email, "secret-pass1");
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void backupAppsListsTheLaunchableAppsAndBacksUpOrSharesTheirApks() throws Exception {
        install("com.example.notes", "Notes Pad", true);
        install("com.example.maps", "Street Maps", true);
        install("com.example.sync", "Sync Service", false);
        openSlot(7);
        chooseBackup(0);
        Activity apps = Robolectric.buildActivity(BackupAppsActivity.class, nextStarted(BackupAppsActivity.class)).setup().get();
        ViewGroup list = apps.findViewById(R.id.back_up_apps_recycler_view);
        String shown = texts(list);
        assertTrue(shown, shown.contains("Notes Pad") && shown.contains("Street Maps"));
        assertFalse(shown.contains("Sync Service"));

        View notes = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            notes = texts(list.getChildAt(i)).contains("Notes Pad") ? list.getChildAt(i) : notes;
        }
        File backup = new File(Environment.getExternalStorageDirectory(), "galdedex/apps/Notes Pad.apk");
        notes.findViewById(R.id.ib_backup_app_backup).performClick();
        assertEquals("com.example.notes apk", new String(Files.readAllBytes(backup.toPath()), StandardCharsets.UTF_8));
        assertEquals(context().getString(R.string.backup_app_saved, backup.getPath()), ShadowToast.getTextOfLatestToast());
        assertTrue(backup.delete());
        notes.findViewById(R.id.ib_share_app_backup).performClick();
        Intent send = shadowOf(apps).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri apk = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.notes apk", IOUtils.toString(context().getContentResolver().openInputStream(apk), StandardCharsets.UTF_8));

        assertTrue(new File(temp.getRoot(), "com.example.notes.apk").delete());
        notes.findViewById(R.id.ib_backup_app_backup).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("com.example.notes.apk"));
    }

    @Test
    public void backsUpTwoFilesAndListsThemInTheCloudHistory() throws Exception {
        registerAccount();
        File photo = file("holiday.jpg", "jpeg bytes");
        File notes = file("notes.txt", "some notes");
        File draft = file("draft.txt", "not this one");
        openSlot(7);
        chooseBackup(1);
        Activity backup = Robolectric.buildActivity(BackupDataActivity.class, nextStarted(BackupDataActivity.class)).setup().get();
        backup.findViewById(R.id.images_layout_activity_backupdata).performClick();
        pick(backup, photo, notes, draft);
        removeTwice(backup.findViewById(R.id.recyclerViewSelectedUploadFiles), "draft.txt");
        assertTrue(texts(backup.findViewById(R.id.recyclerViewSelectedUploadFiles)).contains("notes.txt"));
        assertFalse(texts(backup.findViewById(R.id.recyclerViewSelectedUploadFiles)).contains("draft.txt"));

        backup.findViewById(R.id.btn_upload_backup_data_activity).performClick();
        waitFor(() -> context().getString(R.string.backup_data_uploaded).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(Files.readAllBytes(notes.toPath()),
                Files.readAllBytes(new File(TestSupport.SERVER_DATA, "uploads/" + email + "/notes.txt").toPath()));

        backup.findViewById(R.id.cloudDataButton).performClick();
        Activity history = Robolectric.buildActivity(BackupDataListActivity.class, nextStarted(BackupDataListActivity.class)).setup().get();
        View list = history.findViewById(R.id.recyclerviewBackupHistory);
        waitFor(() -> texts(list).contains("holiday.jpg") && texts(list).contains("notes.txt"));
        assertFalse(texts(list).contains("draft.txt"));
        removeTwice(list, "notes.txt");
        assertFalse(texts(list).contains("notes.txt"));
        assertTrue(texts(list).contains("holiday.jpg"));
    }

    @Test
    public void encryptsAndDecryptsFilesKeepingOrRemovingTheOriginals() throws Exception {
        File plain = file("diary.txt", "dear diary");
        EncryptionActivity encryption = openEncryption();
        File encrypted = new File(plain.getPath() + ".enc");

        crypt(encryption, R.id.activity_encryption_encryption_button, false, plain);
        assertFalse(plain.exists());
        assertFalse(new String(Files.readAllBytes(encrypted.toPath()), StandardCharsets.ISO_8859_1).contains("diary"));
        crypt(encryption, R.id.activity_encryption_decryption_button, true, encrypted);
        assertTrue(encrypted.exists());
        assertEquals("dear diary", new String(Files.readAllBytes(plain.toPath()), StandardCharsets.UTF_8));
        crypt(encryption, R.id.activity_encryption_decryption_button, false, plain);
        assertTrue(plain.exists());
        assertEquals(context().getString(R.string.encryption_log_count, 3), count(encryption));

        encryption.findViewById(R.id.activity_encryption_total_history_count).performClick();
        Activity history = Robolectric.buildActivity(EncryptionHistoryActivity.class,
                nextStarted(EncryptionHistoryActivity.class)).setup().get();
        String rows = texts(history.findViewById(R.id.recyclerHistoryEncryption));
        assertEquals(1, occurrences(rows, "Encryption"));
        assertEquals(2, occurrences(rows, "Decryption"));
        assertEquals(2, occurrences(rows, "Successful"));
        assertEquals(1, occurrences(rows, "Failed"));
    }

    @Test
    public void aWrongPasswordFailsToDecryptAndKeepsTheFile() throws Exception {
        File plain = file("key.txt", "private");
        EncryptionActivity encryption = openEncryption();
        crypt(encryption, R.id.activity_encryption_encryption_button, false, plain);
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.USER_PASSWORD, "another-pass");
        File encrypted = new File(plain.getPath() + ".enc");
        crypt(encryption, R.id.activity_encryption_decryption_button, false, encrypted);
        assertTrue(encrypted.exists());
        assertFalse(plain.exists());
        assertTrue(texts(encryption.findViewById(R.id.activity_encryption_recycler_view))
                .contains(context().getString(R.string.encryption_failed)));
    }

    @Test
    public void anEmptyEncryptionHistoryShowsTheEmptyLayout() {
        EncryptionActivity encryption = openEncryption();
        assertEquals(View.GONE, encryption.findViewById(R.id.activity_encryption_log_view).getVisibility());
        encryption.findViewById(R.id.activity_encryption_total_history_count).performClick();
        Activity history = Robolectric.buildActivity(EncryptionHistoryActivity.class,
                nextStarted(EncryptionHistoryActivity.class)).setup().get();
        assertEquals(View.VISIBLE, history.findViewById(R.id.activity_encryption_history_no_history_layout).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.activity_encryption_history_linner_layout).getVisibility());
    }

    private static void openSlot(int slot) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ViewPager pager = dashboard.findViewById(R.id.activity_dashboard_menu_pager);
        pager.setCurrentItem(slot / 3);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewWithTag(slot).performClick();
    }

    private static void chooseBackup(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
    }

    /** Opens encryption from the dashboard with an empty log (cleared by its "clear log"). */
    private static EncryptionActivity openEncryption() {
        openSlot(8);
        EncryptionActivity encryption = Robolectric.buildActivity(EncryptionActivity.class,
                nextStarted(EncryptionActivity.class)).setup().get();
        encryption.findViewById(R.id.clearLoglHistory).performClick();
        return encryption;
    }

    private static void crypt(EncryptionActivity encryption, int button, boolean keepOriginal, File file) {
        encryption.findViewById(R.id.activity_encryption_select_files_btn).performClick();
        pick(encryption, file);
        ((CheckBox) encryption.findViewById(R.id.activity_encryption_keep_original_checkbox)).setChecked(keepOriginal);
        encryption.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the file picker the activity just opened with the files. */
    private static void pick(Activity activity, File... files) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        ClipData clip = ClipData.newRawUri("files", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the remove button of the row showing the name twice in quick succession. */
    private static void removeTwice(View list, String name) {
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(name)) {
                View remove = rows.getChildAt(i).findViewById(R.id.ib_remove_backupfilefromlist);
                remove.performClick();
                remove.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static int occurrences(String text, String word) {
        return text.split(word, -1).length - 1;
    }

    private static String count(Activity activity) {
        return ((TextView) activity.findViewById(R.id.activity_encryption_total_history_count)).getText().toString();
    }

    private File file(String name, String content) throws Exception {
        File file = new File(temp.getRoot(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** An installed app (its APK holds "<package> apk"), with a launcher activity or without. */
    private void install(String packageName, String label, boolean launchable) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = file(packageName + ".apk", packageName + " apk").getPath();
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context().getPackageManager()).installPackage(info);
        shadowOf(context().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(launchable ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_DEFAULT);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** This test's account on the web API, registered the way the app registers. */
    private void registerAccount() {
        boolean[] done = new boolean[1];
        new ApiClient(context()).register(new APIClientCallback<RegisterResponseEntity>() {
            @Override
            public void onSuccess(RegisterResponseEntity answer) {
                done[0] = true;
            }

            @Override
            public void onFailure(Exception e) {
                throw new AssertionError(e);
            }
        }, "Alex Doe", email, "", "15550100", "secret-pass1", "0", "0", TestSupport.newDevice(), "", "Springfield",
                "Oregon", "1");
        waitFor(() -> done[0]);
    }
}
