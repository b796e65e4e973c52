/*
 * Links tvLog of ErrorLogActivity to the tv_log view inside source and later unlinks it. The
 * lookup fails if that view is missing or is not an AppCompatTextView.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

public class ErrorLogActivity_ViewBinding implements Unbinder {
    private ErrorLogActivity target;

    @UiThread
    public ErrorLogActivity_ViewBinding(ErrorLogActivity target, View source) {
        this.target = target;

        target.tvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'tvLog'", AppCompatTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ErrorLogActivity target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLog = null;
    }
}
