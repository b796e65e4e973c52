/*
 * Takes a serial number, typed in or returned by a scanner screen, and runs a BLE scan for a
 * device whose advertised name matches it, then opens BleCheckTwoActivity with that device.
 * startBleScan checks the adapter, location services and scan permission, starts the scan, and
 * submits runScanTimeout to a single-thread executor that stops the scan after about 20 seconds.
 * The scan callback, the timeout task and stopBleScan share deviceFound, scanStartTime and
 * scanFuture. The first matching result sets deviceFound, stops the scan and cancels the timeout.
 * When step two returns RESULT_OK, this activity finishes.
 */
package com.valroto.foxapp.ui.activity.selftest.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.BaseActivity;
import com.valroto.foxapp.ui.activity.ScannerActivity;
import com.valroto.foxapp.utils.ToastUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import timber.log.Timber;

public class BleCheckOneActivity extends BaseActivity {
    @BindView(R.id.et_sn)
    AppCompatEditText etSn;

    @Override
    public void initEvents() {
    }

    // 蓝牙
    private String sn = "";
    /**
     * One shared instance, so the stopScan calls in stopBleScan and runScanTimeout pass the same
     * callback that startScan registered.
     */
    private BleScanCallback scanCallback = new BleScanCallback();
    /**
     * The two prefixes build the names handleScanResult accepts.
     */
    private String blePrefix = "BLE_";
    private String dlPrefix = "DL_";
    /**
     * Set by the first match; it blocks a second launch and makes runScanTimeout skip the
     * not-found message.
     */
    private boolean deviceFound = false;
    /**
     * Written on the UI thread in startBleScan and read by the timeout worker thread.
     */
    private volatile long scanStartTime;


    /**
     * A single worker thread, so a second timeout task submitted while one is running waits for it
     * to end.
     */
    private ExecutorService scanExecutor;
    private Future<Boolean> scanFuture;


    protected void initData() {
        setTitleText(getString(R.string.local_distribution_network_a46));
        // Created here, from onCreate, because onDestroy calls shutdownNow on it unconditionally.
        scanExecutor = Executors.newSingleThreadExecutor();
    }


    @OnClick(R.id.tv_local_network_next)
    public void nextClick() {
        sn = etSn.getText().toString().trim();
        // At least 9 characters are required after trimming, which keeps sn.substring(sn.length()
        // - 6) in handleScanResult in range.
        if ("".equals(sn) || sn.length() < 9) {
            ToastUtils.show(getString(R.string.ble_scan_one));
            return;
        }
        startBleScan();

    }


    private void startBleScan() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        // getBluetoothLeScanner gives null while Bluetooth is off, so both cases get the same
        // message.
        if (!bluetoothAdapter.isEnabled() || bluetoothLeScanner == null) {
            Toast.makeText(this, getString(R.string.ble_scan_two), Toast.LENGTH_SHORT).show();
            return;
        }

        //判断有没有打开定位服务
        boolean hasLocationPermission = false;
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager != null) {
            // This checks that location services are switched on, not that a permission is
            // granted.
            hasLocationPermission = LocationManagerCompat.isLocationEnabled(locationManager);
        }
        if (!hasLocationPermission) {
            Toast.makeText(this, getString(R.string.ble_scan_three), Toast.LENGTH_SHORT).show();
            return;
        }

        // 记录开始时间
        scanStartTime = SystemClock.elapsedRealtime();
        showLoading();
        // Reset so a match from an earlier scan does not block this one.
        deviceFound = false;
        // On Android 12 and later without BLUETOOTH_SCAN, the method hides the loading view and
        // returns with no message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            dismissLoading();
            return;
        }

        Timber.i("Start scan ble");
        // No filters, so every advertisement arrives and name matching happens in
        // handleScanResult.
        bluetoothLeScanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
        // The Future is kept so stopBleScan and onScanFailed can interrupt the timeout task.
        scanFuture = scanExecutor.submit(this::runScanTimeout);
    }


    /**
     * 停止搜索蓝牙
     */
    private void stopBleScan() {
        BluetoothLeScanner bluetoothLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (bluetoothLeScanner != null) {
            // Without the permission this returns before cancelling scanFuture, so the timeout
            // task keeps running.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            bluetoothLeScanner.stopScan(scanCallback);
        }
        if (scanFuture != null) {
            // cancel(true) interrupts the sleep in runScanTimeout. The task then stops the scan
            // without showing not-found.
            scanFuture.cancel(true);
        }
        Timber.i("Stop scan ble");
    }

    /**
     * 搜索蓝牙回调
     */
    private class BleScanCallback extends ScanCallback {
        private void handleScanResult(ScanResult result) {
            // Reading the device name needs BLUETOOTH_CONNECT on Android 12 and later, so results
            // are dropped without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(BleCheckOneActivity.this, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            BluetoothDevice device = result.getDevice();
            String name = device.getName();
            if (TextUtils.isEmpty(name)) return;
            // For sn "ABC123456" it accepts "BLE_123456" (the last six characters) or
            // "DL_ABC123456" (the whole serial).
            if (TextUtils.equals(name, blePrefix + sn.substring(sn.length() - 6)) || TextUtils.equals(name, dlPrefix + sn)) {
                // Several results for the same device can arrive before stopScan takes effect, so
                // only the first is handled.
                if (deviceFound) {
                    return;
                }
                deviceFound = true;
                stopBleScan();
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        dismissLoading();
                        Intent intent = new Intent(BleCheckOneActivity.this, BleCheckTwoActivity.class);
                        intent.putExtra("bleDevice", device);
                        intent.putExtra("sn", sn);
                        // Request code 2 is what onActivityResult checks in order to finish this
                        // screen.
                        startActivityForResult(intent, 2);
                    }
                });
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Each batch entry goes through the same matching, and deviceFound stops handling
            // after the first hit.
            for (ScanResult result : results) {
                handleScanResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Timber.e("onScanFailed   " + errorCode);
            // Interrupting the timeout task makes it skip its own not-found message, so only this
            // one is shown.
            if (scanFuture != null) {
                scanFuture.cancel(true);
            }
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    dismissLoading();
                    ToastUtils.show(getString(R.string.device_is_not_found));
                }
            });
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleScanResult(result);
        }
    }

    /**
     * 搜索蓝牙倒计时
     */
    private Boolean runScanTimeout() {
        // Wakes once per second and stops when interrupted or when more than 20000 ms have passed,
        // e.g. a check at start+21000 breaks.
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(1000);
                if (SystemClock.elapsedRealtime() - scanStartTime > 20000) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Catching the exception clears the interrupt flag, so it is set again for the
                // check that suppresses the not-found message.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // The scan is stopped here on both the timeout path and the cancel path.
        BluetoothLeScanner bluetoothLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (bluetoothLeScanner != null) {
            bluetoothLeScanner.stopScan(scanCallback);
        }
        // The message appears only on a real timeout: not after a match, and not after a cancel.
        if (!deviceFound && !Thread.currentThread().isInterrupted()) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    dismissLoading();
                    ToastUtils.show(getString(R.string.device_is_not_found));
                }
            });
        }
        Timber.i("Scan ble thread is interrupted");
        return true;
    }


    @OnClick(R.id.iv_local_network_scan)
    public void scanClick() {
        // Request code 1 comes back with the scanned serial in the "sn" extra.
        startActivityForResult(new Intent(this, ScannerActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            // data is used without a null check whenever the scanner returns RESULT_OK.
            sn = data.getStringExtra("sn");
            Timber.d("二维码扫描返回 ：" + sn);
            etSn.setText(sn);
        }
        if (resultCode == RESULT_OK && requestCode == 2) {
            finish();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_network_scan);
        // Binding fills etSn and wires the click handlers through BleCheckOneActivity_ViewBinding.
        ButterKnife.bind(this);
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a running timeout task. Because that task then sees the
        // interrupt, no not-found message is posted to the closing screen.
        stopBleScan();
        scanExecutor.shutdownNow();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
