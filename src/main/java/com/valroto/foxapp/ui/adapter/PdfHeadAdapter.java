/*
 * Puts each header string into the tv_item_head text view of its row, forming the scrollable
 * header cells of a table.
 */
package com.valroto.foxapp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;

import java.util.List;

public class PdfHeadAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PdfHeadAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.tv_item_head, item);

    }
}
