/*
 * Finds tv_log in the given root view and stores it in the activity's tvLog field. unbind clears
 * that field and throws if the bindings were already cleared.
 */
package com.valroto.foxapp.ui.activity.localset;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class LocalSetLogActivity_ViewBinding implements Unbinder {
    private LocalSetLogActivity target;

    @UiThread
    public LocalSetLogActivity_ViewBinding(LocalSetLogActivity target, View source) {
        this.target = target;

        target.tvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'tvLog'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalSetLogActivity target = this.target;
        // target is nulled right after this check, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLog = null;
    }
}
