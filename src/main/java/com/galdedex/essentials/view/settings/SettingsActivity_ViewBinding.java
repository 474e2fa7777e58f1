/*
 * Binds the settings-package SettingsActivity's views into its fields in the form of a ButterKnife
 * Unbinder. The constructor searches a root view for twelve ids and assigns each typed view
 * straight into the activity. That covers the permission-management row, the uninstall title, the
 * toolbar parts, the language, account and uninstall-protection rows and the threat database
 * details. unbind() reverses this once by nulling the activity reference and every field.
 */
package com.galdedex.essentials.view.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdedex.essentials.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * The decor view is the search root, so this form works only after the activity has set its
   * content view.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call finds the id under source and casts to the listed class. A
   * missing id or a wrong view type throws with the quoted field name in the message, so every one
   * of the twelve ids must be in the layout.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.mLinearLayoutManageAppPermissions = Utils.findRequiredViewAsType(source, R.id.ll_setting_manage_galdeDex_permissions, "field 'mLinearLayoutManageAppPermissions'", LinearLayout.class);
    target.uninstall_galdedex = Utils.findRequiredViewAsType(source, R.id.uninstall_galdedex_title, "field 'uninstall_galdedex'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.selectLanguage = Utils.findRequiredViewAsType(source, R.id.select_language, "field 'selectLanguage'", LinearLayout.class);
    target.userAccountInfo = Utils.findRequiredViewAsType(source, R.id.user_account_info, "field 'userAccountInfo'", LinearLayout.class);
    target.uninstallProtection = Utils.findRequiredViewAsType(source, R.id.uninstall_protection, "field 'uninstallProtection'", LinearLayout.class);
    target.mThreatDBDetailLayout = Utils.findRequiredViewAsType(source, R.id.activity_settings_layout_threat_db_details, "field 'mThreatDBDetailLayout'", LinearLayout.class);
    target.mMoreDBDetailsButton = Utils.findRequiredViewAsType(source, R.id.activity_settings_more_button_thraet_db_update, "field 'mMoreDBDetailsButton'", ImageView.class);
    target.mLastCheckedTextView = Utils.findRequiredViewAsType(source, R.id.activity_settings_threat_db_update_last_checked, "field 'mLastCheckedTextView'", TextView.class);
    target.mDBVersionTextView = Utils.findRequiredViewAsType(source, R.id.activity_settings_threat_database_update_version_tv, "field 'mDBVersionTextView'", TextView.class);
    target.mThreatDatabaseUpdatetextView = Utils.findRequiredViewAsType(source, R.id.activity_setings_threat_db_update_textview, "field 'mThreatDatabaseUpdatetextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A null target means unbind() already ran; throwing stops the fields from being cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so they are not used after
    // unbinding.
    target.mLinearLayoutManageAppPermissions = null;
    target.uninstall_galdedex = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.selectLanguage = null;
    target.userAccountInfo = null;
    target.uninstallProtection = null;
    target.mThreatDBDetailLayout = null;
    target.mMoreDBDetailsButton = null;
    target.mLastCheckedTextView = null;
    target.mDBVersionTextView = null;
    target.mThreatDatabaseUpdatetextView = null;
  }
}
