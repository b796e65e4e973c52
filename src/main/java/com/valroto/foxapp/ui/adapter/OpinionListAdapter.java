package com.valroto.foxapp.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.h.d_2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.QuestionTypeInfoModel;
import com.valroto.foxapp.api.model.TicketListInfoModel;
import com.valroto.foxapp.api.model.ZohoTicketInfoModel;

/**
 * Lists tickets as rows with title, dates, type, product, an optional serial/station row and a
 * coloured status badge.
 */
public class OpinionListAdapter extends BaseQuickAdapter<TicketListInfoModel, BaseViewHolder> implements d_2 {


    public OpinionListAdapter(int layoutResId ) {
        super(layoutResId);
    }



    @Override
    protected void convert(BaseViewHolder helper, TicketListInfoModel item) {

        // Both infos are dereferenced without checks, so every ticket needs a question type and
        // ticket info.
        QuestionTypeInfoModel typeInfo = item.getQuestionTypeInfo();
        ZohoTicketInfoModel ticketInfo = item.getZohoTicketInfo();

        // For example, ticket number 1024 with subject "Login" gives "#1024 Login".
        helper.g(R.id.tv_title, "#" + item.getZohoTicketInfo().getTicketNumber() + " " + item.getSubject());
        helper.g(R.id.tv_id, item.getZohoTicketInfo().getId());
        helper.g(R.id.tv_create_date, item.getSubmitDate());
        helper.g(R.id.tv_update_date, item.getModifyDate());
        helper.g(R.id.tv_type, typeInfo.getQuestionTypeName());
        // A missing product name shows as "-".
        helper.g(R.id.tv_product, item.getProductName() != null ? item.getProductName() : "-");

        // The SN row appears only for type code "after-sale". A null code does not match, so the
        // row is hidden.
        if (TextUtils.equals(typeInfo.getQuestionTypeCode(), "after-sale")){
            helper.h(R.id.lay_sn,true);

            // Product "plant" shows the station-name label and plant name in place of a serial
            // number. getCustomField() must be non-null here.
            if (TextUtils.equals(item.getProduct(), "plant")) {

                helper.g(R.id.tv_sn_title, w().getString(R.string.Power_station_name_c61) + ":");
                helper.g(R.id.tv_name, item.getCustomField().getPlantName());

            } else {
                helper.g(R.id.tv_sn_title,"SN:");

                // A null product throws NullPointerException in a String switch. Only "device"
                // tolerates a null custom field. "module", "battery" and "meter" require one.
                switch (item.getProduct()) {

                    case "device":
                        helper.g(R.id.tv_name, item.getCustomField() == null ? "" : item.getCustomField().getDeviceSN());
                        break;
                    case "module":
                        helper.g(R.id.tv_name,item.getCustomField().getModuleSN());
                        break;
                    case "battery":
                        helper.g(R.id.tv_name, item.getCustomField().getBatterySN());
                        break;
                    case "meter":
                        helper.g(R.id.tv_name, item.getCustomField().getMeterSN());
                        break;

                }
            }


        }else {
            helper.h(R.id.lay_sn,false);
        }


       // The background must be a GradientDrawable or the cast throws. setColor changes that
       // drawable itself.
       TextView tvState= (AppCompatTextView) helper.a(R.id.tv_state);
        GradientDrawable drawable = (GradientDrawable)tvState.getBackground();

        // Status strings match case-sensitively. A status outside these six leaves the badge
        // colour and text as they were. A null status throws.
        switch (ticketInfo.getStatus()){
            case "New":
                drawable.setColor(Color.parseColor("#FA5151"));
                tvState.setText(w().getString(R.string.new_work_order_c222));
                break;
            case "Open":
                drawable.setColor(Color.parseColor("#FF8F1F"));
                tvState.setText(w().getString(R.string.turned_on_c224));
                break;
            case "Escalated":
                drawable.setColor(Color.parseColor("#3662EC"));
                tvState.setText(w().getString(R.string.upgraded_c223));
                break;
            case "On Hold":
                drawable.setColor(Color.parseColor("#00B578"));
                tvState.setText(w().getString(R.string.processing_c225));
                break;
            case "Solved":
                drawable.setColor(Color.parseColor("#0085CA"));
                tvState.setText(w().getString(R.string.ticket_100012_solved));
                break;
            case "Closed":
                drawable.setColor(Color.parseColor("#014470"));
                tvState.setText(w().getString(R.string.closed_c226));
                break;
        }

    }


}
