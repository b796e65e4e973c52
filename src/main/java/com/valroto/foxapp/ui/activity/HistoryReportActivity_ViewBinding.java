/*
 * Binds HistoryReportActivity's RecyclerView field to the rv_list view in the given layout,
 * failing if the view is missing or has the wrong type, and clears the field again on unbind.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class HistoryReportActivity_ViewBinding implements Unbinder {
    private HistoryReportActivity target;

    @UiThread
    public HistoryReportActivity_ViewBinding(HistoryReportActivity target, View source) {
        this.target = target;

        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryReportActivity target = this.target;
        // A second unbind throws, because the first call clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvList = null;
    }
}
