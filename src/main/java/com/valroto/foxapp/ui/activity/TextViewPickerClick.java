package com.valroto.foxapp.ui.activity;

import android.view.View;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

/**
 * Confirm handler for the TextView wheel picker. Any click ends by dismissing.
 */
class TextViewPickerClick implements OnViewClick {
  final TextViewPickerInit outer;
  final k12CommonDialogHelper helper;
  final WheelView wheelView;


  TextViewPickerClick(TextViewPickerInit outer, k12CommonDialogHelper helper,
      WheelView wheelView) {
    this.outer = outer;
    this.helper = helper;
    this.wheelView = wheelView;
  }

  @Override
  public void onViewClick(View view) {
    if (view.getId() == R.id.tv_next) {
      // An empty option list closes the picker without changing the text.
      if (this.outer.options.size() == 0) {
        this.helper.dismiss();
        return;
      }

      if (this.wheelView.getSeletedItem() != null) {
        this.outer.textView.setText((CharSequence)this.outer.options.get(this.wheelView
            .getSeletedIndex()));
        // The chosen text is passed on after the field is updated.
        this.outer.activity.showWarningDialog((String)this.outer.options.get(this.wheelView
            .getSeletedIndex()));
      }
    }

    this.helper.dismiss();
  }
}
