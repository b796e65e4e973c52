/*
 * Looks up the eight views of MeshBleActivity's layout by id, stores them in the activity's
 * fields, and later sets those fields back to null.
 */
package com.valroto.foxapp.ui.activity.localnetwork.mesh;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

public class MeshBleActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind sets it to null to mark the bindings as
   * cleared.
   */
  private MeshBleActivity target;

  @UiThread
  public MeshBleActivity_ViewBinding(MeshBleActivity target, View source) {
    // The target is stored first so that unbind can later reach the same activity to clear its
    // fields.
    this.target = target;

    // Each lookup needs the view to exist under the id with the given type; the quoted field name
    // is only used in the error message.
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", AppCompatTextView.class);
    target.tvMeshId = Utils.findRequiredViewAsType(source, R.id.tv_mesh_id, "field 'tvMeshId'", AppCompatTextView.class);
    target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", AppCompatTextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", AppCompatEditText.class);
    target.ivPasswordHide = Utils.findRequiredViewAsType(source, R.id.iv_password_hide, "field 'ivPasswordHide'", ImageView.class);
    target.ivAddSn = Utils.findRequiredViewAsType(source, R.id.iv_add_sn, "field 'ivAddSn'", AppCompatImageView.class);
    target.rvMeshSn = Utils.findRequiredViewAsType(source, R.id.rv_mesh_sn, "field 'rvMeshSn'", RecyclerView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", ShapeRoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeshBleActivity target = this.target;
    // A second call to unbind fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSn = null;
    target.tvMeshId = null;
    target.tvSsid = null;
    target.etPassword = null;
    target.ivPasswordHide = null;
    target.ivAddSn = null;
    target.rvMeshSn = null;
    target.tvSure = null;
  }
}
