/*
 * Device detail screen that swaps fragments inside a single FrameLayout instead of paging.
 * initData sets the title, initFragments fills a fixed-size array and adds the real-time fragment,
 * and onViewClicked maps each tab label to an array index and calls switchFragment. The click
 * handling, switchFragment and the tab styling all depend on currentIndex and on the array layout:
 * index 0 is real-time data, 1 is statistics, then battery when present, and version last. A
 * fragment is added to the container on its first visit and is afterwards only hidden or shown.
 */
package com.valroto.foxapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.fragment.PowerStatisticsFragment;
import com.valroto.foxapp.ui.fragment.RealtimeDataFragment;
import com.valroto.foxapp.ui.fragment.RealtimeDataNoPvFragment;
import com.valroto.foxapp.ui.fragment.RealtimeDataTestFragment;
import com.valroto.foxapp.ui.fragment.VersionInformationFragment;
import com.valroto.foxapp.utils.Utils;

/**
 * 功能：设备详情页
 *
 */
public class DeviceDetailEngelsolarActivity extends BaseActivity {

    @BindView(R.id.fl_layout)
    FrameLayout mFlLayout;
    @BindView(R.id.rb_statistics)
    TextView mRbStatistics;
    @BindView(R.id.rb_real_time_data)
    TextView mRbRealTimeData;
    @BindView(R.id.rb_battery)
    TextView mRbBattery;
    @BindView(R.id.rb_version)
    TextView mRbVersion;
    @BindView(R.id.v_statistics)
    View mVStatistics;
    @BindView(R.id.v_real_time)
    View mVRealTimeData;
    @BindView(R.id.v_battery)
    View mVBattery;
    @BindView(R.id.v_version)
    View mVVersion;
    private String deviceSn;
    private String deviceId;
    private boolean hasBattery;
    /**
     * The array order differs from the visual tab order: real-time data is at index 0 and
     * statistics at 1. The length is 4 with a battery and 3 without.
     */
    private Fragment[] fragments;
    /**
     * Index of the fragment now shown. It starts at 0 to match the fragment that initFragments
     * adds first.
     */
    private int currentIndex = 0;
    private int flowType;
    private int inParallel;

    private boolean hasPv;

    private String wifiMeterId;

    @OnClick({R.id.rb_statistics, R.id.rb_real_time_data, R.id.rb_battery, R.id.rb_version})
    public void onViewClicked(View view) {
        // Each case maps the label to its array index from initFragments, resets all labels and
        // then highlights this one. Statistics uses index 1, not 0, because real-time data
        // occupies slot 0.
        switch (view.getId()) {
            case R.id.rb_statistics:
                switchFragment(1);
                resetTabs();
                mVStatistics.setVisibility(View.VISIBLE);
                mRbStatistics.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case R.id.rb_real_time_data:
                switchFragment(0);
                resetTabs();
                mVRealTimeData.setVisibility(View.VISIBLE);
                mRbRealTimeData.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case R.id.rb_battery:
                switchFragment(2);
                resetTabs();
                mVBattery.setVisibility(View.VISIBLE);
                mRbBattery.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case R.id.rb_version:
                resetTabs();
                mRbVersion.setTextColor(getResources().getColor(R.color.colorAccent));
                mVVersion.setVisibility(View.VISIBLE);
                // Version sits in the last slot: 3 when the battery fragment occupies slot 2,
                // otherwise 2.
                if (hasBattery) {
                    switchFragment(3);
                } else {
                    switchFragment(2);
                }

                break;
        }
    }

    /**
     * Dims every label and hides every indicator; the caller then highlights one tab. INVISIBLE
     * keeps an indicator's space in the layout, while the battery indicator becomes GONE when
     * there is no battery, so it takes no space.
     */
    private void resetTabs() {
        mRbRealTimeData.setTextColor(getResources().getColor(R.color._66FFFFFF));
        mRbStatistics.setTextColor(getResources().getColor(R.color._66FFFFFF));
        mRbBattery.setTextColor(getResources().getColor(R.color._66FFFFFF));
        mRbVersion.setTextColor(getResources().getColor(R.color._66FFFFFF));
        mVStatistics.setVisibility(View.INVISIBLE);
        mVRealTimeData.setVisibility(View.INVISIBLE);
        if (hasBattery) {
            mVBattery.setVisibility(View.INVISIBLE);
        } else {
            mVBattery.setVisibility(View.GONE);
        }
        mVVersion.setVisibility(View.INVISIBLE);
    }

    private void initFragments() {
        // All candidate fragments are built up front, but only those placed in the array are ever
        // added. The empty strings fill the wifi meter SN parameter, which this screen does not
        // read from the intent.
        RealtimeDataFragment realTimeFragment = RealtimeDataFragment.newInstance(deviceId, flowType, wifiMeterId, "");
        RealtimeDataTestFragment realTimeTestFragment = RealtimeDataTestFragment.newInstance(deviceId, inParallel, wifiMeterId, deviceSn, "");
        RealtimeDataNoPvFragment realTimeNoPvFragment = RealtimeDataNoPvFragment.newInstance(deviceId, inParallel, wifiMeterId, deviceSn, "");
        PowerStatisticsFragment statisticsFragment = PowerStatisticsFragment.newInstance(deviceId, flowType);
        BatteryDetailFragment batteryFragment = BatteryDetailFragment.newInstance(deviceId, deviceSn);
        VersionInformationFragment versionFragment = VersionInformationFragment.newInstance(deviceId);
        if (hasBattery) {
            fragments = new Fragment[4];
        } else {
            fragments = new Fragment[3];
        }

        // Same real-time choice as the tabbed detail screen: flowType 2 picks the PV or no-PV
        // fragment by hasPv, and any other flowType picks the plain one.
        if (flowType != 2) {
            fragments[0] = realTimeFragment;
        } else {
            if (hasPv) fragments[0] = realTimeTestFragment;
            else {
                fragments[0] = realTimeNoPvFragment;
            }
        }
        fragments[1] = statisticsFragment;

        if (hasBattery) {
            fragments[2] = batteryFragment;
            fragments[3] = versionFragment;
            mRbBattery.setVisibility(View.VISIBLE);
        } else {
            fragments[2] = versionFragment;
        }
        // Fragments the manager still holds in fl_layout, such as ones restored after the activity
        // was recreated, are removed so they do not overlap the new instances.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.fl_layout) {
                transaction.remove(restored);
            }
        }
        // Only the real-time fragment is added now; the others are added by switchFragment when
        // first selected. The following switchFragment(0) returns at once because currentIndex is
        // already 0.
        transaction.add(R.id.fl_layout, fragments[0]).commit();
        switchFragment(0);
    }

    private void switchFragment(int toIndex) {
        if (currentIndex == toIndex) return;//减少不必要的切换
        // Hiding the current fragment and adding or showing the target happen in one transaction.
        // Example: the first tap on statistics from index 0 hides fragments[0] and adds
        // fragments[1]. A later tap back hides fragments[1] and only shows fragments[0], so its
        // state is kept.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[currentIndex]);
        if (!fragments[toIndex].isAdded()) {
            transaction.add(R.id.fl_layout, fragments[toIndex]).show(fragments[toIndex]);
        } else {
            transaction.show(fragments[toIndex]);
        }
        transaction.commit();
        currentIndex = toIndex;
    }

    /**
     * Must run after ButterKnife.bind and the intent reads, because it uses the bound views and
     * the device fields. It ends with the real-time tab highlighted to match the fragment that is
     * shown first.
     */
    protected void initData() {
        setTitleText(deviceSn);
        getTitleView().setOnClickListener(v -> Utils.showCopyDialog(DeviceDetailEngelsolarActivity.this, getTitleView().getText().toString()));

        initFragments();
        resetTabs();
        mVRealTimeData.setVisibility(View.VISIBLE);
        mRbRealTimeData.setTextColor(getResources().getColor(R.color.colorAccent));

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail_engelsolar);
        ButterKnife.bind(this);

        // Same extras and defaults as the tabbed detail screen, except that the wifi meter SN is
        // not read.
        deviceId = getIntent().getStringExtra("device_id");
        deviceSn = getIntent().getStringExtra("device_SN");
        hasBattery = getIntent().getBooleanExtra("device_hasbattery", false);
        flowType = getIntent().getIntExtra("device_flowtype", 1);
        inParallel = getIntent().getIntExtra("device_inparallel", 0);
        hasPv = getIntent().getBooleanExtra("device_haspv", true);
        wifiMeterId = getIntent().getStringExtra("device_wifimeterid");

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
