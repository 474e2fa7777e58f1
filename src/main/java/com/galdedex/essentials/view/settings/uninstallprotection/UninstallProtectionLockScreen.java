/*
 * Builds a full lock view that asks for the stored password before uninstall protection can be
 * dropped. A correct entry clears LOCK_SHOWN_STATUS and ADMIN_REMOVED and hides the view. The
 * forgot-password link toggles a panel that shows the stored email and a device id, both partly
 * masked.
 */
package com.galdedex.essentials.view.settings.uninstallprotection;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.HelperUtils;
import com.galdedex.essentials.utils.SharedPrefsUtils;

public class UninstallProtectionLockScreen extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.view_uninstall_lock_submit)
    TextView submit;

    @BindView(R.id.view_uninstall_lock_forgot_password_layout)
    LinearLayout passwordResetLayout;

    @BindView(R.id.email_for_recovering)
    TextView email_recovering;

    @BindView(R.id.imei_for_recovering)
    TextView recovering_imei;

    @BindView(R.id.view_uninstall_lock_forgot_password)
    TextView forgotPasswordClick;

    @BindView(R.id.uninstall_protection_lock_note_view)
    TextView firstView;

    @BindView(R.id.view_uninstall_lock_password_edit_text)
    EditText passwordInputText;

    private Context context;
    private String encodedEmail;
    /**
     * Tracks whether the reset panel is open, so each tap on the link flips between showing and
     * hiding it.
     */
    private boolean forgotPasswordLinkShown;

    public UninstallProtectionLockScreen(Context context) {
        super(context);
        this.context = context;
        // init inflates the layout into this view before binding, so the bound fields exist only
        // after the constructor returns.
        init();
    }

    private void init() {
        Log.d(TAG, "init: uninstallProtectionScreen");
        inflate(context, R.layout.view_uninstall_lock_screen, this);
        ButterKnife.bind(this);

        submit.setOnClickListener(this);
        forgotPasswordClick.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.view_uninstall_lock_forgot_password:
                if (forgotPasswordLinkShown) {
                    forgotPasswordLinkShown = false;
                    passwordResetLayout.setVisibility(GONE);
                } else {
                    forgotPasswordLinkShown = true;
                    passwordResetLayout.setVisibility(VISIBLE);
                    // The details are filled in each time the panel opens; the length checks below
                    // keep the labels from growing on every open.
                    showForgotPasswordDetails();
                }
                break;

            case R.id.view_uninstall_lock_submit:
                Log.d(TAG, "onClick: 00");
                // An empty entry gets its own error and is never compared with the stored
                // password.
                if (passwordInputText.getText().toString().length() == 0) {
                    passwordInputText.setError(context.getString(R.string.error_fill_all_fields));
                } else if (passwordInputText.getText().toString().equals(SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD))) {
                    Log.d(TAG, "onClick: checkUninstallProtection false1");

                    SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.LOCK_SHOWN_STATUS, false);
                    SharedPrefsUtils.setBooleanPreference(context,SharedPrefsUtils.ADMIN_REMOVED, false);

                    // Hiding the view is the only step that lifts the lock.
                    setVisibility(GONE);

                } else {
                    passwordInputText.setError(context.getString(R.string.incorrect_password_error));
                }
                break;
        }
    }

    public void showForgotPasswordDetails(){

        String email = SharedPrefsUtils.getStringPreference(context,SharedPrefsUtils.USER_EMAIL);


        // The email must contain '@'; without it emailDetails[1] does not exist and the lookup
        // throws.
        String [] emailDetails = email.split("@");

        // Keep only the first and last characters of the local part visible.
        encodedEmail = "";
        for(int i = 0; i < emailDetails[0].length(); i++) {
            if(i ==0){
                encodedEmail+= emailDetails[0].charAt(0);
            }
            else if(i== (emailDetails[0].length()-1)){
                encodedEmail+= emailDetails[0].charAt(i);
            }
            else {
                encodedEmail += "*";
            }
        }
        encodedEmail += "@"+emailDetails[1];

        // Appends only while the label is under 8 characters, so once text has been added, later
        // opens add nothing.
        if (email_recovering.getText().toString().length() < 8) {
            email_recovering.append(" "+ encodedEmail);
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context
                .TELEPHONY_SERVICE);
        String imei = HelperUtils.checkGetDeviceId(
                SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_EMAIL),context);

        // Falls back to ANDROID_ID when the helper gives no device id.
        if(imei ==null || imei.length() ==0){
            imei=Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        // Show only the device id characters after the first seven.
        String encodedImei ="";

        // Keeps characters from index 7 on: "0123456789" becomes "789". An id of seven or fewer
        // characters shows nothing.
        for(int i = 0; i < imei.length(); i++) {
            if(i >6 ){
                encodedImei+= imei.charAt(i);
            }
        }

        // Same guard as the email label, with a limit of 15 characters.
        if (recovering_imei.getText().toString().length() < 15) {

            recovering_imei.append(" "+encodedImei);
        }


    }
}
