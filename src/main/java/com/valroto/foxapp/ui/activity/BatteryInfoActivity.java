/*
 * Shows battery details for the device named by the deviceID intent extra. onCreate binds the
 * views, then initData sets up two lists, subscribes to the view model's battery LiveData and asks
 * it to load. Each response replaces batteryControlModels; when there are two or more batteries, a
 * horizontal index strip appears, and a tap on it stores selectedIndex. updateBatteryInfo then
 * fills the master SN, type and version texts and the slave list from the entry at selectedIndex,
 * and both the observer and the tap handler call it.
 */
package com.valroto.foxapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.BatteryControlModel;
import com.valroto.foxapp.api.model.BatteryInfoListModel;
import com.valroto.foxapp.ui.adapter.BatteryControlAdapter;
import com.valroto.foxapp.ui.adapter.BatteryListAdapter;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import timber.log.Timber;

public class BatteryInfoActivity extends BaseActivity {

    @BindView(R.id.ll_battery)
    public LinearLayoutCompat llBattery;
    @BindView(R.id.rv_battery)
    public RecyclerView rvBattery;
    @BindView(R.id.tv_sn)
    public AppCompatTextView tvSn;
    @BindView(R.id.tv_model)
    public AppCompatTextView tvModel;
    @BindView(R.id.tv_version)
    public AppCompatTextView tvVersion;
    @BindView(R.id.rv_slave_control)
    public RecyclerView rvSlaveControl;

    private BatteryListAdapter batteryListAdapter;
    private BatteryControlAdapter slaveControlAdapter;
    private String deviceId;
    private List<BatteryControlModel> batteryControlModels;
    private DevicetViewModel viewModel;
    /**
     * Kept across responses, so a reload shows the same index again; it starts at 0, the first
     * battery.
     */
    private int selectedIndex = 0;//选中的masterSN标记

    /**
     * ViewModelProvider calls the factory only when this activity has no DevicetViewModel yet, so
     * the dialogViewModel is passed in once.
     */
    private DevicetViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
    }

    private void initSlaveControlList() {
        rvSlaveControl.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, this list does not scroll on its own inside an enclosing
        // scrolling parent.
        rvSlaveControl.setNestedScrollingEnabled(false);

        // The slave list starts empty and is filled only by updateBatteryInfo.
        slaveControlAdapter = new BatteryControlAdapter(R.layout.item_battery_control);
        rvSlaveControl.setAdapter(slaveControlAdapter);

    }

    private void initBatteryList() {
        // The battery strip runs horizontally and holds plain indexes, not battery models.
        rvBattery.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        batteryListAdapter = new BatteryListAdapter(R.layout.item_battery_info);
        batteryListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The index is stored before updateBatteryInfo runs, because that method reads
                // selectedIndex; the adapter is then told which item to highlight and is redrawn.
                selectedIndex = position;
                updateBatteryInfo();//更新电池信息
                batteryListAdapter.setSelectedPosition(position);
                batteryListAdapter.notifyDataSetChanged();
            }
        });
        rvBattery.setAdapter(batteryListAdapter);
    }

    private void observeBatteries() {
        // observeBatteries must run before initData calls loadBatteryInfoList, because it is what
        // creates viewModel.
        viewModel = createViewModel();
        viewModel.getBatteryInfoLiveData().observe(this, new Observer<BaseResponse<BatteryInfoListModel>>() {
            @Override
            public void onChanged(BaseResponse<BatteryInfoListModel> response) {
                // Each response replaces the whole list that updateBatteryInfo and the tap handler
                // index into.
                batteryControlModels = response.getResult().getBatteries();

                // With no batteries, the method returns before updateBatteryInfo, so the texts and
                // slave list keep whatever they last showed.
                if (batteryControlModels == null || batteryControlModels.size() == 0) {
                    Timber.i("getResult is null");
                    return;
                }
                // The strip is shown only for two or more batteries; with exactly one, only the
                // detail views update.
                if (batteryControlModels.size() > 1) {
                    // 抽取index
                    List<Integer> list = new ArrayList<>();
                    // For three batteries this builds [0, 1, 2]; the strip shows positions only,
                    // and the models are looked up later by the same index.
                    for (int i = 0; i < batteryControlModels.size(); i++) {
                        list.add(i);
                    }
                    batteryListAdapter.setNewInstance(list);
                    // Re-applies the stored selection so a refreshed strip keeps its highlight.
                    batteryListAdapter.setSelectedPosition(selectedIndex);
                    batteryListAdapter.notifyDataSetChanged();

                    llBattery.setVisibility(View.VISIBLE);
                }

                updateBatteryInfo();
            }
        });
    }

    private void updateBatteryInfo() {
        // Needs batteryControlModels to be non-null and selectedIndex to be below its size.
        BatteryControlModel batteryControlModel1 = batteryControlModels.get(selectedIndex);

        tvSn.setText(batteryControlModel1.getMasterSN());

        tvModel.setText(batteryControlModel1.getMasterBatType());

        tvVersion.setText(batteryControlModel1.getMasterVersion());

        // The slave list is replaced with the selected master's slave batteries, and the adapter
        // is then redrawn.
        slaveControlAdapter.setNewInstance(batteryControlModel1.getSlaveBatteries());
        slaveControlAdapter.notifyDataSetChanged();
    }


    protected void initData() {

        setPageTitle(getString(R.string.battery_info));
        // The extra is passed unchanged to loadBatteryInfoList.
        deviceId = getIntent().getStringExtra("deviceID");
        initBatteryList();
        initSlaveControlList();
        observeBatteries();

        // The loading indicator is shown before the request so that it covers the wait for the
        // first response.
        showLoading();
        viewModel.loadBatteryInfoList(deviceId);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_info);
        // Views must be bound before initData, since it configures the RecyclerViews and sets the
        // texts.
        ButterKnife.bind(this);

        initData();
    }
}
