/*
 * Looks up MeshListActivity's confirm button and list view by id, stores them in its fields, and
 * later sets both back to null.
 */
package com.valroto.foxapp.ui.activity.localnetwork.mesh;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

public class MeshListActivity_ViewBinding implements Unbinder {
  private MeshListActivity target;

  @UiThread
  public MeshListActivity_ViewBinding(MeshListActivity target, View source) {
    this.target = target;

    // Both views must exist in the layout under these ids with these types.
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", ShapeRoundTextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeshListActivity target = this.target;
    // A second call to unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSure = null;
    target.rvList = null;
  }
}
