/*
 * Shows the stored scan-report history as a list and lets the user wipe it or start a new scan.
 * onCreate loads every entry from ReportsHelper into notesList and builds NotesAdapter from that
 * list. Clearing works by emptying the list and then notifying the adapter. The empty-state text
 * and the scan prompt are visible exactly when the list is empty. clear_dialogue and scanAction
 * are public methods that take a View, which is the signature Android uses for onClick handlers
 * declared in a layout.
 */
package com.galdedex.essentials.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentials.R;
import com.galdedex.essentials.utils.SharedPrefsUtils;
import com.galdedex.essentials.view.scan.ScannerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReportsActivity extends AppCompatActivity {

    private static final String TAG = ReportsActivity.class.getSimpleName();
    /**
     * Final, so the instance handed to NotesAdapter in onCreate stays the same one. The clear path
     * empties this list and then calls notifyDataSetChanged on the adapter built from it.
     */
    private final List<ReportsElement> notesList = new ArrayList<>();
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    private NotesAdapter mAdapter;
    private TextView noissuesTextView,threatsHistoryTextView,threatsHistoryLabelTextView;
    private Toolbar mToolbar;
    private ReportsHelper db;
    private TextView scanTextView,clearTextView;
    private String scanString,oopsString,do_you_want_clear_history,noString,
            yesString,clearString,clearing_history,no_issues_string,history_wont_clear,
            threatsHistoryLabelString;
    private Locale locale ;

    private String currentLang="en";

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_reports);
        getResources();
        // English is the default, and a stored "language" preference overrides it. In this class
        // the resulting Locale only feeds the log line below and is not applied to resources.
        currentLang="en";
        if (SharedPrefsUtils.getStringPreference(this, "language") != null) {
            currentLang = SharedPrefsUtils.getStringPreference(this, "language");
        }
        locale = new Locale(currentLang);
        mToolbar = findViewById(R.id.toolbar_scan_report);
        setSupportActionBar(mToolbar);
        // This must come after setSupportActionBar, because that call makes the toolbar the
        // support action bar that getSupportActionBar returns.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        Log.d(TAG, "onCreate: language: "+locale);

        threatsHistoryLabelTextView = (TextView) findViewById(R.id.threatshistory);
        scanTextView=(TextView) findViewById(R.id.scanTextView);
        recyclerView = findViewById(R.id.recycler_view_threats);
        noissuesTextView = findViewById(R.id.xml_noissuesfound);
        clearTextView=(TextView) findViewById(R.id.xml_clear);
        threatsHistoryLabelTextView.setText(getString(R.string.threats_history_label));
        clearTextView.setText(getString(R.string.clearTextView));
        scanTextView.setText(getApplicationContext().getString(R.string.Scannow));
        db = new ReportsHelper(this);
        // Reports are read once per activity instance. onResume only calls super, so entries
        // stored while this screen is in the background appear only after the activity is
        // recreated.
        notesList.addAll(db.getAllNotes());

        mAdapter = new NotesAdapter(getApplicationContext(),notesList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        noissuesTextView.setText(getApplicationContext().getString(R.string.no_issues_found));
        // INVISIBLE rather than GONE keeps the space of the hidden views in the layout, so the
        // screen does not shift when they toggle.
        if(notesList.isEmpty()){
            noissuesTextView.setVisibility(View.VISIBLE);
            scanTextView.setVisibility(View.VISIBLE);
        }else{
            noissuesTextView.setVisibility(View.INVISIBLE);
            scanTextView.setVisibility(View.INVISIBLE);
        }
    }
    public void clear_dialogue(View v) {
        // With no history there is nothing to confirm, so a short toast replaces the dialog.
        if(notesList.isEmpty()){
            Toast.makeText(this,getString(R.string.oops), Toast.LENGTH_SHORT).show();
        }
        else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.do_you_want_to));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Toast.makeText(ReportsActivity.this, getString(R.string.clearing_history), Toast.LENGTH_SHORT).show();
                    // The list fades out over 2500 ms first. The database delete and the list
                    // reset run only in the end action, once the fade has finished.
                    recyclerView.animate().alpha(0f).setDuration(2500).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The RecyclerView stays invisible at alpha 0 after clearing. Nothing
                            // in this class shows it again while the activity lives.
                            recyclerView.setVisibility(View.INVISIBLE);
                            // A new ReportsHelper is created here, and this local db shadows the
                            // field of the same name.
                            ReportsHelper db = new ReportsHelper(ReportsActivity.this);
                            db.deleteNote();
                            notesList.clear();
                            // This has to follow notesList.clear(), so the adapter's item count
                            // matches the now-empty list and no stale rows are drawn.
                            mAdapter.notifyDataSetChanged();
                            noissuesTextView.setVisibility(View.VISIBLE);
                            scanTextView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });

            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Declining only shows a toast, and no history is deleted.
                    Toast.makeText(ReportsActivity.this, getString(R.string.history_not_cleared), Toast.LENGTH_LONG).show();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens ScannerActivity on top of this screen without finishing it, so back returns to the
     * report list.
     */
    public void scanAction(View v) {
        startActivity(new Intent(this, ScannerActivity.class));
    }

}
