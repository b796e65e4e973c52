package com.valroto.foxapp.ui.activity.localnetwork;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.BaseActivity;

/**
 * Local setup of a module whose SN needs no BLE scan: shows the SN it was opened for.
 */
public class LocalModuleConfigActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_device);
        setTitleText(getString(R.string.local_distribution_network_a46));
        ((TextView) findViewById(R.id.tv_sn)).setText(getIntent().getStringExtra("sn"));
    }
}
