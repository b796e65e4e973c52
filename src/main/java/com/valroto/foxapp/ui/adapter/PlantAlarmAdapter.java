/*
 * Renders one alarm record per row: device serial, code, content and a time formatted by
 * Utils.getVacateTime, plus a battery icon in one package. The constructor passes only the layout,
 * so the adapter starts with no data until the caller supplies it. LoadMoreModule enables paged
 * loading.
 */
package com.valroto.foxapp.ui.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.PlantAlarmModel;
import com.valroto.foxapp.utils.Utils;

public class PlantAlarmAdapter extends BaseQuickAdapter<PlantAlarmModel.DataBean, BaseViewHolder> implements LoadMoreModule {
    public PlantAlarmAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlantAlarmModel.DataBean item) {
        // Fields go straight into text views; tv_current_number and tv_total_number hold the alarm
        // code and content, whatever their ids suggest.
        helper.setText(R.id.tv_name, item.getDeviceSN());
        helper.setText(R.id.tv_current_number, item.getCode());
        helper.setText(R.id.tv_total_number, item.getContent());
        // The raw time value goes to Utils.getVacateTime and its result is shown as is.
        helper.setText(R.id.tv_time, Utils.getVacateTime(item.getTime()));
        // The battery or no-battery icon is chosen only when the package name is
        // com.valroto.engelsolar. In other packages, iv_pic is never set here and keeps what the
        // layout gives it.
        if (getContext().getPackageName().equals("com.valroto.engelsolar")) {
            if (item.isHasBattery()){
                ((AppCompatImageView) helper.getView(R.id.iv_pic)).setImageDrawable(getContext().getDrawable(R.drawable.icon_device_have_battery));
            }else {
                ((AppCompatImageView) helper.getView(R.id.iv_pic)).setImageDrawable(getContext().getDrawable(R.drawable.icon_device_no_battery));
            }
        }
    }
}
