/*
 * Binds and clears BackupDataListActivity's single RecyclerView field, either from the window's
 * decor view or from a given root; a missing or wrongly typed view throws instead of leaving the
 * field null.
 */
package com.galdedex.essentials.view.backupdata;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

/**
 * Using butterknife to bind views
 */

public class BackupDataListActivity_ViewBinding implements Unbinder {
  private BackupDataListActivity target;

  public BackupDataListActivity_ViewBinding(BackupDataListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BackupDataListActivity_ViewBinding(BackupDataListActivity target, View source) {
    this.target = target;

    target.mRecyclerViewBackupHistory = Utils.findRequiredViewAsType(source, R.id.recyclerviewBackupHistory, "field 'mRecyclerViewBackupHistory'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BackupDataListActivity target = this.target;
    // unbind works once; a second call throws because the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewBackupHistory = null;
  }
}
