/*
 * Binds the records activity's list, swipe layout, date row and date text from the given source. A
 * click on the date row calls dateClick, after debouncing. unbind throws if called twice;
 * otherwise it nulls the four activity fields and then detaches the date row's listener.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class ChargerRecordsActivity_ViewBinding implements Unbinder {
  private ChargerRecordsActivity target;

  /**
   * Kept apart from target.clDate because unbind nulls that field before it removes the listener.
   */
  private View clDateView;

  @UiThread
  public ChargerRecordsActivity_ViewBinding(ChargerRecordsActivity target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The date row is the only clickable view here, and its click goes to dateClick rather than a
    // shared onClick.
    view = Utils.findRequiredView(source, R.id.cl_date, "field 'clDate' and method 'dateClick'");
    target.clDate = Utils.castView(view, R.id.cl_date, "field 'clDate'", ConstraintLayout.class);
    clDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dateClick();
      }
    });
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargerRecordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.mSwipeRefreshLayout = null;
    target.clDate = null;
    target.tvDate = null;

    // Removing the listener drops its captured reference to the activity.
    clDateView.setOnClickListener(null);
    clDateView = null;
  }
}
