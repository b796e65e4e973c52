/*
 * Connects the header holder's search field to its view: the constructor finds et_search in the
 * source view and assigns it, failing if it is absent or of the wrong type, and unbind clears it.
 */
package com.valroto.foxapp.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class DeviceListChildFragment$HeadViewHolder_ViewBinding implements Unbinder {
  private DeviceListChildFragment.HeadViewHolder holder;

  @UiThread
  public DeviceListChildFragment$HeadViewHolder_ViewBinding(DeviceListChildFragment.HeadViewHolder holder,
      View source) {
    this.holder = holder;

    holder.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceListChildFragment.HeadViewHolder holder = this.holder;
    // A second unbind call finds the reference already cleared and throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.etSearch = null;
  }
}
