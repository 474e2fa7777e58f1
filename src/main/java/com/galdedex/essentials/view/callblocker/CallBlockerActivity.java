/*
 * Lets the user add phone numbers to a Realm-stored block list, either typed into a phone field or
 * picked from the contacts app, and shows how many numbers are blocked. Creation first applies the
 * saved language. A saved flag then decides whether the screen is guarded by the app's own
 * password dialog or by the device lock-screen confirmation. The block button checks a days-left
 * preference, validates and strips the number, rejects duplicates and writes a new entry. The
 * count label is re-read from the store after setup, after every block attempt and on every
 * resume.
 */
package com.galdedex.essentials.view.callblocker;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.lamudi.phonefield.PhoneInputLayout;
import com.galdedex.essentials.R;
import com.galdedex.essentials.entity.callblocker.BlockedList;
import com.galdedex.essentials.utils.RealmController;
import com.galdedex.essentials.utils.SharedPrefsUtils;

import io.realm.Realm;

import java.util.Locale;
import java.util.UUID;

public class CallBlockerActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = CallBlockerActivity.class.getSimpleName();
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Request code for the device-credential confirmation; onActivityResult finishes the activity
     * when this request returns anything but RESULT_OK.
     */
    private static final int LOCK_REQUEST_CODE = 781;

    @BindView(R.id.activity_call_blocker_blockedlist_btn)
    Button mBlockedListBtn;

    @BindView(R.id.activity_call_blocker_phonebook_btn)
    Button mPhoneBookBtn;

    @BindView(R.id.activity_call_blocker_block_btn)
    Button mBlockBtn;

    @BindView(R.id.phone_number_block)
    PhoneInputLayout mPhoneNumber;


    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Has the same value as PERMISSION_REQUEST_CODE, but the two never meet: permission results
     * arrive in onRequestPermissionsResult and picker results arrive in onActivityResult.
     */
    private static final int RESULT_PICK_CONTACT = 1;
    private Cursor cursor;
    private String myInternationalNumber;

    @BindView(R.id.textView14)
    TextView mBlockedCountText;
    private int mBlockCount;

    /**
     * Display name copied from a picked contact and stored with the next blocked entry; it is
     * reset to an empty string when validation fails, when a duplicate is found and after a
     * successful block.
     */
    private String mContactName;
    private Realm realm;
    /**
     * Set to true only when the typed password matches the saved one in enterPasswordPrompt.
     */
    private boolean mPasswordVerified;
    private EditText mPasswordInputText;
    private Button mSubmitBtn, mCancelBtn;
    private TextInputLayout textInputLayout;

    private int nameIndex;
    private int phoneIndex;
    private String mSavedPassword;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CallBlockerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();
        String language = null;

        // The saved language code, or "en" when none is stored, is applied to the base context's
        // resources before setContentView, so the layout is inflated in that locale.
        if (SharedPrefsUtils.getStringPreference(this, "language") != null) {
            language = SharedPrefsUtils.getStringPreference(this, "language");
        } else {
            language = "en";
        }

        Locale locale = new Locale(language);

        Log.d(TAG, "onCreate: language: " + locale);
        Configuration conf = res.getConfiguration();

        // Configuration.setLocale exists only from API 17; older versions assign the public locale
        // field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }

        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());


        setContentView(R.layout.activity_call_blocker);

        // Fills the @BindView fields; every view field used below stays null until this call.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        realm = Realm.getDefaultInstance();


        // When the keyguard_security flag is unset or false, the app's own password dialog guards
        // the screen; when it is true, the device PIN, pattern or password confirmation is
        // launched instead.
        if (!SharedPrefsUtils.getBooleanPreference(CallBlockerActivity.this, "keyguard_security", false)) {
            enterPasswordPrompt();
        } else {
            try {
                KeyguardManager kgMgr = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                Intent i = null;
                String pin = null;

                // createConfirmDeviceCredentialIntent exists only from API 21, so on older
                // versions the intent stays null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    pin = getString(R.string.galdedex);
                    i = kgMgr.createConfirmDeviceCredentialIntent(pin, "");
                }
                startActivityForResult(i, LOCK_REQUEST_CODE);

            } catch (Exception e) {
                Toast.makeText(this, "" + getString(R.string.pin_password_pattern_set_in_your_phones_setting), Toast.LENGTH_SHORT).show();
                finish();
                Log.d(TAG, "onCreate: finished");
            }
        }

        // Runs whether or not a prompt is still pending, so the buttons and count are ready once
        // the user gets past it.
        onCreateSetup();


    }

    private void onCreateSetup() {
        mBlockBtn.setOnClickListener(this);
        mPhoneBookBtn.setOnClickListener(this);
        mBlockedListBtn.setOnClickListener(this);

        mBlockCount = RealmController.with(CallBlockerActivity.this).getBlockedPhoneNoList().size();
        mBlockedCountText.setText(String.valueOf(mBlockCount));

        // Hides the soft keyboard as soon as the number field loses focus.
        mPhoneNumber.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) CallBlockerActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mPhoneNumber.getEditText().getWindowToken(), 0);
                }
            }
        });
        mPhoneNumber.setHint(R.string.enter_phone_no);
        // Sets the field's default country to the ISO code IN.
        mPhoneNumber.setDefaultCountry("IN");

    }

    /**
     * Asks for five permissions at once, but onRequestPermissionsResult inspects only the first
     * result, which is for WRITE_CONTACTS.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(
                this, new String[]{
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.CALL_PHONE,
                        // the incoming number and ending a blocked call (API 28+) need these
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.ANSWER_PHONE_CALLS},
                PERMISSION_REQUEST_CODE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow enabled in onCreate, closes the
        // screen.
        finish();
        Log.d(TAG, "onOptionsItemSelected: finished");
        return true;
    }

    /**
     * Checks only the two contacts permissions; onResume calls requestPermission whenever either
     * one is missing, and that asks for all five again.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);

        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_call_blocker_phonebook_btn: {

                // Opens the system picker on phone-number rows; the URI of the chosen row comes
                // back to onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intent, RESULT_PICK_CONTACT);

                break;
            }

            case R.id.activity_call_blocker_blockedlist_btn: {
                BlockedListActivity.start(this);
                break;
            }

            case R.id.activity_call_blocker_block_btn: {
                // Blocking is refused only when the days-left value is exactly "0"; any other
                // stored string lets the block go ahead.
                if (SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.DAYS_LEFT).equals("0")) {
                    Toast.makeText(this, getString(R.string.license_key_expired), Toast.LENGTH_SHORT).show();
                } else {
                    blockContact();
                }
                break;
            }
        }


    }

    private void blockContact() {
        boolean check = true;

        // The entry is rejected when the text box is empty or the number reported by the field is
        // longer than 15 characters; a valid entry disables the field while it is processed, and
        // each outcome below enables it again.
        if (mPhoneNumber.getEditText().getText().toString().equals("") || mPhoneNumber.getPhoneNumber().length() > 15) {
            check = false;
            mPhoneNumber.setError(getString(R.string.invalid_phone_number));
            mPhoneNumber.getTextInputLayout().setEnabled(true);
            mContactName = "";
        } else {
            check = true;
            mPhoneNumber.setError(null);
            mPhoneNumber.getTextInputLayout().setEnabled(false);
        }
        Log.d(TAG, "blockContact: phone number get text= " + mPhoneNumber.getEditText().getText().toString());
        Log.d(TAG, "blockContact: length new =" + SharedPrefsUtils.getStringPreference(this, "blocked_number"));


        if (check) {
            // \W removes every character other than letters, digits and underscore, so "+91
            // 98765-43210" becomes "919876543210"; the duplicate lookup and the stored entry both
            // use this stripped form.
            String phoneNumber = mPhoneNumber.getPhoneNumber().replaceAll("\\W", "");
            // The activity's Realm is closed and replaced with a new default instance before the
            // lookup and the write.
            if (realm != null) {
                realm.close();
            }
            realm = Realm.getDefaultInstance();

            // A non-null result from ifContactAlreadyBlocked means this stripped number is already
            // stored.
            boolean checkIfPresent = RealmController.with(CallBlockerActivity.this).ifContactAlreadyBlocked(phoneNumber) != null;

            if (checkIfPresent) {
                Toast.makeText(CallBlockerActivity.this, R.string.already_blocked, Toast.LENGTH_SHORT).show();
                mPhoneNumber.getTextInputLayout().setEnabled(true);
                mContactName = "";
            } else {
                if (mPhoneNumber.getEditText().toString().equals("")) {
                    Toast.makeText(CallBlockerActivity.this, R.string.error_blank_field, Toast.LENGTH_SHORT).show();
                    mPhoneNumber.getTextInputLayout().setEnabled(true);
                } else {
                    // A number made only of symbols strips to an empty string, and it is reported
                    // as invalid instead of being stored.
                    if (!phoneNumber.equals("")) {
                        // Each entry gets a random UUID as its id, so the id does not depend on
                        // the number.
                        String id = UUID.randomUUID().toString();

                        BlockedList blockedList = new BlockedList();
                        blockedList.setId(id);
                        blockedList.setName(mContactName);
                        blockedList.setPhoneNumber(phoneNumber);

                        RealmController.with(CallBlockerActivity.this).addToBlockedList(blockedList);

                        // Clears the field and the picked name so the next entry starts empty.
                        mPhoneNumber.getEditText().setText("");
                        mContactName = "";
                        mPhoneNumber.getTextInputLayout().setEnabled(true);
                        Toast.makeText(CallBlockerActivity.this, R.string.blocked_successfully, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(CallBlockerActivity.this, R.string.invalid_phone_number, Toast.LENGTH_SHORT).show();
                        mPhoneNumber.setError(getString(R.string.invalid_phone_number));
                        mPhoneNumber.getTextInputLayout().setEnabled(true);
                    }
                }
            }
        }

        // Refreshed after every attempt, whether it succeeded or not, from the size of the stored
        // list.
        mBlockCount = RealmController.with(CallBlockerActivity.this).getBlockedPhoneNoList().size();
        mBlockedCountText.setText(String.valueOf(mBlockCount));
    }

    /**
     * Reads the first row of the contact URI returned by the picker, putting its number into the
     * phone field and its display name into mContactName for the next blockContact call. Any
     * exception, such as a null intent or an empty cursor, is only printed, and the finally block
     * closes the cursor on every path.
     */
    public void getPickedContactDetail(Intent data)
    {
        cursor=null;

        try {
            Uri result = data.getData();
            cursor = getContentResolver().query(result, null, null, null, null);
            cursor.moveToFirst();
            phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

            nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

            String phoneNumber = cursor.getString(phoneIndex);

            mContactName = cursor.getString(nameIndex);

            Log.d(TAG, "getPickedContactDetail:name " + mContactName);
            mPhoneNumber.setPhoneNumber(phoneNumber);
            // Disables manual editing so the picked number stays as it was picked until
            // blockContact enables the field again.
            mPhoneNumber.getTextInputLayout().setEnabled(false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");

        // A picked contact is read only when the picker returns RESULT_OK; a cancelled pick
        // changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_PICK_CONTACT: {
                    getPickedContactDetail(data);
                    break;
                }
            }
        }

        // This is checked separately from the switch: a cancelled or failed lock-screen
        // confirmation closes the screen, while a successful one simply lets the screen show.
        if(LOCK_REQUEST_CODE == requestCode && resultCode != RESULT_OK){
            finish();
            Log.d(TAG, "onActivityResult: finished");
        }

    }



    /**
     * Shows a dialog that cannot be dismissed by tapping outside it or pressing back; it closes
     * only on a matching password or on Cancel.
     */
    public void enterPasswordPrompt() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.enter_password_dialog_view, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);

        mPasswordVerified = false;
        mPasswordInputText = (EditText) promptsView.findViewById(R.id.edit_password);
        mSubmitBtn = (Button) promptsView.findViewById(R.id.password_dialog_submit_btn);
        mCancelBtn = (Button) promptsView.findViewById(R.id.password_dialog_cancel_btn);
        textInputLayout = (TextInputLayout) promptsView.findViewById(R.id.password_layout);
        TextView passwordNote = (TextView) promptsView.findViewById(R.id.window_password_note_text);
        passwordNote.setText("");
        textInputLayout.setErrorEnabled(true);


        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the saved password on every tap; if none is stored, equals throws
                    // NullPointerException, which is caught, and the dialog stays open without an
                    // error message.
                    mSavedPassword = SharedPrefsUtils.getStringPreference(CallBlockerActivity.this, SharedPrefsUtils.USER_PASSWORD);
                    if (mSavedPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        alertDialog.dismiss();
                    } else {
                        textInputLayout.setError(getString(R.string.incorrect_password_error));
                    }

                } catch (NullPointerException nullPointerException) {
                    nullPointerException.printStackTrace();
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel runs the back action, which finishes the activity, and then dismisses the
                // dialog.
                onBackPressed();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result, for WRITE_CONTACTS, decides the outcome: a denial closes
                // the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // After a grant, the contacts are queried sorted by upper-cased display name,
                    // and the cursor is closed right after its row count is read.
                    Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    String sortOrder = "upper(display_name)" + " ASC";
                    Cursor mCursor = getContentResolver().query(uri, null, null, null, sortOrder);
                    int contactSize = mCursor.getCount();
                    mCursor.close();

                } else {
                    finish();
                    Log.d(TAG, "onRequestPermissionsResult: finished");

                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Requests permissions again on every resume while either contacts permission is still
        // missing.
        if (!checkPermission()) {
            requestPermission();
        }
        // Re-read on each resume so that returning from BlockedListActivity shows the current
        // count.
        mBlockCount = RealmController.with(CallBlockerActivity.this).getBlockedPhoneNoList().size();
        mBlockedCountText.setText(String.valueOf(mBlockCount));
    }



    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

    @Override
    protected void onDestroy() {
        // Closes whichever Realm instance the activity holds last, including one that blockContact
        // reopened.
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d(TAG, "onBackPressed: ");
    }
}
