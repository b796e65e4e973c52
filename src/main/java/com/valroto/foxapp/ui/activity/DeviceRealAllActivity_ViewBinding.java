/*
 * Looks up the required list view in the source view, stores it in the activity's field, and
 * clears that field again on unbind.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class DeviceRealAllActivity_ViewBinding implements Unbinder {
  private DeviceRealAllActivity target;

  @UiThread
  public DeviceRealAllActivity_ViewBinding(final DeviceRealAllActivity target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceRealAllActivity target = this.target;
    // The target field doubles as the bound flag, so a second unbind fails at once instead of
    // clearing an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
  }
}
