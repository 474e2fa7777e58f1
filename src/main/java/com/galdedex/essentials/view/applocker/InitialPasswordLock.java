package com.galdedex.essentials.view.applocker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;

/**
 * The PIN twin of InitialPatternLock: the saved PIN opens the app list, and "forgot" lets the
 * account password lead back to the app locker's home to set a new lock.
 */
public class InitialPasswordLock extends AppCompatActivity implements
        View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.activity_set_password_one)
    TextView mOne;

    @BindView(R.id.activity_set_password_two)
    TextView mTwo;

    @BindView(R.id.activity_set_password_three)
    TextView mThree;

    @BindView(R.id.activity_set_password_four)
    TextView mFour;

    @BindView(R.id.activity_set_password_five)
    TextView mFive;

    @BindView(R.id.activity_set_password_six)
    TextView mSix;

    @BindView(R.id.activity_set_password_seven)
    TextView mSeven;

    @BindView(R.id.activity_set_password_eight)
    TextView mEight;

    @BindView(R.id.activity_set_password_nine)
    TextView mNine;

    @BindView(R.id.activity_set_password_zero)
    TextView mZero;

    @BindView(R.id.activity_set_password_submit)
    TextView mSubmit;

    @BindView(R.id.activity_set_password_clear)
    TextView mClear;

    @BindView(R.id.activity_set_password_indicator)
    TextView mIndicator;

    @BindView(R.id.forgot_password_app_lock)
    TextView forgot_app_lock;

    @BindView(R.id.activity_set_password_password_box)
    EditText mPasswordBox;

    private StringBuilder mStringBuilder = new StringBuilder();

    public static void start(Context context) {
        context.startActivity(new Intent(context, InitialPasswordLock.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.bind(this);
        mIndicator.setText(getString(R.string.app_lock_enter_pin));
        for (TextView key : new TextView[]{mOne, mTwo, mThree, mFour, mFive, mSix, mSeven, mEight, mNine, mZero, mSubmit, mClear}) {
            key.setOnClickListener(this);
        }
        mClear.setOnLongClickListener(this);
        forgot_app_lock.setVisibility(View.VISIBLE);
        forgot_app_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterPasswordPrompt();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mClear) {
            if (mStringBuilder.length() > 0) {
                mStringBuilder.deleteCharAt(mStringBuilder.length() - 1);
            }
        } else if (view == mSubmit) {
            if (mStringBuilder.toString().equals(SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.APP_LOCK_NUMB_COMBINATION))) {
                AppListActivity.start(this);
                finish();
                return;
            }
            mIndicator.setText(getString(R.string.password_incorrect));
            mIndicator.setTextColor(Color.RED);
            mStringBuilder = new StringBuilder();
        } else {
            // The digit keys show their digit.
            mStringBuilder.append(((TextView) view).getText());
        }
        mPasswordBox.setText(mStringBuilder.toString());
    }

    @Override
    public boolean onLongClick(View v) {
        mStringBuilder = new StringBuilder();
        mPasswordBox.setText("");
        return false;
    }

    /**
     * Asks the account password; the right one opens the app locker's home, where a new lock can
     * be set.
     */
    public void enterPasswordPrompt() {
        final View promptView = LayoutInflater.from(this).inflate(R.layout.enter_password_dialog_view, null);
        final EditText passwordInput = (EditText) promptView.findViewById(R.id.edit_password);
        final TextInputLayout passwordLay = promptView.findViewById(R.id.password_layout);
        ((TextView) promptView.findViewById(R.id.window_password_note_text)).setText(R.string.enter_pass_anit_theft);
        passwordLay.setErrorEnabled(true);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(promptView).setCancelable(false).create();
        promptView.findViewById(R.id.password_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        promptView.findViewById(R.id.password_dialog_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordInput.getText().toString().equals(SharedPrefsUtils.getStringPreference(InitialPasswordLock.this, SharedPrefsUtils.USER_PASSWORD))) {
                    AppLockerActivity.start(InitialPasswordLock.this);
                    alertDialog.dismiss();
                    finish();
                } else {
                    passwordLay.setError(getString(R.string.incorrect_password_error));
                }
            }
        });
        alertDialog.show();
    }
}
