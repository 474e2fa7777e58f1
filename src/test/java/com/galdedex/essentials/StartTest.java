package com.galdedex.essentials;

import static com.galdedex.essentials.TestSupport.context;
import static com.galdedex.essentials.TestSupport.nextStarted;
import static com.galdedex.essentials.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.SplashScreenActivity;
import com.galdedex.essentials.view.dashboard.DashboardActivity;
import com.galdedex.essentials.view.login.LoginActivity;
import com.galdedex.essentials.view.onboarding.LicenseAgreementPageActivity;
import com.galdedex.essentials.view.onboarding.OnBoardingActivity;
import com.galdedex.essentials.view.register.RegisterActivity;
import com.galdedex.essentials.view.settings.selectlanguage.SelectLanguageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: from the launcher through language, onboarding, agreement, registration and login
 * to the dashboard, against the web API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String email;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.newDevice();
        email = "user" + System.nanoTime() + "@example.com";
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void newUserChoosesLanguageGoesThroughOnboardingRegistersAndLogsIn() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent next = nextStarted(SelectLanguageActivity.class);

        Activity language = Robolectric.buildActivity(SelectLanguageActivity.class, next).setup().get();
        language.findViewById(R.id.radio_german).performClick();
        language.findViewById(R.id.button_ok_multilanguage).performClick();
        assertEquals("de", SharedPrefsUtils.getStringPreference(context(), SharedPrefsUtils.LANGUAGE));
        assertTrue(SharedPrefsUtils.getBooleanPreference(context(), SharedPrefsUtils.IS_LANGUAGE_SELECTED, false));
        next = nextStarted(OnBoardingActivity.class);

        // turning the phone rebuilds the pages from their saved state
        Activity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, next).setup().recreate().get();
        assertTrue(screen(onboarding).contains(onboarding.getString(R.string.phone_booster_title)));
        assertEquals("Weiter", text(onboarding, R.id.activity_onboarding_next_btn));
        for (int page = 0; page < 3; page++) {
            onboarding.findViewById(R.id.activity_onboarding_next_btn).performClick();
        }
        next = nextStarted(LicenseAgreementPageActivity.class);

        Activity agreement = Robolectric.buildActivity(LicenseAgreementPageActivity.class, next).setup().get();
        agreement.findViewById(R.id.get_started_btn_onBoarding).performClick();
        assertEquals(context().getString(R.string.please_accept_license), ShadowToast.getTextOfLatestToast());
        agreement.findViewById(R.id.accept_checkbox2).performClick();
        agreement.findViewById(R.id.get_started_btn_onBoarding).performClick();
        next = nextStarted(LoginActivity.class);

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("Jetzt registrieren", text(login, R.id.activity_login_text_view_register_btn));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        login.findViewById(R.id.activity_login_text_view_register_btn).performClick();
        next = nextStarted(RegisterActivity.class);

        Activity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        fillRegistration(register, email);
        register.findViewById(R.id.activity_register_text_view_btn_register_now).performClick();
        next = nextStarted(LoginActivity.class);

        login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        logIn(login, email, "wrong password");
        TextView error = login.findViewById(R.id.activity_login_text_view_login_error);
        waitFor(() -> error.getText().length() > 0);
        assertEquals(context().getString(R.string.incorrect_password), error.getText().toString());

        logIn(login, email, "secret-pass1");
        waitFor(() -> "otpVerification".contentEquals(error.getText()));
        ((EditText) login.findViewById(R.id.activity_login_otp_edit_text)).setText(mailedOtp(email));
        login.findViewById(R.id.activity_login_text_view_continue_btn).performClick();
        nextStarted(DashboardActivity.class);
        assertTrue(SharedPrefsUtils.getBooleanPreference(context(), SharedPrefsUtils.IS_LOGGED_IN, false));
        assertEquals("0", SharedPrefsUtils.getStringPreference(context(), SharedPrefsUtils.DAYS_LEFT));
        assertFalse(SharedPrefsUtils.getBooleanPreference(context(), SharedPrefsUtils.PURCHASE_STATUS, true));

        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        next = nextStarted(DashboardActivity.class);
        assertTrue(screen(Robolectric.buildActivity(DashboardActivity.class, next).setup().get()).contains("Jetzt scannen"));

        language = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        language.findViewById(R.id.radio_english).performClick();
        language.findViewById(R.id.button_ok_multilanguage).performClick();
        assertTrue(screen(Robolectric.buildActivity(DashboardActivity.class).setup().get()).contains("Scan now"));
    }

    @Test
    public void okWithNothingChosenStartsInEnglish() {
        Activity language = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        language.findViewById(R.id.button_ok_multilanguage).performClick();
        assertEquals("en", SharedPrefsUtils.getStringPreference(context(), SharedPrefsUtils.LANGUAGE));
        Activity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, nextStarted(OnBoardingActivity.class)).setup().get();
        assertEquals("Next", text(onboarding, R.id.activity_onboarding_next_btn));
    }

    @Test
    public void splashRoutesByTheSavedState() {
        SharedPrefsUtils.setBooleanPreference(context(), SharedPrefsUtils.IS_LANGUAGE_SELECTED, true);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        nextStarted(OnBoardingActivity.class);

        SharedPrefsUtils.setBooleanPreference(context(), SharedPrefsUtils.IS_FIRST_TIME_ENTRY, false);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        nextStarted(LoginActivity.class);
    }

    @Test
    public void splashRechecksAnEnteredLicenceBySilentLogin() throws Exception {
        registerAndVerify();
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.LICENCE_ENTERED, "null");
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.USER_EMAIL, email);
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.USER_PASSWORD, "secret-pass1");
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.DAYS_LEFT, "30");
        SharedPrefsUtils.setBooleanPreference(context(), SharedPrefsUtils.PURCHASE_STATUS, true);
        SharedPrefsUtils.setBooleanPreference(context(), SharedPrefsUtils.IS_LOGGED_IN, true);

        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitFor(() -> "0".equals(SharedPrefsUtils.getStringPreference(context(), SharedPrefsUtils.DAYS_LEFT)));
        assertFalse(SharedPrefsUtils.getBooleanPreference(context(), SharedPrefsUtils.PURCHASE_STATUS, true));
        nextStarted(DashboardActivity.class);
    }

    @Test
    public void registrationRefusesATakenEmail() throws Exception {
        registerAndVerify();
        TestSupport.newDevice();
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillRegistration(register, email);
        register.findViewById(R.id.activity_register_text_view_btn_register_now).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null && context().getString(R.string.error_email_id_already_reg)
                .contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void registrationStopsAskingForThePhoneStateOnceTheSystemDeniesItAtOnce() {
        shadowOf((Application) context()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(register).getLastRequestedPermission();
        register.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(register).getLastRequestedPermission());
    }

    @Test
    public void verificationLinkLogsTheUserIn() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillRegistration(register, email);
        register.findViewById(R.id.activity_register_text_view_btn_register_now).performClick();
        waitFor(register::isFinishing);

        SharedPrefsUtils.setBooleanPreference(context(), SharedPrefsUtils.USER_DATA_USAGE_AGGREEMENT, true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/androidlive/openapp?uname="
                + Uri.encode(email) + "&otp=" + mailedOtp(email)));
        Activity login = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
        waitFor(login::isFinishing);
        assertEquals(email, SharedPrefsUtils.getStringPreference(context(), SharedPrefsUtils.USER_EMAIL));
    }

    @Test
    public void dashboardOffersNineOptionsOnThreePages() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ViewPager pager = dashboard.findViewById(R.id.activity_dashboard_menu_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(TestSupport.texts(pager).contains(context().getString(R.string.booster)));
        // the title shows light on the dark toolbar
        ArrayList<View> title = new ArrayList<>();
        dashboard.findViewById(R.id.toolbar).findViewsWithText(title, dashboard.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(Color.WHITE, ((TextView) title.get(0)).getCurrentTextColor());
        pager.setCurrentItem(2);
        waitFor(() -> true);
        assertTrue(TestSupport.texts(pager).contains(context().getString(R.string.encryption)));
    }

    private void registerAndVerify() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillRegistration(register, email);
        register.findViewById(R.id.activity_register_text_view_btn_register_now).performClick();
        waitFor(register::isFinishing);
        SharedPrefsUtils.setBooleanPreference(context(), SharedPrefsUtils.USER_DATA_USAGE_AGGREEMENT, true);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_email_id_edit_text)).setText(email);
        ((EditText) login.findViewById(R.id.activity_login_otp_edit_text)).setText(mailedOtp(email));
        login.findViewById(R.id.activity_login_text_view_continue_btn).performClick();
        waitFor(login::isFinishing);
        shadowOf((Application) context()).clearNextStartedActivities();
        SharedPrefsUtils.setBooleanPreference(context(), SharedPrefsUtils.IS_LOGGED_IN, false);
    }

    private static void fillRegistration(Activity register, String email) {
        setText(register, R.id.activity_register_edit_text_name, "Alex Doe");
        setText(register, R.id.activity_register_edit_text_email_id, email);
        setText(register, R.id.activity_register_edit_text_confirm_email_id, email);
        setText(register, R.id.activity_register_edit_text_mobile, "15550100");
        setText(register, R.id.activity_register_edit_text_password, "secret-pass1");
        setText(register, R.id.activity_register_edit_text_confirm_password, "secret-pass1");
        setText(register, R.id.activity_register_edit_text_city, "Springfield");
        setText(register, R.id.activity_register_edit_text_state, "Oregon");
    }

    private static void logIn(Activity login, String email, String password) {
        setText(login, R.id.activity_login_email_id_edit_text, email);
        setText(login, R.id.activity_login_password_edit_text, password);
        login.findViewById(R.id.activity_login_text_view_login_btn).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String screen(Activity activity) {
        return TestSupport.texts(activity.getWindow().getDecorView());
    }

    private static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The code in the mail the web API sent to the address. */
    private static String mailedOtp(String email) throws Exception {
        String mail = new String(Files.readAllBytes(new File(TestSupport.SERVER_DATA, "outbox/" + email + ".txt").toPath()));
        Matcher code = Pattern.compile("code: (\\d{6})").matcher(mail);
        assertTrue(code.find());
        return code.group(1);
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }
}
