/*
 * Renders one table group per item: a group title, two fixed header cells, a horizontal list of
 * the remaining headers, and a vertical PdfContentAdapter for the body rows. The group's scroll
 * view follows the body, because PdfContentAdapter reports each row scroll through its
 * ScrollListener. A scroll listener on the body list moves every body row back to the shared
 * offset whenever the list scrolls. Each bind builds new adapters, so a rebound group starts
 * scrolled to zero.
 */
package com.valroto.foxapp.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.PdfDataModel;
import com.valroto.foxapp.wideget.CustomHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class PdfParentAdapter extends BaseQuickAdapter<PdfDataModel, BaseViewHolder> {


    private Context context;


    @Override
    protected void convert(BaseViewHolder helper, PdfDataModel item) {
        TextView tvGroup = helper.getView(R.id.tv_parent_group);
        TextView tvLeftOne = helper.getView(R.id.tv_parent_one);
        TextView tvLeftTwo = helper.getView(R.id.tv_parent_two);
        CustomHorizontalScrollView chsv = helper.getView(R.id.chsv_right_parent);
        RecyclerView rvLeftChild = helper.getView(R.id.rv_head_parent);
        RecyclerView rvContent = helper.getView(R.id.rv_content_parent);


        tvGroup.setText(item.getGroup());
        // The header needs at least two entries. From index 2 on, the entries fill the horizontal
        // header list.
        tvLeftOne.setText(item.getHeader().get(0));
        tvLeftTwo.setText(item.getHeader().get(1));


        //设置横向布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLeftChild.setLayoutManager(layoutManager);


        ArrayList<String> right = new ArrayList<>();
        for (int i = 2; i < item.getHeader().size(); i++) {
            right.add(item.getHeader().get(i));
        }

        PdfHeadAdapter headAdapter = new PdfHeadAdapter(R.layout.item_pdf_data_head, right);
        rvLeftChild.setHasFixedSize(true);
        rvLeftChild.setAdapter(headAdapter);


        rvContent.setLayoutManager(new LinearLayoutManager(context));
        rvContent.setHasFixedSize(true);


        DividerItemDecoration decoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(context.getResources().getDrawable(R.drawable.shape_divider_pdf));
        // The divider is added only when none exists, because reused rows would otherwise stack
        // decorations.
        if (rvContent.getItemDecorationCount() == 0) {
            rvContent.addItemDecoration(decoration);
        }


        PdfContentAdapter contentAdapter = new PdfContentAdapter(context);
        contentAdapter.setBody(item.getBody());
        rvContent.setAdapter(contentAdapter);
        // Returns the header to the start to match the new content adapter, whose scrollX begins
        // at 0.
        chsv.scrollTo(0, 0);


        // Moves the group's scroll view to the x reported by any body row.
        contentAdapter.setScrollListener(new PdfContentAdapter.ScrollListener() {
            @Override
            public void onScrollChanged(int x) {

                if (chsv != null) {
                    chsv.scrollTo(x, 0); // 只滚动X轴
                }

            }
        });


        // Drops listeners from an earlier bind, which still point at the old content adapter,
        // before adding the new one.
        rvContent.clearOnScrollListeners();
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // Rows brought into view by vertical scrolling may sit at another x, so each one
                // is moved to the adapter's shared offset.
                List<PdfContentAdapter.ItemViewHolder> holders = contentAdapter.getHolders();
                if (holders != null) {
                    for (int i = 0, size = holders.size(); i < size; i++) {
                        PdfContentAdapter.ItemViewHolder holder = holders.get(i);
                        // 将当前Adapter的公共滚动位置应用到所有Item
                        holder.chsv.scrollTo(contentAdapter.getScrollX(), 0); // 只滚动X轴
                    }

                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }


    /**
     * The context is kept for the layout managers, the divider drawable and the nested content
     * adapter.
     */
    public PdfParentAdapter(int layoutResId, List<PdfDataModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }
}
