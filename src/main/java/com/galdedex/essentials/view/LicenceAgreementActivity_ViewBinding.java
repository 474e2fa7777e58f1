/*
 * Copies the three views of the licence agreement screen into the activity's fields, and clears
 * them again on unbind. The one-argument constructor searches from the window's decor view, and
 * each required lookup fails if its id is missing or its view has another type. A binding can be
 * released once only.
 */
package com.galdedex.essentials.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

public class LicenceAgreementActivity_ViewBinding implements Unbinder {
  private LicenceAgreementActivity target;

  public LicenceAgreementActivity_ViewBinding(LicenceAgreementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LicenceAgreementActivity_ViewBinding(LicenceAgreementActivity target, View source) {
    this.target = target;

    target.mLicenceAgreementTextView = Utils.findRequiredViewAsType(source, R.id.licence_agreement_text, "field 'mLicenceAgreementTextView'", TextView.class);
    target.mAcceptBtn = Utils.findRequiredViewAsType(source, R.id.accept_btn, "field 'mAcceptBtn'", TextView.class);
    target.mDeclineBtn = Utils.findRequiredViewAsType(source, R.id.decline_btn, "field 'mDeclineBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    LicenceAgreementActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind fails this check
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLicenceAgreementTextView = null;
    target.mAcceptBtn = null;
    target.mDeclineBtn = null;
  }
}
