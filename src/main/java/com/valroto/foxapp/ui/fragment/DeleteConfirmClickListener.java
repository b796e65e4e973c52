/*
 * Handles clicks in the delete confirmation dialog. Cancel closes the dialog. Confirm shows the
 * waiting indicator, asks the fragment's plant view model to delete the station of the plant that
 * the action dialog was opened for, and stores that plant's list position in the fragment.
 */
package com.valroto.foxapp.ui.fragment;

import android.view.View;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

class DeleteConfirmClickListener implements OnViewClick {
    final DeleteConfirmDialogInit dialogInit;
    final k12CommonDialogHelper helper;

    DeleteConfirmClickListener(DeleteConfirmDialogInit dialogInit, k12CommonDialogHelper helper) {
        this.dialogInit = dialogInit;
        this.helper = helper;
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                helper.dismiss();
                break;
            case R.id.tv_sure:
                // The fragment, plant and position are reached through the chain from
                // DeleteConfirmDialogInit to PlantActionClickListener to PlantActionDialogInit,
                // which holds all three.
                dialogInit.clickListener.dialogInit
                        .fragment.showWaiting();

                String stationId = dialogInit.clickListener.dialogInit
                        .bean.getStationID();
                dialogInit.clickListener.dialogInit.fragment.plantViewModel.deletePlant(stationId, false);
                // The delete-result observers in PowerListFragment remove adapter row
                // selectedPosition, so it has to hold this plant's index when a result arrives.
                dialogInit.clickListener.dialogInit.fragment.selectedPosition = dialogInit.clickListener.dialogInit.position;
                break;
        }
        // This runs after both branches, so the dialog closes on confirm as well as on cancel.
        helper.dismiss();
    }
}
