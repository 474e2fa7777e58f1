package com.galdedex.essentials.view.applocker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;

/**
 * The app locker's home: chooses a pattern or a PIN as the lock. The set screens come back here on
 * a back press, so this screen closes when it opens one of them.
 */
public class AppLockerActivity extends AppCompatActivity implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppLockerActivity.class));
    }

    /**
     * Opens the app locker from outside it: once a lock is set, that lock is asked first and leads
     * to the app list; otherwise the home is shown.
     */
    public static void open(Context context) {
        if (!SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.APP_LOCKER_STATUS, false)) {
            start(context);
        } else if (SharedPrefsUtils.getIntegerPreference(context, SharedPrefsUtils.APP_LOCKER_SELECTION, -1) == SharedPrefsUtils.APP_LOCK_PAT_SELECTED) {
            InitialPatternLock.start(context);
        } else {
            InitialPasswordLock.start(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_locker);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.activity_app_locker_pattern_btn).setOnClickListener(this);
        findViewById(R.id.activity_app_locker_pin_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_app_locker_pin_btn) {
            SetPasswordActivity.start(this);
            finish();
        } else if (SharedPrefsUtils.getBooleanPreference(this, SharedPrefsUtils.APP_LOCKER_STATUS, false)) {
            // A lock is already on: its copy changes the pattern and comes back here on a back press.
            MySetPatternActivity.start(this);
        } else {
            SetPatternActivity.start(this);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
