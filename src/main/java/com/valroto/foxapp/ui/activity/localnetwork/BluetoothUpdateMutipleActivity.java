package com.valroto.foxapp.ui.activity.localnetwork;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.clj.fastble.data.BleDevice;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.BleModel;
import com.valroto.foxapp.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Batch update: the BLE devices ticked on the batch tab ("bleBeans") take one SSID and key, each in
 * turn through the one-device set-up of BluetoothUpdateActivity; tv_info lists each device's state.
 * RESULT_OK once every device is on the network.
 */
public class BluetoothUpdateMutipleActivity extends BluetoothUpdateActivity {
    private ArrayList<BleModel> beans;
    private String[] states;
    private int current = -1;
    private int failed;
    private String ssid, password;
    private TextView tvInfo;
    private final Handler timeout = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.micro_100072_batchAllocation));
        beans = getIntent().getParcelableArrayListExtra("bleBeans");
        states = new String[beans.size()];
        tvInfo = findViewById(R.id.tv_info);
        tvInfo.setVisibility(View.VISIBLE);
        tvSn.setVisibility(View.GONE); // the devices and their states are listed in tvInfo
        showStates();
    }

    @Override
    protected void start(String ssid, String password) {
        if (current >= 0 && current < beans.size()) return;
        this.ssid = ssid;
        this.password = password;
        current = 0;
        failed = 0;
        java.util.Arrays.fill(states, null);
        next();
    }

    private void next() {
        showStates();
        timeout.removeCallbacksAndMessages(null);
        if (current < beans.size()) {
            BleDevice device = beans.get(current).getBleDevice();
            // a device that does not answer in time fails, so the others still get their turn
            timeout.postDelayed(() -> showStep(3, false), 30000L);
            // the batch tab lists only names holding "BLE_" + the end of the SN
            connect(device, device.getName().substring(device.getName().indexOf("BLE_") + 4));
        } else if (failed == 0) {
            ToastUtils.show(getString(R.string.send_wifi_info_success));
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.show(getString(R.string.wifi_join_failed));
        }
    }

    @Override
    protected void onStep(int step, boolean ok) {
        if (current < 0 || current >= beans.size() || step == 1) return;
        TextView label = new TextView[]{tvStatus2, tvStatus3, tvStatus4}[step - 2];
        states[current] = ok ? label.getText().toString() : getString(R.string.fault_c95) + ": " + label.getText();
        showStates();
        if (step == 2 && ok) {
            sendWifi(ssid, password);
        } else if (step == 4 || !ok) {
            if (!(step == 4 && ok)) failed++;
            close();
            current++;
            next();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeout.removeCallbacksAndMessages(null);
    }

    private void showStates() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < beans.size(); i++) {
            text.append(beans.get(i).getBleDevice().getName()).append(": ").append(states[i] == null ? "-" : states[i]).append('\n');
        }
        tvInfo.setText(text.toString().trim());
    }
}
