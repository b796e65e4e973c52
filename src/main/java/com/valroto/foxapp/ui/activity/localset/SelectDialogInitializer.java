/*
 * Fills the select dialog when it is built. It gets the cancel and next buttons and the wheel from
 * the dialog helper, loads the items into the wheel and hands button clicks to
 * WheelConfirmClickListener. Its fields carry the activity, items, target text view and property,
 * which that listener reads later.
 */
package com.valroto.foxapp.ui.activity.localset;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.YamlUtil;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.util.List;

class SelectDialogInitializer implements InitView {
    final LocalSetDeviceActivity activity;
    final List<String> items;
    final AppCompatTextView textView;
    final YamlUtil.Meta.UI.Property property;

    SelectDialogInitializer(LocalSetDeviceActivity activity, List<String> items, AppCompatTextView textView, YamlUtil.Meta.UI.Property property) {
        this.activity = activity;
        this.items = items;
        this.textView = textView;
        this.property = property;
    }

    @Override
    public void initView(Object o) {
        // The passed object is the dialog helper itself, which supplies the views and also serves
        // as their click listener.
        k12CommonDialogHelper dialogHelper = (k12CommonDialogHelper) o;
        TextView tvCancel = (TextView) dialogHelper.getView(R.id.tv_cancel);
        TextView tvNext = (TextView) dialogHelper.getView(R.id.tv_next);
        // Both buttons go to the same helper, and the listener set below tells them apart by view
        // id.
        tvCancel.setOnClickListener(dialogHelper);
        tvNext.setOnClickListener(dialogHelper);
        WheelView wv = (WheelView) dialogHelper.getView(R.id.wv_select);
        wv.setOffset(1);
        wv.setItems(items);
        dialogHelper.setOnViewClick(new WheelConfirmClickListener(this, wv, dialogHelper));
    }
}
