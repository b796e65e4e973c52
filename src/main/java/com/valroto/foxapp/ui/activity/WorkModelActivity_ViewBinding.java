/*
 * Binds WorkModelActivity's views and click handlers from a root view and undoes the binding on
 * unbind. The constructor looks up each required view by id and casts it into the target's fields.
 * It attaches debouncing listeners to tv_work_model and tv_save, both calling myClick, and keeps
 * those two views so unbind can detach them. unbind clears the fields and listeners and throws if
 * called a second time.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class WorkModelActivity_ViewBinding implements Unbinder {
  private WorkModelActivity target;

  private View tvWorkModelView;

  private View tvSaveView;

  @UiThread
  public WorkModelActivity_ViewBinding(WorkModelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is absent, so a layout
    // lacking any of these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_work_model, "field 'tvWorkModel' and method 'myClick'");
    target.tvWorkModel = Utils.castView(view, R.id.tv_work_model, "field 'tvWorkModel'", AppCompatTextView.class);
    tvWorkModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.tvWorkModelTip = Utils.findRequiredViewAsType(source, R.id.tv_work_model_tip, "field 'tvWorkModelTip'", AppCompatTextView.class);
    target.etImportlimit = Utils.findRequiredViewAsType(source, R.id.et_importlimit, "field 'etImportlimit'", AppCompatEditText.class);
    target.tvSoc = Utils.findRequiredViewAsType(source, R.id.tv_soc, "field 'tvSoc'", AppCompatTextView.class);
    target.sbSoc = Utils.findRequiredViewAsType(source, R.id.sb_soc, "field 'sbSoc'", SeekBar.class);
    target.llPeakShaving = Utils.findRequiredViewAsType(source, R.id.ll_peak_shaving, "field 'llPeakShaving'", LinearLayoutCompat.class);
    // tv_save has no field in the activity; it is kept only here so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'myClick'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkModelActivity target = this.target;
    // target is set to null right after this check, so a second unbind call reaches the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWorkModel = null;
    target.tvWorkModelTip = null;
    target.etImportlimit = null;
    target.tvSoc = null;
    target.sbSoc = null;
    target.llPeakShaving = null;

    tvWorkModelView.setOnClickListener(null);
    tvWorkModelView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
