/*
 * Renders each charge-history record as one row: getCspt followed by " kWh", the period text, and
 * a start-to-end range.
 */
package com.valroto.foxapp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.ChargeHistoryModel;

public class ChargeRecordsAdapter extends BaseQuickAdapter<ChargeHistoryModel.RecordModel, BaseViewHolder> implements LoadMoreModule {
    public ChargeRecordsAdapter(int layout) {
        super(layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChargeHistoryModel.RecordModel item) {
        holder.setText(R.id.tv_charge_power, item.getCspt() + " kWh");
        holder.setText(R.id.tv_charge_time, item.getPeriod());
        // toString is called on getBg and getEd, so both must be non-null; the two values are
        // joined as "start - end".
        holder.setText(R.id.tv_charge_start_end, item.getBg().toString() + " - " + item.getEd().toString());
    }
}
