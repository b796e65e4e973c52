/*
 * Lists nearby place results by name and marks the row whose adapter position equals
 * selectedPosition with a selection icon; every other row clears the icon.
 */
package com.valroto.foxapp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.GoogleNearModel;

import java.util.List;

public class GoogleAdapter extends BaseQuickAdapter<com.valroto.foxapp.api.model.GoogleNearModel.ResultsBean, BaseViewHolder> {
    /**
     * -1 means no row is selected. setSelectedPosition only stores the value, so rows keep their
     * old icon until they are rebound.
     */
    private int selectedPosition=-1;
    public GoogleAdapter(List<GoogleNearModel.ResultsBean> data) {
        super(R.layout.location_item_google, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoogleNearModel.ResultsBean item) {
        helper.setText(R.id.tv_poi_name, item.getName());
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setImageResource(R.id.img_cur_point, R.drawable.position_is_select);
        } else {
            helper.setImageDrawable(R.id.img_cur_point, null);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
