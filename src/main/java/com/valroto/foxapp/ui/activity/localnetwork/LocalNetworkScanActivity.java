/*
 * Takes a serial number, typed in or returned by the scanner screen, and routes it by its length
 * and by the characters from index 2 on. Some serials open a configuration screen directly; others
 * start a Bluetooth LE scan for a device whose advertised name is derived from the serial.
 * nextClick sets scanType and pendingSn, startScan launches the scan plus a watchdog task on a
 * single-thread executor, and BleScanCallback matches results and opens the next screen.
 * deviceFound, scanStartTime and scanFuture are shared between the scan callback, the watchdog and
 * stopScan, and any request-2 screen that returns RESULT_OK closes this activity.
 */
package com.valroto.foxapp.ui.activity.localnetwork;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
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
import com.valroto.foxapp.utils.Utils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LocalNetworkScanActivity extends BaseActivity {
    @BindView(R.id.et_sn)
    AppCompatEditText etSn;
    /**
     * Last serial read by nextClick or returned by the scanner; scan type 2 compares device names
     * against this field rather than against pendingSn.
     */
    private String sn = "";
    /**
     * Created in initScanner and shut down in onDestroy; it runs only the scan watchdog task.
     */
    private ExecutorService executor;
    /**
     * Watchdog of the current scan; stopScan cancels it with interruption so its loop exits before
     * the 20 s timeout.
     */
    private Future<Boolean> scanFuture;
    /**
     * Set on the UI thread in startScan and read by the callback and the watchdog, hence volatile;
     * elapsedRealtime is used so wall-clock changes do not shift the 10 s and 20 s windows.
     */
    private volatile long scanStartTime;
    /**
     * A single callback instance is reused so that stopScan stops the same registration that
     * startScan made.
     */
    private BleScanCallback scanCallback = new BleScanCallback();
    /**
     * Serial captured when a scan starts; only scan type 1 reads it, taking its last 7 characters.
     */
    private String pendingSn = "";
    /**
     * 固定前缀
     */
    private String blPrefix = "BL_";
    /**
     * During the first 10 s of a scan, names with this prefix are skipped; after that, scan type 1
     * accepts any name that starts with it.
     */
    private String foxPrefix = "fox_ess_";
    private String blePrefix = "BLE_";

    /**
     * The callback sets this before calling stopScan, so the interrupted watchdog sees the match
     * and does not post ScanFinishedRunnable.
     */
    private volatile boolean deviceFound = false;

    /**
     * 扫描时要匹配的设备类型
     */
    private int scanType = 1;

    @Override
    public void clearPendingState() {
    }

    /**
     * Passes every result, single or batched, through handleScanResult; the first name that fits
     * the current scanType stops the scan and opens the screen for that type with the device and
     * the serial.
     */
    private class BleScanCallback extends ScanCallback {

        /**
         * On Android 12 and later, results are dropped while BLUETOOTH_CONNECT is not granted,
         * because reading the device name requires it.
         */
        private void handleScanResult(ScanResult result) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(LocalNetworkScanActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            String name = result.getDevice().getName();
            int snLength = pendingSn.length();
            long scanEndTime = SystemClock.elapsedRealtime();
            // Milliseconds since startScan; for example, a foxPrefix name seen at 8,000 ms is
            // skipped by the next check, while the same name at 12,000 ms passes.
            long time = scanEndTime - scanStartTime;
            if (!TextUtils.isEmpty(name)) {
                if (!(time < 10000 && name.startsWith(
                        foxPrefix))) {
                    switch (scanType) {
                        case 1:
                            // Matches "BL_" plus the last 7 characters of pendingSn, or any
                            // foxPrefix name; for example, pendingSn "AB9M41234567" (length 12)
                            // gives substring(5, 12) = "1234567" and the name "BL_1234567".
                            // Because nextClick demands at least 9 characters, the start index is
                            // never negative.
                            if (name
                                    .equals(blPrefix + pendingSn.substring(snLength - 7, snLength)) ||
                                    name.startsWith(
                                            foxPrefix)) {
                                // deviceFound is set before stopScan so that the watchdog skips
                                // the not-found path.
                                deviceFound = true;
                                stopScan();
                                // The next screen starts on the UI thread, and the serial it
                                // receives is read again from the text field at that moment rather
                                // than taken from pendingSn.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        Intent intent = new Intent(LocalNetworkScanActivity.this,
                                                LocalWifiActivity.class);
                                        intent.putExtra("bleDevice", result.getDevice());
                                        intent.putExtra("sn", etSn.getText().toString());
                                        startActivityForResult(intent, 2);
                                    }
                                });
                            }
                            break;
                        case 2:
                            // Compares the whole advertised name with the sn field set in
                            // nextClick.
                            if (name.equals(sn)) {
                                deviceFound = true;
                                stopScan();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        Intent intent = new Intent(LocalNetworkScanActivity.this,
                                                ChargerWifiConfigActivity.class);
                                        intent.putExtra("bleDevice", result.getDevice());
                                        intent.putExtra("sn", etSn.getText().toString());
                                        startActivityForResult(intent, 2);
                                    }
                                });
                            }
                            break;
                        case 3:
                            // This local sn shadows the field and holds the trimmed field text;
                            // the name must equal "BLE_" plus its last 6 characters, for example
                            // "AB9W5123456" gives "BLE_123456".
                            String sn = etSn.getText().toString().trim();
                            if (TextUtils.equals(name,
                                    blePrefix + sn.substring(sn.length() - 6))) {
                                deviceFound = true;
                                stopScan();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        Intent intent = new Intent(LocalNetworkScanActivity.this,
                                                BluetoothUpdateActivity.class);
                                        intent.putExtra("bleDevice", result.getDevice());
                                        intent.putExtra("sn", sn);
                                        intent.putExtra("type", 2);
                                        startActivityForResult(intent, 2);
                                    }
                                });
                            }
                            break;
                        case 4:
                            // Uses the same name rule as case 3, but the update screen receives
                            // type 4 instead of 2.
                            String sn1 = etSn.getText().toString().trim();
                            if (TextUtils.equals(name,
                                    blePrefix + sn1.substring(sn1.length() - 6))) {
                                deviceFound = true;
                                stopScan();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        Intent intent = new Intent(LocalNetworkScanActivity.this,
                                                BluetoothUpdateActivity.class);
                                        intent.putExtra("bleDevice", result.getDevice());
                                        intent.putExtra("sn", sn1);
                                        intent.putExtra("type", 4);
                                        startActivityForResult(intent, 2);
                                    }
                                });
                            }
                            break;
                        case 5:
                            // Here the name must be "BLE_" followed by the whole trimmed serial,
                            // not a suffix of it.
                            if (TextUtils.equals(name,
                                    blePrefix + etSn.getText().toString().trim())) {
                                deviceFound = true;
                                stopScan();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgress();
                                        Intent intent = new Intent(LocalNetworkScanActivity.this,
                                                BluetoothUpdateActivity.class);
                                        intent.putExtra("bleDevice", result.getDevice());
                                        intent.putExtra("sn",
                                                etSn.getText().toString().trim());
                                        intent.putExtra("type", 2);
                                        startActivityForResult(intent, 2);
                                    }
                                });
                            }
                            break;
                    }
                }
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleScanResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                handleScanResult(result);
            }
        }

        /**
         * Hides the progress and reports that the device was not found; the watchdog is not
         * cancelled here and runs on until its own timeout.
         */
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            timber.log.Timber.e("onScanFailed   " + errorCode);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    ToastUtils.show(getString(R.string.device_is_not_found));
                }
            });
        }
    }

    /**
     * Checks the adapter state, the location service and, on Android 12 and later, the scan
     * permission, then starts an unfiltered low-latency scan and submits a watchdog; any failed
     * check returns without scanning.
     */
    private void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // 检查蓝牙是否启用
        if (!adapter.isEnabled() || scanner == null) {
            Toast.makeText(this, getString(R.string.ble_scan_two), Toast.LENGTH_SHORT).show();
            return;
        }
        //6.0及以上需要 定位 权限才能搜索到 ble 设备
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean locationEnabled = lm != null && LocationManagerCompat.isLocationEnabled(lm);
            if (!locationEnabled) {
                // 定位没打开无法进行扫描
                Toast.makeText(this, getString(R.string.ble_scan_three), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // 记录扫描开始时间
        scanStartTime = SystemClock.elapsedRealtime();
        // The start time is recorded before the progress shows, so both time windows count from
        // here; deviceFound is reset so that a match from an earlier scan does not end this one.
        showWaitingProgress();
        deviceFound = false;
        // 如果是 Android S 及以上版本，检查是否有 BLUETOOTH_SCAN 权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Without BLUETOOTH_SCAN, the progress just shown is dismissed and neither the scan
            // nor the watchdog starts.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                dismissProgress();
                return;
            }
        }
        // 开始扫描
        timber.log.Timber.d("Start scan ble");
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        // A null filter list lets every advertising device reach the callback; all name matching
        // happens in handleScanResult.
        scanner.startScan(null, settings, scanCallback);
        // 线程，结束扫描并检查设备是否找到
        scanFuture = executor.submit(() -> {
            // Polls once per second until 20 s have passed since scanStartTime or until stopScan
            // cancels the task; a cancel during the sleep lands in the catch and breaks the loop.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                long currentTime = SystemClock.elapsedRealtime();
                if (currentTime - scanStartTime > 20000) {
                    break;
                }
            }
            // Reached on both timeout and cancellation, so the scan is stopped here even when no
            // device matched.
            BluetoothLeScanner bluetoothLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(scanCallback);
            }
            // ScanFinishedRunnable is posted only when the scan ended without a match.
            if (!deviceFound) {
                runOnUiThread(new ScanFinishedRunnable(LocalNetworkScanActivity.this));
            }
            timber.log.Timber.d("Scan ble thread is interrupted");
            return true;
        });
    }


    /**
     * Unregisters the scan callback and cancels the watchdog with interruption; on Android 12 and
     * later without BLUETOOTH_SCAN, it returns before doing either.
     */
    private void stopScan() {
        BluetoothLeScanner bluetoothLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (bluetoothLeScanner != null) {
            // 检查是否有蓝牙扫描权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // 停止扫描
            bluetoothLeScanner.stopScan(scanCallback);
        }
        // 停止线程
        Future<Boolean> future = scanFuture;
        // scanFuture stays null until the first scan, for example when onDestroy runs before any
        // scan has started.
        if (future != null) {
            future.cancel(true);
        }
        timber.log.Timber.d("Stop scan ble");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_network_scan);
        ButterKnife.bind(this);
        initScanner();
    }

    /**
     * The executor must exist before startScan submits the watchdog, which is why this runs from
     * onCreate.
     */
    protected void initScanner() {
        setTitleText(getString(R.string.local_distribution_network_a46));
        executor = Executors.newSingleThreadExecutor();
    }

    @OnClick
    public void scanClick() {
        // Request code 1 is handled in onActivityResult, which copies the returned serial into the
        // text field.
        Intent intent = new Intent(this, ScannerActivity.class);
        startActivityForResult(intent, 1);
    }

    @OnClick
    public void nextClick() {
        sn = etSn.getText().toString().trim();
        if ("".equals(sn) || sn.length() < 9) {
            ToastUtils.show(getString(R.string.ble_scan_one));
            return;
        }
        // For example, "123456789" goes here, while a 9-character serial containing a letter falls
        // through to the prefix checks.
        if (sn.length() == 9 && Utils.isNumeric(sn)) {
            Intent intent = new Intent(this, LocalMeterConfigActivity.class);
            intent.putExtra("sn", sn);
            startActivityForResult(intent, 2);
        } else if (sn.substring(2, 5).equals("9M4") || sn.substring(2, 5).equals("9M5")) {
            pendingSn = sn;
            scanType = 1;
            startScan();
        } else if ((sn.substring(2, 3).equals("A") ||
                sn.substring(2, 3).equals("C")) && (sn.substring(3, 4).equals("1") || sn.substring(3, 4).equals("2") || sn.substring(3, 4).equals("3")) && (sn.substring(4, 5).equals("S") || sn.substring(4, 5).equals("P"))) {
            // Reached when index 2 is A or C, index 3 is 1, 2 or 3 and index 4 is S or P, for
            // example "XXA1S0000".
            pendingSn = sn;
            scanType = 2;
            startScan();
        } else if (sn.startsWith("9W5", 2) || sn.startsWith("9W6", 2) || sn.startsWith("9G2", 2) || sn.startsWith("9G3", 2) || sn.startsWith("9G4", 2)) {
            pendingSn = sn;
            scanType = 3;
            startScan();

        } else if (sn.startsWith("9D3", 2)) {
            pendingSn = sn;
            scanType = 4;
            startScan();
        } else if (sn.startsWith("M1601", 2) || sn.startsWith("M1801", 2) || sn.startsWith("M1102", 2) || sn.startsWith("M1122", 2)) {
            pendingSn = sn;
            scanType = 5;
            startScan();
        } else {
            Intent intent = new Intent(this, LocalModuleConfigActivity.class);
            intent.putExtra("sn", sn);
            startActivityForResult(intent, 2);
        }
    }


    /**
     * Request 1 carries the scanned serial; request 2 covers every downstream screen, and a
     * RESULT_OK from any of them finishes this activity as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            sn = data.getStringExtra("sn");
            timber.log.Timber.i("二维码扫描返回 ：" + this.sn);
            etSn.setText(this.sn);
        }
        if (resultCode == RESULT_OK && requestCode == 2) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan and cancels the watchdog, then shutdownNow interrupts anything still
        // running on the executor.
        stopScan();
        executor.shutdownNow();
    }
}
