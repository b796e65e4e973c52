/*
 * Shows one status-filtered list of a station's devices with a search header, pull-to-refresh and
 * paged loading. onCreate reads the arguments set by newInstance; onActivityCreated builds the
 * adapter, header and listeners, subscribes to the view model's device-list result and sends the
 * first refresh. Every request carries stationId, pageIndex, a page size of 10, status and
 * searchText; refreshList resets pageIndex to 1, and the observer replaces or appends the returned
 * devices and then advances pageIndex. Tapping a row opens a device detail screen and its more
 * button opens remote setup, both with fields of the tapped device.
 */
package com.valroto.foxapp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.model.PlantDeviceListModel;
import com.valroto.foxapp.api.request.PlantDeviceListRequest;
import com.valroto.foxapp.ui.activity.DeviceDetailActivity;
import com.valroto.foxapp.ui.activity.DeviceDetailEngelsolarActivity;
import com.valroto.foxapp.ui.activity.PowerDetailActivity;
import com.valroto.foxapp.ui.activity.RomoteSetupActivity;
import com.valroto.foxapp.ui.adapter.DevicerListAdapter;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.StatusBarUtils;
import com.valroto.foxapp.wideget.CustomLoadMoreView;

import timber.log.Timber;

public class DeviceListChildFragment extends BaseFragment implements PowerDetailActivity.TabSelectListener {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;
    private DevicerListAdapter adapter;
    private int status;//0=All,1=Normal,2=Abnormal,3=Offline

    private String stationId;
    private String country;
    /**
     * Page the next request asks for; 1 makes the observer replace the list instead of appending.
     */
    private int pageIndex = 1;
    /**
     * Filter text for every request; it changes only when a search is submitted, not as the user
     * types, so page loads keep the last submitted text.
     */
    private String searchText = "";
    private DevicetViewModel viewModel;
    /**
     * Set once the first refresh has been sent; onTabSelected refreshes only after that, when the
     * adapter exists.
     */
    private boolean dataLoaded = false;
    private HeadViewHolder headViewHolder;
    /**
     * The last response object the observer acted on; the same object delivered again is skipped
     * so it is not appended or counted twice.
     */
    private BaseResponse<PlantDeviceListModel> lastHandledResponse;

    /**
     * When the app runs under the package name checked throughout this file, the header has its
     * own layout and a search-icon button; otherwise an icon string leads the hint. The header is
     * inflated with the list as layout parent but not attached; addHeaderView attaches it later.
     */
    private View createHeadView() {
        View head;
        if (getActivity().getPackageName().equals("com.valroto.engelsolar")) {
            head = getLayoutInflater().inflate(R.layout.head_search_engelsolar, mRvList, false);
        } else {
            head = getLayoutInflater().inflate(R.layout.head_search, mRvList, false);
        }

        headViewHolder = new HeadViewHolder(head);
        // Hint and typed text are both drawn with the iconfont.ttf asset font.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "iconfont.ttf");
        headViewHolder.etSearch.setTypeface(typeface);

        if (getActivity().getPackageName().equals("com.valroto.engelsolar")) {
            headViewHolder.etSearch.setHint(getString(R.string.search));
            ((ImageView) head.findViewById(R.id.iv_search)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search icon submits like the keyboard search action: hide the keyboard,
                    // capture the text, reload from page 1.
                    hideKeyboard(headViewHolder.etSearch);
                    searchText = headViewHolder.etSearch.getText().toString();
                    refreshList();
                }
            });
        } else {
            headViewHolder.etSearch.setHint(getString(R.string.icon_search) + "\t" + getString(R.string.search_SN));
        }
        TextView.OnEditorActionListener onEditorActionLis = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Other actions return false so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(headViewHolder.etSearch);
                    searchText = headViewHolder.etSearch.getText().toString();
                    refreshList();
                    handled = true;
                }
                return handled;
            }
        };
        headViewHolder.etSearch.setOnEditorActionListener(onEditorActionLis);

        return head;
    }

    /**
     * A custom factory is needed because the view model's constructor takes the application and
     * dialogViewModel. It is scoped to this fragment, so each status page has its own, and the
     * factory runs only when none is stored yet.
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

    /**
     * Load more requests pageIndex as the observer left it, continuing after the last handled
     * page.
     */
    private void setupLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestDeviceList();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // A first page shorter than the screen does not trigger load more by itself.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_blue, R.color.color_green, R.color.color_orange);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
    }


    /**
     * For example, after one handled refresh pageIndex is 2, so this asks for devices 11 to 20.
     */
    private void requestDeviceList() {
        viewModel.loadPlantDeviceList(new PlantDeviceListRequest(stationId, pageIndex, 10, new PlantDeviceListRequest.ConditionBean(status, searchText)));
    }

    /**
     * Status, station id and country travel as arguments so a re-created fragment gets them again;
     * onCreate reads the same keys.
     */
    public static DeviceListChildFragment newInstance(int status, String stationId, String country) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putString("station_id", stationId);
        args.putString("country", country);
        DeviceListChildFragment fragment = new DeviceListChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        stationId = bundle.getString("station_id");
        status = bundle.getInt("status");
        country = bundle.getString("country");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_power_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        viewModel = createViewModel();
        return view;
    }

    /**
     * Load more stays disabled until the observer or onRequestFailed re-enables it, so page 2
     * cannot be requested while page 1 is pending. pageIndex is reset first so the observer
     * replaces the list rather than appending.
     */
    private void refreshList() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        mSwipeRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        viewModel.loadPlantDeviceList(new PlantDeviceListRequest(stationId, 1, 10, new PlantDeviceListRequest.ConditionBean(status, searchText)));
    }

    /**
     * Must run before setupLoadMore and the observer, which both use the adapter; the row layout
     * is chosen by package.
     */
    private void setupAdapter() {
        if (getActivity().getPackageName().equals("com.valroto.engelsolar")) {
            adapter = new DevicerListAdapter(R.layout.item_device_list_engelsolar);
        } else {
            adapter = new DevicerListAdapter(R.layout.item_device_list);
        }

        //加载更多样式
        adapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvList.setAdapter(adapter);

        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);

        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.addHeaderView(createHeadView());

        // Only taps on cl_item and btn_more reach the listener; the switch tells them apart.
        adapter.addChildClickViewIds(R.id.cl_item, R.id.btn_more);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                LoginModel user = (LoginModel) SharePrefUtil.getObj(getActivity(), "user");
                switch (view.getId()) {
                    case R.id.cl_item:
                        Intent intent;
                        if (getActivity().getPackageName().equals("com.valroto.engelsolar")) {
                            intent = new Intent(getContext(), DeviceDetailEngelsolarActivity.class);
                        } else {
                            intent = new Intent(getContext(), DeviceDetailActivity.class);
                        }
                        // The detail screen gets the id, serial number and the battery, flow type,
                        // meter, parallel and PV fields of the device at position.
                        intent.putExtra("device_id", DeviceListChildFragment.this.adapter.getData().get(position).getDeviceID());
                        intent.putExtra("device_SN", DeviceListChildFragment.this.adapter.getData().get(position).getDeviceSN());
                        intent.putExtra("device_hasbattery", DeviceListChildFragment.this.adapter.getData().get(position).isHasBattery());
                        intent.putExtra("device_flowtype", DeviceListChildFragment.this.adapter.getData().get(position).getFlowType());
                        intent.putExtra("device_wifimeterid", DeviceListChildFragment.this.adapter.getData().get(position).getWifiMeterID());
                        intent.putExtra("device_wifimetersn", DeviceListChildFragment.this.adapter.getData().get(position).getWifiMeterSN());
                        intent.putExtra("device_inparallel", DeviceListChildFragment.this.adapter.getData().get(position).getInParallel());
                        intent.putExtra("device_haspv", DeviceListChildFragment.this.adapter.getData().get(position).isHasPV());
                        startActivity(intent);
                        break;
                    case R.id.btn_more:

                        // Remote setup gets this fragment's country plus the device's atFlag,
                        // serial number and id.
                        Intent intent1 = new Intent(getActivity(), RomoteSetupActivity.class);
                        intent1.putExtra("country", country);
                        intent1.putExtra("atFlag", DeviceListChildFragment.this.adapter.getData().get(position).isAtFlag());
                        intent1.putExtra("device_SN", DeviceListChildFragment.this.adapter.getData().get(position).getDeviceSN());
                        intent1.putExtra("device_id", DeviceListChildFragment.this.adapter.getData().get(position).getDeviceID());
                        startActivity(intent1);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * Holds the header's search field, filled from the header view given to the constructor.
     */
    static class HeadViewHolder {
        @BindView(R.id.et_search)
        AppCompatEditText etSearch;

        HeadViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the observer tied to the view lifecycle owner stops with the
        // view.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity().getPackageName().equals("com.valroto.engelsolar")) {
            StatusBarUtils.setFullScreen(getActivity(), false);
        }
        // The adapter must exist before refresh and load-more setup, and the observer must be
        // attached before refreshList sends the first request.
        setupAdapter();
        setupSwipeRefresh();
        setupLoadMore();
        // Observed with the view lifecycle as owner, so delivery follows this fragment's view.
        viewModel.getPlantDeviceList().observe(getViewLifecycleOwner(), new Observer<BaseResponse<PlantDeviceListModel>>() {
            @Override
            public void onChanged(BaseResponse<PlantDeviceListModel> response) {
                if (response == lastHandledResponse) {
                    return;
                }
                lastHandledResponse = response;
                // Any handled response stops the spinner and lifts the load-more block set by
                // refreshList.
                mSwipeRefreshLayout.setRefreshing(false);
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                // pageIndex still names the page just requested: page 1 replaces the list, for
                // example after a search, and later pages are appended.
                if (pageIndex == 1) {
                    adapter.setNewInstance(response.getResult().getDevices());
                } else {
                    adapter.addData(response.getResult().getDevices());
                }
                // A page shorter than 10 marks the end: 23 devices arrive as 10, 10 and 3, and the
                // third ends loading; an exact multiple of 10 needs one more request to reach it.
                if (response.getResult().getDevices().size() < 10) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                    Timber.i("no more data");
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
                pageIndex++;
                LoginModel users = (LoginModel) SharePrefUtil.getObj(getContext(), "user");
                // With a stored access value of 1 under the checked package, a result holding
                // exactly one device opens its detail screen at once, with the same extras as a
                // row tap.
                if (users.getAccess() == 1 && getActivity().getPackageName().equals("com.valroto.engelsolar")) {
                    if (response.getResult().getDevices().size() == 1) {
                        PlantDeviceListModel.DevicesBean data = response.getResult().getDevices().get(0);
                        Intent intent = new Intent(getActivity(), DeviceDetailEngelsolarActivity.class);
                        intent.putExtra("device_id", data.getDeviceID());
                        intent.putExtra("device_SN", data.getDeviceSN());
                        intent.putExtra("device_hasbattery", data.isHasBattery());
                        intent.putExtra("device_flowtype", data.getFlowType());
                        intent.putExtra("device_wifimeterid", data.getWifiMeterID());
                        intent.putExtra("device_wifimetersn", data.getWifiMeterSN());
                        intent.putExtra("device_inparallel", data.getInParallel());
                        intent.putExtra("device_haspv", data.isHasPV());
                        startActivity(intent);
                    }
                }
            }
        });
        refreshList();
        // Set only after the first request has gone out.
        dataLoaded = true;
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Refreshes from page 1 when told position 0, and only after the first load was set up.
     */
    @Override
    public void onTabSelected(int position) {
        if (position == 0 && dataLoaded) {
            refreshList();
        }
    }

    @Override
    public void onRequestFailed() {
        super.onRequestFailed();
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().loadMoreFail();
    }

}
