/*
 * Fills seven view fields of a BoostMemoryActivity by looking up ids in its layout, and later
 * clears them. The constructor searches a source view for each id and casts the match to the
 * field's type. unbind drops the activity reference and nulls every field, so it is meant to run
 * once after binding.
 */
package com.galdedex.essentials.view.booster.boost_memory;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.galdedex.essentials.R;

public class BoostMemoryActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, where null marks the bindings as already cleared.
   */
  private BoostMemoryActivity target;

  public BoostMemoryActivity_ViewBinding(BoostMemoryActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BoostMemoryActivity_ViewBinding(BoostMemoryActivity target, View source) {
    this.target = target;

    // Fails with an error naming this field if the id is absent or the view has another type.
    target.mArcProgress = Utils.findRequiredViewAsType(source, R.id.activiy_boost_memory_arc_ram_prog, "field 'mArcProgress'", ArcProgress.class);
    target.mTextViewRAMCapacity = Utils.findRequiredViewAsType(source, R.id.activity_boost_memory_ram_capacity, "field 'mTextViewRAMCapacity'", TextView.class);
    target.mRelativeLayoutAppAnimation = Utils.findRequiredViewAsType(source, R.id.activity_boost_memory_animation_lay, "field 'mRelativeLayoutAppAnimation'", RelativeLayout.class);
    target.mTextViewBoost = Utils.findRequiredViewAsType(source, R.id.activity_boost_memory_boost_tvBtn, "field 'mTextViewBoost'", TextView.class);
    target.mImageViewAppIcon = Utils.findRequiredViewAsType(source, R.id.activity_boost_memory_icon_iv, "field 'mImageViewAppIcon'", ImageView.class);
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.activity_boost_memory_lottie, "field 'mAnimationView'", LottieAnimationView.class);
    target.mTextViewAppName = Utils.findRequiredViewAsType(source, R.id.activity_boost_memory_app_name, "field 'mTextViewAppName'", TextView.class);
  }

  @Override
  public void unbind() {
    BoostMemoryActivity target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity holding views after teardown.
    target.mArcProgress = null;
    target.mTextViewRAMCapacity = null;
    target.mRelativeLayoutAppAnimation = null;
    target.mTextViewBoost = null;
    target.mImageViewAppIcon = null;
    target.mAnimationView = null;
    target.mTextViewAppName = null;
  }
}
