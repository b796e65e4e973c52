/*
 * Sets up the picker dialog for an edit field. Both buttons send their clicks to the dialog
 * helper, the wheel is given an offset of 1 and then the options, and an EditTextPickerClick
 * becomes the helper's click callback. That callback can reach this object's activity, options and
 * field.
 */
package com.valroto.foxapp.ui.activity;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.util.List;

class EditTextPickerInit implements InitView {
  final NewPowerStationMicroActivity activity;
  final List options;
  final AppCompatEditText editText;


  EditTextPickerInit(NewPowerStationMicroActivity activity, List options,
      AppCompatEditText editText) {
    this.activity = activity;
    this.options = options;
    this.editText = editText;
  }

  @Override
  public void initView(Object dialog) {
    k12CommonDialogHelper dialogHelper = (k12CommonDialogHelper)dialog;
    TextView tvCancel = (TextView)dialogHelper.getView(R.id.tv_cancel);
    TextView tvSubmit = (TextView)dialogHelper.getView(R.id.tv_next);
    // The helper itself is the click listener, so taps reach whichever OnViewClick is set on it
    // below.
    tvCancel.setOnClickListener(dialogHelper);
    tvSubmit.setOnClickListener(dialogHelper);
    WheelView wheelView = (WheelView)dialogHelper.getView(R.id.wv_select);
    wheelView.setOffset(1);
    wheelView.setItems(this.options);
    dialogHelper.setOnViewClick(new EditTextPickerClick(this, wheelView, dialogHelper));
  }
}
