/*
 * Binds PowerStatisticsFragment's three view fields to the inflated layout and routes clicks on
 * tv_time to onTimeClick. The fragment keeps the returned Unbinder and calls unbind from
 * onDestroyView.
 */
package com.valroto.foxapp.ui.fragment;

import android.view.View;
import android.widget.RadioGroup;
import androidx.appcompat.widget.AppCompatTextView;
import com.valroto.foxapp.wideget.ChartWebview;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class PowerStatisticsFragment_ViewBinding implements Unbinder {
  private PowerStatisticsFragment target;

  private View view_tv_time;

  @UiThread
  public PowerStatisticsFragment_ViewBinding(final PowerStatisticsFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks tv_time; the text names the field and method that needed it.
    View view_tv_time = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'onTimeClick'");
    target.mTvTime = Utils.castView(view_tv_time, R.id.tv_time, "field 'mTvTime'", AppCompatTextView.class);
    this.view_tv_time = view_tv_time;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so one tap opens one date picker.
    view_tv_time.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeClick();
      }
    });
    target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rgGroup'", RadioGroup.class);
    target.mAAChartView = Utils.findRequiredViewAsType(source, R.id.AAChartView, "field 'mAAChartView'", ChartWebview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerStatisticsFragment target = this.target;
    // A second unbind on the same instance throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAAChartView = null;
    target.mTvTime = null;
    target.rgGroup = null;
    // Removing the listener stops the view from holding the fragment after unbinding.
    view_tv_time.setOnClickListener(null);
    view_tv_time = null;
  }
}
