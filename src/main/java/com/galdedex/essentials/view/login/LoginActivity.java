package com.galdedex.essentials.view.login;

import android.Manifest;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.galdedex.essentials.R;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.entity.login.User;
import com.galdedex.essentials.presenter.login.LoginPresenter;
import com.galdedex.essentials.presenter.login.LoginPresenterImp;
import com.galdedex.essentials.receiver.uninstallprotection.GaldeDexDeviceAdminReceiver;
import com.galdedex.essentials.utils.HelperUtils;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.dashboard.DashboardActivity;
import com.galdedex.essentials.view.register.RegisterActivity;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, LoginView {

    public static String TAG = LoginActivity.class.getSimpleName();

    private static final int PERMISSION_REQUEST_CODE = 123;

    private LoginPresenter mLoginPresenter;

    @BindView(R.id.activity_login_parent_view)
    CoordinatorLayout parentView;
    @BindView(R.id.activity_login_email_id_edit_text)
    EditText mEmailIdEditText;
    @BindView(R.id.activity_login_password_edit_text)
    EditText mPasswordEditText;
    @BindView(R.id.activity_login_text_view_login_btn)
    TextView mLoginTextViewBtn;
    @BindView(R.id.tv_verify_pin_title_act_login)
    TextView tvVerifyOTPTitle;

    private SweetAlertDialog pDialog;

    @BindView(R.id.activity_login_text_view_continue_btn)
    TextView tvContinueLogin;

    @BindView(R.id.activity_login_forgot_resend_verification_mail_link)
    TextView tvResendOtp;

    @BindView(R.id.progressbarOtp)
    ProgressBar pbOtp;

    @BindView(R.id.email_id_layout_login)
    TextInputLayout mEmailIdLayout;

    @BindView(R.id.tv_otp_layout_login)
    TextInputLayout tvOtpEditLayout;

    @BindView(R.id.password_layout_login)
    TextInputLayout mPasswordLayout;

    @BindView(R.id.activity_login_text_view_register_btn)
    TextView mRegisterNowTextViewBtn;

    @BindView(R.id.activity_login_text_view_login_error)
    TextView mTextViewLoginError;

    @BindView(R.id.activity_login_otp_edit_text)
    TextInputEditText etOtpLogin;

    @BindView(R.id.activity_login_forgot_password_link)
    TextView forgotLink;


    private int i = 0;
    private String uniFb = "";
    private boolean mIsOtpSent = false;
    private ComponentName parentalDeviceAdmin;
    private DevicePolicyManager devicePolicyManager;
    private static final int ACTIVATION_REQUEST = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.IS_FIRST_TIME_ENTRY, false);
        mLoginTextViewBtn.setOnClickListener(this);
        Drawable drawableLeft = AppCompatResources.getDrawable(this, R.drawable.ic_person_outline_black_24dp);

        tvContinueLogin.setOnClickListener(this);
        tvResendOtp.setOnClickListener(this);

        mRegisterNowTextViewBtn.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,
                null,
                null,
                null);

        mRegisterNowTextViewBtn.setOnClickListener(this);

        mLoginPresenter = new LoginPresenterImp(this, new ApiClient(this));

        String emailId = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_EMAIL);

        Drawable drawableLeft1 = AppCompatResources.getDrawable(this, R.drawable.ic_email_white_24dp);

        if (emailId != null) {
            mEmailIdEditText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft1, null, null, null);
            mEmailIdEditText.setText(emailId);
        }

        boolean dataUsageAgreement = SharedPrefsUtils.getBooleanPreference(this, "user_data_usage_agreement", false);

        if (!dataUsageAgreement) {
            showAppDisclosureOfDataUsage();
        } else if (!checkPermission()) {
            showCallsContactsStorageDialog();
        }

        uniFb = SharedPrefsUtils.getStringPreference(this.getApplicationContext(), SharedPrefsUtils.UNI_FB_ID);

        if (TextUtils.isEmpty(uniFb)) {

            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, instanceIdResult -> {
                String newToken = instanceIdResult.getToken();
                Log.e("newToken", newToken);

                if (uniFb != null) {
                    SharedPrefsUtils.setStringPreference(this.getApplicationContext(), SharedPrefsUtils.UNI_FB_ID, newToken);
                }
            });
        }

        if (getIntent() != null) {

            try {
                Uri data = getIntent().getData();
                String path = data.getPath();
                if (path.contains("androidlive/openapp")) {
                    mEmailIdEditText.setText(data.getQueryParameter("uname"));
                    processAutoLogin(data.getQueryParameter("otp"));
                }
                Log.d(TAG, "onCreate: path " + path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mEmailIdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mEmailIdLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mPasswordLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    private void processAutoLogin(String otp) {

        mLoginPresenter.verifyOtp(HelperUtils.checkGetDeviceId(mEmailIdEditText.getText().toString(), this), uniFb, otp);

    }

    private void showAppDisclosure() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.attention))
                .setMessage(getResources().getString(R.string.admin_permission_msg))
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d("OnClickCancel", "Log");
                        dialog.cancel();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        deviceAdmincall();

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();

    }

    @OnClick(R.id.activity_login_forgot_password_link)
    public void forgot() {
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse("https://portal.example/index.php?/forgotpassword"));
        startActivity(myIntent);
    }

    private void deviceAdmincall() {
        Log.d(TAG, "deviceAdmincall: login");
        parentalDeviceAdmin = new ComponentName(this, GaldeDexDeviceAdminReceiver.class);
        devicePolicyManager =
                (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        Intent intent =
                new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);

        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                parentalDeviceAdmin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                "Admin");
        startActivityForResult(intent, ACTIVATION_REQUEST);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_login_text_view_login_btn:
                i = 0;
                mPasswordLayout.setError(null);
                mEmailIdLayout.setError(null);
                if (mEmailIdEditText.getText().toString().equals("")) {
                    mEmailIdLayout.setError(getString(R.string.empty_field));
                }
                if (mPasswordEditText.getText().toString().equals("")) {
                    mPasswordLayout.setError(getString(R.string.empty_field));
                }
                showProgress(getString(R.string.loding_login));
                mLoginPresenter.loginUser(mEmailIdEditText.getText().toString(),
                        mPasswordEditText.getText().toString(),
                        HelperUtils.checkGetDeviceId(mEmailIdEditText.getText().toString(), this),
                        uniFb, false, HelperUtils.currentLanguage(this));

                validateCredentials();

                break;
            case R.id.activity_login_text_view_register_btn:
                RegisterActivity.start(this);
                finish();
                break;

            case R.id.activity_login_text_view_continue_btn:

                String otp = etOtpLogin.getText().toString();

                if (!otp.trim().isEmpty() && otp.length() <= 6) {

                    mLoginPresenter.verifyOtp(HelperUtils.checkGetDeviceId(mEmailIdEditText.getText().toString(), this), uniFb, otp);

                } else {
                    etOtpLogin.setError(getString(R.string.invalid_otp));
                }

                break;
            case R.id.activity_login_forgot_resend_verification_mail_link:


                if (tvResendOtp.getText().toString().equals(getString(R.string.resend_verification_mail))) {
                    tvResendOtp.setVisibility(View.GONE);
                    pbOtp.setVisibility(View.VISIBLE);
                    onClick(mLoginTextViewBtn);
                }


                break;
        }

    }

    private boolean validateCredentials() {
        if (mPasswordEditText.length() < 10) {
            return false;
        }
        return false;
    }

    private void showProgress(String text) {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        pDialog.setTitleText(text);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACTIVATION_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "onActivityResult: login ok");
                SharedPrefsUtils.setBooleanPreference(this, "admin_permitted", true);
            } else {
                Log.d(TAG, "onActivityResult: login not ok");
                SharedPrefsUtils.setBooleanPreference(this, "admin_permitted", false);
            }
        }
    }

    @Override
    public void onLoginSuccess(User user) {
        try {

            if (pDialog != null) {
                pDialog.dismiss();
            }

            SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.USER_EMAIL, user.getEmail());
            SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.USER_NAME, user.getName());
            SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.LICENCE_ENTERED, String.valueOf(user.getSerialkey()));
            SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.USER_PASSWORD, user.getPassword());
            SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.USER_PHONE, user.getPhone());
            SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.USER_LICENCE, String.valueOf(user.getLicence()));
            SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.DAYS_LEFT, user.getExpiryDays());
            SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.USER_IMEI, HelperUtils.checkGetDeviceId(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_EMAIL), this));
            SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.IS_LOGGED_IN, true);
            if (Integer.parseInt(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.DAYS_LEFT)) > 0) {
                SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.PURCHASE_STATUS, true);
            } else {
                SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.PURCHASE_STATUS, false);
            }
            DashboardActivity.start(this);
            finish();

            showSuccessSnackBar(Snackbar.make(parentView, getString(R.string.welcome) + " " + user.getName(), Snackbar.LENGTH_SHORT));

            Toast.makeText(this, getString(R.string.welcome) + " " + user.getName(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.somethingWentWrongTryAgain), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onLoginError(String message) {
        if (pDialog != null) {
            pDialog.dismiss();
        }
        Log.d(TAG, "out of While i is " + i);

        new Handler().postDelayed(() -> mTextViewLoginError.setVisibility(View.GONE), 3000);
        mTextViewLoginError.setVisibility(View.VISIBLE);
        mTextViewLoginError.setText("" + message);

    }

    @Override
    public void onLoginError(int message) {
        if (pDialog != null) {
            pDialog.dismiss();
        }
        showErrorSnackBar(Snackbar.make(parentView, message, Snackbar.LENGTH_SHORT));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //granted
                } else {
                    finish();
                }
                break;
        }
    }

    private void showCallsContactsStorageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.access_storage_contacts_phone))
                .setMessage(getString(R.string.calls_storage_contact_permission_disclosure))
                .setNegativeButton(getResources().getString(R.string.close), (dialog, id) -> {
                    Log.d("OnClickCancel", "Log");
                    finish();
                })
                .setPositiveButton(getResources().getString(R.string.next), (dialog, id) -> {
                    Log.d("", "onClick: ok");
                    dialog.cancel();
                    requestPermission();
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE);
    }

    private boolean checkPermission() {
        int getIMEIPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int readCallLogs = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        int writeToStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readFromStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        return getIMEIPhone == PackageManager.PERMISSION_GRANTED &&
                readCallLogs == PackageManager.PERMISSION_GRANTED && writeToStorage == PackageManager.PERMISSION_GRANTED &&
                readFromStorage == PackageManager.PERMISSION_GRANTED;
    }

    private void showAppDisclosureOfDataUsage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.information_collection_use))
                .setMessage(getResources().getString(R.string.information_collection_use_details))
                .setNegativeButton(getResources().getString(R.string.reject), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d("OnClickCancel", "Log");
                        SharedPrefsUtils.setBooleanPreference(LoginActivity.this, "user_data_usage_agreement", false);
                        finish();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.accept), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d("", "onClick: ok");
                        SharedPrefsUtils.setBooleanPreference(LoginActivity.this, "user_data_usage_agreement", true);
                        dialog.cancel();

                        if (!checkPermission()) {
                            showCallsContactsStorageDialog();
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mIsOtpSent) {
            try {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = clipboard.getPrimaryClip();
                ClipData.Item item = clipData.getItemAt(0);
                CharSequence pasteData = item.getText();

                // a copied 6-digit code is pasted into the OTP field
                if (pasteData.toString().trim().length() == 6
                        && pasteData.toString().matches("\\d*")) {
                    etOtpLogin.setText(pasteData);
                    etOtpLogin.setSelection(pasteData.length());
                }

            } catch (Exception ignored) {
            }
        }
    }

    private void showSuccessSnackBar(Snackbar snackBar) {
    }

    private void showErrorSnackBar(Snackbar snackbar) {
    }


}
