/*
 * Binds PowerListFragment's four view fields by id from the inflated view and nulls them on
 * unbind. findRequiredViewAsType throws if a view is missing or has the wrong type, and the field
 * name string in each call appears in that error. unbind works once: it clears target, so a second
 * call throws IllegalStateException.
 */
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

public class PowerListFragment_ViewBinding implements Unbinder
{
  /**
   * Set in the constructor and nulled by unbind, which uses null to detect a repeated call.
   */
  private PowerListFragment target;

  @UiThread
  public PowerListFragment_ViewBinding(PowerListFragment target, View source)
  {
    this.target = target;

    //找到recyclerview，id为rv_list
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);

    //找到swiperefreshLayout，id为swipeLayout
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

    //找到edittext，id为et_search
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", AppCompatEditText.class);

    //找到AppCompatTextView，id为 SearchType
    target.searchType = Utils.findRequiredViewAsType(source, R.id.SearchType, "field 'searchType'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // The field is copied to a local before it is cleared, so the fields can still be nulled
    // through it.
    PowerListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Cleared first so that any later unbind takes the exception branch.
      this.target = null;
      target.mRvList = null;
      target.mSwipeRefreshLayout = null;
      target.etSearch = null;
      target.searchType = null;
    }
  }
}
