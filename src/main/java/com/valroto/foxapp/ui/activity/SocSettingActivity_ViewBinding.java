/*
 * Connects a SocSettingActivity's save button to onSave and its two SoC fields to their views,
 * then undoes both in unbind. Each view is required: a missing id throws in the constructor.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import androidx.appcompat.widget.AppCompatEditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class SocSettingActivity_ViewBinding implements Unbinder {
  private SocSettingActivity target;

  private View view_tv_save;

  @UiThread
  public SocSettingActivity_ViewBinding(final SocSettingActivity target, View source) {
    this.target = target;

    View view_tv_save = Utils.findRequiredView(source, R.id.tv_save, "method 'onSave'");
    this.view_tv_save = view_tv_save;
    // The debouncing listener ignores further taps until the main thread has re-enabled it, so a
    // quick double tap calls onSave once.
    view_tv_save.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    target.etMinSoc = Utils.findRequiredViewAsType(source, R.id.et_min_soc, "field 'etMinSoc'", AppCompatEditText.class);
    target.etMinSocOnGrid = Utils.findRequiredViewAsType(source, R.id.et_min_soc_on_grid, "field 'etMinSocOnGrid'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocSettingActivity target = this.target;
    // A second unbind throws, as target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMinSocOnGrid = null;
    target.etMinSoc = null;
    // Removing the listener ends the button's hold on the activity it captured.
    view_tv_save.setOnClickListener(null);
    view_tv_save = null;
  }
}
