/*
 * Puts BluFi behind the open, sendWifi and close hooks of BluetoothUpdateActivity, all sharing one
 * blufiClient, so sendWifi and close act on the client made by the last open. Every GATT and BluFi
 * callback is posted to the UI thread as showStep(n, ok): step 2 for the link ready or lost, step
 * 3 for the configure request, and step 4 for the device's status answer.
 */
package com.valroto.foxapp.ui.activity.localnetwork;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.clj.fastble.data.BleDevice;
import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.ToastUtils;

import java.nio.charset.StandardCharsets;

import blufi.espressif.BlufiCallback;
import blufi.espressif.BlufiClient;
import blufi.espressif.BlufiParameter;
import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.response.BlufiStatusResponse;

/**
 * Local network setup of a data logger found over BLE ("BL_" + the SN's end, or "fox_ess_"): the
 * one-device screen of BluetoothUpdateActivity, but the link is BluFi, as the local-settings screen
 * reaches "BL_" devices, and the SSID and key go with BluFi's own station configure; the device's
 * status answer says whether it joined the network.
 */
public class LocalWifiActivity extends BluetoothUpdateActivity {
    /**
     * Null until the first open, and replaced on each open; close checks for null.
     */
    private BlufiClient blufiClient;

    @Override
    protected void open(BleDevice device) {
        blufiClient = new BlufiClient(getApplicationContext(), device.getDevice());
        blufiClient.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // Only a disconnect with a non-success status marks step 2 failed, so a disconnect
                // reported with GATT_SUCCESS does not.
                if (newState == BluetoothProfile.STATE_DISCONNECTED && status != BluetoothGatt.GATT_SUCCESS) {
                    runOnUiThread(() -> {
                        ToastUtils.show(getString(R.string.connect_failed));
                        showStep(2, false);
                    });
                }
            }
        });
        blufiClient.setBlufiCallback(new BlufiCallback() {
            @Override
            public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service,
                                       BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
                // The service and its write and notify characteristics are found, so the link
                // counts as ready.
                runOnUiThread(() -> showStep(2, true));
            }

            @Override
            public void onPostConfigureParams(BlufiClient client, int status) {
                // Step 3 tells only whether the parameters were posted, not whether the device has
                // joined.
                runOnUiThread(() -> showStep(3, status == STATUS_SUCCESS));
            }

            @Override
            public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
                // Step 4 succeeds only if the status is a success and the device reports its
                // station connected to Wi-Fi.
                runOnUiThread(() -> showStep(4, status == STATUS_SUCCESS && response.isStaConnectWifi()));
            }

            @Override
            public void onError(BlufiClient client, int errCode) {
                // Errors only show a toast here and mark no step failed.
                runOnUiThread(() -> ToastUtils.show(getString(R.string.connection_close)));
            }
        });
        // Each GATT write waits at most 5 seconds.
        blufiClient.setGattWriteTimeout(5000L);
        blufiClient.connect();
    }

    @Override
    protected void sendWifi(String ssid, String password) {
        BlufiConfigureParams params = new BlufiConfigureParams();
        // Station mode: the device joins the given network as a client.
        params.setOpMode(BlufiParameter.OP_MODE_STA);
        params.setStaSSIDBytes(ssid.getBytes(StandardCharsets.UTF_8));
        params.setStaPassword(password);
        blufiClient.configure(params);
    }

    @Override
    protected void close() {
        // close may come before any open, when there is no client yet.
        if (blufiClient != null) {
            // Asks the device to close the link first, then releases the local GATT connection.
            blufiClient.requestCloseConnection();
            blufiClient.close();
        }
    }
}
