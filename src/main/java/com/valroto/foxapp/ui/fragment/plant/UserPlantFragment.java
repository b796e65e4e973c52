/*
 * Shows the power-flow screen for the selected plant. The plant list loads first, one plant is
 * chosen, and that plant's flow info is fetched and drawn as icons, value labels and animated
 * lines. Results arrive through PlantViewModel observers: the drop-list observer picks the plant
 * and requests flow info, and the flow observer calls updatePlantFlow. Each redraw starts with
 * applyTheme, which styles the day or night views and then hides every flow part through
 * resetFlowViews, so updatePlantFlow must show again whatever the data marks as displayed. Line
 * animations start later on a worker thread, guarded by a generation counter.
 */
package com.valroto.foxapp.ui.fragment.plant;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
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
import com.valroto.foxapp.api.model.PlantDropInfoModel;
import com.valroto.foxapp.api.model.PlantDropListModel;
import com.valroto.foxapp.api.model.PlantFlowInfoModel;
import com.valroto.foxapp.ui.activity.ChargerCloudActivity;
import com.valroto.foxapp.ui.activity.MainActivity;
import com.valroto.foxapp.ui.activity.NewPowerStationActivity;
import com.valroto.foxapp.ui.activity.NewPowerStationMicroActivity;
import com.valroto.foxapp.ui.activity.PowerDetailActivity;
import com.valroto.foxapp.ui.adapter.SpinnerPopupAdapter;
import com.valroto.foxapp.ui.fragment.BaseFragment;
import com.valroto.foxapp.ui.viewModel.PlantViewModel;
import com.valroto.foxapp.utils.ScreenUtil;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.FoldLineFlowView;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as a MainActivity tab listener so the status bar color can be set again when its tab
 * is selected. stationId, isDayMode and the flow fields further down are the state shared by the
 * theme, flow, menu and click handlers.
 */
public class UserPlantFragment extends BaseFragment implements MainActivity.TabSelectListener {

    /**
     * Set true only after initPlantPage has run in onActivityCreated. Until then onTabSelected
     * ignores tab events, because it reads the activity and plant state that setup prepares.
     */
    private boolean isViewCreated = false;
    /**
     * Pull-to-refresh container. onRefresh turns its spinner on and hideLoading turns it off.
     */
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ll_top)
    LinearLayoutCompat llTop;
    @BindView(R.id.tv_plant_name)
    AppCompatTextView tvPlantName;
    @BindView(R.id.iv_more)
    AppCompatImageView ivMore;
    @BindView(R.id.iv_down)
    AppCompatImageView ivDown;
    @BindView(R.id.cl_plant_info)
    ConstraintLayout clPlantInfo;
    @BindView(R.id.tv_text_today_yield)
    AppCompatTextView tvTextTodayYield;
    @BindView(R.id.tv_today_yield)
    AppCompatTextView tvTodayYield;
    @BindView(R.id.tv_plant_status)
    AppCompatTextView tvPlantStatus;
    @BindView(R.id.tv_refresh_time)
    AppCompatTextView tvRefreshTime;
    @BindView(R.id.cl_have_date)
    ConstraintLayout clHaveDate;
    @BindView(R.id.iv_no_bottom)
    AppCompatImageView ivNoBottom;
    @BindView(R.id.cl_house)
    ConstraintLayout clHouse;
    @BindView(R.id.iv_car)
    AppCompatImageView ivCar;
    @BindView(R.id.iv_house)
    AppCompatImageView ivHouse;
    @BindView(R.id.cl_bottom)
    ConstraintLayout clBottom;
    @BindView(R.id.iv_pv)
    AppCompatImageView ivPv;
    @BindView(R.id.tv_pv)
    AppCompatTextView tvPv;
    @BindView(R.id.view_line_pv)
    View viewLinePv;
    @BindView(R.id.iv_pv_round)
    AppCompatImageView ivPvRound;
    @BindView(R.id.tv_text_pv)
    AppCompatTextView tvTextPv;
    @BindView(R.id.iv_load_round)
    AppCompatImageView ivLoadRound;
    @BindView(R.id.view_line_load)
    View viewLineLoad;
    @BindView(R.id.tv_load)
    AppCompatTextView tvLoad;
    @BindView(R.id.tv_text_load)
    AppCompatTextView tvTextLoad;
    @BindView(R.id.iv_evc_round)
    AppCompatImageView ivEvcRound;
    @BindView(R.id.view_line_evc)
    View viewLineEvc;
    @BindView(R.id.tv_evc)
    AppCompatTextView tvEvc;
    @BindView(R.id.tv_text_evc)
    AppCompatTextView tvTextEvc;
    @BindView(R.id.iv_inverter)
    AppCompatImageView ivInverter;
    @BindView(R.id.ffv_load_point)
    FoldLineFlowView ffvLoadPoint;
    @BindView(R.id.ffv_grid_point)
    FoldLineFlowView ffvGridPoint;
    @BindView(R.id.ffv_pv_inv)
    FoldLineFlowView ffvPvInv;
    @BindView(R.id.iv_bat_round)
    AppCompatImageView ivBatRound;
    @BindView(R.id.view_line_bat)
    View viewLinebat;
    @BindView(R.id.iv_battery)
    AppCompatImageView ivBattery;
    @BindView(R.id.tv_battery)
    AppCompatTextView tvBattery;
    @BindView(R.id.tv_text_battery)
    AppCompatTextView tvTextBattery;
    @BindView(R.id.ffv_inv_bat)
    FoldLineFlowView ffvInvBat;
    @BindView(R.id.iv_tussock)
    AppCompatImageView ivTussock;
    @BindView(R.id.ffv_inv_point)
    FoldLineFlowView ffvInvPoint;
    @BindView(R.id.iv_grid)
    AppCompatImageView ivGrid;
    @BindView(R.id.iv_grid_round)
    AppCompatImageView ivGridRound;
    @BindView(R.id.view_line_grid)
    View viewLineGrid;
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
    @BindView(R.id.cl_charger_info)
    ConstraintLayout clChargerInfo;
    @BindView(R.id.tv_charger_info)
    AppCompatTextView tvChargerInfo;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_text_charger_status)
    AppCompatTextView tvTextChargerStatus;
    @BindView(R.id.tv_charger_status)
    AppCompatTextView tvChargerStatus;
    @BindView(R.id.tv_text_charger_power)
    AppCompatTextView tvTextChargerPower;
    @BindView(R.id.tv_charger_power)
    AppCompatTextView tvChargerPower;
    @BindView(R.id.tv_text_charger_used_time)
    AppCompatTextView tvTextChargerUsedTime;
    @BindView(R.id.tv_charger_used_time)
    AppCompatTextView tvChargerUsedTime;
    @BindView(R.id.iv_soc)
    AppCompatImageView ivSoc;
    @BindView(R.id.tv_soc)
    AppCompatTextView tvSoc;
    @BindView(R.id.tv_statisticald_time)
    AppCompatTextView tvStatisticaldTime;
    @BindView(R.id.tv_text_statisticald_time)
    AppCompatTextView tvTextStatisticaldTime;
    /**
     * When grid and charger are both displayed, only one of this pair stays visible.
     * updatePlantFlow keeps the Old variant when the load flow is active and this one otherwise,
     * and the animation step makes the same choice.
     */
    @BindView(R.id.ffv_point_charger)
    FoldLineFlowView ffvPointCharger;
    @BindView(R.id.ffv_point_charger_old)
    FoldLineFlowView ffvPointChargerOld;
    @BindView(R.id.iv_charger_discharging)
    AppCompatImageView ivChargerDischarging;
    @BindView(R.id.iv_charger_charging)
    AppCompatImageView ivChargerCharging;

    @BindView(R.id.iv_gen_round)
    AppCompatImageView ivGenRound;
    @BindView(R.id.ffv_charger_car)
    FoldLineFlowView ffvChargerCar;
    @BindView(R.id.ffv_point_gen)
    FoldLineFlowView ffvPointGen;
    @BindView(R.id.view_line_gen)
    View viewLineGen;

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView. Unbinding clears the
     * bound view fields, so the animation steps that run later check those fields for null.
     */
    Unbinder butterKnifeUnbinder;
    /**
     * True for the day look. It is set from a plant's timeFlag, where only the exact string day
     * gives true and any other value, null included, gives night.
     */
    private boolean isDayMode = true;
    /**
     * ID of the selected plant. An empty value makes applyTheme use the empty-state look and makes
     * the more button open the add dialog. It is set from the drop list or the picker and cleared
     * after a successful delete.
     */
    private String stationId = "";

    /**
     * Last plant list from the drop-list response. The picker builds its rows from it in the same
     * order and maps the chosen row position straight back into it.
     */
    private List<PlantDropInfoModel> plantList;
    /**
     * Created in observeViewModel; every load and delete request goes through it.
     */
    private PlantViewModel plantViewModel;
    /**
     * Supplies the country, name and type extras for PowerDetailActivity and the name for
     * ChargerCloudActivity. It is set when the first plant is auto-selected or a picker row is
     * chosen, and left unchanged when the current stationId is kept.
     */
    private PlantDropInfoModel selectedPlant;
    /**
     * Type of the selected plant. A value of 4 makes the edit menu open
     * NewPowerStationMicroActivity, and any other value opens NewPowerStationActivity. It stays 1
     * until a plant is selected.
     */
    private int plantType = 1;

    /**
     * Shows or hides the battery icon, marker, line, power label, SOC label and SOC icon together.
     * Hiding uses INVISIBLE, so the views keep their layout space.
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
     * Styles the header, backgrounds and diagram views for one of three looks: the empty state
     * when no plant is selected, or day or night from isDayMode. Each branch sets drawables and
     * colors view by view, so a view added to the layout needs entries in both the day and night
     * branches. It always ends with resetFlowViews, so after any call the flow parts, status label
     * and refresh time stay hidden until updatePlantFlow shows them.
     */
    private void applyTheme() {
        // No plant selected: only the header and the three backgrounds are styled, and the status,
        // refresh time and data panel are hidden. The more button gets the add icon, and myClick
        // makes the same button open the add dialog.
        if ("".equals(stationId)) {
            setStatusBarColor2(getActivity().getColor(R.color._83A8C5));
            llTop.setBackground(getActivity().getDrawable(R.mipmap.icon_top_day));
            clHouse.setBackground(getActivity().getDrawable(R.mipmap.icon_house_bg_day));
            clBottom.setBackground(getActivity().getDrawable(R.mipmap.icon_bottom_day));
            ivMore.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_plant_add_day));

            tvPlantName.setTextColor(getActivity().getColor(R.color._31466A));
            ivDown.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_plant_down_day));
            tvPlantStatus.setVisibility(View.INVISIBLE);
            tvRefreshTime.setVisibility(View.INVISIBLE);
            clHaveDate.setVisibility(View.INVISIBLE);
        } else {
            // A plant is chosen, so the info panel is made visible before the day or night styling
            // below.
            clPlantInfo.setVisibility(View.VISIBLE);
            if (isDayMode) {
                setStatusBarColor2(getActivity().getColor(R.color._83A8C5));
                llTop.setBackground(getActivity().getDrawable(R.mipmap.icon_top_day));
                clHouse.setBackground(getActivity().getDrawable(R.mipmap.icon_house_bg_day));
                clBottom.setBackground(getActivity().getDrawable(R.mipmap.icon_bottom_day));

                ivMore.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_plant_more_day));
                tvPlantName.setTextColor(getActivity().getColor(R.color._31466A));
                ivDown.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_plant_down_day));
                clHaveDate.setVisibility(View.VISIBLE);
                tvPlantStatus.setVisibility(View.VISIBLE);
                // These status colors match the state 1 look in updatePlantFlow, which replaces
                // them for states 2 and 3.
                tvPlantStatus.setTextColor(getActivity().getColor(R.color._FFFFFF));
                tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_4_00c07b));
                tvRefreshTime.setVisibility(View.VISIBLE);
                tvRefreshTime.setTextColor(getActivity().getColor(R.color._31466A));
                tvRefreshTime.setBackground(getActivity().getDrawable(R.drawable.shape_29_b6cfe2));

                clPlantInfo.setBackground(getActivity().getDrawable(R.drawable.shape_8_bed3e8));
                tvTextStatisticaldTime.setTextColor(getActivity().getColor(R.color._657B95));
                tvStatisticaldTime.setTextColor(getActivity().getColor(R.color._31466A));
                tvTextTodayYield.setTextColor(getActivity().getColor(R.color._657B95));
                tvTodayYield.setTextColor(getActivity().getColor(R.color._31466A));

                ivCar.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_car_day));
                ivHouse.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_house_day));
                ivPv.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_pv_day));
                ivTussock.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_tussock_day));
                ivGrid.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_grid_day));
                ivInverter.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_inverter_day));
                ivBattery.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_battery_day));
                ivChargerDischarging.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_charger_day_dischaging));
                ivChargerCharging.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_charger_day_charging));

                // In the day look every node marker gets the same drawable and every connector
                // line the same color. The night branch uses its own pair.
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
                // The SOC icon starts at the top-level image. updatePlantFlow picks the level from
                // the battery SOC once flow data arrives.
                ivSoc.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_soc_four_day));
                tvGrid.setTextColor(getActivity().getColor(R.color._31466A));
                tvGen.setTextColor(getActivity().getColor(R.color._31466A));
                tvTextGrid.setTextColor(getActivity().getColor(R.color._517665));
                tvTextGen.setTextColor(getActivity().getColor(R.color._517665));

                viewPoint.setBackground(getActivity().getDrawable(R.drawable.oval_6_7694b7));
                clChargerInfo.setBackground(getActivity().getDrawable(R.drawable.shape_8_bed3e8));

                tvChargerInfo.setTextColor(getActivity().getColor(R.color._657B95));
                viewLine.setBackgroundColor(getActivity().getColor(R.color._9FBEDC));
                tvTextChargerStatus.setTextColor(getActivity().getColor(R.color._657B95));
                tvChargerStatus.setTextColor(getActivity().getColor(R.color._31466A));
                tvTextChargerPower.setTextColor(getActivity().getColor(R.color._657B95));
                tvChargerPower.setTextColor(getActivity().getColor(R.color._31466A));
                tvTextChargerUsedTime.setTextColor(getActivity().getColor(R.color._657B95));
                tvChargerUsedTime.setTextColor(getActivity().getColor(R.color._31466A));
            } else {
                // Night look: the same set of views as the day branch, with night drawables and
                // colors, including the darker status bar.
                setStatusBarColor2(getActivity().getColor(R.color._020405));
                llTop.setBackground(getActivity().getDrawable(R.mipmap.icon_top_night));
                clHouse.setBackground(getActivity().getDrawable(R.mipmap.icon_house_bg_night));
                clBottom.setBackground(getActivity().getDrawable(R.mipmap.icon_bottom_night));

                ivMore.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_plant_more_night));
                tvPlantName.setTextColor(getActivity().getColor(R.color._FFFFFF));
                ivDown.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_plant_down_night));
                clHaveDate.setVisibility(View.VISIBLE);
                tvPlantStatus.setVisibility(View.VISIBLE);
                tvPlantStatus.setTextColor(getActivity().getColor(R.color._00C07B));
                tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_4_1511c465));
                tvRefreshTime.setVisibility(View.VISIBLE);
                tvRefreshTime.setTextColor(getActivity().getColor(R.color._FFFFFF));
                tvRefreshTime.setBackground(getActivity().getDrawable(R.drawable.shape_29_0e1a29));

                clPlantInfo.setBackground(getActivity().getDrawable(R.drawable.shape_8_182839));
                tvTextStatisticaldTime.setTextColor(getActivity().getColor(R.color._C5C5C5));
                tvStatisticaldTime.setTextColor(getActivity().getColor(R.color._FFFFFF));
                tvTextTodayYield.setTextColor(getActivity().getColor(R.color._C5C5C5));
                tvTodayYield.setTextColor(getActivity().getColor(R.color._FFFFFF));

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
                clChargerInfo.setBackground(getActivity().getDrawable(R.drawable.shape_8_182839));
                tvChargerInfo.setTextColor(getActivity().getColor(R.color._C5C5C5));
                viewLine.setBackgroundColor(getActivity().getColor(R.color._273442));
                tvTextChargerStatus.setTextColor(getActivity().getColor(R.color._C5C5C5));
                tvChargerStatus.setTextColor(getActivity().getColor(R.color._FFFFFF));
                tvTextChargerPower.setTextColor(getActivity().getColor(R.color._C5C5C5));
                tvChargerPower.setTextColor(getActivity().getColor(R.color._FFFFFF));
                tvTextChargerUsedTime.setTextColor(getActivity().getColor(R.color._C5C5C5));
                tvChargerUsedTime.setTextColor(getActivity().getColor(R.color._FFFFFF));
            }
        }
        // Clears everything the flow data controls, so any caller that shows data has to run after
        // this.
        resetFlowViews();
    }

    /**
     * visible decides whether the charger marker, line and labels show. isCharging then picks
     * which of the two charger icons is visible, and the other one is kept invisible. For example,
     * (false, true) shows the discharging icon with the labels, and any call with visible false
     * hides both icons and all labels.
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
     * Unlike the other node helpers, this one also shows or hides a flow line, the gen line
     * ffvPointGen.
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
     * Covers only the grid marker, line and labels. The grid icon and its flow lines are handled
     * in updatePlantFlow.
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
     * Covers only the inverter icon. updatePlantFlow sets the lines that join the inverter from
     * the device flag combined with the other node flags.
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
     * Covers the PV icon itself as well, whereas the grid and load helpers leave their icons
     * alone.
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
     * Returns the diagram to a blank state: PV, inverter, battery, charger, load and grid nodes
     * hidden, every animator stopped and every flow line hidden. Stopping every animator here
     * means a new flow response starts from no running animation. The load and grid nodes are
     * hidden as well, although updatePlantFlow always shows them again.
     */
    private void resetFlowViews() {

        setPvVisible(false);
        setInverterVisible(false);
        setBatteryVisible(false);
        setChargerVisible(false, false);

        if (ffvPvInv != null) {
            ffvPvInv.stopAnimator();
        }
        if (ffvInvBat != null) {
            ffvInvBat.stopAnimator();
        }
        if (ffvGridPoint != null) {
            ffvGridPoint.stopAnimator();
        }
        if (ffvInvPoint != null) {
            ffvInvPoint.stopAnimator();
        }
        if (ffvLoadPoint != null) {
            ffvLoadPoint.stopAnimator();
        }
        if (ffvPointCharger != null) {
            ffvPointCharger.stopAnimator();
        }
        if (ffvPointChargerOld != null) {
            ffvPointChargerOld.stopAnimator();
        }
        if (ffvChargerCar != null) {
            ffvChargerCar.stopAnimator();
        }
        if (ffvPointGen != null) {
            ffvPointGen.stopAnimator();
        }

        // The grid and load lines are given the current day/night flag with their last known
        // states, so their look follows a theme change before new flow data arrives. Before any
        // response these are the defaults 5 and 10.
        ffvGridPoint.setDate(isDayMode, gridFlowState);
        ffvLoadPoint.setDate(isDayMode, loadFlowState);

        ffvPvInv.setVisibility(View.INVISIBLE);
        ffvInvBat.setVisibility(View.INVISIBLE);
        ffvInvPoint.setVisibility(View.INVISIBLE);
        // The two charger lines use GONE rather than INVISIBLE, so they give up their layout space
        // while hidden.
        ffvPointCharger.setVisibility(View.GONE);
        ffvPointChargerOld.setVisibility(View.GONE);
        ffvChargerCar.setVisibility(View.INVISIBLE);
        ffvPointGen.setVisibility(View.INVISIBLE);

        setLoadVisible(false);
        setGridVisible(false);

        // The load line is also set GONE, while the grid line is only INVISIBLE.
        ffvLoadPoint.setVisibility(View.GONE);
        ffvGridPoint.setVisibility(View.INVISIBLE);

        viewPoint.setVisibility(View.INVISIBLE);

        tvPlantStatus.setVisibility(View.INVISIBLE);
        tvRefreshTime.setVisibility(View.INVISIBLE);
        clChargerInfo.setVisibility(View.INVISIBLE);
        ivCar.setVisibility(View.INVISIBLE);
    }

    /**
     * Draws one flow-info response in order: theme, node visibility and labels, line visibility,
     * flow states, and finally a worker thread that starts the animations. applyTheme hides
     * everything first, so every node's visibility after this call comes only from this response.
     */
    private void updatePlantFlow(PlantFlowInfoModel data) {
        // The theme comes from the flow response's timeFlag and overrides the value taken from the
        // drop list when the plant was chosen.
        isDayMode = "day".equals(data.getTimeFlag());
        applyTheme();

        // The load and grid nodes are always shown. Their display flags below only control the
        // power labels, so a grid or load whose isDisplay is false still shows its marker and
        // line.
        setLoadVisible(true);
        setGridVisible(true);
        ffvLoadPoint.setVisibility(View.VISIBLE);
        ffvGridPoint.setVisibility(View.VISIBLE);

        viewPoint.setVisibility(View.VISIBLE);
        tvPlantStatus.setVisibility(View.VISIBLE);
        tvRefreshTime.setVisibility(View.VISIBLE);
        // deviceScope sets the panel behaviour. A value of 2 shows the charger panel and car, and
        // a panel click does nothing. A value of 3 shows them, and a click opens
        // PowerDetailActivity. Any other value opens PowerDetailActivity and hides the charger
        // panel and car. A listener is set in every case, so one left by an earlier plant never
        // stays attached.
        if (data.getDeviceScope() == 2) {
            clPlantInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            ivCar.setVisibility(View.VISIBLE);
            clChargerInfo.setVisibility(View.VISIBLE);

        } else if (data.getDeviceScope() == 3) {
            clPlantInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras are read from selectedPlant and stationId at click time, not when
                    // the listener is set.
                    Intent intent = new Intent(getActivity(), PowerDetailActivity.class);
                    intent.putExtra("country", selectedPlant.getCountry());
                    intent.putExtra("device_name", selectedPlant.getPlantName());
                    intent.putExtra("station_id", stationId);
                    intent.putExtra("type", selectedPlant.getType());
                    startActivity(intent);
                }
            });
            clChargerInfo.setVisibility(View.VISIBLE);
            ivCar.setVisibility(View.VISIBLE);
        } else {
            clPlantInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PowerDetailActivity.class);
                    intent.putExtra("country", selectedPlant.getCountry());
                    intent.putExtra("device_name", selectedPlant.getPlantName());
                    intent.putExtra("station_id", stationId);
                    intent.putExtra("type", selectedPlant.getType());
                    startActivity(intent);
                }
            });
            clChargerInfo.setVisibility(View.INVISIBLE);
            ivCar.setVisibility(View.INVISIBLE);
        }

        // States 1, 2 and 3 set both the text and the theme colors. Any other state leaves the
        // label with the state 1 colors from applyTheme and whatever text it held before, such as
        // the empty text set when a plant is selected.
        FlowStatusModel status = data.getStatus();
        switch (status.getState()) {
            case 1:
                tvPlantStatus.setText(getString(R.string.Normal_c92));
                if (isDayMode) {
                    tvPlantStatus.setTextColor(getActivity().getColor(R.color._FFFFFF));
                    tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_4_00c07b));
                } else {
                    tvPlantStatus.setTextColor(getActivity().getColor(R.color._00C07B));
                    tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_4_1511c465));
                }
                break;
            case 2:
                tvPlantStatus.setText(getString(R.string.fault_c95));
                if (isDayMode) {
                    tvPlantStatus.setTextColor(getActivity().getColor(R.color._FFFFFF));
                    tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_status_red));
                } else {
                    tvPlantStatus.setTextColor(getActivity().getColor(R.color._D73E45));
                    tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_4_15d73e45));
                }
                break;
            case 3:
                tvPlantStatus.setText(getString(R.string.Off_line_c97));
                if (isDayMode) {
                    tvPlantStatus.setTextColor(getActivity().getColor(R.color._FFFFFF));
                    tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_status_grey));
                } else {
                    tvPlantStatus.setTextColor(getActivity().getColor(R.color._BABABA));
                    tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_4_14bababa));
                }
                break;
        }
        // The yield is shown as the raw value with kWh appended, so a value of 12.5 shows as
        // 12.5kWh.
        tvTodayYield.setText(status.getYieldToday() + "kWh");

        tvRefreshTime.setText(status.getLastUpdateDate());
        FlowNodeModel node = data.getNode();
        FlowNodeBean gen = node.getGen();
        if (gen.isDisplay()) {
            // Value and unit are joined with no space, so 3.2 and kW show as 3.2kW. The same
            // pattern is used for every node label.
            tvGen.setText(gen.getPower().getValue() + gen.getPower().getUnit());
            setGenVisible(true);
        } else {
            setGenVisible(false);
        }
        FlowNodeBean solar = node.getSolar();
        if (solar.isDisplay()) {
            setPvVisible(true);
            tvPv.setText(solar.getPower().getValue() + solar.getPower().getUnit());
        } else {
            setPvVisible(false);
        }
        // The grid power label depends on the power's own display flag. Nothing in this block
        // changes when the grid node itself is not displayed.
        FlowNodeBean grid = node.getGrid();
        if (grid.isDisplay()) {
            if (grid.getPower().isDisplay()) {
                tvGrid.setVisibility(View.VISIBLE);
                tvGrid.setText(grid.getPower().getValue() + grid.getPower().getUnit());
            } else {
                tvGrid.setVisibility(View.INVISIBLE);
            }
        }
        FlowNodeBean bat = node.getBat();
        if (bat.isDisplay()) {
            setBatteryVisible(true);
            tvBattery.setText(bat.getPower().getValue() + bat.getPower().getUnit());
            // SOC picks one of four level icons in the current theme: below 10, 10 to 19, 20 to
            // 59, and 60 or more. For example, SOC 15 gives the one icon, SOC 60 the four icon,
            // and a negative SOC falls in the first band.
            int soc = bat.getSoc();
            tvSoc.setText(soc + "%");
            if (isDayMode) {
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

        } else {
            setBatteryVisible(false);
        }

        // The device flag controls the inverter icon and, further down, each line that joins the
        // inverter.
        FlowNodeBean device = node.getDevice();
        if (device.isDisplay()) {
            setInverterVisible(true);
        } else {
            setInverterVisible(false);
        }

        FlowNodeBean load = node.getLoad();
        // Like grid, the load label follows its power's display flag, and a load node with
        // isDisplay false changes nothing here.
        if (load.isDisplay()) {
            if (load.getPower().isDisplay()) {
                tvLoad.setVisibility(View.VISIBLE);
                tvLoad.setText(load.getPower().getValue() + load.getPower().getUnit());
            } else {
                tvLoad.setVisibility(View.INVISIBLE);
            }
        }
        FlowNodeBean charger = node.getCharger();
        if (charger.isDisplay()) {
            // State 3 is the only state shown as charging. It selects the charging icon, shows the
            // car line and enables the car animation step. Every other state uses the discharging
            // icon.
            if (charger.getState() == 3) {
                setChargerVisible(true, true);
            } else {
                setChargerVisible(false, true);
            }
            // The same power text fills both the diagram label and the charger panel.
            tvEvc.setText(charger.getPower().getValue() + charger.getPower().getUnit());
            tvChargerPower.setText(charger.getPower().getValue() + charger.getPower().getUnit());
            // The used time is the raw value with min appended, so 42 shows as 42min.
            tvChargerUsedTime.setText(charger.getTime() + "min");
            if (charger.getState() == 3) {
                isChargerCarActive = true;
                ffvChargerCar.setVisibility(View.VISIBLE);
            } else {
                ffvChargerCar.setVisibility(View.INVISIBLE);
                isChargerCarActive = false;
            }
            // Each state from 1 to 7 gets its own label and color, and any other value falls back
            // to the standby look of state 1. Fault and offline reuse the same strings as the
            // plant status.
            switch (charger.getState()) {
                case 1:
                    tvChargerStatus.setText(getContext().getString(R.string.standby));
                    tvChargerStatus.setTextColor((Color.parseColor("#597CEB")));
                    break;
                case 2:
                    tvChargerStatus.setText(getContext().getString(R.string.locked));
                    tvChargerStatus.setTextColor((Color.parseColor("#EB8A00")));
                    break;
                case 3:
                    tvChargerStatus.setText(getContext().getString(R.string.charging));
                    tvChargerStatus.setTextColor((Color.parseColor("#80BE51")));
                    break;
                case 4:
                    tvChargerStatus.setText(getContext().getString(R.string.charge_complete));
                    tvChargerStatus.setTextColor((Color.parseColor("#0085CA")));
                    break;
                case 5:
                    tvChargerStatus.setText(getContext().getString(R.string.fault_c95));
                    tvChargerStatus.setTextColor((Color.parseColor("#FC4E4E")));
                    break;
                case 6:
                    tvChargerStatus.setText(getContext().getString(R.string.releasing));
                    tvChargerStatus.setTextColor((Color.parseColor("#597CEB")));
                    break;
                case 7:
                    tvChargerStatus.setText(getContext().getString(R.string.Off_line_c97));
                    tvChargerStatus.setTextColor((Color.parseColor("#767676")));
                    break;
                default:
                    tvChargerStatus.setText(getContext().getString(R.string.standby));
                    tvChargerStatus.setTextColor((Color.parseColor("#597CEB")));
                    break;
            }
            // An offline charger (state 7) gets a click that does nothing. Every other state opens
            // ChargerCloudActivity with the plant name, passing stationId as pileId.
            if (charger.getState() == 7) {
                clChargerInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                clChargerInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(getActivity(), ChargerCloudActivity.class);
                        it.putExtra("name", selectedPlant.getPlantName());
                        it.putExtra("pileId", stationId);
                        startActivity(it);
                    }
                });
            }
        } else {
            setChargerVisible(false, false);
        }

        // Each line is shown only when both of its end nodes are displayed: solar and inverter,
        // battery and inverter, grid and inverter.
        if (solar.isDisplay() && device.isDisplay()) {
            ffvPvInv.setVisibility(View.VISIBLE);
        } else {
            ffvPvInv.setVisibility(View.INVISIBLE);
        }
        if (bat.isDisplay() && device.isDisplay()) {
            ffvInvBat.setVisibility(View.VISIBLE);
        } else {
            ffvInvBat.setVisibility(View.INVISIBLE);
        }
        if (grid.isDisplay() && device.isDisplay()) {
            ffvInvPoint.setVisibility(View.VISIBLE);
        } else {
            ffvInvPoint.setVisibility(View.INVISIBLE);
        }
        // Both charger lines are shown here first. Once loadFlowActive is known, the block after
        // the flow codes hides one of them again.
        if (grid.isDisplay() && charger.isDisplay()) {
            ffvPointCharger.setVisibility(View.VISIBLE);
            ffvPointChargerOld.setVisibility(View.VISIBLE);
        } else {
            ffvPointCharger.setVisibility(View.GONE);
            ffvPointChargerOld.setVisibility(View.GONE);
        }
        // Each flow code becomes an active flag and a state for setDate: 0 means no flow, 1 picks
        // one state and any other value picks the other. With 0 the state field keeps its previous
        // value, which is still passed to setDate but never animated. For example, solarToDevice 1
        // gives pvFlowState 1, and 2 gives 2.
        FlowInfoModel flow = data.getFlow();
        if (flow.getSolarToDevice() == 0) {
            pvFlowActive = false;
        } else {
            pvFlowActive = true;
            if (flow.getSolarToDevice() == 1) {
                pvFlowState = 1;
            } else {
                pvFlowState = 2;
            }
        }
        // Battery uses states 4 and 3: code 1 gives 4, and any other nonzero code gives 3.
        if (flow.getBatToDevice() == 0) {
            batFlowActive = false;
        } else {
            batFlowActive = true;
            if (flow.getBatToDevice() == 1) {
                batFlowState = 4;
            } else {
                batFlowState = 3;
            }
        }
        if (flow.getDeviceToHidden() == 0) {
            hiddenFlowActive = false;
        } else {
            hiddenFlowActive = true;
            if (flow.getDeviceToHidden() == 1) {
                hiddenFlowState = 7;
            } else {
                hiddenFlowState = 8;
            }
        }
        // Grid state 5 comes from any code other than 0 or 1. It makes the worker thread wait 1.5
        // s before starting the grid animation, while state 6 starts it without waiting.
        if (flow.getGridToHidden() == 0) {
            gridFlowActive = false;
        } else {
            gridFlowActive = true;
            if (flow.getGridToHidden() == 1) {
                gridFlowState = 6;
            } else {
                gridFlowState = 5;
            }
        }
        // Load state 10 comes from any code other than 0 or 1 and, like grid state 5, delays the
        // load animation by 1.5 s. State 9 does not wait.
        if (flow.getLoadToHidden() == 0) {
            loadFlowActive = false;
        } else {
            loadFlowActive = true;
            if (flow.getLoadToHidden() == 1) {
                loadFlowState = 9;
            } else {
                loadFlowState = 10;
            }
        }
        // Every nonzero charger code gives state 11.
        if (flow.getChargerToHidden() == 0) {
            chargerFlowActive = false;
        } else {
            chargerFlowActive = true;
            if (flow.getChargerToHidden() == 1) {
                chargerFlowState = 11;
            } else {
                chargerFlowState = 11;
            }
        }
        // With an active load flow the Old charger line is kept visible, and otherwise the other
        // line is. The worker thread applies the same test when it picks which line to animate.
        if (grid.isDisplay() && charger.isDisplay()) {
            if (loadFlowActive) {
                ffvPointChargerOld.setVisibility(View.VISIBLE);
                ffvPointCharger.setVisibility(View.GONE);
            } else {
                ffvPointChargerOld.setVisibility(View.GONE);
                ffvPointCharger.setVisibility(View.VISIBLE);
            }
        }
        // Gen reuses states 3 and 4: code 1 gives 3, and any other nonzero code gives 4.
        if (flow.getGenToHidden() == 0) {
            genFlowActive = false;
        } else {
            genFlowActive = true;
            if (flow.getGenToHidden() == 1) {
                genFlowState = 3;
            } else {
                genFlowState = 4;
            }
        }
        // Every line is given the theme and its state here, whether or not it is visible or active
        // in this response.
        ffvPvInv.setDate(isDayMode, pvFlowState);
        ffvInvBat.setDate(isDayMode, batFlowState);
        ffvGridPoint.setDate(isDayMode, gridFlowState);
        ffvInvPoint.setDate(isDayMode, hiddenFlowState);
        ffvLoadPoint.setDate(isDayMode, loadFlowState);
        ffvPointCharger.setDate(isDayMode, chargerFlowState);
        // The Old charger line and the car line always get the fixed states 3 and 12, whatever the
        // flow codes say.
        ffvPointChargerOld.setDate(isDayMode, 3);
        ffvChargerCar.setDate(isDayMode, 12);
        ffvPointGen.setDate(isDayMode, genFlowState);

        //启动动画
        final int generation = ++flowGeneration;
        // Animations start in stages. PV, battery and gen start at once, then grid, hidden, load,
        // charger and car follow in that order, each posted to the UI thread. The 1.5 s waits are
        // slept on this worker thread and add up. For example, grid state 5, hidden state 8, load
        // state 10, an active charger and an active car start at about 1.5, 3, 4.5, 6 and 7.5 s.
        // The active and state fields are read when each step runs, not when the thread starts.
        new Thread() {
            @Override
            public void run() {
                super.run();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each posted step first checks that no newer updatePlantFlow call has
                        // raised flowGeneration. If one has, this step starts nothing, so a
                        // delayed animation from an older response cannot start on the newer
                        // diagram.
                        if (generation != flowGeneration) return;
                        if (pvFlowActive) {
                            if (ffvPvInv != null) {
                                ffvPvInv.startAnimator();
                            }
                        }
                        if (batFlowActive) {
                            if (ffvInvBat != null) {
                                ffvInvBat.startAnimator();
                            }
                        }
                        if (genFlowActive) {
                            if (ffvPointGen != null) {
                                ffvPointGen.startAnimator();
                            }
                        }
                    }
                });
                //grid
                if (gridFlowActive) {
                    // Only grid state 5 waits before posting. State 6 posts the grid start right
                    // away.
                    if (gridFlowState == 5) {
                        try {
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The activity is checked after any wait because the fragment may have been
                    // detached in the meantime. The view null checks inside cover views cleared by
                    // unbinding in onDestroyView.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (generation != flowGeneration) return;
                                if (ffvGridPoint != null) {
                                    ffvGridPoint.startAnimator();
                                }
                            }
                        });
                    }
                }
                //hidden
                if (hiddenFlowActive) {
                    // Only hidden state 8 waits 1.5 s, and state 7 posts at once.
                    if (hiddenFlowState == 8) {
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
                                if (generation != flowGeneration) return;
                                if (ffvInvPoint != null) {
                                    ffvInvPoint.startAnimator();
                                }
                            }
                        });
                    }

                }
                //load
                if (loadFlowActive) {
                    // Only load state 10 waits 1.5 s, and state 9 posts at once.
                    if (loadFlowState == 10) {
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
                                if (generation != flowGeneration) return;
                                if (ffvLoadPoint != null) {
                                    ffvLoadPoint.startAnimator();
                                }
                            }
                        });
                    }

                }
                //charger
                if (chargerFlowActive) {
                    // The charger step always waits 1.5 s when the charger flow is active,
                    // whatever its state.
                    try {
                        Thread.sleep(1500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (generation != flowGeneration) return;
                                // Makes the same choice as the visibility block: the Old line when
                                // the load flow is active, the other line otherwise.
                                if (loadFlowActive) {
                                    if (ffvPointChargerOld != null) {
                                        ffvPointChargerOld.startAnimator();
                                    }
                                } else {
                                    if (ffvPointCharger != null) {
                                        ffvPointCharger.startAnimator();
                                    }
                                }
                            }
                        });
                    }
                    //charger car
                    if (isChargerCarActive) {
                        // The car step runs only inside an active charger flow, after a further
                        // 1.5 s, and only when the charger state was 3.
                        try {
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (generation != flowGeneration) return;
                                    if (ffvChargerCar != null) {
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
     * Flow state and active flag for each line. updatePlantFlow writes them on the UI thread and
     * its worker thread reads them. The initial values are what setDate receives for a line whose
     * flow code has never been nonzero, and resetFlowViews uses the grid and load values before
     * any response.
     */
    int pvFlowState = 1;
    boolean pvFlowActive = true;
    int batFlowState = 3;
    boolean batFlowActive = true;
    int gridFlowState = 5;
    boolean gridFlowActive = true;
    int hiddenFlowState = 7;
    boolean hiddenFlowActive = true;
    int loadFlowState = 10;
    boolean loadFlowActive = true;
    int chargerFlowState = 11;
    boolean chargerFlowActive = true;

    /**
     * Set true only when the charger state is 3. It gates the last animation step.
     */
    boolean isChargerCarActive = true;
    int genFlowState = 3;
    boolean genFlowActive = true;
    /**
     * Incremented once for each updatePlantFlow call. Delayed animation steps compare it against
     * their own copy to tell whether they are stale.
     */
    private int flowGeneration = 0;

    /**
     * Animators are stopped first, then bindings are released. Each animator stop is
     * null-guarded, and an exception from a stop is printed rather than thrown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (ffvPvInv != null) {
                ffvPvInv.stopAnimator();
            }
            if (ffvInvBat != null) {
                ffvInvBat.stopAnimator();
            }
            if (ffvGridPoint != null) {
                ffvGridPoint.stopAnimator();
            }
            if (ffvInvPoint != null) {
                ffvInvPoint.stopAnimator();
            }
            if (ffvLoadPoint != null) {
                ffvLoadPoint.stopAnimator();
            }
            if (ffvPointCharger != null) {
                ffvPointCharger.stopAnimator();
            }
            if (ffvPointChargerOld != null) {
                ffvPointChargerOld.stopAnimator();
            }
            if (ffvChargerCar != null) {
                ffvChargerCar.stopAnimator();
            }
            if (ffvPointGen != null) {
                ffvPointGen.stopAnimator();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unbinding runs last, after the animators have been stopped through the still-bound
        // fields. It clears those fields, and the null checks in the animation steps depend on
        // that.
        butterKnifeUnbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The factory builds PlantViewModel from the application and the inherited dialogViewModel and
     * ignores the requested class. Because the provider is scoped to this fragment, it returns the
     * same instance on later calls while the fragment's store lives.
     */
    private PlantViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(
                    @NonNull Class<T> c) {
                return (T) new PlantViewModel(getActivity().getApplication(), dialogViewModel);
            }
        }).get(PlantViewModel.class);
    }

    private void initRefreshLayout() {
        // The spinner cycles through the three given colors while a refresh runs.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_blue, R.color.color_green, R.color.color_orange);
        // Pull-to-refresh runs the same reload as the first load. The spinner stays on until
        // hideLoading clears it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//刷新监听
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                refreshData();
            }
        });
    }

    /**
     * A reload starts from the plant list. Its observer then selects a plant and requests flow
     * info, so a refresh always fetches the list first and the flow second.
     */
    private void refreshData() {
        showWaiting();
        plantViewModel.loadDropList();
    }

    /**
     * On the first run stationId is still empty, so applyTheme shows the empty-state look until
     * the list arrives and a plant is picked.
     */
    private void initPlantPage() {
        initRefreshLayout();
        applyTheme();
        resetFlowViews();
        observeViewModel();
        refreshData();
    }

    /**
     * Creates the view model and wires its results. refreshData must run after this because it
     * uses plantViewModel. The observers use the view lifecycle owner, so they are removed
     * when the view is destroyed.
     */
    private void observeViewModel() {
        plantViewModel = createViewModel();
        plantViewModel.getDropListResult().observe(getViewLifecycleOwner(), new Observer<BaseResponse<PlantDropListModel>>() {
            @Override
            public void onChanged(BaseResponse<PlantDropListModel> plantDropListBaseResponse) {
                // If the list is empty nothing else happens: stationId and the current look stay
                // as they were, and no flow info is requested.
                plantList = plantDropListBaseResponse.getResult().getPlants();
                if (plantList.size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (PlantDropInfoModel bean : plantList) {
                        list.add(bean.getStationID());
                    }
                    // The current stationId is kept only if it still appears in the list.
                    // Otherwise, as on the first load or after a delete cleared it, the first
                    // plant is selected and its header fields are reset before its flow data
                    // arrives. For example, with plants A and B and a stationId not among them, A
                    // is chosen.
                    if (!list.contains(stationId)) {
                        selectedPlant = plantList.get(0); plantType = selectedPlant.getType();
                        stationId = plantList.get(0).getStationID();
                        tvPlantName.setText(plantList.get(0).getPlantName());
                        // Placeholder values that stay until updatePlantFlow fills in the real
                        // yield, status and refresh time.
                        tvTodayYield.setText("0KWh");
                        tvPlantStatus.setText("");
                        if (isDayMode) {
                            tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_4_00c07b));
                        } else {
                            tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_4_1511c465));
                        }
                        tvRefreshTime.setText("");
                        tvStatisticaldTime.setText(plantList.get(0).getCreatedDate());
                        // The theme is taken from the list entry so the new plant is styled before
                        // its flow response. updatePlantFlow later replaces it with the flow
                        // data's timeFlag.
                        isDayMode = "day".equals(plantList.get(0).getTimeFlag());
                    } else {
                        // For a kept plant only its name is refreshed. selectedPlant and plantType
                        // stay as they were.
                        for (PlantDropInfoModel model : plantList) {
                            if (model.getStationID().equals(stationId)) {
                                tvPlantName.setText(model.getPlantName());
                            }
                        }
                    }
                    // Restyles and hides the diagram, then requests flow info for the chosen
                    // plant. The flow observer redraws the diagram when the result arrives.
                    applyTheme();
                    showWaiting();
                    plantViewModel.loadFlowInfo(stationId);
                }
            }
        });

        // Each flow result replaces the whole diagram through updatePlantFlow.
        plantViewModel.getFlowInfoResult().observe(getViewLifecycleOwner(), new Observer<BaseResponse<PlantFlowInfoModel>>() {
            @Override
            public void onChanged(BaseResponse<PlantFlowInfoModel> flowBaseResponse) {
                PlantFlowInfoModel flowInfoModel = flowBaseResponse.getResult();
                updatePlantFlow(flowInfoModel);
            }
        });

        plantViewModel.getDeleteResult().observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // On success the response message is shown, stationId is cleared and the list is
                // reloaded, so the drop-list observer falls back to the first remaining plant. A
                // failed delete changes nothing here.
                if (baseResponse.isSuccess()) {
                    showToast(baseResponse.getMsg());
                    stationId = "";
                    refreshData();
                }
            }
        });
        plantViewModel.getDialogViewModel().response.observe(
                getViewLifecycleOwner(),
                (BaseResponse res) -> {
                    // When the dialog view model's response carries error 41943, the pending toast
                    // is cancelled and the second delete dialog is shown. That dialog's confirm
                    // calls deletePlant with true.
                    if (res.getErrno() == 41943) {
                        ToastUtils.cancel();
                        showDeleteErrorDialog();
                    }
                }
        );
    }

    /**
     * Bottom sheet with two add options. The site and micro options both open
     * NewPowerStationActivity with request code 1, and the micro option adds the isMicro extra.
     * The EV-charger row is hidden. Both options store EndUserNewFlag false before starting,
     * whereas the edit menu stores true, and a result code of 101 later reloads the list.
     */
    private void showAddPlantDialog() {

        final Dialog dialog = new Dialog(getActivity(), R.style.tcpDialog);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tcp, null);
        dialog.setContentView(view);
        final TextView tvWifi = (TextView) view.findViewById(R.id.tcp_wifi);
        tvWifi.setText(R.string.site);
        final TextView tvMicro = (TextView) view.findViewById(R.id.tcp_micro);
        tvMicro.setText(R.string.micro_100049_microTitle);
        tvMicro.setVisibility(View.VISIBLE);
        final TextView tvCollector = (TextView) view.findViewById(R.id.tcp_collector);
        tvCollector.setText(getString(R.string.ev_charger));
        tvCollector.setVisibility(View.GONE);
        final TextView tvCancel = (TextView) view.findViewById(R.id.cancel_tv);

        tvWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePrefUtil.saveBoolean(getActivity(), "EndUserNewFlag", false);
                startActivityForResult(new Intent(getActivity(), NewPowerStationActivity.class), 1);
                dialog.dismiss();
            }
        });

        tvMicro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePrefUtil.saveBoolean(getActivity(), "EndUserNewFlag", false);
                Intent intent = new Intent(getActivity(), NewPowerStationActivity.class);
                intent.putExtra("isMicro", true);
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing()) {
            // The width is set to the full screen width, the gravity to the bottom and the slide
            // animation style before the dialog is shown.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setWindowAnimations(R.style.pickPhoto_dialogAnim);
            lp.width = ScreenUtil.getScreenWidth(getActivity());
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialog.show();
        }
    }

    /**
     * First delete confirmation. Confirm shows the wait indicator and calls deletePlant for the
     * current stationId with false. Its outcome reaches either the delete observer or, for error
     * 41943, showDeleteErrorDialog.
     */
    private void showDeletePlantDialog() {

        // 70% of screen width, e.g. 1080 px gives 756 px.
        new k12CommonDialogHelper.Builder(getActivity(), R.layout.dialog_editext).setWidthHeigth(((int) (Utils.getWidthPixels(getActivity()) * 0.7)), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object o) {
                        k12CommonDialogHelper dialog = (k12CommonDialogHelper) o;

                        TextView tvDeleteName = (TextView) dialog.getView(R.id.tv_delete_name);
                        TextView tvCancel = (TextView) dialog.getView(R.id.tv_cancel);
                        TextView tvSure = (TextView) dialog.getView(R.id.tv_sure);
                        tvDeleteName.setText(getString(R.string.delete_sure));
                        tvCancel.setText(getString(R.string.cancel_c83));
                        tvCancel.setOnClickListener(dialog);
                        tvSure.setOnClickListener(dialog);

                        dialog.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View view) {
                                // Every click ends with the final dismiss. Confirm first starts
                                // the delete, and cancel only closes the dialog.
                                int id = view.getId();
                                if (id == R.id.tv_cancel) {
                                    dialog.dismiss();
                                } else if (id == R.id.tv_sure) {
                                    showWaiting();
                                    plantViewModel.deletePlant(stationId, false);
                                }
                                dialog.dismiss();
                            }
                        });

                    }
                }).builder().show();
    }

    /**
     * Popup menu using the day or night layout, 112 dp wide, anchored below the more icon, aligned
     * to its end and shifted 10 dp. Add reuses the add dialog, edit opens the matching station
     * editor with stationId and request code 1, and delete opens the confirmation. Each action
     * dismisses the popup first.
     */
    private void showMoreMenu() {

        View view = LayoutInflater.from(getActivity())
                .inflate(isDayMode ? R.layout.dialog_plant_more_day : R.layout.dialog_plant_more_night, null);

        PopupWindow popupWindow = new PopupWindow(view, Utils.dip2px(getActivity(), 112), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so the popup closes on a touch outside it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
        });

        view.findViewById(R.id.cl_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showAddPlantDialog();
            }
        });
        view.findViewById(R.id.cl_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent itUpdate;
                if (plantType == 4) {
                    itUpdate = new Intent(getActivity(), NewPowerStationMicroActivity.class);
                } else {
                    itUpdate = new Intent(getActivity(), NewPowerStationActivity.class);
                }
                // Edit stores EndUserNewFlag true, while both add paths store false.
                SharePrefUtil.saveBoolean(getActivity(), "EndUserNewFlag", true);
                itUpdate.putExtra("station_id", stationId);
                startActivityForResult(itUpdate, 1);
            }
        });
        view.findViewById(R.id.cl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showDeletePlantDialog();
            }
        });
        // A negative x offset of 10 dp moves the popup toward the start side of its end-aligned
        // anchor.
        popupWindow.showAsDropDown(ivMore, -Utils.dip2px(getActivity(), 10), 0, Gravity.END);
    }

    /**
     * Second delete confirmation, shown after the delete returns error 41943. Its confirm repeats
     * the delete for the same stationId with true, and its outcome goes through the same delete
     * observer.
     */
    private void showDeleteErrorDialog() {

        new k12CommonDialogHelper.Builder(getContext(), R.layout.dialog_editext).setWidthHeigth(((int) (Utils.getWidthPixels(getActivity()) * 0.7)), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object o) {
                        k12CommonDialogHelper dialog = (k12CommonDialogHelper) o;

                        TextView tvDeleteName = (TextView) dialog.getView(R.id.tv_delete_name);
                        TextView tvCancel = (TextView) dialog.getView(R.id.tv_cancel);
                        TextView tvSure = (TextView) dialog.getView(R.id.tv_sure);
                        tvDeleteName.setText(getString(R.string.delete_plant_error));
                        tvCancel.setText(getString(R.string.cancel_c83));
                        tvCancel.setOnClickListener(dialog);
                        tvSure.setOnClickListener(dialog);

                        dialog.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View view) {
                                int id = view.getId();
                                if (id == R.id.tv_cancel) {
                                    dialog.dismiss();
                                } else if (id == R.id.tv_sure) {
                                    showWaiting();
                                    plantViewModel.deletePlant(stationId, true);
                                }
                                dialog.dismiss();
                            }
                        });

                    }
                }).builder().show();
    }

    /**
     * Lists the plant names from the last list response. Choosing a row repeats the selection
     * steps of the drop-list observer's fallback, then requests flow info directly without
     * reloading the list.
     */
    private void showPlantPicker() {

        List<String> sbList = new ArrayList<>();
        if (plantList != null)
            for (PlantDropInfoModel model : plantList) {
                sbList.add(model.getPlantName());
            }
        SpinnerPopupAdapter adapter = new SpinnerPopupAdapter(getActivity(), sbList, isDayMode ? 2 : 3);
        ListPopupWindow listPopupWindow = new ListPopupWindow(getActivity());
        // The width is 57% of the screen, so 1080 px gives 615 px after the int cast. The height
        // is 52 dp per row, capped at 7 rows: 10 plants give a 7-row height, 3 plants give 3 rows,
        // and with no list loaded the height is 0.
        listPopupWindow.setWidth((int) (Utils.getWidthPixels(getActivity()) * 0.57f));
        if (sbList.size() >= 7)
            listPopupWindow.setHeight(Utils.dip2px(getActivity(), 52) * 7);
        else
            listPopupWindow.setHeight(sbList.size() * Utils.dip2px(getActivity(), 52));

        // The popup background follows the current theme, like the adapter's style argument above.
        if (isDayMode) {
            listPopupWindow.setBackgroundDrawable(getActivity().getDrawable(R.drawable.shape_6_ffffff));
        } else {
            listPopupWindow.setBackgroundDrawable(getActivity().getDrawable(R.drawable.shape_6_0a1828));
        }

        listPopupWindow.setModal(true);
        listPopupWindow.setAdapter(adapter);
        // 选择item的监听事件
        listPopupWindow.setAnchorView(tvPlantName);
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            listPopupWindow.dismiss();
            // position indexes plantList directly, which lines up because sbList was built from
            // plantList in the same order.
            selectedPlant = plantList.get(position); plantType = selectedPlant.getType();
            stationId = plantList.get(position).getStationID();
            tvPlantName.setText(plantList.get(position).getPlantName());
            tvTodayYield.setText("0KWh");
            tvPlantStatus.setText("");
            if (isDayMode) {
                tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_4_00c07b));
            } else {
                tvPlantStatus.setBackground(getActivity().getDrawable(R.drawable.shape_4_1511c465));
            }
            tvRefreshTime.setText("");
            tvStatisticaldTime.setText(plantList.get(position).getCreatedDate());
            // The theme comes from the chosen entry so applyTheme can restyle at once.
            // updatePlantFlow later replaces it with the flow data's timeFlag.
            isDayMode = "day".equals(plantList.get(position).getTimeFlag());

            applyTheme();
            showWaiting();
            plantViewModel.loadFlowInfo(stationId);
        });
        listPopupWindow.show();//把ListPopWindow展示出来
    }

    /**
     * Sets only the status bar color for the current look when the tab is selected, using the same
     * colors as applyTheme. The position is not used.
     */
    @Override
    public void onTabSelected(int position) {
        if (isViewCreated) {
            if ("".equals(stationId)) {
                setStatusBarColor2(getActivity().getColor(R.color._83A8C5));
            } else {
                if (isDayMode) {
                    setStatusBarColor2(getActivity().getColor(R.color._83A8C5));
                } else {
                    setStatusBarColor2(getActivity().getColor(R.color._020405));
                }
            }
        }
    }

    /**
     * With no plant selected, the more icon opens the add dialog directly instead of the menu. The
     * plant-name row always opens the picker, even before the list has loaded.
     */
    @OnClick({R.id.iv_more, R.id.ll_plant_name})
    public void myClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_more) {
            if ("".equals(stationId)) {
                showAddPlantDialog();
            } else {
                showMoreMenu();
            }
        } else if (id == R.id.ll_plant_name) {
            showPlantPicker();
        }
    }

    /**
     * Also stops the pull-to-refresh spinner that onRefresh started.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * By this point the views are bound and the view lifecycle owner exists, which
     * observeViewModel needs. isViewCreated is set only after the whole setup has run.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPlantPage();
        isViewCreated = true;
    }

    /**
     * Request code 1 is used by the add and edit launches. A result of 101 from them reloads the
     * plant list, which keeps the current plant if it is still listed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 101) {
            refreshData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_plant, container, false);
        butterKnifeUnbinder = ButterKnife.bind(this, view);
        return view;
    }
}
