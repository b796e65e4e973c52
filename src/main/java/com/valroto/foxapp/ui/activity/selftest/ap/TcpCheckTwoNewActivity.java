package com.valroto.foxapp.ui.activity.selftest.ap;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.BaseActivity;

/**
 * Self-test step 2 over the device's access point: shows the access point ("wifiname") joined.
 */
public class TcpCheckTwoNewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_device);
        setTitleText(getString(R.string.self_testing));
        ((TextView) findViewById(R.id.tv_sn)).setText(getIntent().getStringExtra("wifiname"));
    }
}
