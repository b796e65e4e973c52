/*
 * Shows each protocol series by name, followed by either a refresh area or a ready label.
 */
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
    protected void convert(BaseViewHolder helper, DeviceProtocolsModel.SeriesBean item) {
        helper.setText(R.id.tv_series, item.getSeries());
        // The two views are always toggled as a pair, so exactly one is shown: the refresh area
        // when the series has its update flag set, otherwise the ready label.
        if (item.isUpdateFlag()) {
            helper.setVisible(R.id.ll_series_refresh, true);
            helper.setVisible(R.id.tv_ready, false);
        } else {
            helper.setVisible(R.id.ll_series_refresh, false);
            helper.setVisible(R.id.tv_ready, true);
        }
    }
}
