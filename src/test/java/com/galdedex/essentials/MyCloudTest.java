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
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galdedex.essentials.receiver.OppoVivoReciever;
import com.galdedex.essentials.services.antitheft.WarningSoungService;
import com.galdedex.essentials.services.cloud.ContactService;
import com.galdedex.essentials.services.cloud.LostNoticeService;
import com.galdedex.essentials.services.firebaseServices.GaldeDexFirbaseMessagingService;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.cloud.CloudActivity;
import com.galdedex.essentials.view.cloud.LostNoticeView;
import com.galdedex.essentials.view.cloud.RingerActivity;
import com.galdedex.essentials.view.cloud.RingerService;
import com.galdedex.essentials.view.dashboard.DashboardActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * My cloud: contacts backup and restore from the dashboard's drawer (behind the account password)
 * against the web API stand-in, and the remote commands (ring, stop, lost notice) as push messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCloudTest {

    private static final String PASSWORD = "secret-pass1";
    private static final String ANN = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ann Lee\r\nTEL:+15550101\r\nTEL:+15550102\r\nEND:VCARD\r\n";
    private static final String JOSE = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:José Müller\r\nTEL:+15550103\r\nEND:VCARD\r\n";
    private String device;
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.freshFileProvider();
        device = TestSupport.newDevice();
        Context c = context();
        TestSupport.loggedIn("owner@example.com", PASSWORD);
        SharedPrefsUtils.setStringPreference(c, SharedPrefsUtils.USER_IMEI, device);
        app = shadowOf((Application) c);
        app.grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        ((MyApplication) c).setRinging(false);
        // the phone plays any sound it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void theContactsAreBackedUpFromMyCloud() {
        addContacts();
        SharedPrefsUtils.setBooleanPreference(context(), "keyguard_security", true); // no screen lock set: the password is asked
        openMyCloud().findViewById(R.id.contact_backup_btn_activity).performClick();
        runContactService(1);
        waitFor(() -> context().getString(R.string.Contacts_backed).equals(notificationText(111)));
        assertEquals(JOSE + ANN, read(new File(SERVER_DATA, "contacts/" + device + ".vcf")));
    }

    @Test
    public void restoreBringsBackTheSameVCardsWithANotificationThatOpensThem() throws Exception {
        addContacts();
        // nothing saved yet: nothing is offered for import
        ServiceController<ContactService> none = Robolectric.buildService(ContactService.class,
                new Intent().putExtra(ContactService.CONDITION_FOR_SERVICE, ContactService.RESTORE)).create().startCommand(0, 1);
        waitFor(() -> shadowOf(none.get()).isStoppedBySelf());
        assertNull(notification(333));
        none.destroy();

        ServiceController<ContactService> backup = Robolectric.buildService(ContactService.class,
                new Intent().putExtra(ContactService.CONDITION_FOR_SERVICE, ContactService.BACKUP)).create().startCommand(0, 1);
        waitFor(() -> context().getString(R.string.Contacts_backed).equals(notificationText(111)));
        backup.destroy();

        openMyCloud().findViewById(R.id.contact_restore_btn_activity).performClick();
        runContactService(2);
        waitFor(() -> context().getString(R.string.click_import).equals(notificationText(333)));
        assertEquals(JOSE + ANN, read(new File(Environment.getExternalStorageDirectory(), "galdedex/contacts.vcf")));
        Intent open = shadowOf(notification(333).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/x-vcard", open.getType());
        assertEquals(Uri.parse("content://com.galdedex.androidsecurity.provider/galdedex/contacts.vcf"), open.getData());
    }

    @Test
    public void remoteCommandsRingStopAndShowTheLostNotice() {
        GaldeDexFirbaseMessagingService push = Robolectric.buildService(GaldeDexFirbaseMessagingService.class).create().get();
        push.onMessageReceived(message("command", "ring"));
        Intent ring = app.getNextStartedService();
        assertEquals(RingerService.class.getName(), ring.getComponent().getClassName());
        assertNull(ring.getAction());
        ServiceController<RingerService> ringer = Robolectric.buildService(RingerService.class, ring).create().startCommand(0, 1);
        app.clearStartedServices();
        push.onMessageReceived(message("command", "ring"));
        assertNull("already ringing", app.getNextStartedService());

        push.onMessageReceived(message("command", "stop_ring"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(ringer.get()).isStoppedBySelf());
        assertFalse(((MyApplication) context()).isRinging());
        assertNull("no ring again", app.getNextStartedService());

        push.onMessageReceived(message("command", "lost_notice", "message", "Please call 555-0100"));
        Intent notice = app.getNextStartedService();
        assertEquals(LostNoticeService.class.getName(), notice.getComponent().getClassName());
        assertEquals("Please call 555-0100", notice.getStringExtra(LostNoticeService.MESSAGE_ENTERED));
        push.onMessageReceived(message("command", "unknown"));
        assertNull(app.getNextStartedService());
    }

    @Test
    public void theRingSoundsAtFullVolumeUntilStoppedFromItsNotificationOrScreen() throws Exception {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        ServiceController<RingerService> ringer = ring();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Intent siren = app.getNextStartedService();
        assertEquals(WarningSoungService.class.getName(), siren.getComponent().getClassName());
        assertFalse(shadowOf(Robolectric.buildService(WarningSoungService.class, siren).create().get()).isStoppedBySelf());
        RingerActivity ringing = Robolectric.buildActivity(RingerActivity.class, nextStarted(RingerActivity.class)).setup().get();

        Notification shown = shadowOf(ringer.get()).getLastForegroundNotification();
        assertEquals(context().getString(R.string.ringer_cloud_title), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context().getString(R.string.cancel), shown.actions[0].title.toString());
        shown.actions[0].actionIntent.send();
        ringer.withIntent(app.getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ringing.isFinishing());
        assertTrue(shadowOf(ringer.get()).isStoppedBySelf());
        assertFalse(((MyApplication) context()).isRinging());
        ringer.destroy();
        assertFalse("the screen may sleep again", ShadowPowerManager.getLatestWakeLock().isHeld());

        ringer = ring();
        app.clearStartedServices();
        RingerActivity screen = Robolectric.buildActivity(RingerActivity.class, nextStarted(RingerActivity.class)).setup().get();
        screen.findViewById(R.id.cancel_btn_activity_ringer_text_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(ringer.get()).isStoppedBySelf());
        assertFalse(((MyApplication) context()).isRinging());
        assertNull(app.getNextStartedService());
    }

    @Test
    public void theLostNoticeShowsTheMessageUntilThePassword() throws Exception {
        String text = "Please call 555-0100";
        Robolectric.buildService(GaldeDexFirbaseMessagingService.class).create().get()
                .onMessageReceived(message("command", "lost_notice", "message", text));
        Robolectric.buildService(LostNoticeService.class, app.getNextStartedService()).create().startCommand(0, 1);
        LostNoticeView notice = showNotice(nextStarted(LostNoticeView.class), text);
        notice.onBackPressed();
        View overlay = overlay();
        ((EditText) overlay.findViewById(R.id.password)).setText("wrong");
        overlay.findViewById(R.id.button2).performClick();
        assertEquals(context().getString(R.string.incorrect_password),
                String.valueOf(((TextInputLayout) overlay.findViewById(R.id.activity_lost_notice_text_input_password)).getError()));
        assertFalse(notice.isFinishing());

        // while it is set, a restart (boot) and the restarter bring it back
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        showNotice(nextStarted(LostNoticeView.class), text);
        context().sendBroadcast(new Intent("com.galdedex.droidsec.reciever.MY_ACTION").setClass(context(), OppoVivoReciever.class));
        notice = showNotice(nextStarted(LostNoticeView.class), text);

        overlay = overlay();
        ((EditText) overlay.findViewById(R.id.password)).setText(PASSWORD);
        overlay.findViewById(R.id.button2).performClick();
        assertTrue(notice.isFinishing());
        app.clearNextStartedActivities();
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        context().sendBroadcast(new Intent("com.galdedex.droidsec.reciever.MY_ACTION").setClass(context(), OppoVivoReciever.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.getNextStartedActivity());
    }

    /** From the dashboard's drawer, through the account password. */
    private static CloudActivity openMyCloud() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.my_cloud_nav).performClick();
        CloudActivity cloud = Robolectric.buildActivity(CloudActivity.class, nextStarted(CloudActivity.class)).setup().get();
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.edit_password)).setText(PASSWORD);
        password.findViewById(R.id.password_dialog_submit_btn).performClick();
        assertFalse(password.isShowing());
        return cloud;
    }

    /** Runs the ContactService the screen started, in the mode it asked for. */
    private ServiceController<ContactService> runContactService(int condition) {
        Intent start = app.getNextStartedService();
        assertEquals(condition, start.getIntExtra(ContactService.CONDITION_FOR_SERVICE, 0));
        return Robolectric.buildService(ContactService.class, start).create().startCommand(0, 1);
    }

    /** A ring command through the push handler, and the ringer it starts. */
    private ServiceController<RingerService> ring() {
        Robolectric.buildService(GaldeDexFirbaseMessagingService.class).create().get().onMessageReceived(message("command", "ring"));
        return Robolectric.buildService(RingerService.class, app.getNextStartedService()).create().startCommand(0, 1);
    }

    private static LostNoticeView showNotice(Intent intent, String text) {
        LostNoticeView notice = Robolectric.buildActivity(LostNoticeView.class, intent).setup().get();
        assertEquals(text, ((TextView) overlay().findViewById(R.id.message)).getText().toString());
        return notice;
    }

    /** The contacts of the phone: José (accented) with one number, Ann with two. */
    private static void addContacts() {
        String[][] rows = {{"jose", "José Müller", "+15550103"}, {"ann", "Ann Lee", "+15550101"}, {"ann", "Ann Lee", "+15550102"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put(Phone.LOOKUP_KEY, row[0]);
            values.put(Phone.DISPLAY_NAME, row[1]);
            values.put(Phone.NUMBER, row[2]);
            context().getContentResolver().insert(Phone.CONTENT_URI, values);
        }
    }

    private static RemoteMessage message(String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(data);
    }

    private static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    private static String notificationText(int id) {
        Notification n = notification(id);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The view a lock screen puts over everything through the window manager. */
    private static View overlay() {
        WindowManager windows = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).findViewById(R.id.button2) != null) {
                return views.get(i);
            }
        }
        throw new AssertionError("no notice shown");
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The phone's contacts provider: phone rows, and each contact as a vCard by its lookup key. */
    public static class PhoneContacts extends TestSupport.QueryProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.LOOKUP_KEY, Phone.DISPLAY_NAME, Phone.NUMBER});
            for (ContentValues row : rows) {
                cursor.addRow(new Object[]{row.get(Phone.LOOKUP_KEY), row.get(Phone.DISPLAY_NAME), row.get(Phone.NUMBER)});
            }
            return cursor;
        }

        @Override
        public AssetFileDescriptor openAssetFile(Uri uri, String mode) {
            String name = null;
            StringBuilder numbers = new StringBuilder();
            for (ContentValues row : rows) {
                if (row.getAsString(Phone.LOOKUP_KEY).equals(uri.getLastPathSegment())) {
                    name = row.getAsString(Phone.DISPLAY_NAME);
                    numbers.append("TEL:").append(row.getAsString(Phone.NUMBER)).append("\r\n");
                }
            }
            String vcard = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:" + name + "\r\n" + numbers + "END:VCARD\r\n";
            try {
                File file = File.createTempFile("vcard", ".vcf");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(vcard.getBytes(StandardCharsets.UTF_8));
                }
                return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                        AssetFileDescriptor.UNKNOWN_LENGTH);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
