/*
 * Shows the body rows of one table, each with two fixed left cells and a horizontally scrollable
 * right part built from a nested list. Every bound holder is remembered. When any row's scroll
 * view moves, every other remembered row is scrolled to the same x, the optional ScrollListener is
 * told that x, and the value is saved as scrollX. A one-shot layout listener moves each newly
 * bound row to scrollX. setBody replaces the data and refreshes the whole list.
 */
package com.valroto.foxapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.CustomHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class PdfContentAdapter extends RecyclerView.Adapter<PdfContentAdapter.ItemViewHolder> {

    private Context context;
    private ArrayList<ArrayList<String>> body;
    /**
     * Every holder bound so far, with no duplicates. It is exposed through getHolders so a parent
     * can realign the rows.
     */
    private List<ItemViewHolder> holders= new ArrayList<>();

    /**
     * Updated from row scroll callbacks and applied to rows as they are laid out.
     */
    private int scrollX = 0; // 关键：存储公共滚动位置

    private ScrollListener scrollListener;

    public PdfContentAdapter(Context context) {
        this.context = context;
    }

    public int getScrollX() {
        return scrollX;
    }

    public List<ItemViewHolder> getHolders() {
        return holders;
    }

    @Override
    public int getItemCount() {
        return body == null ? 0 : body.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pdf_data_child, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        // Each body row needs at least two entries. From index 2 on, the entries become the
        // scrollable cells.
        holder.tvLeftOne.setText(body.get(position).get(0));
        holder.tvLeftTwo.setText(body.get(position).get(1));

        ArrayList<String> right = new ArrayList<>();
        for (int i = 2; i < body.get(position).size(); i++) {
            right.add(body.get(position).get(i));
        }

        //设置横向布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvChild.setLayoutManager(layoutManager);

        PdfTextAdapter textAdapter = new PdfTextAdapter(R.layout.item_pdf_data_child_text,right);
        holder.rvChild.setHasFixedSize(true);
        // A fresh nested adapter on every bind keeps recycled rows from showing old cells.
        holder.rvChild.setAdapter(textAdapter);


        // 记录持有者，用于同步滚动
        if (!holders.contains(holder)) {
            holders.add(holder);
        }

        // 监听当前Item的ScrollView滚动，同步到所有Item
        holder.chsv.setOnCustomScrollChangeListener(new CustomHorizontalScrollView.OnCustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(CustomHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {

                // The row that scrolled is skipped; each other row gets its x, with y kept at 0.
                for (int i = 0; i < holders.size(); i++) {
                    ItemViewHolder otherHolder = holders.get(i);
                    if (otherHolder != holder) {
                        otherHolder.chsv.scrollTo(x, 0); // 只滚动X轴
                    }
                }


                if (scrollListener!=null){
                    scrollListener.onScrollChanged(x);
                }

                scrollX = x; // 更新公共滚动位置
            }
        });

        // Deferred until layout, because the scroll view needs a measured width before scrollTo
        // can move it.
        holder.chsv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the body runs once per registration.
                holder.chsv.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Nothing in this class resets the flag, so a holder is moved to scrollX only on
                // its first bind.
                if (!holder.isScrollRestored()) {
                    holder.chsv.scrollTo(scrollX, 0);
                    // 标记为已恢复，避免重复执行
                    holder.setScrollRestored(true);
                }
            }
        });



    }



    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_left_one)
        TextView tvLeftOne;
        @BindView(R.id.tv_left_two)
        TextView tvLeftTwo;



        @BindView(R.id.rv_right)
        RecyclerView rvChild;


        @BindView(R.id.chsv_right)
        public CustomHorizontalScrollView chsv;

        /**
         * Becomes true once this holder has been moved to the shared offset.
         */
        private boolean scrollRestored;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        // 标记是否已恢复滚动位置
        public boolean isScrollRestored() {
            return scrollRestored;
        }

        public void setScrollRestored(boolean scrollRestored) {
            this.scrollRestored = scrollRestored;
        }
    }

    /**
     * Keeps the rows by reference and rebinds every visible row.
     */
    public void setBody(ArrayList<ArrayList<String>> body) {
        this.body = body;
        notifyDataSetChanged();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Called with each new x from a row scroll, before scrollX is stored.
     */
    public interface ScrollListener {
        void onScrollChanged(int x);
    }
}
