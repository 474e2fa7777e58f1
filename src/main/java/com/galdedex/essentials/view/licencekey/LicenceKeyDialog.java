/*
 * Shows a dialog that checks a licence key with the server and then lets the user apply dealer and
 * referral codes. nextSlide sends the key through ApiClient.checkLicenceKey with this dialog as
 * the callback. For a valid key with days left, onSuccess stores the purchase state in
 * SharedPrefsUtils, notifies the LicenceValidListner and switches to the coupon slide. The coupon
 * slides send the same key plus the entered codes through applyReferCode to a separate callback
 * built in initCallback, which ends by asking the user to restart the app. The preference flags
 * dealer_key_empty and referal_key_empty, with the saved code strings, record which codes were
 * already submitted, and the coupon screens read them back to lock those fields.
 */
package com.galdedex.essentials.view.licencekey;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdedex.essentials.R;
import com.galdedex.essentials.api.APIClientCallback;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.entity.dealerKey.DealerResponse;
import com.galdedex.essentials.model.licencekey.LicenceKeyModel;
import com.galdedex.essentials.utils.HelperUtils;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.SplashScreenActivity;

import java.util.Locale;

/**
 * Dialog with three layouts toggled by visibility: the licence key slide, then one of two coupon
 * slides with identical logic on separate views. It is also the callback for the licence check.
 */
public class LicenceKeyDialog extends Dialog implements APIClientCallback<LicenceKeyModel> {
    /**
     * Views bound by ButterKnife in onCreate; they stay null until bind runs, so no click handler
     * or show method may be called before the dialog is created.
     */
    @BindView(R.id.password_dialog_submit_btn)
    Button submit;
    @BindView(R.id.password_dialog_cancel_btn)
    Button cancel;
    @BindView(R.id.edit_password)
    EditText enterLicenceBox;
    @BindView(R.id.edit_dealer_key)
    EditText enterDealerKeyBox;
    @BindView(R.id.edit_referal_key)
    EditText enterReferalKeyBox;
    /**
     * Slide containers: mFirstSlide holds the licence key box, and mSecondSlide and mSecondSlide1
     * are the two coupon layouts that the showCouponScreen variants reveal.
     */
    @BindView(R.id.first_slide_layout)
    LinearLayout mFirstSlide;
    @BindView(R.id.second_slide_layout)
    LinearLayout mSecondSlide;
    @BindView(R.id.second_slide_layout1)
    LinearLayout mSecondSlide1;

    /**
     * Views of the second coupon layout, used only by submitLicence1 and showCouponScreen1.
     */
    @BindView(R.id.password_dialog_submit_btn1)
    Button submit1;
    @BindView(R.id.license_dialog_cancel_button1)
    Button cancel1;
    @BindView(R.id.edit_dealer_key1)
    EditText enterDealerKeyBox1;
    @BindView(R.id.edit_referal_key1)
    EditText enterReferalKeyBox1;

    /**
     * Key typed on the first slide, set by nextSlide and sent again by both submit methods; if
     * nextSlide has not run, the empty initial value is what gets sent.
     */
    private String licenceKey = "";
    /**
     * Must be set through setOnLicenceValidListner before a valid key arrives, because onSuccess
     * calls it without a null check.
     */
    private LicenceValidListner onLicenceValidListner;
    /**
     * Spinner shown before every request and dismissed at the start of every callback path of both
     * callbacks.
     */
    private ProgressDialog progressDialog;
    private ApiClient apiClient;
    /**
     * Callback for applyReferCode, shared by both submit methods and created once in initCallback.
     */
    private APIClientCallback<DealerResponse> messageAPIClientCallback;

    public LicenceKeyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is changed before the layout is inflated, so that strings loaded during
        // inflation use the chosen language.
        super.onCreate(savedInstanceState);
        Resources resources = this.getContext().getResources();
        // The code comes from the "language" preference and falls back to "en" when that
        // preference is unset.
        String countryCode = SharedPrefsUtils.getStringPreference(this.getContext(), "language") != null ? SharedPrefsUtils.getStringPreference(this.getContext(), "language") : "en";
        Locale locale = new Locale(countryCode);
        Configuration configuration = resources.getConfiguration();
        // Configuration.setLocale exists only from API 17; older versions assign the public locale
        // field instead.
        if (Build.VERSION.SDK_INT >= 17) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }

        // Applies the changed configuration to the context's Resources, which also serve the later
        // getString calls in this dialog.
        this.getContext().getResources().updateConfiguration(configuration, this.getContext().getResources().getDisplayMetrics());

        // Window features have to be requested before setContentView, or Android throws, so this
        // order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_licence_key);
        // Binding needs the content view set first; it fills the @BindView fields and wires the
        // @OnClick methods.
        ButterKnife.bind(this);
        apiClient = new ApiClient(getContext());
        // The callback reads progressDialog when it runs, not when it is created, so creating the
        // spinner afterwards is fine as long as no request starts before onCreate ends.
        initCallback();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getContext().getString(R.string.verify_key));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot close the spinner while a request is running; only
        // the callbacks dismiss it.
        progressDialog.setCancelable(false);
        // Rejects a whole inserted chunk if any character in it is not a letter or digit.
        // Returning "" drops the insertion and null keeps it, so pasting "AB-12" inserts nothing,
        // while "AB12" is kept.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        // These are the same views ButterKnife bound, looked up by id; the locals shadow the
        // fields of the same name.
        EditText dealerKey = ((EditText) findViewById(R.id.edit_dealer_key));
        // Filters run in array order, each working on the previous one's output: typing "a" passes
        // the character check, fits in 10 characters and is shown as "A".
        dealerKey.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10), new InputFilter.AllCaps()});
        EditText referalKey = ((EditText) findViewById(R.id.edit_referal_key));
        referalKey.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10), new InputFilter.AllCaps()});
        EditText enterDealerKeyBox1 = ((EditText) findViewById(R.id.edit_dealer_key1));
        enterDealerKeyBox1.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10), new InputFilter.AllCaps()});
        EditText enterReferalKeyBox1 = ((EditText) findViewById(R.id.edit_referal_key1));
        enterReferalKeyBox1.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10), new InputFilter.AllCaps()});
    }

    private void initCallback() {
        // Handles the applyReferCode response: message "0" and "1" each show an alert whose OK
        // closes this dialog and asks for a restart, and any other message only removes the
        // spinner and leaves the dialog open.
        messageAPIClientCallback = new APIClientCallback<DealerResponse>() {
            @Override
            public void onSuccess(DealerResponse loginModel) {
                progressDialog.dismiss();

                // Message "0" leads to the feature-not-available text.
                if (loginModel.getMessage().equals("0")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                    alertDialog.setTitle(getContext().getResources().getString(R.string.attention));
                    alertDialog.setMessage(getContext().getResources().getString(R.string.feature_not_available));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    LicenceKeyDialog.this.dismiss();
                                    restartGaldedexDialogue(getContext());
                                }
                            });
                    alertDialog.show();
                } else if (loginModel.getMessage().equals("1")) {
                    Toast.makeText(getContext(), R.string.code_applied_successfully, Toast.LENGTH_SHORT).show();
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                    alertDialog.setTitle(getContext().getResources().getString(R.string.attention));
                    alertDialog.setMessage(getContext().getResources().getString(R.string.code_applied_successfully));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    LicenceKeyDialog.this.dismiss();
                                    restartGaldedexDialogue(getContext());
                                }
                            });
                    alertDialog.show();
                }
            }

            @Override
            public void onFailure(Exception e) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), getContext().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                SharedPrefsUtils.setBooleanPreference(getContext(), "dealer_key_empty", false);
                SharedPrefsUtils.setBooleanPreference(getContext(), "referal_key_empty", false);
            }
        };
    }

    @OnClick(R.id.password_dialog_submit_btn)
    public void submitLicence() {
        if (!((((enterDealerKeyBox.getText().toString().trim().isEmpty()) && (enterReferalKeyBox.getText().toString().trim().isEmpty()))))) {
            if (!(SharedPrefsUtils.getBooleanPreference(getContext(), "dealer_key_empty", false) && enterReferalKeyBox.getText().toString().trim().isEmpty())) {
                if (!(SharedPrefsUtils.getBooleanPreference(getContext(), "referal_key_empty", false) && enterDealerKeyBox.getText().toString().trim().isEmpty())) {
                    // The flags and codes are saved before the request goes out; onFailure clears
                    // the flags again, but the saved code strings are kept.
                    progressDialog.show();

                    if (!enterDealerKeyBox.getText().toString().trim().isEmpty()) {
                        SharedPrefsUtils.setBooleanPreference(getContext(), "dealer_key_empty", true);
                        SharedPrefsUtils.setStringPreference(getContext(), "dealer_code_entered", enterDealerKeyBox.getText().toString());
                    }

                    if (!enterReferalKeyBox.getText().toString().trim().isEmpty()) {
                        SharedPrefsUtils.setBooleanPreference(getContext(), "referal_key_empty", true);
                        SharedPrefsUtils.setStringPreference(getContext(), "referral_code_entered", enterReferalKeyBox.getText().toString());
                    }

                    // Both box values are sent untrimmed, and an empty box is sent as "".
                    apiClient.applyReferCode(licenceKey, enterDealerKeyBox.getText().toString(), enterReferalKeyBox.getText().toString(), messageAPIClientCallback);
                } else {
                    enterDealerKeyBox.setError(getContext().getString(R.string.empty_field));
                }
            } else {
                enterReferalKeyBox.setError(getContext().getString(R.string.empty_field));
            }
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.please_enter_dealer_key), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.password_dialog_submit_btn1)
    public void submitLicence1() {
        if (!((((enterDealerKeyBox1.getText().toString().trim().isEmpty()) && (enterReferalKeyBox1.getText().toString().trim().isEmpty()))))) {
            if (!(SharedPrefsUtils.getBooleanPreference(getContext(), "dealer_key_empty", false) && enterReferalKeyBox1.getText().toString().trim().isEmpty())) {
                if (!(SharedPrefsUtils.getBooleanPreference(getContext(), "referal_key_empty", false) && enterDealerKeyBox1.getText().toString().trim().isEmpty())) {
                    progressDialog.show();

                    apiClient.applyReferCode(licenceKey, enterDealerKeyBox1.getText().toString(), enterReferalKeyBox1.getText().toString(), messageAPIClientCallback);
                    if (!enterDealerKeyBox1.getText().toString().trim().isEmpty()) {
                        SharedPrefsUtils.setBooleanPreference(getContext(), "dealer_key_empty", true);
                        SharedPrefsUtils.setStringPreference(getContext(), "dealer_code_entered", enterDealerKeyBox1.getText().toString());
                    }

                    if (!enterReferalKeyBox1.getText().toString().trim().isEmpty()) {
                        SharedPrefsUtils.setBooleanPreference(getContext(), "referal_key_empty", true);
                        SharedPrefsUtils.setStringPreference(getContext(), "referral_code_entered", enterReferalKeyBox1.getText().toString());
                    }
                } else {
                    enterDealerKeyBox1.setError(getContext().getString(R.string.empty_field));
                }
            } else {
                enterReferalKeyBox1.setError(getContext().getString(R.string.empty_field));
            }
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.please_enter_dealer_key), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.license_dialog_cancel_button1)
    public void cancelClicked1() {
        dismiss();
    }

    @OnClick(2131296826)
    public void nextSlide() {
        enterLicenceBox.setText(enterLicenceBox.getText().toString().toUpperCase());
        licenceKey = enterLicenceBox.getText().toString();
        // The device id is looked up using the stored user email.
        String deviceId = HelperUtils.checkGetDeviceId(SharedPrefsUtils.getStringPreference(getContext(), SharedPrefsUtils.USER_EMAIL), getContext());
        // An id containing "---" could not be read, so a zeroed id is sent instead
        String imei = deviceId.contains("---") ? "000000000000000" : deviceId;
        // An empty key sends nothing and only shows a toast; the dialog stays on the first slide.
        if (!licenceKey.equals("")) {
            progressDialog.show();
            // When the renew_now preference is true, "1" is passed as the sixth argument;
            // otherwise it is null. In both calls the same imei value fills the two id arguments.
            if (SharedPrefsUtils.getBooleanPreference(getContext(), "renew_now", false)) {
                apiClient.checkLicenceKey(licenceKey, SharedPrefsUtils.getStringPreference(getContext(), SharedPrefsUtils.USER_EMAIL), imei, imei, null, "1", this);
            } else {
                apiClient.checkLicenceKey(licenceKey, SharedPrefsUtils.getStringPreference(getContext(), SharedPrefsUtils.USER_EMAIL), imei, imei, null, null, this);
            }
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.please_enter_licence_key), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.password_dialog_cancel_btn)
    public void cancelClicked() {
        dismiss();
    }

    @OnClick(2131296827)
    public void prevSlide() {
        dismiss();
        restartGaldedexDialogue(getContext());
    }

    /**
     * Switches to the first coupon layout and locks each code already applied. A set flag disables
     * its box and refills it from the saved string; an unset flag leaves the box editable. When
     * both flags are set, count reaches 2, so the submit button is disabled and both hints are
     * recoloured, because there is nothing left to apply.
     */
    public void showCouponScreen() {
        mFirstSlide.setVisibility(View.GONE);
        mSecondSlide.setVisibility(View.VISIBLE);
        int count = 0;
        try {
            if (SharedPrefsUtils.getBooleanPreference(getContext(), "dealer_key_empty", false)) {
                // count only becomes 2 when both the dealer flag and the referral flag are set;
                // the referral flag alone gives 1.
                count = count + 1;
                enterDealerKeyBox.setEnabled(false);
                enterDealerKeyBox.setText(SharedPrefsUtils.getStringPreference(getContext(), "dealer_code_entered"));

                Log.d("LicenceKEyDialog", "showCouponScreen: visible dealer");
            } else {
                enterDealerKeyBox.setVisibility(View.VISIBLE);
                Log.d("LicenceKEyDialog", "showCouponScreen: gone dealer");
            }

            if (SharedPrefsUtils.getBooleanPreference(getContext(), "referal_key_empty", false)) {
                enterReferalKeyBox.setEnabled(false);
                enterReferalKeyBox.setText(SharedPrefsUtils.getStringPreference(getContext(), "referral_code_entered"));
                count = count + 1;
                if (count == 2) {
                    findViewById(R.id.password_dialog_submit_btn).setEnabled(false);
                    ((EditText) findViewById(R.id.edit_dealer_key)).setHintTextColor(getContext().getResources().getColor(R.color.main_blue_color));
                    ((EditText) findViewById(R.id.edit_referal_key)).setHintTextColor(getContext().getResources().getColor(R.color.main_blue_color));
                }
                Log.d("LicenceKEyDialog", "showCouponScreen: referal visible");
            } else {
                enterReferalKeyBox.setVisibility(View.VISIBLE);
                Log.d("LicenceKEyDialog", "showCouponScreen: referal gone ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showCouponScreen but reveals the second coupon layout, hides both other layouts and
     * works on its views.
     */
    public void showCouponScreen1() {
        mFirstSlide.setVisibility(View.GONE);
        mSecondSlide.setVisibility(View.GONE);
        mSecondSlide1.setVisibility(View.VISIBLE);
        int count = 0;
        try {
            if (SharedPrefsUtils.getBooleanPreference(getContext(), "dealer_key_empty", false)) {
                count = count + 1;
                enterDealerKeyBox1.setEnabled(false);
                enterDealerKeyBox1.setText(SharedPrefsUtils.getStringPreference(getContext(), "dealer_code_entered"));

                Log.d("LicenceKEyDialog", "showCouponScreen1: visible dealer");
            } else {
                enterDealerKeyBox1.setVisibility(View.VISIBLE);
                Log.d("LicenceKEyDialog", "showCouponScreen1: gone dealer");
            }

            if (SharedPrefsUtils.getBooleanPreference(getContext(), "referal_key_empty", false)) {
                enterReferalKeyBox1.setEnabled(false);
                enterReferalKeyBox1.setText(SharedPrefsUtils.getStringPreference(getContext(), "referral_code_entered"));
                count = count + 1;
                if (count == 2) {
                    findViewById(R.id.password_dialog_submit_btn1).setEnabled(false);
                    ((EditText) findViewById(R.id.edit_dealer_key1)).setHintTextColor(getContext().getResources().getColor(R.color.main_blue_color));
                    ((EditText) findViewById(R.id.edit_referal_key1)).setHintTextColor(getContext().getResources().getColor(R.color.main_blue_color));

                }
                Log.d("LicenceKEyDialog", "showCouponScreen1: referal visible");
            } else {
                enterReferalKeyBox1.setVisibility(View.VISIBLE);
                Log.d("LicenceKEyDialog", "showCouponScreen1: referal gone ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(LicenceKeyModel loginModel) {
        progressDialog.dismiss();

        String responseMsg = loginModel.getMsg();

        if (responseMsg != null) {
            String number;

            switch (responseMsg) {
                case "#000":
                    // days arrives as a string and is parsed. A negative value marks the purchase
                    // as off, "0" just closes the dialog, and anything else counts as days
                    // remaining.
                    number = loginModel.getDays();

                    int parseNumber = Integer.valueOf(number);
                    if (parseNumber < 0) {
                        Toast.makeText(getContext(), getContext().getString(R.string.licence_day_ended), Toast.LENGTH_SHORT).show();
                        // A negative day count clears PURCHASE_STATUS before closing.
                        SharedPrefsUtils.setBooleanPreference(getContext(), SharedPrefsUtils.PURCHASE_STATUS, false);
                        dismiss();
                    } else if (!number.equals("0")) {
                        onLicenceValidListner.onValidLicence();
                        Toast.makeText(getContext(), getContext().getString(R.string.congrats) + " " + number + " " + getContext().getString(R.string.days), Toast.LENGTH_SHORT).show();
                        SharedPrefsUtils.setStringPreference(getContext(), SharedPrefsUtils.DAYS_LEFT, number);
                        SharedPrefsUtils.setStringPreference(getContext(), SharedPrefsUtils.LICENCE_ENTERED, enterLicenceBox.getText().toString());
                        SharedPrefsUtils.setBooleanPreference(getContext(), SharedPrefsUtils.PURCHASE_STATUS, true);
                        // A freshly accepted key resets both coupon flags and saved codes, so the
                        // coupon screen opens with both boxes editable and empty.
                        SharedPrefsUtils.setBooleanPreference(getContext(), "dealer_key_empty", false);
                        SharedPrefsUtils.setBooleanPreference(getContext(), "referal_key_empty", false);
                        SharedPrefsUtils.setStringPreference(getContext(), "dealer_code_entered", null);
                        SharedPrefsUtils.setStringPreference(getContext(), "referral_code_entered", null);
                        mFirstSlide.setVisibility(View.GONE);
                        mSecondSlide.setVisibility(View.VISIBLE);
                        // showCouponScreen sets the same visibility again and then reads the flags
                        // just cleared.
                        showCouponScreen();
                    } else {
                        dismiss();
                    }
                    break;
                case "#001":
                    Toast.makeText(getContext(), getContext().getString(R.string.used_key_another_device), Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
                case "#002":
                    Toast.makeText(getContext(), R.string.invalidEmail, Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
                case "#003":
                    Toast.makeText(getContext(), R.string.invalid_country, Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
                case "#004":
                    Toast.makeText(getContext(), R.string.keyNotValid, Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
                case "#005":
                    Toast.makeText(getContext(), R.string.invalidProductID, Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
                case "#006":
                    Toast.makeText(getContext(), getContext().getString(R.string.licence_already_used), Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
                default:
                    Toast.makeText(getContext(), R.string.somethingWentWrongTryAgain, Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
            }
        } else {
            Toast.makeText(getContext(), R.string.somethingWentWrongTryAgain, Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    public static void restartGaldedexDialogue(final Context context) {
        // Static, so it can be called with any Context that can show a dialog. OK sends the user
        // to the home screen, starts SplashScreenActivity and then ends the process.
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        final AlertDialog alertDialog;
        alert.setTitle(context.getResources().getString(R.string.attention))
                .setMessage(context.getResources().getString(R.string.restart_app_msg))

                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        // FLAG_ACTIVITY_NEW_TASK lets the launch work from a Context that is not
                        // an Activity.
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(startMain);
                        Intent intent = new Intent(context, SplashScreenActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        // Ends the process right after both launches, so nothing after this in the
                        // click handler or the dialog runs.
                        System.exit(0);
                    }
                });
        alertDialog = alert.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    @Override
    public void onFailure(Exception e) {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "" + getContext().getString(R.string.keyNotValid), Toast.LENGTH_SHORT).show();
    }

    public void setOnLicenceValidListner(LicenceValidListner onLicenceValidListner) {
        this.onLicenceValidListner = onLicenceValidListner;
    }

    /**
     * Implemented by the owner of the dialog and called once per accepted key that has remaining
     * days.
     */
    public interface LicenceValidListner {
        void onValidLicence();
    }
}
