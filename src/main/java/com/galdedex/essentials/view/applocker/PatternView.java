/*
 * A pattern-lock overlay that applies the saved language, inflates the pattern layout and waits
 * for a finished pattern from the lock widget. The pattern's string form is compared with the
 * saved pattern; a match hides the overlay, and a mismatch shows a toast, marks the pattern wrong
 * and clears it two seconds later. A checkbox switches the widget's stealth mode, and the back,
 * menu and R1 keys send the user to the home screen.
 */
package com.galdedex.essentials.view.applocker;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amnix.materiallockview.MaterialLockView;
import com.onurciner.fontchange.FTextView;
import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;

import java.util.List;
import java.util.Locale;

public class PatternView extends ConstraintLayout {

    @BindView(R.id.pattern)
    MaterialLockView mPatternView;

    @BindView(R.id.activity_set_pattern_header_text_view)
    FTextView mHeaderText;

    public static String TAG = PatternView.class.getSimpleName();

    public PatternView(Context context) {
        super(context);
        init();
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PatternView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The locale is set before inflate so the header and toast strings use the saved language, and
     * bind comes after inflate because it searches the inflated tree.
     */
    public void init() {
        Resources res = this.getResources();
        // Change locale settings in the app.
        String lang_code = SharedPrefsUtils.getStringPreference(getContext(), "language") != null ? SharedPrefsUtils.getStringPreference(getContext(), "language") : "en";
        // With no saved language the tag falls back to "en".
        Locale locale = new Locale(lang_code);
        android.content.res.Configuration conf = res.getConfiguration();
        // setLocale exists only from API 17; older devices set the public field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
        getContext().getResources().updateConfiguration(conf, getContext().getResources().getDisplayMetrics());
        inflate(getContext(), R.layout.activity_set_pattern, this);
        ButterKnife.bind(this);

        mHeaderText.setText(getContext().getString(R.string.enter_pattern));
        // The widget calls this once a pattern is finished; SimplePattern is the string form that
        // is compared.
        mPatternView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                super.onPatternDetected(pattern, SimplePattern);
                // SimplePattern is the receiver of equals, so if no pattern is saved the result is
                // simply a mismatch.
                if (SimplePattern.equals(SharedPrefsUtils.getStringPreference(getContext(), SharedPrefsUtils.APP_LOCK_PATTERN))) {
                    // The overlay is hidden first, so the Correct mode is applied to a widget that
                    // is no longer shown.
                    setVisibility(GONE);
                    mPatternView.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                    Log.d(TAG, "onPatternDetected: Unlocked__________");
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.try_again_please), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "GFAJSGFUJJJJJJJJJJSHUFJKSZ");
                    mPatternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    // A no-argument Handler posts to the current thread's looper, so the wrong
                    // pattern stays on screen for 2000 ms before it is cleared on that thread.
                    new Handler().postDelayed(() -> mPatternView.clearPattern(), 2000);
                }
            }
        });

        // The checkbox is looked up directly rather than through the binding, and this must come
        // after inflate so the id is in the tree.
        CheckBox checkBox = (CheckBox) findViewById(R.id.stealthmode);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stealth mode follows the box every time its checked state changes.
                mPatternView.setInStealthMode(isChecked);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent: "+event.getKeyCode());
        Log.d(TAG, "dispatchKeyEvent1: "+event.getFlags());
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    getContext().startActivity(i);
                }
                break;
            case KeyEvent.KEYCODE_BUTTON_R1:
                Intent back = new Intent(Intent.ACTION_MAIN);
                back.addCategory(Intent.CATEGORY_HOME);
                back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    getContext().startActivity(back);
                }
                break;
            default:
                return super.dispatchKeyEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

}
