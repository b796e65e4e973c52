/*
 * Prepares the currency picker dialog once its views exist. The helper arrives as a plain Object
 * and is cast back. Cancel and confirm taps are routed through the helper, and its registered
 * CurrencyPickerClick decides what each tap does. The wheel is filled from the option list with
 * offset 1. The click handler reads the options, target view and activity back from this instance,
 * so both objects work on the same list.
 */
package com.valroto.foxapp.ui.activity;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.util.List;

class CurrencyPickerInit implements InitView {
  final AppCompatTextView currencyView;

  final NewPowerStationActivity activity;

  final List options;

  CurrencyPickerInit(NewPowerStationActivity activity,
      List options, AppCompatTextView currencyView) {
    this.activity = activity;
       this.options= options;
    this.currencyView=currencyView;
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
    helper.setOnViewClick(new CurrencyPickerClick(this,helper,wheelView));
  }
}
