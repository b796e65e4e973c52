/*
 * Links PowerFragment's annotated fields to views found in the inflated layout and routes the four
 * filter buttons' clicks to onViewClicked, while unbind reverses all of it. unbind can succeed
 * only once, since it clears target first and throws on a second call.
 */
package com.valroto.foxapp.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.IconTextView;

public class PowerFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings were already released.
   */
  private PowerFragment target;

  /**
   * Each clickable view is held so unbind can remove its listener after the fragment's fields are
   * nulled.
   */
  private View btnAllView;

  private View btnNormalView;

  private View btnAbnormalView;

  private View btnOfflineView;

  @UiThread
  public PowerFragment_ViewBinding(PowerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if the id is
    // missing or the view has another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", FrameLayout.class);
    target.mItvBack = Utils.findRequiredViewAsType(source, R.id.itv_back, "field 'mItvBack'", IconTextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mItvRight = Utils.findRequiredViewAsType(source, R.id.itv_right, "field 'mItvRight'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'mBtnAll' and method 'onViewClicked'");
    target.mBtnAll = Utils.castView(view, R.id.btn_all, "field 'mBtnAll'", AppCompatTextView.class);
    btnAllView = view;
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled on the
    // next main-loop pass, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_normal, "field 'mBtnNormal' and method 'onViewClicked'");
    target.mBtnNormal = Utils.castView(view, R.id.btn_normal, "field 'mBtnNormal'", AppCompatTextView.class);
    btnNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_abnormal, "field 'mBtnAbnormal' and method 'onViewClicked'");
    target.mBtnAbnormal = Utils.castView(view, R.id.btn_abnormal, "field 'mBtnAbnormal'", AppCompatTextView.class);
    btnAbnormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_offline, "field 'mBtnOffline' and method 'onViewClicked'");
    target.mBtnOffline = Utils.castView(view, R.id.btn_offline, "field 'mBtnOffline'", AppCompatTextView.class);
    btnOfflineView = view;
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
    PowerFragment target = this.target;
    // Copying target into a local before clearing it lets the rest of the method finish, while a
    // second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mItvBack = null;
    target.mTvTitle = null;
    target.mItvRight = null;
    target.mBtnAll = null;
    target.mBtnNormal = null;
    target.mBtnAbnormal = null;
    target.mBtnOffline = null;

    // Removing the listeners stops a late click from calling into the fragment after its view
    // fields have been nulled.
    btnAllView.setOnClickListener(null);
    btnAllView = null;
    btnNormalView.setOnClickListener(null);
    btnNormalView = null;
    btnAbnormalView.setOnClickListener(null);
    btnAbnormalView = null;
    btnOfflineView.setOnClickListener(null);
    btnOfflineView = null;
  }
}
