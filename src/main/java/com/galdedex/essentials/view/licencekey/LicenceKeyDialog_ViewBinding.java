package com.galdedex.essentials.view.licencekey;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

public class LicenceKeyDialog_ViewBinding implements Unbinder {
  private LicenceKeyDialog target;

  private View viewSubmit;

  private View viewCancel;

  private View viewSubmit1;

  private View viewCancel1;

  private View viewNext;

  private View viewSkip;

  public LicenceKeyDialog_ViewBinding(LicenceKeyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public LicenceKeyDialog_ViewBinding(final LicenceKeyDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.password_dialog_submit_btn, "field 'submit' and method 'submitLicence'");
    target.submit = Utils.castView(view, R.id.password_dialog_submit_btn, "field 'submit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitLicence();
      }
    });
    view = Utils.findRequiredView(source, R.id.password_dialog_cancel_btn, "field 'cancel' and method 'cancelClicked'");
    target.cancel = Utils.castView(view, R.id.password_dialog_cancel_btn, "field 'cancel'", Button.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.password_dialog_submit_btn1, "field 'submit1' and method 'submitLicence1'");
    target.submit1 = Utils.castView(view, R.id.password_dialog_submit_btn1, "field 'submit1'", Button.class);
    viewSubmit1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitLicence1();
      }
    });
    view = Utils.findRequiredView(source, R.id.license_dialog_cancel_button1, "field 'cancel1' and method 'cancelClicked1'");
    target.cancel1 = Utils.castView(view, R.id.license_dialog_cancel_button1, "field 'cancel1'", Button.class);
    viewCancel1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelClicked1();
      }
    });
    target.enterLicenceBox = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'enterLicenceBox'", EditText.class);
    target.mFirstSlide = Utils.findRequiredViewAsType(source, R.id.first_slide_layout, "field 'mFirstSlide'", LinearLayout.class);
    target.mSecondSlide = Utils.findRequiredViewAsType(source, R.id.second_slide_layout, "field 'mSecondSlide'", LinearLayout.class);
    target.mSecondSlide1 = Utils.findRequiredViewAsType(source, R.id.second_slide_layout1, "field 'mSecondSlide1'", LinearLayout.class);
    target.enterDealerKeyBox1 = Utils.findRequiredViewAsType(source, R.id.edit_dealer_key1, "field 'enterDealerKeyBox1'", EditText.class);
    target.enterReferalKeyBox1 = Utils.findRequiredViewAsType(source, R.id.edit_referal_key1, "field 'enterReferalKeyBox1'", EditText.class);
    target.enterDealerKeyBox = Utils.findRequiredViewAsType(source, R.id.edit_dealer_key, "field 'enterDealerKeyBox'", EditText.class);
    target.enterReferalKeyBox = Utils.findRequiredViewAsType(source, R.id.edit_referal_key, "field 'enterReferalKeyBox'", EditText.class);
    view = Utils.findRequiredView(source, R.id.license_dialog_next_btn, "method 'nextSlide'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.nextSlide();
      }
    });
    view = Utils.findRequiredView(source, R.id.license_dialog_skip_button, "method 'prevSlide'");
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.prevSlide();
      }
    });
  }

  @Override
  public void unbind() {
    LicenceKeyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.cancel = null;
    target.submit1 = null;
    target.cancel1 = null;
    target.enterLicenceBox = null;
    target.mFirstSlide = null;
    target.mSecondSlide = null;
    target.mSecondSlide1 = null;
    target.enterDealerKeyBox1 = null;
    target.enterReferalKeyBox1 = null;
    target.enterDealerKeyBox = null;
    target.enterReferalKeyBox = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSubmit1.setOnClickListener(null);
    viewSubmit1 = null;
    viewCancel1.setOnClickListener(null);
    viewCancel1 = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
  }
}
