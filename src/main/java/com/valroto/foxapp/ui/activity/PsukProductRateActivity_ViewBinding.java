/*
 * Wires the views and clicks of PsukProductRateActivity to a root view, and undoes this later.
 * Four fields are looked up by id and cast. The date row is stored in llStartDate and also gets a
 * click handler, while the close icon gets a click handler only, and both handlers forward to
 * myClick. The two clickable views are kept in fields so that unbind can remove their listeners
 * after clearing the activity's fields.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class PsukProductRateActivity_ViewBinding implements Unbinder {
    private PsukProductRateActivity target;

    private View startDateView;
    private View closeView;

    @UiThread
    public PsukProductRateActivity_ViewBinding(final PsukProductRateActivity target, View source) {
        this.target = target;

        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", AppCompatTextView.class);
        // The row is found once as a plain View and then cast, so the same view serves both the
        // field and the listener.
        View startDateView = Utils.findRequiredView(source, R.id.ll_start_date, "field 'llStartDate' and method 'myClick'");
        target.llStartDate = Utils.castView(startDateView, R.id.ll_start_date, "field 'llStartDate'", LinearLayoutCompat.class);
        this.startDateView = startDateView;
        // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not
        // run myClick twice.
        startDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        target.tvExport = Utils.findRequiredViewAsType(source, R.id.tv_export, "field 'tvExport'", AppCompatTextView.class);
        target.tvImport = Utils.findRequiredViewAsType(source, R.id.tv_import, "field 'tvImport'", AppCompatTextView.class);
        target.rvProductRate = Utils.findRequiredViewAsType(source, R.id.rv_product_rate, "field 'rvProductRate'", RecyclerView.class);

        // iv_close has no field in the activity; only its click is bound.
        View closeView = Utils.findRequiredView(source, R.id.iv_close, "method 'myClick'");
        this.closeView = closeView;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PsukProductRateActivity target = this.target;
        // Throws on a second call, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStartDate = null;
        target.llStartDate = null;
        target.tvExport = null;
        target.tvImport = null;
        target.rvProductRate = null;

        // The listeners are removed so that the views no longer reach the activity through their
        // click handlers.
        startDateView.setOnClickListener(null);
        startDateView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
