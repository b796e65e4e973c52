/*
 * Sets up the work-mode selection dialog for one policy row. The helper is made the click listener
 * of the cancel and confirm buttons, and the wheel is filled with the mode names. A
 * ModeSelectClickListener holding this object, the wheel and the helper is then registered with
 * the helper through setOnViewClick.
 */
package com.valroto.foxapp.ui.activity;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.util.List;

class ModeSelectInitView implements InitView {
    /**
     * Mode names shown in the wheel, in the same order as activity.modes.
     */
    final List modes;
    final AppCompatTextView view;
    final int index;
    final PsukActivity activity;


    ModeSelectInitView(final PsukActivity activity, final List modes, final AppCompatTextView view, final int index) {
        this.activity = activity;
        this.modes = modes;
        this.view = view;
        this.index = index;
    }

    @Override
    public void initView(Object dialogHole) {
        k12CommonDialogHelper helper = (k12CommonDialogHelper) dialogHole;
        TextView tv_cancel = (TextView) helper.getView(R.id.tv_cancel);
        TextView tv_ensure = (TextView) helper.getView(R.id.tv_next);
        tv_cancel.setOnClickListener(helper);
        tv_ensure.setOnClickListener(helper);
        WheelView wheelView = (WheelView) helper.getView(R.id.wv_select);
        wheelView.setOffset(1);
        wheelView.setItems(modes);
        helper.setOnViewClick(new ModeSelectClickListener(this, wheelView, helper));
    }
}
