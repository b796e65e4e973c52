/*
 * Handles taps in the general option picker that the activity uses for the type, agent, time zone
 * and daylight-saving fields. Confirm copies the selected entry into the target input. Only when
 * that input is the head form's type field does plantType change, to the index plus one, so the
 * first entry gives 1. Other taps or no selection only dismiss the dialog.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

class OptionPickerClick implements OnViewClick {
  final WheelView wheelView;

  final k12CommonDialogHelper helper;

  final OptionPickerInit init;

  OptionPickerClick(OptionPickerInit init, WheelView wheelView,
      k12CommonDialogHelper helper) {
    this.init = init;
    this.wheelView=wheelView;
    this.helper=helper;
  }

  @Override
  public void onViewClick(View view) {
    if (view.getId() == R.id.tv_next) {
      if (wheelView.getSeletedItem() == null) {
        helper.dismiss();
        return;
      }
      init.input.setText((CharSequence)init.options.get(wheelView.getSeletedIndex()));
      if (init.input.getId() == init.activity.headHolder.mEtType.getId()) {
        init.activity.plantType = wheelView.getSeletedIndex() + 1;
      }
    }
    helper.dismiss();
  }
}
