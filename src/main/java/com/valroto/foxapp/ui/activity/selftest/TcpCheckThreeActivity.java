/*
 * Shows the self-test report that arrives as a serializable PdfResultModel extra, filling the
 * labels with its file size, ids, device data and test time range. The report can be opened in
 * TcpDataShowActivity, or its server URL handed to any app that can view links. A toggle shows or
 * hides a menu panel, and the share choice closes that panel and shows loading.
 */
package com.valroto.foxapp.ui.activity.selftest;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.PdfResultModel;
import com.valroto.foxapp.ui.activity.BaseActivity;

public class TcpCheckThreeActivity extends BaseActivity {

    @BindView(R.id.tv_tcp_wifi)
    TextView mTvTcpWifi;
    @BindView(R.id.ll_pdf_more_dialog)
    LinearLayout mLlPdfMoreDialog;
    private PdfResultModel pdfResult;
    /**
     * Tracks whether the menu panel is showing; every action that closes the panel resets it to
     * false.
     */
    private boolean isShowLL = false;
    private String filePath = "";
    private String pdfUrl = "";

    private int type = -1;


    private String pdfFileName = "Self-Test.pdf";

    @BindView(R.id.tv_pdf_name)
    TextView mTvPdfName;

    @BindView(R.id.tv_pdf_size)
    TextView mTvPdfSize;

    @BindView(R.id.tv_pdf_id)
    TextView mTvPdfId;
    @BindView(R.id.tv_generation_time)
    TextView mTvGenerationTime;
    @BindView(R.id.tv_series_name)
    TextView mTvSeriesName;
    @BindView(R.id.tv_serial_number)
    TextView mTvSerialNumber;
    @BindView(R.id.tv_test_time)
    TextView mTvTestTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcp_check_three);
        ButterKnife.bind(this);
        showPdfInfo();
    }

    protected void showPdfInfo() {
        setPageTitle(getString(R.string.self_test_report));
        mTvTcpWifi.setText(getIntent().getStringExtra("wifiname"));
        // The pdf extra is read without a null check, so callers must supply it, along with
        // wifiname for the label above.
        pdfResult = (PdfResultModel) getIntent().getSerializableExtra("pdf");
        // The report's file URL is a path appended to the server's origin.
        pdfUrl = com.valroto.foxapp.api.ApiManager.getOrigin() + pdfResult.getFile().getUrl();
        // setFlags replaces all of the paint's flags with the underline flag, so anti-aliasing has
        // to be turned on again afterwards.
        mTvPdfName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        mTvPdfName.getPaint().setAntiAlias(true);

        mTvPdfName.setText(getResources().getString(R.string.self_test_data)+".pdf");
        // The size is shown as a raw byte count, e.g. 2048 becomes 2048B.
        mTvPdfSize.setText(pdfResult.getFile().getSize() + "B");
        mTvPdfId.setText(pdfResult.getReportID());
        mTvGenerationTime.setText(pdfResult.getGenerationTime());
        mTvSeriesName.setText(pdfResult.getDeviceType());
        mTvSerialNumber.setText(pdfResult.getDeviceSN());
        // The two times are joined with a tilde, as begin~end.
        mTvTestTime.setText(pdfResult.getSelfTestTimeBegin() + "~" + pdfResult.getSelfTestTimeEnd());

    }

    @OnClick
    public void pdfShow() {
        Intent intent = new Intent(this, TcpDataShowActivity.class);
        intent.putExtra("pdf", pdfResult);
        startActivity(intent);
    }

    @OnClick
    public void pdfDownload() {
        isShowLL = false;
        mLlPdfMoreDialog.setVisibility(View.GONE);
        type = 0;
        Uri uri = Uri.parse(pdfUrl);
        //创建意图
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            showMessage("You don't have an app market installed or browser!");
        }
    }

    @OnClick
    public void pdfMore() {
        // Each tap flips the panel between shown and hidden.
        isShowLL = !isShowLL;
        mLlPdfMoreDialog.setVisibility(isShowLL ? View.VISIBLE : View.GONE);
    }

    @OnClick
    public void pdfShare() {
        isShowLL = false;
        mLlPdfMoreDialog.setVisibility(View.GONE);
        type = 1;
        showLoading();
    }
}
