/*
 * Connects LocalRealInfoActivity's fields to the views of its layout and routes clicks on cl_info
 * to infoClick. The constructor looks up each view in source, failing if a required one is
 * missing, and keeps the clickable view so unbind can detach its listener. unbind nulls the fields
 * and the listener and may be called only once.
 */
package com.valroto.foxapp.ui.activity.localset;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class LocalRealInfoActivity_ViewBinding implements Unbinder {
  private LocalRealInfoActivity target;

  private View viewClInfo;

  @UiThread
  public LocalRealInfoActivity_ViewBinding(final LocalRealInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", AppCompatTextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", AppCompatTextView.class);
    target.rvInfoList = Utils.findRequiredViewAsType(source, R.id.rv_info_list, "field 'rvInfoList'", RecyclerView.class);
    // The same view fills the clInfo field and carries the click handler, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.cl_info, "field 'clInfo' and method 'infoClick'");
    target.clInfo = Utils.castView(view, R.id.cl_info, "field 'clInfo'", ConstraintLayout.class);
    viewClInfo = view;
    // The debouncing listener filters rapid repeated taps before calling infoClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.infoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalRealInfoActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSn = null;
    target.tvInfo = null;
    target.rvInfoList = null;
    target.clInfo = null;

    viewClInfo.setOnClickListener(null);
    viewClInfo = null;
  }
}
