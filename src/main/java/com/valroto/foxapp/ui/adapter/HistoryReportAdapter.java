/*
 * Shows each report-history entry as two lines: its id after "ID:", for example "ID:12", and its
 * creation time after the localized time label and a colon.
 */
package com.valroto.foxapp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.ReportHistoryBeanModel;

public class HistoryReportAdapter extends BaseQuickAdapter<ReportHistoryBeanModel, BaseViewHolder> {
    public HistoryReportAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportHistoryBeanModel item) {
        helper.setText(R.id.tv_report_id, "ID:"+item.getReportID());
        helper.setText(R.id.tv_report_time, getContext().getString(R.string.time)+":"+item.getCreateTime());
    }
}
