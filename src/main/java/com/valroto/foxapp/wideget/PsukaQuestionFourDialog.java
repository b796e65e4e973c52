/*
 * Dialog that shows the dialog_psuk_question_four layout. It closes on back, on an outside touch,
 * or on a tap on its ll_psuk_question container.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.valroto.foxapp.R;

public class PsukaQuestionFourDialog extends Dialog {

    private Context mContext;

    public PsukaQuestionFourDialog(@NonNull Context context) {
        super(context, R.style.K12DialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_psuk_question_four);
        // Unlike the device and rate dialogs, this one lets back and outside touches close it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();

    }

    private void initView() {
        // The lookup works only after setContentView in onCreate, so initView must run after it.
        findViewById(R.id.ll_psuk_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
