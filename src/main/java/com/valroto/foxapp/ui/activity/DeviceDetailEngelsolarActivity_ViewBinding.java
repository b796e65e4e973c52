/*
 * Binds the frame container, four tab labels and four indicator views of
 * DeviceDetailEngelsolarActivity by id, and routes clicks on the four labels to onViewClicked
 * through debouncing listeners. The four clickable views are also kept here so unbind can remove
 * their listeners after nulling the activity's fields. A repeated unbind throws.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class DeviceDetailEngelsolarActivity_ViewBinding implements Unbinder {
  private DeviceDetailEngelsolarActivity target;

  /**
   * Kept only so unbind can detach the click listeners from these views.
   */
  private View statisticsView;
  private View realTimeDataView;
  private View batteryView;
  private View versionView;

  @UiThread
  public DeviceDetailEngelsolarActivity_ViewBinding(DeviceDetailEngelsolarActivity target,
      View source) {
    this.target = target;

    View view;
    target.mFlLayout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'mFlLayout'", FrameLayout.class);
    // Each label is looked up once and serves both as the activity field and as the click source.
    // onViewClicked tells the labels apart by view id.
    view = Utils.findRequiredView(source, R.id.rb_statistics, "field 'mRbStatistics' and method 'onViewClicked'");
    target.mRbStatistics = Utils.castView(view, R.id.rb_statistics, "field 'mRbStatistics'", TextView.class);
    statisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_real_time_data, "field 'mRbRealTimeData' and method 'onViewClicked'");
    target.mRbRealTimeData = Utils.castView(view, R.id.rb_real_time_data, "field 'mRbRealTimeData'", TextView.class);
    realTimeDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_battery, "field 'mRbBattery' and method 'onViewClicked'");
    target.mRbBattery = Utils.castView(view, R.id.rb_battery, "field 'mRbBattery'", TextView.class);
    batteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_version, "field 'mRbVersion' and method 'onViewClicked'");
    target.mRbVersion = Utils.castView(view, R.id.rb_version, "field 'mRbVersion'", TextView.class);
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The indicators are bound as plain View, so findRequiredView alone suffices and no cast is
    // needed.
    target.mVStatistics = Utils.findRequiredView(source, R.id.v_statistics, "field 'mVStatistics'");
    target.mVRealTimeData = Utils.findRequiredView(source, R.id.v_real_time, "field 'mVRealTimeData'");
    target.mVBattery = Utils.findRequiredView(source, R.id.v_battery, "field 'mVBattery'");
    target.mVVersion = Utils.findRequiredView(source, R.id.v_version, "field 'mVVersion'");
  }

  @CallSuper
  @Override
  public void unbind() {
    DeviceDetailEngelsolarActivity target = this.target;
    // A second unbind finds target already null and throws, instead of failing on the null fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlLayout = null;
    target.mRbStatistics = null;
    target.mRbRealTimeData = null;
    target.mRbBattery = null;
    target.mRbVersion = null;
    target.mVStatistics = null;
    target.mVRealTimeData = null;
    target.mVBattery = null;
    target.mVVersion = null;

    // Removing the listeners releases the activity, which each listener references through the
    // captured target.
    statisticsView.setOnClickListener(null);
    statisticsView = null;
    realTimeDataView.setOnClickListener(null);
    realTimeDataView = null;
    batteryView.setOnClickListener(null);
    batteryView = null;
    versionView.setOnClickListener(null);
    versionView = null;
  }
}
