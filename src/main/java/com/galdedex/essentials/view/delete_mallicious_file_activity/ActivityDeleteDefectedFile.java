package com.galdedex.essentials.view.delete_mallicious_file_activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galdedex.essentials.R;

import java.io.File;

/**
 * Opened from the file protection notification: asks whether to delete the harmful file given in
 * the extra "pathReceived", deletes it on yes, and closes either way.
 */
public class ActivityDeleteDefectedFile extends AppCompatActivity {

    public static final String PATH_EXTRA = "pathReceived";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final File file = new File(getIntent().getStringExtra(PATH_EXTRA));
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete)
                .setMessage(getString(R.string.delete_threat_file_msg, file.getName()))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(ActivityDeleteDefectedFile.this, file.delete() ? R.string.file_erased
                                : R.string.something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
