/*
 * Connects ChargerSetTimeActivity's view fields and its single onClick handler to views found by
 * id in an inflated layout, then disconnects them on demand. The constructor looks up each
 * required id and checks its type before storing the view into the activity's fields. For each
 * clickable id it also keeps the view in a private field and attaches a listener that forwards to
 * target.onClick. unbind reverses this by nulling every activity field it set and removing every
 * listener it attached. The constructor must run before any of these fields are read, and unbind
 * may be called only once per binding.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

/**
 * Implements Unbinder, so a caller can hold this object and later release the activity's views
 * through unbind.
 */
public class ChargerSetTimeActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is non-null from construction until unbind, and a
   * null value is how unbind detects a second call.
   */
  private ChargerSetTimeActivity target;

  /**
   * Kept so unbind can remove the click listener from this view. Each private View field below
   * does the same for one id that receives a listener.
   */
  private View viewLlOnceTime;

  private View viewLlRecyleTime;

  private View viewTvOnceStart;

  private View viewTvOnceEnd;

  private View viewTvOnceSet;

  private View viewIvRecycleOneCheck;

  private View viewTvRecycleOneStart;

  private View viewTvRecycleOneEnd;

  private View viewIvRecycleTwoCheck;

  private View viewTvRecycleTwoStart;

  private View viewTvRecycleTwoEnd;

  private View viewIvRecycleThreeCheck;

  private View viewTvRecycleThreeStart;

  private View viewTvRecycleThreeEnd;

  private View viewTvRecycleSet;

  /**
   * The three title-change views are held only here and not in the activity, because the activity
   * has no field for them, only the click route to onClick.
   */
  private View viewIvTitleOneChange;

  private View viewIvTitleTwoChange;

  private View viewIvTitleThreeChange;

  /**
   * Runs on the UI thread because it touches views, and source is the root searched for every id.
   * Any missing id makes findRequiredView throw an IllegalStateException whose message names the
   * field or method given in the description string, so the layout and the activity must stay in
   * step.
   */
  @UiThread
  public ChargerSetTimeActivity_ViewBinding(ChargerSetTimeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines the lookup with a checked cast. A view of the wrong class
    // fails here with an IllegalStateException instead of a ClassCastException at some later use.
    target.ivOnceTime = Utils.findRequiredViewAsType(source, R.id.iv_once_time, "field 'ivOnceTime'", AppCompatImageView.class);
    target.tvOnceTime = Utils.findRequiredViewAsType(source, R.id.tv_once_time, "field 'tvOnceTime'", AppCompatTextView.class);
    // For ids that are both a field and a click target, the view is fetched once into the local
    // variable view. It is then cast for the field and reused for the listener, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.ll_once_time, "field 'llOnceTime' and method 'onClick'");
    target.llOnceTime = Utils.castView(view, R.id.ll_once_time, "field 'llOnceTime'", LinearLayoutCompat.class);
    viewLlOnceTime = view;
    // DebouncingOnClickListener calls doClick, then ignores further clicks from any such listener
    // until a re-enable posted to the main thread has run, so a fast double tap reaches
    // target.onClick once. Every listener here calls the same onClick, which must tell the sources
    // apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The recurring-time row mirrors the one-time row above it: an image and a text bound as
    // fields only, plus a clickable container.
    target.ivRecyleTime = Utils.findRequiredViewAsType(source, R.id.iv_recyle_time, "field 'ivRecyleTime'", AppCompatImageView.class);
    target.tvRecyleTime = Utils.findRequiredViewAsType(source, R.id.tv_recyle_time, "field 'tvRecyleTime'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_recyle_time, "field 'llRecyleTime' and method 'onClick'");
    target.llRecyleTime = Utils.castView(view, R.id.ll_recyle_time, "field 'llRecyleTime'", LinearLayoutCompat.class);
    viewLlRecyleTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // viewLine is bound as a plain View with no cast, so any view class works for this id.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.tv_once_start, "field 'tvOnceStart' and method 'onClick'");
    target.tvOnceStart = Utils.castView(view, R.id.tv_once_start, "field 'tvOnceStart'", AppCompatTextView.class);
    viewTvOnceStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llOnceStart gets no listener; clicks for this part are bound on tvOnceStart instead.
    target.llOnceStart = Utils.findRequiredViewAsType(source, R.id.ll_once_start, "field 'llOnceStart'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.tv_once_end, "field 'tvOnceEnd' and method 'onClick'");
    target.tvOnceEnd = Utils.castView(view, R.id.tv_once_end, "field 'tvOnceEnd'", AppCompatTextView.class);
    viewTvOnceEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The end-time container is cast to ConstraintLayout, while the start container is a
    // LinearLayoutCompat. The layout must declare the class expected for each id.
    target.llOnceEnd = Utils.findRequiredViewAsType(source, R.id.ll_once_end, "field 'llOnceEnd'", ConstraintLayout.class);
    target.ivOnceNextDay = Utils.findRequiredViewAsType(source, R.id.iv_once_next_day, "field 'ivOnceNextDay'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_once_set, "field 'tvOnceSet' and method 'onClick'");
    // ShapeRoundTextView is a project widget, and the cast succeeds only if the layout declares
    // that class or a subclass.
    target.tvOnceSet = Utils.castView(view, R.id.tv_once_set, "field 'tvOnceSet'", ShapeRoundTextView.class);
    viewTvOnceSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.clOnceInfo = Utils.findRequiredViewAsType(source, R.id.cl_once_info, "field 'clOnceInfo'", ConstraintLayout.class);
    // The three recurring-time groups repeat one pattern: a clickable check image, a week
    // RecyclerView, top and bottom containers, and clickable start and end texts.
    view = Utils.findRequiredView(source, R.id.iv_recycle_one_check, "field 'ivRecycleOneCheck' and method 'onClick'");
    target.ivRecycleOneCheck = Utils.castView(view, R.id.iv_recycle_one_check, "field 'ivRecycleOneCheck'", AppCompatImageView.class);
    viewIvRecycleOneCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The week RecyclerView is only stored here; its adapter and layout manager are not set by
    // this binding.
    target.rvRecycleOneWeek = Utils.findRequiredViewAsType(source, R.id.rv_recycle_one_week, "field 'rvRecycleOneWeek'", RecyclerView.class);
    target.llRecycleOneTop = Utils.findRequiredViewAsType(source, R.id.ll_recycle_one_top, "field 'llRecycleOneTop'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.tv_recycle_one_start, "field 'tvRecycleOneStart' and method 'onClick'");
    target.tvRecycleOneStart = Utils.castView(view, R.id.tv_recycle_one_start, "field 'tvRecycleOneStart'", AppCompatTextView.class);
    viewTvRecycleOneStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recycle_one_end, "field 'tvRecycleOneEnd' and method 'onClick'");
    target.tvRecycleOneEnd = Utils.castView(view, R.id.tv_recycle_one_end, "field 'tvRecycleOneEnd'", AppCompatTextView.class);
    viewTvRecycleOneEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llRecycleOneBottom = Utils.findRequiredViewAsType(source, R.id.ll_recycle_one_bottom, "field 'llRecycleOneBottom'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.iv_recycle_two_check, "field 'ivRecycleTwoCheck' and method 'onClick'");
    target.ivRecycleTwoCheck = Utils.castView(view, R.id.iv_recycle_two_check, "field 'ivRecycleTwoCheck'", AppCompatImageView.class);
    viewIvRecycleTwoCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvRecycleTwoWeek = Utils.findRequiredViewAsType(source, R.id.rv_recycle_two_week, "field 'rvRecycleTwoWeek'", RecyclerView.class);
    target.llRecycleTwoTop = Utils.findRequiredViewAsType(source, R.id.ll_recycle_two_top, "field 'llRecycleTwoTop'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.tv_recycle_two_start, "field 'tvRecycleTwoStart' and method 'onClick'");
    target.tvRecycleTwoStart = Utils.castView(view, R.id.tv_recycle_two_start, "field 'tvRecycleTwoStart'", AppCompatTextView.class);
    viewTvRecycleTwoStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recycle_two_end, "field 'tvRecycleTwoEnd' and method 'onClick'");
    target.tvRecycleTwoEnd = Utils.castView(view, R.id.tv_recycle_two_end, "field 'tvRecycleTwoEnd'", AppCompatTextView.class);
    viewTvRecycleTwoEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llRecycleTwoBottom = Utils.findRequiredViewAsType(source, R.id.ll_recycle_two_bottom, "field 'llRecycleTwoBottom'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.iv_recycle_three_check, "field 'ivRecycleThreeCheck' and method 'onClick'");
    target.ivRecycleThreeCheck = Utils.castView(view, R.id.iv_recycle_three_check, "field 'ivRecycleThreeCheck'", AppCompatImageView.class);
    viewIvRecycleThreeCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvRecycleThreeWeek = Utils.findRequiredViewAsType(source, R.id.rv_recycle_three_week, "field 'rvRecycleThreeWeek'", RecyclerView.class);
    target.llRecycleThreeTop = Utils.findRequiredViewAsType(source, R.id.ll_recycle_three_top, "field 'llRecycleThreeTop'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.tv_recycle_three_start, "field 'tvRecycleThreeStart' and method 'onClick'");
    target.tvRecycleThreeStart = Utils.castView(view, R.id.tv_recycle_three_start, "field 'tvRecycleThreeStart'", AppCompatTextView.class);
    viewTvRecycleThreeStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recycle_three_end, "field 'tvRecycleThreeEnd' and method 'onClick'");
    target.tvRecycleThreeEnd = Utils.castView(view, R.id.tv_recycle_three_end, "field 'tvRecycleThreeEnd'", AppCompatTextView.class);
    viewTvRecycleThreeEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llRecycleThreeBottom = Utils.findRequiredViewAsType(source, R.id.ll_recycle_three_bottom, "field 'llRecycleThreeBottom'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.tv_recycle_set, "field 'tvRecycleSet' and method 'onClick'");
    target.tvRecycleSet = Utils.castView(view, R.id.tv_recycle_set, "field 'tvRecycleSet'", ShapeRoundTextView.class);
    viewTvRecycleSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The fields from here to the title texts are display-only. They get no listener, so none of
    // them has a private View field.
    target.nsRecycleInfo = Utils.findRequiredViewAsType(source, R.id.ns_recycle_info, "field 'nsRecycleInfo'", NestedScrollView.class);
    target.ivCycleOneNextday = Utils.findRequiredViewAsType(source, R.id.iv_cycle_one_nextday, "field 'ivCycleOneNextday'", AppCompatImageView.class);
    target.ivCycleTwoNextday = Utils.findRequiredViewAsType(source, R.id.iv_cycle_two_nextday, "field 'ivCycleTwoNextday'", AppCompatImageView.class);
    target.ivCycleThreeNextday = Utils.findRequiredViewAsType(source, R.id.iv_cycle_three_nextday, "field 'ivCycleThreeNextday'", AppCompatImageView.class);
    target.tvTitleOne = Utils.findRequiredViewAsType(source, R.id.tv_title_one, "field 'tvTitleOne'", AppCompatTextView.class);
    target.tvTitleTwo = Utils.findRequiredViewAsType(source, R.id.tv_title_two, "field 'tvTitleTwo'", AppCompatTextView.class);
    target.tvTitleThree = Utils.findRequiredViewAsType(source, R.id.tv_title_three, "field 'tvTitleThree'", AppCompatTextView.class);
    // The description names only the method, because this id gets a click listener but no activity
    // field.
    view = Utils.findRequiredView(source, R.id.iv_title_one_change, "method 'onClick'");
    viewIvTitleOneChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_two_change, "method 'onClick'");
    viewIvTitleTwoChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_three_change, "method 'onClick'");
    viewIvTitleThreeChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargerSetTimeActivity target = this.target;
    // A second call finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding drops its reference to the activity before the fields are
    // emptied.
    this.target = null;

    // Nulling the activity's fields lets the views be collected even while the activity object is
    // still referenced. Any code that reads these fields after unbind sees null.
    target.ivOnceTime = null;
    target.tvOnceTime = null;
    target.llOnceTime = null;
    target.ivRecyleTime = null;
    target.tvRecyleTime = null;
    target.llRecyleTime = null;
    target.viewLine = null;
    target.tvOnceStart = null;
    target.llOnceStart = null;
    target.tvOnceEnd = null;
    target.llOnceEnd = null;
    target.ivOnceNextDay = null;
    target.tvOnceSet = null;
    target.clOnceInfo = null;
    target.ivRecycleOneCheck = null;
    target.rvRecycleOneWeek = null;
    target.llRecycleOneTop = null;
    target.tvRecycleOneStart = null;
    target.tvRecycleOneEnd = null;
    target.llRecycleOneBottom = null;
    target.ivRecycleTwoCheck = null;
    target.rvRecycleTwoWeek = null;
    target.llRecycleTwoTop = null;
    target.tvRecycleTwoStart = null;
    target.tvRecycleTwoEnd = null;
    target.llRecycleTwoBottom = null;
    target.ivRecycleThreeCheck = null;
    target.rvRecycleThreeWeek = null;
    target.llRecycleThreeTop = null;
    target.tvRecycleThreeStart = null;
    target.tvRecycleThreeEnd = null;
    target.llRecycleThreeBottom = null;
    target.tvRecycleSet = null;
    target.nsRecycleInfo = null;
    target.ivCycleOneNextday = null;
    target.ivCycleTwoNextday = null;
    target.ivCycleThreeNextday = null;
    target.tvTitleOne = null;
    target.tvTitleTwo = null;
    target.tvTitleThree = null;

    // Each listener reaches the activity through target, so removing it from the view breaks that
    // link. The private field is then nulled as well.
    viewLlOnceTime.setOnClickListener(null);
    viewLlOnceTime = null;
    viewLlRecyleTime.setOnClickListener(null);
    viewLlRecyleTime = null;
    viewTvOnceStart.setOnClickListener(null);
    viewTvOnceStart = null;
    viewTvOnceEnd.setOnClickListener(null);
    viewTvOnceEnd = null;
    viewTvOnceSet.setOnClickListener(null);
    viewTvOnceSet = null;
    viewIvRecycleOneCheck.setOnClickListener(null);
    viewIvRecycleOneCheck = null;
    viewTvRecycleOneStart.setOnClickListener(null);
    viewTvRecycleOneStart = null;
    viewTvRecycleOneEnd.setOnClickListener(null);
    viewTvRecycleOneEnd = null;
    viewIvRecycleTwoCheck.setOnClickListener(null);
    viewIvRecycleTwoCheck = null;
    viewTvRecycleTwoStart.setOnClickListener(null);
    viewTvRecycleTwoStart = null;
    viewTvRecycleTwoEnd.setOnClickListener(null);
    viewTvRecycleTwoEnd = null;
    viewIvRecycleThreeCheck.setOnClickListener(null);
    viewIvRecycleThreeCheck = null;
    viewTvRecycleThreeStart.setOnClickListener(null);
    viewTvRecycleThreeStart = null;
    viewTvRecycleThreeEnd.setOnClickListener(null);
    viewTvRecycleThreeEnd = null;
    viewTvRecycleSet.setOnClickListener(null);
    viewTvRecycleSet = null;
    viewIvTitleOneChange.setOnClickListener(null);
    viewIvTitleOneChange = null;
    viewIvTitleTwoChange.setOnClickListener(null);
    viewIvTitleTwoChange = null;
    viewIvTitleThreeChange.setOnClickListener(null);
    viewIvTitleThreeChange = null;
  }
}
