package com.valroto.foxapp.ui.fragment;

/**
 * Hides every round of the socket's fragment, on the UI thread, when the connection opens.
 */
class ResetRoundsRunnable implements Runnable {

    final RealFlowSocket socket;

    ResetRoundsRunnable(RealFlowSocket socket) {
        this.socket = socket;
    }

    @Override
    public void run() {
        socket.resetRounds();
    }
}
