/*
 * Ends a failed device search in LocalSetConnectActivity by closing its progress and showing a
 * device-not-found toast.
 */
package com.valroto.foxapp.ui.activity.localset;

import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.ToastUtils;

class DeviceNotFoundRunnable implements Runnable {
    final LocalSetConnectActivity activity;

    DeviceNotFoundRunnable(LocalSetConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
        ToastUtils.show(activity.getString(R.string.device_is_not_found));
    }
}
