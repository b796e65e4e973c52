/*
 * Fills in the second-step delete confirmation dialog. It sets the prompt and cancel texts from
 * the fragment's strings and routes both buttons through the dialog helper. It then installs a
 * DeleteConfirmClickListener, which reaches the fragment and plant through the listener chain kept
 * in clickListener.
 */
package com.valroto.foxapp.ui.fragment;

import android.widget.TextView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

class DeleteConfirmDialogInit implements InitView {

    /**
     * The listener that opened this dialog; through its dialogInit it leads to the fragment, plant
     * bean and position.
     */
    final PlantActionClickListener clickListener;

    DeleteConfirmDialogInit(PlantActionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void initView(Object o) {
        // The object passed in must be the dialog helper, or the cast throws ClassCastException.
        k12CommonDialogHelper helper = (k12CommonDialogHelper) o;
        TextView delete_name = helper.getView(R.id.tv_delete_name);
        TextView cancel = helper.getView(R.id.tv_cancel);
        TextView sure = helper.getView(R.id.tv_sure);
        delete_name.setText(clickListener.dialogInit.fragment.getString(R.string.delete_sure));
        cancel.setText(clickListener.dialogInit.fragment.getString(R.string.cancel_c83));
        cancel.setOnClickListener(helper);
        sure.setOnClickListener(helper);

        // The click listener receives this initializer and the helper, so it can dismiss the
        // dialog and reach the fragment.
        helper.setOnViewClick(new DeleteConfirmClickListener(this, helper));
    }
}
