/*
 * Shows a list of integers as one-based row labels and marks one row, the selected position, with
 * a drawable background. Every other row gets a colour background instead.
 */
package com.valroto.foxapp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;

public class BatteryListAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Adapter position of the marked row; the first row is marked until setSelectedPosition is
     * called.
     */
    private int selectedPosition = 0;

    public BatteryListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AppCompatTextView tvIndex = holder.getView(R.id.tv_index);
        // Both branches set the background, so a recycled view never keeps the mark from the row
        // it showed before.
        if (position == selectedPosition) {
            tvIndex.setBackgroundDrawable(getContext().getDrawable(R.drawable.shape_8_0085ca));
        } else {
            tvIndex.setBackgroundColor(getContext().getColor(R.color._00FFFFFF));
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, Integer index) {
        // The int addition runs before the string concatenation, so an index of 0 shows as "1".
        holder.setText(R.id.tv_index, index + 1 + "");
    }

    /**
     * Only stores the position; a row's background changes the next time that row is bound.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
