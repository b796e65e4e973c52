/*
 * Handles taps in the report delete-confirmation dialog. Cancel just closes it. Confirm shows a
 * progress indicator and asks the activity's view model to delete the tapped row's report by its
 * ID, and then the dialog closes.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

class DeleteDialogClickListener implements OnViewClick {

    final DeleteDialogInitializer initializer;
    final k12CommonDialogHelper helper;

    DeleteDialogClickListener(DeleteDialogInitializer initializer, k12CommonDialogHelper helper) {
        this.initializer = initializer;
        this.helper = helper;
    }


    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                helper.dismiss();
                break;
            case R.id.tv_sure:
                initializer.listener.activity.showWaitingProgress();
                // Saved before the request so that the activity's delete observer knows which list
                // entry to remove once the result arrives.
                initializer.listener.activity.deletePosition = initializer.position;
                initializer.listener.activity.devicetViewModel.deleteReportHistory(initializer.listener.activity.reportList.get(initializer.position).getReportID());
                break;
        }
        helper.dismiss();
    }
}
