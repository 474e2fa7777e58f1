/*
 * Sets a new unlock pattern in two steps: the first drawing is checked for length and remembered,
 * and the second must repeat it exactly. The flag isFirstAttempt and the remembered string are
 * shared between calls of the pattern listener and decide which step a detected pattern belongs
 * to. On a confirmed match the lock type and pattern are saved to shared preferences and
 * AppListActivity opens. On a mismatch the flow restarts at step one.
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

public class MySetPatternActivity extends AppCompatActivity {

    @BindView(R.id.activity_set_pattern_header_text_view)
    FTextView mHeaderText;


    @BindView(R.id.pattern)
    MaterialLockView mPatternView;


    /**
     * True while waiting for the first drawing, false while waiting for confirmation.
     */
    private boolean isFirstAttempt = true;
    /**
     * The first accepted drawing; emptied when the confirmation does not match.
     */
    private String mPatternEntered;

    public static void start(Context context) {
        Intent intent = new Intent(context, MySetPatternActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pattern);
        ButterKnife.bind(this);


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
            public void onPatternCellAdded(List<MaterialLockView.Cell> pattern, String simplePattern) {
                super.onPatternCellAdded(pattern, simplePattern);

            }

            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                // Only the first drawing is length-checked: a simple pattern string of three
                // characters is rejected and the step does not advance. During confirmation any
                // length is simply compared.
                if (simplePattern.length() < 4 && isFirstAttempt) {
                    mPatternView.clearPattern();
                    mHeaderText.setText(getString(R.string.set_pattern));
                    Toast.makeText(MySetPatternActivity.this, getString(R.string.minimum_points), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (isFirstAttempt) {
                        mHeaderText.setText(getString(R.string.confirm_pattern));
                        // Example: a first drawing "1235" is stored and the header asks for
                        // confirmation. A second "1235" saves it, while a second "1236" resets to
                        // step one.
                        mPatternEntered = simplePattern;
                        isFirstAttempt = false;
                        mPatternView.clearPattern();
                    } else {
                        if (simplePattern.equals(mPatternEntered)) {
                            mHeaderText.setText(getString(R.string.pattern_set));
                            Toast.makeText(MySetPatternActivity.this, getString(R.string.pattern_set_success), Toast.LENGTH_SHORT).show();

                            // Selection 1 marks pattern mode, which LockerActivity reads to show
                            // its pattern view; the stored string is what InitialPatternLock
                            // compares against.
                            SharedPrefsUtils.setIntegerPreference(MySetPatternActivity.this, SharedPrefsUtils.APP_LOCKER_SELECTION, 1);
                            SharedPrefsUtils.setStringPreference(MySetPatternActivity.this, SharedPrefsUtils.APP_LOCK_PATTERN, simplePattern);
                            AppListActivity.start(MySetPatternActivity.this);
                            MySetPatternActivity.this.finish();
                        } else {
                            mHeaderText.setText(getString(R.string.pattern_does_not_match));
                            // Resetting both the remembered pattern and the flag makes the next
                            // drawing a fresh first attempt.
                            mPatternEntered = "";
                            mPatternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                            Toast.makeText(MySetPatternActivity.this, getString(R.string.pattern_does_not_match), Toast.LENGTH_SHORT).show();
                            isFirstAttempt = true;
                            mPatternView.clearPattern();
                        }
                    }

                }


                // Reached only for accepted drawings, since the too-short branch returns before
                // it.
                super.onPatternDetected(pattern, simplePattern);
            }
        });

        mPatternView.setTactileFeedbackEnabled(true);

        // Stealth mode follows the checkbox, which is found without binding.
        final CheckBox mStealthCheckbox = (CheckBox) findViewById(R.id.stealthmode);
        mStealthCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mPatternView.setInStealthMode(b);
            }
        });
    }
}
