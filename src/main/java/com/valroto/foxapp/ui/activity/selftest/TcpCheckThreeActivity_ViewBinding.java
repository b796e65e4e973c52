/*
 * Implements Unbinder for TcpCheckThreeActivity: the constructor looks up nine views in source and
 * stores them in the activity's fields, then sets click listeners on four more views that call the
 * activity's methods. unbind clears fields and listeners, and may run only once.
 */
package com.valroto.foxapp.ui.activity.selftest;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

/**
 * Binds the report fields and routes the show, download, more and share views to their methods.
 */
public class TcpCheckThreeActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this doubles as the already-cleared flag.
     */
    private TcpCheckThreeActivity target;
    /**
     * Fixed order used by the listeners below: 0 show, 1 download, 2 more, 3 share.
     */
    private View[] clickViews;

    @UiThread
    public TcpCheckThreeActivity_ViewBinding(final TcpCheckThreeActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, naming the field in the message.
        target.mTvTcpWifi = Utils.findRequiredViewAsType(source, R.id.tv_tcp_wifi, "field 'mTvTcpWifi'", TextView.class);
        target.mLlPdfMoreDialog = Utils.findRequiredViewAsType(source, R.id.ll_pdf_more_dialog, "field 'mLlPdfMoreDialog'", LinearLayout.class);
        target.mTvPdfName = Utils.findRequiredViewAsType(source, R.id.tv_pdf_name, "field 'mTvPdfName'", TextView.class);
        target.mTvPdfSize = Utils.findRequiredViewAsType(source, R.id.tv_pdf_size, "field 'mTvPdfSize'", TextView.class);
        target.mTvPdfId = Utils.findRequiredViewAsType(source, R.id.tv_pdf_id, "field 'mTvPdfId'", TextView.class);
        target.mTvGenerationTime = Utils.findRequiredViewAsType(source, R.id.tv_generation_time, "field 'mTvGenerationTime'", TextView.class);
        target.mTvSeriesName = Utils.findRequiredViewAsType(source, R.id.tv_series_name, "field 'mTvSeriesName'", TextView.class);
        target.mTvSerialNumber = Utils.findRequiredViewAsType(source, R.id.tv_serial_number, "field 'mTvSerialNumber'", TextView.class);
        target.mTvTestTime = Utils.findRequiredViewAsType(source, R.id.tv_test_time, "field 'mTvTestTime'", TextView.class);
        // These views are not cast, since only their click listener is needed.
        clickViews = new View[]{
                Utils.findRequiredView(source, R.id.tv_pdf_show, "method 'pdfShow'"),
                Utils.findRequiredView(source, R.id.tv_pdf_download, "method 'pdfDownload'"),
                Utils.findRequiredView(source, R.id.tv_pdf_more, "method 'pdfMore'"),
                Utils.findRequiredView(source, R.id.tv_pdf_share, "method 'pdfShare'")};
        // DebouncingOnClickListener drops clicks that come right after an accepted one, so a quick
        // double tap runs pdfShow once.
        clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pdfShow();
            }
        });
        // Same debouncing as above, calling pdfDownload.
        clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pdfDownload();
            }
        });
        // Same debouncing as above, calling pdfMore.
        clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pdfMore();
            }
        });
        // Same debouncing as above, calling pdfShare.
        clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pdfShare();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy, so the fields can still be cleared after this.target is set to null.
        TcpCheckThreeActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Dropping the view references lets the activity release its view tree.
        target.mTvTcpWifi = null;
        target.mLlPdfMoreDialog = null;
        target.mTvPdfName = null;
        target.mTvPdfSize = null;
        target.mTvPdfId = null;
        target.mTvGenerationTime = null;
        target.mTvSeriesName = null;
        target.mTvSerialNumber = null;
        target.mTvTestTime = null;
        // The listeners hold target, so they are removed before the array is dropped.
        for (View v : clickViews) v.setOnClickListener(null);
        clickViews = null;
    }
}
