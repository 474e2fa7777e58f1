package com.galdedex.essentials.view.settings.uninstallprotection;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts UninstallProtectionLockScreen full screen. Callers start it by an Intent for the view's
 * class, which the manifest's activity-alias of that name leads here. It closes when the view hides
 * itself on the right password; Back does not close it.
 */
public class UninstallProtectionLockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new UninstallProtectionLockScreen(this) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                if (visibility == GONE) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
    }
}
