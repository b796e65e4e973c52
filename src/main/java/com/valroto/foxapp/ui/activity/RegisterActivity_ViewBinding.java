/*
 * Connects a RegisterActivity to its layout. The constructor fills the activity's seven view
 * fields and sends clicks on the agreement text and the register button to onViewClicked through
 * debounced listeners. unbind runs once, clearing those fields and detaching both listeners.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; that null is what makes a second unbind throw.
   */
  private RegisterActivity target;

  /**
   * Kept so that unbind can remove the click listener from these two views.
   */
  private View viewTvAgreement;

  private View viewTvRegisterBtn;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", AppCompatEditText.class);
    target.mEtPhoneEmail = Utils.findRequiredViewAsType(source, R.id.et_phone_email, "field 'mEtPhoneEmail'", AppCompatEditText.class);
    target.mEtPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'mEtPsw'", AppCompatEditText.class);
    target.mEtSurePsw = Utils.findRequiredViewAsType(source, R.id.et_sure_psw, "field 'mEtSurePsw'", AppCompatEditText.class);
    target.mCbBtn = Utils.findRequiredViewAsType(source, R.id.cb_btn, "field 'mCbBtn'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'mTvAgreement' and method 'onViewClicked'");
    target.mTvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'mTvAgreement'", AppCompatTextView.class);
    viewTvAgreement = view;
    // The debouncing listener ignores a second click that comes before its re-enable, so a double
    // tap on register triggers one validation pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_btn, "field 'mTvRegisterBtn' and method 'onViewClicked'");
    target.mTvRegisterBtn = Utils.castView(view, R.id.tv_register_btn, "field 'mTvRegisterBtn'", ShapeRoundTextView.class);
    viewTvRegisterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the fields be cleared after the binding is marked spent by nulling
    // this.target.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mEtPhoneEmail = null;
    target.mEtPsw = null;
    target.mEtSurePsw = null;
    target.mCbBtn = null;
    target.mTvAgreement = null;
    target.mTvRegisterBtn = null;

    // Removing the listeners drops the views' references to the activity captured by the anonymous
    // classes.
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
    viewTvRegisterBtn.setOnClickListener(null);
    viewTvRegisterBtn = null;
  }
}
