/*
 * Connects LocalSetConnectActivity's view fields and click handlers to the inflated layout and
 * later releases them. The constructor looks up each required view by id and writes it into the
 * Activity's fields. It then puts debouncing click listeners on five views: tv_connect calls
 * connectClick, iv_local_network_scan calls scanClick, and tv_disconnect, tv_set_device and
 * tv_real_info all call setDeviceClick with the clicked view. unbind clears those fields and
 * listeners, and it may run only once.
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

public class LocalSetConnectActivity_ViewBinding implements Unbinder {
  private LocalSetConnectActivity target;

  /**
   * Each clickable view is kept here so that unbind can remove its listener.
   */
  private View viewScan;

  private View viewDisconnect;

  private View viewRealInfo;

  private View viewSetDevice;

  private View viewConnect;

  @UiThread
  public LocalSetConnectActivity_ViewBinding(final LocalSetConnectActivity target, View source) {
    this.target = target;

    View view;
    target.etSn = Utils.findRequiredViewAsType(source, R.id.et_sn, "field 'etSn'", AppCompatEditText.class);
    target.ivStepOne = Utils.findRequiredViewAsType(source, R.id.iv_step_one, "field 'ivStepOne'", AppCompatImageView.class);
    target.ivStepTwo = Utils.findRequiredViewAsType(source, R.id.iv_step_two, "field 'ivStepTwo'", AppCompatImageView.class);
    target.ivStepThree = Utils.findRequiredViewAsType(source, R.id.iv_step_three, "field 'ivStepThree'", AppCompatImageView.class);
    target.llConnectStep = Utils.findRequiredViewAsType(source, R.id.ll_connect_step, "field 'llConnectStep'", LinearLayoutCompat.class);
    // tv_connect is both a field and a click target, so it is looked up once and then cast to
    // AppCompatTextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_connect, "field 'tvConnect' and method 'connectClick'");
    target.tvConnect = Utils.castView(view, R.id.tv_connect, "field 'tvConnect'", AppCompatTextView.class);
    viewConnect = view;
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
    // Three views route to the same handler and pass the clicked view, which setDeviceClick tells
    // apart by id.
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
    LocalSetConnectActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSn = null;
    target.ivStepOne = null;
    target.ivStepTwo = null;
    target.ivStepThree = null;
    target.llConnectStep = null;
    target.tvConnect = null;

    // Removing the listeners drops their references to the Activity, so the views do not keep it
    // alive.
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
