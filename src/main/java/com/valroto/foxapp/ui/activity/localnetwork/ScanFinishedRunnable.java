package com.valroto.foxapp.ui.activity.localnetwork;

import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.ToastUtils;

/**
 * Posted to the UI thread when the scan ends without a match. It closes the waiting dialog and
 * shows the not-found notice.
 */
class ScanFinishedRunnable implements Runnable {
    final LocalNetworkScanActivity activity;

    ScanFinishedRunnable(LocalNetworkScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
        ToastUtils.show(activity.getString(R.string.device_is_not_found));
    }
}
