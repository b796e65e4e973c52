/*
 * Connects JoinInstallerActivity to its layout. Three required edit fields are looked up by id and
 * stored on the activity, and clicks on the join view pass through a debouncing listener to the
 * activity's handler. unbind nulls those fields, detaches the listener and may run only once.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

/**
 * Binds the installer name, agent code and phone fields and routes the join button to
 * onViewClicked.
 */
public class JoinInstallerActivity_ViewBinding implements Unbinder {
  private JoinInstallerActivity target;

  private View joinView;

  @UiThread
  public JoinInstallerActivity_ViewBinding(final JoinInstallerActivity target, View source) {
    this.target = target;

    // One local is reused for the looked-up view. The description string names the member in the
    // error raised when the id is missing from the layout.
    View view;
    target.mInstallerName = Utils.findRequiredViewAsType(source, R.id.m_et_instaler_name, "field 'mInstallerName'", AppCompatEditText.class);
    target.mAgentCode = Utils.findRequiredViewAsType(source, R.id.m_et_agentCode, "field 'mAgentCode'", AppCompatEditText.class);
    target.mInstallerPhone = Utils.findRequiredViewAsType(source, R.id.m_et_phone, "field 'mInstallerPhone'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_join, "method 'onViewClicked'");
    joinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so the handler can switch on its id.
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinInstallerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInstallerName = null;
    target.mAgentCode = null;
    target.mInstallerPhone = null;

    // The join view is kept in joinView only so its listener can be removed here; otherwise the
    // listener would keep its hold on the activity.
    joinView.setOnClickListener(null);
    joinView = null;
  }
}
