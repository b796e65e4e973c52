/*
 * Lists scheduler price rows as a start time, an end time and a price mode label, with the mode
 * turned into text by Utils.getPriceStr.
 */
package com.valroto.foxapp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.SchedulerPriceBean;
import com.valroto.foxapp.utils.Utils;

public class PriceListAdapter extends BaseQuickAdapter<SchedulerPriceBean, BaseViewHolder> {

    /**
     * 构造方法
     */
    public PriceListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 主要的方法
     */
    @Override
    protected void convert(BaseViewHolder helper, SchedulerPriceBean item) {
        // Times are built like the policy rows: each hour and minute goes through
        // Utils.timeAddZero, and the two results are joined with " : ".
        helper.setText(R.id.tv_price_start, Utils.timeAddZero(item.getStartH()) + " : " + Utils.timeAddZero(item.getStartM()));
        helper.setText(R.id.tv_price_end, Utils.timeAddZero(item.getEndH()) + " : " + Utils.timeAddZero(item.getEndM()));
        // Only the price mode value is passed; getPriceStr alone decides the label text.
        helper.setText(R.id.tv_price_model, Utils.getPriceStr(item.getPriceMode()));
    }
}
