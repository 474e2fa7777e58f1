package com.galdedex.essentials.view.backupapps;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdedex.essentials.R;

public class BackupAppsActivity_ViewBinding implements Unbinder {
  private BackupAppsActivity target;

  public BackupAppsActivity_ViewBinding(BackupAppsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BackupAppsActivity_ViewBinding(BackupAppsActivity target, View source) {
    this.target = target;

    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.back_up_apps_collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerViewBackUpApps = Utils.findRequiredViewAsType(source, R.id.back_up_apps_recycler_view, "field 'mRecyclerViewBackUpApps'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BackupAppsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.mRecyclerViewBackUpApps = null;
  }
}
