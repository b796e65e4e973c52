/*
 * Connects dozens of InstallPlantDetailFragment fields to views in its inflated layout, and sends
 * clicks on seven of those views to the fragment's onViewClicked. The constructor looks up each
 * view by id, casts it to the declared type and assigns it, failing at once if a view is missing
 * or has the wrong type. Each clickable view is also kept in a private field of this class so that
 * unbind can detach its listener. unbind clears every assigned fragment field, detaches all seven
 * listeners and then drops the references, after which the binding cannot be used again.
 */
package com.valroto.foxapp.ui.fragment.plant;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.ChartWebview;
import com.valroto.foxapp.wideget.FoldLineFlowView;
import com.valroto.foxapp.wideget.ScrollviewForWeb;

/**
 * Holds the fragment until unbind; the seven View fields below are kept only so their click
 * listeners can be removed on release.
 */
public class InstallPlantDetailFragment_ViewBinding implements Unbinder {
  private InstallPlantDetailFragment target;

  /**
   * Set to the tv_time view in the constructor; unbind uses it to detach that view's listener.
   */
  private View timeClickView;

  private View chartScreenView;

  private View rgGroupView;

  private View powerView;

  private View monthlyView;

  private View annualView;

  private View totalView;

  /**
   * The target is final so the anonymous click listeners can call onViewClicked on it.
   */
  @UiThread
  public InstallPlantDetailFragment_ViewBinding(final InstallPlantDetailFragment target,
      View source) {
    this.target = target;

    // The four text fields assigned first are plain lookups with no click handling; each call
    // throws if the id is missing or the view is not an AppCompatTextView.
    target.mTvTodayNumber = Utils.findRequiredViewAsType(source, R.id.tv_today_number, "field 'mTvTodayNumber'", AppCompatTextView.class);
    target.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", AppCompatTextView.class);
    target.mTvTodayIncome = Utils.findRequiredViewAsType(source, R.id.tv_today_income, "field 'mTvTodayIncome'", AppCompatTextView.class);
    target.mTvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'mTvTotalIncome'", AppCompatTextView.class);
    // Reused for each view that needs both a field and a click listener: it is looked up once,
    // cast into the field, saved in its View field and then given a listener.
    View view;
    // Unlike findRequiredViewAsType, this lookup returns an untyped View so the same reference can
    // be cast for the field and also kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'onViewClicked'");
    target.mTvTime = Utils.castView(view, R.id.tv_time, "field 'mTvTime'", AppCompatTextView.class);
    timeClickView = view;
    // The debouncing listener ignores repeated clicks that come in quick succession, then passes
    // the clicked view to onViewClicked, which receives clicks from all seven views and can tell
    // them apart only by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The chart, swipe layout and scroll view use the app's own widget classes, so the layout must
    // declare views of those exact types.
    target.mAAChartView = Utils.findRequiredViewAsType(source, R.id.AAChartView, "field 'mAAChartView'", ChartWebview.class);
    target.mTvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'mTvToday'", AppCompatTextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", AppCompatTextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollviewForWeb.class);
    target.mTvTodayIncomeNum = Utils.findRequiredViewAsType(source, R.id.tv_today_income_num, "field 'mTvTodayIncomeNum'", AppCompatTextView.class);
    target.mTvTotalIncomeNum = Utils.findRequiredViewAsType(source, R.id.tv_total_income_num, "field 'mTvTotalIncomeNum'", AppCompatTextView.class);
    // The chart screen image is the second view whose clicks go to onViewClicked; it follows the
    // same steps as tv_time.
    view = Utils.findRequiredView(source, R.id.iv_chart_screen, "field 'ivChartScreen' and method 'onViewClicked'");
    target.ivChartScreen = Utils.castView(view, R.id.iv_chart_screen, "field 'ivChartScreen'", ImageView.class);
    chartScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout containers and the image views after them are bound for display only and get no
    // listeners here.
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    target.clHouse = Utils.findRequiredViewAsType(source, R.id.cl_house, "field 'clHouse'", ConstraintLayout.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
    target.tvPlantStatus = Utils.findRequiredViewAsType(source, R.id.tv_plant_status, "field 'tvPlantStatus'", AppCompatTextView.class);
    target.tvRefreshTime = Utils.findRequiredViewAsType(source, R.id.tv_refresh_time, "field 'tvRefreshTime'", AppCompatTextView.class);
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
    // Line views are bound as plain View with findRequiredView, since no narrower type is
    // requested for them.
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
    // The charge level text and icon are bound next to the battery fields but are separate views
    // in the layout.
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
    // The nine FoldLineFlowView fields are bound by id only; anything they do is set up by the
    // fragment.
    target.ffvPvInv = Utils.findRequiredViewAsType(source, R.id.ffv_pv_inv, "field 'ffvPvInv'", FoldLineFlowView.class);
    target.ffvInvBat = Utils.findRequiredViewAsType(source, R.id.ffv_inv_bat, "field 'ffvInvBat'", FoldLineFlowView.class);
    target.ffvGridPoint = Utils.findRequiredViewAsType(source, R.id.ffv_grid_point, "field 'ffvGridPoint'", FoldLineFlowView.class);
    target.ffvInvPoint = Utils.findRequiredViewAsType(source, R.id.ffv_inv_point, "field 'ffvInvPoint'", FoldLineFlowView.class);
    target.ffvLoadPoint = Utils.findRequiredViewAsType(source, R.id.ffv_load_point, "field 'ffvLoadPoint'", FoldLineFlowView.class);
    target.ffvPointChargerOld = Utils.findRequiredViewAsType(source, R.id.ffv_point_charger_old, "field 'ffvPointChargerOld'", FoldLineFlowView.class);
    target.ffvPointCharger = Utils.findRequiredViewAsType(source, R.id.ffv_point_charger, "field 'ffvPointCharger'", FoldLineFlowView.class);
    target.ffvChargerCar = Utils.findRequiredViewAsType(source, R.id.ffv_charger_car, "field 'ffvChargerCar'", FoldLineFlowView.class);
    target.ffvPointGen = Utils.findRequiredViewAsType(source, R.id.ffv_point_gen, "field 'ffvPointGen'", FoldLineFlowView.class);
    // Bound as a plain View, like the line views.
    target.viewPoint = Utils.findRequiredView(source, R.id.view_point, "field 'viewPoint'");
    target.clBottomBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom_bottom, "field 'clBottomBottom'", ConstraintLayout.class);
    target.clOne = Utils.findRequiredViewAsType(source, R.id.cl_one, "field 'clOne'", ConstraintLayout.class);
    // Both the field name and the id are used as they stand, so renaming the id in the layout
    // requires the same change here.
    target.tvAppCompatTextView2 = Utils.findRequiredViewAsType(source, R.id.appCompatTextView2, "field 'tvAppCompatTextView2'", AppCompatTextView.class);
    // The radio group itself also forwards its clicks, so onViewClicked can receive the group as
    // well as each button.
    view = Utils.findRequiredView(source, R.id.rg_group, "field 'rgGroup' and method 'onViewClicked'");
    target.rgGroup = Utils.castView(view, R.id.rg_group, "field 'rgGroup'", RadioGroup.class);
    rgGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The Power, Monthly and Annual buttons each get both a field and a listener, following the
    // same steps as the radio group.
    view = Utils.findRequiredView(source, R.id.rb_Power, "field 'rbPower' and method 'onViewClicked'");
    target.rbPower = Utils.castView(view, R.id.rb_Power, "field 'rbPower'", RadioButton.class);
    powerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_Monthly, "field 'rbMonthly' and method 'onViewClicked'");
    target.rbMonthly = Utils.castView(view, R.id.rb_Monthly, "field 'rbMonthly'", RadioButton.class);
    monthlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_Annual, "field 'rbAnnual' and method 'onViewClicked'");
    target.rbAnnual = Utils.castView(view, R.id.rb_Annual, "field 'rbAnnual'", RadioButton.class);
    annualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This button gets a listener but no fragment field, which is why its description names only
    // the method and why unbind has no field to clear for it.
    view = Utils.findRequiredView(source, R.id.rb_Total, "method 'onViewClicked'");
    totalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Each binding can be released once: the target is swapped for null before any field is touched,
   * so a second call throws instead of repeating the work.
   */
  @Override
  @CallSuper
  public void unbind() {
    InstallPlantDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every fragment field the constructor assigned is set back to null, so the fragment holds no
    // view from the destroyed layout.
    target.mTvTodayNumber = null;
    target.mTvTotalNumber = null;
    target.mTvTodayIncome = null;
    target.mTvTotalIncome = null;
    target.mTvTime = null;
    target.mAAChartView = null;
    target.mTvToday = null;
    target.mTvTotal = null;
    target.mSwipeRefreshLayout = null;
    target.mScrollView = null;
    target.mTvTodayIncomeNum = null;
    target.mTvTotalIncomeNum = null;
    target.ivChartScreen = null;
    target.clTop = null;
    target.clHouse = null;
    target.clBottom = null;
    target.tvPlantStatus = null;
    target.tvRefreshTime = null;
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
    target.clBottomBottom = null;
    target.clOne = null;
    target.tvAppCompatTextView2 = null;
    // The radio group and three of its buttons are cleared here; the Total button has no field, so
    // nothing is cleared for it.
    target.rgGroup = null;
    target.rbPower = null;
    target.rbMonthly = null;
    target.rbAnnual = null;

    // The listeners hold the fragment as their target, so each of the seven saved views has its
    // listener removed before the reference is dropped; this also keeps the views from calling
    // onViewClicked after release.
    timeClickView.setOnClickListener(null);
    timeClickView = null;
    chartScreenView.setOnClickListener(null);
    chartScreenView = null;
    rgGroupView.setOnClickListener(null);
    rgGroupView = null;
    powerView.setOnClickListener(null);
    powerView = null;
    monthlyView.setOnClickListener(null);
    monthlyView = null;
    annualView.setOnClickListener(null);
    annualView = null;
    // The Total button's listener is removed like the others, using the only reference kept for
    // that view.
    totalView.setOnClickListener(null);
    totalView = null;
  }
}
