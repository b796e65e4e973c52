package com.valroto.foxapp.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.ModsBeanModel;
import com.valroto.foxapp.wideget.TemplateView;

/**
 * The legend of a TemplateView: each work mode's name beside the colour the chart draws it in.
 */
public class WorkModelListAdapter extends BaseQuickAdapter<ModsBeanModel, BaseViewHolder> {

    public WorkModelListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ModsBeanModel item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setBackgroundColor(R.id.view_color, TemplateView.getModeColor(getItemPosition(item)));
    }
}
