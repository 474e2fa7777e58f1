// Stand-in for the CountryCodePicker library (a view that picks a country and its dialling code
// for a phone number field). That library is not served by any package registry, so this small
// working replacement is used instead. It knows only a handful of countries.
package com.rilixtech;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Shows the chosen country as "NAME +code" and combines its dialling code with the digits of the
 * registered phone number field.
 */
public class CountryCodePicker extends AppCompatTextView {

    /** Two-letter country name codes (upper case) and their dialling codes. */
    private static final Map<String, String> DIAL_CODES = new HashMap<>();

    static {
        DIAL_CODES.put("US", "1");
        DIAL_CODES.put("GB", "44");
        DIAL_CODES.put("DE", "49");
        DIAL_CODES.put("AT", "43");
        DIAL_CODES.put("CH", "41");
        DIAL_CODES.put("FR", "33");
        DIAL_CODES.put("IN", "91");
    }

    private String defaultCountry = "US";
    private String selectedCountry;
    private TextView phoneNumberView;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        showSelection();
    }

    /** The field whose digits form the phone number. */
    public void registerPhoneNumberTextView(TextView textView) {
        phoneNumberView = textView;
    }

    /** Sets the country used while none has been chosen; unknown codes are ignored. */
    public void setDefaultCountryUsingNameCode(String nameCode) {
        String code = known(nameCode);
        if (code != null) {
            defaultCountry = code;
            showSelection();
        }
    }

    /** Chooses the country by its two-letter name code; unknown codes are ignored. */
    public void setCountryForNameCode(String nameCode) {
        String code = known(nameCode);
        if (code != null) {
            selectedCountry = code;
            showSelection();
        }
    }

    /** The dialling code of the chosen country with a plus, e.g. "+49". */
    public String getSelectedCountryCodeWithPlus() {
        return "+" + DIAL_CODES.get(country());
    }

    /** The national number: the digits of the registered field without leading zeros. */
    public String getPhoneNumber() {
        if (phoneNumberView == null) {
            return "";
        }
        return phoneNumberView.getText().toString().replaceAll("\\D", "").replaceFirst("^0+", "");
    }

    /** Dialling code followed by the national number, without a plus, e.g. "491711234567". */
    public String getFullNumber() {
        return DIAL_CODES.get(country()) + getPhoneNumber();
    }

    /** The full number with a leading plus, e.g. "+491711234567". */
    public String getNumber() {
        return "+" + getFullNumber();
    }

    private String country() {
        return selectedCountry != null ? selectedCountry : defaultCountry;
    }

    private static String known(String nameCode) {
        if (nameCode == null) {
            return null;
        }
        String code = nameCode.trim().toUpperCase(Locale.ROOT);
        return DIAL_CODES.containsKey(code) ? code : null;
    }

    private void showSelection() {
        setText(country() + " " + getSelectedCountryCodeWithPlus());
    }
}
