/*
 * Binds OnBoardingActivity's six view fields for ButterKnife: a constructor looks up each id in a
 * root view and assigns the typed result, and unbind later nulls the same fields. The ids
 * pageIndicatorView1 and pageIndicatorView are distinct; the first holds the PageIndicatorView,
 * the second the LinearLayout bottom bar.
 */
package com.galdedex.essentials.view.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;
import com.galdedex.essentials.R;

public class OnBoardingActivity_ViewBinding implements Unbinder {
  private OnBoardingActivity target;

  public OnBoardingActivity_ViewBinding(OnBoardingActivity target) {
    // With only the activity given, its window's decor view is the root, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public OnBoardingActivity_ViewBinding(OnBoardingActivity target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field in its message, if the id is absent from source
    // or the view has another type.
    target.mIntroPager = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_viewpager, "field 'mIntroPager'", ViewPager.class);
    target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView1, "field 'mPageIndicatorView'", PageIndicatorView.class);
    target.mSkipBtn = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_text_view_skip, "field 'mSkipBtn'", TextView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_next_btn, "field 'mNextBtn'", TextView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'mBottomLayout'", LinearLayout.class);
    target.mDivider = Utils.findRequiredViewAsType(source, R.id.divider_onboarding, "field 'mDivider'", ImageView.class);
  }

  @Override
  public void unbind() {
    OnBoardingActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind fails here instead of nulling
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIntroPager = null;
    target.mPageIndicatorView = null;
    target.mSkipBtn = null;
    target.mNextBtn = null;
    target.mBottomLayout = null;
    target.mDivider = null;
  }
}
