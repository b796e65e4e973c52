/*
 * Connects PsukModelChartActivity's three fields and its click handler to views under a root view;
 * the name and close views get debounced listeners that forward to myClick, and unbind, allowed
 * once, clears the fields and listeners.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.TemplateView;

public class PsukModelChartActivity_ViewBinding implements Unbinder {
  private PsukModelChartActivity target;

  private View tvModelView;

  private View ivCloseView;

  @UiThread
  public PsukModelChartActivity_ViewBinding(final PsukModelChartActivity target, View source) {
    this.target = target;

    View view;
    // A missing required id throws at bind time, with the field and method named in the message.
    view = Utils.findRequiredView(source, R.id.tv_model, "field 'tvModel' and method 'myClick'");
    target.tvModel = Utils.castView(view, R.id.tv_model, "field 'tvModel'", AppCompatTextView.class);
    tvModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    // Looked up and type-checked in one step; these views have no listener.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws.
    PsukModelChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvModel = null;
    target.viewTemplate = null;
    target.rvModelList = null;

    // Detaching listeners drops their references to the activity.
    tvModelView.setOnClickListener(null);
    tvModelView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
