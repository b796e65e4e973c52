/*
 * Connects an OverViewFragment to its inflated layout. It looks up each required view by id,
 * checks the view's class and stores it in the matching fragment field. No listeners are set here;
 * the fragment wires its own click handlers. unbind clears the same fields and the stored target
 * and may be called only once, because a second call throws.
 */
package com.valroto.foxapp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.IconTextView;

public class OverViewFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which uses it as the marker that the
     * bindings are still live.
     */
    private OverViewFragment target;

    @UiThread
    public OverViewFragment_ViewBinding(OverViewFragment target, View source) {
        this.target = target;
        target.mItvBack = Utils.findRequiredViewAsType(source, R.id.itv_back, "field 'mItvBack'", IconTextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLlUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'mLlUser'", LinearLayout.class);
        target.mLlOther = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'mLlOther'", LinearLayout.class);
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", AppCompatTextView.class);
        target.mTvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'mTvToday'", AppCompatTextView.class);
        target.mTvTodayNumber = Utils.findRequiredViewAsType(source, R.id.tv_today_number, "field 'mTvTodayNumber'", AppCompatTextView.class);
        target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", AppCompatTextView.class);
        target.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", AppCompatTextView.class);
        target.mTvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'mTvTotalIncome'", AppCompatTextView.class);
        target.mTvTotalIncomeNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_income_number, "field 'mTvTotalIncomeNumber'", AppCompatTextView.class);
        // mTextView is bound to tv_pv_number; the fragment fills it with current power or with
        // system capacity, depending on access level.
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_pv_number, "field 'mTextView'", AppCompatTextView.class);
        target.mTvPlantNumber = Utils.findRequiredViewAsType(source, R.id.tv_plant_number, "field 'mTvPlantNumber'", AppCompatTextView.class);
        target.mTvCapacityNumber = Utils.findRequiredViewAsType(source, R.id.tv_capacity_number, "field 'mTvCapacityNumber'", AppCompatTextView.class);
        target.mTvOtherTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_other_total_number, "field 'mTvOtherTotalNumber'", AppCompatTextView.class);
        target.mTvNormalNumber = Utils.findRequiredViewAsType(source, R.id.tv_normal_number, "field 'mTvNormalNumber'", AppCompatTextView.class);
        target.mTvAbnormalNumber = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_number, "field 'mTvAbnormalNumber'", AppCompatTextView.class);
        target.mTvOfflineNumber = Utils.findRequiredViewAsType(source, R.id.tv_offline_number, "field 'mTvOfflineNumber'", AppCompatTextView.class);
        // The swipe layout must be bound here, before the fragment's setupRefresh and hideLoading
        // use it.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTvPv = Utils.findRequiredViewAsType(source, R.id.tv_pv, "field 'mTvPv'", AppCompatTextView.class);
        target.mLlTotal = Utils.findRequiredViewAsType(source, R.id.ll_total, "field 'mLlTotal'", LinearLayout.class);
        target.mItvRight = Utils.findRequiredViewAsType(source, R.id.itv_right, "field 'mItvRight'", IconTextView.class);
        target.ivRightMore = Utils.findRequiredViewAsType(source, R.id.iv_right_more, "field 'ivRightMore'", ImageView.class);
        target.ivQuickPlant = Utils.findRequiredViewAsType(source, R.id.iv_quick_plant, "field 'ivQuickPlant'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OverViewFragment target = this.target;
        // target serves as a one-shot flag: after the first unbind it is null, so any repeat call
        // fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the fields, so a repeated call hits the check above.
        this.target = null;
        // Nulling every field drops the fragment's references to views of the destroyed layout.
        target.mItvBack = null;
        target.mTvTitle = null;
        target.mLlUser = null;
        target.mLlOther = null;
        target.mTvNumber = null;
        target.mTvToday = null;
        target.mTvTodayNumber = null;
        target.mTvTotal = null;
        target.mTvTotalNumber = null;
        target.mTvTotalIncome = null;
        target.mTvTotalIncomeNumber = null;
        target.mTextView = null;
        target.mTvPlantNumber = null;
        target.mTvCapacityNumber = null;
        target.mTvOtherTotalNumber = null;
        target.mTvNormalNumber = null;
        target.mTvAbnormalNumber = null;
        target.mTvOfflineNumber = null;
        target.mSwipeRefreshLayout = null;
        target.mTvPv = null;
        target.mLlTotal = null;
        target.mItvRight = null;
        target.ivRightMore = null;
        target.ivQuickPlant = null;
    }
}
