/*
 * Binds one table row given as a string list: the first two entries fill the fixed left cells, and
 * the remaining entries feed a nested vertical list through PdfTextAdapter.
 */
package com.valroto.foxapp.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.CustomHorizontalScrollView;

import java.util.ArrayList;

public class PdfChildAdapter extends BaseQuickAdapter<ArrayList<String>, BaseViewHolder> {



   private Context context;
    @Override
    protected void convert(BaseViewHolder helper, ArrayList<String> item) {

        TextView tvLeftOne = helper.getView(R.id.tv_left_one);
        TextView tvLeftTwo = helper.getView(R.id.tv_left_two);
        RecyclerView rvRightChild = helper.getView(R.id.rv_right);
        CustomHorizontalScrollView chsv = helper.getView(R.id.chsv_right);


        // Each row needs at least two entries, because get(0) and get(1) throw on shorter lists.
        tvLeftOne.setText(item.get(0));
        tvLeftTwo.setText(item.get(1));

        // Entries from index 2 on form the right part, so [A, B, 1, 2, 3] yields [1, 2, 3].
        ArrayList<String> right = new ArrayList<>();
        for (int i = 2; i < item.size(); i++) {
            right.add(item.get(i));
        }

        PdfTextAdapter textAdapter = new PdfTextAdapter(R.layout.item_pdf_data_child_text,right);
        rvRightChild.setLayoutManager(new LinearLayoutManager(context));
        rvRightChild.setHasFixedSize(true);
        // A new adapter is attached on every bind, so a reused row never keeps an earlier row's
        // cells.
        rvRightChild.setAdapter(textAdapter);

    }

    /**
     * Passes layout id 0 to the base adapter.
     */
    protected PdfChildAdapter() {
        super(0);
    }


}
