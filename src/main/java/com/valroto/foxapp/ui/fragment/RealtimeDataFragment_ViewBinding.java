/*
 * Looks up the views a RealtimeDataFragment uses from an inflated layout root and writes each one
 * into a field of the fragment. It also routes taps on three of those views to fragment methods.
 * The constructor does all lookups and listener wiring in one pass, so the layout passed as source
 * must already contain every listed id, or construction fails. The three private View fields
 * remember the clickable views so that unbind can later detach their listeners. Unbind then nulls
 * every field the constructor filled, and it can succeed only once per binding object.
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
 * Implementing Unbinder gives callers one unbind call that undoes everything the constructor set
 * up.
 */
public class RealtimeDataFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills. It becomes null after unbind, and that null is how a
   * second unbind is detected.
   */
  private RealtimeDataFragment target;

  /**
   * The same object as target.clModelSmart, kept as a plain View so unbind can still reach it and
   * clear its listener after the fragment field has been nulled.
   */
  private View clModelSmartView;

  private View clModelNormalView;

  private View ivChargeWarnView;

  /**
   * Touches views and sets listeners, so it must run on the main thread. The target parameter is
   * final so the anonymous listeners below can call into it.
   */
  @UiThread
  public RealtimeDataFragment_ViewBinding(final RealtimeDataFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the quoted field, if the id is absent from
    // source or the view is not of the given class. A layout that lacks any id therefore fails
    // here rather than later with a NullPointerException.
    target.mIvPv = Utils.findRequiredViewAsType(source, R.id.iv_pv, "field 'mIvPv'", AppCompatImageView.class);
    target.mIvInverter = Utils.findRequiredViewAsType(source, R.id.iv_inverter, "field 'mIvInverter'", AppCompatImageView.class);
    target.mIvGrid = Utils.findRequiredViewAsType(source, R.id.iv_grid, "field 'mIvGrid'", AppCompatImageView.class);
    target.mIvLoad = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'mIvLoad'", AppCompatImageView.class);
    target.mIvGridRound = Utils.findRequiredViewAsType(source, R.id.iv_grid_round, "field 'mIvGridRound'", IconTextView.class);
    target.mIvGridArrows = Utils.findRequiredViewAsType(source, R.id.iv_grid_arrows, "field 'mIvGridArrows'", ImageView.class);
    target.mIvGridNum = Utils.findRequiredViewAsType(source, R.id.iv_grid_num, "field 'mIvGridNum'", AppCompatTextView.class);
    target.mIvLoadArrows = Utils.findRequiredViewAsType(source, R.id.iv_load_arrows, "field 'mIvLoadArrows'", ImageView.class);
    target.mIvLoadRound = Utils.findRequiredViewAsType(source, R.id.iv_load_round, "field 'mIvLoadRound'", IconTextView.class);
    target.mIvLoadNum = Utils.findRequiredViewAsType(source, R.id.iv_load_num, "field 'mIvLoadNum'", AppCompatTextView.class);
    target.mIvInverterArrows = Utils.findRequiredViewAsType(source, R.id.iv_inverter_arrows, "field 'mIvInverterArrows'", ImageView.class);
    target.mIvInverterRound = Utils.findRequiredViewAsType(source, R.id.iv_inverter_round, "field 'mIvInverterRound'", IconTextView.class);
    target.mIvInverterNum = Utils.findRequiredViewAsType(source, R.id.iv_inverter_num, "field 'mIvInverterNum'", AppCompatTextView.class);
    target.mIvPvArrows = Utils.findRequiredViewAsType(source, R.id.iv_pv_arrows, "field 'mIvPvArrows'", ImageView.class);
    target.mIvPvRound = Utils.findRequiredViewAsType(source, R.id.iv_pv_round, "field 'mIvPvRound'", IconTextView.class);
    target.mIvPvNum = Utils.findRequiredViewAsType(source, R.id.iv_pv_num, "field 'mIvPvNum'", AppCompatTextView.class);
    target.detail_view = Utils.findRequiredViewAsType(source, R.id.iv_view, "field 'detail_view'", AppCompatImageView.class);
    // Bound as a plain View, so any view class under this id is accepted.
    target.mView2 = Utils.findRequiredView(source, R.id.view2, "field 'mView2'");
    // Found first as an untyped View because it serves both a field and a click method, as the
    // message says. The type check happens separately in castView.
    view = Utils.findRequiredView(source, R.id.cl_model_smart, "field 'clModelSmart' and method 'smartClick'");
    target.clModelSmart = Utils.castView(view, R.id.cl_model_smart, "field 'clModelSmart'", LinearLayoutCompat.class);
    clModelSmartView = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its next posted
    // task. Its enabled flag is shared by all such listeners, so tapping smart and then normal
    // within the same frame calls only smartClick.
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
    // Follows the same pattern as the two mode views: one lookup, a typed cast into the field, and
    // a debounced listener that forwards to chargeWarnClick.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the field can be nulled first. A second call then finds null and
    // throws instead of clearing an already detached fragment.
    RealtimeDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view reference the constructor set, so the fragment stops holding views from a
    // layout that has gone away.
    target.mIvPv = null;
    target.mIvInverter = null;
    target.mIvGrid = null;
    target.mIvLoad = null;
    target.mIvGridRound = null;
    target.mIvGridArrows = null;
    target.mIvGridNum = null;
    target.mIvLoadArrows = null;
    target.mIvLoadRound = null;
    target.mIvLoadNum = null;
    target.mIvInverterArrows = null;
    target.mIvInverterRound = null;
    target.mIvInverterNum = null;
    target.mIvPvArrows = null;
    target.mIvPvRound = null;
    target.mIvPvNum = null;
    target.detail_view = null;
    target.mView2 = null;
    target.clModelSmart = null;
    target.clModelNormal = null;
    target.ivCharge = null;
    target.ivChargeWarn = null;
    target.rlChargerLine = null;
    target.ivChargeArrows = null;
    target.ivChargeRound = null;
    target.charge_tv = null;

    // Each listener captures the fragment, so detaching it stops a surviving view from keeping the
    // fragment reachable. The stored View fields are used because the matching fragment fields
    // were nulled above.
    clModelSmartView.setOnClickListener(null);
    clModelSmartView = null;
    clModelNormalView.setOnClickListener(null);
    clModelNormalView = null;
    ivChargeWarnView.setOnClickListener(null);
    ivChargeWarnView = null;
  }
}
