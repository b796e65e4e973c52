/*
 * Connects the three role buttons of RoleLevelSelectActivity to its onViewClicked method, and
 * disconnects them on unbind. The constructor keeps each button so that unbind can clear its
 * listener. Unbind may run only once, because a second call finds the target already null and
 * throws.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class RoleLevelSelectActivity_ViewBinding implements Unbinder {
  private RoleLevelSelectActivity target;

  private View endUserView;

  private View installerView;

  private View agentView;

  @UiThread
  public RoleLevelSelectActivity_ViewBinding(RoleLevelSelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the missing view if the layout lacks this id.
    // The description string only feeds that message.
    view = Utils.findRequiredView(source, R.id.btn_end_user, "method 'onViewClicked'");
    endUserView = view;
    // The debouncing listener ignores repeat clicks until the main thread has handled the first
    // one, so a fast double tap starts one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_installer, "method 'onViewClicked'");
    installerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agent, "method 'onViewClicked'");
    agentView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    endUserView.setOnClickListener(null);
    endUserView = null;
    installerView.setOnClickListener(null);
    installerView = null;
    agentView.setOnClickListener(null);
    agentView = null;
  }
}
