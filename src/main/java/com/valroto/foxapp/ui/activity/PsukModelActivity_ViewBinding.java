/*
 * Connects PsukModelActivity's annotated fields and its click handler to views under a given root
 * view. The constructor looks up each required view by id, assigns the four fields, and installs
 * debounced listeners on the text, switch, close and help views that all forward to myClick.
 * unbind reverses this and may be called only once.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.TemplateView;

public class PsukModelActivity_ViewBinding implements Unbinder {
  private PsukModelActivity target;

  /**
   * Kept so unbind can remove the listeners; iv_close and iv_question have no matching field in
   * the activity, only these references.
   */
  private View tvModelView;

  private View ivSwitchView;

  private View ivCloseView;

  private View ivQuestionView;

  @UiThread
  public PsukModelActivity_ViewBinding(final PsukModelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in the message;
    // castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.tv_model, "field 'tvModel' and method 'myClick'");
    target.tvModel = Utils.castView(view, R.id.tv_model, "field 'tvModel'", AppCompatTextView.class);
    tvModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'myClick'");
    target.ivSwitch = Utils.castView(view, R.id.iv_switch, "field 'ivSwitch'", AppCompatImageView.class);
    ivSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    // These two views only need a field, not a listener.
    target.viewTemplate = Utils.findRequiredViewAsType(source, R.id.view_template, "field 'viewTemplate'", TemplateView.class);
    target.rvModelList = Utils.findRequiredViewAsType(source, R.id.rv_model_list, "field 'rvModelList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'myClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_question, "method 'myClick'");
    ivQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second call fail with IllegalStateException.
    PsukModelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvModel = null;
    target.ivSwitch = null;
    target.viewTemplate = null;
    target.rvModelList = null;

    // Listeners are removed so the views stop pointing back at the activity.
    tvModelView.setOnClickListener(null);
    tvModelView = null;
    ivSwitchView.setOnClickListener(null);
    ivSwitchView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivQuestionView.setOnClickListener(null);
    ivQuestionView = null;
  }
}
