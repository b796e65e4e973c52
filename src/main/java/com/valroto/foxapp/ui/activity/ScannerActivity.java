package com.valroto.foxapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valroto.foxapp.R;

import standin.camera.QrCamera;

/**
 * QR scanner: reads the code the camera sees and returns its text, trimmed, as "sn" with
 * RESULT_OK. A blank code is ignored and scanning goes on; back cancels.
 */
public class ScannerActivity extends BaseActivity implements QrCamera.Listener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        setTitleText(getString(R.string.scan_qr_code));
    }

    @Override
    protected void onResume() {
        super.onResume();
        QrCamera.open(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        QrCamera.close(this);
    }

    @Override
    public void onCode(String text) {
        if (isFinishing() || TextUtils.isEmpty(text == null ? null : text.trim())) return;
        Intent data = new Intent();
        data.putExtra("sn", text.trim());
        setResult(RESULT_OK, data);
        finish();
    }
}
