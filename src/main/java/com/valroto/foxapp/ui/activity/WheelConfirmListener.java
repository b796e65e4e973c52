/*
 * Handles clicks in the wheel picker dialog: on the confirm button with a selection, it writes the
 * selected item into the target field and closes the dialog. When the target is the type field, it
 * also sets deviceType to the index + 1, so index 0 gives 1. Cancel only closes the dialog.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

class WheelConfirmListener implements OnViewClick {

    final WheelSelectInitView parent;
    final WheelView wheelView;
    final k12CommonDialogHelper dialogHelper;


    WheelConfirmListener(WheelSelectInitView parent, WheelView wheelView, k12CommonDialogHelper dialogHelper) {
        this.parent = parent;
        this.wheelView = wheelView;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.tv_next) {
            if (wheelView.getSeletedItem() != null) {
                // items is a raw List, so each entry must be a CharSequence for this cast to hold.
                parent.targetText.setText((CharSequence) parent.items.get(wheelView.getSeletedIndex()));
                if (parent.targetText.getId() == parent.activity.mEtType.getId()) {
                    parent.activity.deviceType = wheelView.getSeletedIndex() + 1;
                }
            }
        }
        dialogHelper.dismiss();
    }
}
