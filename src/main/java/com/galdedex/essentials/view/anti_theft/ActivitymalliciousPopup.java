package com.galdedex.essentials.view.anti_theft;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;

/**
 * Shown after a successful unlock (or a SIM change) that followed failed unlock attempts: tells
 * how many there were since the last unlock and offers the tracer history.
 */
public class ActivitymalliciousPopup extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mallicious_popup);
        int attempts = SharedPrefsUtils.getIntegerPreference(this, "wrong_password_attempts", 0);
        // The count starts again here, so the next popup shows only the attempts after this one.
        SharedPrefsUtils.setIntegerPreference(this, "wrong_password_attempts", 0);
        TextView message = (TextView) findViewById(R.id.mallicious_popup_message);
        message.setText(getString(R.string.failed_unlock_attempts, attempts));
        findViewById(R.id.mallicious_popup_history_btn).setOnClickListener(this);
        findViewById(R.id.mallicious_popup_ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mallicious_popup_history_btn) {
            // AntiTheftActivity opens the history once its password is given.
            startActivity(new Intent(this, AntiTheftActivity.class).putExtra("show_history", true));
        }
        finish();
    }
}
