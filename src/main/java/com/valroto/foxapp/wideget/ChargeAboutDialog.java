/*
 * Shows three strings in a dialog: a serial number, a model and a software version, all passed to
 * the constructor. Its confirm button simply closes the dialog.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valroto.foxapp.R;

/**
 * 充电桩信息
 */
public class ChargeAboutDialog extends Dialog {

    private TextView tvSn, tvModel, tvSoft;
    private ShapeRoundTextView btnEnsure;

    private String mSn = "";
    private String mModel = "";
    private String mSoft = "";

    private Context mContext;

    public ChargeAboutDialog(@NonNull Context context, String sn, String model, String soft) {
        super(context, R.style.K12DialogStyle);
        mContext = context;
        mSn = sn;
        mModel = model;
        mSoft = soft;
    }

    private void initView() {
        tvSn = findViewById(R.id.tv_charge_sn);
        tvModel = findViewById(R.id.tv_charge_model);
        tvSoft = findViewById(R.id.tv_charge_soft);
        btnEnsure = findViewById(R.id.btn_sure);
        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeAboutDialog.this.dismiss();
            }
        });
        // The values come only from the constructor and are written into the views once, when
        // onCreate runs initView.
        tvSn.setText(mSn);
        tvModel.setText(mModel);
        tvSoft.setText(mSoft);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_charge_about);
        initView();
    }
}
