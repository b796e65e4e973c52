/*
 * Renders one ticket summary per row, with number and subject, ids, dates, question type, product,
 * an optional serial or plant line and a coloured status badge. The question type info and the
 * ticket info are read without null checks, so each item must carry both. The serial line appears
 * only for after-sale tickets, and its label and value depend on the product kind.
 */
package com.valroto.foxapp.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.QuestionTypeInfoModel;
import com.valroto.foxapp.api.model.TicketListInfoModel;
import com.valroto.foxapp.api.model.ZohoTicketInfoModel;

public class OpinionListAdapter extends BaseQuickAdapter<TicketListInfoModel, BaseViewHolder> implements LoadMoreModule {


    public OpinionListAdapter(int layoutResId ) {
        super(layoutResId);
    }



    @Override
    protected void convert(BaseViewHolder helper, TicketListInfoModel item) {

        QuestionTypeInfoModel typeInfo = item.getQuestionTypeInfo();
        ZohoTicketInfoModel ticketInfo = item.getZohoTicketInfo();

        // For example, ticket number 1024 with subject "Inverter offline" shows "#1024 Inverter
        // offline".
        helper.setText(R.id.tv_title, "#" + item.getZohoTicketInfo().getTicketNumber() + " " + item.getSubject());
        helper.setText(R.id.tv_id, item.getZohoTicketInfo().getId());
        helper.setText(R.id.tv_create_date, item.getSubmitDate());
        helper.setText(R.id.tv_update_date, item.getModifyDate());
        helper.setText(R.id.tv_type, typeInfo.getQuestionTypeName());
        // A missing product name is shown as "-".
        helper.setText(R.id.tv_product, item.getProductName() != null ? item.getProductName() : "-");

        // The serial line is shown only when the question type code equals "after-sale".
        // TextUtils.equals accepts a null code and treats it as unequal.
        if (TextUtils.equals(typeInfo.getQuestionTypeCode(), "after-sale")){
            helper.setVisible(R.id.lay_sn,true);

            // Plant tickets label the line with the localized station name plus a colon and show
            // the plant name instead of a serial number.
            if (TextUtils.equals(item.getProduct(), "plant")) {

                helper.setText(R.id.tv_sn_title, getContext().getString(R.string.Power_station_name_c61) + ":");
                helper.setText(R.id.tv_name, item.getCustomField().getPlantName());

            } else {
                helper.setText(R.id.tv_sn_title,"SN:");

                // The product must be non-null here, because a switch on a null String throws.
                // Products with no matching case show an empty value.
                switch (item.getProduct()) {

                    case "device":
                        // This is the only branch that accepts a missing custom field, and it
                        // shows an empty value in that case.
                        helper.setText(R.id.tv_name, item.getCustomField() == null ? "" : item.getCustomField().getDeviceSN());
                        break;
                    case "module":
                        helper.setText(R.id.tv_name,item.getCustomField().getModuleSN());
                        break;
                    case "battery":
                        helper.setText(R.id.tv_name, item.getCustomField().getBatterySN());
                        break;
                    case "meter":
                        helper.setText(R.id.tv_name, item.getCustomField().getMeterSN());
                        break;
                    default:
                        helper.setText(R.id.tv_name, "");
                        break;

                }
            }


        }else {
            helper.setVisible(R.id.lay_sn,false);
        }


       TextView tvState= (AppCompatTextView) helper.getView(R.id.tv_state);
        // The background must be a GradientDrawable for this cast. mutate() gives this view its
        // own drawable, so recolouring one badge leaves other rows sharing the resource unchanged.
        GradientDrawable drawable = (GradientDrawable)tvState.getBackground().mutate();

        // Six status strings each map to a colour and a localized label. Any other status leaves
        // the colour and text as the previous bind set them, and a null status throws.
        switch (ticketInfo.getStatus()){
            case "New":
                drawable.setColor(Color.parseColor("#FA5151"));
                tvState.setText(getContext().getString(R.string.new_work_order_c222));
                break;
            case "Open":
                drawable.setColor(Color.parseColor("#FF8F1F"));
                tvState.setText(getContext().getString(R.string.turned_on_c224));
                break;
            case "Escalated":
                drawable.setColor(Color.parseColor("#3662EC"));
                tvState.setText(getContext().getString(R.string.upgraded_c223));
                break;
            case "On Hold":
                drawable.setColor(Color.parseColor("#00B578"));
                tvState.setText(getContext().getString(R.string.processing_c225));
                break;
            case "Solved":
                drawable.setColor(Color.parseColor("#0085CA"));
                tvState.setText(getContext().getString(R.string.ticket_100012_solved));
                break;
            case "Closed":
                drawable.setColor(Color.parseColor("#014470"));
                tvState.setText(getContext().getString(R.string.closed_c226));
                break;
        }

    }


}
