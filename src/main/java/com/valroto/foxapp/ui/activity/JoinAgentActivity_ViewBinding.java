/*
 * Connects JoinAgentActivity's code field to the et_select_installer view and routes clicks from
 * that field and from tv_join to onViewClicked, using debouncing listeners. The views are kept so
 * that unbind can detach their listeners and clear the field. After unbind, the binding cannot be
 * used again.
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

public class JoinAgentActivity_ViewBinding implements Unbinder {
    private JoinAgentActivity target;
    private View instalerClickView;
    private View joinClickView;

    @UiThread
    public JoinAgentActivity_ViewBinding(final JoinAgentActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the layout lacks the view; the description text names the
        // field and method for that error.
        view = Utils.findRequiredView(source, R.id.et_select_installer, "field 'mEtSelectInstaller' and method 'onViewClicked'");
        target.mEtSelectInstaller = Utils.castView(view, R.id.et_select_installer, "field 'mEtSelectInstaller'",
                AppCompatEditText.class);
        instalerClickView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_join, "method 'onViewClicked'");
        joinClickView = view;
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
        JoinAgentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtSelectInstaller = null;

        // Listeners are removed before the references are cleared, so the views stop calling into
        // the activity.
        instalerClickView.setOnClickListener(null);
        instalerClickView = null;
        joinClickView.setOnClickListener(null);
        joinClickView = null;
    }
}
