/*
 * Shows one row for each entry in a list of booleans, labelling row i with
 * Utils.getCurrentWeek(context, i) and marking the row as checked when its flag is true. Taps are
 * passed by position to an optional listener; the caller changes the flags and hands the new list
 * back through updateWeeks, which redraws every row.
 */
package com.valroto.foxapp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.Utils;

import java.util.List;

public class ChargerWeekAdapter extends RecyclerView.Adapter<ChargerWeekAdapter.ItemViewHolder> {

    private List<Boolean> weeks;
    private Context context;

    public ChargerWeekAdapter(Context context, List<Boolean> weeks) {
        this.context = context;
        this.weeks = weeks;
    }


    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {


        holder.tvWeek.setText(Utils.getCurrentWeek(context, position));
        // A true flag shows the check icon and fully white text; false hides the icon with GONE
        // and dims the text to white at about half alpha (0x80 of 0xFF).
        if (weeks.get(position)) {

            holder.ivWeekCheck.setVisibility(View.VISIBLE);
            holder.tvWeek.setTextColor(Color.parseColor("#FFFFFF"));

        } else {
            holder.ivWeekCheck.setVisibility(View.GONE);
            holder.tvWeek.setTextColor(Color.parseColor("#80FFFFFF"));

        }
        // Row 6 is treated as the last row, so its divider is hidden; every other row sets the
        // divider visible again because recycled holders keep their earlier visibility.
        if (position == 6) {
            holder.line.setVisibility(View.GONE);
        } else {

            holder.line.setVisibility(View.VISIBLE);

        }
        holder.clWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, a tap does nothing.
                if (listener != null) {

                    listener.onWeekClick(position);
                }


            }
        });

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_recycle_week, parent, false);

        return new ItemViewHolder(v);
    }

    /**
     * Replaces the list reference and rebinds all rows; nothing is diffed.
     */
    public void updateWeeks(List<Boolean> weeks) {
        this.weeks = weeks;
        notifyDataSetChanged();
    }

    private OnWeekClickListener listener;

    public void setOnWeekClickListener(OnWeekClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return weeks == null ? 0 : weeks.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_week_check)
        AppCompatImageView ivWeekCheck;
        @BindView(R.id.tv_week)
        AppCompatTextView tvWeek;
        @BindView(R.id.view_line)
        View line;
        @BindView(R.id.cl_week)
        ConstraintLayout clWeek;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnWeekClickListener {
        public void onWeekClick(int position);
    }
}
