/*
 * Connects the fragment's list field to the inflated layout and clears it again on release. The
 * constructor finds the view with id rv_list in the given root and assigns it to the fragment.
 * unbind sets the field to null and can run only once per binding.
 */
package com.valroto.foxapp.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class VersionInformationFragment_ViewBinding implements Unbinder {
  private VersionInformationFragment target;

  @UiThread
  public VersionInformationFragment_ViewBinding(VersionInformationFragment target, View source) {
    this.target = target;

    // The lookup throws if no view with this id exists or if it is not a RecyclerView.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionInformationFragment target = this.target;
    // A second unbind call fails here because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
  }
}
