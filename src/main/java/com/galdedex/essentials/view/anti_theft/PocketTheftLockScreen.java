package com.galdedex.essentials.view.anti_theft;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galdedex.essentials.R;
import com.galdedex.essentials.services.antitheft.PocketTheftService;
import com.galdedex.essentials.utils.SharedPrefsUtils;

/**
 * Opened by PocketTheftService when the phone is taken out of a pocket: while the service rings,
 * only the account password stops it and closes this screen.
 */
public class PocketTheftLockScreen extends AppCompatActivity implements View.OnClickListener,
        PocketTheftService.PocketLockInteractor {

    private PocketTheftService mPocketTheftService;
    private EditText mPasswordEditText;
    private TextView mCounterText;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mPocketTheftService = ((PocketTheftService.LocalBinder) service).getService();
            mPocketTheftService.setPocketLockInteractor(PocketTheftLockScreen.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mPocketTheftService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // from_where is false when the alarm opened this screen: it then shows over the lock screen.
        if (!getIntent().getBooleanExtra(PocketTheftService.FROM_WHERE, true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.activity_pocket_theft_lock_screen);
        mPasswordEditText = (EditText) findViewById(R.id.pocket_theft_password_edit_text);
        mCounterText = (TextView) findViewById(R.id.pocket_theft_counter_text);
        findViewById(R.id.pocket_theft_unlock_btn).setOnClickListener(this);
        bindService(new Intent(this, PocketTheftService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View view) {
        String password = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_PASSWORD);
        if (password != null && password.equals(mPasswordEditText.getText().toString())) {
            if (mPocketTheftService != null) {
                mPocketTheftService.stopCounter();
            }
            finish();
        } else {
            mPasswordEditText.setError(getString(R.string.incorrect_password_error));
        }
    }

    @Override
    public void updateCounter(String temp) {
        mCounterText.setText(temp);
    }

    /**
     * Back does not close the screen while the alarm rings.
     */
    @Override
    public void onBackPressed() {
        if (mPocketTheftService == null || !mPocketTheftService.isRinging()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPocketTheftService != null) {
            mPocketTheftService.setPocketLockInteractor(null);
        }
        unbindService(mConnection);
    }
}
