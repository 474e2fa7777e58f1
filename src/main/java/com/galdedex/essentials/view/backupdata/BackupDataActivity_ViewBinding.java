/*
 * Assigns BackupDataActivity's view fields from a view tree and clears them later. The
 * one-argument constructor searches the activity window's decor view, while the two-argument one
 * searches any given root. Every lookup uses findRequiredViewAsType, which throws instead of
 * leaving a field null when an id is missing or of the wrong type. unbind nulls the same fields
 * and may run only once per binding.
 */
package com.galdedex.essentials.view.backupdata;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdedex.essentials.R;

/**
 * Using butterknife to bind views
 */

public class BackupDataActivity_ViewBinding implements Unbinder {
  private BackupDataActivity target;

  public BackupDataActivity_ViewBinding(BackupDataActivity target) {
    // The decor view holds the layout only after setContentView, so this must be built after it.
    this(target, target.getWindow().getDecorView());
  }

  public BackupDataActivity_ViewBinding(BackupDataActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message if the view is missing or of the wrong
    // type.
    target.mRecyclerViewUploadFiles = Utils.findRequiredViewAsType(source, R.id.recyclerViewSelectedUploadFiles, "field 'mRecyclerViewUploadFiles'", RecyclerView.class);
    target.mButtonCloudDataList = Utils.findRequiredViewAsType(source, R.id.cloudDataButton, "field 'mButtonCloudDataList'", Button.class);
    target.mButtonUpload = Utils.findRequiredViewAsType(source, R.id.btn_upload_backup_data_activity, "field 'mButtonUpload'", Button.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);

    target.mLayoutImages = Utils.findRequiredViewAsType(source, R.id.images_layout_activity_backupdata, "field 'mLayoutImages'", LinearLayout.class);
    target.mLayoutAudios = Utils.findRequiredViewAsType(source, R.id.audios_layout_activity_backupdata, "field 'mLayoutAudios'", LinearLayout.class);
    target.mLayoutVideos = Utils.findRequiredViewAsType(source, R.id.videos_layout_activity_backupdata, "field 'mLayoutVideos'", LinearLayout.class);
    target.mLayoutFiles = Utils.findRequiredViewAsType(source, R.id.files_layout_activity_backupdata, "field 'mLayoutFiles'", LinearLayout.class);

    target.mTextViewProgressCount = Utils.findRequiredViewAsType(source, R.id.tvProgressCount, "field 'mTextViewProgressCount'", TextView.class);

    target.mLinearLayoutLoadingBackupData = Utils.findRequiredViewAsType(source, R.id.layoutLoadingBackupData, "field 'mLinearLayoutLoadingBackupData'", LinearLayout.class);
    target.mLinearLayoutListBackupFiles = Utils.findRequiredViewAsType(source, R.id.layoutListBackupFiles, "field 'mLinearLayoutListBackupFiles'", LinearLayout.class);

    // This looks up the back_up_apps_collapsing_toolbar id in the backup-data layout, so that
    // layout must define it.
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.back_up_apps_collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    BackupDataActivity target = this.target;
    // A second unbind throws, since the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the binding is cleared.
    target.mRecyclerViewUploadFiles = null;
    target.mButtonCloudDataList = null;
    target.mButtonUpload = null;
    target.mToolbar = null;
    target.mProgressBar = null;

    target.mLayoutImages = null;
    target.mLayoutAudios = null;
    target.mLayoutVideos = null;
    target.mLayoutFiles = null;

    target.mTextViewProgressCount = null;

    target.mLinearLayoutLoadingBackupData = null;
    target.mLinearLayoutListBackupFiles = null;

    target.mCollapsingToolbarLayout = null;
  }
}
