/*
 * Sets up the wheel picker dialog by sending the cancel and confirm clicks through the dialog to a
 * WheelConfirmListener. It also fills the wheel with the items list.
 */
package com.valroto.foxapp.ui.activity;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.util.List;

class WheelSelectInitView implements InitView {

    final NewChargerActivity activity;
    /**
     * The listener later reads the selected entry from this list by index and writes it into
     * targetText, so the list order must match the wheel order.
     */
    final List items;
    final AppCompatEditText targetText;

    WheelSelectInitView(NewChargerActivity activity, List items, AppCompatEditText targetText) {
        this.activity = activity;
        this.items = items;
        this.targetText = targetText;
    }

    @Override
    public void initView(Object dialog) {
        k12CommonDialogHelper helper = (k12CommonDialogHelper) dialog;
        TextView tvCancel = (TextView) helper.getView(R.id.tv_cancel);
        TextView tvNext = (TextView) helper.getView(R.id.tv_next);
        tvCancel.setOnClickListener(helper);
        tvNext.setOnClickListener(helper);
        WheelView wheelView = (WheelView) helper.getView(R.id.wv_select);
        // The offset is passed to the wheel unchanged before the items are set.
        wheelView.setOffset(1);
        wheelView.setItems(items);
        // The listener gets this instance to reach the items, the target field and the activity.
        helper.setOnViewClick(new WheelConfirmListener(this, wheelView, helper));
    }
}
