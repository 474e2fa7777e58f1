/*
 * Fills twelve view fields of ManagePermissionsActivity from the layout and empties them again:
 * seven TextViews and five SwitchCompat toggles. The constructor looks up each view by id under a
 * root view and casts it to the field's type. unbind drops the activity reference and nulls the
 * same twelve fields, so the activity must not use them after that.
 */
package com.galdedex.essentials.view;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

public class ManagePermissionsActivity_ViewBinding implements Unbinder {
  private ManagePermissionsActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * every lookup below fails.
   */
  public ManagePermissionsActivity_ViewBinding(ManagePermissionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any view that contains these ids, but all twelve must be present with the right
   * types, because each required lookup throws otherwise. The quoted field name is only the text
   * used in that error.
   */
  public ManagePermissionsActivity_ViewBinding(ManagePermissionsActivity target, View source) {
    this.target = target;

    target.mTextViewAppPermissions = Utils.findRequiredViewAsType(source, R.id.tv_manage_app_permissions, "field 'mTextViewAppPermissions'", TextView.class);
    target.mSwLocalPerm = Utils.findRequiredViewAsType(source, R.id.sw_local_prm, "field 'mSwLocalPerm'", SwitchCompat.class);
    target.mSwAdminPerm = Utils.findRequiredViewAsType(source, R.id.sw_admin_perm_mng, "field 'mSwAdminPerm'", SwitchCompat.class);
    target.mSwAppUsagePerm = Utils.findRequiredViewAsType(source, R.id.sw_appusage_perm_mng, "field 'mSwAppUsagePerm'", SwitchCompat.class);
    target.mSwOverlayPerm = Utils.findRequiredViewAsType(source, R.id.sw_overlay_perm_mng, "field 'mSwOverlayPerm'", SwitchCompat.class);
    target.mTextViewDeviceAdmin = Utils.findRequiredViewAsType(source, R.id.tv_admin_permissions, "field 'mTextViewDeviceAdmin'", TextView.class);
    target.mTextViewAppOverlay = Utils.findRequiredViewAsType(source, R.id.tv_overlay_permissions, "field 'mTextViewAppOverlay'", TextView.class);
    target.mTextViewAppUsage = Utils.findRequiredViewAsType(source, R.id.tv_manage_permissions_app_usage, "field 'mTextViewAppUsage'", TextView.class);
    target.mTextViewAutoStart = Utils.findRequiredViewAsType(source, R.id.tv_manage_permissions_autostart, "field 'mTextViewAutoStart'", TextView.class);
    target.mTextViewEnergySaver = Utils.findRequiredViewAsType(source, R.id.tv_manage_permissions_freeze, "field 'mTextViewEnergySaver'", TextView.class);
    target.mTextViewDndPermission = Utils.findRequiredViewAsType(source, R.id.tv_dnd_permissions, "field 'mTextViewDndPermission'", TextView.class);
    target.mSwitchCompatAntiTheftCamera = Utils.findRequiredViewAsType(source, R.id.sw_camerAangleAntiTheft, "field 'mSwitchCompatAntiTheftCamera'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    ManagePermissionsActivity target = this.target;
    // The first unbind sets target to null, so any further call throws here: each binding is
    // released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fields the constructor set. A field added to the constructor must also be
    // cleared here, or the activity keeps a reference to that view after unbind.
    target.mTextViewAppPermissions = null;
    target.mSwLocalPerm = null;
    target.mSwAdminPerm = null;
    target.mSwAppUsagePerm = null;
    target.mSwOverlayPerm = null;
    target.mTextViewDeviceAdmin = null;
    target.mTextViewAppOverlay = null;
    target.mTextViewAppUsage = null;
    target.mTextViewAutoStart = null;
    target.mTextViewEnergySaver = null;
    target.mTextViewDndPermission = null;
    target.mSwitchCompatAntiTheftCamera = null;
  }
}
