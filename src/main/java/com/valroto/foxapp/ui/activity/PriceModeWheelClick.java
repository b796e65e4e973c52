/*
 * Handles the buttons of the price-mode wheel dialog. On confirm it shows the chosen label in the
 * row's cell and stores the wheel index itself as that price row's mode; for example, picking the
 * third label stores 2. Every click then dismisses the dialog.
 */
package com.valroto.foxapp.ui.activity;

import android.view.View;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

class PriceModeWheelClick implements OnViewClick {
   final PriceModeWheelInit priceModeWheelInit;
   final WheelView wheel;
   final k12CommonDialogHelper dialogHelper;

   PriceModeWheelClick(PriceModeWheelInit priceModeWheelInit, WheelView wheel, k12CommonDialogHelper dialogHelper) {
      this.priceModeWheelInit = priceModeWheelInit;
      this.wheel = wheel;
      this.dialogHelper = dialogHelper;
   }

   @Override
   public void onViewClick(View view) {
      if (view.getId() == R.id.tv_next) {
         this.priceModeWheelInit.tv.setText((CharSequence)this.priceModeWheelInit.items.get(this.wheel.getSeletedIndex()));
         this.priceModeWheelInit.activity.priceList.get(this.priceModeWheelInit.index).setPriceMode(this.wheel.getSeletedIndex());
      }

      this.dialogHelper.dismiss();
   }
}
