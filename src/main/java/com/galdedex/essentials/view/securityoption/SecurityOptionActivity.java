/*
 * Only inflates the activity_security_option layout when created, with no views bound and no other
 * logic.
 */
package com.galdedex.essentials.view.securityoption;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galdedex.essentials.R;

public class SecurityOptionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_option);
    }
}
