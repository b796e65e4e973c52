/*
 * Connects a PsukPollcyModelActivity to the views of its inflated layout. The constructor looks up
 * each required id under source, stores twelve of them in the activity's fields, and gives ten
 * clickable views a debounced listener that forwards to target.myClick. Four of those clickable
 * views (question, template chart, add price, save) are kept only in this object, not on the
 * activity. unbind undoes this exactly once: it clears the activity's view fields, detaches every
 * listener and drops its own references, so no view keeps pointing back at the activity.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class PsukPollcyModelActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a second unbind finds it null and throws.
   */
  private PsukPollcyModelActivity target;

  /**
   * Each view* field keeps a clickable view so that unbind can detach its listener. For the four
   * views with no activity field, these are the only references.
   */
  private View viewIvAddPollcy;

  private View viewTvTemplate;

  private View viewTvCommonPreset;

  private View viewTvPersonPreset;

  private View viewIvPollcyHide;

  private View viewIvPriceHide;

  private View viewIvQuestion;

  private View viewIvTemplateChart;

  private View viewIvAddPrice;

  private View viewTvSave;

  @UiThread
  public PsukPollcyModelActivity_ViewBinding(PsukPollcyModelActivity target, View source) {
    this.target = target;

    View view;
    target.rvPollcy = Utils.findRequiredViewAsType(source, R.id.rv_pollcy, "field 'rvPollcy'", RecyclerView.class);
    // For views that are both a field and a click target, the view is found once as a plain View,
    // cast for the field, remembered for unbind, and only then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_add_pollcy, "field 'ivAddPollcy' and method 'myClick'");
    target.ivAddPollcy = Utils.castView(view, R.id.iv_add_pollcy, "field 'ivAddPollcy'", AppCompatImageView.class);
    viewIvAddPollcy = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its re-enable has run, so
    // a quick double tap reaches myClick once. Every handler passes the clicked view, which lets
    // myClick tell the ten sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_template, "field 'tvTemplate' and method 'myClick'");
    target.tvTemplate = Utils.castView(view, R.id.tv_template, "field 'tvTemplate'", AppCompatTextView.class);
    viewTvTemplate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    target.tvTemplateTip = Utils.findRequiredViewAsType(source, R.id.tv_template_tip, "field 'tvTemplateTip'", AppCompatTextView.class);
    target.rvPrice = Utils.findRequiredViewAsType(source, R.id.rv_price, "field 'rvPrice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_common_preset, "field 'tvCommonPreset' and method 'myClick'");
    target.tvCommonPreset = Utils.castView(view, R.id.tv_common_preset, "field 'tvCommonPreset'", AppCompatTextView.class);
    viewTvCommonPreset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    // viewLine is bound as a plain View with no cast, so any view type under that id is accepted.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.tv_person_preset, "field 'tvPersonPreset' and method 'myClick'");
    target.tvPersonPreset = Utils.castView(view, R.id.tv_person_preset, "field 'tvPersonPreset'", AppCompatTextView.class);
    viewTvPersonPreset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pollcy_hide, "field 'ivPollcyHide' and method 'myClick'");
    target.ivPollcyHide = Utils.castView(view, R.id.iv_pollcy_hide, "field 'ivPollcyHide'", AppCompatImageView.class);
    viewIvPollcyHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_price_hide, "field 'ivPriceHide' and method 'myClick'");
    target.ivPriceHide = Utils.castView(view, R.id.iv_price_hide, "field 'ivPriceHide'", AppCompatImageView.class);
    viewIvPriceHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    target.tvPresetTip = Utils.findRequiredViewAsType(source, R.id.tv_preset_tip, "field 'tvPresetTip'", AppCompatTextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // Click-only binding: the description names only the method, and nothing is written to the
    // activity.
    view = Utils.findRequiredView(source, R.id.iv_question, "method 'myClick'");
    viewIvQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_template_chart, "method 'myClick'");
    viewIvTemplateChart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_price, "method 'myClick'");
    viewIvAddPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'myClick'");
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the target reachable for clearing its fields after this.target is
    // nulled, which marks the binding as spent.
    PsukPollcyModelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be collected even if the activity object
    // outlives its layout.
    target.rvPollcy = null;
    target.ivAddPollcy = null;
    target.tvTemplate = null;
    target.tvTemplateTip = null;
    target.rvPrice = null;
    target.tvCommonPreset = null;
    target.viewLine = null;
    target.tvPersonPreset = null;
    target.ivPollcyHide = null;
    target.ivPriceHide = null;
    target.tvPresetTip = null;
    target.scrollView = null;

    // Each anonymous listener captured target, so removing it breaks the path from the view back
    // to the activity. The field is then nulled to release the view itself.
    viewIvAddPollcy.setOnClickListener(null);
    viewIvAddPollcy = null;
    viewTvTemplate.setOnClickListener(null);
    viewTvTemplate = null;
    viewTvCommonPreset.setOnClickListener(null);
    viewTvCommonPreset = null;
    viewTvPersonPreset.setOnClickListener(null);
    viewTvPersonPreset = null;
    viewIvPollcyHide.setOnClickListener(null);
    viewIvPollcyHide = null;
    viewIvPriceHide.setOnClickListener(null);
    viewIvPriceHide = null;
    viewIvQuestion.setOnClickListener(null);
    viewIvQuestion = null;
    viewIvTemplateChart.setOnClickListener(null);
    viewIvTemplateChart = null;
    viewIvAddPrice.setOnClickListener(null);
    viewIvAddPrice = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}
