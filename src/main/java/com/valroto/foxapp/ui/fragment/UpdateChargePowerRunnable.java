/*
 * For zero or negative charging power, RealFlowSocket runs this on the main thread: the captured
 * power is written as a kW caption and the charge round is hidden.
 */
package com.valroto.foxapp.ui.fragment;

import android.view.View;

import com.valroto.foxapp.api.model.DeviceRealFlowModel;
import com.valroto.foxapp.utils.Utils;

class UpdateChargePowerRunnable implements Runnable {

    final RealFlowSocket socket;
    final DeviceRealFlowModel.DataBean bean;

    UpdateChargePowerRunnable(RealFlowSocket socket, DeviceRealFlowModel.DataBean bean) {
        this.socket = socket;
        this.bean = bean;
    }

    @Override
    public void run() {
        socket.fragment.charge_tv.setText(Utils.getDoubleToStringThree(bean.getChargingPower()) + "kW");
        socket.fragment.ivChargeRound.setVisibility(View.GONE);
    }
}
