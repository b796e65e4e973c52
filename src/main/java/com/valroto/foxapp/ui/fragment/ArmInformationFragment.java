/*
 * Builds the alarm tab in onCreateView: it binds the views, reads the station id, creates a
 * PlantViewModel through a factory, observes its alarm result and starts the first load. Every
 * load, first or pull-to-refresh, shows the waiting state. The hideLoading override also stops the
 * refresh spinner, and onDestroyView releases the bindings.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.request.PlantAlarmResquest;
import com.valroto.foxapp.ui.adapter.PlantAlarmAdapter;
import com.valroto.foxapp.ui.viewModel.PlantViewModel;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Alarm tab of the plant detail: today's alarms of the plant's devices (plantAlarmTodayDetail),
 * reloaded by pull-to-refresh.
 */
public class ArmInformationFragment extends BaseFragment {

    /**
     * Set by ArmInformationFragment_ViewBinding, and null after unbind.
     */
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Made in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    private String stationId;
    private PlantViewModel viewModel;
    /**
     * One adapter per fragment instance, so it survives view re-creation and is set on each new
     * RecyclerView.
     */
    private final PlantAlarmAdapter adapter = new PlantAlarmAdapter(R.layout.item_plant_alarm);

    /**
     * Keeping the id in the arguments bundle lets the system restore it when it re-creates the
     * fragment.
     */
    public static ArmInformationFragment newInstance(String stationId) {
        ArmInformationFragment fragment = new ArmInformationFragment();
        Bundle args = new Bundle();
        args.putString("station_id", stationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_arm_information, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Needs arguments set by newInstance; without them getArguments() is null and this throws.
        stationId = getArguments().getString("station_id");
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvList.setAdapter(adapter);
        // A factory is needed because PlantViewModel takes the application and dialogViewModel.
        // With this fragment as owner, a re-created view gets the same instance, and the factory
        // runs only on the first get.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new PlantViewModel(getActivity().getApplication(), dialogViewModel);
            }
        }).get(PlantViewModel.class);
        // Tied to the view's lifecycle, so the observer ends at onDestroyView and is not added
        // twice when the view is rebuilt.
        viewModel.getAlarmResult().observe(getViewLifecycleOwner(), response -> {
            // No result or no data shows an empty list.
            adapter.setList(response.getResult() == null || response.getResult().getData() == null
                    ? new ArrayList<>() : response.getResult().getData());
        });
        mSwipeRefreshLayout.setOnRefreshListener(this::loadAlarms);
        loadAlarms();
        return view;
    }

    private void loadAlarms() {
        // The waiting state shown here is closed by hideLoading below.
        showWaiting();
        viewModel.loadAlarmDetail(new PlantAlarmResquest(stationId));
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // The null check covers hideLoading arriving after unbind has cleared the field.
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and ends the binding; a second call would throw.
        unbinder.unbind();
    }
}
