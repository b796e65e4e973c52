/*
 * Fills thirteen view fields of NewPowerStationActivity from the inflated layout and clears them
 * again. The constructor looks up each required view under source by id and casts it to the
 * field's declared type, throwing if a view is missing or has another class. unbind nulls the same
 * fields and can run only once. No click handlers are bound, so unbind has no listeners to remove.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.IconTextView;

public class NewPowerStationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as released.
   */
  private NewPowerStationActivity target;

  @UiThread
  public NewPowerStationActivity_ViewBinding(NewPowerStationActivity target, View source) {
    this.target = target;

    // The message string names the field, so a missing id reports which field failed to bind.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    // The meter views here and the charger views below use parallel ids; a layout that drops
    // either group fails binding at this point.
    target.tvMeterManual = Utils.findRequiredViewAsType(source, R.id.tv_meter_manual, "field 'tvMeterManual'", IconTextView.class);
    target.tvMeterSweep = Utils.findRequiredViewAsType(source, R.id.tv_meter_sweep, "field 'tvMeterSweep'", IconTextView.class);
    target.tvMeterSn = Utils.findRequiredViewAsType(source, R.id.tv_meter_sn, "field 'tvMeterSn'", AppCompatTextView.class);
    target.itvMeterDelet = Utils.findRequiredViewAsType(source, R.id.itv_meter_delet, "field 'itvMeterDelet'", IconTextView.class);
    // llMeter and llCharger are cast to ConstraintLayout, while llFoxcloudMeter and
    // llChargerStatus are cast to LinearLayoutCompat; each cast is checked against the view's
    // actual class.
    target.llMeter = Utils.findRequiredViewAsType(source, R.id.ll_meter, "field 'llMeter'", ConstraintLayout.class);
    target.llFoxcloudMeter = Utils.findRequiredViewAsType(source, R.id.ll_foxcloud_meter, "field 'llFoxcloudMeter'", LinearLayoutCompat.class);
    target.tvChargerManual = Utils.findRequiredViewAsType(source, R.id.tv_charger_manual, "field 'tvChargerManual'", IconTextView.class);
    target.tvChargerSweep = Utils.findRequiredViewAsType(source, R.id.tv_charger_sweep, "field 'tvChargerSweep'", IconTextView.class);
    target.tvChargerSn = Utils.findRequiredViewAsType(source, R.id.tv_charger_sn, "field 'tvChargerSn'", AppCompatTextView.class);
    target.itvChargerDelet = Utils.findRequiredViewAsType(source, R.id.itv_charger_delet, "field 'itvChargerDelet'", IconTextView.class);
    target.llCharger = Utils.findRequiredViewAsType(source, R.id.ll_charger, "field 'llCharger'", ConstraintLayout.class);
    target.llChargerStatus = Utils.findRequiredViewAsType(source, R.id.ll_charger_status, "field 'llChargerStatus'", LinearLayoutCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPowerStationActivity target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even while the activity object is still
    // referenced.
    target.mRvList = null;
    target.tvMeterManual = null;
    target.tvMeterSweep = null;
    target.tvMeterSn = null;
    target.itvMeterDelet = null;
    target.llMeter = null;
    target.llFoxcloudMeter = null;
    target.tvChargerManual = null;
    target.tvChargerSweep = null;
    target.tvChargerSn = null;
    target.itvChargerDelet = null;
    target.llCharger = null;
    target.llChargerStatus = null;
  }
}
