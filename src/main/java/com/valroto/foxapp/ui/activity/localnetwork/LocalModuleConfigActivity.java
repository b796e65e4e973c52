package com.valroto.foxapp.ui.activity.localnetwork;

import com.valroto.foxapp.R;

/**
 * Local network setup of a module whose SN needs no BLE scan: it has no BLE link, so it takes the
 * phone's Wi-Fi and its key over the air (EspTouch) as the meter screen does, and ends with
 * RESULT_OK once the module has joined.
 */
public class LocalModuleConfigActivity extends LocalMeterConfigActivity {

    @Override
    protected void initData() {
        super.initData();
        setPageTitle(getString(R.string.local_distribution_network_a46));
    }
}
