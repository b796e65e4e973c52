/*
 * Fills each device row with the serial, today's generation in kWh, the power in kW and the module
 * serial, then sets the status marker and whether the more button shows. The marker style depends
 * on the app's package name, and the button depends on the stored user's access level and on the
 * device status.
 */
package com.valroto.foxapp.ui.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.model.PlantDeviceListModel;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.Utils;

public class DevicerListAdapter extends BaseQuickAdapter<PlantDeviceListModel.DevicesBean, BaseViewHolder> implements LoadMoreModule {
    public DevicerListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlantDeviceListModel.DevicesBean item) {
        helper.setText(R.id.tv_name, item.getDeviceSN());
        helper.setText(R.id.tv_current_number, Utils.getDoubleToString(item.getGenerationToday()) + "kWh");
        helper.setText(R.id.tv_power_number, Utils.getDoubleToString(item.getPower()) + "kW");
        helper.setText(R.id.tv_Module_SN_number, item.getModuleSN());
        // Only the com.valroto.engelsolar package gets battery icons and fixed status colours. Every
        // other package takes its colour from Utils.getStatusColor.
        if (getContext().getPackageName().equals("com.valroto.engelsolar")) {
            if (item.isHasBattery()) {
                AppCompatImageView view = helper.getView(R.id.iv_pic);
                view.setImageDrawable(getContext().getDrawable(R.drawable.icon_device_have_battery));
            } else {
                AppCompatImageView view = helper.getView(R.id.iv_pic);
                view.setImageDrawable(getContext().getDrawable(R.drawable.icon_device_no_battery));
            }
            // The default label sits before case 3 but still catches only values other than 2 and
            // 3: status 2 gives red, 3 gives grey, and any other value, such as 1, gives green.
            switch (item.getStatus()) {
                case 2:
                    helper.setBackgroundResource(R.id.view_status, R.drawable.shape_status_red);
                    break;
                default:

                    helper.setBackgroundResource(R.id.view_status, R.drawable.shape_status_green);

                    break;
                case 3:
                    helper.setBackgroundResource(R.id.view_status, R.drawable.shape_status_grey);
                    break;

            }
        } else {
            helper.setBackgroundColor(R.id.view_status, Utils.getStatusColor(item.getStatus(), getContext()));
        }

        // Reads the user saved under the key "user" on every bind, so rows assume that object has
        // already been stored.
        LoginModel loginModel = (LoginModel) SharePrefUtil.getObj(getContext(), "user");
        // The button is first reset to visible because recycled holders keep their last state;
        // access level 1 or device status 3 then hides it.
        helper.setVisible(R.id.btn_more, true);
        if (loginModel.getAccess() == 1) {
            helper.setVisible(R.id.btn_more, false);
        }
        if (item.getStatus() == 3) {
            helper.setVisible(R.id.btn_more, false);
        }

    }
}
