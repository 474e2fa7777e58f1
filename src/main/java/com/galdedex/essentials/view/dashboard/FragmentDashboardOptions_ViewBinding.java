/*
 * Binds FragmentDashboardOptions' three option images and their three labels from a given root
 * view. Each lookup throws if its id is missing or has another type. unbind sets the same six
 * fields to null and throws on a second call.
 */
package com.galdedex.essentials.view.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

public class FragmentDashboardOptions_ViewBinding implements Unbinder {
  private FragmentDashboardOptions target;

  /**
   * The caller passes the fragment's inflated view as source, since a fragment has no window to
   * search from.
   */
  public FragmentDashboardOptions_ViewBinding(FragmentDashboardOptions target, View source) {
    this.target = target;

    target.mOpOne = Utils.findRequiredViewAsType(source, R.id.fragment_dashboard_op_one, "field 'mOpOne'", ImageView.class);
    target.mOpOneText = Utils.findRequiredViewAsType(source, R.id.fragment_dashboard_op_one_text, "field 'mOpOneText'", TextView.class);
    target.mOpTwo = Utils.findRequiredViewAsType(source, R.id.fragment_dashboard_op_two, "field 'mOpTwo'", ImageView.class);
    target.mOpTwoText = Utils.findRequiredViewAsType(source, R.id.fragment_dashboard_op_two_text, "field 'mOpTwoText'", TextView.class);
    target.mOpThree = Utils.findRequiredViewAsType(source, R.id.fragment_dashboard_op_three, "field 'mOpThree'", ImageView.class);
    target.mOpThreeText = Utils.findRequiredViewAsType(source, R.id.fragment_dashboard_op_three_text, "field 'mOpThreeText'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentDashboardOptions target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOpOne = null;
    target.mOpOneText = null;
    target.mOpTwo = null;
    target.mOpTwoText = null;
    target.mOpThree = null;
    target.mOpThreeText = null;
  }
}
