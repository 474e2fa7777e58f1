/*
 * Shows the user's backup history fetched through ApiClient. onCreate binds the views and sets a
 * layout manager, then starts the request with this activity as the callback. backupDataSuccess
 * builds an adapter from the returned entries and attaches it. Until that callback arrives, the
 * RecyclerView has a layout manager but no adapter, so it shows no rows.
 */
package com.galdedex.essentials.view.backupdata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentials.R;
import com.galdedex.essentials.adapter.backupdata.BackupDataHistoryAdapter;
import com.galdedex.essentials.api.ApiClient;
import com.galdedex.essentials.entity.backupdata.BackupDataHistoryCallback;
import com.galdedex.essentials.entity.backupdata.BackupDataHistoryPOJO;
import com.galdedex.essentials.utils.HelperUtils;
import com.galdedex.essentials.utils.SharedPrefsUtils;

/**
 * Activity to list the user's upload data history
 */

public class BackupDataListActivity extends AppCompatActivity implements BackupDataHistoryCallback {

    @BindView(R.id.recyclerviewBackupHistory)
    RecyclerView mRecyclerViewBackupHistory;

    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    public static void start(Context context){
        Intent intent=new Intent(context, BackupDataListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_data_list);

        ButterKnife.bind(this);

        mLayoutManager = new LinearLayoutManager(this);
        // The layout manager is set before the request so the list can draw as soon as the adapter
        // is attached.
        mRecyclerViewBackupHistory.setLayoutManager(mLayoutManager);

        fetchBackupDataHistory();

    }

    private void fetchBackupDataHistory() {
        ApiClient apiClient=new ApiClient(this);
        // The device id is worked out from the stored user email, which is then read again for the
        // request itself.
        String deviceId = HelperUtils.checkGetDeviceId(
                SharedPrefsUtils.getStringPreference(
                        this,
                        SharedPrefsUtils.USER_EMAIL),
                this);
        String email= SharedPrefsUtils.getStringPreference(this,
                SharedPrefsUtils.USER_EMAIL);
        // Results come back through backupDataSuccess or backupdataFailure on this activity.
        apiClient.backupDataHistory(this,deviceId,email);
    }

    @Override
    public void backupDataSuccess(BackupDataHistoryPOJO backupDataHistoryPOJO) {

        // Every success builds a new adapter from getAllEntry and replaces any earlier one.
        mAdapter=new BackupDataHistoryAdapter(backupDataHistoryPOJO.getAllEntry(), this);
        mRecyclerViewBackupHistory.setAdapter(mAdapter);

    }

    @Override
    public void backupdataFailure(String message) {

    }
}
