/*
 * Shows a chart screen by reading a title format, raw data, JSON-encoded series and a unit from
 * the launching intent and passing them to a ChartWebview. onCreate inflates the layout, binds the
 * two view fields, then calls initContent, which needs those fields set.
 */
package com.valroto.foxapp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.Series;
import com.valroto.foxapp.utils.StatusBarUtils;
import com.valroto.foxapp.wideget.ChartWebview;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ChartWebActivity extends Activity {

  private Object[][] rawData;
  private ArrayList<Series> seriesList = new ArrayList<>();
  private String unit = "kW";

  @BindView(R.id.AAChartView)
  ChartWebview mAAChartView;

  @BindView(R.id.tv_chart_title)
  AppCompatTextView tvTitle;

  /**
   * The title extra selects the heading: "yyyy-MM-dd" gives Power_c100, "yyyy-MM" gives Monthly,
   * and "yyyy" gives Annual. Any other value leaves the layout's own text.
   */
  protected void initContent() {
    String intentTitle = getIntent().getStringExtra("title");
    if (intentTitle.equals("yyyy-MM-dd")) {
      tvTitle.setText(getString(R.string.Power_c100));
    }
    if (intentTitle.equals("yyyy-MM")) {
      tvTitle.setText(getString(R.string.Monthly));
    }
    if (intentTitle.equals("yyyy")) {
      tvTitle.setText(getString(R.string.Annual));
    }
    findViewById(R.id.itv_back).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });

    // The "sourceRaw" extra must hold a serialized two-dimensional Object array, or this cast
    // throws ClassCastException.
    rawData = (Object[][]) getIntent().getSerializableExtra("sourceRaw");
    ArrayList<String> list = getIntent().getStringArrayListExtra("series");
    Gson converter = new Gson();
    // each entry is a JSON-encoded Series
    for (String s : list) {
      seriesList.add(converter.fromJson(s, Series.class));
    }
    // Replaces the "kW" default with whatever the "unit" extra holds.
    unit = getIntent().getStringExtra("unit");

    mAAChartView.setWebView(rawData, seriesList, unit);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtils.setFullScreen(this, false);
    setContentView(R.layout.activity_chart_web);
    // Must follow setContentView so the ids can be found in the inflated content, and must precede
    // initContent, which uses the bound fields.
    ButterKnife.bind(this);

    initContent();
  }
}
