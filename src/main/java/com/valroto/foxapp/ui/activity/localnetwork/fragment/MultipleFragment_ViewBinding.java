/*
 * Connects MultipleFragment to its layout. The constructor looks up recy_view and tv_tips by id
 * and stores them in the fragment's fields. It then attaches debounced click listeners to lay_scan
 * and tv_next, which both forward to the fragment's onClick; onClick tells them apart by view id.
 * unbind reverses this by nulling the fields and removing the listeners, and a second call throws
 * IllegalStateException because the target is already cleared.
 */
package com.valroto.foxapp.ui.activity.localnetwork.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class MultipleFragment_ViewBinding implements Unbinder {

    private MultipleFragment target;

    /**
     * Kept so unbind can detach the listener later.
     */
    private View layScanView;

    private View nextView;

    @UiThread
    public MultipleFragment_ViewBinding(final MultipleFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recy_view, "field 'recyclerView'", RecyclerView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);

        // findRequiredView fails with the given description if the layout lacks the id.
        layScanView = Utils.findRequiredView(source, R.id.lay_scan, "method 'onClick'");
        layScanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        nextView = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MultipleFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.tvTips = null;

        layScanView.setOnClickListener(null);
        layScanView = null;
        nextView.setOnClickListener(null);
        nextView = null;

    }
}
