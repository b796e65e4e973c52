/*
 * Shows notice items as rows with category, title, time and content, where long content is
 * collapsed to one line behind an arrow that toggles it open. On the first bind of a position, the
 * content is laid out with no line cap. A one-shot layout listener then reads the line count,
 * records in arrowPositions whether the arrow is needed, collapses the text and adds the position
 * to the static set NotifactionDialog.mPositions. Later binds of a recorded position skip
 * measuring and take the collapsed state and arrow visibility from those two sets. Both sets are
 * keyed by adapter index, not by item.
 */
package com.valroto.foxapp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.NoticesListModel;
import com.valroto.foxapp.wideget.NotifactionDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotifactionListAdapter extends RecyclerView.Adapter<NotifactionListAdapter.ItemViewHolder> {


    private List<NoticesListModel> models;
    private Context context;
    /**
     * Positions whose content measured more than one line. It is read on rebind to decide arrow
     * visibility without measuring again.
     */
    private final Set<Integer> arrowPositions = new HashSet<>();

    public NotifactionListAdapter(Context context, List<NoticesListModel> models) {
        this.context = context;
        // The list is kept by reference, and getItemCount treats null as empty.
        this.models = models;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notifaction_list, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {


        NoticesListModel model = models.get(position);
        holder.tvType.setBackground(context.getDrawable(R.drawable.shape_8_notice_tab));
        holder.tvType.setText(model.getCategory());
        holder.tvTitle.setText(model.getTitle());
        holder.tvTime.setText(model.getShowTime());
        holder.tvContent.setText(model.getContent());


        // Every bind restarts in the "hide" state with the down icon, because a reused holder may
        // still be expanded from another row.
        holder.ivDown.setTag("hide");
        holder.ivDown.setImageDrawable(context.getDrawable(R.mipmap.icon_order_down));
        // For an unmeasured position, the text is left uncapped so the coming layout pass reports
        // its true line count.
        if (!NotifactionDialog.mPositions.contains(position)) {
            holder.tvContent.setMaxLines(100);
        } else {
            holder.tvContent.setMaxLines(1);
            // Arrow visibility is set here only for measured positions. For unmeasured ones the
            // layout listener sets it.
            holder.ivDown.setVisibility(arrowPositions.contains(position) ? View.VISIBLE : View.GONE);
        }

        // Runs after the next layout, when getLineCount reflects the uncapped text. For example,
        // three-line content gives a count of 3, so the arrow is shown, the position is stored,
        // and the text is capped to one line.
        holder.tvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {


                if (!NotifactionDialog.mPositions.contains(position)) {
                    if (holder.tvContent.getLineCount() > 1) {
                        holder.ivDown.setVisibility(View.VISIBLE);
                        arrowPositions.add(position);
                    } else {
                        holder.ivDown.setVisibility(View.GONE);
                        arrowPositions.remove(position);
                    }

                    holder.tvContent.setMaxLines(1);

                    NotifactionDialog.mPositions.add(position);
                    // 记录位置，再次绑定时不再处理高度检测
                }

                // 移除自身，防止重复回调
                holder.tvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        holder.ivDown.setOnClickListener(view -> {


            // The tag holds the toggle state: "hide" expands to 1000 lines with the up icon, and
            // any other value collapses back to one line.
            if (holder.ivDown.getTag().equals("hide")) {
                holder.ivDown.setTag("show");
                holder.ivDown.setImageDrawable(context.getDrawable(R.mipmap.icon_order_up));
                holder.tvContent.setMaxLines(1000);

            } else {
                holder.ivDown.setTag("hide");
                holder.ivDown.setImageDrawable(context.getDrawable(R.mipmap.icon_order_down));
                holder.tvContent.setMaxLines(1);
            }

        });

    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }


    /**
     * The fields are filled by the generated binding, which ButterKnife.bind runs from the
     * constructor.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_show)
        AppCompatImageView ivDown;

        @BindView(R.id.tv_type)
        AppCompatTextView tvType;
        @BindView(R.id.tv_title)
        AppCompatTextView tvTitle;
        @BindView(R.id.tv_time)
        AppCompatTextView tvTime;
        @BindView(R.id.tv_content)
        AppCompatTextView tvContent;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }


}
