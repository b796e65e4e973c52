/*
 * Fragment that inflates its layout, binds views with ButterKnife, reads a device serial and ID
 * from its arguments, and builds a DevicetViewModel once the host activity is created. The steps
 * run in lifecycle order: onCreate reads the arguments, onCreateView inflates and binds, then
 * onActivityCreated calls initData, which creates the view model through a custom factory.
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

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;

public class PuskOctopsFragment extends BaseFragment {

    /**
     * Holds the bindings made in onCreateView so they can be released later.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null and hold the string keys "deviceSN" and "deviceID"; a
        // missing key leaves the field null.
        deviceSn = getArguments().getString("deviceSN");
        deviceId = getArguments().getString("deviceID");
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_psuk_octopus, container, false);
        // ButterKnife needs the inflated root, so binding happens after inflate and before the
        // view is returned.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }


    private DevicetViewModel viewModel;
    private String deviceSn;
    private String deviceId;

    private void initViewModel() {
        viewModel = createViewModel();
    }

    private DevicetViewModel createViewModel() {
        // A provider scoped to this fragment hands back the stored instance on later calls, so the
        // factory runs only when none exists yet; it is needed because DevicetViewModel takes the
        // Application and dialogViewModel as constructor arguments.
        DevicetViewModel vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // getActivity() is non-null here because this runs from onActivityCreated.
                return (T) new DevicetViewModel(getActivity().getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
        return vm;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        initViewModel();

    }


}
