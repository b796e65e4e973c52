package com.valroto.foxapp.ui.activity;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.util.List;

/**
 * Builds the picker dialog. Both buttons go to the dialog helper, which forwards clicks to
 * WheelConfirmListener.
 */
class WheelSelectInitView implements InitView {

    final NewChargerActivity activity;
    final List items;
    final AppCompatEditText targetText;

    WheelSelectInitView(NewChargerActivity activity, List items, AppCompatEditText targetText) {
        this.activity = activity;
        this.items = items;
        this.targetText = targetText;
    }

    @Override
    public void initView(Object paramObject) {
        k12CommonDialogHelper dialog = (k12CommonDialogHelper) paramObject;
        TextView tvCancel = (TextView) dialog.getView(R.id.tv_cancel);
        TextView tvNext = (TextView) dialog.getView(R.id.tv_next);
        tvCancel.setOnClickListener(dialog);
        tvNext.setOnClickListener(dialog);
        WheelView wheelView = (WheelView) dialog.getView(R.id.wv_select);
        wheelView.setOffset(1);
        // The list is untyped, but the listener casts the chosen entry to CharSequence, so only
        // text items may be passed in.
        wheelView.setItems(items);
        dialog.setOnViewClick(new WheelConfirmListener(this, wheelView, dialog));
    }
}
