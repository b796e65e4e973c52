/*
 * Shows a device's identity, location and firmware versions as a list of label and value rows. A
 * new instance gets the device id through its arguments. onCreate reads the id, onCreateView binds
 * the list and builds the view model, and onActivityCreated fills the list. The list first gets
 * thirteen rows with empty values, then a request is started, and each result that arrives
 * replaces the rows with real values through showDetails. onDestroyView releases the view bindings
 * made in onCreateView.
 */
package com.valroto.foxapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.DeviceAddressBookModel;
import com.valroto.foxapp.ui.adapter.VersionInformationAdapter;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.StatusBarUtils;
import com.valroto.foxapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VersionInformationFragment extends BaseFragment {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound
     * list field is only valid between those two calls.
     */
    Unbinder unbinder;

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    /**
     * Read from the "device_id" argument in onCreate, which runs before onActivityCreated passes
     * it to the load request.
     */
    private String deviceId;
    /**
     * Assigned in onCreateView, so it is already set when onActivityCreated starts the load.
     */
    private DevicetViewModel viewModel;
    private VersionInformationAdapter adapter;

    /**
     * Builds the same thirteen labels, in the same order, as the response handler, with every
     * value set to the given text, so the list has its final layout before any data arrives.
     */
    private void showPlaceholderDetails(String text) {
        List<DeviceAddressBookModel.Detail> details = new ArrayList<>();
        details.add(new DeviceAddressBookModel.Detail(getString(R.string.Inverter_SN_c72), text));
        details.add(new DeviceAddressBookModel.Detail(getString(R.string.Power_station_name_c61), text));
        details.add(new DeviceAddressBookModel.Detail(getString(R.string.Module_SN_c116), text));
        details.add(new DeviceAddressBookModel.Detail(getString(R.string.Inverter_Model_c115), text));
        details.add(new DeviceAddressBookModel.Detail(getString(R.string.Device_status_c142), text));
        details.add(new DeviceAddressBookModel.Detail(getString(R.string.Country_c63), text));
        details.add(new DeviceAddressBookModel.Detail(getString(R.string.City_c64), text));
        details.add(new DeviceAddressBookModel.Detail(getString(R.string.Address_c65), text));
        details.add(new DeviceAddressBookModel.Detail(getString(R.string.Installation_time_a18), text));
        details.add(new DeviceAddressBookModel.Detail(getString(R.string.Hardware_version_c150), text));
        details.add(new DeviceAddressBookModel.Detail(getString(R.string.Main_CPU_version_c151), text));
        details.add(new DeviceAddressBookModel.Detail(getString(R.string.Sub_CPU_version_c152), text));
        details.add(new DeviceAddressBookModel.Detail(getString(R.string.Manager_CPU_version_c153), text));
        showDetails(details);
    }


    /**
     * Checks the first three characters of the given string against the letters s, y, s without
     * regard to case. For example "sYS" gives true and "SXS" gives false. The string must have at
     * least three characters, or substring throws.
     */
    private boolean isSolaryaanSerial(String cutStr) {
        String substring1 = cutStr.substring(0, 1);
        String substring2 = cutStr.substring(1, 2);
        String substring3 = cutStr.substring(2, 3);
        boolean can = false;
        if (substring1.equals("s") || substring1.equals("S")) {
            if (substring2.equals("y") || substring2.equals("Y")) {
                if (substring3.equals("s") || substring3.equals("S")) {
                    can = true;
                }
            }
        }
        return can;
    }

    /**
     * Installs a vertical layout, a divider and a new adapter on each call, then hands the rows to
     * the adapter; the list is replaced, not merged.
     */
    private void showDetails(List<DeviceAddressBookModel.Detail> details) {
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.shape_list_divier));
        // showDetails runs once for the placeholder rows and again for each result, so without
        // this check a new divider would be stacked on each call.
        if (mRvList.getItemDecorationCount() == 0) {
            mRvList.addItemDecoration(dividerItemDecoration);
        }
        adapter = new VersionInformationAdapter();
        mRvList.setAdapter(adapter);
        adapter.setData(details);
    }

    /**
     * Stores the id under "device_id", the same key onCreate reads back, so the value is kept by
     * the fragment's arguments instead of a constructor parameter.
     */
    public static VersionInformationFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("device_id", deviceId);
        VersionInformationFragment fragment = new VersionInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The full-screen status bar setting is applied only when the running app's package name
        // equals this one value.
        if (getActivity().getPackageName().equals("com.valroto.engelsolar")){
            StatusBarUtils.setFullScreen(getActivity(), false);
        }
        // Fills the list with empty values so the labels appear while the request is in progress.
        showPlaceholderDetails(null);
        viewModel.loadDeviceAddressBook(deviceId);
        // The observer is tied to the view lifecycle owner, not the fragment, so it is bound to
        // this view's lifetime and its rows go to the list bound in onCreateView.
        viewModel.getDeviceAddressBook().observe(getViewLifecycleOwner(), response -> {
            List<DeviceAddressBookModel.Detail> details = new ArrayList<>();
            DeviceAddressBookModel deviceAddressBookModel = response.getResult();
            // Taken up front because the model row below depends on its first three characters.
            String serialNumber = deviceAddressBookModel.getDeviceSN();
            details.add(new DeviceAddressBookModel.Detail(getString(R.string.Inverter_SN_c72), deviceAddressBookModel.getDeviceSN()));
            details.add(new DeviceAddressBookModel.Detail(getString(R.string.Power_station_name_c61), deviceAddressBookModel.getPlantName()));
            details.add(new DeviceAddressBookModel.Detail(getString(R.string.Module_SN_c116), deviceAddressBookModel.getModuleSN()));
            // When the serial starts with s, y, s in any case, for example "SYS123", a fixed model
            // label is shown instead of the device type from the response.
            if (isSolaryaanSerial(serialNumber.substring(0, 3))){
                details.add(new DeviceAddressBookModel.Detail(getString(R.string.Inverter_Model_c115), "SOLARYAAN"));
            }else{
                details.add(new DeviceAddressBookModel.Detail(getString(R.string.Inverter_Model_c115), deviceAddressBookModel.getDeviceType()));
            }
            // Utils.getStatus maps the numeric status to a string resource id, which getString
            // then resolves to text.
            details.add(new DeviceAddressBookModel.Detail(getString(R.string.Device_status_c142), getString(Utils.getStatus(deviceAddressBookModel.getStatus()))));
            details.add(new DeviceAddressBookModel.Detail(getString(R.string.Country_c63), deviceAddressBookModel.getCountry()));
            details.add(new DeviceAddressBookModel.Detail(getString(R.string.City_c64), deviceAddressBookModel.getCity()));
            details.add(new DeviceAddressBookModel.Detail(getString(R.string.Address_c65), deviceAddressBookModel.getAddress()));
            details.add(new DeviceAddressBookModel.Detail(getString(R.string.Installation_time_a18), Utils.getVacateTime(deviceAddressBookModel.getFeedinDate())));
            details.add(new DeviceAddressBookModel.Detail(getString(R.string.Hardware_version_c150), deviceAddressBookModel.getHardwareVersion()));
            // The three CPU rows all read from the same software version object, using its master,
            // slave and manager entries in turn.
            details.add(new DeviceAddressBookModel.Detail(getString(R.string.Main_CPU_version_c151), deviceAddressBookModel.getSoftVersion().getMaster()));
            details.add(new DeviceAddressBookModel.Detail(getString(R.string.Sub_CPU_version_c152), deviceAddressBookModel.getSoftVersion().getSlave()));
            details.add(new DeviceAddressBookModel.Detail(getString(R.string.Manager_CPU_version_c153), deviceAddressBookModel.getSoftVersion().getManager()));
            showDetails(details);
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getArguments().getString("device_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_version_information, container, false);
        unbinder = ButterKnife.bind(this, view);
        viewModel = createViewModel();
        return view;
    }

    /**
     * The factory runs only when this fragment's store holds no DevicetViewModel yet; later get
     * calls return the existing instance, so the application and dialogViewModel passed in come
     * from the first creation.
     */
    private DevicetViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(getActivity().getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the list field set by the binding; after this the field is null until the next
        // onCreateView.
        unbinder.unbind();
    }
}
