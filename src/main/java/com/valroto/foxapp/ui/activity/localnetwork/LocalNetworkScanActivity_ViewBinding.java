/*
 * Connects LocalNetworkScanActivity to its layout. The constructor looks up the serial field and
 * the scan and next buttons, and keeps the buttons so that unbind can detach their listeners.
 * Clicks pass through a debouncing listener to scanClick and nextClick.
 */
package com.valroto.foxapp.ui.activity.localnetwork;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

/**
 * Holds the target until unbind; a second unbind finds it null and throws.
 */
public class LocalNetworkScanActivity_ViewBinding implements Unbinder {
    private LocalNetworkScanActivity target;

    private View scanView;

    private View nextView;

    @UiThread
    public LocalNetworkScanActivity_ViewBinding(final LocalNetworkScanActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw if the id is missing from the layout or the view has the
        // wrong type, so binding fails at once instead of leaving the field null.
        target.etSn = Utils.findRequiredViewAsType(source, R.id.et_sn, "field 'etSn'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.iv_local_network_scan, "method 'scanClick'");
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scanClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_local_network_next, "method 'nextClick'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nextClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalNetworkScanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSn = null;

        // Listeners are cleared before the references are dropped, so the views stop calling into
        // the activity.
        scanView.setOnClickListener(null);
        scanView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
