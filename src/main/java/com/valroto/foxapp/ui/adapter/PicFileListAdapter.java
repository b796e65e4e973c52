/*
 * Shows a list of MediaModel entries, one row each with its path in tv_file_path, and implements
 * LoadMoreModule so the list can use the library's load-more paging.
 */
package com.valroto.foxapp.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.MediaModel;

import java.util.List;

/**
 * 功能描述: 展示pic文件名的adapter
 */
public class PicFileListAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements LoadMoreModule {

    /**
     * 构造方法
     */
    public PicFileListAdapter(int layoutResId, @Nullable List<MediaModel> data) {
        super(layoutResId, data);
    }

    /**
     * 主要的方法
     */
    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        // The path is shown exactly as getPath returns it, with no trimming or formatting.
        helper.setText(R.id.tv_file_path, item.getPath());
    }
}
