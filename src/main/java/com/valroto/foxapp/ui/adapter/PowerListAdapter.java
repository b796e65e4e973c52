/*
 * Binds plant rows for a paged list: name, today's generation, power, creation time, a status
 * indicator, and an icon and layout chosen by device scope. Scope 2 rows replace the plant figures
 * with a charger block whose icon, label and text colour come from the pile state. Scope 3 and
 * every other scope keep the plant block and differ only in icon. Each scope branch sets
 * visibility, gravity and image, so a recycled row never keeps the look of a different scope.
 */
package com.valroto.foxapp.ui.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.PlantListModel;
import com.valroto.foxapp.utils.Utils;

/**
 * 功能描述: 电站列表页
 */
public class PowerListAdapter extends BaseQuickAdapter<PlantListModel.PlantsBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * 构造方法
     */
    public PowerListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 主要的方法
     */
    @Override
    protected void convert(BaseViewHolder helper, PlantListModel.PlantsBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // Numbers are formatted by Utils.getDoubleToStringNormal and the unit is appended with no
        // space, so the row reads as the formatted value followed directly by "kWh" or "kW".
        helper.setText(R.id.tv_current_number, Utils.getDoubleToStringNormal(item.getGenerationToday()) + "kWh");
        helper.setText(R.id.tv_total_number, Utils.getDoubleToStringNormal(item.getPower()) + "kW");
        // The creation date goes through the same Utils.getVacateTime formatting used for alarm
        // times.
        helper.setText(R.id.tv_time, Utils.getVacateTime(item.getCreatedDate()));

        // The status indicator uses drawables only in the com.valroto.engelsolar package. Every other
        // package uses a colour from Utils.getStatusColor.
        if (getContext().getPackageName().equals("com.valroto.engelsolar")) {
            // Status 1 and any value not listed, such as 0 or 4, share the green drawable; 2 is
            // red and 3 is grey.
            switch (item.getStatus()) {
                case 1:
                default:
                    helper.setBackgroundResource(R.id.view_status, R.drawable.shape_status_green);
                    break;
                case 2:
                    helper.setBackgroundResource(R.id.view_status, R.drawable.shape_status_red);
                    break;
                case 3:
                    helper.setBackgroundResource(R.id.view_status, R.drawable.shape_status_grey);
                    break;
            }
        } else {
            // The raw status and the context go to Utils.getStatusColor, and the returned colour
            // becomes the view background.
            helper.setBackgroundColor(R.id.view_status, Utils.getStatusColor(item.getStatus(), getContext()));
        }

        // These views are fetched once and then reused by whichever scope branch runs below.
        AppCompatImageView iv_pic = (AppCompatImageView) helper.getView(R.id.iv_pic);
        LinearLayoutCompat ll_plant_info = (LinearLayoutCompat) helper.getView(R.id.ll_plant_info);
        LinearLayoutCompat cl_charger_info = (LinearLayoutCompat) helper.getView(R.id.cl_charger_info);
        LinearLayoutCompat ll_create_time = (LinearLayoutCompat) helper.getView(R.id.ll_create_time);

        AppCompatImageView iv_charger_status = (AppCompatImageView) helper.getView(R.id.iv_charger_status);
        AppCompatTextView tv_charger_status = (AppCompatTextView) helper.getView(R.id.tv_charger_status);
        // Scope 2 hides the plant figures, shows the charger block and aligns the creation time
        // row to the top.
        if (item.getDeviceScope() == 2) {
            ll_plant_info.setVisibility(View.GONE);
            cl_charger_info.setVisibility(View.VISIBLE);
            ll_create_time.setGravity(Gravity.TOP);

            // Pile states 1 to 7 each pick an icon, a string and a text colour. Any other value,
            // such as 0 or 8, falls to default and looks exactly like state 1 (standby). States 1
            // and 6 share one text colour but use different icons and labels.
            switch (item.getPileState()) {
                case 1:
                    iv_charger_status.setImageDrawable(getContext().getDrawable(R.drawable.icon_standby));
                    tv_charger_status.setText(getContext().getString(R.string.standby));
                    tv_charger_status.setTextColor(Color.parseColor("#597CEB"));
                    break;
                case 2:
                    iv_charger_status.setImageDrawable(getContext().getDrawable(R.drawable.icon_charge_lock));
                    tv_charger_status.setText(getContext().getString(R.string.locked));
                    tv_charger_status.setTextColor(Color.parseColor("#EB8A00"));
                    break;
                case 3:
                    iv_charger_status.setImageDrawable(getContext().getDrawable(R.drawable.icon_charging));
                    tv_charger_status.setText(getContext().getString(R.string.charging));
                    tv_charger_status.setTextColor(Color.parseColor("#80BE51"));
                    break;
                case 4:
                    iv_charger_status.setImageDrawable(getContext().getDrawable(R.drawable.icon_charge_over));
                    tv_charger_status.setText(getContext().getString(R.string.charge_complete));
                    tv_charger_status.setTextColor(Color.parseColor("#0085CA"));
                    break;
                case 5:
                    iv_charger_status.setImageDrawable(getContext().getDrawable(R.drawable.icon_charge_fault));
                    tv_charger_status.setText(getContext().getString(R.string.fault_c95));
                    tv_charger_status.setTextColor(Color.parseColor("#FC4E4E"));
                    break;
                case 6:
                    iv_charger_status.setImageDrawable(getContext().getDrawable(R.drawable.icon_charge_relay));
                    tv_charger_status.setText(getContext().getString(R.string.releasing));
                    tv_charger_status.setTextColor(Color.parseColor("#597CEB"));
                    break;
                case 7:
                    iv_charger_status.setImageDrawable(getContext().getDrawable(R.drawable.icon_charge_offline));
                    tv_charger_status.setText(getContext().getString(R.string.Off_line_c97));
                    tv_charger_status.setTextColor(Color.parseColor("#767676"));
                    break;
                default:
                    iv_charger_status.setImageDrawable(getContext().getDrawable(R.drawable.icon_standby));
                    tv_charger_status.setText(getContext().getString(R.string.standby));
                    tv_charger_status.setTextColor(Color.parseColor("#597CEB"));
                    break;
            }

            // Set after the switch, so every pile state gets the same charger list image.
            iv_pic.setImageDrawable(getContext().getDrawable(R.mipmap.icon_list_charger));
        } else if (item.getDeviceScope() == 3) {
            ll_plant_info.setVisibility(View.VISIBLE);
            cl_charger_info.setVisibility(View.GONE);
            // Non-charger scopes restore centre-vertical gravity, undoing the top alignment a
            // scope 2 row may have left on this recycled view.
            ll_create_time.setGravity(Gravity.CENTER_VERTICAL);
            iv_pic.setImageDrawable(getContext().getDrawable(R.mipmap.icon_plant_charger));
        } else {
            // Any scope other than 2 or 3, for example 1 or 0, gets the plain plant icon.
            ll_plant_info.setVisibility(View.VISIBLE);
            cl_charger_info.setVisibility(View.GONE);
            ll_create_time.setGravity(Gravity.CENTER_VERTICAL);
            iv_pic.setImageDrawable(getContext().getDrawable(R.mipmap.icon_plant));
        }
    }
}
