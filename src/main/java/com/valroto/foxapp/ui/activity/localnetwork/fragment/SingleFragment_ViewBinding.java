/*
 * Connects SingleFragment to its layout. The constructor stores the et_sn text field in the
 * fragment's etSn field and attaches debounced click listeners: iv_local_network_scan calls
 * scanClick and tv_local_network_next calls nextClick. unbind clears the field and detaches both
 * listeners; a second call throws IllegalStateException because the target has already been set to
 * null.
 */
package com.valroto.foxapp.ui.activity.localnetwork.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class SingleFragment_ViewBinding implements Unbinder {

    private SingleFragment target;

    private View scanView;

    private View nextView;

    @UiThread
    public SingleFragment_ViewBinding(final SingleFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the given description if the layout lacks et_sn or
        // that view is not an AppCompatEditText.
        target.etSn = Utils.findRequiredViewAsType(source, R.id.et_sn, "field 'etSn'", AppCompatEditText.class);

        scanView = Utils.findRequiredView(source, R.id.iv_local_network_scan, "method 'scanClick'");
        scanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.scanClick();
            }
        });

        nextView = Utils.findRequiredView(source, R.id.tv_local_network_next, "method 'nextClick'");
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.nextClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etSn = null;

        scanView.setOnClickListener(null);
        scanView = null;
        nextView.setOnClickListener(null);
        nextView = null;

    }
}
