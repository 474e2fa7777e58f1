/*
 * Binds fourteen views from SetPasswordActivity's layout into its package-visible fields and
 * clears them again on request. Ten digit keys, submit, clear and the indicator are TextViews, and
 * the password box is an EditText. The constructor fills every field at once, and unbind may run
 * only once after that.
 */
package com.galdedex.essentials.view.applocker;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

/**
 * Keeps only the activity reference, because the views live in the activity's own fields and
 * unbinding just nulls them.
 */
public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  /**
   * Searches from the window's decor view, so setContentView must already have run and every id
   * must be in the activity's content.
   */
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an exception naming the field if the id is missing or the view is not of
   * the given class. A layout change that drops or retypes one of these ids therefore fails here,
   * during binding.
   */
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target, View source) {
    this.target = target;

    target.mOne = Utils.findRequiredViewAsType(source, R.id.activity_set_password_one, "field 'mOne'", TextView.class);
    target.mTwo = Utils.findRequiredViewAsType(source, R.id.activity_set_password_two, "field 'mTwo'", TextView.class);
    target.mThree = Utils.findRequiredViewAsType(source, R.id.activity_set_password_three, "field 'mThree'", TextView.class);
    target.mFour = Utils.findRequiredViewAsType(source, R.id.activity_set_password_four, "field 'mFour'", TextView.class);
    target.mFive = Utils.findRequiredViewAsType(source, R.id.activity_set_password_five, "field 'mFive'", TextView.class);
    target.mSix = Utils.findRequiredViewAsType(source, R.id.activity_set_password_six, "field 'mSix'", TextView.class);
    target.mSeven = Utils.findRequiredViewAsType(source, R.id.activity_set_password_seven, "field 'mSeven'", TextView.class);
    target.mEight = Utils.findRequiredViewAsType(source, R.id.activity_set_password_eight, "field 'mEight'", TextView.class);
    target.mNine = Utils.findRequiredViewAsType(source, R.id.activity_set_password_nine, "field 'mNine'", TextView.class);
    target.mZero = Utils.findRequiredViewAsType(source, R.id.activity_set_password_zero, "field 'mZero'", TextView.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.activity_set_password_submit, "field 'mSubmit'", TextView.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.activity_set_password_clear, "field 'mClear'", TextView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.activity_set_password_indicator, "field 'mIndicator'", TextView.class);
    target.mPasswordBox = Utils.findRequiredViewAsType(source, R.id.activity_set_password_password_box, "field 'mPasswordBox'", EditText.class);
  }

  @Override
  public void unbind() {
    // Reading and then nulling target makes unbind a one-shot call, because a second call finds
    // null and throws.
    SetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields read as null and must not be used.
    target.mOne = null;
    target.mTwo = null;
    target.mThree = null;
    target.mFour = null;
    target.mFive = null;
    target.mSix = null;
    target.mSeven = null;
    target.mEight = null;
    target.mNine = null;
    target.mZero = null;
    target.mSubmit = null;
    target.mClear = null;
    target.mIndicator = null;
    target.mPasswordBox = null;
  }
}
