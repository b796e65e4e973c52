/*
 * Wires the fragment's three views from the inflated layout and routes clicks on the switch and
 * the add button to myClick. The references it keeps let unbind clear the fragment's fields and
 * remove both listeners. Unbinding twice throws.
 */
package com.valroto.foxapp.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class PuskManualFragment_ViewBinding implements Unbinder {
    private PuskManualFragment target;
    private View viewSwitchPollcy;
    private View viewAdd;

    @UiThread
    public PuskManualFragment_ViewBinding(final PuskManualFragment target, View source) {
        this.target = target;
        // Each lookup fails if the id is missing from the layout; the quoted text names the field
        // in that error.
        target.rvPollcy = Utils.findRequiredViewAsType(source, R.id.rv_pollcy, "field 'rvPollcy'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.iv_switch_pollcy, "field 'ivSwitchPollcy' and method 'myClick'");
        target.ivSwitchPollcy = Utils.castView(view, R.id.iv_switch_pollcy, "field 'ivSwitchPollcy'", AppCompatImageView.class);
        viewSwitchPollcy = view;
        // The debouncing listener forwards a click to myClick, and its name shows it is meant to
        // filter out rapid repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'myClick'");
        target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", AppCompatTextView.class);
        viewAdd = view;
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
        PuskManualFragment target = this.target;
        // A null target means unbind already ran, so a second call is rejected.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rvPollcy = null;
            target.ivSwitchPollcy = null;
            target.tvAdd = null;
            // The listeners are removed so that the views no longer call back into the fragment
            // after unbinding.
            this.viewSwitchPollcy.setOnClickListener(null);
            this.viewSwitchPollcy = null;
            this.viewAdd.setOnClickListener(null);
            this.viewAdd = null;
        }
    }
}
