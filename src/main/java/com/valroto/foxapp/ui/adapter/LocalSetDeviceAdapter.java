/*
 * Renders a list of UI properties described in YAML, picking one of five row layouts by each
 * item's type and filling the row in onBindViewHolder rather than in convert. Values arrive as
 * strings; the switch, checkbox and state rows compare them to "true", and an editable flag set
 * from outside changes the icons in the input, switch and checkbox rows.
 */
package com.valroto.foxapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.YamlUtil;

import java.util.List;

public class LocalSetDeviceAdapter extends BaseMultiItemQuickAdapter<YamlUtil.Meta.UI.Property, BaseViewHolder> {
    /**
     * Starts false; setEditable only stores the value, so rows already drawn keep their look until
     * they are rebound.
     */
    private boolean editable=false;

    public LocalSetDeviceAdapter(List<YamlUtil.Meta.UI.Property> data) {
        super(data);
        // Type ids 0 to 4 map to the input, switch, checkbox, state and selection layouts;
        // onBindViewHolder switches on the same numbers, so both places must change together.
        addItemType(0, R.layout.item_local_set_input);
        addItemType(1, R.layout.item_local_set_switch);
        addItemType(2, R.layout.item_local_set_checkbox);
        addItemType(3, R.layout.item_local_set_state);
        addItemType(4, R.layout.item_local_set_selete);
    }

    /**
     * Empty, because all row content is set in onBindViewHolder below.
     */
    @Override
    protected void convert(BaseViewHolder holder, YamlUtil.Meta.UI.Property item) {

    }

    @Override
    protected void onItemViewHolderCreated(BaseViewHolder vh, int viewType) {
        super.onItemViewHolderCreated(vh, viewType);
        timber.log.Timber.e("onCreate the view holder");

    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base binding runs first; then the row is filled from the item at the same position,
        // according to its view type.
        super.onBindViewHolder(holder, position);
        timber.log.Timber.e("onBind the view holder");


        YamlUtil.Meta.UI.Property child = getData().get(position);
        int itemType = getItemViewType(position);

        switch (itemType) {
            case 0:

                holder.setText(R.id.tv_name, child.getName());
                // The value and unit are joined with three spaces, for example "230   V"; when
                // editable is set, the edit icon is hidden with INVISIBLE, so the row keeps its
                // width.
                holder.setText(R.id.tv_value, child.getValue() + "   " + child.getUnit());
                AppCompatImageView ivEdit = holder.getView(R.id.iv_edit);

                if (editable) {
                    ivEdit.setVisibility(View.INVISIBLE);
                } else {
                    ivEdit.setVisibility(View.VISIBLE);

                }

                break;
            case 1:

                holder.setText(R.id.tv_name, child.getName());


                // Only the exact string "true" counts as on, and any other value, null included,
                // shows the off icon; when editable is set, the unclick variant of each icon is
                // used.
                if ("true".equals(child.getValue())) {

                    if (editable) {
                        holder.setImageDrawable(R.id.iv_switch, getContext().getDrawable(R.mipmap.icon_local_switch_on_unclick));

                    } else {
                        holder.setImageDrawable(R.id.iv_switch, getContext().getDrawable(R.mipmap.icon_local_switch_on));
                    }

                } else {

                    if (editable){
                        holder.setImageDrawable(R.id.iv_switch, getContext().getDrawable(R.mipmap.icon_local_switch_off_unclick));
                    }else {
                        holder.setImageDrawable(R.id.iv_switch, getContext().getDrawable(R.mipmap.icon_local_switch_off));

                    }

                }

                break;
            case 2:

                holder.setText(R.id.tv_name, child.getName());

                // Same rule as the switch row: "true" gives the checked box and anything else the
                // empty one, with the uncheck variants when editable.
                if ("true".equals(child.getValue())) {

                    if (editable){
                        holder.setImageDrawable(R.id.iv_checkbox, getContext().getDrawable(R.drawable.ic_local_set_ckeckbox_on_uncheck));
                    }else {
                        holder.setImageDrawable(R.id.iv_checkbox, getContext().getDrawable(R.drawable.ic_local_set_ckeckbox_on));
                    }

                } else {
                    if (editable){
                        holder.setImageDrawable(R.id.iv_checkbox, getContext().getDrawable(R.drawable.ic_local_set_ckeckbox_off_uncheck));
                    }else {
                        holder.setImageDrawable(R.id.iv_checkbox, getContext().getDrawable(R.drawable.ic_local_set_ckeckbox_off));
                    }

                }

                break;
            case 3:

                holder.setText(R.id.tv_name, child.getName());
                View view = holder.getView(R.id.view_state);
                TextView textView = (TextView) holder.getView(R.id.tv_state);
                // State rows ignore editable: "true" gives the green marker with the fixed text
                // Normal, and anything else gives red with Error.
                if ("true".equals(child.getValue())) {
                    view.setBackground(getContext().getDrawable(R.drawable.shape_6_80be51));
                    textView.setTextColor(getContext().getColor(R.color._80BE51));
                    holder.setText(R.id.tv_state, "Normal");
                } else {
                    view.setBackground(getContext().getDrawable(R.drawable.shape_6_fc4e4e));
                    textView.setTextColor(getContext().getColor(R.color._FC4E4E));
                    holder.setText(R.id.tv_state, "Error");

                }
                break;

            case 4:

                // Selection rows show the raw value with no unit.
                holder.setText(R.id.tv_name, child.getName());
                holder.setText(R.id.tv_value, child.getValue());
                break;

        }


    }

    public void setEditable(boolean enable) {
        this.editable = enable;
    }

}
