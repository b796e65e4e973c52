/*
 * Connects a LocalSetDeviceActivity to its layout. It looks up five views by id, casts them and
 * stores them in the activity's fields, and routes clicks on cl_info and tv_set to infoClick and
 * setClick. unbind undoes all of this and may run only once.
 */
package com.valroto.foxapp.ui.activity.localset;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class LocalSetDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; null means the bindings are already gone.
     */
    private LocalSetDeviceActivity target;

    /**
     * Kept so unbind can remove the click listeners set on these views.
     */
    private View clInfoView;
    private View tvSetView;

    @UiThread
    public LocalSetDeviceActivity_ViewBinding(final LocalSetDeviceActivity target, View source) {
        this.target = target;

        View view;
        // Fails with the quoted field name in its message when the id is missing from the layout
        // or has another view type.
        target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", AppCompatTextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", AppCompatTextView.class);
        target.rvInfoList = Utils.findRequiredViewAsType(source, R.id.rv_info_list, "field 'rvInfoList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.cl_info, "field 'clInfo' and method 'infoClick'");
        target.clInfo = Utils.castView(view, R.id.cl_info, "field 'clInfo'", ConstraintLayout.class);
        clInfoView = view;
        // The debouncing listener ignores clicks that follow too quickly, so a fast double tap
        // triggers infoClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.infoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_set, "field 'tvSet' and method 'setClick'");
        target.tvSet = Utils.castView(view, R.id.tv_set, "field 'tvSet'", AppCompatTextView.class);
        tvSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalSetDeviceActivity target = this.target;
        // A second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSn = null;
        target.tvInfo = null;
        target.rvInfoList = null;
        target.clInfo = null;
        target.tvSet = null;

        // Listeners are removed through the views kept above, since the activity's fields were
        // nulled just before.
        clInfoView.setOnClickListener(null);
        clInfoView = null;
        tvSetView.setOnClickListener(null);
        tvSetView = null;
    }
}
