/*
 * Connects BleCheckOneActivity to its layout: it finds the serial number field and routes taps on
 * the scan icon and the next button to scanClick and nextClick through debouncing listeners.
 * unbind reverses this.
 */
package com.valroto.foxapp.ui.activity.selftest.ble;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class BleCheckOneActivity_ViewBinding implements Unbinder {
  private BleCheckOneActivity target;

  private View scanView;

  private View nextView;

  @UiThread
  public BleCheckOneActivity_ViewBinding(final BleCheckOneActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup, so a layout without this id fails at bind time rather than leaving etSn
    // null.
    target.etSn = Utils.findRequiredViewAsType(source, R.id.et_sn, "field 'etSn'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_local_network_scan, "method 'scanClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_local_network_next, "method 'nextClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BleCheckOneActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSn = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // activity.
    scanView.setOnClickListener(null);
    scanView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
