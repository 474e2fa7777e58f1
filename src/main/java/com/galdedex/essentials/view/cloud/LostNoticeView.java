package com.galdedex.essentials.view.cloud;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentials.R;
import com.galdedex.essentials.receiver.OppoVivoReciever;
import com.galdedex.essentials.receiver.uninstallprotection.GaldeDexDeviceAdminReceiver;
import com.galdedex.essentials.services.cloud.LostNoticeService;
import com.galdedex.essentials.utils.SharedPrefsUtils;

public class LostNoticeView extends Activity implements View.OnClickListener {

    private static final String TAG = "lostNot";
    @BindView(R.id.message)
    TextView messageView;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.activity_lost_notice_text_input_password)
    TextInputLayout mPasswordLayout;
    @BindView(R.id.button2)
    Button submit;
    private String mMessage = "";
    private WindowManager mWinManager;
    private LinearLayout mWrapperView;

    private ComponentName parentalDeviceAdmin;
    private DevicePolicyManager devicePolicyManager;
    private Context context;

    void lockPhoneLockScreen() {
        parentalDeviceAdmin = new ComponentName(this, GaldeDexDeviceAdminReceiver.class);
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        devicePolicyManager.lockNow();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restarts without the message (the restarter, onDestroy) show the saved one.
        mMessage = getIntent().hasExtra("message") ? getIntent().getStringExtra("message") : SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.LOST_NOTICE);
        WindowManager.LayoutParams localLayoutParams;
        KeyguardManager km = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            localLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS
                            |  WindowManager.LayoutParams. FLAG_DISMISS_KEYGUARD
                            |  WindowManager.LayoutParams. FLAG_SHOW_WHEN_LOCKED
                            |  WindowManager.LayoutParams. FLAG_WATCH_OUTSIDE_TOUCH
                            |  WindowManager.LayoutParams. FLAG_FULLSCREEN
                            |  WindowManager.LayoutParams. FLAG_LAYOUT_IN_SCREEN
                            |  WindowManager.LayoutParams. FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        } else {

            localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams. FLAG_DISMISS_KEYGUARD
                            |  WindowManager.LayoutParams. FLAG_SHOW_WHEN_LOCKED
                            |  WindowManager.LayoutParams. FLAG_FULLSCREEN
                            |  WindowManager.LayoutParams. FLAG_LAYOUT_IN_SCREEN
                            |  WindowManager.LayoutParams. FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        }

        mWinManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mWrapperView = new LinearLayout(getBaseContext()) {

            @Override
            public void onCloseSystemDialogs(String reason) {
                if ("globalactions".equals(reason)) {

                    parentalDeviceAdmin = new ComponentName(LostNoticeView.this, GaldeDexDeviceAdminReceiver.class);
                    devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                    Log.i("Key", "Long press on power button");
                } else if ("homekey".equals(reason)) {

                } else if ("recentapss".equals(reason)) {
                }
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                        || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
                        || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
                        || (event.getKeyCode() == KeyEvent.KEYCODE_CAMERA)
                        || (event.getKeyCode() == KeyEvent.KEYCODE_POWER)) {
                    Log.i("Key", "keycode " + event.getKeyCode());
                }
                return super.dispatchKeyEvent(event);
            }
        };
        getWindow().setAttributes(localLayoutParams);
        View.inflate(this, R.layout.lost_notice_view, mWrapperView);
        ButterKnife.bind(mWrapperView);
        messageView = (TextView) mWrapperView.findViewById(R.id.message);
        password = (EditText) mWrapperView.findViewById(R.id.password);
        submit = (Button) mWrapperView.findViewById(R.id.button2);
        mPasswordLayout = (TextInputLayout) mWrapperView.findViewById(R.id.activity_lost_notice_text_input_password);
        submit.setOnClickListener(this);

        messageView.setText(mMessage);

        try {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(password.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWinManager.addView(mWrapperView, localLayoutParams);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        boolean check = SharedPrefsUtils.getBooleanPreference(this, "lostnoticevisibilty", false);
        if (check) {
            callTaskRelauncher();
            Intent i = new Intent(LostNoticeView.this, LostNoticeView.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        mWinManager.removeView(mWrapperView);
        mWrapperView.removeAllViews();
        super.onDestroy();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause: ");
        super.onPause();
    }

    private void launchAgain() {
        boolean check = SharedPrefsUtils.getBooleanPreference(this, "lostnoticevisibilty", false);
        if (check) {
            Log.d(TAG, "onUserLeaveHint: 789");
            callTaskRelauncher();
            Intent lostNoticeService = new Intent(this, LostNoticeService.class);
            lostNoticeService.putExtra("messageEntered", mMessage);
            startService(lostNoticeService);
        }
    }

    private void callTaskRelauncher() {
        // Sent to the restarter by its component name: no receiver declares this action.
        Intent i = new Intent("com.galdedex.droidsec.reciever.MY_ACTION").setClass(getApplicationContext(), OppoVivoReciever.class);
        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 2, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 2000, pi);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button2:
                String mSavedPassword = SharedPrefsUtils.getStringPreference(LostNoticeView.this, SharedPrefsUtils.USER_PASSWORD);
                String mPasswordInputText = password.getText().toString();
                if ((mSavedPassword).equals(mPasswordInputText)) {
                    finish();
                    SharedPrefsUtils.setBooleanPreference(this, "lostnoticevisibilty", false);
                } else {
                    mPasswordLayout.setError(getString(R.string.incorrect_password));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // back presses are ignored while the notice is shown
        Log.d(TAG, "onBackPressed: ");
    }
    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        Log.d(TAG, "onWindowFocusChanged: "+hasFocus);
        if (!hasFocus) {
            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            this.sendBroadcast(closeDialog);
            launchAgain();
            Log.d(TAG, "onWindowFocusChanged: 456789");
        }
    }
}
