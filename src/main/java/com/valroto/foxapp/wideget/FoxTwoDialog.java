/*
 * Non-cancelable dialog with two image buttons: the download button closes it and then calls the
 * optional FoxTwoDialogCallBack, and the close button only closes it. Back and outside touches are
 * ignored.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.valroto.foxapp.R;

public class FoxTwoDialog extends Dialog {

    private Context mContext;

    public FoxTwoDialog(@NonNull Context context) {
        super(context, R.style.K12DialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fox_two);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means onEnsure runs with the dialog already gone. With no
                // callback set, the tap only closes it.
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onEnsure();
                }
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private FoxTwoDialogCallBack mCallBack;

    /**
     * Can be set before or after show, because the listener reads mCallBack at the moment of the
     * tap.
     */
    public void setmCallBack(FoxTwoDialogCallBack CallBack) {
        this.mCallBack = CallBack;
    }

    public interface FoxTwoDialogCallBack {

        void onEnsure();
    }


}
