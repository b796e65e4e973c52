/*
 * Binds each BatterySlaveModel to one row built from the layout id given to the constructor,
 * filling three text views from its getSn, getBatType and getVersion values.
 */
package com.valroto.foxapp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.BatterySlaveModel;

public class BatteryControlAdapter extends BaseQuickAdapter<BatterySlaveModel, BaseViewHolder> {

    public BatteryControlAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder holder, BatterySlaveModel model) {
        holder.setText(R.id.tv_sn, model.getSn());
        holder.setText(R.id.tv_model, model.getBatType());
        holder.setText(R.id.tv_version, model.getVersion());
    }
}
