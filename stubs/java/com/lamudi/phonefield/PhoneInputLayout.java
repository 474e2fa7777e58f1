// Stand-in for the phone-field library's PhoneInputLayout (a phone number input with a country).
// That library is not served by any package registry, so this small working replacement is used
// instead. It knows only a handful of countries.
package com.lamudi.phonefield;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A TextInputLayout with a phone EditText inside. The phone number is the typed number when it
 * starts with '+', otherwise '+', the default country's dialling code and the typed digits
 * (leading zeros dropped).
 */
public class PhoneInputLayout extends LinearLayout {

    /** Two-letter country codes (upper case) and their dialling codes. */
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

    private final TextInputLayout textInputLayout;
    private final EditText editText;
    private String dialCode = "1";

    public PhoneInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textInputLayout = new TextInputLayout(context);
        editText = new TextInputEditText(textInputLayout.getContext());
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        textInputLayout.addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(textInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }

    public void setHint(int resId) {
        textInputLayout.setHint(getContext().getText(resId));
    }

    public void setError(String error) {
        textInputLayout.setError(error);
    }

    /** Sets the country by its two-letter code, e.g. "IN"; unknown codes are ignored. */
    public void setDefaultCountry(String countryCode) {
        String code = DIAL_CODES.get(countryCode.trim().toUpperCase(Locale.ROOT));
        if (code != null) {
            dialCode = code;
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        editText.setText(phoneNumber);
    }

    /** The number in international form, e.g. "+919876543210"; "" when no digit is typed. */
    public String getPhoneNumber() {
        String text = editText.getText().toString().trim();
        String digits = text.replaceAll("\\D", "");
        if (text.startsWith("+")) {
            return digits.isEmpty() ? "" : "+" + digits;
        }
        digits = digits.replaceFirst("^0+", "");
        return digits.isEmpty() ? "" : "+" + dialCode + digits;
    }
}
