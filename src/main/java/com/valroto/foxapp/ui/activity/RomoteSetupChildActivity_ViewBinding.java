/*
 * Fills the tips text and property list fields of a RomoteSetupChildActivity from its content view
 * and clears them in unbind; both views must exist in the layout or the constructor throws.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

/**
 * Binds the tips text and the property list of a RomoteSetupChildActivity.
 */
public class RomoteSetupChildActivity_ViewBinding implements Unbinder {
  private RomoteSetupChildActivity target;

  @UiThread
  public RomoteSetupChildActivity_ViewBinding(RomoteSetupChildActivity target, View source) {
    this.target = target;

    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RomoteSetupChildActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are emptied so it no longer holds the views.
    target.mTvTips = null;
    target.mRvList = null;
  }
}
