/*
 * Walks the user through drawing an unlock pattern twice and, once both drawings match, saves it
 * in shared preferences and opens the app list. State between the two drawings lives in
 * isFirstAttempt and mPatternEntered. The first acceptable drawing is stored and the view cleared,
 * and the second is compared against it. A mismatch resets both fields so the user starts over,
 * and a stealth-mode checkbox toggles the lock view's stealth mode live.
 */
package com.galdedex.essentials.view.applocker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amnix.materiallockview.MaterialLockView;
import com.onurciner.fontchange.FTextView;
import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;

import java.util.List;

public class SetPatternActivity extends AppCompatActivity {

    @BindView(R.id.pattern)
    MaterialLockView mPatternView;
    @BindView(R.id.activity_set_pattern_header_text_view)
    FTextView mHeaderText;
    /**
     * Holds the first drawing until the confirmation arrives, and is set to an empty string after
     * a mismatch.
     */
    private String mPatternEntered;
    /**
     * True while waiting for the first drawing, false while waiting for the confirmation.
     */
    private boolean isFirstAttempt = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, SetPatternActivity.class);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pattern);
        ButterKnife.bind(this);
        // The checkbox starts from the view's current stealth setting so the two agree from the
        // start.
        CheckBox checkBox = (CheckBox) findViewById(R.id.stealthmode);
        checkBox.setChecked(mPatternView.isInStealthMode());
        mPatternView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                super.onPatternStart();
            }

            @Override
            public void onPatternCleared() {
                super.onPatternCleared();
            }

            @Override
            public void onPatternCellAdded(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                super.onPatternCellAdded(pattern, SimplePattern);
            }

            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                // The minimum length is enforced only on the first drawing. A short confirmation
                // goes to the comparison instead, and since the stored pattern has at least 4
                // characters, it can never match.
                if (SimplePattern.length() < 4 && isFirstAttempt) {
                    mPatternView.clearPattern();
                    mHeaderText.setText(getString(R.string.set_pattern));
                    Toast.makeText(SetPatternActivity.this,
                            getString(R.string.minimum_points),
                            Toast.LENGTH_SHORT)
                            .show();

                } else {
                    // Example: a first drawing "1235" is stored and the header switches to the
                    // confirm prompt. A second "1235" then saves the pattern, while "1236" falls
                    // to the mismatch branch.
                    if (isFirstAttempt) {
                        mHeaderText.setText(getString(R.string.confirm_pattern));
                        mPatternEntered = SimplePattern;
                        isFirstAttempt = false;
                        mPatternView.clearPattern();
                    } else {
                        if (SimplePattern.equals(mPatternEntered)) {
                            mHeaderText.setText(getString(R.string.pattern_set));
                            Toast.makeText(SetPatternActivity.this,
                                    getString(R.string.pattern_set_success),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            // Three preferences are written together: the locker status flag is
                            // set true, the selection is set to 1, and the pattern string itself
                            // is stored.
                            SharedPrefsUtils.setBooleanPreference(SetPatternActivity.this,
                                    SharedPrefsUtils.APP_LOCKER_STATUS, true);
                            SharedPrefsUtils.setIntegerPreference(SetPatternActivity.this,
                                    SharedPrefsUtils.APP_LOCKER_SELECTION, 1);
                            SharedPrefsUtils.setStringPreference(SetPatternActivity.this,
                                    SharedPrefsUtils.APP_LOCK_PATTERN, SimplePattern);
                            // finish runs after the list is started, so backing out of the list
                            // does not return to this setup screen.
                            AppListActivity.start(SetPatternActivity.this);
                            finish();


                        } else {
                            // Both fields are reset, so the next drawing is treated as a fresh
                            // first attempt, length check included.
                            mPatternEntered = "";
                            Toast.makeText(SetPatternActivity.this,
                                    getString(R.string.pattern_does_not_match),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            isFirstAttempt = true;
                            mPatternView.clearPattern();
                            mHeaderText.setText(getString(R.string.draw_your_new_pattern));
                        }
                    }
                }


                // The library's own handling runs after this class's logic, even when the pattern
                // was just cleared above.
                super.onPatternDetected(pattern, SimplePattern);
            }
        });
        mPatternView.setTactileFeedbackEnabled(true);
        // Looks up the same checkbox again, and toggling it switches stealth mode on the lock view
        // immediately.
        CheckBox stealthCheckBox = (CheckBox) findViewById(R.id.stealthmode);
        stealthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPatternView.setInStealthMode(isChecked);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity before AppLockerActivity is started, so a back press
        // replaces this screen with that one.
        super.onBackPressed();
        AppLockerActivity.start(this);
    }

}
