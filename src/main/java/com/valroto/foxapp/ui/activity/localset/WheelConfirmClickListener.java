/*
 * Handles the select dialog's buttons. On tv_next, the wheel's selected item becomes both the row
 * text and the property value. For a non-block parameter it is also written at once as a one-entry
 * write on RxBus. Any click closes the dialog.
 */
package com.valroto.foxapp.ui.activity.localset;

import android.util.Log;
import android.view.View;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.localset.bus.DeviceSettings;
import com.valroto.foxapp.ui.activity.localset.bus.RxBus;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.util.HashMap;

class WheelConfirmClickListener implements OnViewClick {
    final SelectDialogInitializer initializer;
    final WheelView wheel;
    final k12CommonDialogHelper dialogHelper;

    WheelConfirmClickListener(SelectDialogInitializer initializer, WheelView wheel, k12CommonDialogHelper dialogHelper) {
        this.initializer = initializer;
        this.wheel = wheel;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public void onViewClick(View view) {

        // Any other view, such as tv_cancel, skips this branch and only dismisses.
        if (view.getId() == R.id.tv_next) {
            // Shown without the unit, unlike the text-edit path, which appends it; the same item
            // is stored as the value.
            initializer.textView.setText(initializer.items.get(wheel.getSeletedIndex()));
            initializer.property.setValue(initializer.items.get(wheel.getSeletedIndex()));
            // currentParameter is read from the activity now, at confirm time, not when the dialog
            // was opened.
            if (initializer.activity.currentParameter.getBlock()) {
                //需要配合设置按钮生效
            } else {
                initializer.activity.showWaitingProgress();
                HashMap<String, String> map = new HashMap<>();
                map.put(initializer.property.getId(), initializer.property.getValue());
                DeviceSettings configParams = new DeviceSettings();
                configParams.setUnit(initializer.activity.currentParameter.getId());
                configParams.setTitle("write");
                configParams.setMap(map);
                configParams.setDesc(initializer.property.getId());
                configParams.setLevel(2);
                RxBus.getInstance().post(configParams);
                Log.e("RxBus  ", "post  " + 7);
            }
        }
        // Runs for both buttons, so the dialog closes on cancel and on confirm alike.
        dialogHelper.dismiss();
    }
}
