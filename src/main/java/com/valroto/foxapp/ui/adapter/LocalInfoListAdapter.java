/*
 * Shows each real-time reading as name, value and unit text in three views.
 */
package com.valroto.foxapp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.LocalRealInfoModel;

public class LocalInfoListAdapter extends BaseQuickAdapter<LocalRealInfoModel.RealInfoBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, LocalRealInfoModel.RealInfoBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_value, item.getValue());
        helper.setText(R.id.tv_unit, item.getUnit());

    }

    /**
     * Passes layout id 0 to the base adapter and is protected, so only subclasses or code in the
     * same package can construct it.
     */
    protected LocalInfoListAdapter() {
        super(0);
    }
}
