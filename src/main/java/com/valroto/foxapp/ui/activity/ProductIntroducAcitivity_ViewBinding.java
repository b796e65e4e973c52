/*
 * Wires the next button of a ProductIntroducAcitivity to its onViewClicked and undoes that in
 * unbind; the constructor needs the activity's inflated content, and unbind may run only once.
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
public class ProductIntroducAcitivity_ViewBinding implements Unbinder {
  private ProductIntroducAcitivity target;

  private View nextView;

  @UiThread
  public ProductIntroducAcitivity_ViewBinding(final ProductIntroducAcitivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    nextView = view;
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
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener ends the button's hold on the activity the listener captured.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
