/*
 * Non-cancelable dialog that shows report-creation progress both as a bar and as a percentage
 * text.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.valroto.foxapp.R;

public class CreateReportDialog extends Dialog {

    private DownloadProgress dpProgress;
    private AppCompatTextView tvProgress;
    private Context mContext;

    public CreateReportDialog(@NonNull Context context) {
        super(context, R.style.K12DialogStyle);
        mContext = context;
    }


    /**
     * Called after setContentView in onCreate, since both views come from that layout.
     */
    private void initView() {
        tvProgress = this.findViewById(R.id.tv_progress);
        dpProgress = this.findViewById(R.id.dp_progress);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_create_report);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        initView();
    }

    /**
     * Must be called after onCreate, when the views exist. A value of 42 draws the bar 42% full
     * and shows "42%".
     */
    public void setDataProgress(int progress) {
        dpProgress.setData(progress);
        tvProgress.setText(progress + "%");
    }

}
