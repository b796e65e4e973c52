/*
 * Wires LocalSetConnectBlufiActivity's view fields and clicks the same way, from the same layout
 * ids. The constructor finds et_sn, the three step images and ll_connect_step and writes them into
 * the target's fields. It looks up tv_connect once, both as a field and as a connectClick target.
 * iv_local_network_scan is routed to scanClick, and tv_disconnect, tv_set_device and tv_real_info
 * are each routed to setDeviceClick with the clicked view. unbind nulls the fields, removes the
 * five listeners and refuses to run a second time.
 */
package com.valroto.foxapp.ui.activity.localset;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class LocalSetConnectBlufiActivity_ViewBinding implements Unbinder {
  private LocalSetConnectBlufiActivity target;

  /**
   * These references exist only so that unbind can find the views whose listeners it must remove.
   */
  private View viewScan;

  private View viewDisconnect;

  private View viewRealInfo;

  private View viewSetDevice;

  private View viewConnect;

  @UiThread
  public LocalSetConnectBlufiActivity_ViewBinding(final LocalSetConnectBlufiActivity target,
      View source) {
    this.target = target;

    View view;
    target.etSn = Utils.findRequiredViewAsType(source, R.id.et_sn, "field 'etSn'", AppCompatEditText.class);
    target.ivStepOne = Utils.findRequiredViewAsType(source, R.id.iv_step_one, "field 'ivStepOne'", AppCompatImageView.class);
    target.ivStepTwo = Utils.findRequiredViewAsType(source, R.id.iv_step_two, "field 'ivStepTwo'", AppCompatImageView.class);
    target.ivStepThree = Utils.findRequiredViewAsType(source, R.id.iv_step_three, "field 'ivStepThree'", AppCompatImageView.class);
    target.llConnectStep = Utils.findRequiredViewAsType(source, R.id.ll_connect_step, "field 'llConnectStep'", LinearLayoutCompat.class);
    // Required lookup: if the id is missing from the layout, Utils reports the field and method
    // named in the description string.
    view = Utils.findRequiredView(source, R.id.tv_connect, "field 'tvConnect' and method 'connectClick'");
    target.tvConnect = Utils.castView(view, R.id.tv_connect, "field 'tvConnect'", AppCompatTextView.class);
    viewConnect = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one tap triggers one connect.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.connectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_local_network_scan, "method 'scanClick'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scanClick();
      }
    });
    // The disconnect, set-device and real-info views pass the view itself, so the target tells
    // them apart by id.
    view = Utils.findRequiredView(source, R.id.tv_disconnect, "method 'setDeviceClick'");
    viewDisconnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDeviceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_device, "method 'setDeviceClick'");
    viewSetDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDeviceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_real_info, "method 'setDeviceClick'");
    viewRealInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDeviceClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalSetConnectBlufiActivity target = this.target;
    // Guards against a second call; the target is cleared before the fields so that the guard
    // holds even if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSn = null;
    target.ivStepOne = null;
    target.ivStepTwo = null;
    target.ivStepThree = null;
    target.llConnectStep = null;
    target.tvConnect = null;

    // Listeners are removed and references dropped so that neither the views nor this object keep
    // the Activity alive.
    viewConnect.setOnClickListener(null);
    viewConnect = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewDisconnect.setOnClickListener(null);
    viewDisconnect = null;
    viewSetDevice.setOnClickListener(null);
    viewSetDevice = null;
    viewRealInfo.setOnClickListener(null);
    viewRealInfo = null;
  }
}
