/*
 * Binds mesh list items into one row layout, switching each row's text colour, selection icon,
 * status icon and label between a group header style and a device style. Header rows show a group
 * number or an unnetworked-devices title, with a selection icon and no status icon. Device rows
 * show the serial number and an online or offline icon, and show a selection icon only when the
 * device is not in a group.
 */
package com.valroto.foxapp.ui.activity.localnetwork.mesh.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;

import meshmodel.ListItem;

/**
 * One list mixes group header rows and device rows, told apart by isHeader.
 */
public class MeshListAdapter extends BaseQuickAdapter<ListItem, BaseViewHolder> {


  public MeshListAdapter(int layoutResId) {
    super(layoutResId);
  }

  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
  }

  @Override
  protected void convert(BaseViewHolder holder, ListItem item) {
    ImageView chooseView = holder.getView(R.id.iv_choose);
    ImageView statusView = holder.getView(R.id.iv_status);
    AppCompatTextView snView = holder.getView(R.id.tv_sn);

    // The checked icon is set before the header test, so whichever row kind shows its selection
    // icon also shows the item's current checked state.
    if (item.isChecked()) {
      chooseView.setImageDrawable(getContext().getDrawable(R.mipmap.icon_screen_choose));
    } else {
      chooseView.setImageDrawable(getContext().getDrawable(R.mipmap.icon_screen_normal));
    }
    if (item.isHeader()) {

      snView.setTextColor(getContext().getColor(R.color._32C5FF));
      chooseView.setVisibility(View.VISIBLE);
      statusView.setVisibility(View.GONE);
      if (item.isGrouped()) {
        holder.setText(R.id.tv_sn,"Group: "+item.getGroupId());
      } else {
        holder.setText(R.id.tv_sn,getContext().getString(R.string.unnetworked_devices));
      }

    } else {
      snView.setTextColor(getContext().getColor(R.color._FFFFFF));
      statusView.setVisibility(View.VISIBLE);
      holder.setText(R.id.tv_sn,"SN:" + item.getSn());
      if (item.isOnline()) {
        statusView.setImageDrawable(getContext().getDrawable(R.mipmap.icon_mesh_online));
      } else {
        statusView.setImageDrawable(getContext().getDrawable(R.mipmap.icon_mesh_offline));
      }
      if (item.isGrouped()) {
        // Grouped devices get no visible selection icon, while header rows always show one.
        chooseView.setVisibility(View.GONE);
      } else {
        chooseView.setVisibility(View.VISIBLE);
      }
    }

  }
}
