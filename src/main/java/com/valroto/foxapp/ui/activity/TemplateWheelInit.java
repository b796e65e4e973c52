/*
 * Sets up the template picker the same way as the mode pickers. The helper listens on cancel and
 * confirm, the wheel gets the template names, and TemplateWheelClick receives the wheel so it
 * reads the choice at confirm time.
 */
package com.valroto.foxapp.ui.activity;

import android.widget.TextView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.util.List;

class TemplateWheelInit implements InitView {
    final PsukPollcyModelActivity activity;
    /**
     * Template names in templateList order, or empty when no list has loaded yet.
     */
    final List items;

    TemplateWheelInit(PsukPollcyModelActivity activity, List items) {
        this.activity = activity;
        this.items = items;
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
        dialogHelper.setOnViewClick(new TemplateWheelClick(this, wheel, dialogHelper));
    }
}
