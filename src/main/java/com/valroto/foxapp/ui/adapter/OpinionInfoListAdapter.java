/*
 * Renders each message of a ticket thread as a row with icons chosen by message direction, the
 * author name, the creation time and HTML content shown as styled text. A toggle expands the
 * content from two lines to full length. Load-more paging comes from the LoadMoreModule interface
 * of the BaseQuickAdapter library.
 */
package com.valroto.foxapp.ui.adapter;

import android.text.Html;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.TicketThreadsInfoModel;

public class OpinionInfoListAdapter extends BaseQuickAdapter<TicketThreadsInfoModel, BaseViewHolder> implements LoadMoreModule {


    public OpinionInfoListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TicketThreadsInfoModel item) {

        AppCompatImageView ivPerson = helper.getView(R.id.iv_person);
        AppCompatImageView ivSend = helper.getView(R.id.iv_send);

        // Only the exact string "in" selects the send and user icons, and any other value takes
        // the get and install pair. The constant comes first, so a null direction does not throw.
        if ("in".equals(item.getDirection())) {
            ivSend.setImageDrawable(getContext().getDrawable(R.mipmap.icon_opinion_send));
            ivPerson.setImageDrawable(getContext().getDrawable(R.mipmap.icon_opinion_user));
        } else {
            ivSend.setImageDrawable(getContext().getDrawable(R.mipmap.icon_opinion_get));
            ivPerson.setImageDrawable(getContext().getDrawable(R.mipmap.icon_opinion_install));
        }

        helper.setText(R.id.tv_name, item.getAuthor().getName());
        helper.setText(R.id.tv_time, item.getCreatedTime());
        // Html.fromHtml turns markup in the content into styled text before it is set.
        helper.setText(R.id.tv_opinion_msg, Html.fromHtml(item.getContent()));

        AppCompatTextView tvOpinion = helper.getView(R.id.tv_opinion_msg);
        AppCompatImageView ivListDown = helper.getView(R.id.iv_list_down);
        // Reset on every bind, because reused rows may still be expanded from an earlier item.
        ivListDown.setTag("hide");
        ivListDown.setImageDrawable(getContext().getDrawable(R.mipmap.icon_opinion_down));
        tvOpinion.setMaxLines(2);


        ivListDown.setOnClickListener(view -> {


            // The tag holds the state: "hide" expands to 1000 lines with the up icon, and anything
            // else returns to two lines.
            if (ivListDown.getTag().equals("hide")) {
                ivListDown.setTag("show");
                ivListDown.setImageDrawable(getContext().getDrawable(R.mipmap.icon_opinion_up));
                tvOpinion.setMaxLines(1000);

            } else {
                ivListDown.setTag("hide");
                ivListDown.setImageDrawable(getContext().getDrawable(R.mipmap.icon_opinion_down));
                tvOpinion.setMaxLines(2);
            }

        });


    }


}
