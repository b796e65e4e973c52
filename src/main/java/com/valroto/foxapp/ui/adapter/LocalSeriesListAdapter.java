package com.valroto.foxapp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.DeviceProtocolsModel;

public class LocalSeriesListAdapter extends BaseQuickAdapter<DeviceProtocolsModel.SeriesBean, BaseViewHolder> {
    public LocalSeriesListAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void p(BaseViewHolder helper, DeviceProtocolsModel.SeriesBean item) {
        helper.g(R.id.tv_series, item.getSeries());
        // A series flagged for update shows the refresh control, and any other series shows the
        // ready label. Exactly one of the two is visible.
        if (item.isUpdateFlag()) {
            helper.h(R.id.ll_series_refresh, true);
            helper.h(R.id.tv_ready, false);
        } else {
            helper.h(R.id.ll_series_refresh, false);
            helper.h(R.id.tv_ready, true);
        }
    }
}
