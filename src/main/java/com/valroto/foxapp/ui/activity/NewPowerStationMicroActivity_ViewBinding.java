/*
 * Binds thirteen view fields of NewPowerStationMicroActivity to the inflated layout. It also
 * attaches a debounced click on the direction container that calls the activity's onClick. The
 * constructor resolves each view by id under source and throws if a view is absent or has the
 * wrong class. unbind nulls those fields, removes the listener and forgets the clickable view, and
 * may be called only once.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.IconTextView;

public class NewPowerStationMicroActivity_ViewBinding implements Unbinder {
  private NewPowerStationMicroActivity target;

  /**
   * Held only so unbind can detach the listener; the fl_direction view has no field on the
   * activity.
   */
  private View viewDirection;

  @UiThread
  public NewPowerStationMicroActivity_ViewBinding(final NewPowerStationMicroActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.tvMeterManual = Utils.findRequiredViewAsType(source, R.id.tv_meter_manual, "field 'tvMeterManual'", IconTextView.class);
    target.tvMeterSweep = Utils.findRequiredViewAsType(source, R.id.tv_meter_sweep, "field 'tvMeterSweep'", IconTextView.class);
    target.tvMeterSn = Utils.findRequiredViewAsType(source, R.id.tv_meter_sn, "field 'tvMeterSn'", AppCompatTextView.class);
    target.tvTitleMicro = Utils.findRequiredViewAsType(source, R.id.tv_title_micro, "field 'tvTitleMicro'", AppCompatTextView.class);
    target.itvMeterDelet = Utils.findRequiredViewAsType(source, R.id.itv_meter_delet, "field 'itvMeterDelet'", IconTextView.class);
    target.itvBackMicro = Utils.findRequiredViewAsType(source, R.id.itv_back_micro, "field 'itvBackMicro'", IconTextView.class);
    target.itvRightMicro = Utils.findRequiredViewAsType(source, R.id.itv_right_micro, "field 'itvRightMicro'", IconTextView.class);
    target.llMeter = Utils.findRequiredViewAsType(source, R.id.ll_meter, "field 'llMeter'", ConstraintLayout.class);
    target.llFoxcloudMeter = Utils.findRequiredViewAsType(source, R.id.ll_foxcloud_meter, "field 'llFoxcloudMeter'", LinearLayoutCompat.class);
    // The id device_count differs from the field name; the message string names the field, so a
    // missing id still reports tvDeviceCount.
    target.tvDeviceCount = Utils.findRequiredViewAsType(source, R.id.device_count, "field 'tvDeviceCount'", TextView.class);
    target.tvDirection = Utils.findRequiredViewAsType(source, R.id.tv_direction, "field 'tvDirection'", TextView.class);
    // The direction icon is a plain ImageView, unlike the text views around it, so the cast checks
    // it against ImageView.
    target.tv_direction_icon = Utils.findRequiredViewAsType(source, R.id.tv_direction_icon, "field 'tv_direction_icon'", ImageView.class);
    // Only the fl_direction container gets a listener; tvDirection and the icon are bound as
    // fields without click handlers.
    view = Utils.findRequiredView(source, R.id.fl_direction, "method 'onClick'");
    viewDirection = view;
    // Debouncing drops a click that arrives before the main thread re-enables clicks after the
    // previous one, so onClick does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's onClick receives the clicked view, which for this listener is always the
        // fl_direction view.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPowerStationMicroActivity target = this.target;
    // target is cleared on the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.tvMeterManual = null;
    target.tvMeterSweep = null;
    target.tvMeterSn = null;
    target.tvTitleMicro = null;
    target.itvMeterDelet = null;
    target.itvBackMicro = null;
    target.itvRightMicro = null;
    target.llMeter = null;
    target.llFoxcloudMeter = null;
    target.tvDeviceCount = null;
    target.tvDirection = null;
    target.tv_direction_icon = null;

    // Removing the listener releases the anonymous class that captured target, so the view no
    // longer keeps the activity reachable.
    viewDirection.setOnClickListener(null);
    viewDirection = null;
  }
}
