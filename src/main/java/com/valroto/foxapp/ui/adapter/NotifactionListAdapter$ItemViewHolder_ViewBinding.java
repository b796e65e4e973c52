/*
 * Binds the five views of a notification row into the holder's fields by resource id and nulls
 * them again on unbind. The constructor must run before any field is read, and unbind may run only
 * once per binding.
 */
package com.valroto.foxapp.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class NotifactionListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. Unbind sets this to null, and that is how a second unbind is detected.
     */
    private NotifactionListAdapter.ItemViewHolder target;

    @UiThread
    public NotifactionListAdapter$ItemViewHolder_ViewBinding(NotifactionListAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // ivDown is found under the iv_show id. Each lookup throws, naming the quoted field, if
        // the view is missing or has another type.
        target.ivDown = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivDown'", AppCompatImageView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", AppCompatTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", AppCompatTextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifactionListAdapter.ItemViewHolder target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDown = null;
        target.tvType = null;
        target.tvTitle = null;
        target.tvTime = null;
        target.tvContent = null;
    }
}
