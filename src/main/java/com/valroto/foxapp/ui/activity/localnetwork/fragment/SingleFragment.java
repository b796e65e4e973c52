/*
 * Takes a serial number, typed in or returned by the QR scanner screen, and sends the user either
 * straight to a configuration screen or through a Bluetooth LE scan. The scan looks for a device
 * whose advertised name is derived from that serial. nextClick classifies the serial into a
 * scanType and records targetSn. startScan starts a low-latency scan and submits a watchdog to a
 * single-thread executor; the watchdog stops the scan after about 20 s and posts
 * DeviceNotFoundTask if nothing matched. ScanResultCallback checks each advertised name against
 * the rule for the current scanType; on a match it sets deviceFound, stops the scan and cancels
 * the watchdog, then opens the next activity with request code 2.
 */
package com.valroto.foxapp.ui.activity.localnetwork.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.ScannerActivity;
import com.valroto.foxapp.ui.activity.localnetwork.BluetoothUpdateActivity;
import com.valroto.foxapp.ui.activity.localnetwork.ChargerWifiConfigActivity;
import com.valroto.foxapp.ui.activity.localnetwork.LocalMeterConfigActivity;
import com.valroto.foxapp.ui.activity.localnetwork.LocalModuleConfigActivity;
import com.valroto.foxapp.ui.activity.localnetwork.LocalWifiActivity;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.utils.Utils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SingleFragment extends Fragment {
    /**
     * Serial read by nextClick; case 2 of handleScanResult compares advertised names with it.
     */
    private String sn = "";
    public ProgressDialog progressDialog;
    @BindView(R.id.et_sn)
    AppCompatEditText etSn;
    /**
     * Written on the UI thread in startScan and read by the watchdog thread and the scan callback,
     * hence volatile.
     */
    private volatile long scanStartTime;
    /**
     * One callback instance is reused so stopScan passes the same object the scan was started
     * with; Android matches stopScan to startScan by callback.
     */
    private ScanResultCallback scanCallback = new ScanResultCallback();
    /**
     * Single worker thread that runs the 20 s scan watchdog; it is created in onCreateView and
     * shut down in onDestroyView.
     */
    private ExecutorService executor;
    /**
     * Handle of the current watchdog. Cancelling it with interruption is how stopScan keeps the
     * not-found toast from showing.
     */
    private Future<Boolean> scanFuture;
    private String targetSn = "";
    private String blPrefix = "BL_";
    private String foxEssPrefix = "fox_ess_";
    private String blePrefix = "BLE_";

    /**
     * 是否找到蓝牙
     */
    private volatile boolean deviceFound = false;

    /**
     * 搜索设备类型
     */
    private int scanType = 1;

    public static SingleFragment newInstance() {

        Bundle args = new Bundle();

        SingleFragment fragment = new SingleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_local_network_scan_single, container, false);

        ButterKnife.bind(this, view);

        // A fresh executor per view pairs with shutdownNow in onDestroyView, so a view created
        // again after destruction has a live executor.
        createExecutor();
        return view;
    }

    public void createExecutor() {
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onDestroyView() {
        // An unfinished watchdog means a scan may still be running. The LE scan is stopped and the
        // watchdog cancelled before the executor is shut down.
        if (scanFuture != null && !scanFuture.isDone()) {
            stopScan();
        }
        // shutdownNow interrupts a still-running watchdog, which then exits without posting the
        // not-found task.
        executor.shutdownNow();
        super.onDestroyView();
    }

    @OnClick(R.id.iv_local_network_scan)
    public void scanClick() {

        Intent intent = new Intent(getContext(), ScannerActivity.class);
        // Request code 1 marks the QR scan; onActivityResult copies its "sn" extra into the text
        // field.
        startActivityForResult(intent, 1);
    }


    /**
     * Runs only with Bluetooth on and an LE scanner present; otherwise it shows the ble_scan_two
     * toast. On Android 6.0+ location services must be on. The start time, waiting dialog and
     * deviceFound are reset before the Android 12 permission check, so a missing BLUETOOTH_SCAN
     * grant closes the dialog again and returns without a message.
     */
    private void startScan() {

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (adapter.isEnabled() && scanner != null) {
            // 版本 >= 6.0 判断定位是否开启
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                boolean locationEnabled = locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
                if (!locationEnabled) {
                    Toast.makeText(getContext(), getString(R.string.ble_scan_three), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            scanStartTime = SystemClock.elapsedRealtime();
            showWaiting();
            deviceFound = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                dismissProgress();
                return;
            }
            timber.log.Timber.d("Start scan ble");
            // A null filter list reports every advertiser, so handleScanResult does all the name
            // matching.
            scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);

            // Watchdog that wakes every 1000 ms and leaves the loop when interrupted or on the
            // first check after more than 20000 ms have passed since scanStartTime. With a scan
            // started at t=0, that check lands about 20 to 21 s in.
            scanFuture = executor.submit(() -> {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restoring the interrupt flag lets the check below see the cancellation
                        // and skip the not-found toast.
                        Thread.currentThread().interrupt();
                        break;
                    }
                    if ((SystemClock.elapsedRealtime() - scanStartTime) > 20 * 1000) {
                        break;
                    }
                }

                // The scanner is fetched again because it is null if Bluetooth was switched off
                // during the wait.
                BluetoothLeScanner currentScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
                if (currentScanner != null) {
                    currentScanner.stopScan(scanCallback);
                }
                Activity activity = getActivity();
                // The not-found task is posted only after a real timeout. It is not posted after a
                // match set deviceFound, after stopScan or shutdownNow interrupted the thread, or
                // once the fragment is detached.
                if (!deviceFound && !Thread.currentThread().isInterrupted() && activity != null) {
                    activity.runOnUiThread(new DeviceNotFoundTask(this));
                }
                timber.log.Timber.d("Scan ble thread is interrupted");
                return true;
            });
        } else {
            Toast.makeText(getContext(), getString(R.string.ble_scan_two), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the LE scan and cancels the watchdog with interruption, which suppresses its not-found
     * toast.
     */
    private void stopScan() {

        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            scanner.stopScan(scanCallback);
        }
        if (scanFuture != null) {
            scanFuture.cancel(true);
        }
        timber.log.Timber.d("Stop scan ble");
    }


    @OnClick(R.id.tv_local_network_next)
    public void nextClick() {

        // Whitespace is trimmed before any check, so " 123456789 " counts as nine characters.
        sn = etSn.getText().toString().trim();

        // Anything shorter than 9 characters is rejected, which also gives the substring calls
        // below enough characters to read.
        if ("".equals(sn) || sn.length() < 9) {

            ToastUtils.show(getString(R.string.ble_scan_one));
            return;
        }

        // Routing is checked in order: exactly 9 digits opens meter config; a code at index 2
        // picks scanType 1 to 5 and starts a scan; anything else opens module config. For example,
        // "123456789" goes to meter config, while "AB9M4000123" has "9M4" at index 2 and becomes
        // type 1.
        if (sn.length() == 9 && Utils.isNumeric(sn)) {

            Intent intent = new Intent(getContext(), LocalMeterConfigActivity.class);
            intent.putExtra("sn", sn);
            startActivityForResult(intent, 2);
        } else if (sn.substring(2, 5).equals("9M4") || sn.substring(2, 5).equals("9M5")) {
            targetSn = sn;
            scanType = 1;
            startScan();
        } else if ((sn.substring(2, 3).equals("A") || sn.substring(2, 3).equals("C")) && (sn.substring(3, 4).equals("1") || sn.substring(3, 4).equals("2") || sn.substring(3, 4).equals("3")) && (sn.substring(4, 5).equals("S") || sn.substring(4, 5).equals("P"))) {
            targetSn = sn;
            scanType = 2;
            startScan();
        } else if (sn.startsWith("9W5", 2) || sn.startsWith("9W6", 2)
                || sn.startsWith("9WL", 2)
                || sn.startsWith("9G2", 2)
                || sn.startsWith("9G3", 2)
                || sn.startsWith("9G4", 2)
                || sn.startsWith("9Q1", 2)) {
            targetSn = sn;
            scanType = 3;
            startScan();
        } else if (sn.startsWith("9D3", 2)) {
            targetSn = sn;
            scanType = 4;
            startScan();
        } else if (sn.startsWith("M1601", 2)
                || sn.startsWith("M1801", 2)
                || sn.startsWith("M1102", 2)
                || sn.startsWith("M1122", 2)
        ) {
            // These five-character codes at index 2 need at least 7 characters, which the length
            // check above already ensures.
            targetSn = sn;
            scanType = 5;
            startScan();

        } else {

            // Serials matching no scan rule skip Bluetooth and open module configuration directly.
            Intent intent = new Intent(getContext(), LocalModuleConfigActivity.class);
            intent.putExtra("sn", sn);
            startActivityForResult(intent, 2);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the QR scanner. Its "sn" extra replaces the field text but is only checked
        // when Next is pressed.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {

            sn = data.getStringExtra("sn");
            timber.log.Timber.i("二维码扫描返回 ：" + sn);
            etSn.setText(sn);
        }
        // Request 2 comes from each configuration or update screen opened here; success closes the
        // host activity too.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {

            getActivity().finish();
        }
    }

    /**
     * On first use this builds an indeterminate dialog with enable as its cancelable flag and no
     * dismissal on outside touch. Later calls reshow the same dialog, keeping the first title and
     * message. Cancelling it stops a still-running scan and finishes the host activity.
     */
    public void showProgress(String title, String message, boolean enable) {

        if (progressDialog == null) {

            progressDialog = ProgressDialog.show(getActivity(), title, message, true, enable);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(dialog -> {
                if (scanFuture != null && !scanFuture.isDone()) {
                    stopScan();
                }
                getActivity().finish();
            });
        } else {

            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    public void dismissProgress() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showWaiting() {

        showProgress("", getString(R.string.action_waiting_a7), true);
    }

    /**
     * Receives scan output and turns a match into a launch of the next screen; dialog and activity
     * calls go through runOnUiThread.
     */
    private class ScanResultCallback extends ScanCallback {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                handleScanResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            timber.log.Timber.e("onScanFailed   " + errorCode);
            if (scanFuture != null) {
                scanFuture.cancel(true);
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    ToastUtils.show(getString(R.string.device_is_not_found));
                }
            });
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleScanResult(result);
        }

        /**
         * Applies the name rule for the current scanType. On Android 12+ reading the device name
         * needs BLUETOOTH_CONNECT, so without that grant every result is ignored. Nameless devices
         * are skipped. During the first 10000 ms of a scan, names starting with foxEssPrefix are
         * ignored, which gives an exact match a head start.
         */
        private void handleScanResult(ScanResult result) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            String deviceName = result.getDevice().getName();
            int len = targetSn.length();
            long spend = SystemClock.elapsedRealtime() - scanStartTime;
            if (TextUtils.isEmpty(deviceName)) {
                return;
            }
            if (spend < 10 * 1000 && deviceName.startsWith(foxEssPrefix)) {
                return;
            }
            switch (scanType) {
                case 1:
                    // Type 1 accepts blPrefix plus the last 7 characters of targetSn; for example,
                    // "AB9M4000123" gives "BL_4000123". After the first 10 s it also accepts any
                    // name starting with foxEssPrefix.
                    if (deviceName.equals(blPrefix + targetSn.substring(len - 7, len)) || deviceName.startsWith(foxEssPrefix)) {
                        // Setting the flag before stopScan keeps the watchdog from reporting not
                        // found even if it checks before the interruption arrives.
                        deviceFound = true;
                        stopScan();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                Intent intent = new Intent(getContext(), LocalWifiActivity.class);
                                // The matched BluetoothDevice travels as a Parcelable extra; the
                                // sn extra is the field's current text, untrimmed here.
                                intent.putExtra("bleDevice", result.getDevice());
                                intent.putExtra("sn", etSn.getText().toString());
                                startActivityForResult(intent, 2);
                            }
                        });
                    }
                    break;
                case 2:
                    // Type 2 needs the advertised name to equal the whole serial from the sn
                    // field, for example "ABA1S123456".
                    if (deviceName.equals(sn)) {
                        deviceFound = true;
                        stopScan();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                Intent intent = new Intent(getContext(), ChargerWifiConfigActivity.class);
                                intent.putExtra("bleDevice", result.getDevice());
                                intent.putExtra("sn", etSn.getText().toString());
                                startActivityForResult(intent, 2);
                            }
                        });
                    }
                    break;
                case 3: {

                    // This local shadows the sn field and is read again from the text field on
                    // each result.
                    String sn = etSn.getText().toString().trim();

                    // Types 3 and 4 expect blePrefix plus the last 6 characters of the serial; for
                    // example, "AB9W5123456" gives "BLE_123456".
                    if (TextUtils.equals(deviceName, blePrefix + sn.substring(sn.length() - 6))) {

                        deviceFound = true;
                        stopScan();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                Intent intent = new Intent(getContext(), BluetoothUpdateActivity.class);
                                intent.putExtra("bleDevice", result.getDevice());
                                intent.putExtra("sn", sn);
                                // Type 3 serials open the update screen with type 2, while type 4
                                // serials below pass type 4.
                                intent.putExtra("type", 2);
                                startActivityForResult(intent, 2);
                            }
                        });
                    }
                    break;
                }
                case 4: {

                    String sn = etSn.getText().toString().trim();

                    if (TextUtils.equals(deviceName, blePrefix + sn.substring(sn.length() - 6))) {

                        deviceFound = true;
                        stopScan();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                Intent intent = new Intent(getContext(), BluetoothUpdateActivity.class);
                                intent.putExtra("bleDevice", result.getDevice());
                                intent.putExtra("sn", sn);
                                intent.putExtra("type", 4);
                                startActivityForResult(intent, 2);
                            }
                        });
                    }
                    break;
                }
                case 5:

                    // Type 5 compares against blePrefix plus the whole trimmed serial; for
                    // example, "ABM1601XYZ" needs "BLE_ABM1601XYZ".
                    if (TextUtils.equals(deviceName, blePrefix + etSn.getText().toString().trim())) {

                        deviceFound = true;
                        stopScan();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                Intent intent = new Intent(getContext(), BluetoothUpdateActivity.class);
                                intent.putExtra("bleDevice", result.getDevice());
                                intent.putExtra("sn", etSn.getText().toString().trim());
                                // Type 5 opens the update screen with type 2, the same value
                                // scanType 3 sends.
                                intent.putExtra("type", 2);
                                startActivityForResult(intent, 2);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
