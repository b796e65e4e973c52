/*
 * Binds the tab strip and the pager of LocalNetworkScanNewActivity by id and throws if either is
 * missing or of the wrong type; unbind nulls both fields and throws if it is called a second time.
 */
package com.valroto.foxapp.ui.activity.localnetwork;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Keeps the target only until unbind, which is how a second call is detected.
 */
public class LocalNetworkScanNewActivity_ViewBinding implements Unbinder {
    private LocalNetworkScanNewActivity target;

    @UiThread
    public LocalNetworkScanNewActivity_ViewBinding(LocalNetworkScanNewActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalNetworkScanNewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
