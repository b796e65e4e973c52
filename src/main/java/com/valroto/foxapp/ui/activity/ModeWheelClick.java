/*
 * Handles the two buttons of the work-mode wheel dialog. On confirm it shows the chosen mode name
 * in the row's text view and stores the matching mode key in that policy row. Any click then
 * closes the dialog.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

class ModeWheelClick implements OnViewClick {
    final ModeWheelInit modeWheelInit;
    final WheelView wheel;
    final k12CommonDialogHelper dialogHelper;

    ModeWheelClick(ModeWheelInit modeWheelInit, WheelView wheel, k12CommonDialogHelper dialogHelper) {
        this.modeWheelInit = modeWheelInit;
        this.wheel = wheel;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.tv_next) {
            // The same wheel index reads both motes and activity.modes, which only lines up
            // because showPollcyModeDialog builds the names from modes in the same order.
            this.modeWheelInit.tv.setText((CharSequence) this.modeWheelInit.motes.get(this.wheel.getSeletedIndex()));
            this.modeWheelInit.activity.pollcyList.get(this.modeWheelInit.index).setWorkMode(this.modeWheelInit.activity.modes.get(this.wheel.getSeletedIndex()).getKey());
        }

        this.dialogHelper.dismiss();
    }
}
