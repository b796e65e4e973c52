package com.valroto.foxapp.ui.activity.selftest;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.PdfResultModel;
import com.valroto.foxapp.ui.activity.BaseActivity;

/**
 * Shows the self-test report passed in the "pdf" extra.
 */
public class TcpDataShowActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_device);
        setTitleText(getString(R.string.self_test_report));
        PdfResultModel pdf = (PdfResultModel) getIntent().getSerializableExtra("pdf");
        if (pdf == null) return;
        ((TextView) findViewById(R.id.tv_sn)).setText(pdf.getDeviceSN());
        ((TextView) findViewById(R.id.tv_info)).setText(pdf.getReportID() + "\n" + pdf.getDeviceType() + "\n"
                + pdf.getGenerationTime() + "\n" + pdf.getSelfTestTimeBegin() + " - " + pdf.getSelfTestTimeEnd()
                + "\n" + (pdf.getFile() == null ? "" : pdf.getFile().getUrl()));
    }
}
