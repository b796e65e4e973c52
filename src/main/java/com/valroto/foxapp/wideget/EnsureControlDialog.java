/*
 * Shows a confirmation dialog with a message, a cancel button and a confirm button, and reports
 * the choice through EnsureDialogCallBack. The message is held in mContent until onCreate inflates
 * the layout and initView copies it into the text view. setContent updates both, so it works
 * before or after the dialog is first shown. Back press and outside touches are disabled, so the
 * buttons are the only way to close it.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valroto.foxapp.R;

public class EnsureControlDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ShapeRoundTextView btnCancel, btnEnsure;
    private TextView tvContent;
    private EnsureDialogCallBack mCallBack;
    private String mContent = "";

    public EnsureControlDialog(@NonNull Context context, String content) {
        super(context, R.style.K12DialogStyle);
        mContext = context;
        mContent = content;
    }

    private void initView() {
        tvContent = findViewById(R.id.tv_ensure_content);
        btnCancel = findViewById(R.id.btn_ensure_cancel);
        btnCancel.setOnClickListener(this);
        btnEnsure = findViewById(R.id.btn_ensure);
        btnEnsure.setOnClickListener(this);

        tvContent.setText(mContent);

    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses before notifying, but confirm only notifies and leaves the dialog on
        // screen, so a caller that wants it closed on confirm must dismiss it in onEnsure.
        switch (v.getId()) {
            case R.id.btn_ensure_cancel:
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onCancel();
                }
                break;
            case R.id.btn_ensure:
                if (mCallBack != null) {
                    mCallBack.onEnsure();
                }
                break;
            default:
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ensure);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    public interface EnsureDialogCallBack {
        void onEnsure();

        void onCancel();
    }

    public void setmCallBack(EnsureDialogCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void setContent(String content) {
        mContent = content;
        if (tvContent != null) {
            tvContent.setText(content);
        }
    }
}
