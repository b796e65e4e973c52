/*
 * Connects this screen to one BLE device through a BlufiClient and then relays protocol frames
 * between it and the settings screens. A serial number, typed or returned by the QR scanner, picks
 * the advertised name to look for during a 20 second BLE scan. The first match is connected, with
 * reconnects on failure. When the GATT link is ready, a version request taken from
 * protocols/common.yml is repeated on a timer until the device answers. The version picks a
 * protocol YAML file, and the step buttons are then shown. After that, DeviceSettings events from
 * RxBus are encoded into frames and posted to the device. Each reply is decoded according to the
 * shared messageType field and posted back as a ConfigParams or ConfigParamsCopy event.
 */
package com.valroto.foxapp.ui.activity.localset;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.BaseActivity;
import com.valroto.foxapp.ui.activity.ScannerActivity;
import com.valroto.foxapp.ui.activity.localset.bus.ConfigParams;
import com.valroto.foxapp.ui.activity.localset.bus.ConfigParamsCopy;
import com.valroto.foxapp.ui.activity.localset.bus.DeviceSettings;
import com.valroto.foxapp.ui.activity.localset.bus.RxBus;
import com.valroto.foxapp.ui.activity.localset.bus.SubscriptionHelper;
import com.valroto.foxapp.utils.ByteUtils;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.utils.YamlBaseUtil;
import com.valroto.foxapp.utils.YamlUtil;

import blufi.espressif.BlufiCallback;
import blufi.espressif.BlufiClient;
import blufi.espressif.BlufiParameter;
import blufi.espressif.response.BlufiScanResult;
import blufi.espressif.response.BlufiStatusResponse;
import blufi.espressif.response.BlufiVersionResponse;

import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import timber.log.Timber;

import org.json.JSONObject;

/**
 * Fields are written from the UI thread, the scan executor thread, BLE binder callbacks and timer
 * threads. The log string collects timestamped entries from all of them.
 */
public class LocalSetConnectBlufiActivity extends BaseActivity  {
    @BindView(R.id.tv_connect)
    AppCompatTextView tvConnect;

    @BindView(R.id.iv_step_one)
    AppCompatImageView ivStepOne;
    @BindView(R.id.iv_step_two)
    AppCompatImageView ivStepTwo;
    @BindView(R.id.iv_step_three)
    AppCompatImageView ivStepThree;

    @BindView(R.id.et_sn)
    AppCompatEditText etSn;

    /**
     * Created fresh by each startVersionTimer call. It is cancelled when a usable version reply
     * arrives, after the last attempt, or in onDestroy.
     */
    private Timer versionTimer;

    private String currentId;
    @BindView(R.id.ll_connect_step)
    LinearLayoutCompat llConnectStep;
    /**
     * Serial number of the target device. It is read from the edit text on each connect click and
     * also set from the QR scan result.
     */
    private String sn = "";
    /**
     * Volatile because it is set on the scan callback thread and read by the executor task that
     * ends the scan.
     */
    private volatile boolean deviceFound = false;
    /**
     * The same instance is passed to startScan and stopScan, so the stop call matches the scan
     * that was started.
     */
    private LeScanCallbackHandler scanCallback = new LeScanCallbackHandler();
    /**
     * Read by the executor task to measure the 20 s scan window against
     * SystemClock.elapsedRealtime, which does not jump when the wall clock changes.
     */
    private volatile long scanStartTime;
    /**
     * Handle to the scan-timeout task, kept so stopScan can interrupt it with cancel(true).
     */
    private Future<Boolean> scanTask;
    /**
     * Prepended to the last seven characters of sn to form the expected advertised name.
     */
    private String devicePrefix = "BL_";

    /**
     * Device chosen by handleScanResult. connectDevice builds each new BlufiClient from it,
     * including on reconnects. Failure paths reset it to null.
     */
    private BluetoothDevice targetDevice;
    /**
     * At most one client is kept; connectDevice closes the previous one before replacing it.
     */
    private BlufiClient blufiClient;
    /**
     * Opened through the error icon, which passes the whole string to LocalSetLogActivity.
     */
    String log = "";
    /**
     * Counts reconnect attempts. It is reset to 0 when a new scan starts. It is forced to 3 once
     * services are found, so a later disconnect ends the session instead of reconnecting.
     */
    private int connectRetryCount = 0;
    /**
     * Single-thread executor created in initView, so startScan must not run before initView. It is
     * shut down in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Registered with SubscriptionHelper in subscribeDeviceEvents and removed in onDestroy.
     */
    private Disposable rxSubscription;
    /**
     * Selects how onReceiveCustomData decodes a reply. It is set to 1 before the version requests
     * and later set to the level of each DeviceSettings event. The value 2 posts ConfigParams and
     * 3 posts ConfigParamsCopy. The initial -1 matches no case.
     */
    private int messageType = -1;

    /**
     * Model-specific protocol chosen from the reported version. It is only set after a successful
     * version reply, and the settings buttons and subscriptions depend on it.
     */
    private YamlUtil yamlUtil;
    /**
     * Parser for common.yml. It supplies the version request frame and decodes the version reply.
     */
    private YamlBaseUtil baseYamlUtil;

    private YamlUtil.Meta.UI.Desc uiDesc;
    /**
     * Message built for the last DeviceSettings event. Its fromFrame call decodes the matching
     * reply in cases 2 and 3.
     */
    private YamlUtil.Message message;

    /**
     * Hex text of the version request, converted to bytes on every timer tick.
     */
    private String versionRequestHex = "";
    /**
     * Number of timer ticks so far. It is reset to 0 on each timer start.
     */
    private int versionReadCount = 0;

    /**
     * Before scanning, checks in this order: Bluetooth is on, location services are on (Android
     * 6+), and BLUETOOTH_SCAN is granted (Android 12+). Each failure returns without scanning.
     * Only the first two failures show a toast.
     */
    private void startScan() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (!bluetoothAdapter.isEnabled() || scanner == null) {
            Toast.makeText(LocalSetConnectBlufiActivity.this, getString(R.string.ble_scan_two), Toast.LENGTH_SHORT).show();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean locationGPS = locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
            if (!locationGPS) {
                Toast.makeText(LocalSetConnectBlufiActivity.this, getString(R.string.ble_scan_three), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Reset before every scan so a new search can match again, and so a new connection gets a
        // fresh set of three reconnects.
        this.scanStartTime = SystemClock.elapsedRealtime();
        this.showWaitingProgress();
        deviceFound = false;
        connectRetryCount = 0;
        // The progress dialog has already been shown, so it is dismissed before returning when the
        // scan permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)
                        != PackageManager.PERMISSION_GRANTED) {

            log += timeStamp() + "Build.VERSION.SDK_INT >= Build.VERSION_CODES.S\n";
            dismissProgress();

            return;
        }

        Timber.i("Start scan ble");
        log += timeStamp() + "Start scan ble    " + sn + "\n";
        ScanSettings.Builder scanSettingBuilder = new ScanSettings.Builder();
        scanSettingBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        // No filters are passed, so every advertising device is reported and handleScanResult
        // filters by name.
        scanner.startScan(null, scanSettingBuilder.build(), scanCallback);

        // Watchdog for the scan. It wakes every second and leaves the loop once more than 20000 ms
        // have passed since scanStartTime, or when it is interrupted by stopScan. For example, a
        // scan started at 100000 ms ends on the first tick after 120000 ms, about 21 s later.
        this.scanTask = executor.submit(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    //扫描20000毫秒后停止扫描
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

                if (SystemClock.elapsedRealtime() - scanStartTime > 20000) {
                    break;
                }
            }

            // Stops the scan from the worker thread. After a match, stopScan has usually stopped
            // it already, and the task ends because of the interrupt.
            BluetoothLeScanner bluetoothScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();

            if (bluetoothScanner != null) {
                log += timeStamp() + "Stop scan inScanner.stopScan\n";
                bluetoothScanner.stopScan(scanCallback);
            }
            // Reports that no device was found only when the scan found no matching name.
            if (!deviceFound)
                runOnUiThread(new BlufiDeviceNotFoundRunnable(this));
            Timber.i("Scan ble thread is interrupted");
            return true;
        });
    }

    /**
     * Toasts must be shown on the UI thread. This helper is called from GATT callbacks and timer
     * threads.
     */
    private void showToast2(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Stops the BLE scan and interrupts the watchdog task. The sleeping task then breaks out of
     * its loop. On Android 12+ without BLUETOOTH_SCAN, it returns before scanTask is cancelled.
     */
    private void stopScan() {
        log += timeStamp() + "Stop scan ble\n";
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)
                            != PackageManager.PERMISSION_GRANTED) {

                return;
            }

            scanner.stopScan(scanCallback);
        }

        if (scanTask != null) {
            scanTask.cancel(true);
        }
        Timber.i("Stop scan ble");
    }

    /**
     * Runs on BLE callback threads, both after a scan match and on reconnects. The checks
     * therefore post their toast and finish the activity through runOnUiThread.
     */
    private void connectDevice() {
        log += timeStamp() + "connect  " + "\n";
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (!bluetoothAdapter.isEnabled() || scanner == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LocalSetConnectBlufiActivity.this, getString(R.string.ble_scan_two), Toast.LENGTH_SHORT).show();
                    LocalSetConnectBlufiActivity.this.finish();
                }
            });
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean locationGPS = locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
            if (!locationGPS) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LocalSetConnectBlufiActivity.this, getString(R.string.ble_scan_three), Toast.LENGTH_SHORT).show();
                        LocalSetConnectBlufiActivity.this.finish();
                    }
                });
                return;
            }
        }
        // Closing the old client before creating a new one keeps only one client and callback set
        // active for the device.
        if (blufiClient != null) {
            blufiClient.close();
            blufiClient = null;
        }
        blufiClient = new BlufiClient(getApplicationContext(), targetDevice);
        blufiClient.setGattCallback(new GattCallbackHandler());
        blufiClient.setBlufiCallback(new BlufiCallbackHandler());
        // A GATT write that takes longer than 5000 ms is reported as CODE_GATT_WRITE_TIMEOUT in
        // BlufiCallbackHandler.onError.
        blufiClient.setGattWriteTimeout(5000L);
        // The connect result arrives in GattCallbackHandler.onConnectionStateChange. The BLE
        // readiness signal arrives in BlufiCallbackHandler.onGattPrepared.
        blufiClient.connect();
    }

    /**
     * Only asks the client to close the connection. The resulting disconnect goes through
     * onConnectionStateChange, where a retry count of 3 ends the session and resets the screen.
     */
    private void disconnectBlufi() {
        if (blufiClient != null)
            blufiClient.requestCloseConnection();
    }

    /**
     * A new formatter is built on each call, so callers on different threads never share one. The
     * result is the local date and time followed by three spaces, used as the prefix of every log
     * entry.
     */
    final String timeStamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(System.currentTimeMillis()) + "   ";
    }


    /**
     * Receives scan results on the Bluetooth callback thread and starts the connection on the
     * first device whose name matches.
     */
    private class LeScanCallbackHandler extends ScanCallback {

        /**
         * Checks BLUETOOTH_CONNECT on Android 12+ before reading the device name, because getName
         * needs it there.
         */
        private void handleScanResult(android.bluetooth.le.ScanResult result) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    ContextCompat.checkSelfPermission(LocalSetConnectBlufiActivity.this, Manifest.permission.BLUETOOTH_CONNECT)
                            != PackageManager.PERMISSION_GRANTED) {

                log += timeStamp() + "onLeScan Build.VERSION.SDK_INT >= Build.VERSION_CODES.S\n";
                return;
            }

            String name = result.getDevice().getName();

            // The device advertises its name as the prefix followed by the last 7 characters of its SN
            if (!deviceFound && !TextUtils.isEmpty(name) && name.equals(devicePrefix + sn.substring(Math.max(0, sn.length() - 7)))) {
                log += timeStamp() + "onLeScan " + result.getDevice().getAddress() + "   " + result.getDevice().getName() + "\n";
                deviceFound = true;
                // The scan is stopped before connecting. The watchdog is interrupted, and because
                // deviceFound is already true it does not report "not found".
                stopScan();
                targetDevice = result.getDevice();
                connectDevice();
            }
        }

        @Override
        public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
            // Batched results go through the same name check one by one.
            for (android.bluetooth.le.ScanResult result : results) {
                handleScanResult(result);
            }
        }

        /**
         * Runs on a binder thread, so dismissing the progress dialog and the toast are posted to
         * the UI thread. The watchdog task is not cancelled here.
         */
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.e("AAA", "onScanFailed   " + errorCode);
            LocalSetConnectBlufiActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    log += timeStamp() + "dismissProgress 2 " + "device_is_not_found" + "\n";
                    ToastUtils.show(getString(R.string.device_is_not_found));
                }
            });
        }

        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            handleScanResult(result);
        }
    }

    /**
     * Low-level GATT events from the BlufiClient. Disconnects either reconnect or end the session,
     * depending on connectRetryCount.
     */
    private class GattCallbackHandler extends BluetoothGattCallback {

        /**
         * Both the success branch and the error branch close the gatt and then share the same
         * retry rule. Only a clean connect is logged, without further action.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String devAddr = gatt.getDevice().getAddress();
            log += timeStamp() + "onConnectionStateChange addr= " + devAddr + ", status=" + status + ", newState=" + newState + "\n";
            Timber.i("onConnectionStateChange addr= " + devAddr + ", status=" + status + ", newState=" + newState);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        Log.e("AAA", "Connected " + devAddr);
                        log += timeStamp() + "Connected " + " " + "\n";
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                                ContextCompat.checkSelfPermission(LocalSetConnectBlufiActivity.this, Manifest.permission.BLUETOOTH_CONNECT)
                                        != PackageManager.PERMISSION_GRANTED) {

                            return;
                        }
                        // The old gatt is closed before a reconnect, because connectDevice creates
                        // a new client for targetDevice.
                        gatt.close();
                        Log.e("AAA", "Disconnected " + devAddr);
                        // Reconnect up to three times before giving up
                        if (connectRetryCount >= 3) {
                            // Ends the session on the UI thread. It resets the screen to the
                            // connect button and hides the steps. It then posts a "finish" event
                            // with an empty map as both ConfigParams and ConfigParamsCopy, for
                            // screens listening to either event type.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    log += timeStamp() + "dismissProgress 3  " + "\n";
                                    targetDevice = null;
                                    tvConnect.setVisibility(View.VISIBLE);
                                    llConnectStep.setVisibility(View.GONE);
                                    ivStepOne.setVisibility(View.INVISIBLE);
                                    ivStepTwo.setVisibility(View.INVISIBLE);
                                    ivStepThree.setVisibility(View.INVISIBLE);
                                    ConfigParams event = new ConfigParams();
                                    event.setMap(new HashMap<String, String>());
                                    event.setName("finish");
                                    RxBus.getInstance().post(event);

                                    ConfigParamsCopy event2 = new ConfigParamsCopy();
                                    event2.setMap(new HashMap<String, String>());
                                    event2.setName("finish");
                                    RxBus.getInstance().post(event2);
                                    ToastUtils.show("Device Disconnected");
                                }
                            });
                        } else {
                            // Example: the count starts at 0. Each disconnect below 3 increments
                            // it and reconnects, so the device is tried at most three more times.
                            // After the third retry the count is 3, and the next disconnect ends
                            // the session.
                            connectRetryCount++;
                            connectDevice();
                        }
                        break;
                }
            } else {
                // A non-success status takes the same path as a clean disconnect: close, then
                // retry while the count is below 3, else end the session.
                gatt.close();
                Log.e("AAA", "Disconnect " + devAddr + ", status=" + status);
                if (connectRetryCount >= 3) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            log += timeStamp() + "dismissProgress 4  " + "\n";
                            targetDevice = null;
                            tvConnect.setVisibility(View.VISIBLE);
                            llConnectStep.setVisibility(View.GONE);
                            ivStepOne.setVisibility(View.INVISIBLE);
                            ivStepTwo.setVisibility(View.INVISIBLE);
                            ivStepThree.setVisibility(View.INVISIBLE);
                            ConfigParams event = new ConfigParams();
                            event.setMap(new HashMap<String, String>());
                            event.setName("finish");
                            RxBus.getInstance().post(event);

                            ConfigParamsCopy event2 = new ConfigParamsCopy();
                            event2.setMap(new HashMap<String, String>());
                            event2.setName("finish");
                            RxBus.getInstance().post(event2);
                            ToastUtils.show("Device Disconnected");
                        }
                    });
                } else {
                    connectRetryCount++;
                    connectDevice();
                }
            }
        }

        /**
         * A failed discovery disconnects. The resulting state change then follows the retry rule.
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.e("AAA", "onServicesDiscovered status=" + status);
            log += timeStamp() + "onServicesDiscovered" + "  " + "\n";
            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                        ContextCompat.checkSelfPermission(LocalSetConnectBlufiActivity.this, Manifest.permission.BLUETOOTH_CONNECT)
                                != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                gatt.disconnect();
                Log.e("AAA", "Discover services error status " + status);
            }
        }

        /**
         * A failed write also disconnects, which leads into the same retry and end logic.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                        ContextCompat.checkSelfPermission(LocalSetConnectBlufiActivity.this, Manifest.permission.BLUETOOTH_CONNECT)
                                != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                gatt.disconnect();
                Log.e("AAA", "WriteChar error status " + status);
            }
        }

        /**
         * If the MTU request fails, packets are limited to 20 bytes. A successful request is only
         * logged, and the client is not told the new size here.
         */
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            Log.e("AAA", "onMtuChanged status=" + status + ", mtu=" + mtu);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e("AAA", "Set mtu complete, mtu= " + mtu);
            } else {
                blufiClient.setPostPackageLengthLimit(20);

                Log.e("AAA", "Set mtu failed, mtu=" + mtu + ", status=" + status);
            }
        }

        /**
         * Only logs whether enabling notifications on the BluFi notification characteristic
         * succeeded.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Timber.i("onDescriptorWrite status=" + status);
            if (descriptor.getUuid().equals(BlufiParameter.UUID_NOTIFICATION_DESCRIPTOR) &&
                    descriptor.getCharacteristic().getUuid().equals(BlufiParameter.UUID_NOTIFICATION_CHARACTERISTIC)) {
                Log.e("AAA", "Set notification enable  " + (status == BluetoothGatt.GATT_SUCCESS ? " complete" : " failed"));
            }
        }
    }

    /**
     * BluFi-level events. It starts the version handshake when the link is ready and routes the
     * device's custom data replies.
     */
    private class BlufiCallbackHandler extends BlufiCallback {
        /**
         * Called when the client has found the BluFi service and both characteristics. It requests
         * a 512-byte MTU and checks that common.yml exists and parses. It then schedules the
         * version handshake.
         */
        @Override
        public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service,
                                             BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    ContextCompat.checkSelfPermission(LocalSetConnectBlufiActivity.this, Manifest.permission.BLUETOOTH_CONNECT)
                            != PackageManager.PERMISSION_GRANTED) {

                return;
            }

            // Any missing service or characteristic disconnects, so the disconnect callback
            // retries while the count is below 3.
            if (service == null) {
                Timber.e("Discover service failed");
                gatt.disconnect();
                return;
            }
            if (writeChar == null) {
                Timber.e("Get write characteristic failed");
                gatt.disconnect();
                return;
            }
            if (notifyChar == null) {
                Timber.e("Get notification characteristic failed");
                gatt.disconnect();
                return;
            }

            Log.e("AAA", "Discover service and characteristics success");
            // No further reconnect attempts once the services are found
            connectRetryCount = 3;
            int mtu = 512;
            Timber.i("Request MTU " + mtu);
            // The MTU result arrives in onMtuChanged. A false return is only logged.
            boolean requestMtu = gatt.requestMtu(mtu);
            if (!requestMtu) {
                Timber.e("Request mtu failed");
            }
            log += timeStamp() + "Discover service and characteristics success" + "  " + "\n";

            // common.yml must exist and parse before any device traffic, because its request frame
            // and reply parser drive the version handshake. On failure the connection is closed.
            File protocolsFiles = new File(getExternalCacheDir() + "/protocols/common.yml");
            if (!protocolsFiles.exists()) {
                showToast2("协议文件异常");
                disconnectBlufi();
                return;
            }
            baseYamlUtil = new YamlBaseUtil(LocalSetConnectBlufiActivity.this, protocolsFiles);

            YamlBaseUtil.ModelBean modelBean = baseYamlUtil.getBaseBean();
            if (modelBean == null) {
                showToast2("协议文件异常");
                disconnectBlufi();
                return;
            }
            // Waits 5 s on its own thread, away from the callback thread. It then starts the
            // repeating version request, but only if a client still exists.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        //当前线程睡眠5000ms
                        Thread.sleep(5000);
                        if (blufiClient != null) {
                            // messageType is set to 1 before the first request is sent, so the
                            // reply is routed to the version case.
                            messageType = 1;
                            versionRequestHex = modelBean.getReq().getMessage();
                            log += timeStamp() + "common version send  " + versionRequestHex + "\n";
                            startVersionTimer();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }


        @Override
        public void onReceiveCustomData(BlufiClient client, int status, byte[] data) {
            if (status == STATUS_SUCCESS) {
                String customStr = ByteUtils.bytesToHexString(data);
                Log.e("AAA", "Receive custom data:\n" + customStr);
                log += timeStamp() + "  " + messageType + "  " + "Receive data" + "  " + customStr + "\n";
                // The reply is decoded according to the request that was last sent: 1 for version,
                // 2 for a settings message, 3 for a real-info message. Any other value only gets
                // logged.
                switch (messageType) {
                    case 1:
                        // An empty result means common.yml could not decode the reply, and the
                        // session is closed. "null" and "R10000" return early with the timer still
                        // running, so the request is sent again on the next tick.
                        String version = baseYamlUtil.manageBack(data);
                        if ("".equals(version)) {
                            showToast2(getString(R.string.yml_file_error));
                            log += timeStamp() + "协议文件异常" + version + "\n";
                            disconnectBlufi();
                            return;
                        }
                        if ("null".equals(version) || "R10000".equals(version)) {
                            return;
                        }
                        // A usable version stops the repeated requests.
                        versionTimer.cancel();
                        log += timeStamp() + "协议版本  " + version + "\n";

                        // Pick the protocol file whose name starts with the same 4 characters as the version
                        File file = null;
                        File protocolsDir = new File(getExternalCacheDir() + "/protocols");
                        if (protocolsDir.exists()) {
                            File[] type = protocolsDir.listFiles();
                            if (type != null) {
                                for (File subFile : type) {
                                    File[] subFiles = subFile.listFiles();
                                    if (subFiles != null) {
                                        for (File subFile2 : subFiles) {
                                            if (version.substring(0, 4).equals(subFile2.getName().substring(0, 4))) {
                                                file = subFile2;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (file == null) {
                            showToast2(getString(R.string.yml_file_error));
                            disconnectBlufi();
                            return;
                        }
                        // A file that yields no meta is treated like a missing file, and the
                        // connection is closed.
                        yamlUtil = new YamlUtil(file);
                        if (yamlUtil.getMeta() == null) {
                            showToast2(getString(R.string.yml_file_error));
                            disconnectBlufi();
                            return;
                        }

                        // init must run before getUIDesc and before the message factories used in
                        // subscribeDeviceEvents.
                        yamlUtil.init();
                        uiDesc = yamlUtil.getUIDesc();

                        // Showing the step buttons is what enables the settings and real-info
                        // screens. These read yamlUtil and uiDesc, which are set just above.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                log += timeStamp() + "dismissProgress 6  " + "\n";
                                tvConnect.setVisibility(View.GONE);
                                llConnectStep.setVisibility(View.VISIBLE);
                                ivStepOne.setVisibility(View.VISIBLE);
                                ivStepTwo.setVisibility(View.VISIBLE);
                                ivStepThree.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    // Decodes the reply into the Message built for the last level-2 DeviceSettings
                    // event and posts the values as a ConfigParams "read" event. The cast assumes
                    // that value() returns a HashMap.
                    case 2:
                        message.fromFrame(data);
                        Map<String, String> mapConfig = message.value();
                        ConfigParams event = new ConfigParams();
                        event.setName("read");
                        event.setMap((HashMap<String, String>) mapConfig);
                        RxBus.getInstance().post(event);
                        break;
                    // Same as case 2, but for the real-info message. The result is posted as
                    // ConfigParamsCopy, so it reaches the real-info listeners.
                    case 3:
                        message.fromFrame(data);
                        Map<String, String> realMap = message.value();
                        ConfigParamsCopy event2 = new ConfigParamsCopy();
                        event2.setName("read");
                        event2.setMap((HashMap<String, String>) realMap);
                        RxBus.getInstance().post(event2);
                        break;
                }
            } else {
                Log.e("AAA", "Receive custom data error, code=" + status);
            }
        }

        @Override
        public void onDeviceScanResult(BlufiClient client, int status, List<BlufiScanResult> results) {
            if (status == STATUS_SUCCESS) {
                StringBuilder msg = new StringBuilder();
                msg.append("Receive device scan result:\n");
                List<String> list = new ArrayList<>();
                for (BlufiScanResult scanResult : results) {
                    list.add(scanResult.getSsid());
                    msg.append(scanResult.toString()).append("\n");
                }
            }
        }

        @Override
        public void onDeviceVersionResponse(BlufiClient client, int status, BlufiVersionResponse response) {
            if (status == STATUS_SUCCESS) {
                Log.e("AAA", "Receive device version:  " + response.getVersionString());
            } else {
                Log.e("AAA", "Device version error, code=" + status);
            }
        }

        /**
         * Only logs the outcome.
         */
        @Override
        public void onPostConfigureParams(BlufiClient client, int status) {
            if (status == STATUS_SUCCESS) {
                Log.e("AAA", "Post configure params complete");
            } else {
                Log.e("AAA", "Post configure params failed, code=" + status);
            }
        }

        @Override
        public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
            if (status == STATUS_SUCCESS) {
                Log.e("AAA", "Receive device status response:\n" + response.generateValidInfo());
            } else {
                Log.e("AAA", "Device status response error, code=" + status);
            }
        }

        /**
         * Every frame the client sent is logged with the current messageType, whether or not it
         * succeeded.
         */
        @Override
        public void onPostCustomDataResult(BlufiClient client, int status, byte[] data) {
            String dataStr = ByteUtils.bytesToHexString(data);
            String msg = "Post data  " + dataStr;
            log += timeStamp() + "  " + messageType + "  " + "Send data" + "  " + dataStr + "\n";
            if (status == STATUS_SUCCESS) {
                Log.e("AAA", msg + "  complete");
            } else {
                Log.e("AAA", msg + "  failed");
            }
        }

        @Override
        public void onError(BlufiClient client, int errCode) {
            Log.e("AAA", "Receive error code " + errCode);
            // A GATT write timeout closes the client and the screen returns to the connect state,
            // but no "finish" events are posted. 11 is only logged.
            if (errCode == CODE_GATT_WRITE_TIMEOUT) {
                Log.e("AAA", "Gatt write timeout");
                // The client is closed directly rather than through requestCloseConnection. Any
                // disconnect callback that follows then uses the normal retry rule.
                client.close();
                LocalSetConnectBlufiActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        log += timeStamp() + "dismissProgress 7  " + "\n";
                        targetDevice = null;
                        tvConnect.setVisibility(View.VISIBLE);
                        llConnectStep.setVisibility(View.GONE);
                        ivStepOne.setVisibility(View.INVISIBLE);
                        ivStepTwo.setVisibility(View.INVISIBLE);
                        ivStepThree.setVisibility(View.INVISIBLE);
                    }
                });
            } else if (errCode == 11) {
                Log.e("AAA", "Scan failed, please retry later");
            }
        }

    }

    /**
     * common.yml is checked before scanning because onGattPrepared needs it. The serial number is
     * re-read and trimmed from the edit text on every click, and an empty one stops the scan from
     * starting.
     */
    @OnClick(R.id.tv_connect)
    public void connectClick() {
        File protocolsFiles = new File(getExternalCacheDir() + "/protocols/common.yml");
        if (!protocolsFiles.exists()) {
            ToastUtils.show(getString(R.string.yml_file_error));
            return;
        }
        sn = etSn.getText().toString().trim();
        if ("".equals(sn)) {
            ToastUtils.show(getString(R.string.ble_scan_one));
            return;
        }
        startScan();
    }

    /**
     * The real-info and set-device screens get their UI description as JSON plus the serial
     * number. Both need the protocol loaded by the version handshake, and their buttons are
     * visible only after it.
     */
    @OnClick({R.id.tv_disconnect, R.id.tv_real_info, R.id.tv_set_device})
    public void setDeviceClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_disconnect) {
            // Disconnect goes through requestCloseConnection, so the screen reset and the "finish"
            // events come from the disconnect callback.
            disconnectBlufi();
        } else if (id == R.id.tv_real_info) {
            String deviceRealString = new Gson().toJson(yamlUtil.getMeta().getRealUi());
            Intent intent = new Intent(LocalSetConnectBlufiActivity.this, LocalRealInfoActivity.class);
            intent.putExtra("ui", deviceRealString);
            intent.putExtra("sn", sn);
            startActivity(intent);
        } else if (id == R.id.tv_set_device) {
            String deviceString = new Gson().toJson(uiDesc);
            Intent intent = new Intent(LocalSetConnectBlufiActivity.this, LocalSetDeviceActivity.class);
            intent.putExtra("ui", deviceString);
            intent.putExtra("sn", sn);
            startActivity(intent);
        }
    }

    /**
     * Request code 1 is matched in onActivityResult.
     */
    @OnClick(R.id.iv_local_network_scan)
    public void scanClick() {
        Intent intent1 = new Intent(LocalSetConnectBlufiActivity.this, ScannerActivity.class);
        startActivityForResult(intent1, 1);
    }

    /**
     * The scanner's "sn" extra fills the edit text. connectClick reads the serial number back from
     * there, so a later edit by hand takes precedence.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            sn = data.getStringExtra("sn");
            Timber.d("二维码扫描返回 ：" + sn);
            etSn.setText(sn);
        }
    }

    /**
     * Views are bound before initView, which creates the executor and the RxBus subscription used
     * by the rest of the screen.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_set_connect);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Stops the scan and its watchdog, drops the RxBus subscription and stops the executor and
     * version timer. It then asks the device to close the connection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScan();
        SubscriptionHelper.removeListener(rxSubscription);
        if (executor != null)
            executor.shutdownNow();
        if (versionTimer != null)
            versionTimer.cancel();
        disconnectBlufi();
    }

    /**
     * On back, only the progress dialog is dismissed and false is returned. The key is not passed
     * on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            log += timeStamp() + "dismissProgress 8 " + "   " + sn + "\n";
            dismissProgress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The executor created here is needed by startScan. The error icon opens the log screen with a
     * copy of the current log text.
     */
    protected void initView() {
        setTitleText(getString(R.string.local_set));

        executor = Executors.newSingleThreadExecutor();
        subscribeDeviceEvents();
        setErrorIcon(R.mipmap.icon_wifi_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocalSetConnectBlufiActivity.this, LocalSetLogActivity.class);
                intent.putExtra("log", log);
                startActivity(intent);
            }
        });
    }


    // Sends the version request every 5 s and gives up after 12 attempts
    private void startVersionTimer() {
        // The counter is reset, but the timer field is replaced without cancelling a previous
        // timer.
        versionReadCount = 0;
        versionTimer = new Timer();
        // Runs first with no delay and then every 5000 ms. Ticks 1 to 11 send the request at 0, 5,
        // …, 50 s. Tick 12, at 55 s, cancels the timer, shows a timeout toast and closes the
        // connection. So the request is sent at most 11 times.
        versionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                versionReadCount++;
                if (versionReadCount == 12) {
                    versionTimer.cancel();
                    showToast2("机器版本读取超时");
                    log += timeStamp() + "机器版本读取超时" + "\n";
                    disconnectBlufi();
                } else {
                    // Runs on the timer thread. The request bytes are rebuilt from
                    // versionRequestHex each time.
                    blufiClient.postCustomData(ByteUtils.hexStringToByteArray(versionRequestHex));
                    log += timeStamp() + "机器版本读取  " + versionReadCount + "\n";
                }
            }
        }, 0, 5000);
    }

    /**
     * Turns each DeviceSettings event into a protocol frame for the device. The event's level
     * becomes messageType, so the reply is decoded by the matching case in onReceiveCustomData.
     * This relies on yamlUtil having been loaded by the version handshake.
     */
    private void subscribeDeviceEvents() {
        rxSubscription = RxBus.getInstance()
                .observe(DeviceSettings.class)
                .subscribe(new Consumer<DeviceSettings>() {
                    @Override
                    public void accept(DeviceSettings device) {
                        currentId = device.getUnit();
                        Log.e("AA", device.getUnit());
                        Log.e("AA", new JSONObject(device.getMap()).toString());

                        messageType = device.getLevel();
                        // Level 3 builds a real-info message; any other level builds a normal
                        // settings message. Both use the event's unit, values and description.
                        if (messageType == 3)
                            message = yamlUtil.NewRealMessage(1, device.getUnit(), device.getMap(), device.getDesc());
                        else
                            message = yamlUtil.NewMessage(1, device.getUnit(), device.getMap(), device.getDesc());
                        byte[] bs;
                        // A title of "read" produces a read frame; any other title produces a
                        // write frame.
                        if (device.getTitle().equals("read"))
                            bs = message.toRearFrame();
                        else
                            bs = message.toWriteFrame();

                        log += timeStamp() + "RxBusSetDevice   Type  " + device.getTitle() + "   id  : " + device.getUnit() + "   data  :  " + ByteUtils.bytesToHexString(bs) + "\n";
                        Log.e("AA", ByteUtils.bytesToHexString(bs));

                        // Without a client, the frame is built and logged but not sent.
                        if (blufiClient != null)
                            blufiClient.postCustomData(bs);
                    }
                });

        // Registered so onDestroy can remove this subscription through SubscriptionHelper.
        SubscriptionHelper.addListener(rxSubscription);
    }
}
