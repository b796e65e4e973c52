/*
 * Applies the work-mode wheel choice to one policy row when the confirm button is clicked, and
 * closes the dialog after every click it handles.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

class ModeSelectClickListener implements OnViewClick {
    final ModeSelectInitView initView;
    final WheelView wheelView;
    final k12CommonDialogHelper helper;

    ModeSelectClickListener(final ModeSelectInitView initView, WheelView wheelView, k12CommonDialogHelper helper) {
        this.initView = initView;
        this.wheelView = wheelView;
        this.helper = helper;
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.tv_next) {
            initView.view.setText((CharSequence) initView.modes.get(wheelView.getSeletedIndex()));
            // The wheel index also works on activity.modes because the wheel's names were built
            // from that list in the same order.
            initView.activity.pollcyList.get(initView.index).setWorkMode(initView.activity.modes.get(wheelView.getSeletedIndex()).getKey());
        }
        helper.dismiss();
    }
}
