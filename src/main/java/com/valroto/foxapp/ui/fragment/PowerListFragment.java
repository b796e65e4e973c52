/*
 * Shows a paged, searchable list of plants, filtered by a status passed in the fragment arguments.
 * refreshList and loadPlants send requests of 10 plants to PlantViewModel. The list observer
 * replaces the adapter data on page 1, appends later pages, ends load-more on a short page and
 * then advances page. Tapping a row opens a charger or detail screen, and the more button starts
 * the action dialog chain that can end in deletePlant; the delete observers then remove row
 * selectedPosition. The view models are created in onCreateView and everything else in
 * onActivityCreated, where ready marks the point from which onTabSelected may refresh.
 */
package com.valroto.foxapp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.valroto.foxapp.api.CommonBuffer;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.model.PlantListModel;
import com.valroto.foxapp.api.request.PlantListResquest;
import com.valroto.foxapp.ui.activity.ChargerCloudActivity;
import com.valroto.foxapp.ui.activity.MainActivity;
import com.valroto.foxapp.ui.activity.PowerDetailActivity;
import com.valroto.foxapp.ui.adapter.PowerListAdapter;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.ui.viewModel.PlantViewModel;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.StatusBarUtils;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PowerListFragment extends BaseFragment implements MainActivity.TabSelectListener {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.et_search)
    AppCompatEditText etSearch;
    @BindView(R.id.SearchType)
    AppCompatTextView searchType;

    Unbinder unbinder;
    /**
     * Status from the "STATUS" argument, read in onCreate and sent as the filter in every list
     * request.
     */
    private int filterStatus;
    private PowerListAdapter adapter;
    /**
     * Package-private because DeleteConfirmClickListener calls deletePlant on it directly.
     */
    PlantViewModel plantViewModel;
    /**
     * Adapter row removed by both delete observers. DeleteConfirmClickListener sets it when
     * deletion is confirmed, and showDeleteDialog reads it again to find the station to retry.
     */
    int selectedPosition;
    /**
     * Page number of the next request, starting at 1. refreshList resets it to 1 and each list
     * result advances it, so only the first result after a refresh takes the setNewInstance branch.
     */
    private int page = 1;
    private List<PlantListModel.PlantsBean> list = new ArrayList<>();
    /**
     * Wheel labels filled in setupList: plant name, inverter, module SN, battery SN. Wheel index i
     * becomes searchTypeIndex i + 1.
     */
    private List<String> searchTypeItems = new ArrayList<>();
    private int searchTypeIndex = 1; //plant <-> 1
    /**
     * Trimmed search text. refreshList reads it again from etSearch, while loadPlants reuses the
     * last value, so later pages keep the same query.
     */
    private String searchKeyword = "";
    /**
     * Becomes true once the observers are registered and the first refresh is sent; until then
     * onTabSelected does nothing.
     */
    private boolean ready;

    /**
     * Gets the DevicetViewModel for this fragment through a factory that passes the application
     * and dialogViewModel. onCreateView discards the result and calls it only so the instance is
     * created in this fragment's ViewModelStore.
     */
    private DevicetViewModel getDeviceViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                //noinspection unchecked
                return (T) new DevicetViewModel(getActivity().getApplication(), dialogViewModel);
            }

        }).get(DevicetViewModel.class);
    }

    /**
     * Same factory pattern for PlantViewModel. ViewModelProvider returns the stored instance for
     * this fragment on later calls, so the factory runs only once per store.
     */
    private PlantViewModel getPlantViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                //noinspection unchecked
                return (T) new PlantViewModel(getActivity().getApplication(), dialogViewModel);
            }

        }).get(PlantViewModel.class);
    }

    private void setupLoadMore() {
        // Load-more calls loadPlants, which requests whatever page the counter holds, with the
        // last keyword.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPlants();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this false, a first page too short to fill the screen does not trigger load-more by
        // itself.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void setupRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_blue,
                R.color.color_green,
                R.color.color_orange);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1.
                refreshList();
            }
        });
    }


    /**
     * Keeping the status in the arguments Bundle lets it survive fragment recreation; onCreate
     * reads it back under the same "STATUS" key.
     */
    public static PowerListFragment newInstance(int filterstatus) {
        Bundle bundle = new Bundle();
        bundle.putInt("STATUS", filterstatus);
        PowerListFragment fragment = new PowerListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restarts the list: it sends page 1 of size 10 with filterStatus, the current search text and
     * searchTypeIndex, and shows the spinner until the result or hideLoading stops it.
     */
    private void refreshList() {
        // Paired with setEnableLoadMore(true) in hideLoading and in the list observer.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        mSwipeRefreshLayout.setRefreshing(true);
        page = 1;
        // Read here so that a refresh always uses what is typed now, even when the search action
        // was not pressed.
        searchKeyword = etSearch.getText().toString().trim();
        plantViewModel.loadPlantList(
                new PlantListResquest(page, 10,
                        new PlantListResquest.ConditionBean(filterStatus, searchKeyword, searchTypeIndex)));

    }

    /**
     * Creates the adapter, so onActivityCreated must call this before setupLoadMore and before any
     * observer that touches adapter.
     */
    private void setupList() {

        searchTypeItems.add(getString(R.string.plant_name_c61));
        searchTypeItems.add(getString(R.string.inverter_c72));
        searchTypeItems.add(getString(R.string.Module_SN_c116));
        searchTypeItems.add(getString(R.string.batterySN_c241));
        // The com.valroto.engelsolar package uses its own row layout; all other packages use
        // item_power_list.
        if (getActivity().getPackageName().equals("com.valroto.engelsolar")) {
            adapter = new PowerListAdapter(R.layout.item_power_list_engelsolar);
        } else {
            adapter = new PowerListAdapter(R.layout.item_power_list);
        }

        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvList.setAdapter(adapter);
        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Keep these ids in step with the switch in the OnItemChildClickListener below.
        adapter.addChildClickViewIds(R.id.cl_item, R.id.btn_more);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // loginModel is read from preferences but not used in this handler.
                LoginModel loginModel = (LoginModel) SharePrefUtil.getObj(getActivity(), "user");
                switch (view.getId()) {
                    case R.id.cl_item:
                        // Rows with deviceScope 2 open ChargerCloudActivity with the name and,
                        // under "pileId", the station id, unless pileState is 7, in which case the
                        // tap does nothing. All other scopes open PowerDetailActivity.
                        if (PowerListFragment.this.adapter.getData().get(position).getDeviceScope() == 2) {
                            //充电桩
                            if(PowerListFragment.this.adapter.getData().get(position).getPileState()!=7) {
                                Intent intent = new Intent(getActivity(), ChargerCloudActivity.class);
                                intent.putExtra("name", PowerListFragment.this.adapter.getData().get(position).getName());
                                intent.putExtra("pileId", PowerListFragment.this.adapter.getData().get(position).getStationID());
                                startActivity(intent);
                            }

                        } else {
                            // The detail screen gets the country, name, station id, type and
                            // deviceScope of the tapped row.
                            Intent intent = new Intent(getActivity(), PowerDetailActivity.class);
                            intent.putExtra("country", PowerListFragment.this.adapter.getData().get(position).getCountry());
                            intent.putExtra("device_name", PowerListFragment.this.adapter.getData().get(position).getName());
                            intent.putExtra("station_id", PowerListFragment.this.adapter.getData().get(position).getStationID());
                            intent.putExtra("type", PowerListFragment.this.adapter.getData().get(position).getType());
                            intent.putExtra("deviceScope", PowerListFragment.this.adapter.getData().get(position).getDeviceScope());
                            startActivity(intent);
                        }

                        break;
                    case R.id.btn_more:
                        // The bean is read from the adapter's current data at click time, so
                        // position matches the list as shown.
                        PlantListModel.PlantsBean plantsBean = PowerListFragment.this.adapter.getData().get(position);
                        showPlantActionDialog(plantsBean, position);
                        break;
                }
            }
        });


    }

    /**
     * Width is 70% of the screen width, truncated by the cast: 1080 px gives 756 px.
     */
    private void showPlantActionDialog(PlantListModel.PlantsBean plantsBean, int position) {
        new k12CommonDialogHelper.Builder(getContext(), R.layout.dialog_editext)
                .setWidthHeigth((int) (Utils.getWidthPixels(getActivity()) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setInitView(new PlantActionDialogInit(this, plantsBean, position)).builder().show();
    }

    /**
     * Requests the current page counter with the last keyword, without resetting page or showing
     * the spinner. Load-more uses it, and so does PlantActionClickListener after opening the
     * station screen.
     */
    final void loadPlants() {
        plantViewModel.loadPlantList(
                new PlantListResquest(page, 10,
                        new PlantListResquest.ConditionBean(filterStatus, searchKeyword, searchTypeIndex)));
    }

    /**
     * Opened when the dialog view model reports errno 41943. Confirming shows the waiting
     * indicator and calls deletePlant again for the plant at selectedPosition, this time with the
     * flag true.
     */
    private void showDeleteDialog() {
        new k12CommonDialogHelper.Builder(getContext(), R.layout.dialog_editext)
                .setWidthHeigth((int) (Utils.getWidthPixels(getActivity()) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object object) {
                        k12CommonDialogHelper helper = (k12CommonDialogHelper) object;
                        TextView tv_delete_name = helper.getView(R.id.tv_delete_name);
                        TextView tv_cancel = helper.getView(R.id.tv_cancel);
                        TextView tv_sure = helper.getView(R.id.tv_sure);
                        tv_delete_name.setText(getString(R.string.delete_plant_error));
                        tv_cancel.setText(getString(R.string.cancel_c83));
                        tv_cancel.setOnClickListener(helper);
                        tv_sure.setOnClickListener(helper);

                        helper.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View view) {
                                switch (view.getId()) {
                                    case R.id.tv_cancel:
                                        helper.dismiss();
                                        break;
                                    case R.id.tv_sure:
                                        showWaiting();
                                        // selectedPosition has to still point at the plant whose
                                        // deletion failed; nothing resets it between the first
                                        // attempt and this one.
                                        String stationId = adapter.getData().get(selectedPosition).getStationID();
                                        plantViewModel.deletePlant(stationId, true);
                                        break;
                                }
                                // Runs after both branches, so the dialog always closes once a
                                // button is pressed.
                                helper.dismiss();
                            }
                        });
                    }
                }).builder().show();
    }

    /**
     * Beyond the base behaviour, this stops the swipe spinner and calls setEnableLoadMore(true)
     * and loadMoreFail(), pairing with setEnableLoadMore(false) in refreshList.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().loadMoreFail();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout, binds the views with ButterKnife and keeps the Unbinder for
        // onDestroyView.
        View view = inflater.inflate(R.layout.site_head_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The view model has to exist here because onActivityCreated registers observers on it
        // right after.
        plantViewModel = getPlantViewModel();
        getDeviceViewModel();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the com.valroto.engelsolar package changes the status bar, calling setFullScreen
        // with false.
        if(getActivity().getPackageName().equals("com.valroto.engelsolar")) {
            StatusBarUtils.setFullScreen(getActivity(), false);
        }
        // Order matters: setupList creates the adapter that setupLoadMore, setupRefresh's callback
        // and every observer below use.
        setupList();
        setupSearch();
        setupRefresh();
        setupLoadMore();
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again on the next onActivityCreated.
        plantViewModel.getPlantListResult().observe(getViewLifecycleOwner(), new Observer<BaseResponse<PlantListModel>>() {
            @Override
            public void onChanged(BaseResponse<PlantListModel> baseResponse) {
                // Any result stops the pull spinner and turns load-more back on, which refreshList
                // turned off.
                mSwipeRefreshLayout.setRefreshing(false);
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                if (page == 1) {
                    adapter.setNewInstance(baseResponse.getResult().getPlants());
                } else {
                    adapter.addData(baseResponse.getResult().getPlants());
                }
                // Fewer than the page size of 10 means no more pages. With 20 plants the pages
                // come back as 10, 10 and 0, so only the third result takes the loadMoreEnd() branch.
                if (baseResponse.getResult().getPlants().size() < 10) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                    Timber.i("no more data");
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
                // Advanced after every result, including a short final page, so the next
                // loadPlants asks for the page after it; with 20 plants, page is 4 after the third
                // result.
                page++;
            }
        });

        // On success it shows the server message and removes row selectedPosition. A failed
        // response leaves the list unchanged here.
        plantViewModel.getDeleteResult().observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    showToast(baseResponse.getMsg());
                    adapter.removeAt(selectedPosition);
                }
            }
        });
        // Same handling as the delete result: a success removes row selectedPosition and shows the
        // message.
        plantViewModel.getSecondaryResult().observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    showToast(baseResponse.getMsg());
                    adapter.removeAt(selectedPosition);
                }
            }

        });
        // Initial load, sent after all observers exist. ready is set afterwards, so a tab switch
        // before this point cannot start a second refresh.
        refreshList();
        ready = true;

        plantViewModel.getDialogViewModel().response.observe(getViewLifecycleOwner(), baseResponse -> {
            // Only errno 41943 is handled here: it cancels any toast on screen and opens
            // showDeleteDialog. Other errno values are ignored by this observer.
            if (baseResponse.getErrno() == 41943) {
                ToastUtils.cancel();
                showDeleteDialog();
            }
        });
    }

    private void setupSearch() {
        // Both search views use the typeface from the iconfont.ttf asset. The type label is the
        // icon_down string, a tab, then the type name.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "iconfont.ttf");
        etSearch.setTypeface(typeface);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(etSearch);
                    // search
                    searchKeyword = etSearch.getText().toString().trim();
                    refreshList();
                    return true;
                }
                return false;
            }
        });

        searchType.setTypeface(typeface);
        searchType.setText(getString(R.string.icon_down) + "\t" + getString(R.string.plant_name_c61));
        searchType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchTypeDialog(searchType);
            }
        });
    }

    /**
     * Shows a bottom dialog with a wheel of searchTypeItems. tv_next updates the label and sets
     * searchTypeIndex to the wheel index plus one, so picking module SN (index 2) gives 3. The new
     * type is not loaded at once; it applies to the next refreshList or loadPlants.
     */
    private void showSearchTypeDialog(AppCompatTextView tv_dao) {
        new k12CommonDialogHelper.Builder(getContext(), R.layout.dialog_select_type)
                .setWidthHeigth(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .setAnimations(R.style.dialogAnimation)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object object) {
                        k12CommonDialogHelper helper = (k12CommonDialogHelper) object;
                        TextView tv_cancel = helper.getView(R.id.tv_cancel);
                        TextView tv_next = helper.getView(R.id.tv_next);
                        tv_cancel.setOnClickListener(helper);
                        tv_next.setOnClickListener(helper);
                        WheelView wv_select = helper.getView(R.id.wv_select);

                        wv_select.setOffset(1);
                        wv_select.setItems(searchTypeItems);
                        helper.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View view) {
                                switch (view.getId()) {
                                    case R.id.tv_next:
                                        tv_dao.setText(getString(R.string.icon_down) + "\t" + searchTypeItems.get(wv_select.getSeletedIndex()));
                                        Timber.e("selected index is %s", wv_select.getSeletedIndex());
                                        searchTypeIndex = wv_select.getSeletedIndex() + 1;
                                        break;
                                }
                                // Any button closes the dialog; only tv_next changes the search
                                // type.
                                helper.dismiss();
                            }
                        });
                    }
                }).builder().show();
    }

    /**
     * Uses v's window token, so v has to be attached to a window for the keyboard to be hidden.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound view fields, so nothing may use them until onCreateView binds
        // again.
        unbinder.unbind();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null if the fragment was created without newInstance, and this
        // line would then throw.
        filterStatus = getArguments().getInt("STATUS");
    }

    @Override
    public void onTabSelected(int position) {
        // Only a switch to tab 0 refreshes, and only after onActivityCreated has set ready.
        if (position == 0 && ready) {
            refreshList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When CommonBuffer reports a new plant success, the list refreshes once and the flag is
        // cleared, so later resumes skip the refresh.
        if (CommonBuffer.getNewPlantsuccess()) {
            refreshList();
            CommonBuffer.setNewPlantsuccess(false);
        }
    }
}
