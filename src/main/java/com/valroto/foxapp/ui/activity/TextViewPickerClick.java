/*
 * Handles the buttons of the wheel picker built by TextViewPickerInit. Confirm copies the selected
 * option into the target text view and passes the same string to the activity's showWarningDialog,
 * and every tap ends by dismissing.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

class TextViewPickerClick implements OnViewClick {
  final TextViewPickerInit init;
  final k12CommonDialogHelper helper;
  final WheelView wheelView;


  TextViewPickerClick(TextViewPickerInit init, k12CommonDialogHelper helper,
      WheelView wheelView) {
    this.init = init;
    this.helper = helper;
    this.wheelView = wheelView;
  }

  @Override
  public void onViewClick(View view) {
    if (view.getId() == R.id.tv_next) {
      // With no options there is nothing to select, so confirm just closes the dialog.
      if (this.init.options.size() == 0) {
        this.helper.dismiss();
        return;
      }

      if (this.wheelView.getSeletedItem() != null) {
        this.init.textView.setText((CharSequence)this.init.options.get(this.wheelView
            .getSeletedIndex()));
        this.init.activity.showWarningDialog((String)this.init.options.get(this.wheelView
            .getSeletedIndex()));
      }
    }

    this.helper.dismiss();
  }
}
