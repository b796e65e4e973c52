/*
 * Shows a station's history chart in a full-screen WebView, as a local HTML page fed with data
 * from the API. The date pattern from the intent sets the granularity. "yyyy-MM-dd" asks for raw
 * daily readings. "yyyy-MM", "yyyy" and an empty pattern ask for report data through loadReport.
 * Each successful response stores its first element in a model field and reruns initViews, which
 * reloads the page and, once it has loaded, passes that model as JSON to the page's echarts
 * function. dateType and chartUrl are set by the request methods and read by initViews and by the
 * date picker. A picked date goes back through updateTime at the current pattern.
 */
package com.valroto.foxapp.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.ApiManager;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.CallbackNext;
import com.valroto.foxapp.api.model.GetMicroHistortReport;
import com.valroto.foxapp.api.model.GetMicroHistoryRaw;
import com.valroto.foxapp.api.model.PlantListoryRawMicroModel;
import com.valroto.foxapp.api.model.PlantListoryReportMicroModel;
import com.valroto.foxapp.api.request.PlantListoryRawResquest;
import com.valroto.foxapp.api.request.PlantListoryReportResquest;
import com.valroto.foxapp.utils.Utils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WebTestActivity extends BaseActivity {
    @BindView(R.id.web_test)
    WebView webTest;

    @BindView(R.id.iv_screen)
    ImageView iv_screen;
    @BindView(R.id.iv_time)
    AppCompatTextView iv_time;


    /**
     * timePicker is created once in onCreate and reused on every label tap, each tap building a
     * new dialog into pickerDialog.
     */
    private TimePickerBuilder timePicker;
    private TimePickerView pickerDialog;

    /**
     * Holds the current granularity's pattern; the picker callback passes it back to updateTime so
     * that a picked date is reread at the same granularity.
     */
    private String timePattern = "yyyy-MM-dd";

    /**
     * Parsed from the label text by updateTime; only the parts the current pattern contains are
     * refreshed.
     */
    private int year, month, day;
    /**
     * One of "day", "month", "year" or "total"; it decides the picker wheels and whether initViews
     * charts the raw model or the report model.
     */
    private String dateType;
    /**
     * Each holds the first element of the latest response of its kind, written by the request
     * callbacks and read when the chart page finishes loading.
     */
    private PlantListoryRawMicroModel rawChartData;
    private PlantListoryReportMicroModel reportChartData;
    private String chartUrl;

    /**
     * Requests report data of the "generation" variable for the intent's station id at the given
     * granularity. On success it keeps the first element and reruns initViews to redraw. dateType
     * and chartUrl are set right after the call is queued, before any response, so an initViews
     * run that follows straight away already sees them.
     */
    private void loadReport(String dateType, PlantListoryReportResquest.QueryDateBean item) {
        showWaitingProgress();
        List<String> genVar = Arrays.asList("generation");
        PlantListoryReportResquest reportResquest = new PlantListoryReportResquest(getIntent().getStringExtra("mStationID"), dateType,
                item, genVar, true);
        ApiManager.getInstance().getApiToken().PlantListoryMicroReport(reportResquest)
                .enqueue(new CallbackNext<BaseResponse<List<PlantListoryReportMicroModel>>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(retrofit2.Call<BaseResponse<List<PlantListoryReportMicroModel>>> callback,
                                             BaseResponse<List<PlantListoryReportMicroModel>> result) {
                        // Serializing the element to JSON and parsing it back yields a new
                        // PlantListoryReportMicroModel instance built from its fields.
                        reportChartData = new Gson().fromJson(
                                new Gson().toJson(result.getResult().get(0)), PlantListoryReportMicroModel.class);
                        initViews();
                    }
                });
        this.dateType = dateType;
        chartUrl = "file:///android_asset/foEssApp/miniHistoryChart.html";
    }

    /**
     * "yyyy-MM-dd", "yyyy-MM" and "yyyy" request data of that date; an empty pattern (the
     * "Total" tab) hides the label and requests the total report.
     */
    private void updateTime(String pattern, Date date) {
        // INVISIBLE hides the label but keeps its space in the layout.
        iv_time.setVisibility(!TextUtils.isEmpty(pattern) ? View.VISIBLE : View.INVISIBLE);
        timePattern = pattern;
        // The branches below parse the year, month and day back out of this label text, so it must
        // be formatted with the same pattern they expect.
        iv_time.setText(Utils.getTime(pattern, date));
        if (pattern.equals("yyyy-MM-dd")) {
            // The text splits on "-" into year, month and day parts; parseInt drops leading zeros,
            // so a "09" part becomes 9.
            String[] dates = iv_time.getText().toString().split("-");
            day = Integer.parseInt(dates[2]);
            month = Integer.parseInt(dates[1]);
            year = Integer.parseInt(dates[0]);
            timber.log.Timber.i("day=%s", day + "");
            List<String> genVar = Arrays.asList("generationPower");
            // Day mode asks for raw "generationPower" readings over a "day" span that starts at
            // the parsed date.
            PlantListoryRawResquest rawRequest = new PlantListoryRawResquest(getIntent().getStringExtra("mStationID"), new PlantListoryRawResquest.BeginDateBean(day, month, year), "day",
                    genVar, true);
            ApiManager.getInstance().getApiToken().PlantListoryMicroRaw(rawRequest)
                    .enqueue(new CallbackNext<BaseResponse<List<PlantListoryRawMicroModel>>>(dialogViewModel) {
                        @Override
                        public void onSuccessful(retrofit2.Call<BaseResponse<List<PlantListoryRawMicroModel>>> callback,
                                                 BaseResponse<List<PlantListoryRawMicroModel>> result) {
                            rawChartData = new Gson().fromJson(
                                    new Gson().toJson(result.getResult().get(0)), PlantListoryRawMicroModel.class);
                            initViews();
                        }
                    });
            // Set here directly because day mode does not go through loadReport.
            dateType = "day";
            chartUrl = "file:///android_asset/foEssApp/miniChart.html";
        }
        if (pattern.equals("yyyy-MM")) {
            PlantListoryReportResquest.QueryDateBean item = new PlantListoryReportResquest.QueryDateBean();
            // In "yyyy-MM" text, characters 0 to 3 are the year, index 4 is the dash and index 5
            // onward is the month.
            month = Integer.parseInt(iv_time.getText().toString().substring(5));
            year = Integer.parseInt(iv_time.getText().toString().substring(0, 4));
            item.setMonth(month);
            item.setYear(year);
            loadReport("month", item);
        }
        if (TextUtils.isEmpty(pattern)) {
            // The total report is sent a QueryDateBean with neither year nor month set.
            loadReport("total", new PlantListoryReportResquest.QueryDateBean());
        }
        if (pattern.equals("yyyy")) {
            PlantListoryReportResquest.QueryDateBean item = new PlantListoryReportResquest.QueryDateBean();
            year = Integer.parseInt(iv_time.getText().toString());
            item.setYear(year);
            loadReport("year", item);
        }
    }

    /**
     * Runs from onCreate and again from every data callback. Each run rebinds the listeners,
     * reloads the page and schedules one chart update for when the page has finished loading.
     */
    @SuppressLint("JavascriptInterface")
    protected void initViews() {
        // Closes the wait indicator opened by loadReport or by the picker once the data has
        // arrived.
        dismissProgress();
        hideTopBar();
        // Reassigns the same views that ButterKnife bound in onCreate.
        iv_screen = findViewById(R.id.iv_screen);
        iv_time = findViewById(R.id.iv_time);
        iv_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The options are set on the shared builder at each tap before a new dialog is
                // built, so the wheels match dateType at the moment of the tap.
                timePicker.setSubmitText(getString(R.string.pickerview_submit));
                timePicker.setCancelText(getString(R.string.pickerview_cancel));
                timePicker.setLabel("", " ", " ", " ", " ", " ");
                // "total" matches no case, so the builder keeps whatever type an earlier tap set.
                switch (dateType) {
                    case "day":
                        timePicker.setType(new boolean[]{true, true, true, false, false, false});
                        break;
                    case "month":
                        timePicker.setType(new boolean[]{true, true, false, false, false, false});
                        break;
                    case "year":
                        timePicker.setType(new boolean[]{true, false, false, false, false, false});
                        break;
                }
                pickerDialog = timePicker.build();
                pickerDialog.show();
            }
        });

        webTest.getSettings().setAllowFileAccess(true);
        webTest.addJavascriptInterface(this, "window");
        webTest.setWebChromeClient(new WebChromeClient());
        // chartUrl picks the page: miniChart.html for raw day data, miniHistoryChart.html for
        // every report granularity.
        webTest.loadUrl(chartUrl);//打开本地HTML文件
        webTest.setBackgroundColor(Color.TRANSPARENT);
        webTest.setBackground(getDrawable(R.drawable.global_bg));//设置背景
        // The page's echarts function is called only once loadUrl above has finished loading the
        // page. The call itself is posted to the UI thread, which owns the WebView.
        webTest.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // On the first run from onCreate no response has arrived yet. The
                                // null model then throws inside these try blocks, and nothing is
                                // drawn until a callback calls initViews again.
                                if (dateType.equals("day")) {
                                    try {
                                        GetMicroHistoryRaw curve = new GetMicroHistoryRaw();
                                        curve.setArr(rawChartData.getMiniData());
                                        curve.setText(getString(R.string.micro_100068_rawData));
                                        String json = new Gson().toJson(curve);
                                        // The model and a translated title are serialized to JSON
                                        // and handed to the page's echarts function as a
                                        // single-quoted string argument.
                                        webTest.loadUrl("javascript:echarts('" + json + "')");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        if (reportChartData.getMiniData() != null) {
                                            try {
                                                GetMicroHistortReport report = new GetMicroHistortReport();
                                                report.setArr(reportChartData.getMiniData());
                                                report.setText(getString(R.string.micro_100069_reportData));
                                                String json = new Gson().toJson(report);
                                                webTest.loadUrl("javascript:echarts('" + json + "')");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // The report has arrived but has no mini data, so no
                                            // chart is drawn.
                                            timber.log.Timber.i("report has no mini data");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                // Only exceptions from the dateType check reach this handler,
                                // since the branches catch their own; they are rethrown unchecked.
                                throw new RuntimeException(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_test);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs before initViews so that dateType and chartUrl are set before the page loads and
        // the delayed chart step reads them.
        updateTime(getIntent().getStringExtra("mTimePattern"), new Date());
        initViews();
        try {
            // The picker is created after the first initViews, which only stores the click
            // listener; timePicker is read on the first tap.
            timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    updateTime(timePattern, date);
                    // The day path of updateTime shows no wait indicator of its own, unlike
                    // loadReport, so it is shown here.
                    showWaitingProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webTest != null) {
            webTest.stopLoading();// 停止加载网页
            webTest.destroy();
            // Setting webTest to null makes the checks in onResume and onStop skip the destroyed
            // view.
            webTest = null;
            dateType = "";
            chartUrl = "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webTest != null) {
            // JavaScript is on only between onResume and onStop; both the chart page's script and
            // the javascript: call in onPageFinished need it.
            webTest.getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webTest != null) {
            webTest.getSettings().setJavaScriptEnabled(false);
        }
    }

}
