/*
 * Reuses the dialog_tip layout to show the work-mode help: titles and descriptions from string
 * resources, with a line break after each title and a blank line between entries; the button
 * dismisses the dialog.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valroto.foxapp.R;

/**
 * Explains the inverter work modes, each with its title and description.
 */
public class WorkModelTipDialog extends Dialog {

    public WorkModelTipDialog(@NonNull Context context) {
        super(context, R.style.K12DialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        // Strings are read through the dialog's context, so they follow that context's locale.
        Context c = getContext();
        ((TextView) findViewById(R.id.tv_tip_content)).setText(c.getString(R.string.work_model_tip_one_title) + "\n"
                + c.getString(R.string.work_model_tip_one_content) + "\n\n" + c.getString(R.string.work_model_tip_two_title) + "\n"
                + c.getString(R.string.work_model_tip_two_content) + "\n\n" + c.getString(R.string.work_model_tip_three_content) + "\n\n"
                + c.getString(R.string.work_model_tip_four_content) + "\n\n" + c.getString(R.string.work_model_tip_five_content) + "\n\n"
                + c.getString(R.string.work_model_tip_six_content));
        findViewById(R.id.btn_tip_sure).setOnClickListener(v -> dismiss());
    }
}
