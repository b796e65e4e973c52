/*
 * Shows each fault as a single line, putting the string item straight into the fault-name view of
 * the layout passed in.
 */
package com.valroto.foxapp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;

public class FaultListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public FaultListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_fault_name, item);
    }
}
