package com.galdedex.essentials.view.anti_theft.smssettings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;

/**
 * Edits the number the failed-unlock SMS alert goes to ("user_mobile_number"); without one the
 * alert goes to the account's phone number.
 */
public class SMSAlertSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mNumberEditText;

    public static void start(Context context) {
        Intent starter = new Intent(context, SMSAlertSettingsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_alert_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_sms_alert_settings);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mNumberEditText = (EditText) findViewById(R.id.sms_alert_number_edit_text);
        mNumberEditText.setText(SharedPrefsUtils.getStringPreference(this, "user_mobile_number"));
        findViewById(R.id.sms_alert_save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String number = mNumberEditText.getText().toString().trim();
        if (number.isEmpty()) {
            mNumberEditText.setError(getString(R.string.enter_mobile_number));
            return;
        }
        SharedPrefsUtils.setStringPreference(this, "user_mobile_number", number);
        Toast.makeText(this, getString(R.string.sms_alert_number_saved), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
