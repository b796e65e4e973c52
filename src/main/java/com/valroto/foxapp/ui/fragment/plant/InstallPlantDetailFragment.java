/*
 * Shows one plant's detail screen: an animated energy-flow diagram with status and refresh time,
 * today's and total yield and earnings, and a chart that switches between one day's raw power
 * curve and month, year or total report bars. Lifecycle setup reads the arguments, binds the
 * views, wires swipe refresh and the date picker, subscribes to the PlantViewModel results and
 * then fires the first requests. Each result arrives through an observer. Flow info goes to
 * bindPlantFlow, which re-themes, shows nodes and starts arrow animations from a worker thread.
 * Raw and report lists become header-plus-rows tables for the chart web view. timePattern decides
 * which chart query is sent, and seriesList and unit are rebuilt by whichever chart result came
 * last.
 */
package com.valroto.foxapp.ui.fragment.plant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.FlowInfoModel;
import com.valroto.foxapp.api.model.FlowNodeBean;
import com.valroto.foxapp.api.model.FlowNodeModel;
import com.valroto.foxapp.api.model.FlowStatusModel;
import com.valroto.foxapp.api.model.PlantEarningDetailModel;
import com.valroto.foxapp.api.model.PlantFlowInfoModel;
import com.valroto.foxapp.api.model.PlantListoryRawModel;
import com.valroto.foxapp.api.model.PlantListoryReportModel;
import com.valroto.foxapp.api.model.Series;
import com.valroto.foxapp.api.request.PlantListoryRawResquest;
import com.valroto.foxapp.api.request.PlantListoryReportResquest;
import com.valroto.foxapp.ui.activity.WebTestActivity;
import com.valroto.foxapp.ui.fragment.BaseFragment;
import com.valroto.foxapp.ui.viewModel.PlantViewModel;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.ChartWebview;
import com.valroto.foxapp.wideget.FoldLineFlowView;
import com.valroto.foxapp.wideget.ScrollviewForWeb;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Instances need arguments carrying "station_id" and "isType", because onCreate reads them through
 * getArguments() with no null check; newInstance is the factory that sets them.
 */
public class InstallPlantDetailFragment extends BaseFragment {

    /**
     * Range buttons for the chart; their clicks reach onViewClicked, which also handles
     * R.id.rb_Total even though no field is bound to it.
     */
    @BindView(R.id.rb_Power)
    RadioButton rbPower;
    @BindView(R.id.rb_Monthly)
    RadioButton rbMonthly;
    @BindView(R.id.rb_Annual)
    RadioButton rbAnnual;
    @BindView(R.id.rg_group)
    RadioGroup rgGroup;
    @BindView(R.id.tv_time)
    AppCompatTextView mTvTime;
    @BindView(R.id.iv_chart_screen)
    ImageView ivChartScreen;
    /**
     * Receives the table, series list and unit through setWebView from the raw and report
     * observers; the last response to arrive is what it shows.
     */
    @BindView(R.id.AAChartView)
    ChartWebview mAAChartView;
    @BindView(R.id.tv_today_number)
    AppCompatTextView mTvTodayNumber;
    @BindView(R.id.tv_total_number)
    AppCompatTextView mTvTotalNumber;
    @BindView(R.id.tv_today_income_num)
    AppCompatTextView mTvTodayIncomeNum;
    @BindView(R.id.tv_total_income_num)
    AppCompatTextView mTvTotalIncomeNum;
    /**
     * Its spinner is turned on in refreshData and turned off in hideLoading.
     */
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.cl_house)
    ConstraintLayout clHouse;
    @BindView(R.id.iv_car)
    AppCompatImageView ivCar;
    @BindView(R.id.iv_house)
    AppCompatImageView ivHouse;
    @BindView(R.id.iv_pv)
    AppCompatImageView ivPv;
    @BindView(R.id.iv_tussock)
    AppCompatImageView ivTussock;
    @BindView(R.id.iv_grid)
    AppCompatImageView ivGrid;
    @BindView(R.id.iv_inverter)
    AppCompatImageView ivInverter;
    @BindView(R.id.iv_battery)
    AppCompatImageView ivBattery;
    @BindView(R.id.iv_charger_discharging)
    AppCompatImageView ivChargerDischarging;
    @BindView(R.id.iv_charger_charging)
    AppCompatImageView ivChargerCharging;
    @BindView(R.id.iv_pv_round)
    AppCompatImageView ivPvRound;
    @BindView(R.id.iv_load_round)
    AppCompatImageView ivLoadRound;
    @BindView(R.id.iv_evc_round)
    AppCompatImageView ivEvcRound;
    @BindView(R.id.iv_bat_round)
    AppCompatImageView ivBatRound;
    @BindView(R.id.iv_grid_round)
    AppCompatImageView ivGridRound;
    @BindView(R.id.iv_gen_round)
    AppCompatImageView ivGenRound;
    @BindView(R.id.view_line_pv)
    View viewLinePv;
    @BindView(R.id.view_line_load)
    View viewLineLoad;
    @BindView(R.id.view_line_evc)
    View viewLineEvc;
    @BindView(R.id.view_line_bat)
    View viewLinebat;
    @BindView(R.id.view_line_grid)
    View viewLineGrid;
    @BindView(R.id.view_line_gen)
    View viewLineGen;
    @BindView(R.id.tv_pv)
    AppCompatTextView tvPv;
    @BindView(R.id.tv_text_pv)
    AppCompatTextView tvTextPv;
    @BindView(R.id.tv_load)
    AppCompatTextView tvLoad;
    @BindView(R.id.tv_text_load)
    AppCompatTextView tvTextLoad;
    @BindView(R.id.tv_evc)
    AppCompatTextView tvEvc;
    @BindView(R.id.tv_text_evc)
    AppCompatTextView tvTextEvc;
    @BindView(R.id.tv_battery)
    AppCompatTextView tvBattery;
    @BindView(R.id.tv_text_battery)
    AppCompatTextView tvTextBattery;
    @BindView(R.id.tv_soc)
    AppCompatTextView tvSoc;
    @BindView(R.id.iv_soc)
    AppCompatImageView ivSoc;
    @BindView(R.id.tv_grid)
    AppCompatTextView tvGrid;
    @BindView(R.id.tv_gen)
    AppCompatTextView tvGen;
    @BindView(R.id.tv_text_grid)
    AppCompatTextView tvTextGrid;
    @BindView(R.id.tv_text_gen)
    AppCompatTextView tvTextGen;
    @BindView(R.id.view_point)
    View viewPoint;
    @BindView(R.id.tv_plant_status)
    AppCompatTextView tvPlantStatus;
    @BindView(R.id.tv_refresh_time)
    AppCompatTextView tvRefreshTime;
    @BindView(R.id.cl_one)
    ConstraintLayout clOne;
    @BindView(R.id.cl_bottom_bottom)
    ConstraintLayout clBottomBottom;
    @BindView(R.id.cl_bottom)
    ConstraintLayout clBottom;
    @BindView(R.id.scrollView)
    ScrollviewForWeb mScrollView;
    @BindView(R.id.appCompatTextView2)
    AppCompatTextView tvAppCompatTextView2;
    @BindView(R.id.tv_today)
    AppCompatTextView mTvToday;
    @BindView(R.id.tv_total)
    AppCompatTextView mTvTotal;
    @BindView(R.id.tv_today_income)
    AppCompatTextView mTvTodayIncome;
    @BindView(R.id.tv_total_income)
    AppCompatTextView mTvTotalIncome;
    /**
     * Arrow views of the flow diagram; each gets its drawing variant from setDate(isDay, style)
     * and is started or stopped with startAnimator and stopAnimator.
     */
    @BindView(R.id.ffv_pv_inv)
    FoldLineFlowView ffvPvInv;
    @BindView(R.id.ffv_grid_point)
    FoldLineFlowView ffvGridPoint;
    @BindView(R.id.ffv_inv_point)
    FoldLineFlowView ffvInvPoint;
    @BindView(R.id.ffv_inv_bat)
    FoldLineFlowView ffvInvBat;
    @BindView(R.id.ffv_load_point)
    FoldLineFlowView ffvLoadPoint;
    @BindView(R.id.ffv_point_charger)
    FoldLineFlowView ffvPointCharger;
    /**
     * When both grid and charger nodes are displayed, only one of ffvPointCharger and this view
     * stays visible, chosen by loadToHiddenActive in bindPlantFlow.
     */
    @BindView(R.id.ffv_point_charger_old)
    FoldLineFlowView ffvPointChargerOld;
    @BindView(R.id.ffv_charger_car)
    FoldLineFlowView ffvChargerCar;
    @BindView(R.id.ffv_point_gen)
    FoldLineFlowView ffvPointGen;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    private String stationId;
    /**
     * The value 4 makes the chart full-screen button visible in onActivityCreated.
     */
    private int type;
    /**
     * Format for mTvTime and the switch that loadByPattern uses to choose the query: "yyyy-MM-dd"
     * sends a raw day request, "yyyy-MM" a month report, "yyyy" a year report and "" a total
     * report.
     */
    private String timePattern = "yyyy-MM-dd";
    private PlantViewModel viewModel;
    /**
     * Rebuilt for each non-empty raw response; row 0 is the header, starting with "product" and
     * followed by one name per series.
     */
    private Object[][] rawData;
    /**
     * Table shown until the first report response replaces it; it uses the same layout as the
     * built tables, with row 0 as the header and column 0 as the row label.
     */
    private Object[][] reportData = new Object[][]{
            {"product", "feedinPower", "generationPower", "loadsPower"},
            {"Matcha Latte", 43.3, 85.8, 93.7},
            {"Milk Tea", 83.1, 73.4, 55.1},
            {"Cheese Cocoa", 86.4, 65.2, 82.5},
            {"Walnut Brownie", 72.4, 53.9, 39.1},
    };
    /**
     * Shared by the raw and report observers; each clears it and adds one entry per data column,
     * so its size always matches the current table width minus one.
     */
    private List<Series> seriesList = new ArrayList<>();
    /**
     * Series i takes colors[i], so the series count a response may produce is limited to these
     * five entries.
     */
    private String[] colors = {"#FF9A6F", "#DB5B26", "#D585DE", "#308ED7", "#EEAC6F"};
    /**
     * "kW" for raw power curves and "kWh" for report bars; it is passed with every setWebView
     * call.
     */
    private String unit = "kW";
    /**
     * year, month and day are parsed back out of mTvTime's text in loadByPattern, not out of the
     * Date passed in.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Built once in onActivityCreated; the range buttons change its column set and each tv_time
     * click builds a fresh pickerView from it, so the latest setType applies.
     */
    private TimePickerBuilder pickerBuilder;
    private TimePickerView pickerView;

    /**
     * Set from the response's time flag in bindPlantFlow and read by every day/night resource
     * choice, including the style passed to each arrow's setDate.
     */
    private boolean isDay = false;
    /**
     * Generation counter, incremented once per bindPlantFlow; delayed animation starts compare
     * against it and drop out when a newer bind has happened.
     */
    private int flowBindCount;

    /**
     * Style and active flag per flow; the defaults serve resetViews before any response arrives,
     * bindPlantFlow overwrites them from the flow codes, and the flags decide which arrows get
     * started.
     */
    int solarFlowStyle = 1;
    boolean solarToDeviceActive = true;
    int batFlowStyle = 3;
    boolean batToDeviceActive = true;
    int gridFlowStyle = 5;
    boolean gridToHiddenActive = true;
    int deviceFlowStyle = 7;
    boolean deviceToHiddenActive = true;
    int loadFlowStyle = 10;
    boolean loadToHiddenActive = true;
    int chargerFlowStyle = 11;
    boolean chargerToHiddenActive = true;
    boolean chargerCarActive = true;
    int genFlowStyle = 3;
    boolean genToHiddenActive = true;


    /**
     * Uses INVISIBLE rather than GONE so the hidden views keep their place in the layout and
     * constraints tied to them still resolve.
     */
    private void setBatteryVisible(boolean visible) {
        if (visible) {
            ivBattery.setVisibility(View.VISIBLE);
            ivBatRound.setVisibility(View.VISIBLE);
            viewLinebat.setVisibility(View.VISIBLE);
            tvBattery.setVisibility(View.VISIBLE);
            tvTextBattery.setVisibility(View.VISIBLE);
            tvSoc.setVisibility(View.VISIBLE);
            ivSoc.setVisibility(View.VISIBLE);
        } else {
            ivBattery.setVisibility(View.INVISIBLE);
            ivBatRound.setVisibility(View.INVISIBLE);
            viewLinebat.setVisibility(View.INVISIBLE);
            tvBattery.setVisibility(View.INVISIBLE);
            tvTextBattery.setVisibility(View.INVISIBLE);
            tvSoc.setVisibility(View.INVISIBLE);
            ivSoc.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When visible, exactly one of the charging and discharging icons shows, picked by isCharging;
     * when hidden, both icons go regardless of isCharging.
     */
    private void setChargerVisible(boolean isCharging, boolean visible) {
        if (visible) {
            if (isCharging) {
                ivChargerCharging.setVisibility(View.VISIBLE);
                ivChargerDischarging.setVisibility(View.INVISIBLE);
            } else {
                ivChargerCharging.setVisibility(View.INVISIBLE);
                ivChargerDischarging.setVisibility(View.VISIBLE);
            }
            ivEvcRound.setVisibility(View.VISIBLE);
            viewLineEvc.setVisibility(View.VISIBLE);
            tvEvc.setVisibility(View.VISIBLE);
            tvTextEvc.setVisibility(View.VISIBLE);
        } else {
            ivChargerCharging.setVisibility(View.INVISIBLE);
            ivChargerDischarging.setVisibility(View.INVISIBLE);
            ivEvcRound.setVisibility(View.INVISIBLE);
            viewLineEvc.setVisibility(View.INVISIBLE);
            tvEvc.setVisibility(View.INVISIBLE);
            tvTextEvc.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike the other node toggles this one also shows or hides its arrow, ffvPointGen.
     */
    private void setGenVisible(boolean visible) {
        if (visible) {
            ivGenRound.setVisibility(View.VISIBLE);
            tvGen.setVisibility(View.VISIBLE);
            viewLineGen.setVisibility(View.VISIBLE);
            tvTextGen.setVisibility(View.VISIBLE);
            ffvPointGen.setVisibility(View.VISIBLE);
        } else {
            ivGenRound.setVisibility(View.INVISIBLE);
            tvGen.setVisibility(View.INVISIBLE);
            viewLineGen.setVisibility(View.INVISIBLE);
            tvTextGen.setVisibility(View.INVISIBLE);
            ffvPointGen.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Leaves ivGrid itself alone; only the marker, line and two labels are toggled.
     */
    private void setGridVisible(boolean visible) {
        if (visible) {
            ivGridRound.setVisibility(View.VISIBLE);
            viewLineGrid.setVisibility(View.VISIBLE);
            tvGrid.setVisibility(View.VISIBLE);
            tvTextGrid.setVisibility(View.VISIBLE);
        } else {
            ivGridRound.setVisibility(View.INVISIBLE);
            viewLineGrid.setVisibility(View.INVISIBLE);
            tvGrid.setVisibility(View.INVISIBLE);
            tvTextGrid.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the inverter image is toggled; the arrows attached to it are handled in bindPlantFlow.
     */
    private void setInverterVisible(boolean visible) {
        if (visible) {
            ivInverter.setVisibility(View.VISIBLE);
        } else {
            ivInverter.setVisibility(View.INVISIBLE);
        }
    }

    private void setLoadVisible(boolean visible) {
        if (visible) {
            ivLoadRound.setVisibility(View.VISIBLE);
            viewLineLoad.setVisibility(View.VISIBLE);
            tvLoad.setVisibility(View.VISIBLE);
            tvTextLoad.setVisibility(View.VISIBLE);
        } else {
            ivLoadRound.setVisibility(View.INVISIBLE);
            viewLineLoad.setVisibility(View.INVISIBLE);
            tvLoad.setVisibility(View.INVISIBLE);
            tvTextLoad.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Covers the panel image as well as its marker, line and labels.
     */
    private void setPvVisible(boolean visible) {
        if (visible) {
            ivPv.setVisibility(View.VISIBLE);
            ivPvRound.setVisibility(View.VISIBLE);
            viewLinePv.setVisibility(View.VISIBLE);
            tvPv.setVisibility(View.VISIBLE);
            tvTextPv.setVisibility(View.VISIBLE);
        } else {
            ivPv.setVisibility(View.INVISIBLE);
            ivPvRound.setVisibility(View.INVISIBLE);
            viewLinePv.setVisibility(View.INVISIBLE);
            tvPv.setVisibility(View.INVISIBLE);
            tvTextPv.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Sets every themed view from isDay, then calls resetViews, which hides the nodes, arrows,
     * status and refresh time again; callers must re-show what they need afterwards, as
     * bindPlantFlow does. It needs an attached activity because every resource goes through
     * getActivity().
     */
    private void applyThemeColors() {
        if (isDay) {
            // Day branch: light backgrounds, green markers, white lines and dark text.
            clTop.setBackground(getActivity().getDrawable(R.mipmap.icon_top_day));
            clHouse.setBackground(getActivity().getDrawable(R.mipmap.icon_house_bg_day));
            tvPlantStatus.setVisibility(View.VISIBLE);
            tvPlantStatus.setTextColor(getActivity().getColor(R.color._FFFFFF));
            tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_4_00c07b));
            tvRefreshTime.setVisibility(View.VISIBLE);
            tvRefreshTime.setTextColor(getActivity().getColor(R.color._31466A));
            tvRefreshTime.setBackground(getActivity().getDrawable(R.drawable.shape_29_b6cfe2));
            ivCar.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_car_day));
            ivHouse.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_house_day));
            ivPv.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_pv_day));
            ivTussock.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_tussock_day));
            ivGrid.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_grid_day));
            ivInverter.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_inverter_day));
            ivBattery.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_battery_day));
            ivChargerDischarging.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_charger_day_dischaging));
            ivChargerCharging.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_charger_day_charging));
            ivPvRound.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_green_day));
            ivLoadRound.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_green_day));
            ivEvcRound.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_green_day));
            ivBatRound.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_green_day));
            ivGridRound.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_green_day));
            ivGenRound.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_green_day));

            viewLinePv.setBackgroundColor(getActivity().getColor(R.color._FFFFFF));
            viewLineLoad.setBackgroundColor(getActivity().getColor(R.color._FFFFFF));
            viewLineEvc.setBackgroundColor(getActivity().getColor(R.color._FFFFFF));
            viewLinebat.setBackgroundColor(getActivity().getColor(R.color._FFFFFF));
            viewLineGrid.setBackgroundColor(getActivity().getColor(R.color._FFFFFF));
            viewLineGen.setBackgroundColor(getActivity().getColor(R.color._FFFFFF));
            tvPv.setTextColor(getActivity().getColor(R.color._31466A));
            tvTextPv.setTextColor(getActivity().getColor(R.color._517665));
            tvLoad.setTextColor(getActivity().getColor(R.color._31466A));
            tvTextLoad.setTextColor(getActivity().getColor(R.color._517665));
            tvEvc.setTextColor(getActivity().getColor(R.color._31466A));
            tvTextEvc.setTextColor(getActivity().getColor(R.color._517665));
            tvBattery.setTextColor(getActivity().getColor(R.color._31466A));
            tvTextBattery.setTextColor(getActivity().getColor(R.color._517665));
            tvSoc.setTextColor(getActivity().getColor(R.color._31466A));
            ivSoc.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_soc_four_day));
            tvGrid.setTextColor(getActivity().getColor(R.color._31466A));
            tvGen.setTextColor(getActivity().getColor(R.color._31466A));
            tvTextGrid.setTextColor(getActivity().getColor(R.color._517665));
            tvTextGen.setTextColor(getActivity().getColor(R.color._517665));
            viewPoint.setBackground(getActivity().getDrawable(R.drawable.oval_6_7694b7));
            clBottom.setBackgroundColor(getActivity().getColor(R.color._00FFFFFF));
            clBottomBottom.setBackground(getActivity().getDrawable(R.mipmap.icon_plant_day_bottom_bottom));
            mTvToday.setTextColor(getActivity().getColor(R.color._657B95));
            mTvTodayNumber.setTextColor(getActivity().getColor(R.color._31466A));
            mTvTotal.setTextColor(getActivity().getColor(R.color._657B95));
            mTvTotalNumber.setTextColor(getActivity().getColor(R.color._31466A));
            clOne.setBackground(getActivity().getDrawable(R.drawable.shape_4_c5daee));
            tvAppCompatTextView2.setTextColor(getActivity().getColor(R.color._657B95));
            mTvTodayIncome.setTextColor(getActivity().getColor(R.color._657B95));
            mTvTodayIncomeNum.setTextColor(getActivity().getColor(R.color._31466A));
            mTvTotalIncome.setTextColor(getActivity().getColor(R.color._657B95));
            mTvTotalIncomeNum.setTextColor(getActivity().getColor(R.color._31466A));
            rgGroup.setBackground(getActivity().getDrawable(R.drawable.shape_rg_day_bg));
            rbPower.setBackground(getActivity().getDrawable(R.drawable.shape_select_phone_day));
            rbPower.setTextColor(getActivity().getResources().getColorStateList(R.color.select_text_day_color, getActivity().getTheme()));
            rbMonthly.setBackground(getActivity().getDrawable(R.drawable.shape_select_type_day));
            rbMonthly.setTextColor(getActivity().getResources().getColorStateList(R.color.select_text_day_color, getActivity().getTheme()));
            rbAnnual.setBackground(getActivity().getDrawable(R.drawable.shape_select_email_day));
            rbAnnual.setTextColor(getActivity().getResources().getColorStateList(R.color.select_text_day_color, getActivity().getTheme()));
        } else {
            // Night branch: dark backgrounds, orange markers, translucent lines and white text;
            // clBottom and clBottomBottom swap roles compared with the day branch.
            clTop.setBackground(getActivity().getDrawable(R.mipmap.icon_top_night));
            clHouse.setBackground(getActivity().getDrawable(R.mipmap.icon_house_bg_night));
            // These visibility calls are undone by resetViews at the end of this method;
            // bindPlantFlow shows the two views again.
            tvPlantStatus.setVisibility(View.VISIBLE);
            tvPlantStatus.setTextColor(getActivity().getColor(R.color._00C07B));
            tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_4_1511c465));
            tvRefreshTime.setVisibility(View.VISIBLE);
            tvRefreshTime.setTextColor(getActivity().getColor(R.color._FFFFFF));
            tvRefreshTime.setBackground(getActivity().getDrawable(R.drawable.shape_29_0e1a29));
            ivCar.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_car_night));
            ivHouse.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_house_night));
            ivPv.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_pv_night));
            ivTussock.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_tussock_night));
            ivGrid.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_grid_night));
            ivInverter.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_inverter_night));
            ivBattery.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_battery_night));
            ivChargerDischarging.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_charger_night_dischaging));
            ivChargerCharging.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_charger_night_charging));
            ivPvRound.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_orange_night));
            ivLoadRound.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_orange_night));
            ivEvcRound.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_orange_night));
            ivBatRound.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_orange_night));
            ivGridRound.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_orange_night));
            ivGenRound.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_orange_night));

            viewLinePv.setBackgroundColor(getActivity().getColor(R.color._10FFFFFF));
            viewLineLoad.setBackgroundColor(getActivity().getColor(R.color._10FFFFFF));
            viewLineEvc.setBackgroundColor(getActivity().getColor(R.color._10FFFFFF));
            viewLinebat.setBackgroundColor(getActivity().getColor(R.color._10FFFFFF));
            viewLineGrid.setBackgroundColor(getActivity().getColor(R.color._10FFFFFF));
            viewLineGen.setBackgroundColor(getActivity().getColor(R.color._10FFFFFF));
            tvPv.setTextColor(getActivity().getColor(R.color._FFFFFF));
            tvTextPv.setTextColor(getActivity().getColor(R.color._FF9839));
            tvLoad.setTextColor(getActivity().getColor(R.color._FFFFFF));
            tvTextLoad.setTextColor(getActivity().getColor(R.color._FF9839));
            tvEvc.setTextColor(getActivity().getColor(R.color._FFFFFF));
            tvTextEvc.setTextColor(getActivity().getColor(R.color._FF9839));
            tvBattery.setTextColor(getActivity().getColor(R.color._FFFFFF));
            tvTextBattery.setTextColor(getActivity().getColor(R.color._FF9839));

            tvSoc.setTextColor(getActivity().getColor(R.color._FFFFFF));
            ivSoc.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_soc_four_night));
            tvGrid.setTextColor(getActivity().getColor(R.color._FFFFFF));
            tvGen.setTextColor(getActivity().getColor(R.color._FFFFFF));
            tvTextGrid.setTextColor(getActivity().getColor(R.color._FF9839));
            tvTextGen.setTextColor(getActivity().getColor(R.color._FF9839));
            viewPoint.setBackground(getActivity().getDrawable(R.drawable.oval_6_1e2b3d));
            clBottom.setBackground(getActivity().getDrawable(R.mipmap.icon_plant_night_bottom));
            clBottomBottom.setBackgroundColor(getActivity().getColor(R.color._00FFFFFF));
            mTvToday.setTextColor(getActivity().getColor(R.color._C5C5C5));
            mTvTodayNumber.setTextColor(getActivity().getColor(R.color._FFFFFF));
            mTvTotal.setTextColor(getActivity().getColor(R.color._C5C5C5));
            mTvTotalNumber.setTextColor(getActivity().getColor(R.color._FFFFFF));
            clOne.setBackground(getActivity().getDrawable(R.drawable.shape_card_bg));
            tvAppCompatTextView2.setTextColor(getActivity().getColor(R.color._C5C5C5));
            mTvTodayIncome.setTextColor(getActivity().getColor(R.color._C5C5C5));
            mTvTodayIncomeNum.setTextColor(getActivity().getColor(R.color._FFFFFF));
            mTvTotalIncome.setTextColor(getActivity().getColor(R.color._C5C5C5));
            mTvTotalIncomeNum.setTextColor(getActivity().getColor(R.color._FFFFFF));
            rgGroup.setBackground(getActivity().getDrawable(R.drawable.shape_rg_bg));
            rbPower.setBackground(getActivity().getDrawable(R.drawable.shape_select_phone));
            rbPower.setTextColor(getActivity().getResources().getColorStateList(R.color.select_text_color, getActivity().getTheme()));
            rbMonthly.setBackground(getActivity().getDrawable(R.drawable.shape_select_type));
            rbMonthly.setTextColor(getActivity().getResources().getColorStateList(R.color.select_text_color, getActivity().getTheme()));
            rbAnnual.setBackground(getActivity().getDrawable(R.drawable.shape_select_email));
            rbAnnual.setTextColor(getActivity().getResources().getColorStateList(R.color.select_text_color, getActivity().getTheme()));
        }
        // Runs last so the diagram starts from an empty, stopped state with the freshly chosen
        // theme.
        resetViews();
    }

    /**
     * Puts the diagram back to a blank state: the node groups are hidden through their setters,
     * except the generator, whose arrow alone is hidden here. The animators of six arrows are
     * stopped, while the three charger-related arrows are only hidden.
     */
    private void resetViews() {
        setPvVisible(false);
        setInverterVisible(false);
        setBatteryVisible(false);
        setChargerVisible(false, false);
        setLoadVisible(false);
        setGridVisible(false);
        // 动画初始化，停止所有动画
        if (null != ffvPvInv) {
            ffvPvInv.stopAnimator();
        }
        if (null != ffvInvBat) {
            ffvInvBat.stopAnimator();
        }
        if (null != ffvGridPoint) {
            ffvGridPoint.stopAnimator();
        }
        if (null != ffvInvPoint) {
            ffvInvPoint.stopAnimator();
        }
        if (null != ffvLoadPoint) {
            ffvLoadPoint.stopAnimator();
        }

        if (null != ffvPointGen) {
            ffvPointGen.stopAnimator();
        }

        // Re-applies the stored grid and load styles with the current isDay so these two arrows
        // match the new theme even before bindPlantFlow sets them again.
        ffvGridPoint.setDate(isDay, gridFlowStyle);
        ffvLoadPoint.setDate(isDay, loadFlowStyle);
        ffvPvInv.setVisibility(View.INVISIBLE);
        ffvInvBat.setVisibility(View.INVISIBLE);
        ffvInvPoint.setVisibility(View.INVISIBLE);
        // GONE, not INVISIBLE, so the two charger arrows take no layout space until bindPlantFlow
        // shows one of them.
        ffvPointCharger.setVisibility(View.GONE);
        ffvPointChargerOld.setVisibility(View.GONE);
        ffvChargerCar.setVisibility(View.INVISIBLE);
        ffvLoadPoint.setVisibility(View.GONE);
        ffvGridPoint.setVisibility(View.INVISIBLE);
        viewPoint.setVisibility(View.INVISIBLE);
        tvPlantStatus.setVisibility(View.INVISIBLE);
        tvRefreshTime.setVisibility(View.INVISIBLE);
        ffvPointGen.setVisibility(View.INVISIBLE);
    }

    /**
     * Renders one flow-info result in fixed order: theme and reset, status, node values, arrow
     * visibility, flow styles, and finally the staged animation starts. result and its status,
     * node and flow parts are dereferenced without checks, so all must be present.
     */
    private void bindPlantFlow(PlantFlowInfoModel result) {
        // Only the exact string "day" selects the day theme; null or any other value gives night.
        isDay = "day".equals(result.getTimeFlag());
        applyThemeColors();
        setLoadVisible(true);
        setGridVisible(true);

        ffvLoadPoint.setVisibility(View.VISIBLE);
        ffvGridPoint.setVisibility(View.VISIBLE);
        viewPoint.setVisibility(View.VISIBLE);
        tvPlantStatus.setVisibility(View.VISIBLE);
        tvRefreshTime.setVisibility(View.VISIBLE);
        ffvPointGen.setVisibility(View.INVISIBLE);
        // Scopes 2 and 3 show the car image; any other value hides it.
        if (result.getDeviceScope() == 2) {
            ivCar.setVisibility(View.VISIBLE);
        } else if (result.getDeviceScope() == 3) {
            ivCar.setVisibility(View.VISIBLE);
        } else {
            ivCar.setVisibility(View.INVISIBLE);
        }
        FlowStatusModel statusModel = result.getStatus();
        // Only states 1, 2 and 3 set the text; any other state keeps the previous text, with the
        // colors applyThemeColors just set.
        switch (statusModel.getState()) {
            case 1:
                tvPlantStatus.setText(getString(R.string.Normal_c92));
                if (isDay) {
                    tvPlantStatus.setTextColor(getActivity().getColor(R.color._FFFFFF));
                    tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_4_00c07b));
                } else {
                    tvPlantStatus.setTextColor(getActivity().getColor(R.color._00C07B));
                    tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_4_1511c465));
                }
                break;
            case 2:
                tvPlantStatus.setText(getString(R.string.fault_c95));
                if (isDay) {
                    tvPlantStatus.setTextColor(getActivity().getColor(R.color._FFFFFF));
                    tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_status_red));
                } else {
                    tvPlantStatus.setTextColor(getActivity().getColor(R.color._D73E45));
                    tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_4_15d73e45));
                }
                break;
            case 3:
                tvPlantStatus.setText(getString(R.string.Off_line_c97));
                if (isDay) {
                    tvPlantStatus.setTextColor(getActivity().getColor(R.color._FFFFFF));
                    tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_status_grey));
                } else {
                    tvPlantStatus.setTextColor(getActivity().getColor(R.color._BABABA));
                    tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_4_14bababa));
                }
                break;
        }
        tvRefreshTime.setText(statusModel.getLastUpdateDate());

        // 节点
        FlowNodeModel flowNodeModel = result.getNode();
        // Every node getter is dereferenced below without a null check, so all seven nodes must be
        // present even when not displayed.
        FlowNodeBean solar = flowNodeModel.getSolar();
        FlowNodeBean bat = flowNodeModel.getBat();
        FlowNodeBean grid = flowNodeModel.getGrid();
        FlowNodeBean load = flowNodeModel.getLoad();
        FlowNodeBean device = flowNodeModel.getDevice();
        FlowNodeBean charger = flowNodeModel.getCharger();
        FlowNodeBean gen = flowNodeModel.getGen();

        // 发电机节点
        if (gen.isDisplay()) {
            tvGen.setText(gen.getPower().getValue() + gen.getPower().getUnit());
            setGenVisible(true);
        } else {
            setGenVisible(false);
        }

        // 光伏节点
        if (solar.isDisplay()) {
            setPvVisible(true);
            tvPv.setText(solar.getPower().getValue() + solar.getPower().getUnit());
        } else {
            setPvVisible(false);
        }

        // 电网节点
        if (grid.isDisplay()) {
            if (grid.getPower().isDisplay()) {
                tvGrid.setVisibility(View.VISIBLE);
                tvGrid.setText(grid.getPower().getValue() + grid.getPower().getUnit());
            } else {
                tvGrid.setVisibility(View.INVISIBLE);
            }
        }

        // 电池节点
        if (bat.isDisplay()) {
            setBatteryVisible(true);
            tvBattery.setText(bat.getPower().getValue() + bat.getPower().getUnit());
            // SOC picks the icon by range: below 10, 10 to 19, 20 to 59, and 60 or more; for
            // example 45 gives the "two" icon and 60 the "four" icon.
            int soc = bat.getSoc();
            tvSoc.setText(soc + "%");
            if (isDay) {
                if (soc < 10) {
                    ivSoc.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_soc_zero_day));
                } else if (soc >= 10 && soc < 20) {
                    ivSoc.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_soc_one_day));
                } else if (soc >= 20 && soc < 60) {
                    ivSoc.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_soc_two_day));
                } else {
                    ivSoc.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_soc_four_day));
                }
            } else {
                if (soc < 10) {
                    ivSoc.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_soc_zero_night));
                } else if (soc >= 10 && soc < 20) {
                    ivSoc.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_soc_one_night));
                } else if (soc >= 20 && soc < 60) {
                    ivSoc.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_soc_two_night));
                } else {
                    ivSoc.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_soc_four_night));
                }
            }
            // 按照Soc显示对应图片
        } else {
            setBatteryVisible(false);
        }

        // 设备节点
        if (device.isDisplay()) {
            setInverterVisible(true);
        } else {
            setInverterVisible(false);
        }

        // 负载节点
        if (load.isDisplay()) {
            if (load.getPower().isDisplay()) {
                tvLoad.setVisibility(View.VISIBLE);
                tvLoad.setText(load.getPower().getValue() + load.getPower().getUnit());
            } else {
                tvLoad.setVisibility(View.INVISIBLE);
            }
        }


        // 充电桩节点
        if (charger.isDisplay()) {
            // 状态 3 为正在充电
            setChargerVisible(charger.getState() == 3, true);
            tvEvc.setText(charger.getPower().getValue() + charger.getPower().getUnit());
            // chargerCarActive also gates the charger-to-car animation later, so only state 3
            // starts that arrow.
            if (charger.getState() == 3) {
                chargerCarActive = true;
                ffvChargerCar.setVisibility(View.VISIBLE);
            } else {
                ffvChargerCar.setVisibility(View.INVISIBLE);
                chargerCarActive = false;
            }

        } else {
            setChargerVisible(false, false);
        }

        // 光伏箭头
        if ((solar.isDisplay()) && (device.isDisplay())) {
            ffvPvInv.setVisibility(View.VISIBLE);
        } else {
            ffvPvInv.setVisibility(View.INVISIBLE);
        }
        // 电池箭头
        if ((bat.isDisplay()) && (device.isDisplay())) {
            ffvInvBat.setVisibility(View.VISIBLE);
        } else {
            ffvInvBat.setVisibility(View.INVISIBLE);
        }
        // 电网
        if ((grid.isDisplay()) && (device.isDisplay())) {
            ffvInvPoint.setVisibility(View.VISIBLE);
        } else {
            ffvInvPoint.setVisibility(View.INVISIBLE);
        }

        // Both charger arrows are shown here for grid plus charger; the block after the flow codes
        // narrows this to one of them.
        if ((grid.isDisplay()) && (charger.isDisplay())) {
            ffvPointCharger.setVisibility(View.VISIBLE);
            ffvPointChargerOld.setVisibility(View.VISIBLE);
        } else {
            ffvPointCharger.setVisibility(View.GONE);
            ffvPointChargerOld.setVisibility(View.GONE);
        }

        // 流向节点
        FlowInfoModel flowInfoModel = result.getFlow();

        // 流向为 0 时该流向不启用
        if (flowInfoModel.getSolarToDevice() == 0) {
            solarToDeviceActive = false;
        } else {
            solarToDeviceActive = true;
            // 光伏 → 设备流向
            if (flowInfoModel.getSolarToDevice() == 1) {
                solarFlowStyle = 1;
            } else {
                solarFlowStyle = 2;
            }
        }
        if (flowInfoModel.getBatToDevice() == 0) {
            batToDeviceActive = false;
        } else {
            batToDeviceActive = true;
            // 电池 → 设备流向
            if (flowInfoModel.getBatToDevice() == 1) {
                batFlowStyle = 4;
            } else {
                batFlowStyle = 3;
            }
        }
        if (flowInfoModel.getDeviceToHidden() == 0) {
            deviceToHiddenActive = false;
        } else {
            deviceToHiddenActive = true;
            // 设备 → 隐藏点流向
            if (flowInfoModel.getDeviceToHidden() == 1) {
                deviceFlowStyle = 7;
            } else {
                deviceFlowStyle = 8;
            }
        }
        if (flowInfoModel.getGridToHidden() == 0) {
            gridToHiddenActive = false;
        } else {
            gridToHiddenActive = true;
            // 电网 → 隐藏点流向
            if (flowInfoModel.getGridToHidden() == 1) {
                gridFlowStyle = 6;
            } else {
                gridFlowStyle = 5;
            }
        }
        if (flowInfoModel.getLoadToHidden() == 0) {
            loadToHiddenActive = false;
        } else {
            loadToHiddenActive = true;
            // 负载 → 隐藏点流向
            if (flowInfoModel.getLoadToHidden() == 1) {
                loadFlowStyle = 9;
            } else {
                loadFlowStyle = 10;
            }
        }
        if (flowInfoModel.getChargerToHidden() == 0) {
            chargerToHiddenActive = false;
        } else {
            chargerToHiddenActive = true;
            // 充电桩 → 隐藏点流向
            if (flowInfoModel.getChargerToHidden() == 1) {
                chargerFlowStyle = 11;
            } else {
                chargerFlowStyle = 11;
            }
        }
        // Uses the load flag just computed: with load flow active the arrow with fixed style 3
        // shows, otherwise the one using chargerFlowStyle.
        if ((grid.isDisplay()) && (charger.isDisplay())) {
            if (loadToHiddenActive) {
                ffvPointChargerOld.setVisibility(View.VISIBLE);
                ffvPointCharger.setVisibility(View.GONE);
            } else {
                ffvPointChargerOld.setVisibility(View.GONE);
                ffvPointCharger.setVisibility(View.VISIBLE);
            }
        }

        // Parsed after the charger choice; the generator flow has no bearing on it.
        if (flowInfoModel.getGenToHidden() == 0) {
            genToHiddenActive = false;
        } else {
            genToHiddenActive = true;
            // 发电机 → 隐藏点流向
            if (flowInfoModel.getGenToHidden() == 1) {
                genFlowStyle = 3;
            } else {
                genFlowStyle = 4;
            }
        }
        // Styles are pushed even to hidden arrows so the next show needs no extra step;
        // ffvPointChargerOld and ffvChargerCar always use fixed styles 3 and 12.
        ffvPvInv.setDate(isDay, solarFlowStyle);// 到逆变器的箭头
        ffvInvBat.setDate(isDay, batFlowStyle);
        ffvGridPoint.setDate(isDay, gridFlowStyle);
        ffvInvPoint.setDate(isDay, deviceFlowStyle);
        ffvLoadPoint.setDate(isDay, loadFlowStyle);
        ffvPointCharger.setDate(isDay, chargerFlowStyle);
        ffvPointChargerOld.setDate(isDay, 3);
        ffvChargerCar.setDate(isDay, 12);
        ffvPointGen.setDate(isDay, genFlowStyle);

        // 依次启动各箭头动画，部分之间间隔 1500 ms
        final int flowGen = ++flowBindCount;
        // Final local copies hold this bind's flags and styles, because a later response may
        // overwrite the fields while this thread is still sleeping.
        final boolean solarToDeviceActive = this.solarToDeviceActive;
        final boolean batToDeviceActive = this.batToDeviceActive;
        final boolean genToHiddenActive = this.genToHiddenActive;
        final boolean gridToHiddenActive = this.gridToHiddenActive;
        final int gridFlowStyle = this.gridFlowStyle;
        final boolean deviceToHiddenActive = this.deviceToHiddenActive;
        final int deviceFlowStyle = this.deviceFlowStyle;
        final boolean loadToHiddenActive = this.loadToHiddenActive;
        final int loadFlowStyle = this.loadFlowStyle;
        final boolean chargerToHiddenActive = this.chargerToHiddenActive;
        final boolean chargerCarActive = this.chargerCarActive;
        // The sleeps must not block the UI thread, so they run on this worker and each start is
        // posted back with runOnUiThread. The sleeps are sequential, so delays add up: with grid
        // style 5, device style 8, load style 10 and both charger flags on, starts land at about
        // 0, 1.5, 3, 4.5, 6 and 7.5 seconds.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Solar, battery and generator arrows start together at once, before any sleep.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (flowGen != flowBindCount) {
                            return;
                        }
                        if (solarToDeviceActive) {
                            // 光伏 -> 逆变
                            if (null != ffvPvInv) {
                                ffvPvInv.startAnimator();
                            }
                        }
                        if (batToDeviceActive) {
                            // 设备 -> 电池
                            if (null != ffvInvBat) {
                                ffvInvBat.startAnimator();
                            }
                        }
                        if (genToHiddenActive) {
                            // 发电机
                            if (null != ffvPointGen) {
                                ffvPointGen.startAnimator();
                            }
                        }
                    }
                });
                // The grid arrow waits 1500 ms only for style 5; style 6 starts with no added
                // delay.
                if (gridToHiddenActive) {
                    if (gridFlowStyle == 5) {
                        try {
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Checked after the sleep because the fragment may have been detached
                    // meanwhile, making getActivity() return null.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (flowGen != flowBindCount) {
                                    return;
                                }
                                // 电网箭头
                                if (null != ffvGridPoint) {
                                    ffvGridPoint.startAnimator();
                                }
                            }
                        });
                    }
                }
                if (deviceToHiddenActive) {
                    // 逆变器和隐藏点之间的箭头逻辑
                    if (deviceFlowStyle == 8) {
                        try {
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (flowGen != flowBindCount) {
                                    return;
                                }
                                if (null != ffvInvPoint) {
                                    ffvInvPoint.startAnimator();
                                }
                            }
                        });
                    }
                }
                if (loadToHiddenActive) {
                    // The load arrow waits only for style 10.
                    if (loadFlowStyle == 10) {
                        try {
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 隐藏点和负载
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (flowGen != flowBindCount) {
                                    return;
                                }
                                if (null != ffvLoadPoint) {
                                    ffvLoadPoint.startAnimator();
                                }
                            }
                        });
                    }
                }
                // The charger step always waits 1500 ms, whatever its style, and the car step sits
                // inside it, so the car arrow needs chargerToHiddenActive as well as
                // chargerCarActive.
                if (chargerToHiddenActive) {
                    try {
                        Thread.sleep(1500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 充电桩箭头
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (flowGen != flowBindCount) {
                                    return;
                                }
                                // Starts the same charger arrow that was made visible, since both
                                // choices read the same loadToHiddenActive value.
                                if (loadToHiddenActive) {
                                    if (null != ffvPointChargerOld) {
                                        ffvPointChargerOld.startAnimator();
                                    }
                                } else {
                                    if (null != ffvPointCharger) {
                                        ffvPointCharger.startAnimator();
                                    }
                                }
                            }
                        });
                    }
                    // 放电充电
                    if (chargerCarActive) {
                        // One more 1500 ms so the car arrow follows the charger arrow.
                        try {
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 充电桩和汽车
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (flowGen != flowBindCount) {
                                        return;
                                    }
                                    if (null != ffvChargerCar) {
                                        ffvChargerCar.startAnimator();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }.start();

    }


    /**
     * Packs the arguments under the keys onCreate reads: "station_id" and "isType" are read into
     * fields, and "isDeviceScope" is stored as well.
     */
    public static InstallPlantDetailFragment newInstance(String mStationID, int type, int isDeviceScope) {
        InstallPlantDetailFragment fragment = new InstallPlantDetailFragment();
        Bundle args = new Bundle();
        args.putString("station_id", mStationID);
        args.putInt("isType", type);
        args.putInt("isDeviceScope", isDeviceScope);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A custom factory is needed because PlantViewModel takes the application and dialogViewModel
     * in its constructor; the factory ignores modelClass and always builds a PlantViewModel, so it
     * suits only this get call.
     */
    private PlantViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new PlantViewModel(getActivity().getApplication(), dialogViewModel);
            }
        }).get(PlantViewModel.class);
    }

    /**
     * Pulling down calls refreshData.
     */
    private void initSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_blue, R.color.color_green
                , R.color.color_orange);
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshData);
    }


    /**
     * Reloads only the flow diagram and the earnings, not the chart; the request count of 2
     * matches the two load calls below.
     */
    private void refreshData() {
        mSwipeRefreshLayout.setRefreshing(true);
        dialogViewModel.setRequestCount(2);
        showWaiting();
        viewModel.loadFlowInfo(stationId);
        viewModel.loadEarningDetail(stationId);
    }


    /**
     * viewModel is created here, so this must run before any load call. Observers are tied to the
     * view lifecycle owner and stop delivering once the view is destroyed.
     */
    private void observeData() {
        // 初始化ViewModel
        viewModel = createViewModel();

        // 能流信息
        viewModel.getFlowInfoResult().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<BaseResponse<PlantFlowInfoModel>>() {
            @Override
            public void onChanged(BaseResponse<PlantFlowInfoModel> response) {
                // A null result is not checked here, unlike the chart observers.
                PlantFlowInfoModel result = response.getResult();
                bindPlantFlow(result);
            }
        });

        // 首页原始数据
        viewModel.getPlantRawResult().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<BaseResponse<List<PlantListoryRawModel>>>() {
            @Override
            public void onChanged(BaseResponse<List<PlantListoryRawModel>> response) {
                // A null list is only logged; an empty list shows a message instead. Either way
                // the chart keeps its previous content.
                if (response.getResult() == null) {
                    timber.log.Timber.i("getResult is null");
                    return;
                }
                if (response.getResult().size() <= 0) {
                    showToast(getString(R.string.code_41200));
                    return;
                }
                // Reads entries 0 to 2 directly, so this branch expects at least three series. If
                // those three are all empty, a one-row header-only table is built, e.g. four
                // variables give a 1 by 5 table of "product" followed by the four names.
                if (response.getResult().get(0).getData().size() <= 0
                        && response.getResult().get(1).getData().size() <= 0
                        && response.getResult().get(2).getData().size() <= 0) {
                    rawData = new Object[1][response.getResult().size() + 1];
                    rawData[0][0] = "product";
                    seriesList.clear();
                    for (int i = 0; i < response.getResult().size(); i++) {
                        seriesList.add(new Series(new Series.ItemStyleBean(new Series.ItemStyleBean.NormalBean(colors[i]
                                , new Series.ItemStyleBean.NormalBean.LineStyleBean(colors[i]))), new Object(), "line"));
                        rawData[0][i + 1] = Utils.getStringLine(response.getResult().get(i).getVariable());
                    }
                    unit = "kW";
                    mAAChartView.setWebView(rawData, seriesList, unit);
                } else {
                    // 删除周期 列表数据为空的数据
                    for (Iterator<PlantListoryRawModel> stuIter = response.getResult().iterator(); stuIter.hasNext(); ) {
                        PlantListoryRawModel obj = stuIter.next();
                        if (obj.getData().size() <= 0) {
                            stuIter.remove();
                        }
                    }
                    // Rows are one header plus the point count of the first remaining series, and
                    // columns are one label column plus one per series; every series is assumed to
                    // have at least as many points as the first. Two series of three points give a
                    // 4 by 3 table.
                    rawData = new Object[response.getResult().get(0).getData().size() + 1][response.getResult().size() + 1];
                    // Column i = 0 reads series 0 for the time labels; column i > 0 reads series i
                    // - 1, with row 0 holding its name and rows 1..n its values.
                    for (int i = 0; i < response.getResult().size() + 1; i++) {
                        PlantListoryRawModel model;
                        if (i == 0) {
                            model = response.getResult().get(i);
                        } else {
                            model = response.getResult().get(i - 1);
                        }
                        for (int j = 0; j < model.getData().size() + 1; j++) {
                            if (i == 0 && j == 0) {
                                rawData[j][i] = "product";
                                continue;
                            }
                            if (i == 0) {
                                // Column 0 holds each point's time from the first series,
                                // converted by Utils.getVacateTime with the two given patterns.
                                rawData[j][i] = Utils.getVacateTime(model.getData().get(j - 1).getTime(), "HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
                                continue;
                            }
                            if (j == 0) {
                                rawData[j][i] = Utils.getStringLine(model.getVariable());
                                continue;
                            }
                            rawData[j][i] = Utils.getDoubleNumToString(model.getData().get(j - 1).getValue());
                        }
                    }
                    seriesList.clear();
                    // One line series per remaining variable, colored by its position.
                    for (int i = 0; i < response.getResult().size(); i++) {
                        seriesList.add(new Series(new Series.ItemStyleBean(new Series.ItemStyleBean.NormalBean(colors[i]
                                , new Series.ItemStyleBean.NormalBean.LineStyleBean(colors[i]))), new Object(), "line"));
                    }
                    unit = "kW";
                    mAAChartView.setWebView(rawData, seriesList, unit);

                }
            }
        });
        //首页  报表指标
        viewModel.getPlantReportResult().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<BaseResponse<List<PlantListoryReportModel>>>() {
            @Override
            public void onChanged(BaseResponse<List<PlantListoryReportModel>> response) {
                if (response.getResult() == null) {
                    timber.log.Timber.i("getResult is null");
                    return;
                }
                if (response.getResult().size() <= 0) {
                    showToast(getString(R.string.code_41200));
                    return;
                }
                // Same layout as the raw table, built from the first series' point count: column 0
                // has each point's index, row 0 has names from Utils.getStringBar, and the cells
                // hold the values.
                reportData = new Object[response.getResult().get(0).getData().size()
                        + 1][response.getResult().size() + 1];
                for (int i = 0; i < response.getResult().size() + 1; i++) {
                    PlantListoryReportModel model;
                    if (i == 0) {
                        model = response.getResult().get(i);
                    } else {
                        model = response.getResult().get(i - 1);
                    }
                    for (int j = 0; j < model.getData().size() + 1; j++) {
                        if (i == 0 && j == 0) {
                            reportData[j][i] = "product";
                            continue;
                        }
                        if (i == 0) {
                            reportData[j][i] = model.getData().get(j - 1).getIndex();
                            continue;
                        }
                        if (j == 0) {
                            reportData[j][i] = Utils.getStringBar(model.getVariable());
                            continue;
                        }
                        reportData[j][i] = Utils.getDoubleNumToString(model.getData().get(j - 1).getValue());
                    }
                }
                seriesList.clear();
                // Series are drawn as bars and the unit becomes kWh, unlike the raw observer.
                for (int i = 0; i < response.getResult().size(); i++) {
                    seriesList.add(new Series(new Series.ItemStyleBean(new Series.ItemStyleBean.NormalBean(colors[i]
                            , new Series.ItemStyleBean.NormalBean.LineStyleBean(colors[i]))), new Object(), "bar"));
                }
                unit = "kWh";
                mAAChartView.setWebView(reportData, seriesList, unit);
            }
        });

        //首页 收益
        viewModel.getEarningDetailResult().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<BaseResponse<PlantEarningDetailModel>>() {
            @Override
            public void onChanged(BaseResponse<PlantEarningDetailModel> response) {
                // Generation values are shown as numbers only; the unit sits in the label set in
                // loadInitialData.
                mTvTodayNumber.setText(Utils.getDoubleToString(response.getResult().getToday().getGeneration()));
                mTvTotalNumber.setText(Utils.getDoubleToString(response.getResult().getCumulate().getGeneration()));
                // With a non-empty currency, the text between the first "(" and the first ")" goes
                // before the amount with a tab, so a currency "X(Y)" and earnings 12.5 show Y, a
                // tab, then the formatted 12.5. A non-empty currency is therefore expected to hold
                // "(" before ")".
                mTvTodayIncomeNum.setText(TextUtils.isEmpty(response.getResult().getCurrency()) ? Utils.getDoubleToString(response.getResult().getToday().getEarnings()) :
                        response.getResult().getCurrency().substring(response.getResult().getCurrency().indexOf("(") + 1, response.getResult().getCurrency().indexOf(")")) + "\t" + Utils.getDoubleToString(response.getResult().getToday().getEarnings()));
                mTvTotalIncomeNum.setText(TextUtils.isEmpty(response.getResult().getCurrency()) ? Utils.getDoubleToString(response.getResult().getCumulate().getEarnings()) :
                        response.getResult().getCurrency().substring(response.getResult().getCurrency().indexOf("(") + 1, response.getResult().getCurrency().indexOf(")")) + "\t" + Utils.getDoubleToString(response.getResult().getCumulate().getEarnings()));
            }
        });

    }

    /**
     * Stores the pattern, shows the date formatted with it, then sends the matching query. The
     * numbers come from parsing mTvTime's text, so the text must keep the pattern's exact layout.
     * pattern must not be null, since equals is called on it.
     */
    private void loadByPattern(String pattern, Date date) {
        // An empty pattern hides the date, since the total range has no date to pick.
        mTvTime.setVisibility(TextUtils.isEmpty(pattern) ? View.INVISIBLE : View.VISIBLE);
        timePattern = pattern;
        mTvTime.setText(Utils.getTime(timePattern, date));

        // 首页原始
        if (pattern.equals("yyyy-MM-dd")) {
            // Splitting "yyyy-MM-dd" text on "-" gives year, month and day at indexes 0, 1 and 2.
            day = Integer.parseInt(mTvTime.getText().toString().split("-")[2]);
            month = Integer.parseInt(mTvTime.getText().toString().split("-")[1]);
            year = Integer.parseInt(mTvTime.getText().toString().split("-")[0]);
            timber.log.Timber.i("day=%s", day + "");
            String[] point = new String[]{"generationPower", "feedinPower", "loadsPower", "gridConsumptionPower"};
            showWaiting();
            // Only the day range asks for raw points; the four names here are the variables
            // requested.
            viewModel.loadRaw(new PlantListoryRawResquest(stationId, new PlantListoryRawResquest.BeginDateBean(day, month, year), "day", Arrays.asList(point)));
        }
        // 首页  报表指标
        if (pattern.equals("yyyy-MM")) {
            PlantListoryReportResquest.QueryDateBean queryDateBean = new PlantListoryReportResquest.QueryDateBean();
            // In "yyyy-MM" text the month starts at index 5 and the year is the first four
            // characters.
            month = Integer.parseInt(mTvTime.getText().toString().substring(5));
            year = Integer.parseInt(mTvTime.getText().toString().substring(0, 4));
            queryDateBean.setMonth(month);
            queryDateBean.setYear(year);
            requestReport("month", queryDateBean);
        }
        if (pattern.equals("yyyy")) {
            PlantListoryReportResquest.QueryDateBean queryDateBean = new PlantListoryReportResquest.QueryDateBean();
            year = Integer.parseInt(mTvTime.getText().toString());
            queryDateBean.setYear(year);
            requestReport("year", queryDateBean);
        }
        // Total sends a query date bean with nothing set, so no date limits the report.
        if (TextUtils.isEmpty(pattern)) {
            PlantListoryReportResquest.QueryDateBean queryDateBean = new PlantListoryReportResquest.QueryDateBean();
            requestReport("total", queryDateBean);
        }


    }


    /**
     * The request count of 3 covers the chart load from loadByPattern plus the flow and earnings
     * loads below. timePattern is still its initial "yyyy-MM-dd" here, so the first chart is
     * today's raw curve.
     */
    private void loadInitialData() {
        mTvToday.setText(getString(R.string.Today_Yield_a74) + "(" + "kWh" + ")");
        mTvTotal.setText(getString(R.string.Total_energy_a75));
        dialogViewModel.setRequestCount(3);
        showWaiting();
        // 首页原始
        loadByPattern(timePattern, new Date());
        viewModel.loadFlowInfo(stationId);
        viewModel.loadEarningDetail(stationId);

    }

    /**
     * The pattern argument is the report period name ("month", "year" or "total") sent to the
     * server, not a date format.
     */
    private void requestReport(String pattern, PlantListoryReportResquest.QueryDateBean queryDateBean) {
        showWaiting();
        String[] point = new String[]{"feedin", "generation", "loads", "gridConsumption"};
        viewModel.loadReport(new PlantListoryReportResquest(stationId, pattern, queryDateBean, Arrays.asList(point)));
    }


    @Override
    public void hideLoading() {
        // Also stops the swipe spinner, so a pull-to-refresh ends together with the waiting state.
        super.hideLoading();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle saved) {
        super.onActivityCreated(saved);
        // Only type 4 offers the full-screen chart button.
        if (type == 4) {
            ivChartScreen.setVisibility(View.VISIBLE);
        } else {
            ivChartScreen.setVisibility(View.GONE);
        }

        initSwipeRefresh();
        // A picked date reloads with the current timePattern, so the range last chosen by the
        // radio buttons applies.
        pickerBuilder = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                loadByPattern(timePattern, date);

            }
        });
        // observeData must precede loadInitialData, because it creates the viewModel that the
        // loads use.
        observeData();
        loadInitialData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stationId = getArguments().getString("station_id");
        type = getArguments().getInt("isType");
        // Reads the device scope argument without keeping it; the car visibility comes from the
        // flow response instead.
        getArguments().getInt("isDeviceScope");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_plant_detail, container, false);
        // Bound fields stay valid until unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the same six arrows resetViews stops, before unbinding clears the fields; the try
        // block keeps a failing stop from skipping unbind.
        try {
            if (null != ffvPvInv) {
                ffvPvInv.stopAnimator();
            }
            if (null != ffvInvBat) {
                ffvInvBat.stopAnimator();
            }
            if (null != ffvGridPoint) {
                ffvGridPoint.stopAnimator();
            }
            if (null != ffvInvPoint) {
                ffvInvPoint.stopAnimator();
            }
            if (null != ffvLoadPoint) {
                ffvLoadPoint.stopAnimator();
            }
            if (null != ffvPointGen) {
                ffvPointGen.stopAnimator();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unbinding clears the bound fields, which is why the delayed animation starts null-check
        // each view.
        unbinder.unbind();

    }

    @OnClick({R.id.tv_time, R.id.iv_chart_screen, R.id.rg_group, R.id.rb_Power, R.id.rb_Monthly, R.id.rb_Annual, R.id.rb_Total})
    public void onViewClicked(View view) {
        // Range buttons set the picker's columns (year-month-day, year-month, or year) and reload
        // with the current date; Total leaves the picker type unchanged.
        switch (view.getId()) {
            case R.id.tv_time:
                pickerBuilder.setSubmitText(getString(R.string.pickerview_submit));
                pickerBuilder.setCancelText(getString(R.string.pickerview_cancel));
                // Sets all six column labels to blank or a space so no unit text appears beside
                // the picker wheels.
                pickerBuilder.setLabel("", " ", " ", " ", " ", " ");
                // Rebuilt on each click so the column set from the last range button is used.
                pickerView = pickerBuilder.build();
                pickerView.show();
                break;
            case R.id.rb_Power:
                pickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
                loadByPattern("yyyy-MM-dd", new Date());
                break;
            case R.id.rb_Monthly:
                pickerBuilder.setType(new boolean[]{true, true, false, false, false, false});
                loadByPattern("yyyy-MM", new Date());
                break;
            case R.id.rb_Annual:
                pickerBuilder.setType(new boolean[]{true, false, false, false, false, false});
                loadByPattern("yyyy", new Date());
                break;
            case R.id.rb_Total:
                loadByPattern("", new Date());
                break;
            case R.id.iv_chart_screen:
                // Passes the station and the current pattern, so the full-screen chart opens on
                // the range shown here.
                Intent intent = new Intent(getActivity(), WebTestActivity.class);
                intent.putExtra("mStationID", stationId);
                intent.putExtra("mTimePattern", timePattern);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
