/*
 * Connects a ChargerCloudActivity to its layout. The constructor looks up every widget by resource
 * ID in the given source view and stores each one in the activity's matching field. It also
 * attaches click listeners to five of those views, and each listener forwards to the activity's
 * onClick. References to the five clickable views are kept here so that unbind can later detach
 * their listeners. unbind must run at most once, after construction; it nulls every activity field
 * and then removes the listeners.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class ChargerCloudActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * released.
   */
  private ChargerCloudActivity target;

  /**
   * This field and the next four hold the clickable views only for unbind. unbind nulls the
   * activity's fields before it removes the listeners, so it reaches the views through these
   * separate references.
   */
  private View llModelView;

  private View ivMaxCurrentQuestionView;

  private View llStartChargeView;

  private View llStopChargeView;

  private View llSetChargeTimeView;

  /**
   * Must run on the UI thread. Each required lookup throws an exception naming the field if the ID
   * is absent from source or the view has the wrong type, so a layout missing any of these IDs
   * cannot be bound.
   */
  @UiThread
  public ChargerCloudActivity_ViewBinding(ChargerCloudActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast into the activity field, saved
    // in its own field, then given a listener.
    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", AppCompatTextView.class);
    // The description text names both the field and the onClick method, and it appears in the
    // error raised when the lookup fails.
    view = Utils.findRequiredView(source, R.id.ll_model, "field 'llModel' and method 'onClick'");
    target.llModel = Utils.castView(view, R.id.ll_model, "field 'llModel'", LinearLayoutCompat.class);
    llModelView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a rapid double
    // tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views call the same target.onClick, passing the clicked view v.
        target.onClick(v);
      }
    });
    target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'tvLastTime'", AppCompatTextView.class);
    target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tvVoltage'", AppCompatTextView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", AppCompatTextView.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'tvPower'", AppCompatTextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", AppCompatTextView.class);
    // Divider lines are bound as plain View, with no cast.
    target.viewLineOne = Utils.findRequiredView(source, R.id.view_line_one, "field 'viewLineOne'");
    target.sbMaxCurrent = Utils.findRequiredViewAsType(source, R.id.sb_max_current, "field 'sbMaxCurrent'", SeekBar.class);
    target.tvTextOne = Utils.findRequiredViewAsType(source, R.id.tv_text_one, "field 'tvTextOne'", AppCompatTextView.class);
    target.tvMaxCurrent = Utils.findRequiredViewAsType(source, R.id.tv_max_current, "field 'tvMaxCurrent'", AppCompatTextView.class);
    target.tvTextTwo = Utils.findRequiredViewAsType(source, R.id.tv_text_two, "field 'tvTextTwo'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_max_current_question, "field 'ivMaxCurrentQuestion' and method 'onClick'");
    target.ivMaxCurrentQuestion = Utils.castView(view, R.id.iv_max_current_question, "field 'ivMaxCurrentQuestion'", AppCompatImageView.class);
    ivMaxCurrentQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.clMaxCurrent = Utils.findRequiredViewAsType(source, R.id.cl_max_current, "field 'clMaxCurrent'", ConstraintLayout.class);
    target.viewLineTwo = Utils.findRequiredView(source, R.id.view_line_two, "field 'viewLineTwo'");
    view = Utils.findRequiredView(source, R.id.ll_start_charge, "field 'llStartCharge' and method 'onClick'");
    target.llStartCharge = Utils.castView(view, R.id.ll_start_charge, "field 'llStartCharge'", LinearLayoutCompat.class);
    llStartChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_stop_charge, "field 'llStopCharge' and method 'onClick'");
    target.llStopCharge = Utils.castView(view, R.id.ll_stop_charge, "field 'llStopCharge'", LinearLayoutCompat.class);
    llStopChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_charge_time, "field 'llSetChargeTime' and method 'onClick'");
    target.llSetChargeTime = Utils.castView(view, R.id.ll_set_charge_time, "field 'llSetChargeTime'", LinearLayoutCompat.class);
    llSetChargeTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvChargeStatus = Utils.findRequiredViewAsType(source, R.id.tv_charge_status, "field 'tvChargeStatus'", AppCompatTextView.class);
    target.ivChargeStatus = Utils.findRequiredViewAsType(source, R.id.iv_charge_status, "field 'ivChargeStatus'", AppCompatImageView.class);
    target.ivChargeCar = Utils.findRequiredViewAsType(source, R.id.iv_charge_car, "field 'ivChargeCar'", AppCompatImageView.class);
    target.tvChargingTime = Utils.findRequiredViewAsType(source, R.id.tv_charging_time, "field 'tvChargingTime'", AppCompatTextView.class);
    target.llChargingTime = Utils.findRequiredViewAsType(source, R.id.ll_charging_time, "field 'llChargingTime'", LinearLayoutCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargerCloudActivity target = this.target;
    // A second call to unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field is nulled, so the binding already counts as released even if a
    // later step throws.
    this.target = null;

    // Nulls every bound field, so the activity holds no view references after unbind.
    target.mSwipeRefreshLayout = null;
    target.tvSn = null;
    target.llModel = null;
    target.tvLastTime = null;
    target.tvVoltage = null;
    target.tvCurrent = null;
    target.tvPower = null;
    target.tvTemperature = null;
    target.viewLineOne = null;
    target.sbMaxCurrent = null;
    target.tvTextOne = null;
    target.tvMaxCurrent = null;
    target.tvTextTwo = null;
    target.ivMaxCurrentQuestion = null;
    target.clMaxCurrent = null;
    target.viewLineTwo = null;
    target.llStartCharge = null;
    target.llStopCharge = null;
    target.llSetChargeTime = null;
    target.tvChargeStatus = null;
    target.ivChargeStatus = null;
    target.ivChargeCar = null;
    target.tvChargingTime = null;
    target.llChargingTime = null;

    // Each anonymous listener captures the activity. Clearing both the listener and the stored
    // view drops those references.
    llModelView.setOnClickListener(null);
    llModelView = null;
    ivMaxCurrentQuestionView.setOnClickListener(null);
    ivMaxCurrentQuestionView = null;
    llStartChargeView.setOnClickListener(null);
    llStartChargeView = null;
    llStopChargeView.setOnClickListener(null);
    llStopChargeView = null;
    llSetChargeTimeView.setOnClickListener(null);
    llSetChargeTimeView = null;
  }
}
