/*
 * Assigns OpinionInfoActivity's list and three text views from the inflated layout, checking that
 * each id exists and matches the field's class. unbind nulls them again. A second unbind throws
 * because target is cleared on the first call.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class OpinionInfoActivity_ViewBinding implements Unbinder {
  private OpinionInfoActivity target;

  @UiThread
  public OpinionInfoActivity_ViewBinding(OpinionInfoActivity target, View source) {
    this.target = target;

    // rvList must be bound before the activity's initList runs, since that sets its layout manager
    // and adapter right after ButterKnife.bind.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", AppCompatTextView.class);
    target.tvOptitle = Utils.findRequiredViewAsType(source, R.id.tv_optitle, "field 'tvOptitle'", AppCompatTextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpinionInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.tvState = null;
    target.tvOptitle = null;
    target.tvId = null;
  }
}
