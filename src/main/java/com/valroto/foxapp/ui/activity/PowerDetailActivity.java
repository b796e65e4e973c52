/*
 * Hosts a station's detail screen as three tabs in one frame: overview, device list and error log.
 * The overview fragment depends on the stored login's access level: PowerDetailFragment for level
 * 1 and InstallPlantDetailFragment otherwise. The intent's station id, type, device scope and
 * country are passed into the fragments. Only the first tab is added at start; the radio buttons
 * call onViewClicked, which hides the current fragment, adds or shows the chosen one, and updates
 * the toolbar.
 */
package com.valroto.foxapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.ui.fragment.ArmInformationFragment;
import com.valroto.foxapp.ui.fragment.DeviceListFragment;
import com.valroto.foxapp.ui.fragment.PowerDetailFragment;
import com.valroto.foxapp.ui.fragment.plant.InstallPlantDetailFragment;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.wideget.IconRadioButton;

public class PowerDetailActivity extends BaseActivity {

    public interface TabSelectListener{
        void onTabSelected(int index);
    }

    @BindView(R.id.fl_layout)
    FrameLayout mFlLayout;
    @BindView(R.id.rb_power_overview)
    IconRadioButton mRbPowerOverview;
    @BindView(R.id.rb_device_details)
    IconRadioButton mRbDeviceDetails;
    @BindView(R.id.rb_alarm_information)
    IconRadioButton mRbAlarmInformation;

    /**
     * Holds the three tab fragments in tab order, so indexes 0, 1 and 2 match the three radio
     * buttons.
     */
    private Fragment[] fragments;
    /**
     * Index of the fragment now shown; it starts at 0 because tab 0 is added first.
     */
    private int currentIndex = 0;
    private  String stationId;
    private  String country = "";

    /**
     * Defaults to 1 when the intent has no "deviceScope" extra.
     */
    private  int deviceScope =1;

    private void initFragments() {
        // Both overview fragments are built, but only the one matching the access level goes into
        // the array.
        PowerDetailFragment powerDetailFragment = PowerDetailFragment.newInstance(stationId, getIntent().getIntExtra("type",0));
        InstallPlantDetailFragment installPlantDetailFragment = InstallPlantDetailFragment.newInstance(stationId, getIntent().getIntExtra("type",0),deviceScope);
        DeviceListFragment deviceListFragment = DeviceListFragment.newInstance(stationId, country);
        ArmInformationFragment armInformationFragment = ArmInformationFragment.newInstance(stationId);

        LoginModel loginModel=(LoginModel)SharePrefUtil.getObj(this,"user");
        if(loginModel.getAccess() == 1) {
            fragments = new Fragment[]{powerDetailFragment, deviceListFragment, armInformationFragment};
        }else{
            fragments =new Fragment[]{installPlantDetailFragment, deviceListFragment, armInformationFragment};
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After recreation the fragment manager restores old fragments into fl_layout; removing
        // them first keeps them from stacking under the newly created ones.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.fl_layout) {
                transaction.remove(restored);
            }
        }
        if (loginModel.getAccess() == 1) {
            transaction.add(R.id.fl_layout,powerDetailFragment).commit();
        }else{
            transaction.add(R.id.fl_layout,installPlantDetailFragment).commit();
        }
        // Returns at once because currentIndex is already 0; the add above is what shows the first
        // tab.
        switchFragment(0);
    }

    private void switchFragment(int index){
        // Tapping the tab already shown does nothing.
        if(this.currentIndex == index){
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[this.currentIndex]);
        // A tab's fragment is added on its first visit and only shown afterwards, so its state
        // survives switching. For example, going from tab 0 to tab 2 adds the error log, and going
        // from 2 back to 0 just hides it and shows the overview.
        if(!fragments[index].isAdded()){
            transaction.add(R.id.fl_layout, fragments[index]).show(fragments[index]);
        }else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        currentIndex = index;
    }

    /**
     * Tab 0 shows the device name with a flat top bar, while tabs 1 and 2 raise the bar to
     * elevation 5. Tabs 0 and 2 hide the right button, and tab 1 leaves it as it is.
     */
    private void updateToolbarForTab(int index) {
        switch (index) {
            case 0:
                setTitleText(getIntent().getStringExtra("device_name"));
                getRightButton().setVisibility(View.INVISIBLE);
                getTopBar().setElevation(0);
                break;
            case 1:
                getTopBar().setElevation(5);
                setTitleText(getString(R.string.Device_a78));
                break;
            case 2:
                setTitleText(getString(R.string.Error_log_a79));
                getRightButton().setVisibility(View.INVISIBLE);
                getTopBar().setElevation(5);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_detail);
        ButterKnife.bind(this);
        // The intent extras must be read before initFragments, which passes them into the fragment
        // factories.
        deviceScope = getIntent().getIntExtra("deviceScope", 1);
        stationId = getIntent().getStringExtra("station_id");
        country = getIntent().getStringExtra("country");
        setTitleText(getIntent().getStringExtra("device_name"));
        initFragments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.rb_power_overview, R.id.rb_device_details, R.id.rb_alarm_information})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_power_overview:
                switchFragment(0);
                updateToolbarForTab(0);
                break;
            case R.id.rb_device_details:
                switchFragment(1);
                updateToolbarForTab(1);
                break;
            case R.id.rb_alarm_information:
                switchFragment(2);
                updateToolbarForTab(2);
                break;
        }

    }
}
