package com.galdedex.essentials.view.backupdata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdedex.essentials.R;
import com.galdedex.essentials.adapter.backupdata.BackupDataAdapter;
import com.galdedex.essentials.entity.demo.ProgressRequestBody;
import com.galdedex.essentials.utils.anitheft.AntiTheftHelper;
import com.galdedex.essentials.view.encryption.EncryptionActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks files by category (images, audio, video, any file), lists them and uploads them one after
 * the other to the account's cloud backup, showing the progress of each.
 */
public class BackupDataActivity extends AppCompatActivity implements View.OnClickListener, ProgressRequestBody.UploadCallbacks {

    private static final int PICK_FILES_REQUEST_CODE = 21;

    @BindView(R.id.recyclerViewSelectedUploadFiles)
    RecyclerView mRecyclerViewUploadFiles;
    @BindView(R.id.cloudDataButton)
    Button mButtonCloudDataList;
    @BindView(R.id.btn_upload_backup_data_activity)
    Button mButtonUpload;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.images_layout_activity_backupdata)
    LinearLayout mLayoutImages;
    @BindView(R.id.audios_layout_activity_backupdata)
    LinearLayout mLayoutAudios;
    @BindView(R.id.videos_layout_activity_backupdata)
    LinearLayout mLayoutVideos;
    @BindView(R.id.files_layout_activity_backupdata)
    LinearLayout mLayoutFiles;
    @BindView(R.id.tvProgressCount)
    TextView mTextViewProgressCount;
    @BindView(R.id.layoutLoadingBackupData)
    LinearLayout mLinearLayoutLoadingBackupData;
    @BindView(R.id.layoutListBackupFiles)
    LinearLayout mLinearLayoutListBackupFiles;
    @BindView(R.id.back_up_apps_collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    /**
     * The files still to upload; an upload removes each file from it once the server has it.
     */
    private final List<File> mFiles = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private int mUploadCount;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BackupDataActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_data);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mCollapsingToolbarLayout.setTitle(getString(R.string.backup_data));
        mCollapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.text_color_light));
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.text_color_light));

        mRecyclerViewUploadFiles.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewUploadFiles.setNestedScrollingEnabled(false);
        mAdapter = new BackupDataAdapter(mFiles, this);
        mRecyclerViewUploadFiles.setAdapter(mAdapter);

        mLayoutImages.setOnClickListener(this);
        mLayoutAudios.setOnClickListener(this);
        mLayoutVideos.setOnClickListener(this);
        mLayoutFiles.setOnClickListener(this);
        mButtonUpload.setOnClickListener(this);
        mButtonCloudDataList.setOnClickListener(this);
        showFiles();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.images_layout_activity_backupdata:
                pickFiles("image/*");
                break;
            case R.id.audios_layout_activity_backupdata:
                pickFiles("audio/*");
                break;
            case R.id.videos_layout_activity_backupdata:
                pickFiles("video/*");
                break;
            case R.id.files_layout_activity_backupdata:
                pickFiles("*/*");
                break;
            case R.id.btn_upload_backup_data_activity:
                if (mFiles.isEmpty()) {
                    Toast.makeText(this, R.string.nothing_selected, Toast.LENGTH_SHORT).show();
                } else {
                    mUploadCount = mFiles.size();
                    mButtonUpload.setEnabled(false);
                    mLinearLayoutLoadingBackupData.setVisibility(View.VISIBLE);
                    uploadNext();
                }
                break;
            case R.id.cloudDataButton:
                BackupDataListActivity.start(this);
                break;
        }
    }

    private void pickFiles(String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, PICK_FILES_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FILES_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            for (String path : EncryptionActivity.getPickedPaths(this, data)) {
                mFiles.add(new File(path));
            }
            mAdapter.notifyDataSetChanged();
            showFiles();
        }
    }

    private void showFiles() {
        mLinearLayoutListBackupFiles.setVisibility(mFiles.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Uploads the first file still listed, or ends the run when none is left.
     */
    private void uploadNext() {
        if (mFiles.isEmpty()) {
            endUpload();
            Toast.makeText(this, R.string.backup_data_uploaded, Toast.LENGTH_SHORT).show();
            return;
        }
        mTextViewProgressCount.setText(getString(R.string.backup_upload_progress, mUploadCount - mFiles.size() + 1, mUploadCount));
        mProgressBar.setProgress(0);
        AntiTheftHelper.uploadFile(mFiles.get(0), this, this);
    }

    private void endUpload() {
        mLinearLayoutLoadingBackupData.setVisibility(View.GONE);
        mButtonUpload.setEnabled(true);
        showFiles();
    }

    @Override
    public void onProgressUpdate(int percentage) {
        mProgressBar.setProgress(percentage);
    }

    @Override
    public void onError() {
        endUpload();
        Toast.makeText(this, R.string.something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        mFiles.remove(0);
        mAdapter.notifyItemRemoved(0);
        uploadNext();
    }
}
