/*
 * Runnable that SingleFragment's scan watchdog posts to the UI thread when no device matched: it
 * closes the fragment's progress dialog and shows a not-found toast.
 */
package com.valroto.foxapp.ui.activity.localnetwork.fragment;

import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.ToastUtils;

class DeviceNotFoundTask implements Runnable {
    final SingleFragment fragment;

    DeviceNotFoundTask(SingleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissProgress();
        ToastUtils.show(fragment.getString(R.string.device_is_not_found));
    }
}
