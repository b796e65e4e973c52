/*
 * Handles taps in the currency picker dialog. On the confirm button (tv_next) it reads the wheel's
 * selected index. It writes that entry of the shared option list into the currency view and hands
 * the same string to the activity's showWarningDialog. Every path, including an empty option list
 * or no selection, ends by dismissing the dialog.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

class CurrencyPickerClick implements OnViewClick {
  final k12CommonDialogHelper helper;

  final WheelView wheelView;

  final CurrencyPickerInit init;

  CurrencyPickerClick(CurrencyPickerInit init, k12CommonDialogHelper helper,
      WheelView wheelView) {
    this.init = init;
    this.helper=helper;
    this.wheelView=wheelView;
  }

  @Override
  public void onViewClick(View view) {
    if (view.getId() == R.id.tv_next) {
      if (init.options.size() == 0) {
        helper.dismiss();
        return;
      }
      if (wheelView.getSeletedItem() == null) {
        helper.dismiss();
        return;
      }
      init.currencyView.setText((CharSequence)init.options.get(wheelView.getSeletedIndex()));
      init.activity.showWarningDialog((String)init.options.get(wheelView.getSeletedIndex()));
    }
    helper.dismiss();
  }
}
