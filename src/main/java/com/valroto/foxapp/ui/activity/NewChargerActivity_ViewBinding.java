/*
 * Connects NewChargerActivity to its layout's edit fields, labels, map entry, header layout and
 * two meter entries. Both constructors end in the two-argument one. The one-argument form takes
 * the window's decor view as the source, so the content view must already be set when it runs.
 * Every lookup is required and typed, so a missing id or a view of another class fails during
 * binding. The two meter entries are stored as fields and given debouncing listeners that call
 * chargeClick; unbind nulls all twenty-one fields and detaches those two listeners.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import com.valroto.foxapp.wideget.IconTextView;
import android.widget.LinearLayout;

/**
 * Binds NewChargerActivity's fields to views in activity_new_charger; the manual and scan entries
 * also call chargeClick.
 */
public class NewChargerActivity_ViewBinding implements Unbinder {
  private NewChargerActivity target;

  /**
   * Kept only so unbind can remove the manual entry's click listener.
   */
  private View view_tv_meter_manual;

  private View view_tv_meter_sweep;

  @UiThread
  public NewChargerActivity_ViewBinding(NewChargerActivity target) {
    // The decor view is the root of the whole window, so ids are searched in everything the
    // activity has inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewChargerActivity_ViewBinding(final NewChargerActivity target, View source) {
    this.target = target;

    // This field is filled from the view with id tv_hint; the id and the field name differ, so a
    // layout change must keep tv_hint on a text view.
    target.tvChargerSn = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvChargerSn'", AppCompatTextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", AppCompatEditText.class);
    target.mEtType = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'mEtType'", AppCompatEditText.class);
    target.mEtCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'mEtCountry'", AppCompatEditText.class);
    target.mEtCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'mEtCity'", AppCompatEditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", AppCompatEditText.class);
    target.mEtPostcode = Utils.findRequiredViewAsType(source, R.id.et_postcode, "field 'mEtPostcode'", AppCompatEditText.class);
    target.mEtAgent = Utils.findRequiredViewAsType(source, R.id.et_agent, "field 'mEtAgent'", AppCompatEditText.class);
    target.mEtTimeZone = Utils.findRequiredViewAsType(source, R.id.et_time_zone, "field 'mEtTimeZone'", AppCompatEditText.class);
    target.mMapLocation = Utils.findRequiredViewAsType(source, R.id.mv_location, "field 'mMapLocation'", IconTextView.class);
    // Found first as a plain view so the same object can serve both as the typed field and as the
    // click source.
    View view_tv_meter_sweep = Utils.findRequiredView(source, R.id.tv_meter_sweep, "field 'mMeterSweep' and method 'chargeClick'");
    // castView checks that the view is an IconTextView and fails with the field description if it
    // is not.
    target.mMeterSweep = Utils.castView(view_tv_meter_sweep, R.id.tv_meter_sweep, "field 'mMeterSweep'", IconTextView.class);
    this.view_tv_meter_sweep = view_tv_meter_sweep;
    view_tv_meter_sweep.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both meter entries call the same chargeClick; the clicked view passed here is the only
        // thing that distinguishes the two calls.
        target.chargeClick(p0);
      }
    });
    View view_tv_meter_manual = Utils.findRequiredView(source, R.id.tv_meter_manual, "field 'mMeterManual' and method 'chargeClick'");
    target.mMeterManual = Utils.castView(view_tv_meter_manual, R.id.tv_meter_manual, "field 'mMeterManual'", IconTextView.class);
    this.view_tv_meter_manual = view_tv_meter_manual;
    view_tv_meter_manual.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chargeClick(p0);
      }
    });
    target.head = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'head'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", AppCompatTextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", AppCompatTextView.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", AppCompatTextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", AppCompatTextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", AppCompatTextView.class);
    target.mTvPostcode = Utils.findRequiredViewAsType(source, R.id.tv_postcode, "field 'mTvPostcode'", AppCompatTextView.class);
    target.mTvAgent = Utils.findRequiredViewAsType(source, R.id.tv_agent, "field 'mTvAgent'", AppCompatTextView.class);
    target.mTvTimeZone = Utils.findRequiredViewAsType(source, R.id.tv_time_zone, "field 'mTvTimeZone'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewChargerActivity target = this.target;
    // The target doubles as the bound flag: once it is cleared, unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChargerSn = null;
    target.mEtName = null;
    target.mEtType = null;
    target.mEtCountry = null;
    target.mEtCity = null;
    target.mEtAddress = null;
    target.mEtPostcode = null;
    target.mEtAgent = null;
    target.mEtTimeZone = null;
    target.mMapLocation = null;
    target.mMeterSweep = null;
    target.mMeterManual = null;
    target.head = null;
    target.mTvName = null;
    target.mTvType = null;
    target.mTvCountry = null;
    target.mTvCity = null;
    target.mTvAddress = null;
    target.mTvPostcode = null;
    target.mTvAgent = null;
    target.mTvTimeZone = null;

    // Both stored views lose their listeners, which drops the listeners' references to the
    // activity.
    view_tv_meter_manual.setOnClickListener(null);
    view_tv_meter_manual = null;
    view_tv_meter_sweep.setOnClickListener(null);
    view_tv_meter_sweep = null;
  }
}
