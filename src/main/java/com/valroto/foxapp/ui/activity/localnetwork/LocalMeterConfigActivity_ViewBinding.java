/*
 * Connects LocalMeterConfigActivity's annotated fields and click methods to the views under a
 * given root view, and undoes that on unbind. The constructor looks up each ID, stores the views,
 * and wires the confirm button to executeEsptouch and the eye icon to onEyeClick through
 * debouncing click listeners; unbind clears the fields and listeners and may run only once.
 */
package com.valroto.foxapp.ui.activity.localnetwork;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.MeterProcess;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

public class LocalMeterConfigActivity_ViewBinding implements Unbinder {
  private LocalMeterConfigActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View viewTvSure;

  private View viewIvPlaintext;

  /**
   * Every lookup is required, so a layout missing one of these IDs fails here instead of leaving a
   * null field.
   */
  @UiThread
  public LocalMeterConfigActivity_ViewBinding(final LocalMeterConfigActivity target, View source) {
    this.target = target;

    View view;
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", AppCompatTextView.class);
    target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", AppCompatTextView.class);
    target.tvBssid = Utils.findRequiredViewAsType(source, R.id.tv_bssid, "field 'tvBssid'", AppCompatTextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", AppCompatEditText.class);
    target.mpTimer = Utils.findRequiredViewAsType(source, R.id.mp_timer, "field 'mpTimer'", MeterProcess.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", AppCompatTextView.class);
    target.clTimer = Utils.findRequiredViewAsType(source, R.id.cl_timer, "field 'clTimer'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'executeEsptouch'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", ShapeRoundTextView.class);
    viewTvSure = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // does not start and at once cancel a task.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.executeEsptouch();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_plaintext, "field 'ivPlaintext' and method 'onEyeClick'");
    target.ivPlaintext = Utils.castView(view, R.id.iv_plaintext, "field 'ivPlaintext'", ImageView.class);
    viewIvPlaintext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeClick();
      }
    });
  }

  /**
   * Throws on a second call, because the first call clears target; afterwards the bound fields are
   * null and neither view keeps a listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    LocalMeterConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSn = null;
    target.tvSsid = null;
    target.tvBssid = null;
    target.etPassword = null;
    target.mpTimer = null;
    target.tvTimer = null;
    target.clTimer = null;
    target.tvSure = null;
    target.ivPlaintext = null;

    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
    viewIvPlaintext.setOnClickListener(null);
    viewIvPlaintext = null;
  }
}
