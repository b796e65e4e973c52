/*
 * Connects the six view fields of BatteryInfoActivity to the views inside a given root, and
 * disconnects them again. The constructor looks up each id and casts it to the field's type, and a
 * missing view or a wrong type makes it fail. unbind clears the fields and may run only once.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class BatteryInfoActivity_ViewBinding implements Unbinder {
    private BatteryInfoActivity target;

    @UiThread
    public BatteryInfoActivity_ViewBinding(BatteryInfoActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the id is not found under
        // source.
        target.llBattery = Utils.findRequiredViewAsType(source, R.id.ll_battery,
                "field 'llBattery'", LinearLayoutCompat.class);
        target.rvBattery = Utils.findRequiredViewAsType(source, R.id.rv_battery,
                "field 'rvBattery'", RecyclerView.class);
        target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn,
                "field 'tvSn'", AppCompatTextView.class);
        target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model,
                "field 'tvModel'", AppCompatTextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version,
                "field 'tvVersion'", AppCompatTextView.class);
        target.rvSlaveControl = Utils.findRequiredViewAsType(source, R.id.rv_slave_control,
                "field 'rvSlaveControl'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BatteryInfoActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so that this binding no longer holds the activity.
        this.target = null;

        target.llBattery = null;
        target.rvBattery = null;
        target.tvSn = null;
        target.tvModel = null;
        target.tvVersion = null;
        target.rvSlaveControl = null;
    }
}
