/*
 * Shows the given text in the dialog_tip layout; the button dismisses it. The text is set in
 * onCreate, after setContentView, because only then do the views exist.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valroto.foxapp.R;

/**
 * Shows an explanation text; the button closes it.
 */
public class TipDialog extends Dialog {
    private final String mContent;

    public TipDialog(@NonNull Context context, String content) {
        super(context, R.style.K12DialogStyle);
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        ((TextView) findViewById(R.id.tv_tip_content)).setText(mContent);
        findViewById(R.id.btn_tip_sure).setOnClickListener(v -> dismiss());
    }
}
