/*
 * Non-cancelable dialog for entering a device serial code, either typed into the field or filled
 * in by setScannerResult after a scan. Clicks on scan, cancel and ensure all go through one
 * onClick switch, and scan and ensure report to the optional AddDeviceCallBack set with
 * setmCallBack. show and dismiss act only while the owning activity is not finishing.
 */
package com.valroto.foxapp.wideget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.valroto.foxapp.R;

public class AddDeviceDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be an Activity, because show and dismiss cast it without a check.
     */
    private Context mContext;
    private ImageView ivScanner;
    private AppCompatEditText etSn;
    private AppCompatTextView tvCancel;
    private AppCompatTextView tvEnsure;

    public AddDeviceDialog(@NonNull Context context) {
        super(context, R.style.K12DialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_device_mesh);

        // Neither back nor an outside touch closes the dialog, so the cancel button or a completed
        // ensure are the only ways out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView();
    }

    private void initView() {
        etSn = findViewById(R.id.et_sn);

        ivScanner = findViewById(R.id.iv_scan);
        ivScanner.setOnClickListener(this);

        tvCancel = findViewById(R.id.btn_ensure_cancel);
        tvCancel.setOnClickListener(this);

        tvEnsure = findViewById(R.id.btn_ensure);
        tvEnsure.setOnClickListener(this);
    }


    private AddDeviceCallBack mCallBack;

    @Override
    public void show() {
        // The window is attached only while the activity is not closing.
        if (!((Activity) mContext).isFinishing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Dismiss is skipped while the activity is finishing, so cancel and ensure leave the
        // dialog as it is in that case.
        if (!((Activity) mContext).isFinishing()) {
            super.dismiss();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                if (mCallBack != null) {
                    mCallBack.onScanner();
                }
                break;
            case R.id.btn_ensure_cancel:
                dismiss();
                break;
            case R.id.btn_ensure:
                // An empty entry does nothing and the dialog stays open. A non-empty one is acted
                // on only when a callback is set.
                String devCode = etSn.getText().toString();
                if ("".equals(devCode)) {

                } else {
                    if (mCallBack != null) {
                        // The keyboard is hidden and the dialog dismissed before onEnsure runs, so
                        // the callback sees the dialog already closed.
                        hideKeyboard(etSn);
                        dismiss();
                        mCallBack.onEnsure(devCode);
                    }
                }
                break;
        }
    }

    public void setmCallBack(AddDeviceCallBack CallBack) {
        this.mCallBack = CallBack;
    }

    public interface AddDeviceCallBack {
        void onScanner();

        void onEnsure(String code);
    }

    /**
     * Call only after onCreate, because etSn is looked up there; the scanned code replaces any
     * typed text.
     */
    public void setScannerResult(String devCode) {
        etSn.setText(devCode);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
