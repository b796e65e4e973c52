/*
 * Handles the two buttons of the per-plant action dialog. The tv_cancel button opens
 * NewPowerStationMicroActivity for type-4 plants and NewPowerStationActivity for others, passing
 * the station id and setting the "EndUserNewFlag" preference. The tv_sure button opens a delete
 * confirmation dialog and hands it this listener, so the delete step can reach the fragment and
 * plant. In both cases the action dialog is then dismissed.
 */
package com.valroto.foxapp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.NewPowerStationActivity;
import com.valroto.foxapp.ui.activity.NewPowerStationMicroActivity;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

class PlantActionClickListener implements OnViewClick {

    final PlantActionDialogInit dialogInit;
    final k12CommonDialogHelper helper;

    PlantActionClickListener(PlantActionDialogInit dialogInit, k12CommonDialogHelper helper) {
        this.dialogInit = dialogInit;
        this.helper = helper;
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                Intent intent;
                // Type 4 selects the micro variant of the station screen; any other type uses the
                // standard one.
                if (dialogInit.bean.getType() == 4) {
                    intent = new Intent(dialogInit.fragment.getActivity(), NewPowerStationMicroActivity.class);
                } else {
                    intent = new Intent(dialogInit.fragment.getActivity(), NewPowerStationActivity.class);
                }

                SharePrefUtil.saveBoolean(dialogInit.fragment.getActivity(), "EndUserNewFlag", true);
                intent.putExtra("station_id", dialogInit.bean.getStationID());
                dialogInit.fragment.startActivity(intent);
                // loadPlants sends the fragment's current page counter, which is not reset here,
                // so this requests the page after the last one loaded and the observer appends it.
                dialogInit.fragment.loadPlants();
                break;
            case R.id.tv_sure:
                // Uses the same 70%-of-screen-width layout as the action dialog.
                // DeleteConfirmDialogInit keeps this listener to reach dialogInit's fragment, bean
                // and position.
                new k12CommonDialogHelper.Builder(dialogInit.fragment.getContext(), R.layout.dialog_editext)
                        .setWidthHeigth((int) (Utils.getWidthPixels(dialogInit.fragment.getActivity()) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setInitView(new DeleteConfirmDialogInit(this))
                        .builder()
                        .show();

                break;
        }
        // Closes only the action dialog; the confirmation dialog built above has its own helper.
        helper.dismiss();
    }
}
