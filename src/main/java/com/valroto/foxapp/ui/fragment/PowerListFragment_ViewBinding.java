package com.valroto.foxapp.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;

/**
 * Each of the four views is required and type-checked, so a layout missing one of these ids makes
 * binding fail in onCreateView.
 */
public class PowerListFragment_ViewBinding implements Unbinder
{
  private PowerListFragment target;

  @UiThread
  public PowerListFragment_ViewBinding(PowerListFragment paramPowerListFragment, View paramView)
  {
    this.target = paramPowerListFragment;

    //找到recyclerview，id为rv_list
    paramPowerListFragment.mRvList = (RecyclerView)Utils.findRequiredViewAsType(paramView, R.id.rv_list, "field 'mRvList'", RecyclerView.class);

    //找到swiperefreshLayout，id为swipeLayout
    paramPowerListFragment.mSwipeRefreshLayout = (SwipeRefreshLayout)Utils.findRequiredViewAsType(paramView, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

    //找到edittext，id为et_search
    paramPowerListFragment.etSearch = (AppCompatEditText)Utils.findRequiredViewAsType(paramView, R.id.et_search, "field 'etSearch'", AppCompatEditText.class);

    //找到AppCompatTextView，id为 SearchType
    paramPowerListFragment.searchType = ((AppCompatTextView)Utils.findRequiredViewAsType(paramView, R.id.SearchType, "field 'searchType'", AppCompatTextView.class));
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // Unbinding is single-use: target is cleared on the first call, so a second call throws
    // IllegalStateException. Afterwards the fragment's four view fields are null.
    PowerListFragment localPowerListFragment = this.target;
    if (localPowerListFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      localPowerListFragment.mRvList = null;
      localPowerListFragment.mSwipeRefreshLayout = null;
      localPowerListFragment.etSearch = null;
      localPowerListFragment.searchType = null;
    }
  }
}
