/*
 * Shows the plant overview screen: plant counts by status plus energy and earnings figures.
 * Accounts whose access level is 1 see one panel, and all others see another. onCreateView binds
 * the views and gets a PlantViewModel. onActivityCreated then sets up the title bar, picks the
 * panel by access level, observes the view model's status and earnings LiveData, and starts the
 * first load. Pull-to-refresh reruns the same two loads, and hideLoading stops the spinner. The
 * stored login object decides the branch both at setup and inside each observer.
 */
package com.valroto.foxapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.model.PlantEarningModel;
import com.valroto.foxapp.api.model.PlantStatusModel;
import com.valroto.foxapp.ui.activity.GoogleMarkActivity;
import com.valroto.foxapp.ui.activity.MainActivity;
import com.valroto.foxapp.ui.viewModel.PlantViewModel;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.StatusBarUtils;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.IconTextView;

import java.util.Iterator;

public class OverViewFragment extends BaseFragment implements MainActivity.TabSelectListener {
    Unbinder unbinder;
    private PlantViewModel viewModel;
    @BindView(R.id.iv_quick_plant)
    ImageView ivQuickPlant;
    @BindView(R.id.iv_right_more)
    ImageView ivRightMore;
    @BindView(R.id.itv_back)
    IconTextView mItvBack;
    @BindView(R.id.itv_right)
    IconTextView mItvRight;
    @BindView(R.id.ll_other)
    LinearLayout mLlOther;
    @BindView(R.id.ll_total)
    LinearLayout mLlTotal;
    @BindView(R.id.ll_user)
    LinearLayout mLlUser;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_pv_number)
    AppCompatTextView mTextView;
    @BindView(R.id.tv_abnormal_number)
    AppCompatTextView mTvAbnormalNumber;
    @BindView(R.id.tv_capacity_number)
    AppCompatTextView mTvCapacityNumber;
    @BindView(R.id.tv_normal_number)
    AppCompatTextView mTvNormalNumber;
    @BindView(R.id.tv_number)
    AppCompatTextView mTvNumber;
    @BindView(R.id.tv_offline_number)
    AppCompatTextView mTvOfflineNumber;
    @BindView(R.id.tv_other_total_number)
    AppCompatTextView mTvOtherTotalNumber;
    @BindView(R.id.tv_plant_number)
    AppCompatTextView mTvPlantNumber;
    @BindView(R.id.tv_pv)
    AppCompatTextView mTvPv;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_today)
    AppCompatTextView mTvToday;
    @BindView(R.id.tv_today_number)
    AppCompatTextView mTvTodayNumber;
    @BindView(R.id.tv_total)
    AppCompatTextView mTvTotal;
    @BindView(R.id.tv_total_income)
    AppCompatTextView mTvTotalIncome;
    @BindView(R.id.tv_total_income_number)
    AppCompatTextView mTvTotalIncomeNumber;
    @BindView(R.id.tv_total_number)
    AppCompatTextView mTvTotalNumber;
    /**
     * Becomes true only in onActivityCreated, so a tab selection before that leaves the status bar
     * alone.
     */
    private boolean themeReady = false;

    private PlantViewModel createViewModel() {
        // ViewModelProvider scoped to this fragment returns the stored PlantViewModel if one
        // exists. The factory runs only on the first request, passing the application and the
        // fragment's dialogViewModel.
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            @NonNull
            public <T extends ViewModel> T create(@NonNull Class<T> cls) {
                return (T) new PlantViewModel(OverViewFragment.this.getActivity().getApplication(), OverViewFragment.this.dialogViewModel);
            }
        }).get(PlantViewModel.class);
    }

    private void setupRefresh() {
        this.mSwipeRefreshLayout.setColorSchemeResources(R.color.color_blue, R.color.color_green, R.color.color_orange);
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                OverViewFragment.this.refreshData();
            }
        });
    }

    private void refreshData() {
        // The spinner is turned on here too, because refreshData also performs the first load,
        // when no swipe started it.
        this.mSwipeRefreshLayout.setRefreshing(true);
        // The count of 2 matches the two load calls below, one for status and one for earnings.
        this.dialogViewModel.setRequestCount(2);
        this.viewModel.loadStatusAll();
        this.viewModel.loadEarningsAll();
    }

    @Override
    public void onTabSelected(int position) {
        // The status bar is recoloured on tab return only after setup in onActivityCreated has
        // run.
        if (this.themeReady) {
            setStatusBarColor2(getActivity().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Besides the base behaviour, this stops the swipe spinner that refreshData started.
        this.mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Full-screen status bar mode is applied only when the app's package name equals one
        // specific value.
        if (getActivity().getPackageName().equals("com.valroto.engelsolar")) {
            StatusBarUtils.setFullScreen(getActivity(), false);
        }
        this.themeReady = true;
        // INVISIBLE, so the back icon keeps its space, unlike GONE.
        this.mItvBack.setVisibility(View.INVISIBLE);
        this.mTvTitle.setText(getString(R.string.over_view_a14));
        this.mItvRight.setText(getString(R.string.icon_mark));
        this.mItvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OverViewFragment.this.getActivity(), GoogleMarkActivity.class);
                OverViewFragment.this.startActivity(intent);
            }
        });
        // The cast expects a LoginModel stored under the key "user". Its access level chooses the
        // panel here and in both observers below.
        final LoginModel loginModel = (LoginModel) SharePrefUtil.getObj(getContext(), "user");
        // Access 1 shows the user panel with month generation, total energy and current power. Any
        // other value shows the other panel with status counts and PV capacity.
        if (loginModel.getAccess() == 1) {
            this.mLlUser.setVisibility(View.VISIBLE);
            this.mLlOther.setVisibility(View.GONE);
            this.mTvToday.setText(getString(R.string.Generation_month_a81) + "(kWh)");
            this.mLlTotal.setVisibility(View.GONE);
            this.mTvTotalIncome.setText(getString(R.string.Total_energy_a75));
            this.mTvPv.setText(getString(R.string.Current_power_c109));
        } else {
            this.mLlUser.setVisibility(View.GONE);
            this.mLlOther.setVisibility(View.VISIBLE);
            this.mTvTotal.setText(getString(R.string.Total_energy_a75));
            this.mTvPv.setText(getString(R.string.PV_capacity__c122) + " (kWp)");
        }
        // The observer is tied to the view lifecycle, so it stops after onDestroyView and is added
        // again when the view is recreated.
        this.viewModel.getPlantStatusResult().observe(getViewLifecycleOwner(), new Observer<BaseResponse<PlantStatusModel>>() {
            @Override
            public void onChanged(BaseResponse<PlantStatusModel> plantStatusModelBaseResponse) {
                if (loginModel.getAccess() == 1) {
                    // Access 1 needs only the total plant count, since the per-status views sit in
                    // the hidden panel.
                    OverViewFragment.this.mTvPlantNumber.setText(plantStatusModelBaseResponse.getResult().getTotal());
                    return;
                }
                OverViewFragment.this.mTvOtherTotalNumber.setText(plantStatusModelBaseResponse.getResult().getTotal());
                OverViewFragment.this.mTvNormalNumber.setText(plantStatusModelBaseResponse.getResult().getNormal());
                OverViewFragment.this.mTvAbnormalNumber.setText(plantStatusModelBaseResponse.getResult().getAbnormal());
                OverViewFragment.this.mTvOfflineNumber.setText(plantStatusModelBaseResponse.getResult().getOffline());
            }
        });
        this.viewModel.getEarningResult().observe(getViewLifecycleOwner(), new Observer<BaseResponse<PlantEarningModel>>() {
            @Override
            public void onChanged(BaseResponse<PlantEarningModel> plantEarningModelBaseResponse) {
                // A response with no result is only logged, and the views keep their previous
                // text.
                if (plantEarningModelBaseResponse.getResult() == null) {
                    timber.log.Timber.i("getResult is null");
                    return;
                }
                // Today's generation is shown for both access levels, before the branch.
                OverViewFragment.this.mTvNumber.setText(Utils.getDoubleToString(plantEarningModelBaseResponse.getResult().getGeneration().getToday()));
                if (loginModel.getAccess() == 1) {
                    OverViewFragment.this.mTextView.setText(Utils.getDoubleToString(plantEarningModelBaseResponse.getResult().getPower()));
                    OverViewFragment.this.mTvCapacityNumber.setText(Utils.getDoubleToString(plantEarningModelBaseResponse.getResult().getSystemCapacity()));
                    OverViewFragment.this.mTvTodayNumber.setText(Utils.getDoubleToString(plantEarningModelBaseResponse.getResult().getGeneration().getMonth()));
                    OverViewFragment.this.mTvTotalIncomeNumber.setText(Utils.getDoubleToString(plantEarningModelBaseResponse.getResult().getGeneration().getCumulate()));
                    return;
                }
                // For accounts other than access 1, mTextView shows system capacity instead of
                // current power, which matches the label set in onActivityCreated.
                OverViewFragment.this.mTextView.setText(Utils.getDoubleToString(plantEarningModelBaseResponse.getResult().getSystemCapacity()));
                String todayText = "";
                // Currency symbol from inside the parentheses, then the value; the trailing "+" is cut off
                if (plantEarningModelBaseResponse.getResult().getEarnings().getToday().size() > 0) {
                    Iterator<PlantEarningModel.EarningsBean.ComeBean> it = plantEarningModelBaseResponse.getResult().getEarnings().getToday().iterator();
                    // Only the first list entry is read, since this is an if and not a loop.
                    // Example: currency "Dollar($)" with value v gives "$", a tab, the string for
                    // v, then "+".
                    if (it.hasNext()) {
                        PlantEarningModel.EarningsBean.ComeBean next = it.next();
                        todayText = next.getCurrency().substring(next.getCurrency().indexOf("(") + 1, next.getCurrency().indexOf(")")) + "\t" + Utils.getDoubleToString(next.getValue()) + "+";
                    }
                    // This runs only for a non-empty list, so todayText always ends in the
                    // appended "+" that is stripped here.
                    OverViewFragment.this.mTvTodayNumber.setText(todayText.substring(0, todayText.length() - 1));
                }
                OverViewFragment.this.mTvTotalNumber.setText(Utils.getDoubleToString(plantEarningModelBaseResponse.getResult().getGeneration().getCumulate()));
                // The cumulative earnings list gets the same first-entry extraction; an empty list
                // leaves the income view unchanged.
                if (plantEarningModelBaseResponse.getResult().getEarnings().getCumulate().size() > 0) {
                    String totalText = "";
                    Iterator<PlantEarningModel.EarningsBean.ComeBean> it = plantEarningModelBaseResponse.getResult().getEarnings().getCumulate().iterator();
                    if (it.hasNext()) {
                        PlantEarningModel.EarningsBean.ComeBean next = it.next();
                        totalText = next.getCurrency().substring(next.getCurrency().indexOf("(") + 1, next.getCurrency().indexOf(")")) + "\t" + Utils.getDoubleToString(next.getValue()) + "+";
                    }
                    OverViewFragment.this.mTvTotalIncomeNumber.setText(totalText.substring(0, totalText.length() - 1));
                }
            }
        });
        // The refresh listener and the first load start only after both observers are registered,
        // so the first results reach the views.
        setupRefresh();
        refreshData();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_over_view, container, false);
        // Binding has to happen before anything reads the view fields, including the status bar
        // call and onActivityCreated.
        this.unbinder = ButterKnife.bind(this, view);
        this.viewModel = createViewModel();
        setStatusBarColor2(getActivity().getColor(R.color.colorPrimary));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; calling unbind a second time would throw.
        this.unbinder.unbind();
    }
}
