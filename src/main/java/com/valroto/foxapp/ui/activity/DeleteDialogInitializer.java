/*
 * Fills in the delete-confirmation dialog when it is built. It sets the prompt and cancel labels
 * from string resources and points both buttons' clicks at the dialog helper. It then installs a
 * DeleteDialogClickListener that carries this initializer, so the click handler can reach the
 * activity and the row position.
 */
package com.valroto.foxapp.ui.activity;

import android.widget.TextView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

class DeleteDialogInitializer implements InitView {

    final ItemChildClickListener listener;
    final int position;

    DeleteDialogInitializer(ItemChildClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void initView(Object v) {
        // The argument is cast to the dialog helper, so initView must only be called with a
        // k12CommonDialogHelper.
        k12CommonDialogHelper helper = (k12CommonDialogHelper) v;
        TextView tvDeleteName = (TextView) helper.getView(R.id.tv_delete_name);
        TextView tvCancel = (TextView) helper.getView(R.id.tv_cancel);
        TextView tvSure = (TextView) helper.getView(R.id.tv_sure);
        tvDeleteName.setText(listener.activity.getString(R.string.delete_sure));
        tvCancel.setText(listener.activity.getString(R.string.cancel_c83));
        tvCancel.setOnClickListener(helper);
        tvSure.setOnClickListener(helper);
        helper.setOnViewClick(new DeleteDialogClickListener(this, helper));
    }
}
