/*
 * Connects a charger-model dialog's layout to the dialog's fields and click handler. The
 * constructor finds each required view in the given root and stores a typed reference in the
 * matching dialog field. It also gives eight clickable views a listener that forwards to the
 * dialog's onClick, which must tell them apart by view id. The clickable views are also kept here
 * so that unbind can remove their listeners. unbind undoes all of this once and throws if called a
 * second time.
 */
package com.valroto.foxapp.wideget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class ChargerModelDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being filled in. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ChargerModelDialog target;

  /**
   * Each view* field keeps a clickable view so unbind can remove its listener. This includes the
   * close and confirm views, which have no field on the dialog.
   */
  private View viewModelAboutOne;

  private View viewModelOneCheck;

  private View viewModelAboutTwo;

  private View viewModelTwoCheck;

  private View viewModelAboutThree;

  private View viewModelThreeCheck;

  private View viewClose;

  private View viewModelSure;

  /**
   * Searches the dialog window's decor view, so the binding must be created after the dialog's
   * content view is set or the required lookups fail.
   */
  @UiThread
  public ChargerModelDialog_ViewBinding(ChargerModelDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargerModelDialog_ViewBinding(final ChargerModelDialog target, View source) {
    this.target = target;

    // Reused scratch reference. Each clickable lookup assigns it inside the castView call, and the
    // next statement copies it into the matching view* field before it is overwritten.
    View view;
    // findRequiredView throws, naming this description, if the id is missing, and castView throws
    // if the view has another type. A layout change therefore fails here at bind time, not later
    // as a null.
    target.ivModelAboutOne = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_model_about_one, "field 'ivModelAboutOne' and method 'onClick'"), R.id.iv_model_about_one, "field 'ivModelAboutOne'", AppCompatImageView.class);
    viewModelAboutOne = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click has been
    // handled, then passes the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views get a typed reference and no listener.
    target.tvModelOne = Utils.findRequiredViewAsType(source, R.id.tv_model_one, "field 'tvModelOne'", AppCompatTextView.class);
    target.ivModelOne = Utils.findRequiredViewAsType(source, R.id.iv_model_one, "field 'ivModelOne'", AppCompatImageView.class);
    target.ivModelOneCheck = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_model_one_check, "field 'ivModelOneCheck' and method 'onClick'"), R.id.iv_model_one_check, "field 'ivModelOneCheck'", AppCompatImageView.class);
    viewModelOneCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.clModelOne = Utils.findRequiredViewAsType(source, R.id.cl_model_one, "field 'clModelOne'", ConstraintLayout.class);
    target.ivModelAboutTwo = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_model_about_two, "field 'ivModelAboutTwo' and method 'onClick'"), R.id.iv_model_about_two, "field 'ivModelAboutTwo'", AppCompatImageView.class);
    viewModelAboutTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvModelTwo = Utils.findRequiredViewAsType(source, R.id.tv_model_two, "field 'tvModelTwo'", AppCompatTextView.class);
    target.ivModelTwo = Utils.findRequiredViewAsType(source, R.id.iv_model_two, "field 'ivModelTwo'", AppCompatImageView.class);
    target.ivModelTwoCheck = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_model_two_check, "field 'ivModelTwoCheck' and method 'onClick'"), R.id.iv_model_two_check, "field 'ivModelTwoCheck'", AppCompatImageView.class);
    viewModelTwoCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.clModelTwo = Utils.findRequiredViewAsType(source, R.id.cl_model_two, "field 'clModelTwo'", ConstraintLayout.class);
    target.ivModelAboutThree = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_model_about_three, "field 'ivModelAboutThree' and method 'onClick'"), R.id.iv_model_about_three, "field 'ivModelAboutThree'", AppCompatImageView.class);
    viewModelAboutThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvModelThree = Utils.findRequiredViewAsType(source, R.id.tv_model_three, "field 'tvModelThree'", AppCompatTextView.class);
    target.ivModelThree = Utils.findRequiredViewAsType(source, R.id.iv_model_three, "field 'ivModelThree'", AppCompatImageView.class);
    target.ivModelThreeCheck = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_model_three_check, "field 'ivModelThreeCheck' and method 'onClick'"), R.id.iv_model_three_check, "field 'ivModelThreeCheck'", AppCompatImageView.class);
    viewModelThreeCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.clModelThree = Utils.findRequiredViewAsType(source, R.id.cl_model_three, "field 'clModelThree'", ConstraintLayout.class);
    // The close and confirm views are looked up only for their clicks; no dialog field receives
    // them.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_model_sure, "method 'onClick'");
    viewModelSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargerModelDialog target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before any other step, so the guard above trips on every later call.
    this.target = null;

    // Nulling the dialog's fields drops its references to views from this layout.
    target.ivModelAboutOne = null;
    target.tvModelOne = null;
    target.ivModelOne = null;
    target.ivModelOneCheck = null;
    target.clModelOne = null;
    target.ivModelAboutTwo = null;
    target.tvModelTwo = null;
    target.ivModelTwo = null;
    target.ivModelTwoCheck = null;
    target.clModelTwo = null;
    target.ivModelAboutThree = null;
    target.tvModelThree = null;
    target.ivModelThree = null;
    target.ivModelThreeCheck = null;
    target.clModelThree = null;

    // Removing each listener stops the view from calling back into the dialog. The reference held
    // here is then dropped too.
    viewModelAboutOne.setOnClickListener(null);
    viewModelAboutOne = null;
    viewModelOneCheck.setOnClickListener(null);
    viewModelOneCheck = null;
    viewModelAboutTwo.setOnClickListener(null);
    viewModelAboutTwo = null;
    viewModelTwoCheck.setOnClickListener(null);
    viewModelTwoCheck = null;
    viewModelAboutThree.setOnClickListener(null);
    viewModelAboutThree = null;
    viewModelThreeCheck.setOnClickListener(null);
    viewModelThreeCheck = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewModelSure.setOnClickListener(null);
    viewModelSure = null;
  }
}
