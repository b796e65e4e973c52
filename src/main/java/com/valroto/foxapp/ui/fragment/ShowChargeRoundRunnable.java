/*
 * Main-thread step that makes the charge round visible when RealFlowSocket sees positive charging
 * power.
 */
package com.valroto.foxapp.ui.fragment;

import android.view.View;

class ShowChargeRoundRunnable implements Runnable {

    final RealFlowSocket socket;

    ShowChargeRoundRunnable(RealFlowSocket socket) {
        this.socket = socket;
    }

    @Override
    public void run() {
        socket.fragment.ivChargeRound.setVisibility(View.VISIBLE);
    }
}
