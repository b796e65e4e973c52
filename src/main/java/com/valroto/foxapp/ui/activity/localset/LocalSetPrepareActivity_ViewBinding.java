/*
 * Connects LocalSetPrepareActivity's annotated fields and click methods to its views in the
 * ButterKnife manner. The constructor looks up each required view in source, casts it into the
 * activity's field, and gives the series row and the add icon debouncing listeners that call
 * seriesPopShow and addSeries. unbind reverses all of this by nulling the fields and removing both
 * listeners. It may run only once per binding.
 */
package com.valroto.foxapp.ui.activity.localset;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class LocalSetPrepareActivity_ViewBinding implements Unbinder {
    private LocalSetPrepareActivity target;

    private View seriesClickView;
    private View addClickView;

    @UiThread
    public LocalSetPrepareActivity_ViewBinding(final LocalSetPrepareActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type fails the lookup, and the quoted text names the field
        // and method in that error.
        target.tvSeries = Utils.findRequiredViewAsType(source, R.id.tv_series, "field 'tvSeries'", AppCompatTextView.class);
        View seriesView = Utils.findRequiredView(source, R.id.cl_series, "field 'clSeries' and method 'seriesPopShow'");
        target.clSeries = Utils.castView(seriesView, R.id.cl_series, "field 'clSeries'", ConstraintLayout.class);
        // Kept so unbind can remove the listener after the activity's fields are cleared.
        seriesClickView = seriesView;
        // DebouncingOnClickListener ignores clicks arriving right after one was handled, so a
        // quick double tap calls the handler once.
        seriesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.seriesPopShow();
            }
        });
        View addView = Utils.findRequiredView(source, R.id.iv_add_series, "field 'ivAddSeries' and method 'addSeries'");
        target.ivAddSeries = Utils.castView(addView, R.id.iv_add_series, "field 'ivAddSeries'", AppCompatImageView.class);
        addClickView = addView;
        addView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.addSeries();
            }
        });
        target.rvSeriesList = Utils.findRequiredViewAsType(source, R.id.rv_series_list, "field 'rvSeriesList'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalSetPrepareActivity target = this.target;
        // target doubles as the bound flag: the first call clears it, so a second call throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSeries = null;
        target.clSeries = null;
        target.ivAddSeries = null;
        target.rvSeriesList = null;
        target.srlRefresh = null;

        seriesClickView.setOnClickListener(null);
        seriesClickView = null;
        addClickView.setOnClickListener(null);
        addClickView = null;
    }
}
