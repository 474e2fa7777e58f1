package com.galdedex.essentials;

import static com.galdedex.essentials.TestSupport.context;
import static com.galdedex.essentials.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galdedex.essentials.entity.callblocker.BlockedList;
import com.galdedex.essentials.services.antitheft.PocketTheftService;
import com.galdedex.essentials.utils.RealmController;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.callblocker.BlockedListActivity;
import com.galdedex.essentials.view.callblocker.CallBlockerActivity;
import com.galdedex.essentials.view.dashboard.DashboardActivity;
import com.lamudi.phonefield.PhoneInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The call blocker (dashboard slot 6): numbers blocked behind the password, the blocked list, and
 * blocked calls ended by the PHONE_STATE receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallBlockerTest.EndCallRecorder.class)
public class CallBlockerTest {

    private static final String PASSWORD = "secret-pass1";

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.loggedIn("blocker@example.com", PASSWORD);
        TestSupport.paid();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        RealmController.with(context()).deleteAll();
        EndCallRecorder.ended = 0;
    }

    @Test
    public void blocksATypedAndAPickedNumberBehindThePassword() {
        CallBlockerActivity blocker = openCallBlocker();
        block(blocker, "98765 43210");
        assertEquals(context().getString(R.string.blocked_successfully), ShadowToast.getTextOfLatestToast());

        blocker.findViewById(R.id.activity_call_blocker_phonebook_btn).performClick();
        Intent pick = shadowOf(blocker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(blocker).receiveResult(pick, CallBlockerActivity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));
        blocker.findViewById(R.id.activity_call_blocker_block_btn).performClick();
        assertEquals("2", count(blocker));
        BlockedList picked = RealmController.with(context()).ifContactAlreadyBlocked("447700900123");
        assertEquals("Robin Roe", picked.getName());
        assertEquals("919876543210", RealmController.with(context()).getBlockedPhoneNoList().get(0).getPhoneNumber());

        PhoneInputLayout phone = blocker.findViewById(R.id.phone_number_block);
        block(blocker, "");
        assertEquals(context().getString(R.string.invalid_phone_number), phone.getTextInputLayout().getError().toString());
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.DAYS_LEFT, "0");
        block(blocker, "5550 100 200");
        assertEquals(context().getString(R.string.license_key_expired), ShadowToast.getTextOfLatestToast());
        assertEquals("2", count(blocker));
    }

    @Test
    public void thePasswordGuardsTheScreenAndANumberIsBlockedOnce() {
        CallBlockerActivity blocker = Robolectric.buildActivity(CallBlockerActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_password)).setText("wrong");
        dialog.findViewById(R.id.password_dialog_submit_btn).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.password_dialog_cancel_btn).performClick();
        assertTrue(blocker.isFinishing());

        blocker = openCallBlocker();
        block(blocker, "+91 98765 43210");
        block(blocker, "9876543210");
        assertEquals(context().getString(R.string.already_blocked), ShadowToast.getTextOfLatestToast());
        assertEquals("1", count(blocker));
    }

    @Test
    public void deletesTickedNumbersOrAllFromTheBlockedList() {
        CallBlockerActivity blocker = openCallBlocker();
        block(blocker, "9876543210");
        block(blocker, "9876543211");
        block(blocker, "9876543212");
        blocker.findViewById(R.id.activity_call_blocker_blockedlist_btn).performClick();
        BlockedListActivity list = Robolectric.buildActivity(BlockedListActivity.class,
                nextStarted(BlockedListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.activity_blocked_list_recycler_view);
        assertEquals(3, rows.getChildCount());

        ((CheckBox) rows.getChildAt(1).findViewById(R.id.checkBox)).setChecked(true);
        list.findViewById(R.id.activity_blocked_list_delete_btn).performClick();
        assertNull(RealmController.with(context()).ifContactAlreadyBlocked("919876543211"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getChildCount());
        assertTrue(TestSupport.texts(rows).contains("919876543212"));

        list.findViewById(R.id.activity_blocked_list_delete_btn).performClick();
        assertEquals(context().getString(R.string.nothing_selected), ShadowToast.getTextOfLatestToast());
        ((CheckBox) list.findViewById(R.id.activity_blocked_list_select_all)).setChecked(true);
        list.findViewById(R.id.activity_blocked_list_delete_btn).performClick();
        assertEquals(0, RealmController.with(context()).getBlockedPhoneNoList().size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.activity_blocked_list_empty_text).getVisibility());
    }

    @Test
    public void scrolledRowsKeepTheirTicksAndDeleteTakesJustTheTickedOnes() {
        for (int i = 10; i < 20; i++) {
            RealmController.with(context()).addToBlockedList(new BlockedList("91987654" + i));
        }
        BlockedListActivity list = Robolectric.buildActivity(BlockedListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.activity_blocked_list_recycler_view);
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.checkBox)).setChecked(true);
        rows.scrollBy(0, 5000);
        rows.scrollBy(0, -5000);
        assertTrue(TestSupport.texts(rows.getChildAt(0)).contains("9198765410"));
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.checkBox)).isChecked());

        ((CheckBox) list.findViewById(R.id.activity_blocked_list_select_all)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        rows.scrollBy(0, 5000);
        ((CheckBox) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.checkBox)).setChecked(false);
        list.findViewById(R.id.activity_blocked_list_delete_btn).performClick();
        assertEquals(1, RealmController.with(context()).getBlockedPhoneNoList().size());
        assertEquals("9198765419", RealmController.with(context()).getBlockedPhoneNoList().get(0).getPhoneNumber());
    }

    @Test
    public void aRingingCallFromABlockedNumberIsEnded() {
        block(openCallBlocker(), "98765 43210");
        ring("+919876543210");
        assertEquals(1, EndCallRecorder.ended);
        ring("+915550100200");
        ring(null);
        assertEquals(1, EndCallRecorder.ended);
    }

    @Test
    public void onlyARingingCallIsEndedAndOnlyWhenPaid() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        RealmController.with(context()).addToBlockedList(new BlockedList("919876543210"));
        SharedPrefsUtils.setBooleanPreference(context(), SharedPrefsUtils.POCKET_THEFT, true);
        ring("09876543210");
        assertEquals(1, EndCallRecorder.ended);
        context().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+919876543210"));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((Application) context()).clearStartedServices();
        context().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PocketTheftService.class.getName(),
                shadowOf((Application) context()).getNextStartedService().getComponent().getClassName());
        SharedPrefsUtils.setBooleanPreference(context(), SharedPrefsUtils.PURCHASE_STATUS, false);
        ring("+919876543210");
        assertEquals(1, EndCallRecorder.ended);
    }

    /** Opens the call blocker from its dashboard slot, grants what it asks for and gives the account password. */
    private static CallBlockerActivity openCallBlocker() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ViewPager pager = dashboard.findViewById(R.id.activity_dashboard_menu_pager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewWithTag(6).performClick();
        CallBlockerActivity blocker = Robolectric.buildActivity(CallBlockerActivity.class,
                nextStarted(CallBlockerActivity.class)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(blocker).getLastRequestedPermission();
        shadowOf((Application) context()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        blocker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_password)).setText(PASSWORD);
        dialog.findViewById(R.id.password_dialog_submit_btn).performClick();
        assertFalse(dialog.isShowing());
        return blocker;
    }

    private static void block(CallBlockerActivity blocker, String number) {
        ((PhoneInputLayout) blocker.findViewById(R.id.phone_number_block)).getEditText().setText(number);
        blocker.findViewById(R.id.activity_call_blocker_block_btn).performClick();
    }

    private static String count(CallBlockerActivity blocker) {
        return ((TextView) blocker.findViewById(R.id.textView14)).getText().toString();
    }

    private static void ring(String number) {
        context().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The contacts provider with one phone row, as the contact picker's result points at it. */
    public static class Contacts extends TestSupport.QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            cursor.addRow(new Object[]{"Robin Roe", "+44 7700 900123"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return Phone.CONTENT_ITEM_TYPE;
        }
    }

    /** The telecom service: counts the calls the app ends, allowed with ANSWER_PHONE_CALLS only. */
    @Implements(TelecomManager.class)
    public static class EndCallRecorder extends ShadowTelecomManager {
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            if (context().checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("ANSWER_PHONE_CALLS not granted");
            }
            ended++;
            return true;
        }
    }
}
