/*
 * Lets the user pick a Wi-Fi network and password for a charger, with the app relaying traffic
 * between the charger over BLE and a server through ChargerViewModel. initData reads the Bluetooth
 * device and sn from the intent, starts a Wi-Fi scan and connects over BLE; 500 ms after
 * connecting, notifications are enabled. While deviceReady is false, each notification is sent
 * hex-encoded to the view model as a "pass-through" frame. Each view-model result updates
 * deviceReady, starts the keepalive thread once the device is ready, and writes any hex content
 * back to the charger. onDestroy stops the heartbeat, disconnects and unregisters the scan
 * receiver.
 */
package com.valroto.foxapp.ui.activity.localnetwork;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.data.BleDevice;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.PileFrameModel;
import com.valroto.foxapp.api.request.PileFrameRequest;
import com.valroto.foxapp.ui.activity.BaseActivity;
import com.valroto.foxapp.ui.adapter.SpinnerPopupAdapter;
import com.valroto.foxapp.ui.viewModel.ChargerViewModel;
import com.valroto.foxapp.utils.ByteUtils;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 描述  wifi配置
 */
public class ChargerWifiConfigActivity extends BaseActivity {
    /**
     * Service and characteristic UUIDs on the charger; enableNotify listens on NOTIFY_UUID and
     * sendDataToDevice writes to WRITE_UUID, both under SERVICE_UUID.
     */
    private static final UUID SERVICE_UUID = UUID.fromString("0000a002-0000-1000-8000-00805f9b34fb");//服务uuid
    private static final UUID NOTIFY_UUID = UUID.fromString("0000c305-0000-1000-8000-00805f9b34fb");//通知 uuid
    private static final UUID WRITE_UUID = UUID.fromString("0000c304-0000-1000-8000-00805f9b34fb");//写入 uuid
    @BindView(R.id.tv_sn)
    AppCompatTextView tvSn;
    @BindView(R.id.tv_ssid)
    AppCompatTextView tvSsid;
    @BindView(R.id.et_password)
    AppCompatEditText etPassword;
    @BindView(R.id.tv_wifi_set)
    ShapeRoundTextView tvWifiSet;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.iv_plaintext)
    ImageView ivPlaintext;
    private BleDevice bleDevice;
    private String sn = "";
    private ChargerViewModel viewModel;
    private WifiManager wifiManager;
    /**
     * Volatile because the heartbeat thread reads it in its loop while the UI thread and BLE
     * callbacks write it; setting it false ends the loop after the current 28 s sleep.
     */
    private volatile boolean heartbeatRunning = false;
    /**
     * Copied from every view-model result; while false, device notifications are relayed to the
     * server, and once true they are only logged.
     */
    private boolean deviceReady = false;
    /**
     * Registered in initData and unregistered in onDestroy; it fires after each startScan, both
     * the first one in initData and each pull-to-refresh.
     */
    private BroadcastReceiver wifiScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                List<ScanResult> results = wifiManager.getScanResults();
                // A null list shows a toast; otherwise the SSID popup is rebuilt from the new
                // results.
                if (results == null) {
                    showToast(getString(R.string.please_check_wifi));
                } else {
                    showWifiList(results);
                }
            }
        }
    };

    /**
     * Expects initBleConfig to have run first, so the reconnect and timeout settings apply to this
     * connection.
     */
    private void connectDevice(BleDevice bleDevice) {
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                timber.log.Timber.e("onConnectFail");
                // Hides the waiting progress that initData showed before connecting.
                dismissProgress();
                showToast(getString(R.string.connect_failed));
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                timber.log.Timber.e("onConnectSuccess");
                timber.log.Timber.e("BluetoothGattMtu is ");
                // Asks for a larger MTU so longer frames fit in one write; the result is not
                // waited for before continuing.
                gatt.requestMtu(200);
                // This loop only logs the discovered services and characteristics; nothing is
                // stored.
                List<BluetoothGattService> services = gatt.getServices();
                for (BluetoothGattService service : services) {
                    timber.log.Timber.e("onServicesDiscovered   service ：" + service.getUuid());
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        timber.log.Timber.e("onServicesDiscovered   characteristic ：" + characteristic.getUuid());
                    }
                }
                // One-shot timer: after a 500 ms delay it enables notifications on the timer
                // thread, then cancels itself so the timer thread ends.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        //连接成功之后启用通知
                        enableNotify(bleDevice);
                        timer.cancel();
                    }
                }, 500);

            }

            @Override
            public void onDisConnected(boolean isActiveDisconnect, BleDevice bleDevice,
                          BluetoothGatt gatt, int status) {
                timber.log.Timber.e("onDisConnected");
                showToast(getString(R.string.tcp_close_connect));
                // Any disconnect, whether requested or not, stops the keepalive loop and closes
                // the screen.
                heartbeatRunning = false;
                finish();
            }

            @Override
            public void onStartConnect() {
                timber.log.Timber.e("onStartConnect");
            }
        });
    }

    /**
     * Called on notification failure and from onDestroy; a null device is skipped without a toast.
     */
    private void disconnectDevice() {
        if (bleDevice != null) {
            BleManager.getInstance().disconnect(bleDevice);
            showToast(getString(R.string.tcp_close_connect));
        }
    }

    /**
     * The factory passes the application and BaseActivity's dialogViewModel into ChargerViewModel;
     * ViewModelProvider returns the same instance for this activity on later calls.
     */
    private ChargerViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new ChargerViewModel(getApplication(), dialogViewModel);
            }
        }).get(ChargerViewModel.class);
    }

    private void initBleConfig() {
        BleManager.getInstance().init(getApplication());
        BleManager bleManager = BleManager.getInstance();
        bleManager.enableLog(false);
        // Three reconnect attempts 30000 ms apart, and each connect attempt gives up after 30 s.
        bleManager.setReConnectCount(3, 30000);
        bleManager.setConnectOverTime(30000);
    }

    private void initRefresh() {
        refresh.setColorSchemeResources(R.color.color_blue, R.color.color_green,
                R.color.color_orange);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once, because results arrive later through
                // wifiScanReceiver, not through this listener.
                refresh.setRefreshing(false);
                wifiManager.startScan();
            }
        });
    }

    /**
     * Subscribes to the notify characteristic; data from the charger reaches the server only
     * through this callback.
     */
    private void enableNotify(BleDevice bleDevice) {
        BleManager.getInstance().notify(bleDevice, SERVICE_UUID.toString(), NOTIFY_UUID.toString(), new BleNotifyCallback() {
            @Override
            public void onCharacteristicChanged(byte[] data) {
                Log.e("AAA", "通知数据  : " + ByteUtils.bytesToHexString(data));

                // Before the server reports ready, every notification is forwarded as a hex string
                // tagged "pass-through" with this charger's sn.
                if (!deviceReady) {
                    PileFrameRequest frameRequest = new PileFrameRequest(sn, "hex",
                            ByteUtils.bytesToHexString(data),
                            "pass-through");
                    viewModel.sendPileFrame(frameRequest);
                }
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                timber.log.Timber.e("打开通知操作失败");
                // Runs on the UI thread because the toast and disconnect touch the UI.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.notify_failed));
                        disconnectDevice();
                    }
                });
            }

            @Override
            public void onNotifySuccess() {
                timber.log.Timber.e("打开通知操作成功");
            }
        });
    }

    /**
     * Keeps each non-empty SSID once, in scan order; for example, results named A, A, "" and B
     * give the list [A, B].
     */
    private void showWifiList(List<ScanResult> list) {
        List<String> ssids = new ArrayList<>();
        for (ScanResult s : list) {
            if (!ssids.contains(s.SSID) && !s.SSID.equals("")) {
                ssids.add(s.SSID);
            }
        }
        SpinnerPopupAdapter adapter = new SpinnerPopupAdapter(this, ssids);
        ListPopupWindow popupWindow = new ListPopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setModal(true); //点击外面弹窗消失
        popupWindow.setAdapter(adapter);
        popupWindow.setAnchorView(tvSsid);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvSsid.setText(ssids.get(position));
                popupWindow.dismiss();
            }
        });
        // The click listener is replaced on every scan, so a tap on the SSID field always opens
        // the popup from the latest results.
        tvSsid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.show();
            }
        });
    }

    /**
     * The flag check keeps a second thread from starting when several ready results arrive; the
     * thread sends an empty "keepalive" frame, then sleeps 28 s, until the flag is cleared.
     */
    private void startHeartbeat() {
        if (!heartbeatRunning) {
            heartbeatRunning = true;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    while (heartbeatRunning) {
                        try {
                            PileFrameRequest frameRequest1 = new PileFrameRequest(sn, "hex", "",
                                    "keepalive");
                            viewModel.sendPileFrame(frameRequest1);
                            Thread.sleep(28 * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Sends the whole array in one write call with FastBle's split flag off; the outcome is only
     * logged.
     */
    private void sendDataToDevice(BleDevice bleDevice, byte[] data) {
        BleManager.getInstance().write(bleDevice, SERVICE_UUID.toString(),
                WRITE_UUID.toString(), data, false,
                new BleWriteCallback() {
                    @Override
                    public void onWriteFailure(BleException exception) {
                        timber.log.Timber.e("发送数据到设备失败   " + exception.getCode());
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        timber.log.Timber.e("发送数据到设备成功 " + ByteUtils.bytesToHexString(justWrite));
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charger_wifi_config);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Steps run in this order: intent extras, BLE setup, refresh setup, progress, receiver, scan,
     * connect, then the view-model observer.
     */
    protected void initData() {
        BluetoothDevice device = getIntent().getParcelableExtra("bleDevice");
        bleDevice = new BleDevice(device);
        sn = getIntent().getStringExtra("sn");
        setTitleText(getString(R.string.wifi_config));
        tvSn.setText(sn);
        initBleConfig();
        initRefresh();
        showWaitingProgress();
        IntentFilter mIntentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(wifiScanReceiver, mIntentFilter);
        // Scan broadcasts are delivered on the main thread, so wifiScanReceiver cannot run before
        // this assignment, which happens while the main thread is still in initData.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        connectDevice(bleDevice);
        viewModel = createViewModel();
        viewModel.getPileFrameResult().observe(this, new Observer<BaseResponse<PileFrameModel>>() {
            @Override
            public void onChanged(BaseResponse<PileFrameModel> baseResponse) {
                // For example, a ready result with content "0A1B" starts the heartbeat, sets
                // deviceReady and writes the bytes 0x0A, 0x1B to the charger; null or empty
                // content writes nothing.
                PileFrameModel model = baseResponse.getResult();
                if (model.isReady()) {
                    startHeartbeat();
                }
                deviceReady = model.isReady();
                if (model.getContent() != null && !model.getContent().equals("")) {
                    sendDataToDevice(bleDevice, ByteUtils.hexStringToByteArray(model.getContent()));
                }
            }
        });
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
    public void clearPendingState() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the heartbeat first so no keepalive is sent after the BLE link is dropped and the
        // receiver is removed.
        heartbeatRunning = false;
        disconnectDevice();
        unregisterReceiver(wifiScanReceiver);
    }

    @OnClick({R.id.tv_wifi_set, R.id.iv_plaintext})
    public void wifiSetClick(View view) {
        switch (view.getId()) {
            // An empty SSID only prompts for a choice; otherwise a "wifi-config" frame with the
            // trimmed SSID and password goes to the server, which may answer with content to write
            // to the charger.
            case R.id.tv_wifi_set:
                //wifi配置
                String ssid = tvSsid.getText().toString().trim();
                if (ssid.equals("")) {
                    showToast(getString(R.string.please_choose) + "Ssid");
                } else {
                    String password = etPassword.getText().toString().trim();
                    PileFrameRequest.ParameterModel parameterModel = new PileFrameRequest.ParameterModel(ssid,
                            password);
                    PileFrameRequest frameRequest = new PileFrameRequest(sn, "hex", "",
                            "wifi-config", parameterModel);
                    showWaitingProgress();
                    viewModel.sendPileFrame(frameRequest);
                }
                break;
            case R.id.iv_plaintext:
                //密码是否明文显示
                if (ivPlaintext.getTag().toString().equals("show")) {
                    ivPlaintext.setImageResource(R.mipmap.icon_plaintext);
                    ivPlaintext.setTag("hide");
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    ivPlaintext.setImageResource(R.mipmap.icon_ciphertext);
                    ivPlaintext.setTag("show");
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // Changing the input type can move the cursor, so it is set back to the end of the
                // text.
                etPassword.setSelection(etPassword.getText().length());
                break;
        }
    }
}
