/*
 * Drives one BLE device through Wi-Fi setup by relaying its frames through the cloud. onCreate
 * creates the view model and fills the SSID list, and if the intent holds a device it calls
 * connect, which calls open; once notification is on, every frame the device sends goes to the
 * cloud through send. Pressing tv_sure calls start, which resets steps 3-4 and sends set-ipconfig.
 * Each cloud answer arrives in handleReply, which writes any content back to the device, settles
 * step 3, then asks for the status and settles step 4. sn and bleDevice, set in connect, are
 * shared by send and by the BLE write.
 */
package com.valroto.foxapp.ui.activity.localnetwork;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.res.ColorStateList;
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
 * Steps: 1 device found, 2 device connected, 3 the device took the Wi-Fi ("set-ipconfig"), 4 it
 * reports it is connected; each shows on the status views, and step 4 ends the screen with RESULT_OK.
 * "type" (2 or 4) is the module type the cloud knows the device by (as moduleVersion takes it) and
 * goes to the cloud with the Wi-Fi command. The batch screen and LocalWifiActivity run this set-up.
 */
public class BluetoothUpdateActivity extends BaseActivity {
    /**
     * The GATT service and characteristic used both for notifications from the device and for
     * writes to it.
     */
    private static final String SERVICE_UUID = "000000ff-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTIC_UUID = "0000ff01-0000-1000-8000-00805f9b34fb";
    ImageView ivBotStatus1, ivBotStatus2, ivBotStatus3, ivBotStatus4, ivBotMiddle, ivBotRight;
    ImageView ivStatus2, ivStatus3, ivStatus4, ivPlaintext;
    TextView tvSn, tvSsid, tvStatus2, tvStatus3, tvStatus4;
    EditText etPassword;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * sn goes on every cloud request and bleDevice receives every write; both are set in connect,
     * so nothing may be sent before a device is connected.
     */
    protected String sn;
    protected BleDevice bleDevice;
    /**
     * From the intent, 2 when absent; only sendWifi uses it.
     */
    private int type;
    private DevicetViewModel viewModel;
    /**
     * SSIDs from the last scan, unique and non-empty, in scan order; the tv_ssid popup reads it.
     */
    private final List<String> ssids = new ArrayList<>();
    /**
     * The status text colour before any step paints it, so resetSteps can restore it.
     */
    private ColorStateList normalColor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_update);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.local_distribution_network_a46));
        type = getIntent().getIntExtra("type", 2);
        normalColor = tvStatus2.getTextColors();
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
        // Every cloud answer, for any command, lands in handleReply.
        viewModel.getBluetoothData().observe(this, response -> handleReply(response.getResult()));
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // getScanResults gives the results of the system's last scan, so a refresh rebuilds
            // the list without starting a new scan.
            scanWifi();
            mSwipeRefreshLayout.setRefreshing(false);
        });
        scanWifi();
        BleManager.getInstance().init(getApplication());
        BluetoothDevice device = getIntent().getParcelableExtra("bleDevice");
        // Without a device extra no link is made here, and the screen only shows the Wi-Fi form.
        if (device != null) connect(new BleDevice(device), getIntent().getStringExtra("sn"));
    }

    /** Step 1: the device was found; links to it (step 2 when the link is up). */
    protected void connect(BleDevice device, String sn) {
        bleDevice = device;
        this.sn = sn;
        tvSn.setText(sn);
        // Example: a new device clears all four steps, then marks step 1 done.
        resetSteps(1);
        showStep(1, true);
        open(device);
    }

    protected void open(BleDevice device) {
        BleManager.getInstance().connect(device, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice device, BleException exception) {
                ToastUtils.show(getString(R.string.connect_failed));
                showStep(2, false);
            }

            @Override
            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                // Notifications are turned on only after the link is up; step 2 counts as done
                // only when they are on, since the device's frames arrive through them.
                BleManager.getInstance().notify(device, SERVICE_UUID, CHARACTERISTIC_UUID, new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        showStep(2, true);
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        ToastUtils.show(getString(R.string.notify_failed));
                        showStep(2, false);
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // Each frame is hex-encoded and relayed unchanged with no parameters; the
                        // cloud's answer comes back through handleReply.
                        send("pass-through", ByteUtils.bytesToHexString(data), new HashMap<>());
                    }
                });
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // A disconnect this screen asked for, as in close, shows no toast.
                if (!isActiveDisConnected) ToastUtils.show(getString(R.string.connection_close));
            }
        });
    }

    /** Step 3: hands the SSID and key to the device, through the cloud. */
    protected void sendWifi(String ssid, String password) {
        HashMap<String, Object> map = new HashMap<>();
        // The ssid and key go as typed and unchecked; type goes in as a number, the other entries
        // as strings.
        map.put("settingItem", "2");
        map.put("ssid", ssid);
        map.put("password", password);
        map.put("type", type);
        send("set-ipconfig", "", map);
    }

    protected void close() {
        BleManager.getInstance().disconnect(bleDevice);
    }

    /**
     * Marks a step done (green) or failed (orange) on its status views: the bottom bar's
     * iv_bot_status1-4, iv_bot_middle (the device on the Wi-Fi) with step 3, iv_bot_right (online)
     * with step 4, and the step rows 2-4.
     */
    protected void showStep(int step, boolean ok) {
        int icon = ok ? R.mipmap.icon_screen_choose : R.mipmap.icon_mesh_offline;
        // step must be 1 to 4 or the index throws. Example: showStep(3, true) gives ivBotStatus3,
        // ivBotMiddle and ivStatus3 the done icon and turns tvStatus3 green, then calls onStep(3,
        // true), which does nothing.
        new ImageView[]{ivBotStatus1, ivBotStatus2, ivBotStatus3, ivBotStatus4}[step - 1].setImageResource(icon);
        if (step == 3) ivBotMiddle.setImageResource(icon);
        if (step == 4) ivBotRight.setImageResource(icon);
        if (step > 1) {
            new ImageView[]{ivStatus2, ivStatus3, ivStatus4}[step - 2].setImageResource(icon);
            new TextView[]{tvStatus2, tvStatus3, tvStatus4}[step - 2].setTextColor(getResources().getColor(ok ? R.color.color_green : R.color.color_orange));
        }
        onStep(step, ok);
    }

    /** Puts the status views of this step and the later ones back to "not yet". */
    protected void resetSteps(int from) {
        ImageView[] icons = {ivBotStatus1, ivBotStatus2, ivBotStatus3, ivBotStatus4, ivStatus2, ivStatus3, ivStatus4};
        // The first four entries are the bottom bar and entries 4-6 are rows 2-4, so row i sits at
        // i + 2. Example: resetSteps(3) clears bottom steps 3-4, rows 3-4 and the middle and right
        // icons, and keeps steps 1-2.
        for (int i = from - 1; i < 4; i++) icons[i].setImageResource(R.mipmap.icon_screen_normal);
        for (int i = Math.max(from, 2); i <= 4; i++) {
            icons[i + 2].setImageResource(R.mipmap.icon_screen_normal);
            new TextView[]{tvStatus2, tvStatus3, tvStatus4}[i - 2].setTextColor(normalColor);
        }
        if (from <= 3) ivBotMiddle.setImageResource(R.mipmap.icon_screen_normal);
        // The online icon belongs to step 4, which is at or after any reset start, so it is always
        // cleared.
        ivBotRight.setImageResource(R.mipmap.icon_screen_normal);
    }

    /** The one device is on the network: RESULT_OK tells the entry screen to close too. */
    protected void onStep(int step, boolean ok) {
        // Closing on success hands RESULT_OK back to the screen that started this one.
        if (step == 4 && ok) {
            ToastUtils.show(getString(R.string.send_wifi_info_success));
            setResult(RESULT_OK);
            finish();
        } else if (step == 4) {
            ToastUtils.show(getString(R.string.wifi_join_failed));
        } else if (step == 3 && !ok) {
            ToastUtils.show(getString(R.string.fault_c95));
        }
    }

    /** The SSID and key are set: the one device takes them (the batch screen starts its round). */
    protected void start(String ssid, String password) {
        // Steps 1-2 stay as they are, so a retry with new Wi-Fi details keeps the link shown as
        // up.
        resetSteps(3);
        sendWifi(ssid, password);
    }

    private void send(String cmd, String content, HashMap<String, Object> parameters) {
        BluetoothDataRequest request = new BluetoothDataRequest();
        request.setSn(sn);
        // content is hex text, as made by bytesToHexString; commands that carry no frame send an
        // empty string.
        request.setEncode("hex");
        request.setCmd(cmd);
        request.setContent(content);
        request.setParameters(parameters);
        viewModel.loadBluetoothData(request);
    }

    private void handleReply(BluetoothDataModel data) {
        if (data == null) return;
        if (data.getContent() != null && !data.getContent().isEmpty()) {
            // A non-empty content is a frame for the device, decoded from hex and written whatever
            // the command; the false argument asks fastble not to split it into packets.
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
        // reply holds the command's outcome; an empty or missing reply leaves the steps unchanged.
        boolean answered = data.getReply() != null && !data.getReply().isEmpty();
        if ("set-ipconfig".equals(data.getCmd()) && answered) {
            // Any result other than "success" fails step 3 and stops here, so no status query is
            // sent.
            boolean ok = "success".equals(data.getReply().get("result"));
            showStep(3, ok);
            if (!ok) return;
            HashMap<String, Object> map = new HashMap<>();
            map.put("item", "status");
            // Asks the device, through the cloud, for its connection state; the answer comes back
            // under the command basic-info__status.
            send("basic-info", "", map);
        } else if ("basic-info__status".equals(data.getCmd()) && answered && data.getReply().containsKey("status")) {
            // Example: reply {status=connected} completes step 4 and closes the screen; any other
            // status fails step 4 with a toast.
            showStep(4, "connected".equals(data.getReply().get("status")));
        }
    }

    private void scanWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Cleared first, so a null result list leaves the popup empty.
        ssids.clear();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) return;
        for (ScanResult result : results) {
            // Entries with an empty SSID and repeats of one name are skipped, so each name appears
            // once.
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
                // The tag starts unset, which counts as hidden: the first tap shows the key as
                // plain text and sets "show", and the next tap hides it again.
                boolean show = "show".equals(ivPlaintext.getTag());
                ivPlaintext.setImageResource(show ? R.mipmap.icon_plaintext : R.mipmap.icon_ciphertext);
                ivPlaintext.setTag(show ? "hide" : "show");
                etPassword.setInputType(show ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.tv_sure:
                // Only the SSID is required; an empty key is sent as it is.
                if (tvSsid.getText().toString().isEmpty()) {
                    ToastUtils.show(getString(R.string.choose_wifi_a47));
                    return;
                }
                start(tvSsid.getText().toString(), etPassword.getText().toString());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the BLE link as the screen is destroyed.
        close();
    }
}
