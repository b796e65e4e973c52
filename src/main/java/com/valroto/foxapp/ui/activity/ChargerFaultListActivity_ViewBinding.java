/*
 * Assigns the activity's rvFaultList from the rv_list view in the given source and clears it on
 * unbind. The lookup throws if rv_list is missing, and a second unbind throws because target is
 * already null.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class ChargerFaultListActivity_ViewBinding implements Unbinder {
  private ChargerFaultListActivity target;

  @UiThread
  public ChargerFaultListActivity_ViewBinding(ChargerFaultListActivity target, View source) {
    this.target = target;

    target.rvFaultList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvFaultList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargerFaultListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFaultList = null;
  }
}
