/*
 * Connects a DeviceListFragment to its inflated layout. The constructor looks up each required
 * view by id and stores it in the fragment's fields. It also wires four buttons so that a click on
 * any of them reaches the fragment's onViewClicked through a debouncing listener. The button views
 * are kept here so that unbind can detach those listeners. unbind may run only once, and after it
 * the fragment's view fields are null.
 */
package com.valroto.foxapp.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class DeviceListFragment_ViewBinding implements Unbinder {
    private DeviceListFragment target;
    /**
     * These four views are held only so that unbind can remove the click listeners set in the
     * constructor; the fragment's own references to them are cleared separately.
     */
    private View viewBtnAll;
    private View viewBtnAbnormal;
    private View viewBtnNormal;
    private View viewBtnOffline;

    @UiThread
    public DeviceListFragment_ViewBinding(DeviceListFragment target, View source) {
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", FrameLayout.class);
        View view = Utils.findRequiredView(source, R.id.btn_all, "field 'mBtnAll' and method 'onViewClicked'");
        target.mBtnAll = Utils.castView(view, R.id.btn_all, "field 'mBtnAll'", AppCompatTextView.class);
        this.viewBtnAll = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // gives one onViewClicked call. All four buttons share that method, which gets the tapped
        // view to tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.btn_normal, "field 'mBtnNormal' and method 'onViewClicked'");
        target.mBtnNormal = Utils.castView(view2, R.id.btn_normal, "field 'mBtnNormal'", AppCompatTextView.class);
        this.viewBtnNormal = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.btn_abnormal, "field 'mBtnAbnormal' and method 'onViewClicked'");
        target.mBtnAbnormal = Utils.castView(view3, R.id.btn_abnormal, "field 'mBtnAbnormal'", AppCompatTextView.class);
        this.viewBtnAbnormal = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.btn_offline, "field 'mBtnOffline' and method 'onViewClicked'");
        target.mBtnOffline = Utils.castView(view4, R.id.btn_offline, "field 'mBtnOffline'", AppCompatTextView.class);
        this.viewBtnOffline = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The line container and the four v_ views are bound as plain views and get no listener.
        target.mllLine = Utils.findRequiredViewAsType(source, R.id.ll_line, "field 'mllLine'", LinearLayout.class);
        target.mVAll = Utils.findRequiredView(source, R.id.v_all, "field 'mVAll'");
        target.mVNormal = Utils.findRequiredView(source, R.id.v_normal, "field 'mVNormal'");
        target.mVAbnormal = Utils.findRequiredView(source, R.id.v_abnormal, "field 'mVAbnormal'");
        target.mVOffline = Utils.findRequiredView(source, R.id.v_offline, "field 'mVOffline'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceListFragment target = this.target;
        // A second unbind throws here instead of passing silently, because the first call already
        // set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mViewPager = null;
        target.mBtnAll = null;
        target.mBtnNormal = null;
        target.mBtnAbnormal = null;
        target.mBtnOffline = null;
        target.mllLine = null;
        target.mVAll = null;
        target.mVNormal = null;
        target.mVAbnormal = null;
        target.mVOffline = null;
        // Listeners are removed through the stored views because the fragment fields that pointed
        // to the same buttons were nulled above.
        this.viewBtnAll.setOnClickListener(null);
        this.viewBtnAll = null;
        this.viewBtnNormal.setOnClickListener(null);
        this.viewBtnNormal = null;
        this.viewBtnAbnormal.setOnClickListener(null);
        this.viewBtnAbnormal = null;
        this.viewBtnOffline.setOnClickListener(null);
        this.viewBtnOffline = null;
    }
}
