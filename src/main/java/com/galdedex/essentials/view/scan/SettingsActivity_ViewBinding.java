/*
 * Wires the views of the scan-package SettingsActivity to its fields and clears them again, in the
 * form of a ButterKnife Unbinder. One constructor looks up each required view by id under a root
 * view and assigns it straight to the activity's package-visible fields. unbind() then drops the
 * activity reference and nulls every field. The two calls are meant to happen once each, in that
 * order.
 */
package com.galdedex.essentials.view.scan;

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
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the lookups in the other constructor fail.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup finds the view by id and casts it to the given class; ButterKnife fails with an
   * exception naming the quoted field when the id is missing or the view has another type, so the
   * layout must contain all ten ids.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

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
    // The cleared target doubles as a one-shot flag: a second unbind() throws here instead of
    // touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping references to views after unbinding.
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
