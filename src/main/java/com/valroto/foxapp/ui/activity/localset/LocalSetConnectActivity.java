/*
 * Finds a BLE device by serial number, connects to it and relays settings frames between the
 * device and the rest of the app. Tapping connect starts a low-latency scan, and a watcher thread
 * ends the scan after about 20 seconds. A scan result whose name matches the serial stops the scan
 * and connects; one second after connecting, notifications are enabled. When notifications are on,
 * a protocol YAML file is loaded, which builds and decodes frames. DeviceSettings events from
 * RxBus become frames written to the device, and each notified reply is decoded and posted back to
 * RxBus as a DeviceSettings.
 */
package com.valroto.foxapp.ui.activity.localset;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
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

import com.clj.fastble.data.BleDevice;
import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.BaseActivity;
import com.valroto.foxapp.ui.activity.ScannerActivity;
import com.valroto.foxapp.ui.activity.localset.bus.DeviceSettings;
import com.valroto.foxapp.ui.activity.localset.bus.RxBus;
import com.valroto.foxapp.ui.activity.localset.bus.SubscriptionHelper;
import com.valroto.foxapp.utils.ByteUtils;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.utils.YamlUtil;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class LocalSetConnectActivity extends BaseActivity {

    /**
     * Single-thread executor that runs only the scan-timeout watcher; it is created in initView
     * and shut down in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Handle to the running watcher, so that stopScan can interrupt it with cancel(true).
     */
    private Future<Boolean> scanFuture;

    /**
     * Commands are written to WRITE_UUID and replies arrive as notifications on NOTIFY_UUID, both
     * under SERVICE_UUID.
     */
    private final static UUID SERVICE_UUID = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    private final static UUID WRITE_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private final static UUID NOTIFY_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    @BindView(R.id.ll_connect_step)
    LinearLayoutCompat llConnectStep;
    @BindView(R.id.et_sn)
    AppCompatEditText etSn;
    @BindView(R.id.tv_connect)
    AppCompatTextView tvConnect;
    @BindView(R.id.iv_step_one)
    AppCompatImageView ivStepOne;
    @BindView(R.id.iv_step_two)
    AppCompatImageView ivStepTwo;
    @BindView(R.id.iv_step_three)
    AppCompatImageView ivStepThree;

    /**
     * Comes from the edit text or a QR result; its last seven characters form the expected
     * advertised device name.
     */
    private String serialNumber = "";
    /**
     * Volatile because the scan callback sets it and the watcher thread reads it to decide whether
     * to report "not found".
     */
    private volatile boolean deviceFound = false;

    private BleDevice bleDevice;
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGatt bluetoothGatt;
    /**
     * The YAML helper is built only after notifications are enabled, so frames can only be built
     * or decoded after that point.
     */
    private YamlUtil yamlUtil;
    private YamlUtil.Meta.UI.Desc uiDesc;
    /**
     * Message is created by the RxBus subscriber when a command is sent, and handleNotifyData
     * reuses it to decode the reply.
     */
    private YamlUtil.Message message;


    private ScanResultHandler scanCallback = new ScanResultHandler();
    private String devicePrefix = "BL_";
    /**
     * Set on the main thread in startScan and read by the watcher thread, hence volatile.
     */
    private volatile long scanStartTime;

    /**
     * Sends every scan result, single or batched, through one name check; a scan failure closes
     * the progress dialog and shows "not found".
     */
    private class ScanResultHandler extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            handleScanResult(result);
        }

        @Override
        public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
            for (android.bluetooth.le.ScanResult result : results) {
                handleScanResult(result);
            }
        }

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

        private void handleScanResult(android.bluetooth.le.ScanResult result) {
            // On Android 12+ the device name cannot be read without BLUETOOTH_CONNECT, so results
            // are ignored until it is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(LocalSetConnectActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            String name = result.getDevice().getName();
            //设备名为前缀加SN后7位
            if (!TextUtils.isEmpty(name) && name.equals(devicePrefix + serialNumber.substring(serialNumber.length() - 7))) {
                deviceFound = true;
                // The scan is stopped before connecting, which also interrupts the watcher; since
                // deviceFound is already true, no "not found" toast follows.
                stopScan();

                bleDevice = new BleDevice(result.getDevice());
                connectDevice(bleDevice);
            }
        }
    }

    private Disposable disposable;

    @OnClick
    public void connectClick() {
        serialNumber = etSn.getText().toString().trim();
        // The serial is trimmed first, so a blank or whitespace-only entry shows a prompt and no
        // scan starts.
        if ("".equals(serialNumber)) {
            ToastUtils.show(getString(R.string.ble_scan_one));
            return;
        }
        //开始连接设备
        startScan();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the request from scanClick; the scanned serial is kept and shown
        // in the edit text, and the user still has to tap connect.
        if (resultCode == RESULT_OK && requestCode == 1) {
            serialNumber = data.getStringExtra("sn");
            timber.log.Timber.i("二维码扫描返回 ：" + serialNumber);
            etSn.setText(serialNumber);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_set_connect);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the scan, then dropping the RxBus subscription, then killing the watcher thread
        // keeps later callbacks from using this Activity.
        stopScan();
        SubscriptionHelper.removeListener(disposable);
        if (executor != null) {
            executor.shutdownNow();
        }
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
     * The executor must exist before startScan submits the watcher, and the subscriber is
     * registered before any connection can produce events.
     */
    protected void initView() {
        setTitleText(getString(R.string.local_set));
        executor = Executors.newSingleThreadExecutor();
        subscribeEvents();
        initBleManager();
    }

    //二维码扫描获取SN
    @OnClick
    public void scanClick() {
        Intent intent = new Intent(this, ScannerActivity.class);
        startActivityForResult(intent, 1);
    }

    @OnClick
    public void setDeviceClick(View view) {
        // tv_disconnect, tv_set_device and tv_real_info all share this handler and are told apart
        // by view id.
        switch (view.getId()) {
            case R.id.tv_disconnect:
                disconnectDevice();
                break;
            case R.id.tv_set_device:
                // uiDesc is only set once notifications succeed; it is passed to the settings
                // screen as a JSON extra named "ui".
                YamlUtil.Meta.UI.Desc desc = uiDesc;
                String uiJson = new Gson().toJson(desc);
                Intent intent = new Intent(this, LocalSetDeviceActivity.class);
                intent.putExtra("ui", uiJson);
                startActivity(intent);
                break;
            case R.id.tv_real_info:
                startActivity(new Intent(this, LocalRealInfoActivity.class));
                break;
        }
    }


    /**
     * Connects through BleManager with the reconnect and timeout settings from initBleManager; the
     * callbacks below drive the UI and the notification setup.
     */
    private void connectDevice(BleDevice bleDevice) {
        BleManager.getInstance().connect(bleDevice, new com.clj.fastble.callback.BleGattCallback() {
            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.e("aaa", "onConnectFail");
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // On Android 12+ nothing is stored and notifications are never requested unless
                // BLUETOOTH_CONNECT is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(LocalSetConnectActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // The GATT handle is kept only after the permission check passes.
                bluetoothGatt = gatt;
                Log.e("aaa", "onConnectSuccess");
                // Every discovered service and characteristic is logged; each pass of the inner
                // loop stores the write characteristic of SERVICE_UUID.
                List<BluetoothGattService> services = gatt.getServices();
                for (BluetoothGattService service : services) {
                    Log.e("aaa", "onServicesDiscovered   service ：" + service.getUuid());
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        Log.e("aaa", "onServicesDiscovered   characteristic ：" + characteristic.getUuid());
                        LocalSetConnectActivity.this.characteristic = gatt.getService(SERVICE_UUID).getCharacteristic(WRITE_UUID);
                    }
                }

                // A one-shot Timer waits 1000 ms before enabling notifications, then cancels
                // itself so its thread ends.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        //服务发现成功后使能通知
                        enableNotify(bleDevice);
                        timer.cancel();
                    }
                }, 1000);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                Log.e("aaa", "onDisConnected");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Views are touched here, so the reset is posted to the UI thread;
                        // clearing bleDevice makes disconnectDevice do nothing until the next
                        // connection.
                        LocalSetConnectActivity.this.bleDevice = null;
                        tvConnect.setVisibility(View.VISIBLE);
                        llConnectStep.setVisibility(View.GONE);
                        ivStepOne.setVisibility(View.INVISIBLE);
                        ivStepTwo.setVisibility(View.INVISIBLE);
                        ivStepThree.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onStartConnect() {
                Log.e("aaa", "onStartConnect");
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                Log.e("aaa", "onCharacteristicWrite");
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
            }
        });
    }

    //断开连接
    private void disconnectDevice() {
        // Without a connected device there is nothing to disconnect.
        if (bleDevice != null) {
            BleManager.getInstance().disconnect(bleDevice);
        }
    }

    //初始化蓝牙库
    private void initBleManager() {
        // The library is bound to the Application context, so it does not hold this Activity.
        BleManager.getInstance().init(getApplication());

        BleManager bleConfig = BleManager.getInstance();
        bleConfig.enableLog(false);
        // Up to 3 reconnect attempts 30 s apart, and each connect attempt times out after 30 s.
        bleConfig.setReConnectCount(3, 30 * 1000L);
        bleConfig.setConnectOverTime(30 * 1000);
    }


    /**
     * Decodes a notified frame with the current message and posts the decoded key/value map,
     * tagged with the last sent command as its unit, to RxBus.
     */
    private void handleNotifyData(byte[] data) {
        try {
            Log.e("manageNotifyDataYaml  ", "  数据 : " + data.length + "    " + ByteUtils.bytesToHexString(data));
            message.fromFrame(data);

            Map<String, String> param = message.value();


            // The empty title is posted as is; the subscriber picks a read frame only when the
            // title is "read".
            DeviceSettings settings = new DeviceSettings();
            settings.setTitle("");
            settings.setUnit(command);
            settings.setMap((HashMap) param);

            RxBus.getInstance().post(settings);


        } catch (Exception exception) {
            exception.printStackTrace();
        }


    }

    //使能蓝牙设备通知以接收数据
    private void enableNotify(BleDevice bleDevice) {
        // The notify callback owns the reply path: each changed value goes to handleNotifyData,
        // and a failure to enable notifications disconnects.
        BleManager.getInstance().notify(bleDevice, SERVICE_UUID.toString(), NOTIFY_UUID.toString(), new com.clj.fastble.callback.BleNotifyCallback() {
            @Override
            public void onCharacteristicChanged(byte[] value) {
                handleNotifyData(value);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                Log.e("aaa", "打开通知操作失败");
                disconnectDevice();
            }

            @Override
            public void onNotifySuccess() {
                Log.e("aaa", "打开通知操作成功");

                // The protocol definition is read from the app's external cache directory at
                // protocols/A/rr1.0.4.yml; the protocol is fixed and does not depend on the
                // connected device.
                yamlUtil = new YamlUtil(new File(getExternalCacheDir() + "/protocols/A/rr1.0.4.yml"));
                yamlUtil.init();

                uiDesc = yamlUtil.getUIDesc();

                // The progress dialog opened in startScan closes only here, on a scan failure, or
                // on a timeout, so a failed connection leaves it open until then.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        tvConnect.setVisibility(View.GONE);
                        llConnectStep.setVisibility(View.VISIBLE);
                        ivStepOne.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }


    private void subscribeEvents() {
        // For each DeviceSettings posted on RxBus, builds a message from its unit and map and
        // writes the resulting frame to the connected device.
        disposable = RxBus.getInstance().observe(DeviceSettings.class)
                .subscribe(new Consumer<DeviceSettings>() {
                    @Override
                    public void accept(DeviceSettings deviceConfig) {
                        // The unit is remembered as command so that handleNotifyData can tag the
                        // reply with it.
                        command = deviceConfig.getUnit();
                        Log.e("AA", deviceConfig.getUnit());
                        Log.e("AA", new JSONObject(deviceConfig.getMap()).toString());

                        message = yamlUtil.NewMessage(1, deviceConfig.getUnit(), deviceConfig.getMap(), "");

                        // A title of "read" selects toRearFrame and any other title selects
                        // toWriteFrame.
                        byte[] frame = deviceConfig.getTitle().equals("read") ? message.toRearFrame() : message.toWriteFrame();

                        writeFrame(bleDevice, frame);
                    }
                });

        // Registered with SubscriptionHelper so that onDestroy can remove it.
        SubscriptionHelper.addListener(disposable);
    }

    /**
     * Holds the last command sent; it is shared between the subscriber and handleNotifyData and
     * starts empty.
     */
    private String command = "";

    /**
     * Checks run in order: adapter on and scanner available, then location services on (Android
     * 6+), then BLUETOOTH_SCAN (Android 12+); any failure returns before scanning.
     */
    private void startScan() {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (!bluetoothAdapter.isEnabled() || bluetoothLeScanner == null) {
            Toast.makeText(LocalSetConnectActivity.this, getString(R.string.ble_scan_two), Toast.LENGTH_SHORT).show();
            return;
        }

        /**
         * 获取位置管理器，并检测定位服务是否打开
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean locationEnabled = locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
            if (!locationEnabled) {
                Toast.makeText(LocalSetConnectActivity.this, getString(R.string.ble_scan_three), Toast.LENGTH_SHORT).show();
                return;
            }

        }
        // The start time is recorded before the watcher is submitted, because the watcher measures
        // the timeout from it.
        scanStartTime = SystemClock.elapsedRealtime();
        showWaitingProgress();
        deviceFound = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(LocalSetConnectActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            dismissProgress();
            return;
        }
        timber.log.Timber.d("Start scan ble");

        // With null filters every advertising device is reported; matching happens only in
        // handleScanResult.
        bluetoothLeScanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);

        //扫描超过20秒后停止
        scanFuture = executor.submit(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                if (SystemClock.elapsedRealtime() - scanStartTime > 20 * 1000L) {
                    break;
                }
            }
            // The scan is stopped both on timeout and on interruption, so it never runs past the
            // watcher.
            BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }
            // "Not found" is shown only when no matching name was seen; an interrupt from stopScan
            // after a match skips it.
            if (!deviceFound) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        ToastUtils.show(getString(R.string.device_is_not_found));
                    }
                });
            }
            timber.log.Timber.d("Scan ble thread is interrupted");
            return true;
        });
    }

    /**
     * Called on a name match and in onDestroy; it stops scanning and interrupts the watcher.
     */
    private void stopScan() {

        BluetoothLeScanner bluetoothLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (bluetoothLeScanner != null) {
            // On Android 12+ without BLUETOOTH_SCAN this returns early, so the watcher is not
            // cancelled here either and ends on its own timeout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(LocalSetConnectActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            bluetoothLeScanner.stopScan(scanCallback);
        }
        if (scanFuture != null) {
            scanFuture.cancel(true);
        }
        timber.log.Timber.d("Stop scan ble");
    }

    private void writeFrame(BleDevice bleDevice, byte[] frame) {
        Log.e("aaa", "writeDevice  " + ByteUtils.bytesToHexString(frame));
        // Writes to WRITE_UUID under SERVICE_UUID; the false argument tells FastBle to send the
        // frame in one write instead of splitting it into packets.
        BleManager.getInstance().write(bleDevice, SERVICE_UUID.toString(), WRITE_UUID.toString(), frame, false, new BleWriteCallback() {
            @Override
            public void onWriteFailure(BleException exception) {
                Log.e("aaa", "发送数据到设备失败   " + exception.getCode());
            }

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.e("aaa", "发送数据到设备成功 " + ByteUtils.bytesToHexString(justWrite));
            }
        });
    }


}
