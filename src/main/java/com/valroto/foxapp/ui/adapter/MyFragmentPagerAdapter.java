/*
 * The fragment list alone sets the page count, and titles are looked up by the same index. Both
 * setters keep the passed list by reference.
 */
package com.valroto.foxapp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with their tab titles, in the same order.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();

    public MyFragmentPagerAdapter(FragmentManager fm) {
        // Only the visible page's fragment is resumed, while the others stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        // Tells the pager to rebuild its pages. setPageTitles sends no such notice.
        notifyDataSetChanged();
    }

    public void setPageTitles(List<String> pageTitles) {
        this.pageTitles = pageTitles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be fewer than pages: with three fragments and two titles, page 2 gets null.
        return position < pageTitles.size() ? pageTitles.get(position) : null;
    }
}
