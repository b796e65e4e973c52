package com.valroto.foxapp.ui.activity.selftest.ap;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.valroto.foxapp.ui.activity.selftest.ble.BleCheckTwoActivity;
import com.valroto.foxapp.utils.SelfTestBleUtil;

/**
 * Self-test step 2 over the device's access point ("wifiname", joined in step 1): the screen,
 * request chain, upload and report of the BLE path, with the frames sent over TCP to the device.
 */
public class TcpCheckTwoNewActivity extends BleCheckTwoActivity {
    /** Where the device listens; a null host means the gateway of the joined access point (the device). */
    public static String host;
    public static int port = 8899;

    @Override
    protected void loadIntentData() {
        // The base screen shows its "sn" extra and passes it on as "wifiname": here the access point's name.
        getIntent().putExtra("sn", getIntent().getStringExtra("wifiname"));
        super.loadIntentData();
    }

    @Override
    protected void connect(SelfTestBleUtil util) {
        String h = host;
        if (h == null) {
            int g = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().gateway;
            h = (g & 0xFF) + "." + (g >> 8 & 0xFF) + "." + (g >> 16 & 0xFF) + "." + (g >> 24 & 0xFF);
        }
        util.connect(h, port);
    }
}
