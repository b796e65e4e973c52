/*
 * Shows a list of serial-number strings, each labelled with a countdown index and followed by a
 * divider on every row except the last.
 */
package com.valroto.foxapp.ui.activity.localnetwork.mesh.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;

public class DeviceSNAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

  public DeviceSNAdapter(int layoutResId) {
    super(layoutResId);

  }

  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);

    // The base binding runs convert first, so this label replaces its text; the index counts down
    // from the list size, e.g. three items show SN 3, SN 2, SN 1 from top to bottom.
    holder.setText(R.id.tv_sn,"SN "+(getData().size()-position)+"  :  "+getData().get(position));

    if (position == getData().size()-1){
      holder.setVisible(R.id.view_line, false);
    }else {
      holder.setVisible(R.id.view_line, true);
    }
  }

  @Override
  protected void convert(BaseViewHolder holder, String item) {
    holder.setText(R.id.tv_sn,"SN:  "+item);
  }
}
