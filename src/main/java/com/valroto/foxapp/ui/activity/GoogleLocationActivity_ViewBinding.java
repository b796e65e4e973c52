/*
 * Binds the location text view and routes clicks on the confirm view to onSure; unbind undoes
 * both.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class GoogleLocationActivity_ViewBinding implements Unbinder {
  private GoogleLocationActivity target;

  private View view_tv_sure;

  @UiThread
  public GoogleLocationActivity_ViewBinding(final GoogleLocationActivity target, View source) {
    this.target = target;

    View view_tv_sure = Utils.findRequiredView(source, R.id.tv_sure, "method 'onSure'");
    this.view_tv_sure = view_tv_sure;
    // The debouncing listener drops a rapid repeat click, so a double tap does not run onSure
    // twice.
    view_tv_sure.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSure();
      }
    });
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoogleLocationActivity target = this.target;
    // Unbinding a second time throws rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLocation = null;
    // The listener is detached too, since it captures the activity and would otherwise keep
    // calling onSure.
    view_tv_sure.setOnClickListener(null);
    view_tv_sure = null;
  }
}
