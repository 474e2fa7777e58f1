package com.galdedex.essentials.view.cloud;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

public class CloudActivity_ViewBinding implements Unbinder {
  private CloudActivity target;

  public CloudActivity_ViewBinding(CloudActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudActivity_ViewBinding(CloudActivity target, View source) {
    this.target = target;

    target.mContactBackup = Utils.findRequiredViewAsType(source, R.id.contact_backup_btn_activity, "field 'mContactBackup'", LinearLayout.class);
    target.mRestoreContact = Utils.findRequiredViewAsType(source, R.id.contact_restore_btn_activity, "field 'mRestoreContact'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CloudActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactBackup = null;
    target.mRestoreContact = null;
    target.mToolbar = null;
  }
}
