/*
 * ButterKnife view binding for ChargerWifiConfigActivity: the constructor finds each view by id,
 * casts it, and stores it in the activity's fields. It sends clicks on the Wi-Fi set button and on
 * the password-visibility icon to wifiSetClick through debouncing listeners. unbind clears those
 * fields and listeners, and a second unbind throws.
 */
package com.valroto.foxapp.ui.activity.localnetwork;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

public class ChargerWifiConfigActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the bindings as already cleared.
     */
    private ChargerWifiConfigActivity target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View wifiSetView;
    private View plaintextView;

    @UiThread
    public ChargerWifiConfigActivity_ViewBinding(ChargerWifiConfigActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or has the wrong type; the quoted text names the field in
        // that error.
        target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", AppCompatTextView.class);
        target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", AppCompatTextView.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", AppCompatEditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_wifi_set, "field 'tvWifiSet' and method 'wifiSetClick'");
        target.tvWifiSet = Utils.castView(view, R.id.tv_wifi_set, "field 'tvWifiSet'", ShapeRoundTextView.class);
        wifiSetView = view;
        // The debouncing listener drops a second tap that comes right after the first, so a double
        // tap sends one wifi-config frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiSetClick(v);
            }
        });
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_plaintext, "field 'ivPlaintext' and method 'wifiSetClick'");
        target.ivPlaintext = Utils.castView(view, R.id.iv_plaintext, "field 'ivPlaintext'", ImageView.class);
        plaintextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiSetClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChargerWifiConfigActivity target = this.target;
        // A second call throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSn = null;
        target.tvSsid = null;
        target.etPassword = null;
        target.tvWifiSet = null;
        target.refresh = null;
        target.ivPlaintext = null;

        // Removing the listeners ensures a click after unbind no longer reaches the activity.
        wifiSetView.setOnClickListener(null);
        wifiSetView = null;
        plaintextView.setOnClickListener(null);
        plaintextView = null;
    }
}
