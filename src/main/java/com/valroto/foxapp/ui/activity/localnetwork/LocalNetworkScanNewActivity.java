/*
 * Shows two fragments as tabbed pages in a ViewPager2. initData builds the fragment list once, the
 * adapter serves those same instances by position, and TabLayoutMediator gives tabs 0 and 1 their
 * titles. Activity results are forwarded to every fragment in the list, so that list is the state
 * shared by paging and result handling.
 */
package com.valroto.foxapp.ui.activity.localnetwork;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.BaseActivity;
import com.valroto.foxapp.ui.activity.localnetwork.fragment.MultipleFragment;
import com.valroto.foxapp.ui.activity.localnetwork.fragment.SingleFragment;
import com.valroto.foxapp.wideget.IconTextView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class LocalNetworkScanNewActivity extends BaseActivity {
    /**
     * Looked up by id in initBackButton rather than bound by annotation; clicking it runs
     * onBackPressed.
     */
    protected IconTextView backButton2;

    @BindView(R.id.tablayout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager2 viewPager;
    private List<Fragment> fragments;
    private MyPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_network_scan_new);
        ButterKnife.bind(this);
        initData();
    }

    private void initBackButton() {
        backButton2 = findViewById(R.id.itv_back_scan);
        backButton2.setOnClickListener(view -> onBackPressed());
    }

    /**
     * initBaseView runs before the back button is wired, and the fragment list is filled before
     * setAdapter because the adapter reads it for its item count.
     */
    protected void initData() {
        initBaseView();
        initBackButton();
        fragments = new ArrayList<>();
        fragments.add(SingleFragment.newInstance());
        fragments.add(MultipleFragment.newInstance());
        pagerAdapter = new MyPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // Each position takes its title from the switch; attach() then keeps tab selection and
        // page position in step.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            switch (position) {
                case 0:
                    tab.setText(R.string.micro_100071_aloneAllocation);
                    break;
                case 1:
                    tab.setText(R.string.micro_100072_batchAllocation);
                    break;
            }
        }).attach();
    }

    /**
     * Returns the prebuilt fragments rather than creating new ones, so the pages shown are the
     * same objects that receive the forwarded results.
     */
    public class MyPagerAdapter extends FragmentStateAdapter {
        public MyPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment receives every result, and each one is left to filter by requestCode.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
