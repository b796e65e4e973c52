/*
 * Everything happens once in onCreate: it reads the report from the intent, fills the SN and a
 * multi-line info text, and hands the report's data list to a vertical RecyclerView. Nothing
 * updates afterwards.
 */
package com.valroto.foxapp.ui.activity.selftest;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.PdfResultModel;
import com.valroto.foxapp.ui.activity.BaseActivity;
import com.valroto.foxapp.ui.adapter.PdfParentAdapter;

/**
 * Shows the self-test report passed in the "pdf" extra: its facts and the PASS/FAIL tables the
 * server computed from the device's test data.
 */
public class TcpDataShowActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcp_data_show);
        setTitleText(getString(R.string.self_test_report));
        // The extra must be a PdfResultModel, or the cast throws. A missing extra gives null.
        PdfResultModel pdf = (PdfResultModel) getIntent().getSerializableExtra("pdf");
        // Without a report the screen keeps only its title and the layout's default texts.
        if (pdf == null) return;
        ((TextView) findViewById(R.id.tv_sn)).setText(pdf.getDeviceSN());
        ((TextView) findViewById(R.id.tv_info)).setText(getString(R.string.report_id) + ": " + pdf.getReportID() + "\n"
                + getString(R.string.charge_series) + ": " + pdf.getDeviceType() + "\n"
                + getString(R.string.report_generated) + ": " + pdf.getGenerationTime() + "\n"
                + getString(R.string.report_test_time) + ": " + pdf.getSelfTestTimeBegin() + " - " + pdf.getSelfTestTimeEnd()
                + "\n" + getString(R.string.report_file) + ": " + (pdf.getFile() == null ? "" : pdf.getFile().getUrl()));
        // One vertical list, whose rows are drawn by PdfParentAdapter from pdf.getPdfData().
        RecyclerView rv = findViewById(R.id.rv_pdf_data);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new PdfParentAdapter(R.layout.item_pdf_data_parent, pdf.getPdfData(), this));
    }
}
