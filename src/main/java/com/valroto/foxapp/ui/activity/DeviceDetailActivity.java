/*
 * Shows one device's detail screen as swipeable tabs. onCreate reads the device identity and
 * capability flags from the launching intent. setupViewPager then builds a page title list and a
 * fragment list in matching order and hands both to a pager adapter that is linked to the tab
 * strip. The flags decide how many pages exist (three, or four with a battery) and which real-time
 * fragment is used.
 */
package com.valroto.foxapp.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.adapter.MyFragmentPagerAdapter;
import com.valroto.foxapp.ui.fragment.PowerStatisticsFragment;
import com.valroto.foxapp.ui.fragment.RealtimeDataFragment;
import com.valroto.foxapp.ui.fragment.RealtimeDataNoPvFragment;
import com.valroto.foxapp.ui.fragment.RealtimeDataTestFragment;
import com.valroto.foxapp.ui.fragment.VersionInformationFragment;
import com.valroto.foxapp.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：设备详情页
 *
 */
public class DeviceDetailActivity extends BaseActivity {

    /**
     * Filled in the same order as pageTitles, so tab i pairs title i with fragment i. Both lists
     * are cleared and refilled on every setupViewPager call.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> pageTitles = new ArrayList<>();
    private MyFragmentPagerAdapter pagerAdapter;
    private String deviceSn;
    private String deviceId;
    private boolean hasBattery;
    private int flowType;
    private int inParallel;

    private boolean hasPv;
    private String wifiMeterId, wifiMeterSn;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    protected void setupViewPager() {
        setTitleText(deviceSn);
        // Tapping the title opens a copy dialog holding the text currently shown, which is
        // deviceSn as set just above.
        getTitleView().setOnClickListener(v -> Utils.showCopyDialog(DeviceDetailActivity.this,getTitleView().getText().toString()));
        // Clearing first stops a repeated call from appending duplicate pages.
        fragments.clear();
        pageTitles.clear();

        pageTitles.add(getString(R.string.Power_statistics_a93));
        pageTitles.add(getString(R.string.Real_time_data_c158));

        // The battery title goes between real-time data and version so that it lines up with
        // BatteryDetailFragment, which is added at the same position below.
        if (hasBattery) {
            pageTitles.add(getString(R.string.battery_c71));
        }
        pageTitles.add(getString(R.string.Version_information_a36));

        fragments.add(PowerStatisticsFragment.newInstance(deviceId, flowType));
        // flowType 2 switches to the fragments that take inParallel and deviceSn instead of
        // flowType, and hasPv then picks the PV or no-PV view. Example: flowType 2 with hasPv
        // false gives RealtimeDataNoPvFragment.
        if (flowType != 2) {
            fragments.add(RealtimeDataFragment.newInstance(deviceId, flowType, wifiMeterId, wifiMeterSn));
        } else {
            if (hasPv) {
                fragments.add(RealtimeDataTestFragment.newInstance(deviceId, inParallel, wifiMeterId, deviceSn, wifiMeterSn));
            } else {
                fragments.add(RealtimeDataNoPvFragment.newInstance(deviceId, inParallel, wifiMeterId, deviceSn, wifiMeterSn));
            }
        }
        if (hasBattery) {
            fragments.add(BatteryDetailFragment.newInstance(deviceId, deviceSn));
        }
        fragments.add(VersionInformationFragment.newInstance(deviceId));

        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setPageTitles(pageTitles);
        pagerAdapter.setFragments(fragments);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // An offscreen limit equal to the page count (3, or 4 with a battery) keeps all pages
        // instantiated instead of destroying them when they are swiped away.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        ButterKnife.bind(this);

        // Defaults when an extra is missing: no battery, flowType 1, inParallel 0 and hasPv true,
        // which together give three pages with the plain RealtimeDataFragment. The string extras
        // stay null when absent.
        deviceId = getIntent().getStringExtra("device_id");
        deviceSn = getIntent().getStringExtra("device_SN");
        hasBattery = getIntent().getBooleanExtra("device_hasbattery", false);
        flowType = getIntent().getIntExtra("device_flowtype", 1);
        inParallel = getIntent().getIntExtra("device_inparallel", 0);
        hasPv = getIntent().getBooleanExtra("device_haspv", true);
        wifiMeterId = getIntent().getStringExtra("device_wifimeterid");
        wifiMeterSn = getIntent().getStringExtra("device_wifimetersn");
        // Must run after the extras are read, because the page count and the fragment choice
        // depend on them.
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
