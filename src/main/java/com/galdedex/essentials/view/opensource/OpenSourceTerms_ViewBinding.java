/*
 * Binds OpenSourceTerms' license text view, toolbar and toolbar title for ButterKnife by looking
 * each id up in a root view; unbind nulls the same three fields. OpenSourceTerms calls
 * ButterKnife.bind right after setContentView, which these lookups rely on.
 */
package com.galdedex.essentials.view.opensource;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

public class OpenSourceTerms_ViewBinding implements Unbinder {
  private OpenSourceTerms target;

  public OpenSourceTerms_ViewBinding(OpenSourceTerms target) {
    this(target, target.getWindow().getDecorView());
  }

  public OpenSourceTerms_ViewBinding(OpenSourceTerms target, View source) {
    this.target = target;

    target.licenceAgreementTextView = Utils.findRequiredViewAsType(source, R.id.licence_agreement_text, "field 'licenceAgreementTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.open_source_terms_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.open_source_terms_toolbar_title, "field 'toolbarTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    OpenSourceTerms target = this.target;
    // target is cleared before the fields, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.licenceAgreementTextView = null;
    target.toolbar = null;
    target.toolbarTitleTextView = null;
  }
}
