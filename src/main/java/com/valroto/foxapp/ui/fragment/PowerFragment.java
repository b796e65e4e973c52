/*
 * Shows the plant list screen: a header with an add icon, four filter buttons and a container
 * holding one PowerListFragment page per filter (0 to 3). onCreateView binds the views.
 * onActivityCreated sets up the header, builds the pages and wires the add icon to a bottom dialog
 * that opens the new-site screens. Button clicks reach onViewClicked, which calls switchTab to
 * swap the visible page and updateTabButtons to recolour the buttons. currentTab records which
 * page is shown and must always be a valid index into tabFragments.
 */
package com.valroto.foxapp.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.ui.activity.MainActivity;
import com.valroto.foxapp.ui.activity.NewChargerActivity;
import com.valroto.foxapp.ui.activity.NewPowerStationActivity;
import com.valroto.foxapp.ui.activity.NewPowerStationMicroActivity;
import com.valroto.foxapp.ui.viewModel.PlantViewModel;
import com.valroto.foxapp.utils.ScreenUtil;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.StatusBarUtils;
import com.valroto.foxapp.wideget.IconTextView;

import java.util.ArrayList;

public class PowerFragment extends BaseFragment implements  MainActivity.TabSelectListener {
    Unbinder unbinder;
    @BindView(R.id.viewPager)
    FrameLayout mViewPager;
    @BindView(R.id.itv_back)
    IconTextView mItvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.itv_right)
    IconTextView mItvRight;
    @BindView(R.id.btn_all)
    AppCompatTextView mBtnAll;
    @BindView(R.id.btn_normal)
    AppCompatTextView mBtnNormal;
    @BindView(R.id.btn_abnormal)
    AppCompatTextView mBtnAbnormal;
    @BindView(R.id.btn_offline)
    AppCompatTextView mBtnOffline;
    /**
     * Filter pages indexed by tab position 0 to 3; null until initFragments runs, which is why
     * onTabSelected checks it before forwarding.
     */
    private Fragment[] tabFragments;
    /**
     * Index of the page now shown; switchTab compares against it to skip re-selecting the same tab
     * and uses it to know which page to hide.
     */
    private int currentTab = 0;
    /**
     * Reloaded from the stored "user" object each time the micro option is tapped; its access
     * value picks which screen opens.
     */
    private LoginModel loginModel;

    public PowerFragment() {
        new ArrayList<>();
    }

    // 切换Tab方法
    private void switchTab(int position) {
        if (currentTab == position) {
            // 如果点击的是当前Tab，直接返回
            return;
        }
        // Pages live in the activity's fragment manager rather than a child manager, so they
        // outlive this fragment's view; initFragments removes leftovers for that reason.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        // 隐藏当前Fragment
        transaction.hide(tabFragments[currentTab]);

        // 显示选中的Fragment
        if (!tabFragments[position].isAdded()) {
            transaction.add(R.id.viewPager, tabFragments[position]).show(tabFragments[position]);
        } else {
            transaction.show(tabFragments[position]);
        }

        // commit runs asynchronously, but currentTab is updated at once so a quick second click
        // already compares against the new tab.
        transaction.commit();

        currentTab = position;
    }

    /**
     * Builds a fresh bottom dialog on every call with site, micro and charger options; the charger
     * row is set to GONE, so only site, micro and cancel are visible.
     */
    private void showTcpDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.tcpDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tcp, null);
        dialog.setContentView(view);
        TextView site = view.findViewById(R.id.tcp_wifi);
        site.setText(R.string.site);
        TextView micro = view.findViewById(R.id.tcp_micro);
        micro.setText(R.string.micro_100049_microTitle);
        micro.setVisibility(View.VISIBLE);
        TextView evc = view.findViewById(R.id.tcp_collector);
        evc.setText(getString(R.string.ev_charger));
        evc.setVisibility(View.GONE);
        TextView cancel = view.findViewById(R.id.cancel_tv);
        site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both visible options store EndUserNewFlag as false before opening a creation
                // screen.
                SharePrefUtil.saveBoolean(getActivity(), "EndUserNewFlag", false);
                startActivity(new Intent(getActivity(), NewPowerStationActivity.class));
                dialog.dismiss();

            }
        });
        evc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewChargerActivity.class));
                dialog.dismiss();
            }
        });
        micro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePrefUtil.saveBoolean(getActivity(), "EndUserNewFlag", false);
                // An access value of 1 opens the regular new-site screen with isMicro set; any
                // other value opens the dedicated micro screen.
                loginModel = (LoginModel) SharePrefUtil.getObj(getContext(), "user");
                if (loginModel.getAccess() != 1) {
                    startActivity(new Intent(getActivity(), NewPowerStationMicroActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), NewPowerStationActivity.class);
                    intent.putExtra("isMicro", true);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //设置dialog出现和消失的动画效果
            dialogWindow.setWindowAnimations(R.style.pickPhoto_dialogAnim);

            // Stretches the dialog to the full screen width and anchors it to the bottom edge,
            // where the slide animation style plays.
            lp.width = ScreenUtil.getScreenWidth(getActivity());
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialog.show();
        }
    }

    /**
     * Asks the provider scoped to this fragment for a PlantViewModel; the factory runs only when
     * none exists yet in this fragment's store, passing the application and dialogViewModel. Later
     * calls with this owner return the same instance, so onActivityCreated calls it only to create
     * it.
     */
    private PlantViewModel getPlantViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new PlantViewModel(getActivity().getApplication(), dialogViewModel);
            }
        }).get(PlantViewModel.class);
    }

    /**
     * Creates the four filter pages (arguments 0 to 3) and removes any PowerListFragment already
     * in the viewPager container, so a recreated view doesn't stack new pages over old ones. Page
     * 0 is added in the same transaction as the removals.
     */
    private void initFragments() {
        Fragment fragment1 = PowerListFragment.newInstance(0);
        Fragment fragment2 = PowerListFragment.newInstance(1);
        Fragment fragment3 = PowerListFragment.newInstance(2);
        Fragment fragment4 = PowerListFragment.newInstance(3);
        tabFragments = new Fragment[]{fragment1, fragment2, fragment3,fragment4};
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        for (Fragment old : getActivity().getSupportFragmentManager().getFragments()) {
            if (old instanceof PowerListFragment && old.getId() == R.id.viewPager) {
                transaction.remove(old);
            }
        }
        currentTab = 0;
        // 初始化显示第一个Fragment
        transaction.add(R.id.viewPager, fragment1).commit();
        // currentTab was just reset to 0, so switchTab(0) returns at once; page 0 comes from the
        // add above, and the next call only sets the button colours.
        switchTab(0);
        updateTabButtons(0);
    }

    /**
     * The O requirement matches setAutoSizeTextTypeWithDefaults, which TextView gained in API 26.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The full-screen status bar applies only when running as the com.valroto.engelsolar package.
        if (getActivity().getPackageName().equals("com.valroto.engelsolar")) {
            StatusBarUtils.setFullScreen(getActivity(), false);
        }
        getPlantViewModel();
        mItvBack.setVisibility(View.INVISIBLE);
        mTvTitle.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
        mTvTitle.setText(getString(R.string.plants_a15));
        mItvRight.setText(getString(R.string.icon_add));
        // Runs each time the view is created, so the shown page is reset to 0 and the first button
        // highlighted.
        initFragments();
        mItvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTcpDialog();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sites, container, false);
        // The returned Unbinder is kept so onDestroyView can clear the view fields and click
        // listeners.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws, so this must pair with exactly one bind in onCreateView.
        unbinder.unbind();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Forwards to the page currently shown, ignoring the position MainActivity passes; each page
     * must implement MainActivity.TabSelectListener or the cast fails.
     */
    @Override
    public void onTabSelected(int position) {
        // The shown list page refreshes on 0.
        if (tabFragments != null) ((MainActivity.TabSelectListener) tabFragments[currentTab]).onTabSelected(0);
    }

    /**
     * Each filter button maps to its page index; switchTab does nothing if that page is already
     * shown, but the colours are still reapplied.
     */
    @OnClick({R.id.btn_all, R.id.btn_normal, R.id.btn_abnormal, R.id.btn_offline})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_all:
                switchTab(0);
                updateTabButtons(0);
                break;
            case R.id.btn_normal:
                switchTab(1);
                updateTabButtons(1);
                break;
            case R.id.btn_abnormal:
                switchTab(2);
                updateTabButtons(2);
                break;
            case R.id.btn_offline:
                switchTab(3);
                updateTabButtons(3);
                break;
        }
    }

    /**
     * Posts the recolouring to the title view's queue so it runs on the UI thread after pending
     * work; the chosen button turns white and the other three take #5E7A93. A position outside 0
     * to 3 leaves all colours unchanged.
     */
    public void updateTabButtons(int position) {
        mTvTitle.post(() -> {
            switch (position) {
                case 0:
                    mBtnAll.setTextColor(Color.parseColor("#FFFFFF"));
                    mBtnNormal.setTextColor(Color.parseColor("#5E7A93"));
                    mBtnAbnormal.setTextColor(Color.parseColor("#5E7A93"));
                    mBtnOffline.setTextColor(Color.parseColor("#5E7A93"));
                    break;
                case 1:
                    mBtnAll.setTextColor(Color.parseColor("#5E7A93"));
                    mBtnNormal.setTextColor(Color.parseColor("#FFFFFF"));
                    mBtnAbnormal.setTextColor(Color.parseColor("#5E7A93"));
                    mBtnOffline.setTextColor(Color.parseColor("#5E7A93"));
                    break;
                case 2:
                    mBtnAll.setTextColor(Color.parseColor("#5E7A93"));
                    mBtnNormal.setTextColor(Color.parseColor("#5E7A93"));
                    mBtnAbnormal.setTextColor(Color.parseColor("#FFFFFF"));
                    mBtnOffline.setTextColor(Color.parseColor("#5E7A93"));
                    break;
                case 3:
                    mBtnAll.setTextColor(Color.parseColor("#5E7A93"));
                    mBtnNormal.setTextColor(Color.parseColor("#5E7A93"));
                    mBtnAbnormal.setTextColor(Color.parseColor("#5E7A93"));
                    mBtnOffline.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }
        });
    }
}
