/*
 * Locker host screen that shows either a pattern view or a password view, chosen by the lock type
 * saved in shared preferences.
 */
package com.galdedex.essentials.view.applocker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;

public class LockerActivity extends AppCompatActivity {
    @BindView(R.id.pattern_view)
    PatternView patternView;

    @BindView(R.id.password)
    PasswordView passwordView;

    public static void start(Context context) {
        Intent intent = new Intent(context, LockerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locker_activity);
        ButterKnife.bind(this);

        // Only a stored selection of 1, which MySetPatternActivity writes after a pattern is
        // confirmed, shows the pattern view. Any other value, including the default -1 when
        // nothing is stored, shows the password view.
        if (SharedPrefsUtils.getIntegerPreference(getApplicationContext(), SharedPrefsUtils.APP_LOCKER_SELECTION, -1) == 1) {
            patternView.setVisibility(View.VISIBLE);
            passwordView.setVisibility(View.GONE);
        }else {
            patternView.setVisibility(View.GONE);
            passwordView.setVisibility(View.VISIBLE);
        }
    }
}
