/*
 * Copies the list and swipe layout from the inflated view into ArmInformationFragment's fields,
 * and nulls them again on unbind, which may run only once.
 */
package com.valroto.foxapp.ui.fragment;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class ArmInformationFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this doubles as the already-cleared flag.
   */
  private ArmInformationFragment target;

  @UiThread
  public ArmInformationFragment_ViewBinding(final ArmInformationFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArmInformationFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references so the fragment no longer holds the destroyed view.
    target.mSwipeRefreshLayout = null;
    target.mRvList = null;
  }
}
