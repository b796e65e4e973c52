package com.valroto.foxapp.ui.fragment;

import android.view.View;

/**
 * A fixed 1.0 gives step 9, a 4500 ms animation, on grid and load. Their power labels are then
 * hidden.
 */
class ResetGridLoadRunnable implements Runnable {

    final RealFlowSocket socket;

    ResetGridLoadRunnable(RealFlowSocket socket) {
        this.socket = socket;
    }

    @Override
    public void run() {
        socket.animateArrow(socket.outer.grid_round, socket.outer.grid_power, 1.0);
        socket.animateArrow(socket.outer.load_round, socket.outer.load_power, 1.0);
        socket.outer.grid_power.setVisibility(View.INVISIBLE);
        socket.outer.load_power.setVisibility(View.INVISIBLE);
    }
}
