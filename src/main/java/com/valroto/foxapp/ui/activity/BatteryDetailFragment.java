/*
 * Shows one battery's state of charge, status, voltage, power and current. onCreate reads the
 * arguments set by newInstance, onCreateView sets up the views and the view model, and
 * onActivityCreated starts the load and observes the result. Each response redraws the gauge and
 * labels, shows or hides the warning banner, and points the banner at that response's description
 * page. The settings icon opens SocSettingActivity for the same serial number.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.BatteryInfoModel;
import com.valroto.foxapp.ui.fragment.BaseFragment;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.BatteryProgress;
import com.valroto.foxapp.wideget.IconTextView;

import timber.log.Timber;

public class BatteryDetailFragment extends BaseFragment {
    @BindView(R.id.bp_progress)
    BatteryProgress mBpProgress;
    @BindView(R.id.tv_progress_number)
    AppCompatTextView mTvProgressNumber;
    @BindView(R.id.itv_battery_status)
    IconTextView mItvBatteryStatus;
    @BindView(R.id.tv_voltage_number)
    AppCompatTextView mTvVoltageNumber;
    @BindView(R.id.tv_power_number)
    AppCompatTextView mTvPowerNumber;
    @BindView(R.id.tv_electric_number)
    AppCompatTextView mTvElectricNumber;
    @BindView(R.id.ic_setting)
    IconTextView iconSetting;

 /**
  * Created in onCreateView and used from onActivityCreated, which the fragment lifecycle runs
  * afterwards.
  */
 private    DevicetViewModel viewModel;
    private String deviceId;
    private String deviceSN;
    private ConstraintLayout warningLayout;

    /**
     * The factory runs only when this fragment's ViewModel store has no DevicetViewModel yet. It
     * needs the fragment attached, because it reads the application through getActivity(), and it
     * passes along the dialogViewModel field inherited from BaseFragment.
     */
    private DevicetViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) (new DevicetViewModel(getActivity().getApplication(), dialogViewModel));
            }
        }).get(DevicetViewModel.class);
    }

    /**
     * onCreate reads these same two keys back; a fragment built without arguments fails in
     * onCreate because getArguments() returns null.
     */
    public static BatteryDetailFragment newInstance(String deviceID, String deviceSN) {
        Bundle args = new Bundle();
        args.putString("device_id", deviceID);
        args.putString("device_SN", deviceSN);
        BatteryDetailFragment fragment = new BatteryDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_battery_detail, container, false);
        // Looked up by hand because it has no @BindView field.
        warningLayout=(ConstraintLayout)view.findViewById(R.id.cl_tip);

        ButterKnife.bind(this, view);
        viewModel = createViewModel();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getArguments().getString("device_id");
        deviceSN = getArguments().getString("device_SN");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load starts before the observer is attached; LiveData hands its latest value to an
        // observer once it becomes active, so a result that is already set is not missed.
        viewModel.loadBatteryInfo(deviceId);
        // Observed with the view's lifecycle as owner, so updates arrive only while this view
        // exists.
        viewModel.getBatteryInfo().observe(getViewLifecycleOwner(), new Observer<BaseResponse<BatteryInfoModel>>() {
            @Override
            public void onChanged(BaseResponse<BatteryInfoModel> response) {
                // A response without a result leaves every view as the previous response left it.
                if (response.getResult() == null) {
                    Timber.i("getResult is null");
                    return;
                }
                // Set again on every response so a click opens the description URL of the latest
                // result.
                warningLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //click跳转
                        Intent intent = new Intent(getActivity(), BattreyTipWebActivity.class);
                        intent.putExtra("url", response.getResult().getDescUrl());
                        startActivity(intent);
                    }
                });
                if(response.getResult().isWarning()){
                    warningLayout.setVisibility(View.VISIBLE);
                }else {
                    // INVISIBLE keeps the banner's space, so the views below do not shift as the
                    // warning comes and goes.
                    warningLayout.setVisibility(View.INVISIBLE);
                }
                // progress
                mBpProgress.setMPower(response.getResult().getSoc());
                // 设备状态
                switch (response.getResult().getStatus()){
                    case 0 :
                        mBpProgress.setCharge(false);
                        mItvBatteryStatus.setText(getString(R.string.icon_dormant_c107));
                        break;
                    case 1 :
                        Timber.e("电池页面 is null");
                        // Status 1 shows charging only below full charge with negative power. Soc
                        // 80 with power -1.5 shows charging; soc 100 with power -1.5, or soc 80
                        // with power 2.0, shows working.
                        if(response.getResult().getSoc()<100  && response.getResult().getPower()<0){
                            mBpProgress.setCharge(true);
                            mItvBatteryStatus.setText(getString(R.string.icon_Charging_c105));
                            break;
                        }else {
                            mBpProgress.setCharge(false);
                            mItvBatteryStatus.setText(getString(R.string.icon_working));
                            break;
                        }
                    // Status 2 and any unknown status both show the offline icon, with charging
                    // turned off on the gauge.
                    case 2 :
                        mBpProgress.setCharge(false);
                        mItvBatteryStatus.setText(getString(R.string.icon_Off_line_c97));
                        break;
                    default:
                        mBpProgress.setCharge(false);
                        mItvBatteryStatus.setText(getString(R.string.icon_Off_line_c97));
                        break;
                }
                // progress number
                mTvProgressNumber.setText(response.getResult().getSoc() + "%");
                // voltage number
                mTvVoltageNumber.setText(Utils.getDoubleToString(response.getResult().getVolt()) + "");
                // power number
                mTvPowerNumber.setText(Utils.getDoubleToString(response.getResult().getPower()) + "");
                // current number
                mTvElectricNumber.setText(Utils.getDoubleToString(response.getResult().getCurrent()) + "");

            }
        });
        iconSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the serial number is passed on; the device id is not sent to the settings
                // screen.
                Intent intent=new Intent(getContext(), SocSettingActivity.class);
                intent.putExtra("device_SN",deviceSN);
                Timber.e("send mDeviceSN ---"+deviceSN);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.e(deviceSN);
    }
}
