package com.valroto.foxapp.ui.activity.localnetwork;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.BaseActivity;

/**
 * Local network setup of a data logger found over BLE: shows its SN and the device found.
 */
public class LocalWifiActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_device);
        setTitleText(getString(R.string.local_distribution_network_a46));
        BluetoothDevice device = getIntent().getParcelableExtra("bleDevice");
        ((TextView) findViewById(R.id.tv_sn)).setText(getIntent().getStringExtra("sn"));
        ((TextView) findViewById(R.id.tv_info)).setText(device == null ? "" : device.getAddress());
    }
}
