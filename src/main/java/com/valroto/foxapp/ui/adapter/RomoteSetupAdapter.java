/*
 * Lists parameter groups by name, one tv_title per ParametersBean, always using the
 * item_romote_setup layout.
 */
package com.valroto.foxapp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.SetUiModel;

import java.util.List;

public class RomoteSetupAdapter extends BaseQuickAdapter<SetUiModel.ParametersBean, BaseViewHolder> {

    /**
     * 构造方法
     */
    public RomoteSetupAdapter(List<SetUiModel.ParametersBean> data) {
        // The layout is fixed here, so callers supply only the list of groups.
        super(R.layout.item_romote_setup,data);

    }

    /**
     * 主要的数据填充方法，在改方法中我们要做的就是更新数据
     */
    @Override
    protected void convert(BaseViewHolder helper, SetUiModel.ParametersBean item) {
        helper.setText(R.id.tv_title,item.getName());
    }
}
