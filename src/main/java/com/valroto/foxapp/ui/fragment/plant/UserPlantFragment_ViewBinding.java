/*
 * Looks up the views of a user plant screen under one root view and stores them in the fields of a
 * UserPlantFragment, then routes taps on two of them to the fragment's myClick method. The
 * constructor does every lookup in one pass, on the UI thread, and fails fast if any required view
 * is absent or of the wrong type. unbind undoes this: it clears every stored view field on the
 * fragment and detaches both click listeners. Each instance is meant for one bind and one unbind,
 * and a second unbind throws.
 */
package com.valroto.foxapp.ui.fragment.plant;

import android.view.View;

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
import com.valroto.foxapp.wideget.FoldLineFlowView;

/**
 * Implements ButterKnife's Unbinder, so the fragment can keep this object and call unbind when its
 * view hierarchy goes away.
 */
public class UserPlantFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private UserPlantFragment target;

  /**
   * Kept only so unbind can remove the click listener from the iv_more view after the fragment's
   * own ivMore field has been nulled.
   */
  private View viewIvMore;

  /**
   * The ll_plant_name view has no matching field on the fragment, so this is the only reference to
   * it that unbind can use to detach its listener.
   */
  private View viewLlPlantName;

  /**
   * Must run on the UI thread, because it touches views and sets listeners on them.
   */
  @UiThread
  public UserPlantFragment_ViewBinding(UserPlantFragment target, View source) {
    this.target = target;

    // Reused for the two views that get click listeners, so the same View object can be cast,
    // stored and given a listener.
    View view;
    // Each findRequiredViewAsType call throws IllegalStateException if the id is missing under
    // source or the view is not of the given class. The quoted description names the field in that
    // error message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.clHaveDate = Utils.findRequiredViewAsType(source, R.id.cl_have_date, "field 'clHaveDate'", ConstraintLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayoutCompat.class);
    target.clHouse = Utils.findRequiredViewAsType(source, R.id.cl_house, "field 'clHouse'", ConstraintLayout.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
    // Found as a plain View first, because this one view serves both as the ivMore field and as a
    // click target. The description mentions both so a missing view is reported against each use.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'myClick'");
    // The cast is checked separately. A view with id iv_more that is not an AppCompatImageView
    // fails here, not at a later use.
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", AppCompatImageView.class);
    viewIvMore = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks that arrive before it
    // re-enables itself after a handled click. A fast double tap therefore reaches myClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Uses the constructor parameter target, which the anonymous listener captures. It does
        // not read this.target, so clearing that field alone would not stop these calls. Only
        // removing the listener in unbind does.
        target.myClick(clickedView);
      }
    });
    target.tvPlantName = Utils.findRequiredViewAsType(source, R.id.tv_plant_name, "field 'tvPlantName'", AppCompatTextView.class);
    target.ivDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'ivDown'", AppCompatImageView.class);
    target.tvPlantStatus = Utils.findRequiredViewAsType(source, R.id.tv_plant_status, "field 'tvPlantStatus'", AppCompatTextView.class);
    target.tvRefreshTime = Utils.findRequiredViewAsType(source, R.id.tv_refresh_time, "field 'tvRefreshTime'", AppCompatTextView.class);
    target.clPlantInfo = Utils.findRequiredViewAsType(source, R.id.cl_plant_info, "field 'clPlantInfo'", ConstraintLayout.class);
    target.tvTextStatisticaldTime = Utils.findRequiredViewAsType(source, R.id.tv_text_statisticald_time, "field 'tvTextStatisticaldTime'", AppCompatTextView.class);
    target.tvStatisticaldTime = Utils.findRequiredViewAsType(source, R.id.tv_statisticald_time, "field 'tvStatisticaldTime'", AppCompatTextView.class);
    target.tvTextTodayYield = Utils.findRequiredViewAsType(source, R.id.tv_text_today_yield, "field 'tvTextTodayYield'", AppCompatTextView.class);
    target.tvTodayYield = Utils.findRequiredViewAsType(source, R.id.tv_today_yield, "field 'tvTodayYield'", AppCompatTextView.class);
    target.ivCar = Utils.findRequiredViewAsType(source, R.id.iv_car, "field 'ivCar'", AppCompatImageView.class);
    target.ivHouse = Utils.findRequiredViewAsType(source, R.id.iv_house, "field 'ivHouse'", AppCompatImageView.class);
    target.ivPv = Utils.findRequiredViewAsType(source, R.id.iv_pv, "field 'ivPv'", AppCompatImageView.class);
    target.ivTussock = Utils.findRequiredViewAsType(source, R.id.iv_tussock, "field 'ivTussock'", AppCompatImageView.class);
    target.ivGrid = Utils.findRequiredViewAsType(source, R.id.iv_grid, "field 'ivGrid'", AppCompatImageView.class);
    target.ivInverter = Utils.findRequiredViewAsType(source, R.id.iv_inverter, "field 'ivInverter'", AppCompatImageView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", AppCompatImageView.class);
    target.ivChargerDischarging = Utils.findRequiredViewAsType(source, R.id.iv_charger_discharging, "field 'ivChargerDischarging'", AppCompatImageView.class);
    target.ivChargerCharging = Utils.findRequiredViewAsType(source, R.id.iv_charger_charging, "field 'ivChargerCharging'", AppCompatImageView.class);
    target.ivPvRound = Utils.findRequiredViewAsType(source, R.id.iv_pv_round, "field 'ivPvRound'", AppCompatImageView.class);
    // The four view_line_* views and view_point are stored as plain View with no cast, so any view
    // type with that id is accepted.
    target.viewLinePv = Utils.findRequiredView(source, R.id.view_line_pv, "field 'viewLinePv'");
    target.tvPv = Utils.findRequiredViewAsType(source, R.id.tv_pv, "field 'tvPv'", AppCompatTextView.class);
    target.tvTextPv = Utils.findRequiredViewAsType(source, R.id.tv_text_pv, "field 'tvTextPv'", AppCompatTextView.class);
    target.ivLoadRound = Utils.findRequiredViewAsType(source, R.id.iv_load_round, "field 'ivLoadRound'", AppCompatImageView.class);
    target.viewLineLoad = Utils.findRequiredView(source, R.id.view_line_load, "field 'viewLineLoad'");
    target.tvLoad = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'tvLoad'", AppCompatTextView.class);
    target.tvTextLoad = Utils.findRequiredViewAsType(source, R.id.tv_text_load, "field 'tvTextLoad'", AppCompatTextView.class);
    target.ivEvcRound = Utils.findRequiredViewAsType(source, R.id.iv_evc_round, "field 'ivEvcRound'", AppCompatImageView.class);
    target.viewLineEvc = Utils.findRequiredView(source, R.id.view_line_evc, "field 'viewLineEvc'");
    target.tvEvc = Utils.findRequiredViewAsType(source, R.id.tv_evc, "field 'tvEvc'", AppCompatTextView.class);
    target.tvTextEvc = Utils.findRequiredViewAsType(source, R.id.tv_text_evc, "field 'tvTextEvc'", AppCompatTextView.class);
    target.ivBatRound = Utils.findRequiredViewAsType(source, R.id.iv_bat_round, "field 'ivBatRound'", AppCompatImageView.class);
    target.viewLinebat = Utils.findRequiredView(source, R.id.view_line_bat, "field 'viewLinebat'");
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", AppCompatTextView.class);
    target.tvTextBattery = Utils.findRequiredViewAsType(source, R.id.tv_text_battery, "field 'tvTextBattery'", AppCompatTextView.class);
    target.tvSoc = Utils.findRequiredViewAsType(source, R.id.tv_soc, "field 'tvSoc'", AppCompatTextView.class);
    target.ivSoc = Utils.findRequiredViewAsType(source, R.id.iv_soc, "field 'ivSoc'", AppCompatImageView.class);
    target.ivGridRound = Utils.findRequiredViewAsType(source, R.id.iv_grid_round, "field 'ivGridRound'", AppCompatImageView.class);
    target.viewLineGrid = Utils.findRequiredView(source, R.id.view_line_grid, "field 'viewLineGrid'");
    target.tvGrid = Utils.findRequiredViewAsType(source, R.id.tv_grid, "field 'tvGrid'", AppCompatTextView.class);
    target.tvTextGrid = Utils.findRequiredViewAsType(source, R.id.tv_text_grid, "field 'tvTextGrid'", AppCompatTextView.class);
    target.ivGenRound = Utils.findRequiredViewAsType(source, R.id.iv_gen_round, "field 'ivGenRound'", AppCompatImageView.class);
    target.tvGen = Utils.findRequiredViewAsType(source, R.id.tv_gen, "field 'tvGen'", AppCompatTextView.class);
    target.tvTextGen = Utils.findRequiredViewAsType(source, R.id.tv_text_gen, "field 'tvTextGen'", AppCompatTextView.class);
    target.viewLineGen = Utils.findRequiredView(source, R.id.view_line_gen, "field 'viewLineGen'");
    // The nine ffv_* fields are custom FoldLineFlowView widgets. Their types come from the app's
    // own widget package, and the cast check applies to them the same way.
    target.ffvPvInv = Utils.findRequiredViewAsType(source, R.id.ffv_pv_inv, "field 'ffvPvInv'", FoldLineFlowView.class);
    target.ffvInvBat = Utils.findRequiredViewAsType(source, R.id.ffv_inv_bat, "field 'ffvInvBat'", FoldLineFlowView.class);
    target.ffvGridPoint = Utils.findRequiredViewAsType(source, R.id.ffv_grid_point, "field 'ffvGridPoint'", FoldLineFlowView.class);
    target.ffvInvPoint = Utils.findRequiredViewAsType(source, R.id.ffv_inv_point, "field 'ffvInvPoint'", FoldLineFlowView.class);
    target.ffvLoadPoint = Utils.findRequiredViewAsType(source, R.id.ffv_load_point, "field 'ffvLoadPoint'", FoldLineFlowView.class);
    target.ffvPointChargerOld = Utils.findRequiredViewAsType(source, R.id.ffv_point_charger_old, "field 'ffvPointChargerOld'", FoldLineFlowView.class);
    target.ffvPointCharger = Utils.findRequiredViewAsType(source, R.id.ffv_point_charger, "field 'ffvPointCharger'", FoldLineFlowView.class);
    target.ffvChargerCar = Utils.findRequiredViewAsType(source, R.id.ffv_charger_car, "field 'ffvChargerCar'", FoldLineFlowView.class);
    target.ffvPointGen = Utils.findRequiredViewAsType(source, R.id.ffv_point_gen, "field 'ffvPointGen'", FoldLineFlowView.class);
    target.viewPoint = Utils.findRequiredView(source, R.id.view_point, "field 'viewPoint'");
    target.clChargerInfo = Utils.findRequiredViewAsType(source, R.id.cl_charger_info, "field 'clChargerInfo'", ConstraintLayout.class);
    target.tvChargerInfo = Utils.findRequiredViewAsType(source, R.id.tv_charger_info, "field 'tvChargerInfo'", AppCompatTextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvTextChargerStatus = Utils.findRequiredViewAsType(source, R.id.tv_text_charger_status, "field 'tvTextChargerStatus'", AppCompatTextView.class);
    target.tvChargerStatus = Utils.findRequiredViewAsType(source, R.id.tv_charger_status, "field 'tvChargerStatus'", AppCompatTextView.class);
    target.tvTextChargerPower = Utils.findRequiredViewAsType(source, R.id.tv_text_charger_power, "field 'tvTextChargerPower'", AppCompatTextView.class);
    target.tvChargerPower = Utils.findRequiredViewAsType(source, R.id.tv_charger_power, "field 'tvChargerPower'", AppCompatTextView.class);
    target.tvTextChargerUsedTime = Utils.findRequiredViewAsType(source, R.id.tv_text_charger_used_time, "field 'tvTextChargerUsedTime'", AppCompatTextView.class);
    target.tvChargerUsedTime = Utils.findRequiredViewAsType(source, R.id.tv_charger_used_time, "field 'tvChargerUsedTime'", AppCompatTextView.class);
    target.ivNoBottom = Utils.findRequiredViewAsType(source, R.id.iv_no_bottom, "field 'ivNoBottom'", AppCompatImageView.class);
    // Bound only for its click handler. The description says "method 'myClick'" because no field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.ll_plant_name, "method 'myClick'");
    viewLlPlantName = view;
    // Uses the same debouncing listener type as iv_more. If you tap the two views in quick
    // succession, the second tap may be dropped as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.myClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is nulled, so the field clearing below still has the
    // fragment to work on.
    UserPlantFragment target = this.target;
    // A second call, or a call after a failed clear, fails loudly here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field writes, so later unbind calls see null and throw even if something
    // below throws partway through.
    this.target = null;

    // Nulling every view field lets the fragment outlive its destroyed view hierarchy without
    // holding those views. Any fragment code that reads these fields after unbind must handle
    // null.
    target.mSwipeRefreshLayout = null;
    target.clHaveDate = null;
    target.llTop = null;
    target.clHouse = null;
    target.clBottom = null;
    target.ivMore = null;
    target.tvPlantName = null;
    target.ivDown = null;
    target.tvPlantStatus = null;
    target.tvRefreshTime = null;
    target.clPlantInfo = null;
    target.tvTextStatisticaldTime = null;
    target.tvStatisticaldTime = null;
    target.tvTextTodayYield = null;
    target.tvTodayYield = null;
    target.ivCar = null;
    target.ivHouse = null;
    target.ivPv = null;
    target.ivTussock = null;
    target.ivGrid = null;
    target.ivInverter = null;
    target.ivBattery = null;
    target.ivChargerDischarging = null;
    target.ivChargerCharging = null;
    target.ivPvRound = null;
    target.viewLinePv = null;
    target.tvPv = null;
    target.tvTextPv = null;
    target.ivLoadRound = null;
    target.viewLineLoad = null;
    target.tvLoad = null;
    target.tvTextLoad = null;
    target.ivEvcRound = null;
    target.viewLineEvc = null;
    target.tvEvc = null;
    target.tvTextEvc = null;
    target.ivBatRound = null;
    target.viewLinebat = null;
    target.tvBattery = null;
    target.tvTextBattery = null;
    target.tvSoc = null;
    target.ivSoc = null;
    target.ivGridRound = null;
    target.viewLineGrid = null;
    target.tvGrid = null;
    target.tvTextGrid = null;
    target.ivGenRound = null;
    target.tvGen = null;
    target.tvTextGen = null;
    target.viewLineGen = null;
    target.ffvPvInv = null;
    target.ffvInvBat = null;
    target.ffvGridPoint = null;
    target.ffvInvPoint = null;
    target.ffvLoadPoint = null;
    target.ffvPointChargerOld = null;
    target.ffvPointCharger = null;
    target.ffvChargerCar = null;
    target.ffvPointGen = null;
    target.viewPoint = null;
    target.clChargerInfo = null;
    target.tvChargerInfo = null;
    target.viewLine = null;
    target.tvTextChargerStatus = null;
    target.tvChargerStatus = null;
    target.tvTextChargerPower = null;
    target.tvChargerPower = null;
    target.tvTextChargerUsedTime = null;
    target.tvChargerUsedTime = null;
    target.ivNoBottom = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // fragment. Without this, a tap that is still dispatched could call myClick on a fragment
    // whose view fields are now null.
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    // Same as above for the plant name row. After this, neither stored view is referenced by this
    // object.
    viewLlPlantName.setOnClickListener(null);
    viewLlPlantName = null;
  }
}
