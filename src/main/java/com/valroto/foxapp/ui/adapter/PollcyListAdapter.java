/*
 * Lists scheduler policy rows, each with a start and end time, a work mode name looked up in a
 * list of mods, and up to three optional values. Which optional rows show is decided by
 * selectedKeys. The caller sets both selectedKeys and the mod list, and convert reads them on
 * every bind, so a change shows only after the rows are rebound.
 */
package com.valroto.foxapp.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.ModsBeanModel;
import com.valroto.foxapp.api.model.SchedulerPollcyBean;
import com.valroto.foxapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PollcyListAdapter extends BaseQuickAdapter<SchedulerPollcyBean, BaseViewHolder> {
    /**
     * 那些能被选中的变量
     */
    public List<String> selectedKeys = new ArrayList<>();
    /**
     * Starts empty, so until setModelList is called every work mode label stays blank.
     */
    private List<ModsBeanModel> modelList = new ArrayList<>();

    /**
     * 构造方法
     */
    public PollcyListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 主要的方法
     */
    @Override
    protected void convert(BaseViewHolder helper, SchedulerPollcyBean item) {
        // Each hour and minute goes through Utils.timeAddZero, and the two results are joined with
        // " : ".
        helper.setText(R.id.tv_pollcy_start, Utils.timeAddZero(item.getStartH()) + " : " + Utils.timeAddZero(item.getStartM()));
        helper.setText(R.id.tv_pollcy_end, Utils.timeAddZero(item.getEndH()) + " : " + Utils.timeAddZero(item.getEndM()));
        // There is no break, so if several mods share a key, the last match wins. If none match,
        // tv_pollcy_model is left empty for this row. A null work mode throws.
        helper.setText(R.id.tv_pollcy_model, "");
        for (ModsBeanModel mod : modelList) {
            if (item.getWorkMode().equals(mod.getKey())) {
                helper.setText(R.id.tv_pollcy_model, mod.getName());
            }
        }

        LinearLayoutCompat ll_min_soc = (LinearLayoutCompat) helper.getView(R.id.ll_min_soc);
        LinearLayoutCompat ll_fd_soc = (LinearLayoutCompat) helper.getView(R.id.ll_fd_soc);
        LinearLayoutCompat ll_fd_power = (LinearLayoutCompat) helper.getView(R.id.ll_fd_power);

        // Each optional row is set to VISIBLE or GONE in both branches because rows are recycled.
        // A key such as "fdsoc" in selectedKeys shows that row and fills it with the value turned
        // into text by string concatenation.
        if (selectedKeys.contains("minsocongrid")) {
            ll_min_soc.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_pollcy_soc, item.getMinsocongrid() + "");
        } else {
            ll_min_soc.setVisibility(View.GONE);
        }
        if (selectedKeys.contains("fdsoc")) {
            ll_fd_soc.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_fd_soc, item.getFdsoc() + "");
        } else {
            ll_fd_soc.setVisibility(View.GONE);
        }
        if (selectedKeys.contains("fdpwr")) {
            ll_fd_power.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_fd_power, item.getFdpwr() + "");
        } else {
            ll_fd_power.setVisibility(View.GONE);
        }

    }

    /**
     * 设置key的方法
     */
    public void setSelectedKeys(List<String> keys) {
        // The caller's list is stored by reference, not copied, so later edits to it show at the
        // next bind; a null list makes contains in convert throw.
        this.selectedKeys = keys;
    }

    public void setModelList(List<ModsBeanModel> modelList) {
        // Stored by reference like selectedKeys; a null list makes the loop in convert throw.
        this.modelList = modelList;
    }
}
