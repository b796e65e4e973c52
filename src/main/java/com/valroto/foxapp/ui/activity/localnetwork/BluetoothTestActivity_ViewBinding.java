/*
 * Connects thirteen views of the activity's layout to the activity's single blutoothClick handler,
 * and later disconnects them. The constructor finds each view by id under source and keeps it in a
 * field. It gives each view a DebouncingOnClickListener that passes the clicked view to
 * target.blutoothClick, so that one method must tell the buttons apart by the view it receives.
 * unbind may succeed only once: it drops the target and removes every listener it installed.
 */
package com.valroto.foxapp.ui.activity.localnetwork;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class BluetoothTestActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value here is what makes a second unbind
     * call fail.
     */
    private BluetoothTestActivity target;

    /**
     * This and the twelve View fields below are stored only so unbind can reach them again to
     * remove their listeners; none of them is written into the activity.
     */
    private View viewTvSn;

    private View viewTvVersion;

    private View viewTvGetWifi;

    private View viewTvSetWifi;

    private View viewTvWifiState;

    private View viewTvWifiInfo;

    private View viewTvSetIpDynamic;

    private View viewTvSetIpStatic;

    private View viewTvIpState;

    private View viewTvIpSever;

    private View viewTvMac;

    private View viewTvUpgradeParser;

    private View viewTvUpgradeFirmware;

    /**
     * Must run on the UI thread because it attaches listeners to live views. Every id must exist
     * under source: findRequiredView throws IllegalStateException for the first missing one, and
     * its message names the bound method from the description string.
     */
    @UiThread
    public BluetoothTestActivity_ViewBinding(final BluetoothTestActivity target, View source) {
        this.target = target;

        // One local is reused for each lookup; the field assignment right after each lookup keeps
        // the reference.
        View view;
        // The quoted description appears only in the error message if R.id.tv_sn is absent.
        view = Utils.findRequiredView(source, R.id.tv_sn, "method 'blutoothClick'");
        viewTvSn = view;
        // ButterKnife's debouncing listener drops a click that arrives before a previously
        // accepted click on any debounced view has been processed, so quick double taps reach the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous class captures the final constructor parameter rather than
                // this.target, so it keeps forwarding until unbind removes it.
                target.blutoothClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_version, "method 'blutoothClick'");
        viewTvVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.blutoothClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_get_wifi, "method 'blutoothClick'");
        viewTvGetWifi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.blutoothClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_set_wifi, "method 'blutoothClick'");
        viewTvSetWifi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.blutoothClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wifi_state, "method 'blutoothClick'");
        viewTvWifiState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.blutoothClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wifi_info, "method 'blutoothClick'");
        viewTvWifiInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.blutoothClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_set_ip_dynamic, "method 'blutoothClick'");
        viewTvSetIpDynamic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.blutoothClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_set_ip_static, "method 'blutoothClick'");
        viewTvSetIpStatic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.blutoothClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ip_state, "method 'blutoothClick'");
        viewTvIpState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.blutoothClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ip_sever, "method 'blutoothClick'");
        viewTvIpSever = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.blutoothClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_mac, "method 'blutoothClick'");
        viewTvMac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.blutoothClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_upgrade_parser, "method 'blutoothClick'");
        viewTvUpgradeParser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.blutoothClick(v);
            }
        });
        // The thirteenth and last binding; unbind relies on all thirteen fields being set here.
        view = Utils.findRequiredView(source, R.id.tv_upgrade_firmware, "method 'blutoothClick'");
        viewTvUpgradeFirmware = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.blutoothClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A repeat call, or a call after a completed unbind, ends here instead of dereferencing
        // fields that are already null.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Removing each listener drops the anonymous object that holds the activity, so a view
        // that outlives the activity no longer keeps it reachable; the field is then nulled.
        viewTvSn.setOnClickListener(null);
        viewTvSn = null;
        viewTvVersion.setOnClickListener(null);
        viewTvVersion = null;
        viewTvGetWifi.setOnClickListener(null);
        viewTvGetWifi = null;
        viewTvSetWifi.setOnClickListener(null);
        viewTvSetWifi = null;
        viewTvWifiState.setOnClickListener(null);
        viewTvWifiState = null;
        viewTvWifiInfo.setOnClickListener(null);
        viewTvWifiInfo = null;
        viewTvSetIpDynamic.setOnClickListener(null);
        viewTvSetIpDynamic = null;
        viewTvSetIpStatic.setOnClickListener(null);
        viewTvSetIpStatic = null;
        viewTvIpState.setOnClickListener(null);
        viewTvIpState = null;
        viewTvIpSever.setOnClickListener(null);
        viewTvIpSever = null;
        viewTvMac.setOnClickListener(null);
        viewTvMac = null;
        viewTvUpgradeParser.setOnClickListener(null);
        viewTvUpgradeParser = null;
        viewTvUpgradeFirmware.setOnClickListener(null);
        viewTvUpgradeFirmware = null;
    }
}
