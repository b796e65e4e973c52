/*
 * Wires LocalSetActivity's two buttons to its click methods: btn_prepare calls prepareClick and
 * btn_connect calls connectClick, each through a debouncing listener. The constructor fails if
 * either button is missing from source and keeps both views so unbind can remove their listeners;
 * unbind works only once.
 */
package com.valroto.foxapp.ui.activity.localset;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class LocalSetActivity_ViewBinding implements Unbinder {
  private LocalSetActivity target;

  private View viewPrepare;

  private View viewConnect;

  @UiThread
  public LocalSetActivity_ViewBinding(final LocalSetActivity target, View source) {
    this.target = target;

    View view;
    // No field is bound for this button, only its click method, so the view is kept just to clear
    // its listener later.
    view = Utils.findRequiredView(source, R.id.btn_prepare, "method 'prepareClick'");
    viewPrepare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.prepareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect, "method 'connectClick'");
    viewConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.connectClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalSetActivity target = this.target;
    // A second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewPrepare.setOnClickListener(null);
    viewPrepare = null;
    viewConnect.setOnClickListener(null);
    viewConnect = null;
  }
}
