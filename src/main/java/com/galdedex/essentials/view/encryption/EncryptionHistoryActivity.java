/*
 * Shows the stored encryption and decryption log as a list. onCreate sets the layout, binds the
 * two annotated layouts, sets up a reversed linear list, opens a Realm and calls readRealm.
 * readRealm shows a progress dialog, copies every RealmHistoryEncryption row into a list, switches
 * between the list layout and the empty-history layout, and installs the inner adapter, whose
 * constructor dismisses the dialog. The Realm instance lives until onDestroy closes it, and any
 * menu item or back press ends the activity.
 */
package com.galdedex.essentials.view.encryption;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentials.R;
import com.galdedex.essentials.entity.encryption.RealmHistoryEncryption;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class EncryptionHistoryActivity extends AppCompatActivity {

    private static final String TAG = "actHistEncryption";
    private Toolbar toolbar;
    private RecyclerView recyclerViewHistoryEncryption;
    LinearLayoutManager linearLayoutManager;
    /**
     * Package-private so EncryptionHistoryActivity_ViewBinding in the same package can assign it;
     * ButterKnife.bind fills it only after setContentView.
     */
    @BindView(R.id.activity_encryption_history_linner_layout)
    LinearLayout mLinearLayoutEncryptionHistory;
    @BindView(R.id.activity_encryption_history_no_history_layout)
    LinearLayout mLinearLayoutNoHistory;
    private Realm realm;
    /**
     * Created in onCreate before readRealm shows it; the adapter constructor dismisses it, so it
     * is visible only while the rows are read.
     */
    ProgressDialog pd;

    RecyclerView.Adapter adapterHistoryEncryption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encryptoin_history);
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        recyclerViewHistoryEncryption = (RecyclerView) findViewById(R.id.recyclerHistoryEncryption);
        linearLayoutManager = new LinearLayoutManager(this);
        // Reversed layout puts position 0 at the bottom and the last list entry at the top.
        linearLayoutManager.setReverseLayout(true);
        recyclerViewHistoryEncryption.setLayoutManager(linearLayoutManager);


        if (realm != null) {
            realm.refresh();
            realm.cancelTransaction();
        }
        // Must be opened before readRealm, which queries through this field.
        realm = Realm.getInstance(this);
        pd = new ProgressDialog(this);
        pd.setTitle(getString(R.string.please_wait));
        pd.setMessage(getString(R.string.loading));
        readRealm();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item closes the screen, including the home-as-up arrow enabled in onCreate.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Nulling after close makes a second pass through onDestroy skip the close.
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }

    public void readRealm() {
        pd.show();
        ArrayList<RealmHistoryEncryption> arrayListEncryption = new ArrayList<>();

        // findAll takes every history row with no filter or sort, so the list order is whatever
        // order the query returns.
        RealmResults<RealmHistoryEncryption> realmHistoryEncryptions = realm.where(RealmHistoryEncryption.class).findAll();

        if (realmHistoryEncryptions != null) {
            for (RealmHistoryEncryption realmEncryption : realmHistoryEncryptions) {
                arrayListEncryption.add(realmEncryption);
            }
        }
        Log.d(TAG, "readRealm: >>>> -- -- " + arrayListEncryption.size());
        recyclerViewHistoryEncryption.smoothScrollToPosition(arrayListEncryption.size());
        // Zero rows hides the list container and shows the no-history layout; one or more rows
        // does the reverse.
        if (arrayListEncryption.size() < 1) {
            mLinearLayoutEncryptionHistory.setVisibility(View.GONE);
            mLinearLayoutNoHistory.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutEncryptionHistory.setVisibility(View.VISIBLE);
            mLinearLayoutNoHistory.setVisibility(View.GONE);
        }
        // Building the adapter is also what dismisses the progress dialog shown at the start of
        // this method.
        adapterHistoryEncryption = new EncryptionHistoryActivityAdapter(arrayListEncryption);
        recyclerViewHistoryEncryption.setAdapter(adapterHistoryEncryption);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Inner (non-static) class so its constructor can reach the activity's pd.
     */
    public class EncryptionHistoryActivityAdapter extends RecyclerView.Adapter<EncryptionHistoryActivityAdapter.ViewHolder> {

        private final ArrayList<RealmHistoryEncryption> HistoryEncryptionList;

        public EncryptionHistoryActivityAdapter(ArrayList<RealmHistoryEncryption> arrayList) {
            pd.dismiss();
            this.HistoryEncryptionList = arrayList;
        }

        @Override
        public EncryptionHistoryActivityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_history_encryption_adapter, parent, false);
            EncryptionHistoryActivityAdapter.ViewHolder vh = new EncryptionHistoryActivityAdapter.ViewHolder(layout);
            return vh;
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            holder.tvFileLocation.setText(HistoryEncryptionList.get(holder.getAdapterPosition()).getFilePath());
            holder.tvAction.setText(HistoryEncryptionList.get(holder.getAdapterPosition()).getAction());
            // Status language follows the action text: "Encryption" or "Decryption" get English
            // words, and any other action text gets the German ones. For example, a successful
            // "Decryption" row shows "Successful".
            if (HistoryEncryptionList.get(holder.getAdapterPosition()).isSuccess()){

                if (holder.tvAction.getText().equals("Encryption")||holder.tvAction.getText().equals("Decryption")){
                    holder.tvStatus.setText("Successful");
                }else {
                    holder.tvStatus.setText("Erfolgreich");
                }
                }else {
                if (holder.tvAction.getText().equals("Decryption")||holder.tvAction.getText().equals("Encryption")){
                    holder.tvStatus.setText("Failed");
                }else {
                    holder.tvStatus.setText("Fehlgeschlagen");
                }
            }
        }

        @Override
        public int getItemCount() {
            return this.HistoryEncryptionList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Found once per inflated row in the constructor and reused on each bind.
             */
            TextView tvFileLocation, tvAction, tvStatus;


            public ViewHolder(View itemView) {
                super(itemView);
                tvAction = (TextView) itemView.findViewById(R.id.actionHistoryEncryption);
                tvFileLocation = (TextView) itemView.findViewById(R.id.fileLocationHistoryEncryption);
                tvStatus = (TextView) itemView.findViewById(R.id.statusrHistoryEncryption);
            }
        }
    }
}
