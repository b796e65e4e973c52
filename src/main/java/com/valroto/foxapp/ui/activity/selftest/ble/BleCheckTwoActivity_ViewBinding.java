/*
 * Binds the activity's views and click handlers. The constructor finds each view by id in the
 * given root, stores it in the matching activity field, and sets debounced click listeners that
 * call startCheck and startReport. unbind clears those fields and listeners, and can run only
 * once.
 */
package com.valroto.foxapp.ui.activity.selftest.ble;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

public class BleCheckTwoActivity_ViewBinding implements Unbinder {
    private BleCheckTwoActivity target;

    /**
     * Kept so unbind can detach the click listeners.
     */
    private View viewStartCheck;
    private View viewReport;

    @UiThread
    public BleCheckTwoActivity_ViewBinding(final BleCheckTwoActivity bleCheckTwoActivity, View view) {
        this.target = bleCheckTwoActivity;
        bleCheckTwoActivity.mTvTcpWifi = Utils.findRequiredViewAsType(view, R.id.tv_tcp_wifi, "field 'mTvTcpWifi'", TextView.class);
        bleCheckTwoActivity.mIvTcpConnect = Utils.findRequiredViewAsType(view, R.id.iv_tcp_connect, "field 'mIvTcpConnect'", ImageView.class);
        bleCheckTwoActivity.mTvCheckInfo = Utils.findRequiredViewAsType(view, R.id.tv_check_info, "field 'mTvCheckInfo'", TextView.class);
        // A required lookup throws if the layout lacks this id; the debounced listener ignores
        // quick repeat taps.
        View startCheckView = Utils.findRequiredView(view, R.id.tv_tcp_start_check, "field 'mTvTcpStartCheck' and method 'startCheck'");
        bleCheckTwoActivity.mTvTcpStartCheck = Utils.castView(startCheckView, R.id.tv_tcp_start_check, "field 'mTvTcpStartCheck'", TextView.class);
        this.viewStartCheck = startCheckView;
        startCheckView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                bleCheckTwoActivity.startCheck();
            }
        });
        View reportView = Utils.findRequiredView(view, R.id.tv_tcp_report, "field 'mTvTcpReport' and method 'startReport'");
        bleCheckTwoActivity.mTvTcpReport = Utils.castView(reportView, R.id.tv_tcp_report, "field 'mTvTcpReport'", ShapeRoundTextView.class);
        this.viewReport = reportView;
        reportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                bleCheckTwoActivity.startReport();
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        BleCheckTwoActivity bleCheckTwoActivity = this.target;
        // A second unbind throws, since target is already null after the first.
        if (bleCheckTwoActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        bleCheckTwoActivity.mTvTcpWifi = null;
        bleCheckTwoActivity.mIvTcpConnect = null;
        bleCheckTwoActivity.mTvCheckInfo = null;
        bleCheckTwoActivity.mTvTcpStartCheck = null;
        bleCheckTwoActivity.mTvTcpReport = null;

        this.viewStartCheck.setOnClickListener(null);
        this.viewStartCheck = null;
        this.viewReport.setOnClickListener(null);
        this.viewReport = null;

    }
}
