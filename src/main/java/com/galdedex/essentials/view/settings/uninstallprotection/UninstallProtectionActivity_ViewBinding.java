package com.galdedex.essentials.view.settings.uninstallprotection;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

public class UninstallProtectionActivity_ViewBinding implements Unbinder {
  private UninstallProtectionActivity target;

  public UninstallProtectionActivity_ViewBinding(UninstallProtectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UninstallProtectionActivity_ViewBinding(UninstallProtectionActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.uninstall_protection_switch, "field 'mSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    UninstallProtectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mSwitch = null;
  }
}
