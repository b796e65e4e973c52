/*
 * Shows a brief message dialog with an icon text and a content text, and closes it two seconds
 * after show. The layout is inflated in the constructor, so setContent and setIcon change the
 * views at once. setTextContent, setIconContent and the color setters only store pending values,
 * which apply then copies onto the views. Builder wraps one helper and forwards its setters to the
 * pending ones, and builder() runs apply before returning the helper.
 */
package com.valroto.foxapp.wideget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.valroto.foxapp.R;

import java.util.Timer;
import java.util.TimerTask;

public class K12DialogHelper {

    private Dialog k12Dialog;
    private Context mContext;
    TextView mContentTv;
    IconTextView mIcon;
    private String mContent;
    private String mIconContent;
    /**
     * 0 means no color was set, so apply keeps the layout's color; a fully transparent black
     * therefore cannot be applied this way.
     */
    private int mContentColor = 0;
    private int mIconColor = 0;

    public K12DialogHelper(Context context) {
        this.mContext = context;
        k12Dialog = new Dialog(context, R.style.K12DialogStyle);
        k12Dialog.setContentView(R.layout.dialog_k12);
        mContentTv = k12Dialog.findViewById(R.id.dialog_content);
        mIcon = k12Dialog.findViewById(R.id.dialog_icon);

    }

    public void apply() {
        // Null or empty pending text leaves the view unchanged.
        if (!TextUtils.isEmpty(mContent)) {
            setContent(mContent);
        }

        if (!TextUtils.isEmpty(mIconContent)) {
            setIcon(mIconContent);
        }

        if (mContentColor != 0) {
            mContentTv.setTextColor(mContentColor);
        }

        if (mIconColor != 0) {
            mIcon.setTextColor(mIconColor);
        }
    }

    public void setIconColor(@ColorInt int iconColor) {
        this.mIconColor = iconColor;
    }

    public void setIconContent(String iconContent) {
        this.mIconContent = iconContent;
    }

    public void setContentColor(@ColorInt int contentColor) {
        this.mContentColor = contentColor;
    }

    public void setTextContent(String content) {
        this.mContent = content;
    }

    public void setContent(String content) {
        mContentTv.setText(content);
    }

    public void setIcon(String code) {
        mIcon.setText(code);
    }

    public void show() {
        // The context must be an Activity, and the dialog is not shown if that Activity is already
        // finishing.
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        k12Dialog.show();
        // Each call starts its own Timer, and an earlier timer that is still pending also
        // dismisses the dialog when it fires.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (k12Dialog != null && k12Dialog.isShowing()) {
                    k12Dialog.dismiss();
                }
                // Cancelling the one-shot timer ends its background thread once the task has run.
                timer.cancel();
            }
        }, 2000);
    }

    public void dismiss() {
        // Calls are ignored when the dialog is not showing.
        if (k12Dialog == null || !isShow()) {
            return;
        }
        k12Dialog.dismiss();
    }

    /**
     * Returns the text currently shown in the content view.
     */
    public String getContext() {
        return mContentTv.getText().toString();
    }

    public boolean isShow() {
        return k12Dialog.isShowing();
    }

    public void setDialogDismissLisentner(DialogInterface.OnDismissListener listener) {
        k12Dialog.setOnDismissListener(listener);
    }

    public static class Builder {
        private K12DialogHelper mK12DialogHelper;


        public Builder(Context context) {
            mK12DialogHelper = new K12DialogHelper(context);
        }

        public Builder setIconColor(@ColorInt int iconColor) {
            mK12DialogHelper.setIconColor(iconColor);
            return this;
        }

        public Builder setIconContent(String iconContent) {
            mK12DialogHelper.setIconContent(iconContent);
            return this;
        }

        public Builder setContentColor(@ColorInt int contentColor) {
            mK12DialogHelper.setContentColor(contentColor);
            return this;
        }

        public Builder setContent(String content) {
            mK12DialogHelper.setTextContent(content);
            return this;
        }

        public K12DialogHelper builder() {
            mK12DialogHelper.apply();
            return mK12DialogHelper;
        }

    }
}
