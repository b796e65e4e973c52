/*
 * Handles a failed device search in LocalSetConnectBlufiActivity by closing its progress,
 * appending a timestamped line to the activity's log string and showing a device-not-found toast.
 */
package com.valroto.foxapp.ui.activity.localset;

import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.ToastUtils;

class BlufiDeviceNotFoundRunnable implements Runnable {
    final LocalSetConnectBlufiActivity activity;

    BlufiDeviceNotFoundRunnable(LocalSetConnectBlufiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
        activity.log += activity.timeStamp() + "dismissProgress  1  device_is_not_found\n";
        ToastUtils.show(activity.getString(R.string.device_is_not_found));
    }
}
