/*
 * Shows one row per weekday flag. The Boolean item decides whether the check mark shows and
 * whether the label is full or translucent white. The label text is not in the item:
 * onBindViewHolder takes it from the row position after the library has bound the row.
 */
package com.valroto.foxapp.ui.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.Utils;

public class RecycleWeekAdapter extends BaseQuickAdapter<Boolean, BaseViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // super runs first, so the row is already bound before the label text and divider are set
        // here.
        super.onBindViewHolder(holder, position);
        AppCompatTextView week = (AppCompatTextView) holder.getView(R.id.tv_week);
        // The label depends only on position, so the data list order must match the day order used
        // by Utils.getCurrentWeek.
        week.setText(Utils.getCurrentWeek(getContext(),position));
        View line = holder.getView(R.id.view_line);
        // Position 6 hides the divider and every other position shows it; both cases are set
        // because rows are recycled.
        if (position == 6) {
            line.setVisibility(View.GONE);
        }else {
            line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Boolean item) {
        AppCompatTextView week = (AppCompatTextView) helper.getView(R.id.tv_week);
        AppCompatImageView check = (AppCompatImageView) helper.getView(R.id.iv_week_check);

        if (item) {
            check.setVisibility(View.VISIBLE);
            week.setTextColor(Color.parseColor("#FFFFFF"));
        }else {
            check.setVisibility(View.GONE);
            // #80FFFFFF is white with alpha 0x80, so unchecked days read dimmer than checked ones.
            week.setTextColor(Color.parseColor("#80FFFFFF"));
        }
    }

    /**
     * Protected, so it can be called only from this package or a subclass.
     */
    protected RecycleWeekAdapter() {
        super(0);
    }
}
