/*
 * Binds each string row into tv_item_child and colours it by its content: PASS in green, FAIL in
 * red, anything else in white, compared without regard to case.
 */
package com.valroto.foxapp.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;

import java.util.List;
import java.util.Locale;

public class PdfTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public PdfTextAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = (TextView) helper.getView(R.id.tv_item_child);
        // Locale.ROOT keeps the upper-casing the same in every device language, so "pass" or
        // "Fail" still match; a null item throws here.
        if (item.toUpperCase(Locale.ROOT).equals("PASS")){
            textView.setTextColor(Color.GREEN);
        }else  if (item.toUpperCase(Locale.ROOT).equals("FAIL")){
            textView.setTextColor(Color.RED);
        } else{
            // Each branch sets a colour, so a recycled row never keeps the colour of an earlier
            // item.
            textView.setTextColor(Color.WHITE);
        }
        helper.setText(R.id.tv_item_child,item);
    }
}
