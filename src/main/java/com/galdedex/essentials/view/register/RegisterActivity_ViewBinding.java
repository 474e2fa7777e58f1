/*
 * Wires each view field of RegisterActivity to its view by id, and clears the fields again on
 * unbind. The one-argument constructor looks the views up in the activity's decor view, while the
 * two-argument one accepts any root view; both are marked for the UI thread. The stored target
 * shows whether bindings are live, and unbind depends on it to refuse a second call.
 */
package com.galdedex.essentials.view.register;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rilixtech.CountryCodePicker;
import com.galdedex.essentials.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null before clearing the fields.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view holds the whole window, so every id from the layout set by setContentView can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class. The quoted field name goes
    // into the exception if the id is missing or the type differs, so a layout change fails here
    // rather than later at use.
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_name, "field 'mNameEditText'", TextInputEditText.class);
    target.mStateEditText = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_state, "field 'mStateEditText'", TextInputEditText.class);
    target.mCityEditText = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_city, "field 'mCityEditText'", TextInputEditText.class);
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_email_id, "field 'mEmailEditText'", TextInputEditText.class);
    target.mConfirmPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.inputlayoutConfirmPasswordRegister, "field 'mConfirmPasswordTextInputLayout'", TextInputLayout.class);
    target.mTextViewAreaName = Utils.findRequiredViewAsType(source, R.id.area_name_activity_register, "field 'mTextViewAreaName'", TextView.class);
    target.mMobileEditText = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_mobile, "field 'mMobileEditText'", TextInputEditText.class);
    target.mEmailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.activity_register_text_input_layout_email_id, "field 'mEmailTextInputLayout'", TextInputLayout.class);
    target.mMobileTextInputLayout = Utils.findRequiredViewAsType(source, R.id.activity_register_text_input_layout_mobile, "field 'mMobileTextInputLayout'", TextInputLayout.class);
    target.mPasswordEditLayout = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_input_password, "field 'mPasswordEditLayout'", TextInputLayout.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_password, "field 'mPasswordEditText'", TextInputEditText.class);
    target.mConfirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_confirm_password, "field 'mConfirmPasswordEditText'", TextInputEditText.class);
    target.mRegisterNowBtn = Utils.findRequiredViewAsType(source, R.id.activity_register_text_view_btn_register_now, "field 'mRegisterNowBtn'", TextView.class);
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.register_activity_parent_linear_layout, "field 'mParentLayout'", LinearLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.co_ordinated_layout_main, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.mConfirmEmailEdittext = Utils.findRequiredViewAsType(source, R.id.activity_register_edit_text_confirm_email_id, "field 'mConfirmEmailEdittext'", EditText.class);
    target.mConfirmEmailLayout = Utils.findRequiredViewAsType(source, R.id.activity_register_text_input_layout_confirm_email_id, "field 'mConfirmEmailLayout'", TextInputLayout.class);
    target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws rather than doing nothing, because target was cleared by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the activity's references to its views; any later use of
    // these fields in the activity will meet null.
    target.mNameEditText = null;
    target.mStateEditText = null;
    target.mCityEditText = null;
    target.mEmailEditText = null;
    target.mConfirmPasswordTextInputLayout = null;
    target.mTextViewAreaName = null;
    target.mMobileEditText = null;
    target.mEmailTextInputLayout = null;
    target.mMobileTextInputLayout = null;
    target.mPasswordEditLayout = null;
    target.mPasswordEditText = null;
    target.mConfirmPasswordEditText = null;
    target.mRegisterNowBtn = null;
    target.mParentLayout = null;
    target.coordinatorLayout = null;
    target.mConfirmEmailEdittext = null;
    target.mConfirmEmailLayout = null;
    target.ccp = null;
  }
}
