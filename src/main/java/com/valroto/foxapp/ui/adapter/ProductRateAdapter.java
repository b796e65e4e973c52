/*
 * Binds each ProductRatesModel to one row built from the layout id given to the constructor,
 * filling four text views with its start, end, export and import values.
 */
package com.valroto.foxapp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.ProductRatesModel;

public class ProductRateAdapter extends BaseQuickAdapter<ProductRatesModel, BaseViewHolder> {

    public ProductRateAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder holder, ProductRatesModel model) {
        holder.setText(R.id.tv_start, model.getStart());
        holder.setText(R.id.tv_end, model.getEnd());
        holder.setText(R.id.tv_export, model.getExport());
        holder.setText(R.id.tv_import, model.getImportString());

    }
}
