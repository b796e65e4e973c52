/*
 * Wires BecomeEndUserActivity's layout to its fields and click handler, as ButterKnife's bind
 * does. The constructor finds each required view, stores it on the target, and routes clicks on
 * the join and scan views to onViewClicked; unbind undoes all of this.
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
import com.valroto.foxapp.wideget.ShapeRoundTextView;

public class BecomeEndUserActivity_ViewBinding implements Unbinder {
    private BecomeEndUserActivity target;

    private View viewTvJoin;
    private View viewTvSweep;

    @UiThread
    public BecomeEndUserActivity_ViewBinding(final BecomeEndUserActivity target, View source) {
        this.target = target;

        View view;
        target.mEtSn = Utils.findRequiredViewAsType(source, R.id.et_sn, "field 'mEtSn'", AppCompatEditText.class);
        target.mAgentInstallerCode = Utils.findRequiredViewAsType(source, R.id.et_agent_installer_code, "field 'mAgentInstallerCode'", AppCompatEditText.class);
        // The join view is both a field and a click source, so it is looked up untyped, cast for
        // the field, and kept for unbinding.
        view = Utils.findRequiredView(source, R.id.tv_join, "field 'mTvJoin' and method 'onViewClicked'");
        target.mTvJoin = Utils.castView(view, R.id.tv_join, "field 'mTvJoin'", ShapeRoundTextView.class);
        viewTvJoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                    target.onViewClicked(v);
            }
        });
        // The scan view has no field on the target; it is kept here only so unbind can remove its
        // listener.
        View sweepView = Utils.findRequiredView(source, R.id.tv_sweep, "method 'onViewClicked'");
        this.viewTvSweep = sweepView;
        sweepView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                    target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BecomeEndUserActivity target = this.target;
        // Unbinding works once: target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtSn = null;
        target.mAgentInstallerCode = null;
        target.mTvJoin = null;

        viewTvJoin.setOnClickListener(null);
        viewTvJoin = null;
        viewTvSweep.setOnClickListener(null);
        viewTvSweep = null;
    }
}
