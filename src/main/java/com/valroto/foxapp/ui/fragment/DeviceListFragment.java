/*
 * Hosts four status pages of a station's device list (all, normal, abnormal and offline, created
 * with status 0 to 3) in one container and switches between them with four tab buttons. setupPager
 * creates the pages, adds page 0 and marks it current; the buttons call selectTab, which hides the
 * current page and shows or first adds the chosen one, and updateTabColors, which highlights the
 * chosen button and its underline. When the host reports its tab position 1, the page 0 list is
 * refreshed.
 */
package com.valroto.foxapp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.PowerDetailActivity;
import com.valroto.foxapp.utils.StatusBarUtils;

import java.util.ArrayList;

public class DeviceListFragment extends BaseFragment implements PowerDetailActivity.TabSelectListener {


    @BindView(R.id.btn_all)
    AppCompatTextView mBtnAll;
    @BindView(R.id.btn_normal)
    AppCompatTextView mBtnNormal;
    @BindView(R.id.btn_abnormal)
    AppCompatTextView mBtnAbnormal;
    @BindView(R.id.btn_offline)
    AppCompatTextView mBtnOffline;
    @BindView(R.id.v_all)
    View mVAll;
    @BindView(R.id.v_normal)
    View mVNormal;
    @BindView(R.id.v_abnormal)
    View mVAbnormal;
    @BindView(R.id.v_offline)
    View mVOffline;
    @BindView(R.id.viewPager)
    FrameLayout mViewPager;
    @BindView(R.id.ll_line)
    LinearLayout mllLine;
    Unbinder unbinder;

    private ArrayList<DeviceListChildFragment> mFragmentList = new ArrayList<>();
    /**
     * The four pages indexed by status; null until setupPager runs, which onTabSelected checks.
     */
    private Fragment[] fragments;
    private String stationId;
    private String country;

    /**
     * Index of the page currently shown; selectTab hides fragments[currentTab] before showing
     * another.
     */
    private int currentTab = 0;

    /**
     * Station id and country are passed on unchanged to each page.
     */
    public static DeviceListFragment newInstance(String stationId, String country) {
        DeviceListFragment fragment = new DeviceListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("station_id", stationId);
        bundle.putString("country", country);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        stationId = bundle.getString("station_id");
        country = bundle.getString("country");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inverters, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Builds a new set of four pages each time the view is set up.
     */
    private void setupPager() {
        DeviceListChildFragment[] pages = new DeviceListChildFragment[4];
        DeviceListChildFragment childFragment0 = DeviceListChildFragment.newInstance(0, stationId, country);
        DeviceListChildFragment childFragment1 = DeviceListChildFragment.newInstance(1, stationId, country);
        DeviceListChildFragment childFragment2 = DeviceListChildFragment.newInstance(2, stationId, country);
        DeviceListChildFragment childFragment3 = DeviceListChildFragment.newInstance(3, stationId, country);

        pages[0] = childFragment0;
        pages[1] = childFragment1;
        pages[2] = childFragment2;
        pages[3] = childFragment3;

        fragments = pages;
        // Transactions go through this fragment's child fragment manager into the viewPager
        // container of this layout. Pages left from an earlier view are removed first. Pages 1 to 3
        // are added only on their first selection.
        FragmentTransaction initial = getChildFragmentManager().beginTransaction();
        for (Fragment old : getChildFragmentManager().getFragments()) {
            initial.remove(old);
        }
        initial.add(R.id.viewPager, childFragment0).commit();
        // Resetting to 0 makes the selectTab(0) call below return at once, since page 0 was just
        // added; only the tab colours actually change.
        currentTab = 0;

        selectTab(0);
        updateTabColors(0);
    }

    /**
     * Does nothing when the page is already shown. A page not yet added is added to the container
     * in the same transaction; an added one is only shown again, so hidden pages keep their views
     * across tab switches.
     */
    private void selectTab(int position) {
        if (currentTab == position) return;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.hide(fragments[currentTab]);
        if (!fragments[position].isAdded()) {
            ft.add(R.id.viewPager, fragments[position]).show(fragments[position]);
        } else {
            ft.show(fragments[position]);
        }

        ft.commit();
        // Updated right after commit, so the next call hides the page just chosen even if the
        // transaction has not run yet.
        currentTab = position;
    }

    @Override
    public void onTabSelected(int position) {
        if (position == 1) {
            if (fragments != null) {
                ((PowerDetailActivity.TabSelectListener) fragments[0]).onTabSelected(0);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity().getPackageName().equals("com.valroto.engelsolar")) {
            StatusBarUtils.setFullScreen(getActivity(), false);
            mllLine.setVisibility(View.VISIBLE);
        } else {
            mllLine.setVisibility(View.GONE);
        }
        // setupPager must run first so fragments exists. The call below reaches page 0 right after
        // its add was committed, before page 0's own setup, so its dataLoaded check keeps it from
        // refreshing then.
        setupPager();
        ((PowerDetailActivity.TabSelectListener) fragments[0]).onTabSelected(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound buttons and views.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_all, R.id.btn_normal, R.id.btn_abnormal, R.id.btn_offline})
    public void onViewClicked(View view) {
        // Each button selects its page and highlights itself; index 0 to 3 matches the status the
        // page was created with.
        switch (view.getId()) {
            case R.id.btn_all:
                selectTab(0);
                updateTabColors(0);
                break;
            case R.id.btn_normal:
                selectTab(1);
                updateTabColors(1);
                break;
            case R.id.btn_abnormal:
                selectTab(2);
                updateTabColors(2);
                break;
            case R.id.btn_offline:
                selectTab(3);
                updateTabColors(3);
                break;
        }
    }

    public void updateTabColors(int position) {
        // Runs later on the UI thread through the container's queue. The chosen button turns white
        // and shows its underline view, the other three turn grey and hide theirs with INVISIBLE,
        // which keeps their layout space; a position outside 0 to 3 changes nothing.
        mViewPager.post(() -> {
            switch (position) {
                case 0:
                    mBtnAll.setTextColor(Color.parseColor("#FFFFFF"));
                    mBtnNormal.setTextColor(Color.parseColor("#757575"));
                    mBtnAbnormal.setTextColor(Color.parseColor("#757575"));
                    mBtnOffline.setTextColor(Color.parseColor("#757575"));
                    mVAll.setVisibility(View.VISIBLE);
                    mVNormal.setVisibility(View.INVISIBLE);
                    mVAbnormal.setVisibility(View.INVISIBLE);
                    mVOffline.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    mBtnAll.setTextColor(Color.parseColor("#757575"));
                    mBtnNormal.setTextColor(Color.parseColor("#FFFFFF"));
                    mBtnAbnormal.setTextColor(Color.parseColor("#757575"));
                    mBtnOffline.setTextColor(Color.parseColor("#757575"));
                    mVAll.setVisibility(View.INVISIBLE);
                    mVNormal.setVisibility(View.VISIBLE);
                    mVAbnormal.setVisibility(View.INVISIBLE);
                    mVOffline.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    mBtnAll.setTextColor(Color.parseColor("#757575"));
                    mBtnNormal.setTextColor(Color.parseColor("#757575"));
                    mBtnAbnormal.setTextColor(Color.parseColor("#FFFFFF"));
                    mBtnOffline.setTextColor(Color.parseColor("#757575"));
                    mVAll.setVisibility(View.INVISIBLE);
                    mVNormal.setVisibility(View.INVISIBLE);
                    mVAbnormal.setVisibility(View.VISIBLE);
                    mVOffline.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    mBtnAll.setTextColor(Color.parseColor("#757575"));
                    mBtnNormal.setTextColor(Color.parseColor("#757575"));
                    mBtnAbnormal.setTextColor(Color.parseColor("#757575"));
                    mBtnOffline.setTextColor(Color.parseColor("#FFFFFF"));
                    mVAll.setVisibility(View.INVISIBLE);
                    mVNormal.setVisibility(View.INVISIBLE);
                    mVAbnormal.setVisibility(View.INVISIBLE);
                    mVOffline.setVisibility(View.VISIBLE);
                    break;
            }

        });
    }
}
