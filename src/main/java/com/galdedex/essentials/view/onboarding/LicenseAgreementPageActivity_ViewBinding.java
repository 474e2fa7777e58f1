/*
 * Wires LicenseAgreementPageActivity's five view fields for ButterKnife: a constructor looks up
 * each id in a root view and assigns the typed view to the matching field, and unbind later sets
 * those same fields to null. Lookups need the activity's content view to be set already. Each
 * binder instance can unbind only once.
 */
package com.galdedex.essentials.view.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

public class LicenseAgreementPageActivity_ViewBinding implements Unbinder {
  private LicenseAgreementPageActivity target;

  public LicenseAgreementPageActivity_ViewBinding(LicenseAgreementPageActivity target) {
    // With only the activity given, its window's decor view is the lookup root, so every view in
    // the activity's layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  public LicenseAgreementPageActivity_ViewBinding(LicenseAgreementPageActivity target,
      View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field in its message, if the id is absent from source
    // or the view has another type.
    target.mLicenseLayout = Utils.findRequiredViewAsType(source, R.id.license_agreement1, "field 'mLicenseLayout'", LinearLayout.class);
    target.mTermsCondLayout = Utils.findRequiredViewAsType(source, R.id.terms_condition_layout, "field 'mTermsCondLayout'", LinearLayout.class);
    target.mCheckBox2 = Utils.findRequiredViewAsType(source, R.id.accept_checkbox2, "field 'mCheckBox2'", CheckBox.class);
    target.mLicenseText = Utils.findRequiredViewAsType(source, R.id.licenseText, "field 'mLicenseText'", TextView.class);
    target.mGetStartedBtn = Utils.findRequiredViewAsType(source, R.id.get_started_btn_onBoarding, "field 'mGetStartedBtn'", Button.class);
  }

  @Override
  public void unbind() {
    LicenseAgreementPageActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLicenseLayout = null;
    target.mTermsCondLayout = null;
    target.mCheckBox2 = null;
    target.mLicenseText = null;
    target.mGetStartedBtn = null;
  }
}
