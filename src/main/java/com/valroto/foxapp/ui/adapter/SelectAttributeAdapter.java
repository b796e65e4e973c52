package com.valroto.foxapp.ui.adapter;

import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;

import java.util.List;

/**
 * Checkbox rows for plain strings. The checked state is driven by setSelectedValues.
 */
public class SelectAttributeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private List<String> selectedValues;
    /**
     * 构造方法
     */
    public SelectAttributeAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_select,item);
        CheckBox tv_select = (CheckBox) helper.getView(R.id.tv_select);
        // With a null or empty selection, every box is unchecked. Otherwise a box is
        // checked exactly when its string is in the selection, compared with equals.
        if (selectedValues != null && selectedValues.size() > 0){
            if (selectedValues.contains(item)){
                tv_select.setChecked(true);
            }else{
                tv_select.setChecked(false);
            }
        }else{
            tv_select.setChecked(false);
        }
    }

    /**
     * Keeps the caller's list itself, so changes show only when rows are bound again.
     */
    public void setSelectedValues(List<String> selected){
        this.selectedValues = selected;
    }
}
