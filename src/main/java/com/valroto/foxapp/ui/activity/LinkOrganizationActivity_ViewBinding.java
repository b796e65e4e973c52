/*
 * Binds the code field and routes confirm clicks through a debouncing listener to onSure. unbind
 * clears the field and the listener, and throws if it is repeated.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import androidx.appcompat.widget.AppCompatEditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class LinkOrganizationActivity_ViewBinding implements Unbinder {
  private LinkOrganizationActivity target;

  private View view_tv_sure;

  @UiThread
  public LinkOrganizationActivity_ViewBinding(final LinkOrganizationActivity target, View source) {
    this.target = target;

    // The description names onSure, so a layout lacking the confirm id fails at bind time with a
    // message naming that method.
    View view_tv_sure = Utils.findRequiredView(source, R.id.tv_sure, "method 'onSure'");
    this.view_tv_sure = view_tv_sure;
    view_tv_sure.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSure();
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkOrganizationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;
    // Detaching the listener drops its reference to the activity captured above.
    view_tv_sure.setOnClickListener(null);
    view_tv_sure = null;
  }
}
