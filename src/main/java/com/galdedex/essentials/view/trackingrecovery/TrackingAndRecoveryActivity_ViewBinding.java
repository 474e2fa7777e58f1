/*
 * Assigns TrackingAndRecoveryActivity's view fields by id from a source view at construction and
 * nulls them again in unbind. The lookups fail at once when a view is missing or has another type,
 * and unbind may run only once.
 */
package com.galdedex.essentials.view.trackingrecovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

public class TrackingAndRecoveryActivity_ViewBinding implements Unbinder {
  private TrackingAndRecoveryActivity target;

  public TrackingAndRecoveryActivity_ViewBinding(TrackingAndRecoveryActivity target) {
    // Without an explicit source, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public TrackingAndRecoveryActivity_ViewBinding(TrackingAndRecoveryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the named class, so the layout
    // must provide both switches and every other view listed here.
    target.mTrackingSwitch = Utils.findRequiredViewAsType(source, R.id.activity_tracking_recovery_tracking_switch, "field 'mTrackingSwitch'", SwitchCompat.class);
    target.mSIMCardSwitch = Utils.findRequiredViewAsType(source, R.id.activity_tracking_recovery_sim_lock_switch, "field 'mSIMCardSwitch'", SwitchCompat.class);
    target.mViewSIMListBtn = Utils.findRequiredViewAsType(source, R.id.view_trusted_sim_list, "field 'mViewSIMListBtn'", ImageView.class);
    target.mViewSIMLabelLayout = Utils.findRequiredViewAsType(source, R.id.view_sim_list_layout, "field 'mViewSIMLabelLayout'", LinearLayout.class);
    target.mSIMListText = Utils.findRequiredViewAsType(source, R.id.textView_SIMLIST, "field 'mSIMListText'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    TrackingAndRecoveryActivity target = this.target;
    // A second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so after unbind this binding holds no reference to the
    // activity.
    this.target = null;

    target.mTrackingSwitch = null;
    target.mSIMCardSwitch = null;
    target.mViewSIMListBtn = null;
    target.mViewSIMLabelLayout = null;
    target.mSIMListText = null;
    target.mToolbar = null;
  }
}
