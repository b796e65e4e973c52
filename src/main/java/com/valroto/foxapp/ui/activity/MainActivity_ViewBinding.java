/*
 * Binds MainActivity's views for ButterKnife. The constructor finds the frame, the radio group and
 * three tab buttons by id and stores them in the activity's fields. Each of the three buttons is
 * wired to onViewClicked through a debouncing listener. The clicked views are kept so that unbind
 * can remove their listeners and clear every field. A required view that is missing makes the
 * lookup throw.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.IconRadioButton;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  private MainActivity target;

  private View powerView;

  private View selfView;

  private View overViewView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.mFlLayout = Utils.findRequiredViewAsType(source,R.id.fl_layout,"field 'mFlLayout'",FrameLayout.class);
    // Each tab button is looked up once, used both as a field and as a click source, and cast to
    // IconRadioButton.
    View view1 = Utils.findRequiredView(source ,R.id.rb_power,"field 'mRbPower' and method 'onViewClicked'");
    target.mRbPower = Utils.castView(view1,R.id.rb_power,"field 'mRbPower'",IconRadioButton.class);
    this.powerView = view1;
    // The debouncing listener drops rapid repeat taps, so fast taps do not start several fragment
    // transactions.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    View view2 = Utils.findRequiredView(source,R.id.rb_self,"field 'mRbSelf' and method 'onViewClicked'");
    target.mRbSelf = Utils.castView(view2,R.id.rb_self,"field 'mRbSelf'",IconRadioButton.class);
    this.selfView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.mRgList = Utils.findRequiredViewAsType(source,R.id.rg_list,"field 'mRgList'",RadioGroup.class);
    // view2 is reused for the overview button once the self button's listener is set.
    view2 = Utils.findRequiredView(source ,R.id.rb_over_view,"field 'mRbOverView' and method 'onViewClicked'");
    target.mRbOverView = Utils.castView(view2,R.id.rb_over_view,"field 'mRbOverView'",IconRadioButton.class);
    this.overViewView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;
    target.mFlLayout = null;
    target.mRbPower = null;
    target.mRbSelf = null;
    target.mRgList = null;
    target.mRbOverView = null;

    // Removing the listeners stops the buttons from keeping the activity reachable after
    // unbinding.
    this.powerView.setOnClickListener(null);
    this.powerView = null;
    this.selfView.setOnClickListener(null);
    this.selfView = null;
    this.overViewView.setOnClickListener(null);
    this.overViewView = null;
  }
}
