/*
 * Binds PsukActivity's views from an inflated layout: the constructor looks up the list, the
 * switch image and the add text by id into the activity's fields, and sets debouncing click
 * listeners on four views that all forward to myClick. unbind undoes this and may be called only
 * once.
 */
package com.valroto.foxapp.ui.activity;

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

public class PsukActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private PsukActivity target;

    /**
     * The clickable views are kept here, apart from the activity's fields, so unbind can detach
     * their listeners; the two template views have no field in the activity at all.
     */
    private View viewSwitchPollcy;
    private View viewTemplatePresets;
    private View viewTemplate;
    private View viewAdd;

    @UiThread
    public PsukActivity_ViewBinding(final PsukActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and its typed variants throw when the id is absent from source, with
        // the quoted text naming the field or method that needed it.
        target.rvPollcy = Utils.findRequiredViewAsType(source, R.id.rv_pollcy, "field 'rvPollcy'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_switch_pollcy, "field 'ivSwitchPollcy' and method 'myClick'");
        target.ivSwitchPollcy = Utils.castView(view, R.id.iv_switch_pollcy, "field 'ivSwitchPollcy'", AppCompatImageView.class);
        viewSwitchPollcy = view;
        // Each listener forwards to myClick, which switches on the view id to pick the action;
        // DebouncingOnClickListener drops rapid repeat clicks.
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
        view = Utils.findRequiredView(source, R.id.tv_template, "method 'myClick'");
        viewTemplate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.template_presets, "method 'myClick'");
        viewTemplatePresets = view;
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
        PsukActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest so any later unbind call hits the check above.
        this.target = null;

        target.rvPollcy = null;
        target.ivSwitchPollcy = null;
        target.tvAdd = null;

        viewSwitchPollcy.setOnClickListener(null);
        viewSwitchPollcy = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
        viewTemplate.setOnClickListener(null);
        viewTemplate = null;
        viewTemplatePresets.setOnClickListener(null);
        viewTemplatePresets = null;
    }
}
