/*
 * Binds and releases the four views of a ChargerWeekAdapter.ItemViewHolder: the constructor looks
 * each one up in the source view and stores it in the holder's fields, and unbind sets those
 * fields back to null.
 */
package com.valroto.foxapp.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.valroto.foxapp.R;

public class ChargerWeekAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ChargerWeekAdapter.ItemViewHolder target;

  @UiThread
  public ChargerWeekAdapter$ItemViewHolder_ViewBinding(ChargerWeekAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // The required lookups throw if the id is missing from the layout or, for the typed variants,
    // if the view has another class; the quoted field name is used in that error.
    target.ivWeekCheck = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_week_check, "field 'ivWeekCheck'", AppCompatImageView.class);
    target.tvWeek = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", AppCompatTextView.class);
    target.line = butterknife.internal.Utils.findRequiredView(source, R.id.view_line, "field 'line'");
    target.clWeek = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cl_week, "field 'clWeek'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargerWeekAdapter.ItemViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind call fail here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWeekCheck = null;
    target.tvWeek = null;
    target.line = null;
    target.clWeek = null;
  }
}
