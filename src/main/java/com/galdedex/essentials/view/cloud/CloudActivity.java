package com.galdedex.essentials.view.cloud;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentials.R;
import com.galdedex.essentials.services.cloud.ContactService;
import com.galdedex.essentials.utils.SharedPrefsUtils;

import java.util.Locale;

public class CloudActivity extends AppCompatActivity implements View.OnClickListener {

    public static String TAG = CloudActivity.class.getSimpleName();

    @BindView(R.id.contact_backup_btn_activity)
    LinearLayout mContactBackup;

    @BindView(R.id.contact_restore_btn_activity)
    LinearLayout mRestoreContact;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private static final int PERMISSION_REQUEST_CODE = 123;
    private static final int LOCK_REQUEST_CODE = 781;

    private String mSavedPassword;
    private boolean mPasswordVerified;

    private ProgressDialog mProgressDialog;
    private ProgressDialog mProgressDialogRestore;
    private ProgressDialog progressdialog;


    private int status;
    Handler handler = new Handler();

    public static void start(Context context) {
        context.startActivity(new Intent(context, CloudActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        String lang;
        lang = SharedPrefsUtils.getStringPreference(this, "language") != null ? SharedPrefsUtils.getStringPreference(this, "language") : "en";
        Locale myLocale = new Locale(lang);
        Log.d(TAG, "onCreate: language: " + myLocale);
        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= 17) {
            conf.setLocale(myLocale); //API 17+ only.
        } else {
            conf.locale = myLocale;
        }

        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_cloud);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContactBackup.setOnClickListener(this);
        mRestoreContact.setOnClickListener(this);
        boolean check = SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false);

        if (check) {
            try {
                final String NULL_STRING = "";
                KeyguardManager mKM;
                mKM = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                Intent i = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    i = mKM.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), NULL_STRING);
                }
                startActivityForResult(i, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                Toast.makeText(CloudActivity.this, "" + getString(R.string.pin_password_pattern_set_in_your_phones_setting), Toast.LENGTH_SHORT).show();
                enterPasswordPrompt();
            }
        } else
            enterPasswordPrompt();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        finish();

        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_backup_btn_activity:
                Intent intent = new Intent(CloudActivity.this, ContactService.class);
                intent.putExtra("condition", 1);
                startService(intent);
                Toast.makeText(this, getString(R.string.contact_bkup_start), Toast.LENGTH_SHORT).show();
                break;
            case R.id.contact_restore_btn_activity:
                Intent intent_restore = new Intent(CloudActivity.this, ContactService.class);
                intent_restore.putExtra("condition", 2);
                startService(intent_restore);
               Toast.makeText(this, getString(R.string.contact_rstr_started), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass, Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            Log.d(TAG, "isMyServiceRunning: " + service.service.getClassName());
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public Notification getActiveNotification(int id) {
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            for (StatusBarNotification sbn : mNotificationManager
                    .getActiveNotifications()) {
                if (sbn.getId() == id) {
                    return sbn.getNotification();
                }
            }

        } else {
            return null;
        }

        return null;
    }

    public void CreateProgressDialog() {
        progressdialog = new ProgressDialog(this);
        progressdialog.setIndeterminate(false);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressdialog.setCancelable(true);
        progressdialog.setMax(100);
        progressdialog.show();
    }

    public void ShowProgressDialog() {
        status = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (status < 100) {

                    status++;
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            progressdialog.setProgress(status);
                            if (status == 100) {
                                progressdialog.dismiss();
                                Toast.makeText(CloudActivity.this, getString(R.string.completed), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            }
        }).start();
    }

    //shows the password prompt
    public void enterPasswordPrompt() {
        LayoutInflater inflater = LayoutInflater.from(CloudActivity.this);
        final View subView = inflater.inflate(R.layout.enter_password_dialog_view, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(CloudActivity.this);
        builder.setView(subView);
        builder.setCancelable(false);
        mPasswordVerified = false;
        final EditText mPasswordInputText = (EditText) subView.findViewById(R.id.edit_password);
        final Button mSubmitBtn = (Button) subView.findViewById(R.id.password_dialog_submit_btn);
        final Button mCancelBtn = (Button) subView.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout input_password =(TextInputLayout) subView.findViewById(R.id.password_layout);
        TextView icon = (TextView) subView.findViewById(R.id.window_password_note_text);
        icon.setText("");
        input_password.setErrorEnabled(true);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    mSavedPassword = SharedPrefsUtils.getStringPreference(CloudActivity.this, SharedPrefsUtils.USER_PASSWORD);
                    if ((mSavedPassword).equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        alertDialog.dismiss();
                    } else {
                        input_password.setError(getString(R.string.incorrect_password_error));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!checkPermission()) {
            requestPermission();
        }
    }

    //request for necessary permission
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CODE);

    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CONTACTS);
        int result1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    finish();
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
            } else {
                onBackPressed();
            }
        }
    }

}
