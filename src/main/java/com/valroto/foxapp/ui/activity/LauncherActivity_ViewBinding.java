/*
 * Connects the launcher's log-in and sign-up views to one click handler, each through its own
 * debouncing listener. Both views are kept so that unbind can detach their listeners.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

/**
 * Routes the screen's buttons to onViewClicked and releases them in unbind.
 */
public class LauncherActivity_ViewBinding implements Unbinder {
  private LauncherActivity target;

  private View loginView;

  private View registerView;

  @UiThread
  public LauncherActivity_ViewBinding(final LauncherActivity target, View source) {
    this.target = target;

    View view;
    // Both views call the same onViewClicked, which tells them apart by the id of the view passed
    // in.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    registerView = view;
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
    // The target field itself is the bound flag: once it is null, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed because each one captures the activity.
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
