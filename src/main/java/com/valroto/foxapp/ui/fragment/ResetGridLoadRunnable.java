/*
 * Main-thread step for flow label 1: animateArrow with a fixed 1.0 makes the grid and load rounds
 * visible and moving, and then both power captions are hidden.
 */
package com.valroto.foxapp.ui.fragment;

import android.view.View;

class ResetGridLoadRunnable implements Runnable {

    final RealFlowSocket socket;

    ResetGridLoadRunnable(RealFlowSocket socket) {
        this.socket = socket;
    }

    @Override
    public void run() {
        socket.animateArrow(socket.fragment.grid_round, socket.fragment.grid_power, 1.0);
        socket.animateArrow(socket.fragment.load_round, socket.fragment.load_power, 1.0);
        socket.fragment.grid_power.setVisibility(View.INVISIBLE);
        socket.fragment.load_power.setVisibility(View.INVISIBLE);
    }
}
