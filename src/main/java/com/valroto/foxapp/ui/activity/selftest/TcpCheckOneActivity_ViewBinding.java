/*
 * Connects TcpCheckOneActivity to its layout: it fills the Wi-Fi label field and attaches click
 * listeners that call scanQr and tcpNext, keeping both clicked views so unbind can detach them.
 * Unbinding clears the field and the listeners.
 */
package com.valroto.foxapp.ui.activity.selftest;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class TcpCheckOneActivity_ViewBinding implements Unbinder {
  private TcpCheckOneActivity target;

  private View scanQrView;

  private View nextView;

  @UiThread
  public TcpCheckOneActivity_ViewBinding(final TcpCheckOneActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTcpWifi = Utils.findRequiredViewAsType(source, R.id.tv_tcp_wifi, "field 'mTvTcpWifi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_tcp_scan_qr, "method 'scanQr'");
    scanQrView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap opens the scanner
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.scanQr();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tcp_one_next, "method 'tcpNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.tcpNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TcpCheckOneActivity target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTcpWifi = null;

    // Listeners are removed and the views released so these bindings no longer keep the activity
    // or its views reachable.
    scanQrView.setOnClickListener(null);
    scanQrView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
