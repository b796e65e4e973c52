/*
 * Connects a ResetPasswordActivity to its layout. The constructor fills the activity's six view
 * fields and forwards clicks on the send-code and submit buttons to onViewClicked through
 * debounced listeners. unbind, which may run only once, clears the fields and detaches both
 * listeners.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a later unbind sees null and throws.
   */
  private ResetPasswordActivity target;

  /**
   * Kept so that unbind can detach the listener from each of the two clickable views.
   */
  private View viewTvGetCode;

  private View viewTvRegisterBtn;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPhoneEmail = Utils.findRequiredViewAsType(source, R.id.et_phone_email, "field 'mEtPhoneEmail'", AppCompatEditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onViewClicked'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", ShapeRoundTextView.class);
    viewTvGetCode = view;
    // The debouncing listener drops a rapid second tap, so one tap on send code makes one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'mEtPsw'", AppCompatEditText.class);
    target.mEtSurePsw = Utils.findRequiredViewAsType(source, R.id.et_sure_psw, "field 'mEtSurePsw'", AppCompatEditText.class);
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
    // The local copy lets the fields be cleared after this.target is nulled.
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhoneEmail = null;
    target.mEtCode = null;
    target.mTvGetCode = null;
    target.mEtPsw = null;
    target.mEtSurePsw = null;
    target.mTvRegisterBtn = null;

    // Detaching the listeners removes each view's reference to the activity held by its anonymous
    // listener.
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewTvRegisterBtn.setOnClickListener(null);
    viewTvRegisterBtn = null;
  }
}
