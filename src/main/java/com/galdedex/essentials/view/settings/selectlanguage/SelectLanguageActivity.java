package com.galdedex.essentials.view.settings.selectlanguage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.login.LoginActivity;
import com.galdedex.essentials.view.onboarding.OnBoardingActivity;

import java.util.Locale;

/**
 * Lets the user pick English or German. The choice is saved under the "language" preference and
 * applied by updating the resource configuration.
 */
public class SelectLanguageActivity extends AppCompatActivity {
    private static final String TAG = "mMulLang";
    Button mButtonOk;
    RadioButton mRadioButtonLanguage;
    RadioGroup mRadioGroupMultiLanguage;
    /**
     * Starts empty, and is overwritten in setConfiguredLanguageToRadioButton by the stored
     * preference, or "en" when nothing is stored.
     */
    String mSelectedLanguage = "";
    private Locale locale;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SelectLanguageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multilanguage);
        mRadioGroupMultiLanguage = (RadioGroup) findViewById(R.id.radio_group_multilanguage);
        mButtonOk = (Button) findViewById(R.id.button_ok_multilanguage);
        setConfiguredLanguageToRadioButton();
        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: " + mSelectedLanguage);
                Resources resources;
                resources = getResources();
                // The choice is saved before it is applied, so later launches can read it back. If
                // no radio was ever chosen, the stored or English default is saved.
                SharedPrefsUtils.setStringPreference(SelectLanguageActivity.this, "language", mSelectedLanguage);
                locale = new Locale(mSelectedLanguage);
                Configuration config = resources.getConfiguration();
                // API 17 and above use setLocale. Older versions assign the public locale field
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(locale);
                } else {
                    config.locale = locale;
                }
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
                // Reached from the start (no language chosen yet): the start goes on. Otherwise the
                // activity is recreated so that its views reload their strings under the new
                // configuration.
                if (!SharedPrefsUtils.getBooleanPreference(SelectLanguageActivity.this, SharedPrefsUtils.IS_LANGUAGE_SELECTED, false)) {
                    SharedPrefsUtils.setBooleanPreference(SelectLanguageActivity.this, SharedPrefsUtils.IS_LANGUAGE_SELECTED, true);
                    if (SharedPrefsUtils.getBooleanPreference(SelectLanguageActivity.this, SharedPrefsUtils.IS_FIRST_TIME_ENTRY, true)) {
                        OnBoardingActivity.start(SelectLanguageActivity.this);
                    } else {
                        LoginActivity.start(SelectLanguageActivity.this);
                    }
                    finish();
                } else {
                    recreate();
                }
            }
        });
    }

    private void setConfiguredLanguageToRadioButton() {
        mSelectedLanguage = SharedPrefsUtils.getStringPreference(SelectLanguageActivity.this, "language");
        // Nothing stored starts from English; any value other than "en" or "de" leaves every
        // radio button unchecked.
        if (mSelectedLanguage == null) {
            mSelectedLanguage = "en";
        }
        switch (mSelectedLanguage) {
            case "en":
                mRadioGroupMultiLanguage.check(R.id.radio_english);
                break;
            case "de":
                mRadioGroupMultiLanguage.check(R.id.radio_german);
                break;
        }
    }

    /**
     * Called for clicks on either radio button. The selection is recorded only when the clicked
     * button ends up checked.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radio_english:
                if (checked) {
                    mSelectedLanguage = "en";
                }
                break;
            case R.id.radio_german:
                if (checked) {
                    mSelectedLanguage = "de";
                }
                break;
        }
    }
}
