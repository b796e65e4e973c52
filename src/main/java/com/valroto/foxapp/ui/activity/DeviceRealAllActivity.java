/*
 * Shows a device's live variables as a flat list of name and value rows. onCreate connects the
 * list to its adapter and builds the view model through a factory that hands it the shared dialog
 * view model. It then observes the variables answer and starts one load for the device id, plus a
 * second for the meter id when the "device_wifimeterid" extra is non-empty. Each answer is
 * appended to the same row list, which is then handed to the adapter again in full.
 */
package com.valroto.foxapp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.DeviceAddressBookModel;
import com.valroto.foxapp.api.model.DeviceVariablesModel;
import com.valroto.foxapp.ui.adapter.VersionInformationAdapter;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * "All values" of a device's live data: every variable the cloud holds for the device (and for its
 * smart gateway meter, when it has one), as name and value rows.
 */
public class DeviceRealAllActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    /**
     * Shared by every answer and never cleared, so a second answer adds to the first instead of
     * replacing it.
     */
    private final List<DeviceAddressBookModel.Detail> rows = new ArrayList<>();
    private final VersionInformationAdapter adapter = new VersionInformationAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_real_all);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.Real_time_data_c158));
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(adapter);
        DevicetViewModel viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The factory builds a DevicetViewModel whatever class is asked for; the cast
                // holds because get requests only DevicetViewModel.
                return (T) new DevicetViewModel(getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
        // Each answer (device, then meter) appends its variables.
        viewModel.getDeviceVariables().observe(this, response -> {
            // An answer without a result or without variables adds nothing and leaves the list as
            // it is.
            if (response.getResult() == null || response.getResult().getVariables() == null) return;
            for (DeviceVariablesModel.VariablesBean v : response.getResult().getVariables()) {
                // The value text is the converted number, followed by a space and the unit only
                // when a unit is set: unit "kW" gives the number then " kW", and an empty unit
                // gives the number alone.
                rows.add(new DeviceAddressBookModel.Detail(v.getName(), Utils.getDoubleToString(v.getValue())
                        + (TextUtils.isEmpty(v.getUnit()) ? "" : " " + v.getUnit())));
            }
            adapter.setData(rows);
        });
        String meterId = getIntent().getStringExtra("device_wifimeterid");
        showWaitingProgress();
        // The count is set before either load starts and equals the number of loads below: 1 with
        // no meter id, 2 with one.
        dialogViewModel.setRequestCount(TextUtils.isEmpty(meterId) ? 1 : 2);
        viewModel.loadDeviceVariables(getIntent().getStringExtra("device_id"));
        if (!TextUtils.isEmpty(meterId)) viewModel.loadDeviceVariables(meterId);
    }
}
