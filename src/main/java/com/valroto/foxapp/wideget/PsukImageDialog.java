/*
 * Dialog that shows the dialog_psuk_image layout and closes on back or an outside touch. The
 * constructor stores the given type in mType, and initView looks up the image view after the
 * content is set.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.valroto.foxapp.R;

public class PsukImageDialog extends Dialog {

    private Context mContext;
    private int mType;

    public PsukImageDialog(@NonNull Context context, int type) {
        super(context, R.style.K12DialogStyle);
        mContext = context;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_psuk_image);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();

    }

    private void initView() {

        // The lookup works only after setContentView, which onCreate calls first.
        AppCompatImageView ivImage = findViewById(R.id.iv_psuk_image);
    }

}
