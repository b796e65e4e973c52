/*
 * Sets up the per-plant action dialog: it shows the plant name and wires both buttons through the
 * dialog helper to a PlantActionClickListener. The fragment, plant bean and list position it holds
 * are read later through this object by the action listener and by the delete confirmation
 * listeners.
 */
package com.valroto.foxapp.ui.fragment;

import android.widget.TextView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.model.PlantListModel;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

class PlantActionDialogInit implements InitView {

    final PowerListFragment fragment;
    final PlantListModel.PlantsBean bean;
    /**
     * Adapter index of the plant; it is copied into the fragment's selectedPosition when deletion
     * is confirmed.
     */
    final int position;

    PlantActionDialogInit(PowerListFragment fragment, PlantListModel.PlantsBean bean, int position) {
        this.fragment = fragment;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void initView(Object o) {
        LoginModel loginModel = (LoginModel) SharePrefUtil.getObj(fragment.getActivity(), "user");
        // The object passed in must be the dialog helper, or the cast throws ClassCastException.
        k12CommonDialogHelper helper = (k12CommonDialogHelper) o;
        TextView delete_name = helper.getView(R.id.tv_delete_name);
        TextView cancel = helper.getView(R.id.tv_cancel);
        TextView sure = helper.getView(R.id.tv_sure);
        // Only in the com.valroto.engelsolar package is the tv_cancel text recoloured with
        // color_blue; otherwise the layout's colour stays.
        if (fragment.getActivity().getPackageName().equals("com.valroto.engelsolar")) {
            cancel.setTextColor(fragment.getResources().getColor(R.color.color_blue));
        }
        delete_name.setText(bean.getName());
        cancel.setOnClickListener(helper);
        sure.setOnClickListener(helper);

        // The listener gets this initializer, so both it and the dialogs it opens can reach the
        // fragment, bean and position.
        helper.setOnViewClick(new PlantActionClickListener(this, helper));
    }
}
