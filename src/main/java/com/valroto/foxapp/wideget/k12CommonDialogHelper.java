/*
 * Builds a configurable dialog around a caller-supplied layout: the Builder collects context,
 * layout, window size, gravity and animation, and builder() creates the helper, which inflates the
 * layout into a Dialog with K12DialogStyle and sizes and places its window. builder() then hands
 * the helper to the InitView, where callers fetch views with getView and can register the helper
 * as their click listener. Those clicks pass through onClick to the OnViewClick, if one is set,
 * while show, dismiss, Cancel and SetCancelable act on the wrapped Dialog.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;

/**
 * A dialog over a layout given by the caller, made with its Builder. The InitView sets the views
 * up; views whose click listener is this helper report their clicks to the OnViewClick.
 */
public class k12CommonDialogHelper implements View.OnClickListener {
    private final Dialog dialog;
    private final View contentView;
    private OnViewClick onViewClick;

    private k12CommonDialogHelper(Builder builder) {
        dialog = new Dialog(builder.context, R.style.K12DialogStyle);
        // With a null parent the layout's root layout_width and layout_height are not applied, so
        // the window size set below decides the dialog's size.
        contentView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(builder.width, builder.height);
            window.setGravity(builder.gravity);
            // An animation of 0, the default when setAnimations is never called, keeps whatever
            // the dialog style defines.
            if (builder.animations != 0) window.setWindowAnimations(builder.animations);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // Returns null for an id absent from the layout; a wrong T only fails with
        // ClassCastException where the caller assigns the result.
        return (T) contentView.findViewById(id);
    }

    public void setOnViewClick(OnViewClick onViewClick) {
        this.onViewClick = onViewClick;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before setOnViewClick is called, or after it is passed null, are
        // dropped.
        if (onViewClick != null) onViewClick.onViewClick(v);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Guarded so a second dismiss on a dialog that is already hidden does nothing.
        if (dialog.isShowing()) dialog.dismiss();
    }

    public void Cancel() {
        dialog.cancel();
    }

    public void SetCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        // One flag drives both the back key and a touch outside the window, so they cannot be set
        // apart here.
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public static class Builder {
        private final Context context;
        private final int layoutRes;
        /**
         * Without setWidthHeigth the window wraps its content, and without setGravity it is
         * centred.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int gravity = Gravity.CENTER;
        private int animations;
        private InitView initView;

        public Builder(Context context, int layoutRes) {
            this.context = context;
            this.layoutRes = layoutRes;
        }

        public Builder setWidthHeigth(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setAnimations(int animations) {
            this.animations = animations;
            return this;
        }

        public Builder setInitView(InitView initView) {
            this.initView = initView;
            return this;
        }

        public k12CommonDialogHelper builder() {
            k12CommonDialogHelper helper = new k12CommonDialogHelper(this);
            // initView runs after the window is set up but before any show, so views configured
            // there are ready when the dialog first appears.
            if (initView != null) initView.initView(helper);
            return helper;
        }
    }
}
