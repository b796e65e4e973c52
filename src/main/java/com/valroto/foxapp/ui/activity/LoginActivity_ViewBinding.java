/*
 * Binds LoginActivity's views for ButterKnife. The constructor finds each view by id in the source
 * view and stores it in the activity's fields. It also wires the forget, login and notification
 * views to onViewClicked through debouncing listeners. The views that got listeners are kept so
 * that unbind can detach them and clear every field. A required view that is missing makes the
 * lookup throw.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private LoginActivity target;

  private View forgetBtnView;

  private View loginBtnView;

  private View notificationView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.mEtName = Utils.findRequiredViewAsType(source,R.id.et_name,"field 'mEtName'",AppCompatEditText.class);
    target.mEtPsw = Utils.findRequiredViewAsType(source,R.id.et_psw,"field 'mEtPsw'",AppCompatEditText.class);
    // The same view serves as a field and as a click source, so it is looked up once and then cast
    // to AppCompatTextView.
    View view1 = Utils.findRequiredView(source ,R.id.tv_forget_btn,"field 'mTvGetCodeBtn' and method 'onViewClicked'");
    target.mTvGetCodeBtn = Utils.castView(view1,R.id.tv_forget_btn,"field 'mTvGetCodeBtn'",AppCompatTextView.class);
    this.forgetBtnView = view1;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not send two
    // logins.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    View view2 = Utils.findRequiredView(source,R.id.tv_login_btn,"field 'mTvLoginBtn' and method 'onViewClicked'");
    target.mTvLoginBtn = Utils.castView(view2,R.id.tv_login_btn,"field 'mTvLoginBtn'",AppCompatTextView.class);
    this.loginBtnView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.mCbSaveBtn = Utils.findRequiredViewAsType(source,R.id.cb_save_btn,"field 'mCbSaveBtn'",CheckBox.class);
    // view2 is reused for the notification icon, which has a click handler but no field.
    view2 = Utils.findRequiredView(source ,R.id.iv_notification,"method 'onViewClicked'");
    this.notificationView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call to unbind throws IllegalStateException instead of clearing again.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;
    target.mEtName = null;
    target.mEtPsw = null;
    target.mTvGetCodeBtn = null;
    target.mTvLoginBtn = null;
    target.mCbSaveBtn = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous click
    // classes.
    this.forgetBtnView.setOnClickListener(null);
    this.forgetBtnView = null;
    this.loginBtnView.setOnClickListener(null);
    this.loginBtnView = null;
    this.notificationView.setOnClickListener(null);
    this.notificationView = null;
  }
}
