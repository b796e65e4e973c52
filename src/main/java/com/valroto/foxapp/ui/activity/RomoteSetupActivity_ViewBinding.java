/*
 * Finds the view with id rv_list in the source and stores it in the activity's mRvList field.
 * Binding fails if the id is absent or the view is not a RecyclerView. Unbind nulls the field and
 * may run only once.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class RomoteSetupActivity_ViewBinding implements Unbinder {
  private RomoteSetupActivity target;

  @UiThread
  public RomoteSetupActivity_ViewBinding(RomoteSetupActivity target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RomoteSetupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
  }
}
