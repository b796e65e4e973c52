/*
 * Assigns each of the fragment's seven @BindView fields from the inflated view by ID and type,
 * failing on a missing or mismatched view, and unbind later sets them back to null. The target
 * reference is the only state, so unbind works once and a second call throws
 * IllegalStateException. warningLayout is not handled here because it has no @BindView.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.BatteryProgress;
import com.valroto.foxapp.wideget.IconTextView;

public class BatteryDetailFragment_ViewBinding implements Unbinder {
  private BatteryDetailFragment target;

  @UiThread
  public BatteryDetailFragment_ViewBinding(BatteryDetailFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the failure message when the view is absent or of another
    // type.
    target.mBpProgress = Utils.findRequiredViewAsType(source, R.id.bp_progress, "field 'mBpProgress'", BatteryProgress.class);
    target.mTvProgressNumber = Utils.findRequiredViewAsType(source, R.id.tv_progress_number, "field 'mTvProgressNumber'", AppCompatTextView.class);
    target.mItvBatteryStatus = Utils.findRequiredViewAsType(source, R.id.itv_battery_status, "field 'mItvBatteryStatus'", IconTextView.class);
    target.mTvVoltageNumber = Utils.findRequiredViewAsType(source, R.id.tv_voltage_number, "field 'mTvVoltageNumber'", AppCompatTextView.class);
    target.mTvPowerNumber = Utils.findRequiredViewAsType(source, R.id.tv_power_number, "field 'mTvPowerNumber'", AppCompatTextView.class);
    target.mTvElectricNumber = Utils.findRequiredViewAsType(source, R.id.tv_electric_number, "field 'mTvElectricNumber'", AppCompatTextView.class);
    target.iconSetting= Utils.findRequiredViewAsType(source, R.id.ic_setting, "field 'iconSetting'", IconTextView.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    BatteryDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above marks this binder as spent.
    this.target = null;

    target.mBpProgress = null;
    target.mTvProgressNumber = null;
    target.mItvBatteryStatus = null;
    target.mTvVoltageNumber = null;
    target.mTvPowerNumber = null;
    target.mTvElectricNumber = null;
    target.iconSetting=null;
  }
}
