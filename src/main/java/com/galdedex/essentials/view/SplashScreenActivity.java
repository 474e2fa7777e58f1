/*
 * Decides where the app goes after launch and refreshes the stored licence status on the way.
 * onResume first checks for two hard-coded package names. If one is installed, a dialog that
 * cannot be cancelled offers Skip or Uninstall; otherwise checkLicenceKey runs at once. When a
 * licence key is stored, checkLicenceKey logs in again through ApiClient with this activity as the
 * callback. onSuccess or onFailure then write the remaining days and the purchase flag before
 * onTimerCompleted picks the next screen and finishes. onCreate also applies the saved language to
 * resources and caches a Firebase instance token that is sent with the login.
 */
package com.galdedex.essentials.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.galdedex.essentials.R;
import com.galdedex.essentials.api.APIClientCallback;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.entity.login.User;
import com.galdedex.essentials.utils.HelperUtils;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.dashboard.DashboardActivity;
import com.galdedex.essentials.view.login.LoginActivity;
import com.galdedex.essentials.view.onboarding.OnBoardingActivity;
import com.galdedex.essentials.view.settings.selectlanguage.SelectLanguageActivity;

import java.util.Locale;

public class SplashScreenActivity extends AppCompatActivity implements Runnable, APIClientCallback<User> {

    private static final String TAG = "splashScre";
    /**
     * Delay in milliseconds between a granted phone-state permission and run(), which starts the
     * licence check.
     */
    private static final int START_DELAY = 2000;
    /**
     * Request code that onRequestPermissionsResult matches to handle the READ_PHONE_STATE result.
     */
    private final int MY_PERMISSION_READ_PHONE = 88;
    /**
     * The package dialog built by saameAppPresent11. An older dialog is dismissed before a new one
     * replaces it, and onDestroy dismisses it so no dialog outlives the activity.
     */
    private AlertDialog customDialogue;
    TextView permissionBtn,permissionNotice;
    private int counter = 0;

    private String currentLang = "en";
    private Locale locale;

    /**
     * Firebase token sent as a login parameter. When nothing is stored, it is fetched
     * asynchronously, so it can still be empty or null when onResume first calls checkLicenceKey.
     */
    private String uniFb = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, SplashScreenActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // When a listed package is installed, its dialog takes over and the licence check waits
        // for Skip. The permission check here only clears IS_LOGGED_IN when READ_PHONE_STATE is
        // missing, which makes a later onTimerCompleted skip the dashboard.
        if (checkGaldeDexVersions()) {

            permissionNotice = (TextView) findViewById(R.id.permission_notice);
            permissionBtn = (TextView) findViewById(R.id.enable_button);
            int hasReadPhonePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE);
            if (hasReadPhonePermission != PackageManager.PERMISSION_GRANTED){
                SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.IS_LOGGED_IN, false);
            }


        } else {
            Log.d(TAG, "onResume: ");//this is where we check licence key
            // onResume runs on every return to this screen, so each resume before onTimerCompleted
            // finishes the activity sends another login request.
            checkLicenceKey();

        }


        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        counter = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        Resources resources = getResources();
        // The stored "language" preference overrides the "en" default. Unlike ReportsActivity,
        // this locale is written into the resources configuration below.
        if (SharedPrefsUtils.getStringPreference(this, "language") != null) {
            currentLang = SharedPrefsUtils.getStringPreference(this, "language");
        }
        locale = new Locale(currentLang);

        Log.d(TAG, "onCreate: language: " + locale);
        Configuration configuration = resources.getConfiguration();
        // Configuration.setLocale exists from API 17. Older versions take the public locale field
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        // Later getString calls in this activity follow the chosen language. The layout was
        // already inflated by setContentView, before this update ran.
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());

        Log.d(TAG, "onCreate: -------------------" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        uniFb = SharedPrefsUtils.getStringPreference(getApplicationContext(), SharedPrefsUtils.UNI_FB_ID);
        // Firebase is asked for a token only when none is stored, so later launches reuse the
        // saved one. Passing this activity scopes the listener to the activity's lifecycle.
        if (TextUtils.isEmpty(uniFb)) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String newToken = instanceIdResult.getToken();
                    Log.e("newToken", newToken);
                    uniFb = newToken;
                    if (uniFb != null) {
                        SharedPrefsUtils.setStringPreference(getApplicationContext(), SharedPrefsUtils.UNI_FB_ID, newToken);
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Returns true as soon as the first installed package is found, after opening its dialog.
     * droidsec is checked first, so when both packages are present only its dialog appears.
     */
    private boolean checkGaldeDexVersions() {
        final PackageManager pm = getPackageManager();

        if (isPackageInstalled("com.galdedex.droidsec", pm)) {
            saameAppPresent11("com.galdedex.droidsec");
            return true;
        } else if (isPackageInstalled("com.galdedex.essentialsplus", pm)) {
            saameAppPresent11("com.galdedex.essentialsplus");
            return true;
        }

        return false;
    }


    /**
     * Builds a custom dialog on a transparent window background that back and outside taps cannot
     * close. package_uri is the package shown in the uninstall prompt.
     */
    private void saameAppPresent11(final String package_uri) {
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout, null);

        if (customDialogue != null) {
            customDialogue.dismiss();
        }
        customDialogue = new AlertDialog.Builder(this).create();
        customDialogue.setView(dialogLayout);
        customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));


        TextView title = dialogLayout.findViewById(R.id.custom_dialogue_title);
        title.setText("GaldeDex");

        TextView dialogDesc = dialogLayout.findViewById(R.id.custom_dialog_description);
        dialogDesc.setText(R.string.galdedex_already_present_message);

        Button primaryBtn = dialogLayout.findViewById(R.id.custom_dialog_btn_1);
        primaryBtn.setText(R.string.skip);

        Button secondaryBtn = dialogLayout.findViewById(R.id.custom_dialog_btn_2);
        secondaryBtn.setText(R.string.uninstall_older_version);

        // Skip is this dialog's only route into the licence check and, through it, into the rest
        // of the app.
        dialogLayout.findViewById(R.id.custom_dialog_btn_1).setOnClickListener(view -> {
            checkLicenceKey();
            customDialogue.dismiss();
        });

        dialogLayout.findViewById(R.id.custom_dialog_btn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri packageURIU = Uri.parse("package:" + package_uri);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURIU);
                startActivity(uninstallIntent);

                // startActivity returns without waiting for the user, so this check runs while the
                // uninstall prompt is opening. When the user comes back, onResume repeats the
                // package check.
                if (checkGaldeDexVersions()) {
                        Log.d(TAG, "onClick: ---------------");
                    customDialogue.dismiss();

                } else {
                    customDialogue.dismiss();
                }
            }
        });

        customDialogue.setCanceledOnTouchOutside(false);
        customDialogue.setCancelable(false);

        customDialogue.show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and that exception is
     * turned into false. Flags of 0 ask for no extra package details.
     */
    private boolean isPackageInstalled(String packagename, PackageManager pm) {
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private AlertDialog alert11;
    /**
     * A version of the package dialog built with the plain AlertDialog builder. It reapplies the
     * saved language first, so its strings follow that choice. Skip here goes straight to
     * onTimerCompleted without the licence check.
     */
    private void sameAppPresent(final String package_uri) {
        Resources resources = getResources();
        if (SharedPrefsUtils.getStringPreference(this, "language") != null) {
            currentLang = SharedPrefsUtils.getStringPreference(this, "language");
        }
        locale = new Locale(currentLang);
        Log.d(TAG, "onCreate: language: " + locale);
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.galdedex_already_present_message));
        builder.setTitle(getString(R.string.warning));
        builder.setCancelable(true);

        builder.setPositiveButton(
                getString(R.string.uninstall_older_version),
                (dialog, which) -> {
                    Uri packageURIU = Uri.parse("package:" + package_uri);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURIU);
                    startActivity(uninstallIntent);

                    if (checkGaldeDexVersions()) {
                        Log.d(TAG, "onClick: ");
                    } else {
                        // The flow moves on only once neither listed package is found. Otherwise
                        // checkGaldeDexVersions has already opened the custom dialog.
                        onTimerCompleted();
                        alert11.dismiss();
                    }
                });

        builder.setNegativeButton(getString(R.string.skip), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onTimerCompleted();
                alert11.dismiss();
            }
        });
        alert11 = builder.create();
        alert11.setCanceledOnTouchOutside(false);
        alert11.setCancelable(false);
        alert11.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_READ_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(this, START_DELAY);
                } else {
                    Toast.makeText(this, getString(R.string.permission_required), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    @Override

    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog's window from outliving the destroyed activity.
        if (customDialogue != null) {
            customDialogue.dismiss();
            customDialogue = null;
        }
    }

    /**
     * Routing order: a logged-in user goes to the dashboard with CLEAR_TOP. Otherwise, a missing
     * language choice comes first, then onboarding while IS_FIRST_TIME_ENTRY is unset or true, and
     * login last. For example, a logged-out user with a chosen language and no first-time flag
     * goes to onboarding. The splash finishes in every case.
     */
    private void onTimerCompleted() {
        if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.IS_LOGGED_IN, false)) {
            startActivity(new Intent(this, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            if (!SharedPrefsUtils.getBooleanPreference(this, "language_selected", false)) {
                SelectLanguageActivity.start(this);
            } else if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.IS_FIRST_TIME_ENTRY, true)) {
                OnBoardingActivity.start(this);
            } else {
                LoginActivity.start(this);
            }
        }
        finish();
    }

    /* Logs in again with the stored credentials to refresh the stored licence status. */
    public void checkLicenceKey() {

        // With no stored licence key there is nothing to refresh, so routing happens at once.
        if (SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.LICENCE_ENTERED) != null) {
            ApiClient client = new ApiClient(this);
            int hasReadPhonePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE);
            String imeiNo = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_IMEI);
            // A stored device id is always preferred. A new lookup happens only when none is
            // stored, and without READ_PHONE_STATE the literal "1" is sent.
            if (imeiNo == null) {
                if (hasReadPhonePermission == PackageManager.PERMISSION_GRANTED) {
                    imeiNo = HelperUtils.checkGetDeviceId(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_EMAIL), this);
                } else {
                    imeiNo = "1";
                }
            }
            // The result comes back through this activity's onSuccess or onFailure, and each of
            // those ends in onTimerCompleted.
            client.logInUser(this, SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_EMAIL), SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_PASSWORD),
                    imeiNo, uniFb, true, HelperUtils.currentLanguage(this));
        } else {
            onTimerCompleted();

        }
    }

    @Override
    public void run() {
        checkLicenceKey();
    }

    @Override
    public void onSuccess(User response) {

        // getExpiryDays must be a decimal integer string. A positive count is stored and marks the
        // purchase active; zero or less stores "0" and inactive. For example, "12" gives DAYS_LEFT
        // "12" and PURCHASE_STATUS true, and "0" with licence "1" also shows the
        // subscription-ended toast.
        if (Integer.valueOf(response.getExpiryDays()) > 0) {
            SharedPrefsUtils.setStringPreference(getContext(), SharedPrefsUtils.DAYS_LEFT, response.getExpiryDays());
            SharedPrefsUtils.setBooleanPreference(getContext(), SharedPrefsUtils.PURCHASE_STATUS, true);

        } else {
            if (response.getLicence().toString().equals("1")) {
                Toast.makeText(this, getString(R.string.subscribtion_ended), Toast.LENGTH_SHORT).show();
                SharedPrefsUtils.setStringPreference(getContext(), SharedPrefsUtils.DAYS_LEFT, "0");
                SharedPrefsUtils.setBooleanPreference(getContext(), SharedPrefsUtils.PURCHASE_STATUS, false);
            } else {
                SharedPrefsUtils.setStringPreference(getContext(), SharedPrefsUtils.DAYS_LEFT, "0");
                SharedPrefsUtils.setBooleanPreference(getContext(), SharedPrefsUtils.PURCHASE_STATUS, false);
            }
        }
        // A serial key returned by the server overwrites LICENCE_ENTERED. That stored value is
        // what makes checkLicenceKey contact the server on later launches.
        if (response.getSerialkey() != null) {
            SharedPrefsUtils.setStringPreference(getContext(), SharedPrefsUtils.LICENCE_ENTERED, response.getSerialkey().toString());
        }
        onTimerCompleted();
    }

    @Override
    public void onFailure(Exception e) {
        // An "otpVerification" failure clears the logged-in flag, so routing avoids the dashboard.
        // Every failure shows the same toast and still moves on to the next screen.
        if (e.getMessage().equals("otpVerification")) {
            SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.IS_LOGGED_IN, false);
        }
        Log.d(TAG, "Internet Status is " + SharedPrefsUtils.getBooleanPreference(SplashScreenActivity.this, SharedPrefsUtils.INTERNET_STATUS, false));
        Toast.makeText(this, getString(R.string.invalid_credentials_no_internet), Toast.LENGTH_SHORT).show();
        onTimerCompleted();
    }

    /**
     * Returns the activity itself, which is the Context the preference writes in onSuccess use.
     */
    public Context getContext() {
        return this;
    }

}
