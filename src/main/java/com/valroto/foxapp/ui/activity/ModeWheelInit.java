/*
 * Sets up the shared selection dialog for choosing a policy row's work mode. The dialog helper
 * becomes the click listener for cancel and confirm, and the wheel is loaded with the mode names.
 * ModeWheelClick is then installed and keeps this object so it can reach the activity, the row's
 * text view and the row index.
 */
package com.valroto.foxapp.ui.activity;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.util.List;

class ModeWheelInit implements InitView {
   final PsukPollcyModelActivity activity;
   /**
    * Mode names in the same order as the activity's modes list, so a wheel position maps to the
    * same position there.
    */
   final List motes;
   final AppCompatTextView tv;
   final int index;

   ModeWheelInit(PsukPollcyModelActivity activity, List motes, AppCompatTextView tv, int index) {
      this.activity = activity;
      this.motes = motes;
      this.tv = tv;
      this.index = index;
   }

   @Override
   public void initView(Object object) {
      k12CommonDialogHelper dialogHelper = (k12CommonDialogHelper)object;
      TextView cancelView = (TextView)dialogHelper.getView(R.id.tv_cancel);
      TextView nextView = (TextView)dialogHelper.getView(R.id.tv_next);
      cancelView.setOnClickListener(dialogHelper);
      nextView.setOnClickListener(dialogHelper);
      WheelView wheel = (WheelView)dialogHelper.getView(R.id.wv_select);
      wheel.setOffset(1);
      wheel.setItems(this.motes);
      // The wheel itself is handed over so the click handler reads its selected index at confirm
      // time, not when the dialog opens.
      dialogHelper.setOnViewClick(new ModeWheelClick(this, wheel, dialogHelper));
   }
}
