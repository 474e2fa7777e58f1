/*
 * Binds the login screen's layout views into fields of a LoginActivity and later releases them.
 * The constructor finds each view by id under a source view, casts it to the field's type and
 * stores it on the target. The forgot-password link also gets a click listener that calls the
 * target's forgot(). unbind() reverses all of this: it nulls each bound field and detaches the
 * listener, and it may run only once per binding.
 */
package com.galdedex.essentials.view.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentials.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views. unbind() sets it to null, which is how a second unbind()
     * is detected.
     */
    private LoginActivity target;

    /**
     * The one view given a listener, kept so unbind() can detach that listener again.
     */
    private View view7f09009d;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set or
     * the required lookups fail.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup here is required: a missing id or a view of the wrong type throws with the
     * field name in the message, so no field is left null.
     */
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.mEmailIdEditText = Utils.findRequiredViewAsType(source, R.id.activity_login_email_id_edit_text, "field 'mEmailIdEditText'", EditText.class);
        target.mTextViewLoginError = Utils.findRequiredViewAsType(source, R.id.activity_login_text_view_login_error, "field 'mTextViewLoginError'", TextView.class);
        target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.activity_login_password_edit_text, "field 'mPasswordEditText'", EditText.class);
        target.mRegisterNowTextViewBtn = Utils.findRequiredViewAsType(source, R.id.activity_login_text_view_register_btn, "field 'mRegisterNowTextViewBtn'", TextView.class);
        target.mLoginTextViewBtn = Utils.findRequiredViewAsType(source, R.id.activity_login_text_view_login_btn, "field 'mLoginTextViewBtn'", TextView.class);
        target.parentView = Utils.findRequiredViewAsType(source, R.id.activity_login_parent_view, "field 'parentView'", CoordinatorLayout.class);
        target.mEmailIdLayout = Utils.findRequiredViewAsType(source, R.id.email_id_layout_login, "field 'mEmailIdLayout'", TextInputLayout.class);
        target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout_login, "field 'mPasswordLayout'", TextInputLayout.class);
        // This view serves two purposes: it is cast into forgotLink and used as the click target,
        // hence the separate find and cast calls.
        view = Utils.findRequiredView(source, R.id.activity_login_forgot_password_link, "field 'forgotLink' and method 'forgot'");
        target.forgotLink = Utils.castView(view, R.id.activity_login_forgot_password_link, "field 'forgotLink'", TextView.class);
        view7f09009d = view;
        // The debouncing listener keeps quick repeated taps on the link from calling forgot()
        // several times in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.forgot();
            }
        });
        target.tvVerifyOTPTitle = Utils.findRequiredViewAsType(source, R.id.tv_verify_pin_title_act_login, "field 'tvVerifyOTPTitle'", TextView.class);
        target.tvOtpEditLayout = Utils.findRequiredViewAsType(source, R.id.tv_otp_layout_login, "field 'tvOtpEditLayout'", TextInputLayout.class);
        target.etOtpLogin = Utils.findRequiredViewAsType(source, R.id.activity_login_otp_edit_text, "field 'etOtpLogin'", TextInputEditText.class);
        target.tvContinueLogin = Utils.findRequiredViewAsType(source, R.id.activity_login_text_view_continue_btn, "field 'tvContinueLogin'", TextView.class);
        target.tvResendOtp = Utils.findRequiredViewAsType(source, R.id.activity_login_forgot_resend_verification_mail_link, "field 'tvResendOtp'", TextView.class);
        target.pbOtp = Utils.findRequiredViewAsType(source, R.id.progressbarOtp, "field 'pbOtp'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Because target is nulled first, a second call fails here instead of touching fields that
        // were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmailIdEditText = null;
        target.mTextViewLoginError = null;
        target.mPasswordEditText = null;
        target.mRegisterNowTextViewBtn = null;
        target.mLoginTextViewBtn = null;
        target.parentView = null;
        target.mEmailIdLayout = null;
        target.mPasswordLayout = null;
        target.forgotLink = null;
        target.tvVerifyOTPTitle = null;
        target.tvOtpEditLayout = null;
        target.etOtpLogin = null;
        target.tvContinueLogin = null;
        target.tvResendOtp = null;
        target.pbOtp = null;

        // Removing the listener drops the anonymous listener's reference back to the activity.
        view7f09009d.setOnClickListener(null);
        view7f09009d = null;
    }
}
