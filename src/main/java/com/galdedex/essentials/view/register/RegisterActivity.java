/*
 * Drives the account sign-up screen: views are bound to fields on creation, the phone-state
 * permission is requested, and the country picker is tied to the mobile field. A tap on the
 * register button gathers a device id, the local IP and a stored Firebase id, checks the form, and
 * hands the values to a RegisterPresenter, which reports back through the RegisterView callbacks.
 * Each showProgress call replaces the shared pDialog field, and validation and every callback
 * dismiss it, so those steps must keep their order. Success shows a green toast and moves to the
 * login screen; errors show a red one.
 */
package com.galdedex.essentials.view.register;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.rilixtech.CountryCodePicker;
import com.galdedex.essentials.MyApplication;
import com.galdedex.essentials.R;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.api.GaldeDexServiceApi;
import com.galdedex.essentials.entity.register.GeoResponse;
import com.galdedex.essentials.presenter.register.RegisterPresenter;
import com.galdedex.essentials.presenter.register.RegisterPresenterImp;
import com.galdedex.essentials.utils.HelperUtils;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.login.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, RegisterView {
    private static final String TAG = "regLog";
    @BindView(R.id.activity_register_edit_text_name)
    @NotEmpty
    TextInputEditText mNameEditText;

    @BindView(R.id.activity_register_edit_text_state)
    @NotEmpty
    TextInputEditText mStateEditText;
    @BindView(R.id.activity_register_edit_text_city)
    @NotEmpty
    TextInputEditText mCityEditText;
    @BindView(R.id.activity_register_edit_text_email_id)
    @Email
    @NotEmpty
    TextInputEditText mEmailEditText;
    @BindView(R.id.activity_register_text_input_layout_confirm_email_id)
    TextInputLayout mConfirmEmailLayout;
    @BindView(R.id.activity_register_edit_text_confirm_email_id)
    EditText mConfirmEmailEdittext;
    @BindView(R.id.area_name_activity_register)
    TextView mTextViewAreaName;

    /**
     * The length rule on this field allows 7 characters, while validateCredentials rejects
     * anything under 8 or over 15.
     */
    @BindView(R.id.activity_register_edit_text_mobile)
    @NotEmpty
    @Length(min = 7, message = "Please enter a valid contact number with the area code.")
    TextInputEditText mMobileEditText;

    @BindView(R.id.activity_register_text_input_layout_email_id)
    TextInputLayout mEmailTextInputLayout;
    @BindView(R.id.activity_register_text_input_layout_mobile)
    TextInputLayout mMobileTextInputLayout;

    @BindView(R.id.activity_register_edit_text_input_password)
    TextInputLayout mPasswordEditLayout;
    @BindView(R.id.activity_register_edit_text_password)
    @NotEmpty
    @Password(min = 8, message = "Please enter minimum 8 character password.")
    TextInputEditText mPasswordEditText;
    @BindView(R.id.inputlayoutConfirmPasswordRegister)
    @NotEmpty
    @Email
    TextInputLayout mConfirmPasswordTextInputLayout;
    @BindView(R.id.activity_register_edit_text_confirm_password)
    @NotEmpty
    @ConfirmPassword
    TextInputEditText mConfirmPasswordEditText;
    @BindView(R.id.activity_register_text_view_btn_register_now)
    TextView mRegisterNowBtn;
    @BindView(R.id.register_activity_parent_linear_layout)
    LinearLayout mParentLayout;
    @BindView(R.id.co_ordinated_layout_main)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.ccp)
    CountryCodePicker ccp;
    /**
     * Created in onCreate and used in onClick; its results come back through onRegisterSuccess and
     * onRegisterError.
     */
    private RegisterPresenter mRegisterPresenter;

    private static final int PERMISSION_REQUEST_CODE = 123;
    /**
     * Holds whichever progress dialog showProgress created last; it is null until the first
     * register tap, so the callbacks that dismiss it assume a tap came first.
     */
    private SweetAlertDialog pDialog;
    /**
     * Filled by the response callback in getGeoLocation and null until a response arrives, which
     * is why onClick checks it before use.
     */
    private GeoResponse locData;

    /**
     * Launches this screen from any Context; no extras are passed.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RegisterActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        mRegisterNowBtn.setOnClickListener(this);
        // Asks for READ_PHONE_STATE when it is not yet granted; the answer arrives in
        // onRequestPermissionsResult, which asks again after a denial while the system would
        // still show the request.
        if (!checkPermission()) {
            requestPermission();
        }
        mRegisterPresenter = new RegisterPresenterImp(this, new ApiClient(this));

        // Links the picker to the mobile field, then selects the country named by the en string
        // resource as both the default and the current choice.
        ccp.registerPhoneNumberTextView(mMobileEditText);
        ccp.setDefaultCountryUsingNameCode(getString(R.string.en));
        ccp.setCountryForNameCode(getString(R.string.en));
    }

    /**
     * Fetches a GeoResponse over Retrofit and, on success, writes its city and region into the
     * area label; a failure leaves locData unchanged.
     */
    private void getGeoLocation() {
        GaldeDexServiceApi galdeDexServiceApi = MyApplication.getRetrofit("http://ip-api.com/").create(GaldeDexServiceApi.class);
        Call<GeoResponse> call = galdeDexServiceApi.getLocation();
        call.enqueue(new Callback<GeoResponse>() {
            @Override
            public void onResponse(Call<GeoResponse> call, Response<GeoResponse> response) {
                locData = response.body();
                response.body().getLatitude();
                response.body().getLongitude();
                Log.d(TAG, "onResponse: " + response.body().getCity());
                mTextViewAreaName.setText(getString(R.string.city) + ": " + locData.getCity() + ", " + getString(R.string.region_name) + ": " + locData.getRegionName());
            }

            @Override
            public void onFailure(Call<GeoResponse> call, Throwable t) {
                t.getMessage();
            }
        });
    }

    /**
     * Uses the platform email pattern; an empty string does not match, so an empty field fails
     * here.
     */
    private boolean validEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Read only in the log output of validateCredentials; whether the mobile number is accepted is
     * decided by the length check there.
     */
    String MobilePattern = "^[9876][0-9]{12}";

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_register_text_view_btn_register_now) {

            Log.d("register", "onClick: ");
            // This first dialog is dismissed at the start of validateCredentials or by
            // onRegisterError, so it must exist before either of them runs.
            showProgress(getString(R.string.loading));

            String ipAddress = HelperUtils.getLocalIpAddress();
            // The device id is derived from the typed email; an id containing three dashes is
            // replaced by a fixed constant before being sent.
            String deviceId = HelperUtils.checkGetDeviceId(mEmailEditText.getText().toString(), this);
            if (deviceId.contains("---"))
                deviceId = "000000000000000";

            // Read once here; the Firebase listener below runs later, so this request still
            // carries the value read now, and any new token only reaches a later attempt.
            final String uniFBid = SharedPrefsUtils.getStringPreference(getApplicationContext(), SharedPrefsUtils.UNI_FB_ID);

            if (TextUtils.isEmpty(uniFBid)) {
                FirebaseInstanceId.getInstance()
                        .getInstanceId()
                        .addOnSuccessListener(RegisterActivity.this, instanceIdResult -> {
                            String newToken = instanceIdResult.getToken();
                            Log.e("newToken", newToken);
                            if (uniFBid != null) {
                                SharedPrefsUtils.setStringPreference(getApplicationContext(), SharedPrefsUtils.UNI_FB_ID, newToken);
                            }
                        });
            }
            Log.d("Tagger", "Mobile :" + deviceId + "Device id  c code" + ccp.getSelectedCountryCodeWithPlus() + ccp.getNumber() + "-" + ccp.getPhoneNumber() + "--" + ccp.getFullNumber() + mMobileEditText.getText().toString());
            // If the helper reports the trimmed values as filled, the form is validated; otherwise
            // onRegisterError closes the loading dialog and shows the fill-all-fields message.
            if (!HelperUtils.isTextValueEmpty(mNameEditText.getText().toString().trim(), mEmailEditText.getText().toString().trim(), ccp.getFullNumber(),
                    mMobileEditText.getText().toString().trim(), mPasswordEditText.getText().toString().trim(), mConfirmPasswordEditText.getText().toString().trim(),
                    mCityEditText.getText().toString().trim(), mStateEditText.getText().toString().trim())) {

                if (validateCredentials()) {
                    // validateCredentials has already dismissed the loading dialog, so this new
                    // dialog is the one the presenter callbacks close.
                    showProgress(getString(R.string.wait_while_register));
                    Log.d("register", "onClick: validated unifb " + uniFBid);
                    if (locData != null) {
                        locData.getRegionName();
                        locData.getCity();
                    }
                    // The mobile number is sent as the picker code with its plus followed by the
                    // raw text, so "+1" and "5550100" give "+15550100". Latitude and longitude go
                    // as the fixed "0.000" strings, and the language comes from
                    // HelperUtils.currentLanguage.
                    mRegisterPresenter.registerNewUser(mNameEditText.getText().toString(),
                            mEmailEditText.getText().toString(), ipAddress,
                            ccp.getSelectedCountryCodeWithPlus() + mMobileEditText.getText().toString(),
                            mPasswordEditText.getText().toString(), mConfirmPasswordEditText.getText().toString(),
                            "0.000", "0.000", deviceId, uniFBid, mCityEditText.getText().toString(), mStateEditText.getText().toString(),
                            String.valueOf(HelperUtils.currentLanguage(this)));
                }

            } else {
                onRegisterError(R.string.error_fill_all_fields);
            }
        }
    }

    /**
     * Checks run in this order: email, confirm email, their match, mobile length, password length,
     * city, state, password match. The first failure sets its error and returns false. pDialog is
     * dismissed first, so an early return leaves no dialog open.
     */
    private boolean validateCredentials() {
        pDialog.dismiss();
        // on email id format error
        if (!validEmail(mEmailEditText.getText().toString()) && !validEmail(mConfirmEmailEdittext.getText().toString())) {
            mEmailTextInputLayout.setError(getString(R.string.invalid_email_id));
            return false;
        } else if (!validEmail(mEmailEditText.getText().toString())) {
            mEmailTextInputLayout.setError(getString(R.string.invalid_email_id));
            return false;
        } else {
            Log.d("TAG", "validateCredentials: 1");
            mEmailTextInputLayout.setError(null);
        }
        if (!validEmail(mConfirmEmailEdittext.getText().toString())) {
            mConfirmEmailLayout.setError(getString(R.string.invalid_email_id));
            return false;
        } else {
            Log.d("TAG", "validateCredentials: 1");
            mConfirmEmailLayout.setError(null);
        }

        if (!mEmailEditText.getText().toString().equals(mConfirmEmailEdittext.getText().toString())) {
            mConfirmEmailLayout.setError(getString(R.string.confirm_email_mismatch));
            return false;
        } else {
            mConfirmEmailLayout.setError(null);
        }

        Log.d(TAG, "validateCredentials:==" + mMobileEditText.getText().toString().trim().matches(MobilePattern) + MobilePattern + " " + mMobileEditText.getText().toString());
        // on mobileNumber format error
        if (mMobileEditText.getText().toString().length() > 15 || mMobileEditText.getText().toString().length() < 8) {
            mMobileTextInputLayout.setError(getString(R.string.only_digits));
            return false;
        } else {

            Log.d(TAG, "validateCredentials: TAG");
            mMobileTextInputLayout.setError(null);
        }
        if (mPasswordEditText.getText().toString().length() < 8) {
            mPasswordEditLayout.setError(getString(R.string.invalid_password));
            return false;
        }
        // Needs at least one ASCII letter anywhere, so "123" fails and "A1" passes; the error is
        // shown both on the field and in a toast.
        if (!mCityEditText.getText().toString().matches(".*[a-zA-Z]+.*")) {
            mCityEditText.setError(getString(R.string.invalid_name));
            Toast.makeText(this, "" + getString(R.string.invalid_name), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!mStateEditText.getText().toString().matches(".*[a-zA-Z]+.*")) {
            mStateEditText.setError(getString(R.string.invalid_name));
            Toast.makeText(this, "" + getString(R.string.invalid_name), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Returns true only after every earlier check has passed.
        if (!mPasswordEditText.getText().toString().equals(mConfirmPasswordEditText.getText().toString())) {
            mConfirmPasswordTextInputLayout.setError(getString(R.string.password_not_match));
            return false;
        } else {
            mPasswordEditLayout.setError(null);
            mConfirmPasswordTextInputLayout.setError(null);
            return true;
        }
    }

    /**
     * The result is routed to onRequestPermissionsResult together with PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(RegisterActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.READ_PHONE_STATE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each call builds a new non-cancelable dialog and stores it in pDialog, replacing the
     * reference to any earlier one; in onClick the earlier dialog is dismissed before the second
     * call.
     */
    private void showProgress(String text) {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        pDialog.setTitleText(text);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    public void onRegisterSuccess(int msgRes) {
        pDialog.dismiss();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.success_green));
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(msgRes);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();

        LoginActivity.start(this);
        finish();
    }

    @Override
    public void onRegisterError(int msgRes) {
        pDialog.dismiss();
        LayoutInflater inflater = getLayoutInflater();
        View view1 = inflater.inflate(R.layout.layout_custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));
        view1.setBackgroundColor(ContextCompat.getColor(this, R.color.error_red));
        TextView text = view1.findViewById(R.id.text);
        text.setText(getString(msgRes));
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view1);
        toast.show();
    }


    @Override
    public void onRegisterError(String err) {
        pDialog.dismiss();
        LayoutInflater inflater = getLayoutInflater();
        View view1 = inflater.inflate(R.layout.layout_custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));
        view1.setBackgroundColor(ContextCompat.getColor(this, R.color.error_red));
        TextView text = view1.findViewById(R.id.text);
        text.setText(err);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view1);
        toast.show();
    }

    /**
     * Styles the snackbar with black action text on the error colour before showing it.
     */
    private void showErrorSnackBar(Snackbar snackBar) {
        snackBar.setActionTextColor(Color.BLACK);
        View view = snackBar.getView();
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.error_red));
        snackBar.show();
    }

    /**
     * Gives the snackbar the success colour before showing it.
     */
    private void showSuccessSnackBar(Snackbar snackBar) {
        View view = snackBar.getView();
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.success_green));
        snackBar.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length <= 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, R.string.registeration_allow_permission, Toast.LENGTH_SHORT).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                requestPermission();
            }
        }
    }

    @Override
    public void onBackPressed() {
        LoginActivity.start(this);
        super.onBackPressed();
    }


}
