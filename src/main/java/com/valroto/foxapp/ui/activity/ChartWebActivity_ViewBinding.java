/*
 * Binds ChartWebActivity's chart view and title text by id and clears them again. Both ids are
 * required and type-checked, and unbind throws if it is called a second time.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.ChartWebview;

public class ChartWebActivity_ViewBinding implements Unbinder {
  private ChartWebActivity target;

  @UiThread
  public ChartWebActivity_ViewBinding(ChartWebActivity target, View source) {
    this.target = target;

    // Neither view gets a listener, so unbind only has to null these two fields.
    target.mAAChartView = Utils.findRequiredViewAsType(source, R.id.AAChartView, "field 'mAAChartView'", ChartWebview.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_chart_title, "field 'tvTitle'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAAChartView = null;
    target.tvTitle = null;
  }
}
