/*
 * Prepares the picker dialog for a text view. Both buttons send their clicks to the dialog helper,
 * the wheel is given an offset of 1 and then the options, and a TextViewPickerClick becomes the
 * helper's click callback. That callback can reach this object's activity, options and view.
 */
package com.valroto.foxapp.ui.activity;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.util.List;

class TextViewPickerInit implements InitView {
  final NewPowerStationMicroActivity activity;
  final List options;
  final AppCompatTextView textView;


  TextViewPickerInit(NewPowerStationMicroActivity activity, List options,
      AppCompatTextView textView) {
    this.activity = activity;
    this.options = options;
    this.textView = textView;
  }

  @Override
  public void initView(Object dialog) {
    k12CommonDialogHelper dialogHelper = (k12CommonDialogHelper)dialog;
    TextView tvCancel = (TextView)dialogHelper.getView(R.id.tv_cancel);
    TextView tvSubmit = (TextView)dialogHelper.getView(R.id.tv_next);
    tvCancel.setOnClickListener(dialogHelper);
    tvSubmit.setOnClickListener(dialogHelper);
    WheelView wheelView = (WheelView)dialogHelper.getView(R.id.wv_select);
    wheelView.setOffset(1);
    wheelView.setItems(this.options);
    // The click handler reads options through this object, so it indexes the same list the wheel
    // was filled with.
    dialogHelper.setOnViewClick(new TextViewPickerClick(this, dialogHelper, wheelView));
  }
}
