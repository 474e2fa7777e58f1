/*
 * Unlock screen for the app locker's pattern mode: a pattern drawn on the lock view is compared
 * with the pattern saved in shared preferences, and a match opens AppListActivity and closes this
 * screen. A forgot link opens a modal dialog that checks the saved user password instead and, on a
 * match, opens AppLockerActivity. ButterKnife fills the view fields in onCreate, so every listener
 * here relies on bind having run after setContentView.
 */
package com.galdedex.essentials.view.applocker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amnix.materiallockview.MaterialLockView;
import com.google.android.material.textfield.TextInputLayout;
import com.onurciner.fontchange.FTextView;
import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;

import java.util.List;

public class InitialPatternLock extends AppCompatActivity {

    public static String TAG = PatternView.class.getSimpleName();

    @BindView(R.id.activity_set_pattern_header_text_view)
    FTextView mHeaderText;

    @BindView(R.id.forgot_app_lock)
    FTextView forgot_app_lock;


    @BindView(R.id.pattern)
    MaterialLockView mPatternView;

    /**
     * Stored user password, read again on each submit press rather than when the dialog is built.
     */
    private String mSavedPassword;
    /**
     * Input field of the most recently opened dialog; replaced each time enterPasswordPrompt runs.
     */
    private EditText mPasswordInputText;
    /**
     * Reset to false on each prompt and set true when the submitted password matches.
     */
    private boolean mPasswordVerified;

    /**
     * The intent carries no extras because both checks read their reference values from shared
     * preferences.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitialPatternLock.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pattern);
        // Must follow setContentView, since binding looks up the annotated views in the window's
        // content.
        ButterKnife.bind(this);

        mHeaderText.setText(getString(R.string.enter_pattern));

        mPatternView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                super.onPatternDetected(pattern, simplePattern);
                // The detected simple pattern string must equal the saved one exactly. On a match
                // the app list opens and this activity finishes. On a mismatch the drawing is
                // marked wrong and the screen stays for another try.
                if (simplePattern.equals(SharedPrefsUtils.getStringPreference(getContext(), SharedPrefsUtils.APP_LOCK_PATTERN))) {
                    AppListActivity.start(getContext());
                    InitialPatternLock.this.finish();
                    mPatternView.setDisplayMode(MaterialLockView.DisplayMode.Correct);

                } else {
                    Toast.makeText(InitialPatternLock.this, getString(R.string.pattern_does_not_match), Toast.LENGTH_SHORT).show();
                    mPatternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                }
            }
        });



        // The stealth checkbox is looked up directly, not bound; checking it puts the lock view in
        // stealth mode and unchecking takes it out.
        final CheckBox mStealthCheckbox = (CheckBox) findViewById(R.id.stealthmode);
        mStealthCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mPatternView.setInStealthMode(b);
            }
        });

        // The forgot link is made visible here, whatever visibility the layout gives it.
        forgot_app_lock.setVisibility(View.VISIBLE);
        forgot_app_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterPasswordPrompt();
            }
        });

    }

    /**
     * Builds and shows the password dialog. The buttons are wired in the show listener, after the
     * dialog has been created, so the submit handler can reference alertDialog to dismiss it.
     */
    public void enterPasswordPrompt() {
        Log.d(TAG, "enterPasswordPrompt: check ");
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View promptView = layoutInflater.inflate(R.layout.enter_password_dialog_view, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setView(promptView);
        final Button cancelButton = (Button) promptView.findViewById(R.id.password_dialog_cancel_btn);
        mPasswordVerified = false;
        mPasswordInputText = (EditText) promptView.findViewById(R.id.edit_password);
        final TextInputLayout passwordLay = promptView.findViewById(R.id.password_layout);
        TextView info = promptView.findViewById(R.id.window_password_note_text);
        info.setText(R.string.enter_pass_anit_theft);
        passwordLay.setErrorEnabled(true);

        // Back presses and outside touches do not close the dialog; only the cancel button or a
        // correct password does.
        alertBuilder.setCancelable(false);

        final AlertDialog alertDialog = alertBuilder.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                Button b = (Button) promptView.findViewById(R.id.password_dialog_submit_btn);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogInterface.dismiss();
                    }
                });
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            Log.d(TAG, "onClick: submit btn clicked");
                            mSavedPassword = SharedPrefsUtils.getStringPreference(InitialPatternLock.this, SharedPrefsUtils.USER_PASSWORD);
                            // Example: with "1234" saved, typing "1234" opens AppLockerActivity,
                            // dismisses the dialog and finishes this screen, while typing "123"
                            // shows the incorrect-password error and keeps the dialog open. If the
                            // stored value is null, the equals call throws and the catch below
                            // only prints the trace.
                            if (mSavedPassword.equals(mPasswordInputText.getText().toString())) {
                                mPasswordVerified = true;
                                AppLockerActivity.start(InitialPatternLock.this);
                                alertDialog.dismiss();
                                InitialPatternLock.this.finish();

                            } else {
                                passwordLay.setError(getString(R.string.incorrect_password_error));
                                // Clears any error on the field itself so only the layout's error
                                // message shows.
                                mPasswordInputText.setError(null);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

        });

        try {
            // Any exception from show is printed, and the prompt then simply does not appear.
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the activity itself, so the anonymous listeners can pass a Context without
     * qualifying this.
     */
    public Context getContext() {
        return this;
    }
}
