/*
 * Shows a password-protected lock screen as an overlay window and, once the stored user password
 * is entered, lets the user name the current SIM and record it as trusted. onCreate builds the
 * overlay window parameters and inflates the layout into a wrapper view that it adds straight to
 * the WindowManager. It then calls inflateLayout, which wires the click listeners and loads the
 * trusted-SIM records from the database into index-aligned lists. onClick routes the taps: a
 * correct password swaps the form to a SIM-name field, and the OK tap runs editAndSaveSIM, which
 * stores the SIM if it is new and calls killActivity to remove the overlay. Progress is passed to
 * the rest of the app through shared-preference flags.
 */
package com.galdedex.essentials.view.trackingrecovery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentials.R;
import com.galdedex.essentials.entity.trackingRecovery.SIMInfoContainer;
import com.galdedex.essentials.utils.HelperUtils;
import com.galdedex.essentials.utils.RealmController;
import com.galdedex.essentials.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SIMCardSecurityLockView extends Activity implements View.OnClickListener {

    private static final String TAG = SIMCardSecurityLockView.class.getSimpleName();
    /**
     * Window manager that owns the overlay; because the UI lives in mWrapperView rather than the
     * activity's content view, killActivity must remove it through this manager.
     */
    private WindowManager mWinManager;
    /**
     * Root that receives the inflated lock layout and is added to the window manager as its own
     * overlay window; every view lookup in onCreate goes through it.
     */
    private LinearLayout mWrapperView;
    /**
     * Trusted SIM records read by readSIMEntries, filled in the same order as the two lists below,
     * so index i of all three describes one SIM.
     */
    private ArrayList<SIMInfoContainer> mSIMEntries;
    /**
     * Operator names of trusted SIMs; editAndSaveSIM rejects a typed name that already appears
     * here.
     */
    private ArrayList<String> mSIMNameList;
    /**
     * Serial numbers of trusted SIMs; a current serial found here makes editAndSaveSIM close the
     * lock without saving anything.
     */
    private ArrayList<String> mSIMSerialNoList;
    /**
     * Set in inflateLayout and read for the operator name, the SIM serial and the SIM state.
     */
    private TelephonyManager mTelephonyManager;
    private Context context;
    private LinearLayout bottomLayout;
    /**
     * Looked up by id in onCreate; onClick shows password errors on it and hides it after an
     * unlock. It uses the same id as the annotated mPasswordLayout.
     */
    TextInputLayout mLayoutPassword;

    /**
     * The annotated fields are assigned again by explicit findViewById calls in onCreate, so those
     * lookups on mWrapperView decide what each field holds.
     */
    @BindView(R.id.view_uninstall_lock_submit)
    TextView mSubmit;
    @BindView(R.id.email_for_recovering)
    TextView mRecoveryEmail;
    @BindView(R.id.imei_for_recovering)
    TextView mRecoveryIMEI;
    @BindView(R.id.view_uninstall_lock_forgot_password)
    TextView mForgotPasswordClick;
    @BindView(R.id.uninstall_protection_lock_note_view)
    TextView mFirstView;
    @BindView(R.id.view_uninstall_lock_password_edit_text)
    EditText mPasswordInputText;
    /**
     * Not annotated; it is found in onCreate and kept hidden in both onCreate and inflateLayout.
     */
    TextView mRemoveProtection;

    @BindView(R.id.SIM_name_ok_tv)
    TextView ok;
    @BindView(R.id.et_SIMName1)
    TextView SIM_Name_ET;
    @BindView(R.id.lay_confirm_email)
    LinearLayout mConfirmEmailLayout;
    @BindView(R.id.view_uninstall_lock_forgot_password_layout)
    LinearLayout mPasswordResetLayout;
    @BindView(R.id.et_confirmEMail)
    EditText et_confirm_email;
    @BindView(R.id.view_uninstall_protection_title)
    TextView mLockScreenTitle;

    /**
     * Open or closed state of the forgot-password panel; each tap on the link flips it.
     */
    private boolean passwordShown;
    /**
     * Masked email built by showForgotPasswordDetails; the first loop iteration resets it, so each
     * call rebuilds it from scratch.
     */
    private String encodedEmail;
    @BindView(R.id.password_layout)
    TextInputLayout mPasswordLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WindowManager.LayoutParams localLayoutParams;
        // From Android O onward, app overlays use TYPE_APPLICATION_OVERLAY, while older versions
        // use TYPE_SYSTEM_ERROR. Both variants keep FLAG_NOT_TOUCH_MODAL, so touches outside the
        // window reach the windows behind it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localLayoutParams = new WindowManager.LayoutParams
                    (WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            , PixelFormat.TRANSLUCENT);
        } else {
            localLayoutParams = new WindowManager.LayoutParams
                    (WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            , PixelFormat.TRANSLUCENT);
        }
        mWinManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mWrapperView = new LinearLayout(getBaseContext());
        // The same parameters are applied to the activity's own window and then used again for the
        // wrapper's overlay window below.
        getWindow().setAttributes(localLayoutParams);
        View.inflate(this, R.layout.view_uninstall_lock_screen, mWrapperView);
        ButterKnife.bind((View) mWrapperView);
        mSubmit = (TextView) mWrapperView.findViewById(R.id.view_uninstall_lock_submit);
        mRecoveryEmail = (TextView) mWrapperView.findViewById(R.id.email_for_recovering);
        mRecoveryIMEI = (TextView) mWrapperView.findViewById(R.id.imei_for_recovering);
        mForgotPasswordClick = (TextView) mWrapperView.findViewById(R.id.view_uninstall_lock_forgot_password);
        mFirstView = (TextView) mWrapperView.findViewById(R.id.uninstall_protection_lock_note_view);
        mPasswordInputText = (EditText) mWrapperView.findViewById(R.id.view_uninstall_lock_password_edit_text);
        ok = (TextView) mWrapperView.findViewById(R.id.SIM_name_ok_tv);
        SIM_Name_ET = (TextView) mWrapperView.findViewById(R.id.et_SIMName1);
        mConfirmEmailLayout = (LinearLayout) mWrapperView.findViewById(R.id.lay_confirm_email);
        mPasswordResetLayout = (LinearLayout) mWrapperView.findViewById(R.id.view_uninstall_lock_forgot_password_layout);
        et_confirm_email = (EditText) mWrapperView.findViewById(R.id.et_confirmEMail);
        mLockScreenTitle = (TextView) mWrapperView.findViewById(R.id.view_uninstall_protection_title);
        mLayoutPassword = mWrapperView.findViewById(R.id.password_layout);
        bottomLayout = mWrapperView.findViewById(R.id.bottom_layout);
        // The reactivate view starts hidden. The bottom layout starts visible and is hidden only
        // after a correct password.
        mRemoveProtection = (TextView) mWrapperView.findViewById(R.id.view_uninstall_lock_reactivate);
        mRemoveProtection.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        // Adding the wrapper needs the draw-over-other-apps permission; without it addView throws
        // and onCreate fails. Once added, the overlay stays until killActivity removes it.
        mWinManager.addView(mWrapperView, localLayoutParams);

        // The lists must exist before inflateLayout runs, because readSIMEntries appends to them.
        mSIMEntries = new ArrayList<>();
        mSIMNameList = new ArrayList<>();
        mSIMSerialNoList = new ArrayList<>();

        inflateLayout();
        // Cleared on every launch; only a matching password in onClick sets it back to true.
        SharedPrefsUtils.setBooleanPreference(this, "simlockisunlocked", false);
    }

    /**
     * Sets the title, fetches the telephony service, loads the trusted SIMs and wires the click
     * listeners. A failure in readSIMEntries is caught and printed, which leaves the lists empty
     * or only partly filled.
     */
    private void inflateLayout() {
        mLockScreenTitle.setText(getString(R.string.sim_lock_title));
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mForgotPasswordClick.setOnClickListener(this);
        mPasswordInputText.setOnClickListener(this);
        try {
            readSIMEntries();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From Android N the HTML string is parsed with FROM_HTML_MODE_LEGACY; older versions
        // build an underlined copy of the raw string and set that instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mForgotPasswordClick.setText(Html.fromHtml(getResources().getString(R.string.forgot_password), Html.FROM_HTML_MODE_LEGACY));
            Log.d(TAG, "initialise: " + Html.fromHtml(getResources().getString(R.string.forgot_password), Html.FROM_HTML_MODE_LEGACY));
        } else {
            mForgotPasswordClick.setText(Html.fromHtml(getResources().getString(R.string.forgot_password)));
            SpannableString mSpannableString = new SpannableString(getResources().getString(R.string.forgot_password));
            int mLastIndex = mSpannableString.length();
            mSpannableString.setSpan(new UnderlineSpan(), 0, mLastIndex, 0);
            mForgotPasswordClick.setText(mSpannableString + "");
            Log.d(TAG, "initialise: " + mSpannableString + "");
        }
        mForgotPasswordClick.setOnClickListener(this);
        ok.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mSubmit.setText("" + getString(R.string.submit));
        mRemoveProtection.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_uninstall_lock_submit:
                try {
                // Empty input only shows a blank-field error and changes no preference.
                if(mPasswordInputText.getText().toString().length() == 0 )
                {
                    mLayoutPassword.setError(getString(R.string.error_blank_field));

                }
                else
                {
                    // The typed text is compared as a plain string with the stored USER_PASSWORD
                    // preference.
                    if (mPasswordInputText.getText().toString().equals(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_PASSWORD))) {

                        // Subscriptions are only logged. If this query throws, for example a
                        // SecurityException when phone-state permission is missing, the catch
                        // below skips the rest of this branch and the password form stays on
                        // screen.
                        SubscriptionManager sm = SubscriptionManager.from(getApplicationContext());
                        List<SubscriptionInfo> sl = sm.getActiveSubscriptionInfoList();
                        if (sl!= null) {
                            for (int i = 0; i < sl.size(); i++) {
                                SubscriptionInfo subscriptionInfo = sl.get(i);
                                Log.d(TAG, "getNumber " + subscriptionInfo.getNumber());
                                Log.d(TAG, "network name : " + subscriptionInfo.getCarrierName());
                                Log.d(TAG, "getCountryIso " + subscriptionInfo.getCountryIso());
                            }
                        }
                        Log.d(TAG, "onClick: password matched");
                        // Sets the unlock flag and clears the lock-shown flag. The form then
                        // switches to the SIM-naming step: the password, submit and bottom views
                        // hide, and the name field appears prefilled with the operator name for
                        // the user to accept or edit.
                        SharedPrefsUtils.setBooleanPreference(this, "simlockisunlocked", true);
                        SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false);
                        Log.d(TAG, "onClick: check lockshownstatus= "+SharedPrefsUtils.getBooleanPreference(this,SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN,false));
                        mConfirmEmailLayout.setVisibility(View.GONE);
                        mPasswordInputText.setVisibility(View.GONE);
                        mSubmit.setVisibility(View.GONE);
                        SIM_Name_ET.setVisibility(View.VISIBLE);
                        mLayoutPassword.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        ok.setVisibility(View.VISIBLE);
                        SIM_Name_ET.setText(mTelephonyManager.getSimOperatorName());

                        SIM_Name_ET.setFocusable(true);
                        mForgotPasswordClick.setVisibility(View.GONE);

                    } else {

                        Log.d(TAG, "onClick: incorrect");
                        mLayoutPassword.setError(getString(R.string.incorrect_password));
                        // On a wrong password the overlay stays, and the flags record the lock as
                        // still locked and shown.
                        SharedPrefsUtils.setBooleanPreference(this, "simlockisunlocked", false);
                        SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, true);
                    }
                }

            } catch (Exception e) {
                Log.d(TAG, "onClick: "+e.getMessage());
            }
                break;
            case R.id.view_uninstall_lock_forgot_password:
                // Taps alternately hide and show the reset panel; the masked details are rebuilt
                // only when it opens.
                if (passwordShown) {
                    passwordShown = false;
                    mPasswordResetLayout.setVisibility(View.GONE);
                } else {
                    passwordShown = true;
                    mPasswordResetLayout.setVisibility(View.VISIBLE);
                    showForgotPasswordDetails();
                }
                break;
            case R.id.confirm_email_onLockView_btn:
                // The typed address must equal the stored USER_EMAIL exactly, including case. On a
                // match the full address is appended to the recovery label.
                if (SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_EMAIL).equals(et_confirm_email.getText().toString())) {
                    mConfirmEmailLayout.setVisibility(View.GONE);
                    mRecoveryEmail.append(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_EMAIL));
                    mPasswordResetLayout.setVisibility(View.VISIBLE);
                } else {
                    et_confirm_email.setError(getResources().getString(R.string.invalid_email_id));

                }
                break;
            case R.id.SIM_name_ok_tv:
                try {
                    editAndSaveSIM();
                    // Runs whether or not the SIM was accepted: a set sim_popup_shown flag is
                    // reset to false even when editAndSaveSIM left the lock up with an error.
                    if (SharedPrefsUtils.getBooleanPreference(this, "sim_popup_shown", false)) {
                        SharedPrefsUtils.setBooleanPreference(this, "sim_popup_shown", false);
                        Log.d(TAG, "onClick: dismiss dialog");

                    }
                } catch (Exception e) {
                    Log.d(TAG, "onClick:ok clicked ");

                   e.printStackTrace();
                }
                break;
            default:
                break;
        }


    }


    /**
     * Saves the current SIM as trusted, or closes the lock if the SIM is already trusted. Without
     * READ_PHONE_STATE it does nothing beyond reading the operator name. Any exception lands in
     * the outer catch, which removes the overlay and shows a "SIM card removed" toast.
     */
    private void editAndSaveSIM() {
        try {
            String simName = null;

            simName = mTelephonyManager.getSimOperatorName();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "editAndSaveSIM: 1");


            } else {
                String serialNumber = null;
                serialNumber = mTelephonyManager.getSimSerialNumber();
                Log.d("editAndSaveSIM SIMCard", " Addnew list method called " + " " + simName + serialNumber);
                // When no serial is readable, placeholder strings stand in so the checks below
                // still have a key to compare.
                if (serialNumber == null) {
                    Log.d(TAG, "editAndSaveSIM: no sim");
                    serialNumber = getString(R.string.serial_no);
                    simName = getString(R.string.no_sim);
                }

                // An already trusted serial goes to the else branch, which closes the lock.
                // Otherwise the typed name must be unique among trusted names and non-blank before
                // saving. For example, with trusted names [Home], typing "Home" shows the
                // already-present error and keeps the lock up.
                if (!mSIMSerialNoList.contains(serialNumber)) {
                    if (mSIMNameList.contains(SIM_Name_ET.getText().toString())) {

                        Log.d(TAG, "editAndSaveSIM: 2");
                        if (mSIMSerialNoList.contains(serialNumber)) {              // if serial no is present then remove lock
                            Log.d(TAG, "editAndSaveSIM: 101");
                            finish();
                            Toast.makeText(this, "" + getResources().getString(R.string.unlocked_msg), Toast.LENGTH_SHORT).show();
                        }
                        Log.d("editAndSaveSIM SIMCard", " SIM edit matched " + SIM_Name_ET.getText().toString());
                        SIM_Name_ET.setError(getResources().getString(R.string.SIMNAME_already_Present));

                    } else {
                        Log.d("editAndSaveSIM SIMCard", " SIM edit Not matched " + SIM_Name_ET.getText().toString());

                        // A name made only of whitespace counts as blank and keeps the lock up.
                        if (SIM_Name_ET.getText().toString().trim().equalsIgnoreCase("")) {
                            SIM_Name_ET.setError(getResources().getString(R.string.error_blank_field));
                            Log.d(TAG, "editAndSaveSIM: empty");

                        } else {
                            try {
                                Log.d(TAG, "editAndSaveSIM: uuid");

                                // Each saved record gets a fresh random id; the serial, not this
                                // id, is what marks a SIM as trusted.
                                String uuid = UUID.randomUUID().toString();
                                SIMInfoContainer simInfoContainer = new SIMInfoContainer();

                                simInfoContainer.setSIMId(uuid);
                                simInfoContainer.setSIMOperator(SIM_Name_ET.getText().toString());
                                simInfoContainer.setSIMSerialNo(serialNumber);
                                // The record is inserted only if no database row has this serial,
                                // so a repeat save adds no duplicate. A database failure here is
                                // logged, and the lock still closes below.
                                SIMInfoContainer simInfo = RealmController.with(this).ifSIMAlreadyExistINDatabase(serialNumber);
                                if (simInfo == null) {
                                    RealmController.with(this).insertSIMEntryIntoDatabase(simInfoContainer);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "editAndSaveSIM: excep ", e);
                                e.printStackTrace();
                            }
                            Log.d(TAG, "editAndSaveSIM: last");
                            // Both flags are cleared before the overlay is removed, marking the
                            // SIM change as handled.
                            SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.SIM_CHANGED_STATUS, false);
                            SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false);
                            killActivity();
                        }
                    }
                    TelephonyManager telephone = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

                    // The SIM state is only logged and affects nothing; this also runs after the
                    // lock has been closed above.
                    int simSlotState = mTelephonyManager.getSimState();           // Method used to check different state of SIM Reader
                    switch (simSlotState) {
                        case TelephonyManager.SIM_STATE_UNKNOWN:
                            Log.d(TAG, "editAndSaveSIM: unknown sim");

                            break;
                        case TelephonyManager.SIM_STATE_ABSENT:
                            Log.d(TAG, "editAndSaveSIM: absent sim");
                            break;
                        case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                            Log.d(TAG, "editAndSaveSIM: puk sim");

                            break;
                        case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                            Log.d(TAG, "editAndSaveSIM: required sim");

                            break;
                        case TelephonyManager.SIM_STATE_READY:
                            Log.d(TAG, "editAndSaveSIM: ready sim");

                            break;
                        case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                            Log.d(TAG, "editAndSaveSIM: network sim");

                            break;
                    }

                } else {
                    // For a trusted serial the lock closes without saving, and the flags are
                    // cleared afterwards.
                    Log.d(TAG, "editAndSaveSIM: else contains already");
                    finish();
                    killActivity();
                    SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.SIM_CHANGED_STATUS, false);
                    SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.SIM_SECURITY_LOCK_SHOWN, false);
                }
            }

        } catch (Exception e) {
            // Any failure, for example while reading the serial, removes the overlay and tells the
            // user the SIM was removed.
            Log.d(TAG, "editAndSaveSIM: "+e.getMessage());
            killActivity();
           e.printStackTrace();
            Toast.makeText(this, "SIM card removed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Removes the overlay view, then finishes the activity. If removeView throws, for example
     * because the view is no longer attached, the exception is printed and finish is skipped.
     */
    private void killActivity() {
        try {
            mWinManager.removeView(mWrapperView);
            Log.d(TAG, "killActivity: ");
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "killActivity: exception");
        }
    }

    /* Reads SIM entries from Database*/
    private void readSIMEntries() {
        // Loads records only when SIM storage is non-empty. Each record adds one entry to each of
        // the three lists, which keeps them index-aligned.
        if (!RealmController.with(this).isSIMSTorageEmpty()) {
            List<SIMInfoContainer> simEntries = RealmController.with(this).getTrustedSIMList();
            for (SIMInfoContainer simInfoContainer : simEntries) {
                mSIMEntries.add(simInfoContainer);
                mSIMNameList.add(simInfoContainer.getSIMOperator());
                mSIMSerialNoList.add(simInfoContainer.getSIMSerialNo());
                Log.d(TAG, "readSIMEntries: " + mSIMEntries.get(0) + mSIMSerialNoList.get(0));
            }
            Log.d(TAG, "readSIMEntries:__ " + mSIMNameList.isEmpty());
        } else
            Log.d(TAG, "readSIMEntries: database empty");
    }

    public void showForgotPasswordDetails() {
        String[] emailSplit = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_EMAIL).split("@");
        for (int itr = 0; itr < emailSplit[0].length(); itr++) {
            if (itr == 0) {
                encodedEmail = String.valueOf(emailSplit[0].charAt(0));
            } else if (itr == emailSplit[0].length() - 1) {
                encodedEmail = encodedEmail + emailSplit[0].charAt(itr);
            } else
                encodedEmail = encodedEmail + "*";
        }
        encodedEmail = encodedEmail + "@" + emailSplit[1];
        // Appends only while the label is shorter than 8 characters, so reopening the panel stops
        // adding the address once the label has grown past that.
        if (mRecoveryEmail.getText().toString().length() < 8) {
            mRecoveryEmail.append(" " + encodedEmail);
        }
        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // When the telephony service exists but READ_PHONE_STATE is not granted, the method stops
        // after the email and leaves the device id out.
        if (tManager != null
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String deviceId = HelperUtils.checkGetDeviceId(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_EMAIL), this);
        // Falls back to the Android ID when the helper yields null or an empty string.
        if (deviceId == null || deviceId.length() == 0) {

            /*If any issues with the device ID, try with Unique ID of the Handset*/
            deviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        String encodedDeviceId = "";
        // Keeps the characters from index 7 onward: the 15-character id "123456789012345" shows as
        // "89012345", and an id of 7 characters or fewer shows nothing.
        for (int itr = 0; itr < deviceId.length(); itr++) {
            if (itr > 6) {
                encodedDeviceId += deviceId.charAt(itr);
            }
        }
        // Same guard as for the email, at 15 characters.
        if (mRecoveryIMEI.getText().toString().length() < 15) {
            mRecoveryIMEI.append(" " + encodedDeviceId);
        }

    }



}
