/*
 * Displays the threat database update layout; the activity keeps no state and handles no input of
 * its own.
 */
package com.galdedex.essentials.view.threatupdate;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galdedex.essentials.R;

public class ThreatDatabaseUpdateActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_threat_database_update);
    }
}
