/*
 * Handles the confirm and cancel taps of the wheel picker built by EditTextPickerInit, copying the
 * chosen option into the target edit field.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

class EditTextPickerClick implements OnViewClick {
  final EditTextPickerInit init;
  final WheelView wheelView;
  final k12CommonDialogHelper helper;


  EditTextPickerClick(EditTextPickerInit init, WheelView wheelView, k12CommonDialogHelper
      helper) {
    this.init = init;
    this.wheelView = wheelView;
    this.helper = helper;
  }

  @Override
  public void onViewClick(View view) {
    // Only a confirm with a selection writes text; any other tap, cancel included, just falls
    // through to the dismiss below. The selected index is used directly as a position in options.
    if (view.getId() == R.id.tv_next && wheelView.getSeletedItem() != null) {
      this.init.editText.setText((CharSequence)this.init.options.get(this.wheelView.getSeletedIndex
          ()));
      // picking from the type field also stores the station type (1-based)
      if (this.init.editText.getId() == this.init.activity.headViewHolder.mEtType.getId()) {
        // Example: index 0 gives stationType 1, and index 3 gives 4, the value a new station
        // starts with.
        this.init.activity.stationType = this.wheelView.getSeletedIndex() + 1;
      }
    }

    this.helper.dismiss();
  }
}
