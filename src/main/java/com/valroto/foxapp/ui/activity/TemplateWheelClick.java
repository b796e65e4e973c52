/*
 * Handles the template picker's buttons. On confirm it shows the chosen name, sets
 * activity.templateId from templateList at the same wheel index and loads that template's detail.
 * The detail observer then refills both row lists, and every click dismisses the dialog.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

class TemplateWheelClick implements OnViewClick {
    final TemplateWheelInit templateWheelInit;
    final WheelView wheel;
    final k12CommonDialogHelper dialogHelper;

    TemplateWheelClick(TemplateWheelInit templateWheelInit, WheelView wheel, k12CommonDialogHelper dialogHelper) {
        this.templateWheelInit = templateWheelInit;
        this.wheel = wheel;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public void onViewClick(View view) {
        switch(view.getId()) {
            case R.id.tv_next:
                this.templateWheelInit.activity.tvTemplate.setText((CharSequence)this.templateWheelInit.items.get(this.wheel.getSeletedIndex()));
                this.templateWheelInit.activity.showWaitingProgress();
                // Indexing templateList with the wheel index works only because showTemplateDialog
                // built the wheel items from that list in the same order.
                this.templateWheelInit.activity.templateId = this.templateWheelInit.activity.templateList.get(this.wheel.getSeletedIndex()).getTemplateID();
                this.templateWheelInit.activity.viewModel.loadSchedulerDetail(this.templateWheelInit.activity.templateId, this.templateWheelInit.activity.deviceSN);
        }

        this.dialogHelper.dismiss();
    }
}
