/*
 * A PIN-pad overlay that shows the typed digits in a text box and checks them against the saved
 * combination when submit is pressed. init applies the saved language to resources, inflates the
 * pad layout, binds its views and wires every key to this view's listeners. onClick appends,
 * removes or checks digits in the mStringBuilder buffer, and the box only mirrors that buffer. A
 * match hides the overlay; a mismatch shows a red error and empties the entry. The back, menu and
 * R1 keys send the user to the home screen.
 */
package com.galdedex.essentials.view.applocker;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;

import java.util.Locale;

/**
 * The view is its own click and long-click listener, so a single switch in onClick handles presses
 * from all twelve keys.
 */
public class PasswordView extends ConstraintLayout implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "PASSvIEW";
    /**
     * These fields are filled when ButterKnife.bind runs in init and are null before that, so
     * listeners can only be attached after the bind.
     */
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

    /**
     * The box only displays the entry; the submit check reads mStringBuilder, not this field's
     * text.
     */
    @BindView(R.id.activity_set_password_password_box)
    EditText mPasswordBox;

    /**
     * Digits in tap order; a wrong submit empties it and a long press on clear replaces it with a
     * new builder.
     */
    private StringBuilder mStringBuilder = new StringBuilder();

    /**
     * Each constructor calls init, so the view works whether it is created in code or inflated
     * from XML.
     */
    public PasswordView(Context context) {
        super(context);
        init();
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: the locale is set before inflate so the layout strings and the prompt below
     * use the saved language, and bind comes after inflate because it looks views up in the
     * inflated tree.
     */
    public void init() {
        Resources res = this.getResources();
        // Change locale settings in the app.
        String lang_code = SharedPrefsUtils.getStringPreference(getContext(), "language")!=null?SharedPrefsUtils.getStringPreference(getContext(), "language"):"en";
        // lang_code falls back to "en" when no language preference is saved, so the Locale is
        // always built from a non-null tag.
        Locale locale = new Locale(lang_code);
        android.content.res.Configuration conf = res.getConfiguration();
        // setLocale exists only from API 17; older devices need the public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
        // conf is the Resources' own Configuration changed in place, and applying it here makes
        // later string lookups through these Resources use the chosen locale.
        getContext().getResources().updateConfiguration(conf, getContext().getResources().getDisplayMetrics());
        // With this view as the root, the layout's children are attached directly to this
        // ConstraintLayout.
        inflate(getContext(), R.layout.activity_set_password, this);
        ButterKnife.bind(this);
        mIndicator.setText(getContext().getString(R.string.app_lock_enter_pin));
        mOne.setOnClickListener(this);
        mTwo.setOnClickListener(this);
        mThree.setOnClickListener(this);
        mFour.setOnClickListener(this);
        mFive.setOnClickListener(this);
        mSix.setOnClickListener(this);
        mSeven.setOnClickListener(this);
        mEight.setOnClickListener(this);
        mNine.setOnClickListener(this);
        mZero.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mClear.setOnClickListener(this);
        // A plain click on clear removes one digit, and a long press wipes the whole entry.
        mClear.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each digit key appends its one character and refreshes the box; ids not listed here are
        // ignored.
        switch (view.getId()) {
            case R.id.activity_set_password_clear:
                // currentLength is the index of the last digit, and -1 means the buffer is empty,
                // so the return stops deleteCharAt from throwing. For example, "123" gives index 2
                // and leaves "12".
                int currentLength = mStringBuilder.length() - 1;
                if (currentLength < 0) {
                    return;
                }
                mStringBuilder.deleteCharAt(currentLength);
                mPasswordBox.setText(mStringBuilder.toString());
                break;

            case R.id.activity_set_password_eight:
                mStringBuilder.append("8");
                mPasswordBox.setText(mStringBuilder.toString());
                break;

            case R.id.activity_set_password_five:
                mStringBuilder.append("5");
                mPasswordBox.setText(mStringBuilder.toString());
                break;

            case R.id.activity_set_password_four:
                mStringBuilder.append("4");
                mPasswordBox.setText(mStringBuilder.toString());
                break;

            case R.id.activity_set_password_nine:
                mStringBuilder.append("9");
                mPasswordBox.setText(mStringBuilder.toString());
                break;

            case R.id.activity_set_password_one:
                mStringBuilder.append("1");
                mPasswordBox.setText(mStringBuilder.toString());
                break;

            case R.id.activity_set_password_seven:
                mStringBuilder.append("7");
                mPasswordBox.setText(mStringBuilder.toString());
                break;

            case R.id.activity_set_password_six:
                mStringBuilder.append("6");
                mPasswordBox.setText(mStringBuilder.toString());
                break;

            case R.id.activity_set_password_submit:
                // The match must be exact on the whole string. On success the overlay is hidden
                // and the buffer is left as it is.
                if(SharedPrefsUtils.getStringPreference(getContext(), SharedPrefsUtils.APP_LOCK_NUMB_COMBINATION).equals(mStringBuilder.toString())){
                    // Correct password: hide the lock overlay
                    setVisibility(GONE);
                }else{
                    // A wrong entry turns the prompt into a red error and empties both buffer and
                    // box so the next try starts from nothing. No code in this view turns the
                    // colour back.
                    mIndicator.setText(getContext().getString(R.string.password_incorrect));
                    mIndicator.setTextColor(Color.RED);
                    mStringBuilder.delete(0, mStringBuilder.length());
                    mPasswordBox.getText().clear();
                }
                break;

            case R.id.activity_set_password_three:
                mStringBuilder.append("3");
                mPasswordBox.setText(mStringBuilder.toString());
                break;

            case R.id.activity_set_password_two:
                mStringBuilder.append("2");
                mPasswordBox.setText(mStringBuilder.toString());
                break;

            case R.id.activity_set_password_zero:
                mStringBuilder.append("0");
                mPasswordBox.setText(mStringBuilder.toString());
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so the click on release also runs; by
        // then the buffer is empty and the clear branch returns early.
        mStringBuilder = new StringBuilder();
        mPasswordBox.setText("");
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "dispatchKeyEvent: " + event.getKeyCode());
        Log.d(TAG, "dispatchKeyEvent1: " + event.getFlags());
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                // NEW_TASK lets startActivity run from a context that is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    getContext().startActivity(i);
                }
                break;
            // R1 takes the same home-screen path as back and menu.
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
