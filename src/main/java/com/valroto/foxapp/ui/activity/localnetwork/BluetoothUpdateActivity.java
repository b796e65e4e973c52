package com.valroto.foxapp.ui.activity.localnetwork;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.BluetoothDataModel;
import com.valroto.foxapp.api.request.BluetoothDataRequest;
import com.valroto.foxapp.ui.activity.BaseActivity;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.ByteUtils;
import com.valroto.foxapp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Wi-Fi setup of an update-capable device over BLE, relayed through the cloud as the BLE console
 * does: device frames go up as "pass-through", the cloud's frames are written to the device.
 * Steps: 2 device connected, 3 the device took the Wi-Fi ("set-ipconfig"), 4 it reports it is connected.
 */
public class BluetoothUpdateActivity extends BaseActivity {
    private static final String SERVICE_UUID = "000000ff-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTIC_UUID = "0000ff01-0000-1000-8000-00805f9b34fb";
    ImageView ivBotStatus1, ivBotStatus2, ivBotStatus3, ivBotStatus4, ivBotMiddle, ivBotRight;
    ImageView ivStatus2, ivStatus3, ivStatus4, ivPlaintext;
    TextView tvSn, tvSsid, tvStatus2, tvStatus3, tvStatus4;
    EditText etPassword;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private String sn;
    private BleDevice bleDevice;
    private DevicetViewModel viewModel;
    private final List<String> ssids = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_update);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.local_distribution_network_a46));
        sn = getIntent().getStringExtra("sn");
        tvSn.setText(sn);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
        viewModel.getBluetoothData().observe(this, response -> handleReply(response.getResult()));
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            scanWifi();
            mSwipeRefreshLayout.setRefreshing(false);
        });
        scanWifi();
        bleDevice = new BleDevice((BluetoothDevice) getIntent().getParcelableExtra("bleDevice"));
        BleManager.getInstance().init(getApplication());
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice device, BleException exception) {
                ToastUtils.show(getString(R.string.connect_failed));
            }

            @Override
            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                setStep(ivStatus2, tvStatus2);
                BleManager.getInstance().notify(device, SERVICE_UUID, CHARACTERISTIC_UUID, new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        ToastUtils.show(getString(R.string.notify_failed));
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        send("pass-through", ByteUtils.bytesToHexString(data), new HashMap<>());
                    }
                });
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                ToastUtils.show(getString(R.string.connection_close));
            }
        });
    }

    private void setStep(ImageView icon, TextView text) {
        icon.setImageResource(R.mipmap.icon_screen_choose);
        text.setTextColor(getResources().getColor(R.color.color_green));
    }

    private void send(String cmd, String content, HashMap<String, Object> parameters) {
        BluetoothDataRequest request = new BluetoothDataRequest();
        request.setSn(sn);
        request.setEncode("hex");
        request.setCmd(cmd);
        request.setContent(content);
        request.setParameters(parameters);
        viewModel.loadBluetoothData(request);
    }

    private void handleReply(BluetoothDataModel data) {
        if (data == null) return;
        if (data.getContent() != null && !data.getContent().isEmpty()) {
            BleManager.getInstance().write(bleDevice, SERVICE_UUID, CHARACTERISTIC_UUID,
                    ByteUtils.hexStringToByteArray(data.getContent()), false, new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            ToastUtils.show(getString(R.string.connection_close));
                        }
                    });
        }
        boolean answered = data.getReply() != null && !data.getReply().isEmpty();
        if ("set-ipconfig".equals(data.getCmd()) && answered) {
            setStep(ivStatus3, tvStatus3);
            HashMap<String, Object> map = new HashMap<>();
            map.put("item", "status");
            send("basic-info", "", map);
        } else if ("basic-info".equals(data.getCmd()) && answered && "connected".equals(data.getReply().get("status"))) {
            setStep(ivStatus4, tvStatus4);
            ToastUtils.show(getString(R.string.send_wifi_info_success));
        }
    }

    private void scanWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ssids.clear();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) return;
        for (ScanResult result : results) {
            if (result.SSID != null && !result.SSID.isEmpty() && !ssids.contains(result.SSID)) ssids.add(result.SSID);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ssid:
                ListPopupWindow popup = new ListPopupWindow(this);
                popup.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ssids));
                popup.setAnchorView(tvSsid);
                popup.setOnItemClickListener((parent, v, position, id) -> {
                    tvSsid.setText(ssids.get(position));
                    popup.dismiss();
                });
                popup.show();
                break;
            case R.id.iv_plaintext:
                boolean show = "show".equals(ivPlaintext.getTag());
                ivPlaintext.setImageResource(show ? R.mipmap.icon_plaintext : R.mipmap.icon_ciphertext);
                ivPlaintext.setTag(show ? "hide" : "show");
                etPassword.setInputType(show ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.tv_sure:
                if (tvSsid.getText().toString().isEmpty()) {
                    ToastUtils.show(getString(R.string.choose_wifi_a47));
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("settingItem", "2");
                map.put("ssid", tvSsid.getText().toString());
                map.put("password", etPassword.getText().toString());
                send("set-ipconfig", "", map);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BleManager.getInstance().disconnect(bleDevice);
    }
}
