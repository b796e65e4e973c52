/*
 * Prepares the general option picker dialog. It casts the received Object to the dialog helper,
 * routes cancel and confirm taps through it, fills the wheel from the given list with offset 1 and
 * registers an OptionPickerClick. The click handler reads this instance's options, input and
 * activity, so one init object ties one list to one target field per dialog.
 */
package com.valroto.foxapp.ui.activity;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.util.List;

class OptionPickerInit implements InitView {
  final AppCompatEditText input;

  final NewPowerStationActivity activity;

   final List options;

  OptionPickerInit(NewPowerStationActivity activity,
      List options, AppCompatEditText input) {
    this.activity = activity;
     this.options=options;
    this.input=input;
  }

  @Override
  public void initView(Object view) {
    k12CommonDialogHelper helper = (k12CommonDialogHelper) view;
    TextView tvCancel = (TextView) helper.getView(R.id.tv_cancel);
    TextView tvSure = (TextView) helper.getView(R.id.tv_next);
    tvCancel.setOnClickListener(helper);
    tvSure.setOnClickListener(helper);
    WheelView wheelView = (WheelView) helper.getView(R.id.wv_select);
    wheelView.setOffset(1);
    wheelView.setItems(options);
    helper.setOnViewClick(new OptionPickerClick(this,wheelView,helper));
  }
}
