/*
 * Fills BluetoothUpdateActivity's view fields and routes three clicks to its onClick method. The
 * constructor writes typed views straight into the activity's fields. tv_ssid and iv_plaintext are
 * both stored as fields and given debounced listeners, while tv_sure gets only a listener. unbind
 * may succeed only once: it nulls every activity field it set and removes the three listeners,
 * which it reaches through its own stored View references.
 */
package com.valroto.foxapp.ui.activity.localnetwork;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class BluetoothUpdateActivity_ViewBinding implements Unbinder {
    private BluetoothUpdateActivity target;

    /**
     * These three views keep their listeners, and unbind needs them to remove those listeners;
     * tv_sure has no activity field, so this class holds the only reference.
     */
    private View viewTvSsid;

    private View viewIvPlaintext;

    private View viewTvSure;

    @UiThread
    public BluetoothUpdateActivity_ViewBinding(final BluetoothUpdateActivity target, View source) {
        this.target = target;

        // Direct assignment means these activity fields must be visible from this package.
        // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is
        // not the expected class.
        target.ivBotStatus1 = Utils.findRequiredViewAsType(source, R.id.iv_bot_status1, "field 'ivBotStatus1'", ImageView.class);
        target.ivBotStatus2 = Utils.findRequiredViewAsType(source, R.id.iv_bot_status2, "field 'ivBotStatus2'", ImageView.class);
        target.ivBotStatus3 = Utils.findRequiredViewAsType(source, R.id.iv_bot_status3, "field 'ivBotStatus3'", ImageView.class);
        target.ivBotStatus4 = Utils.findRequiredViewAsType(source, R.id.iv_bot_status4, "field 'ivBotStatus4'", ImageView.class);
        target.ivBotMiddle = Utils.findRequiredViewAsType(source, R.id.iv_bot_middle, "field 'ivBotMiddle'", ImageView.class);
        target.ivBotRight = Utils.findRequiredViewAsType(source, R.id.iv_bot_right, "field 'ivBotRight'", ImageView.class);
        target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", TextView.class);
        View view;
        // The untyped view is fetched first so the same object can be cast into the field and also
        // receive the listener.
        view = Utils.findRequiredView(source, R.id.tv_ssid, "field 'tvSsid' and method 'onClick'");
        target.tvSsid = Utils.castView(view, R.id.tv_ssid, "field 'tvSsid'", TextView.class);
        viewTvSsid = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // SSID, eye icon and confirm share this handler, which receives the clicked view
                // to tell them apart.
                target.onClick(v);
            }
        });
        // Status views start at index 2, matching the ids as they stand.
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.ivStatus2 = Utils.findRequiredViewAsType(source, R.id.iv_status2, "field 'ivStatus2'", ImageView.class);
        target.tvStatus2 = Utils.findRequiredViewAsType(source, R.id.tv_status2, "field 'tvStatus2'", TextView.class);
        target.ivStatus3 = Utils.findRequiredViewAsType(source, R.id.iv_status3, "field 'ivStatus3'", ImageView.class);
        target.tvStatus3 = Utils.findRequiredViewAsType(source, R.id.tv_status3, "field 'tvStatus3'", TextView.class);
        target.ivStatus4 = Utils.findRequiredViewAsType(source, R.id.iv_status4, "field 'ivStatus4'", ImageView.class);
        target.tvStatus4 = Utils.findRequiredViewAsType(source, R.id.tv_status4, "field 'tvStatus4'", TextView.class);
        // Same two-step lookup as tv_ssid: the typed field plus the untyped reference kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.iv_plaintext, "field 'ivPlaintext' and method 'onClick'");
        target.ivPlaintext = Utils.castView(view, R.id.iv_plaintext, "field 'ivPlaintext'", ImageView.class);
        viewIvPlaintext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // Only a listener is wanted, so no cast is done and only the description string mentions
        // the method.
        view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
        viewTvSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the activity reachable so its fields can still be cleared after
        // this.target is nulled.
        BluetoothUpdateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields releases its references to the views, in the same order
        // they were bound.
        target.ivBotStatus1 = null;
        target.ivBotStatus2 = null;
        target.ivBotStatus3 = null;
        target.ivBotStatus4 = null;
        target.ivBotMiddle = null;
        target.ivBotRight = null;
        target.tvSn = null;
        target.tvSsid = null;
        target.etPassword = null;
        target.ivStatus2 = null;
        target.tvStatus2 = null;
        target.ivStatus3 = null;
        target.tvStatus3 = null;
        target.ivStatus4 = null;
        target.tvStatus4 = null;
        target.ivPlaintext = null;
        target.mSwipeRefreshLayout = null;

        // Listeners are removed last, through the stored View references, because tv_sure has no
        // activity field to reach it by.
        viewTvSsid.setOnClickListener(null);
        viewTvSsid = null;
        viewIvPlaintext.setOnClickListener(null);
        viewIvPlaintext = null;
        viewTvSure.setOnClickListener(null);
        viewTvSure = null;
    }
}
