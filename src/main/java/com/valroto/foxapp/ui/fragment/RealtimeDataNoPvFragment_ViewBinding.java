/*
 * Binds the views of a RealtimeDataNoPvFragment from an inflated layout root into the fragment's
 * fields, and forwards taps on four of them to fragment methods. It covers grid, load, battery,
 * inverter, generator and meter readings plus work-mode controls, with no PV views. The
 * constructor finds each id in source, checks its class, and stores it. For the four clickable
 * views it also keeps a private copy and sets a debounced listener. Unbind must come after
 * construction and may run once: it nulls the target reference, every bound fragment field, and
 * then the four listeners.
 */
package com.valroto.foxapp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.IconTextView;

/**
 * Unbind is the single call that reverses the whole constructor.
 */
public class RealtimeDataNoPvFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. The null check in unbind relies on it to reject a
   * repeated call.
   */
  private RealtimeDataNoPvFragment target;

  /**
   * This and the three View fields below mirror the clickable fragment fields. They exist so
   * unbind can still remove listeners after clearing the fragment's own references.
   */
  private View clModelSmartView;

  private View clModelNormalView;

  private View ivChargeWarnView;

  private View ivWorkModelEditView;

  /**
   * Must run on the main thread because it reads views and attaches listeners. The target is final
   * so the anonymous listeners can invoke its methods.
   */
  @UiThread
  public RealtimeDataNoPvFragment_ViewBinding(final RealtimeDataNoPvFragment target,
      View source) {
    this.target = target;

    View view;
    // Every findRequiredViewAsType call throws IllegalStateException, quoting the field
    // description, when the id is missing from source or holds a different view class. One absent
    // id stops the whole binding.
    target.mIvGrid = Utils.findRequiredViewAsType(source, R.id.iv_grid, "field 'mIvGrid'", AppCompatImageView.class);
    target.grid_power = Utils.findRequiredViewAsType(source, R.id.iv_grid_power, "field 'grid_power'", AppCompatTextView.class);
    target.load_power = Utils.findRequiredViewAsType(source, R.id.iv_load_power, "field 'load_power'", AppCompatTextView.class);
    target.bat_power = Utils.findRequiredViewAsType(source, R.id.iv_bat_power, "field 'bat_power'", AppCompatTextView.class);
    target.inv_power = Utils.findRequiredViewAsType(source, R.id.iv_inv_power, "field 'inv_power'", AppCompatTextView.class);
    // The generator views use ids spelled iv_genarator_*, so they must match the layout exactly as
    // written.
    target.gen_power = Utils.findRequiredViewAsType(source, R.id.iv_genarator_power, "field 'gen_power'", AppCompatTextView.class);
    target.grid_round = Utils.findRequiredViewAsType(source, R.id.iv_grid_round, "field 'grid_round'", IconTextView.class);
    target.load_round = Utils.findRequiredViewAsType(source, R.id.iv_load_round, "field 'load_round'", IconTextView.class);
    target.inv_round = Utils.findRequiredViewAsType(source, R.id.iv_inv_round, "field 'inv_round'", IconTextView.class);
    target.bat_round = Utils.findRequiredViewAsType(source, R.id.iv_bat_round, "field 'bat_round'", IconTextView.class);
    target.gen_round = Utils.findRequiredViewAsType(source, R.id.iv_genarator_round, "field 'gen_round'", IconTextView.class);
    target.grid_arrow = Utils.findRequiredViewAsType(source, R.id.iv_grid_arrows, "field 'grid_arrow'", ImageView.class);
    target.load_arrow = Utils.findRequiredViewAsType(source, R.id.iv_load_arrows, "field 'load_arrow'", ImageView.class);
    target.inv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_inv_arrows, "field 'inv_arrow'", ImageView.class);
    target.bat_arrow = Utils.findRequiredViewAsType(source, R.id.iv_bat_arrows, "field 'bat_arrow'", ImageView.class);
    target.gen_arrows = Utils.findRequiredViewAsType(source, R.id.iv_genarator_arrows, "field 'gen_arrows'", ImageView.class);
    target.centerGridLayout = Utils.findRequiredViewAsType(source, R.id.rl_center_grid, "field 'centerGridLayout'", RelativeLayout.class);
    target.genaratorImage = Utils.findRequiredViewAsType(source, R.id.iv_genarator, "field 'genaratorImage'", AppCompatImageView.class);
    target.detail_view = Utils.findRequiredViewAsType(source, R.id.iv_view, "field 'detail_view'", AppCompatImageView.class);
    // Bound as an untyped View, so no class check applies to this id.
    target.mView2 = Utils.findRequiredView(source, R.id.view2, "field 'mView2'");
    target.ele_meter_iv = Utils.findRequiredViewAsType(source, R.id.iv_ele_meter, "field 'ele_meter_iv'", AppCompatImageView.class);
    target.ele_meter_round = Utils.findRequiredViewAsType(source, R.id.iv_ele_meter_round, "field 'ele_meter_round'", IconTextView.class);
    target.ele_meter_arrow = Utils.findRequiredViewAsType(source, R.id.iv_ele_meter_arrows, "field 'ele_meter_arrow'", ImageView.class);
    target.ele_meter_power = Utils.findRequiredViewAsType(source, R.id.iv_ele_meter_power, "field 'ele_meter_power'", AppCompatTextView.class);
    target.ele_meter_tv = Utils.findRequiredViewAsType(source, R.id.tv_ele_meter, "field 'ele_meter_tv'", AppCompatTextView.class);
    // Found once as a plain View because it backs both the clModelSmart field and the smartClick
    // handler. castView then enforces LinearLayoutCompat before the field is set.
    view = Utils.findRequiredView(source, R.id.cl_model_smart, "field 'clModelSmart' and method 'smartClick'");
    target.clModelSmart = Utils.castView(view, R.id.cl_model_smart, "field 'clModelSmart'", LinearLayoutCompat.class);
    clModelSmartView = view;
    // The debounced listener ignores repeat taps until the main thread's next posted task. Its
    // flag is shared by every such listener, so taps on two different controls in the same frame
    // reach only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.smartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_model_normal, "field 'clModelNormal' and method 'normalClick'");
    target.clModelNormal = Utils.castView(view, R.id.cl_model_normal, "field 'clModelNormal'", LinearLayoutCompat.class);
    clModelNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.normalClick();
      }
    });
    target.ivCharge = Utils.findRequiredViewAsType(source, R.id.iv_charge, "field 'ivCharge'", AppCompatImageView.class);
    // Uses the same field-plus-handler pattern, forwarding taps to chargeWarnClick.
    view = Utils.findRequiredView(source, R.id.iv_charge_warn, "field 'ivChargeWarn' and method 'chargeWarnClick'");
    target.ivChargeWarn = Utils.castView(view, R.id.iv_charge_warn, "field 'ivChargeWarn'", ImageView.class);
    ivChargeWarnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chargeWarnClick();
      }
    });
    target.rlChargerLine = Utils.findRequiredViewAsType(source, R.id.rl_charger_line, "field 'rlChargerLine'", RelativeLayout.class);
    target.ivChargeArrows = Utils.findRequiredViewAsType(source, R.id.iv_charge_arrows, "field 'ivChargeArrows'", ImageView.class);
    target.ivChargeRound = Utils.findRequiredViewAsType(source, R.id.iv_charge_round, "field 'ivChargeRound'", IconTextView.class);
    target.charge_tv = Utils.findRequiredViewAsType(source, R.id.tv_charge_power, "field 'charge_tv'", AppCompatTextView.class);
    // These work-mode fields are plain lookups with no listeners. Only iv_work_model_edit below
    // reacts to taps.
    target.ivWorkModel = Utils.findRequiredViewAsType(source, R.id.iv_work_model, "field 'ivWorkModel'", AppCompatImageView.class);
    target.llPeakShaving = Utils.findRequiredViewAsType(source, R.id.ll_peak_shaving, "field 'llPeakShaving'", LinearLayoutCompat.class);
    target.llWorkModel = Utils.findRequiredViewAsType(source, R.id.ll_work_model, "field 'llWorkModel'", LinearLayoutCompat.class);
    target.tvWorkModel = Utils.findRequiredViewAsType(source, R.id.tv_work_model, "field 'tvWorkModel'", AppCompatTextView.class);
    // The fourth and last clickable view, wired to workModelClick. This is the one click handler
    // that RealtimeDataFragment_ViewBinding does not have.
    view = Utils.findRequiredView(source, R.id.iv_work_model_edit, "field 'ivWorkModelEdit' and method 'workModelClick'");
    target.ivWorkModelEdit = Utils.castView(view, R.id.iv_work_model_edit, "field 'ivWorkModelEdit'", AppCompatImageView.class);
    ivWorkModelEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.workModelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taken into a local and then cleared on the binding, so a second unbind throws
    // IllegalStateException instead of running on a fragment whose fields are already null.
    RealtimeDataNoPvFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, in the same order, so the fragment keeps no
    // views from a destroyed layout.
    target.mIvGrid = null;
    target.grid_power = null;
    target.load_power = null;
    target.bat_power = null;
    target.inv_power = null;
    target.gen_power = null;
    target.grid_round = null;
    target.load_round = null;
    target.inv_round = null;
    target.bat_round = null;
    target.gen_round = null;
    target.grid_arrow = null;
    target.load_arrow = null;
    target.inv_arrow = null;
    target.bat_arrow = null;
    target.gen_arrows = null;
    target.centerGridLayout = null;
    target.genaratorImage = null;
    target.detail_view = null;
    target.mView2 = null;
    target.ele_meter_iv = null;
    target.ele_meter_round = null;
    target.ele_meter_arrow = null;
    target.ele_meter_power = null;
    target.ele_meter_tv = null;
    target.clModelSmart = null;
    target.clModelNormal = null;
    target.ivCharge = null;
    target.ivChargeWarn = null;
    target.rlChargerLine = null;
    target.ivChargeArrows = null;
    target.ivChargeRound = null;
    target.charge_tv = null;
    target.ivWorkModel = null;
    target.llPeakShaving = null;
    target.llWorkModel = null;
    target.tvWorkModel = null;
    target.ivWorkModelEdit = null;

    // Listeners are removed through the saved View copies because the fragment fields above are
    // already null. Each listener captures the fragment, so leaving one attached would keep the
    // fragment reachable from its view.
    clModelSmartView.setOnClickListener(null);
    clModelSmartView = null;
    clModelNormalView.setOnClickListener(null);
    clModelNormalView = null;
    ivChargeWarnView.setOnClickListener(null);
    ivChargeWarnView = null;
    ivWorkModelEditView.setOnClickListener(null);
    ivWorkModelEditView = null;
  }
}
