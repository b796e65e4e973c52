/*
 * Lists the devices added to a new plant request, one row each in the item_new_power_station
 * layout, showing the localized device SN label, a colon, and then the device's serial.
 */
package com.valroto.foxapp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.request.CreatePlantResquest;

import java.util.List;

public class NewPowerStationAdapter extends BaseQuickAdapter<CreatePlantResquest.DevicesBean, BaseViewHolder> {
    public NewPowerStationAdapter(List<CreatePlantResquest.DevicesBean> data) {
        super(R.layout.item_new_power_station, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CreatePlantResquest.DevicesBean o) {
        baseViewHolder.setText(R.id.tv_sn, (getContext().getString(R.string.Device_SN))+":"+o.getSn());
    }
}
