package com.galdedex.essentials.view.anti_theft.smssettings;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Named by AntiTheftActivity's movement switch only as a class (getSystemService(SensorActivity.class),
 * which yields null for it); no screen of its own is started.
 */
public class SensorActivity extends AppCompatActivity {
}
