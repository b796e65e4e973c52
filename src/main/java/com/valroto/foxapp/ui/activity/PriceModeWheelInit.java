/*
 * Sets up the shared selection dialog for a price row's mode. The helper listens on cancel and
 * confirm, and the wheel is filled with the mode labels. PriceModeWheelClick is then installed
 * with the wheel, so the choice is read at confirm time and written to the row at index.
 */
package com.valroto.foxapp.ui.activity;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.util.List;

class PriceModeWheelInit implements InitView {
    final PsukPollcyModelActivity activity;
    /**
     * Labels whose positions become the stored price-mode values, so their order must not change.
     */
    final List items;
    final AppCompatTextView tv;
    final int index;

    PriceModeWheelInit(PsukPollcyModelActivity activity, List items, AppCompatTextView tv, int index) {
        this.activity = activity;
        this.items = items;
        this.tv = tv;
        this.index = index;
    }

    @Override
    public void initView(Object object) {
        k12CommonDialogHelper dialogHelper = (k12CommonDialogHelper)object;
        TextView cancelView = (TextView)dialogHelper.getView(R.id.tv_cancel);
        TextView nextView = (TextView)dialogHelper.getView(R.id.tv_next);
        cancelView.setOnClickListener(dialogHelper);
        nextView.setOnClickListener(dialogHelper);
        WheelView wheel = (WheelView)dialogHelper.getView(R.id.wv_select);
        wheel.setOffset(1);
        wheel.setItems(this.items);
        // The handler keeps this object to reach the activity's priceList, the tapped cell and the
        // row index.
        dialogHelper.setOnViewClick(new PriceModeWheelClick(this, wheel, dialogHelper));
    }
}
