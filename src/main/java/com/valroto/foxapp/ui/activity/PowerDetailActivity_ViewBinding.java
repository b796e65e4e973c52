/*
 * Connects PowerDetailActivity to its layout. The frame and the three tab buttons are looked up by
 * id into its fields, and each tab button gets a click listener that calls onViewClicked with the
 * tapped view. unbind nulls the fields, detaches the three listeners, and throws if called again.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.IconRadioButton;

public class PowerDetailActivity_ViewBinding implements Unbinder {
  private PowerDetailActivity target;

  /**
   * The three tab views are kept so unbind can remove their listeners.
   */
  private View powerOverviewView;

  private View deviceDetailsView;

  private View alarmInformationView;

  @UiThread
  public PowerDetailActivity_ViewBinding(final PowerDetailActivity target, View source) {
    this.target = target;

    target.mFlLayout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'mFlLayout'", FrameLayout.class);
    View view;
    // The same view serves both a field and a click method, so it is found once and then cast to
    // IconRadioButton; a wrong type raises an error naming the field.
    view = Utils.findRequiredView(source, R.id.rb_power_overview, "field 'mRbPowerOverview' and method 'onViewClicked'");
    target.mRbPowerOverview = Utils.castView(view, R.id.rb_power_overview, "field 'mRbPowerOverview'", IconRadioButton.class);
    powerOverviewView = view;
    // All three listeners call the same method, which tells the tabs apart by view id. The
    // debouncing drops repeat clicks until the main thread handles its next posted task.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_device_details, "field 'mRbDeviceDetails' and method 'onViewClicked'");
    target.mRbDeviceDetails = Utils.castView(view, R.id.rb_device_details, "field 'mRbDeviceDetails'", IconRadioButton.class);
    deviceDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_alarm_information, "field 'mRbAlarmInformation' and method 'onViewClicked'");
    target.mRbAlarmInformation = Utils.castView(view, R.id.rb_alarm_information, "field 'mRbAlarmInformation'", IconRadioButton.class);
    alarmInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlLayout = null;
    target.mRbPowerOverview = null;
    target.mRbDeviceDetails = null;
    target.mRbAlarmInformation = null;

    // Detaching each listener drops the views' references back to the activity.
    powerOverviewView.setOnClickListener(null);
    powerOverviewView = null;
    deviceDetailsView.setOnClickListener(null);
    deviceDetailsView = null;
    alarmInformationView.setOnClickListener(null);
    alarmInformationView = null;
  }
}
