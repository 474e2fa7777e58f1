package com.galdedex.essentials.view.onboarding;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.onurciner.fontchange.FTextView;
import com.galdedex.essentials.R;

/**
 * Butter Knife binding for IntroFragment: the title, description, animation and its control.
 */
public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.fragment_intro_textView_title, "field 'mTitleTextView'", FTextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.fragment_intro_textview_description, "field 'mDescription'", FTextView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.mPlayAnimationBtn = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_image_view_animation_control, "field 'mPlayAnimationBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    IntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mDescription = null;
    target.animationView = null;
    target.mPlayAnimationBtn = null;
  }
}
