/*
 * Runs a Bluetooth LE setup screen that reads a collector device's Wi-Fi, mesh ID and member
 * serial numbers, then sends edited values back. The screen connects in a retry loop and turns on
 * notifications. It then answers the device's 7E7E frames, and the answer to 2B starts a chain of
 * reads: current Wi-Fi, then the member list, then the mesh ID. Replies come in through
 * enableNotify, which joins split frames and passes them to handleResponse. The confirm button
 * uses the step field to chain the Wi-Fi write and the member write. Every command shares one
 * frame shape: header, command byte, seconds timestamp, two-byte length, payload, CRC, tail.
 */
package com.valroto.foxapp.ui.activity.localnetwork.mesh;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.data.BleDevice;
import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.BaseActivity;
import com.valroto.foxapp.ui.activity.ScannerActivity;
import com.valroto.foxapp.ui.activity.localnetwork.mesh.adapter.DeviceSNAdapter;
import com.valroto.foxapp.utils.ByteUtils;
import com.valroto.foxapp.utils.CRC16Util;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.wideget.AddDeviceDialog;
import com.valroto.foxapp.wideget.EnsureDialog;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

import com.clj.fastble.exception.BleException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Connection state, the reply buffer and the step field are written from BLE callbacks, Timer
 * threads and plain threads as well as the UI thread.
 */
public class MeshBleActivity extends BaseActivity {
    /*服务 UUID  */
    private static final UUID SERVICE_UUID = UUID.fromString("000000ff-0000-1000-8000-00805f9b34fb");
    /*设备->手机的UUID*/
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    /**
     * Built from the intent extra in initData, then replaced by the device object handed to
     * onConnectSuccess.
     */
    private BleDevice bleDevice;
    private BluetoothGatt gatt;
    /**
     * Found during onConnectSuccess; writes and notifications in this class go through FastBle by
     * UUID rather than through this field.
     */
    private BluetoothGattCharacteristic characteristic;

    @BindView(R.id.iv_add_sn)
    AppCompatImageView ivAddSn;
    @BindView(R.id.rv_mesh_sn)
    RecyclerView rvMeshSn;
    @BindView(R.id.et_password)
    AppCompatEditText etPassword;
    @BindView(R.id.iv_password_hide)
    ImageView ivPasswordHide;
    private DeviceSNAdapter snAdapter;
    private AddDeviceDialog addDeviceDialog;
    /**
     * Serial numbers shown in the list and sent by setMeshMembers. New manual entries go to the
     * top, and device-reported ones are appended.
     */
    private List<String> snList = new ArrayList<>();
    private ArrayList<String> snListExtra;

    @BindView(R.id.tv_mesh_id)
    AppCompatTextView tvMeshId;
    @BindView(R.id.tv_sn)
    AppCompatTextView tvSn;
    @BindView(R.id.tv_ssid)
    AppCompatTextView tvSsid;

    @BindView(R.id.tv_sure)
    ShapeRoundTextView tvSure;


    /**
     * Stays empty until a 3A/09 reply sets it in "a-b-c" decimal form; setMeshIdAndWifi needs it
     * in that form.
     */
    private String meshId = "";
    private String sn = "";

    /**
     * Running text trace of connection events, frames and parse steps; handleResponse's Wi-Fi list
     * case replaces it instead of appending.
     */
    private String log = "";

    /**
     * -1 means no confirm in progress. 2 means a Wi-Fi write awaits its 3B reply, which then sends
     * the member list. 3 means the member list awaits its 3B reply, which shows success.
     */
    private int step = -1; //2:设置网络  3:设置成员列表

    /**
     * Last Wi-Fi values read from the device, or accepted after a step-2 reply; the confirm button
     * compares the screen to these to choose step 2 or 3.
     */
    private String ssid = "";
    private String password = "";

    /**
     * Values sent in a step-2 write, kept until its 3B reply copies them into ssid and password.
     */
    private String ssidNew = "";
    private String passwordNew = "";


    //重置
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toolbar's reset icon asks for confirmation first. Only onEnsure sends anything.
            EnsureDialog ensureDialog = new EnsureDialog(MeshBleActivity.this, getString(R.string.mesh_reset),true);
            ensureDialog.setmCallBack(new EnsureDialog.EnsureDialogCallBack() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onEnsure() {

                    // The reset is one fixed, prebuilt frame that is sent as-is, unlike the other
                    // commands, which are built with a fresh timestamp and CRC. handleResponse
                    // recognises its reply under the 3B case.
                    byte[] data = ByteUtils.hexStringToByteArray("7F7F3B00000001000205017351F7F7");
                    showLoading();
                    writeData(bleDevice, data);

                }
            });
            ensureDialog.show();

        }
    };

    /**
     * Drives the connection retries in startConnectTimer; it is cancelled there once the retries
     * end and again in onDestroy.
     */
    private final Timer connectTimer = new Timer();
    /**
     * True until onConnectSuccess gets past the permission check; startConnectTimer keeps retrying
     * only while it is true.
     */
    private boolean mConnecting = true;
    private boolean connected = false;
    /**
     * Time of the last connect call, used by connectDevice to ignore calls less than 2000 ms
     * apart.
     */
    private long lastConnectTime = 0;

    /**
     * Volatile because the heartbeat thread reads it while the disconnect callback and onDestroy
     * clear it.
     */
    private volatile boolean heartbeatThreadRunning = true;
    /**
     * Cleared when a write starts and set again by either write callback; only the heartbeat
     * checks it, skipping a beat while a write is pending.
     */
    private boolean canWrite = true;
    /**
     * Reassembly buffer for a 7F7F frame that arrives split over several notifications.
     */
    private byte[] allData = new byte[]{};

    /**
     * <p>
     * 使用蓝牙地址连接设备
     */
    private void connectDevice() {
        // The 2000 ms guard lets the 3000 ms retry timer through on every tick while dropping
        // back-to-back calls.
        if (System.currentTimeMillis() - lastConnectTime < 2000) {
            return;
        }
        lastConnectTime = System.currentTimeMillis();
        Log.e("AA", "开始连接设备 " + bleDevice.getName() + "   " + System.currentTimeMillis());
        log = log + "开始连接设备 " + bleDevice.getName() + "   " + System.currentTimeMillis() + "\n";
        // FastBle reports connection events through this callback. Only onConnectSuccess sets up
        // the session; onDisConnected ends the screen.
        com.clj.fastble.BleManager.getInstance().connect(bleDevice, new BleGattCallback() {

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);

                Log.e("aaa", "onCharacteristicWrite");

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.e("AA", "onConnectFail");
                log = log + "onConnectFail\n";

                Log.e("aaa", "onConnectFail");
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt g, int status) {
                Log.e("AA", "onConnectSuccess");
                log = log + "onConnectSuccess\n";
                // On API 31 and above a missing BLUETOOTH_CONNECT grant aborts setup. In that case
                // gatt, characteristic and the connected flag stay unset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(MeshBleActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("AA", "Permission Error");
                    log = log + "Permission Error\n";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            ToastUtils.show(getString(R.string.connect_fail));

                        }
                    });
                    return;
                }
                // Kept so the rest of the class can see the live GATT; an MTU of 256 is requested,
                // and onMtuChanged only logs the granted size.
                gatt = g;
                g.requestMtu(256);
                mConnecting = false;
                connected = true;
                Log.e("aaa", "onConnectSuccess");


                // This loop only logs each service and characteristic. Every pass looks up the
                // same fixed service and characteristic, so the field always ends up holding that
                // one characteristic.
                List<BluetoothGattService> services = g.getServices();
                for (BluetoothGattService service : services) {
                    UUID uuid = service.getUuid();
                    Log.e("aaa", "onServicesDiscovered   service ：" + uuid);
                    log = log + "onServicesDiscovered   service ：" + uuid + "\n";
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        UUID uuid1 = characteristic.getUuid();
                        Log.e("aaa", "onServicesDiscovered   characteristic ：" + uuid1);
                        log = log + "onServicesDiscovered   characteristic ：" + uuid1 + "\n";
                        MeshBleActivity.this.characteristic = g.getService(SERVICE_UUID).getCharacteristic(CHARACTERISTIC_UUID);
                    }
                }

                MeshBleActivity.this.bleDevice = bleDevice;
                // Notifications are turned on 1 second after connecting, through a one-shot Timer
                // that cancels itself after running.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        enableNotify(bleDevice);
                        timer.cancel();
                    }
                }, 1000);

            }


            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                Log.e("AA", "onDisConnected");
                log = log + "onDisConnected\n";
                // Clearing both flags makes writeData refuse further writes and lets the heartbeat
                // loop exit; the screen then closes unless it is already finishing.
                connected = false;
                heartbeatThreadRunning = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();

                        ToastUtils.show(getString(R.string.connection_close));
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onStartConnect() {
                Log.e("AA", "onStartConnect");
                log = log + "onStartConnect\n";
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                Log.e("AA", "onMtuChanged  " + mtu);
                log = log + "onMtuChanged  " + mtu + "\n";

            }
        });
    }

    /**
     * <p>
     * 断开连接
     */
    private void disconnectDevice() {
        // Only called from onDestroy; bleDevice is set in initData, and the null check guards a
        // failed setup.
        if (bleDevice != null) {
            com.clj.fastble.BleManager.getInstance().disconnect(bleDevice);
        }
    }

    private void initListeners() {
        //添加设备SN
        ivAddSn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDeviceDialog = new AddDeviceDialog(MeshBleActivity.this);
                addDeviceDialog.setmCallBack(new AddDeviceDialog.AddDeviceCallBack() {
                    @Override
                    public void onEnsure(String sn) {
                        // Duplicate serial numbers are rejected with a toast, so the list and the
                        // frame built from it hold each serial number at most once.
                        if (snList.contains(sn)) {
                            ToastUtils.show(getString(R.string.sn_has_added));
                            return;
                        }
                        snList.add(0, sn);
                        if (snList.size() == 1) {
                            snAdapter.setNewInstance(snList);
                        }
                        snAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onScanner() {
                        Intent intent = new Intent(MeshBleActivity.this, ScannerActivity.class);
                        // Request code 2 is the one onActivityResult checks to pass the scanned
                        // "sn" extra back into this dialog.
                        startActivityForResult(intent, 2);
                    }
                });
                addDeviceDialog.show();
            }
        });


        //选择WiFi
        tvSsid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the device for nearby networks (3A/06). The loading spinner stays up until
                // the reply opens showWifiPopup.
                showLoading();
                requestWifiList();
            }
        });

        //点击明密码
        ivPasswordHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's tag holds the current state, "show" or "hide", so the view needs a
                // tag before the first click because getTag().toString() is called on it.
                if (ivPasswordHide.getTag().toString().equals("show")) {
                    ivPasswordHide.setImageResource(R.mipmap.icon_psw_hide);
                    ivPasswordHide.setTag("hide");
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    ivPasswordHide.setImageResource(R.mipmap.icon_psw_show);
                    ivPasswordHide.setTag("show");
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // Changing the input type can move the cursor, so it is put back after the last
                // character.
                etPassword.setSelection(etPassword.getText().length());
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The SSID comes from the label filled by a device read or a popup pick; an empty
                // label stops here without sending.
                String ssidFinal = tvSsid.getText().toString();
                String passwordFinal = etPassword.getText().toString();
                if (ssidFinal.equals("")) {
                    ToastUtils.show("Please click \"Wifi\" to configure the network");

                    return;
                }

                showLoading();
                // Unchanged Wi-Fi skips the Wi-Fi write and goes straight to step 3. An empty
                // member list sends deleteGroup instead of setMeshMembers, and both replies arrive
                // as 3B frames.
                if (ssid.equals(ssidFinal) && password.equals(passwordFinal)) {
                    step = 3;
                    if (snList.size() == 0) {
                        deleteGroup();

                    } else {

                        setMeshMembers(snList);
                    }

                } else {
                    // Changed Wi-Fi is sent first together with the current meshId; the new values
                    // are held in ssidNew/passwordNew until the 3B reply accepts them.
                    step = 2;
                    ssidNew = ssidFinal;
                    passwordNew = passwordFinal;
                    setMeshIdAndWifi(meshId, ssidFinal, passwordFinal);
                }


            }
        });
    }

    private void initSnList() {
        // The adapter is handed the same snList object that the add, delete and device-read paths
        // change, so notifyDataSetChanged is enough to refresh it.
        snAdapter = new DeviceSNAdapter(R.layout.item_device_mesh);
        snAdapter.setNewInstance(snList);
        rvMeshSn.setLayoutManager(new LinearLayoutManager(this));
        rvMeshSn.setAdapter(snAdapter);
        // Only the delete icon in each row is clickable; it removes that position from the shared
        // list.
        snAdapter.addChildClickViewIds(R.id.iv_history_delete);
        snAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.iv_history_delete) {
                    snList.remove(position);
                    snAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void enableNotify(BleDevice device) {
        // Every notification is turned into a hex string and sorted by its first and last two
        // bytes. Only complete frames reach handleResponse.
        com.clj.fastble.BleManager.getInstance().notify(device, SERVICE_UUID.toString(), CHARACTERISTIC_UUID.toString(),
                new BleNotifyCallback() {
                    @Override
                    public void onCharacteristicChanged(byte[] data) {

                        String s = ByteUtils.bytesToHexString(data);
                        Log.e("AA", "通知数据 : " + s);
                        log = log + "通知数据 : " + s + "\n";
                        int length = s.length();
                        // For example, a 20-byte notification gives a 40-character string; the
                        // first 4 characters are the header and the last 4 are the tail.
                        String headNotify = s.substring(0, 4);
                        String endNotify = s.substring(length - 4);

                        //完整数据,直接处理
                        if (headNotify.equals("7E7E")) {
                            // 7E7E frames are not buffered; they are always treated as complete in
                            // one notification.
                            handleResponse(data);
                        } else if (headNotify.equals("7F7F") && endNotify.equals("F7F7")) {
                            handleResponse(data);
                        } else if (headNotify.equals("7F7F")) { //数据头部
                            // A header with no tail starts a new buffer and throws away any
                            // earlier unfinished one.
                            allData = data;

                        } else if (endNotify.equals("F7F7")) {
                            // A tail ends the buffered frame. For example, a 7F7F…(20 bytes) chunk
                            // followed by a …F7F7 (6 bytes) chunk is handled as one 26-byte frame.
                            allData = ByteUtils.byteMerger(allData, data);
                            handleResponse(allData);
                        } else {
                            // Chunks with neither header nor tail are middle pieces and are
                            // appended while waiting for the tail.
                            allData = ByteUtils.byteMerger(allData, data);
                        }


                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {

                        Log.e("AA", "打开通知操作失败");
                        log = log + "打开通知操作失败\n";
                    }

                    @Override
                    public void onNotifySuccess() {
                        Log.e("AA", "打开通知操作成功");
                        log = log + "打开通知操作成功\n";
                    }
                });

    }

    /**
     * 心跳
     */
    private void startHeartbeat() {
        // Each call starts a new thread; every thread loops until heartbeatThreadRunning is false.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // The sleep comes before the check, so a cleared flag or a lost connection takes
                // effect within one 20 s period.
                while (heartbeatThreadRunning) {
                    try {
                        Thread.sleep(20000);
                        // The beat is skipped rather than queued while a write is pending or the
                        // link is down.
                        if (connected && canWrite) {
                            // The timestamp is the current Unix time in seconds, written as 4
                            // bytes; the same conversion is used in every command builder below.
                            byte[] timestamp = ByteUtils.intToByte(Integer.valueOf(System.currentTimeMillis() / 1000 + ""  ), 4);
                            Log.e("aaa", "时间戳  " + ByteUtils.bytesToHexString(timestamp));
                            // The CRC covers the command, timestamp and length bytes (here a zero
                            // length with no payload), but not the header or tail.
                            byte[] crcData = CRC16Util.getCRC3(new byte[]{0x39, timestamp[0], timestamp[1], timestamp[2], timestamp[3], 0, 0});
                            Log.e("aaa", "校验  " + ByteUtils.bytesToHexString(crcData));
                            // Shortest frame shape: 7F7F, 39, 4 timestamp bytes, 0000 length, 2
                            // CRC bytes, F7F7, which is 13 bytes in all.
                            byte[] heartData = new byte[]{0x7F, 0x7F, 0x39, timestamp[0], timestamp[1], timestamp[2], timestamp[3], 0x00, 0, crcData[0], crcData[1], (byte) 0xF7, (byte) 0xF7};
                            Log.e("aaa", "心跳  " + ByteUtils.bytesToHexString(heartData));
                            writeData(bleDevice, heartData);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
            }
        };
        thread.start();

    }


    /*
     * 获取mesh信息 meshID
     */
    private void requestMeshId() {
        // Read commands share one shape: command 3A with a one-byte payload naming what to read (9
        // is the mesh ID), so each frame is 14 bytes.
        byte[] timestamp = ByteUtils.intToByte(Integer.valueOf(System.currentTimeMillis() / 1000 + ""  ), 4);
        Log.e("aaa", "时间戳  " + ByteUtils.bytesToHexString(timestamp));
        byte[] crcData = CRC16Util.getCRC3(new byte[]{0x3A, timestamp[0], timestamp[1], timestamp[2], timestamp[3], 0, 1, 9});
        Log.e("aaa", "校验  " + ByteUtils.bytesToHexString(crcData));
        // Frame layout: 7F7F | 3A | ts×4 | 00 01 | 09 | crc×2 | F7F7. The CRC input was 3A, ts×4,
        // 00, 01, 09.
        byte[] allData = new byte[]{0x7F, 0x7F, 0x3A, timestamp[0], timestamp[1], timestamp[2], timestamp[3], 0x00, 1, 9, crcData[0], crcData[1], (byte) 0xF7, (byte) 0xF7};

        Log.e("aaa", "获取采集器meshID  " + ByteUtils.bytesToHexString(allData));
        writeData(bleDevice, allData);
    }

    /*
     * 获取mesh成员列表
     */
    private void requestMeshMemberList() {
        byte[] timestamp = ByteUtils.intToByte(Integer.valueOf(System.currentTimeMillis() / 1000 + ""  ), 4);
        Log.e("aaa", "时间戳  " + ByteUtils.bytesToHexString(timestamp));
        // Same 3A read frame with payload 0x0A; the reply is parsed in handleResponse's case 10,
        // which then requests the mesh ID.
        byte[] crcData = CRC16Util.getCRC3(new byte[]{0x3A, timestamp[0], timestamp[1], timestamp[2], timestamp[3], 0, 1, 10});
        Log.e("aaa", "校验  " + ByteUtils.bytesToHexString(crcData));
        byte[] allData = new byte[]{0x7F, 0x7F, 0x3A, timestamp[0], timestamp[1], timestamp[2], timestamp[3], 0x00, 1, 0x0A, crcData[0], crcData[1], (byte) 0xF7, (byte) 0xF7};

        Log.e("aaa", "获取采集器mesh成员列表  " + ByteUtils.bytesToHexString(allData));
        writeData(bleDevice, allData);
    }

    /*
     * 请求wifi列表
     */
    private void requestWifiList() {
        byte[] timestamp = ByteUtils.intToByte(Integer.valueOf(System.currentTimeMillis() / 1000 + ""  ), 4);
        Log.e("aaa", "时间戳  " + ByteUtils.bytesToHexString(timestamp));
        // Payload 0x06; the reply's case 6 builds the network list and opens the popup.
        byte[] crcData = CRC16Util.getCRC3(new byte[]{0x3A, timestamp[0], timestamp[1], timestamp[2], timestamp[3], 0, 1, 6});
        Log.e("aaa", "校验  " + ByteUtils.bytesToHexString(crcData));
        byte[] allData = new byte[]{0x7F, 0x7F, 0x3A, timestamp[0], timestamp[1], timestamp[2], timestamp[3], 0x00, 1, 0x06, crcData[0], crcData[1], (byte) 0xF7, (byte) 0xF7};

        Log.e("aaa", "获取wifi列表  " + ByteUtils.bytesToHexString(allData));
        writeData(bleDevice, allData);
    }

    /*
     * 当前wifi
     */
    private void requestCurrentWifi() {
        byte[] timestamp = ByteUtils.intToByte(Integer.valueOf(System.currentTimeMillis() / 1000 + ""  ), 4);
        Log.e("aaa", "时间戳  " + ByteUtils.bytesToHexString(timestamp));
        // Payload 0x03; this read starts the refresh chain after 2B and after a reset, and its
        // reply triggers the member-list read.
        byte[] crcData = CRC16Util.getCRC3(new byte[]{0x3A, timestamp[0], timestamp[1], timestamp[2], timestamp[3], 0, 1, 3});
        Log.e("aaa", "校验  " + ByteUtils.bytesToHexString(crcData));
        byte[] allData = new byte[]{0x7F, 0x7F, 0x3A, timestamp[0], timestamp[1], timestamp[2], timestamp[3], 0x00, 1, 0x03, crcData[0], crcData[1], (byte) 0xF7, (byte) 0xF7};

        Log.e("aaa", "获取当前连接的WiFi名密码  " + ByteUtils.bytesToHexString(allData));
        writeData(bleDevice, allData);
    }


    /**
     * 解析返回数据
     *
     * @param data
     */
    private void handleResponse(byte[] data) {

        // Frames are parsed by fixed offsets. A short or inconsistent frame throws inside the try
        // block and is logged instead of crashing.
        if (data.length < 8) {
            Log.e("AA", "数据异常");
            log = log + "数据异常\n";
            return;
        }
        log = log + "NotifyManage   " + ByteUtils.bytesToHexString(data) + "\n";
        try {

            // Offsets: header 0–1, command 2, timestamp 3–6, length 7–8, payload from 9. For
            // length len, the CRC is at 9+len and the tail at 11+len. For example, len 1 gives a
            // 14-byte frame.
            String hexHead = ByteUtils.bytesToHexString(ByteUtils.subByte(data, 0, 2));
            Log.e("aaa", "头部   " + hexHead);
            log = log + "头部   " + hexHead + "\n";

            String cmdCode = ByteUtils.byteToHex(data[2]);
            Log.e("aaa", "功能码   " + cmdCode);
            log = log + "功能码   " + cmdCode + "\n";


            // Parsed only for logging; a timestamp with the top bit set does not fit
            // Integer.valueOf and ends in the catch block.
            String hexTime = ByteUtils.bytesToHexString(ByteUtils.subByte(data, 3, 4));
            int stamp = Integer.valueOf(hexTime, 16);
            Log.e("aaa", "时间戳   " + hexTime + "  --  " + stamp);
            log = log + "时间戳   " + hexTime + "  --  " + stamp + "\n";

            String hexLength = ByteUtils.bytesToHexString(ByteUtils.subByte(data, 7, 2));
            int len = Integer.valueOf(hexLength, 16);
            Log.e("aaa", "长度   " + hexLength + "  --  " + len);
            log = log + "长度   " + hexLength + "  --  " + len + "\n";

            // Only the payload is used by the handlers below; the CRC and tail are read for the
            // log and are not checked.
            byte[] dataBytes = ByteUtils.subByte(data, 9, len);
            String hexData = ByteUtils.bytesToHexString(dataBytes);
            Log.e("aaa", "数据   " + hexData);
            log = log + "数据   " + hexData + "\n";

            String hexCRC = ByteUtils.bytesToHexString(ByteUtils.subByte(data, len + 9, 2));
            Log.e("aaa", "校验   " + hexCRC);
            log = log + "校验   " + hexCRC + "\n";

            String endNotify = ByteUtils.bytesToHexString(ByteUtils.subByte(data, len + 9 + 2, 2));
            Log.e("aaa", "尾部   " + endNotify);
            log = log + "尾部   " + endNotify + "\n";

            // 7E7E frames are requests from the device. Each is answered with a 7E7E/E7E7 frame
            // whose command has the high bit set: 2A→AA, 2B→AB, 2C→AC.
            if ("7E7E".equals(hexHead)) {
                int position = -1;
                // The command is first mapped to a position, and unknown commands leave position
                // at -1 and nothing is sent.
                switch (cmdCode) {
                    case "2A":
                        position = 0;
                        break;
                    case "2B":
                        position = 2;
                        break;
                    case "2C":
                        position = 1;
                        break;
                }

                switch (position) {
                    case 0:
                        //2A 回传数据前5字节

                        long utcTime = System.currentTimeMillis()/1000;
                        // The 2A reply echoes the first five payload bytes back under a fresh
                        // timestamp.
                        byte[] timestamp = ByteUtils.intToByte(Integer.valueOf(utcTime + ""),4);
                        byte[] data1 = ByteUtils.subByte(dataBytes,0,5);
                        // CRC input: AA, ts×4, 00 05, then the five echoed bytes. The frame sent
                        // is 9 + 5 + 4 = 18 bytes.
                        byte[] redData1 = ByteUtils.byteMerger(new byte[]{(byte) 0xAA,timestamp[0],timestamp[1],timestamp[2],timestamp[3],0x00,0x05},data1);
                        byte[] crcData1 = CRC16Util.getCRC3(redData1);
                        byte[] wrData = ByteUtils.byteMerger(new byte[]{0x7E,0x7E,(byte) 0xAA,timestamp[0],timestamp[1],timestamp[2],timestamp[3],0x00,0x05},ByteUtils.byteMerger(data1,new byte[]{crcData1[0],crcData1[1],(byte)0xE7,(byte)0xE7}));
                        writeData(bleDevice, wrData);
                        break;

                    case 1:
                        //2C 应答
                        byte[] timestamp2 = ByteUtils.intToByte(Integer.valueOf(System.currentTimeMillis() / 1000 + ""  ), 4);
                        byte[] crcData2 = CRC16Util.getCRC3(new byte[]{(byte) 0xAC, timestamp2[0], timestamp2[1], timestamp2[2], timestamp2[3], 0x00, 0x00});
                        byte[] allData2 = new byte[]{0x7E, 0x7E, (byte) 0xAC, timestamp2[0], timestamp2[1], timestamp2[2], timestamp2[3], 0x00, 0x00, crcData2[0], crcData2[1], (byte) 0xE7, (byte) 0xE7};
                        writeData(bleDevice, allData2);
                        break;

                    case 2:
                        //2B 应答后开始心跳并获取当前wifi
                        byte[] timestamp3 = ByteUtils.intToByte(Integer.valueOf(System.currentTimeMillis() / 1000 + ""  ), 4);
                        // The 2B answer carries a one-byte payload of 01.
                        byte[] crcData3 = CRC16Util.getCRC3(new byte[]{(byte) 0xAB, timestamp3[0], timestamp3[1], timestamp3[2], timestamp3[3], 0x00, 0x01, 0x01});
                        byte[] allData3 = new byte[]{0x7E, 0x7E, (byte) 0xAB, timestamp3[0], timestamp3[1], timestamp3[2], timestamp3[3], 0x00, 0x01, 0x01, crcData3[0], crcData3[1], (byte) 0xE7, (byte) 0xE7};
                        writeData(bleDevice, allData3);


                        // A separate thread is used because startHeartbeat only starts its thread
                        // and returns, while the 1 s pause before reading the Wi-Fi must not block
                        // the notification callback.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    startHeartbeat();
                                    Thread.sleep(1000);
                                    requestCurrentWifi();
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }

                            }
                        }.start();
                        break;

                }


            } else if ("7F7F".equals(hexHead)) {
                int position = -1;
                // 7F7F frames are replies to this app's commands: 3A for reads, 39 for the
                // heartbeat, 3B for writes and the reset.
                switch (cmdCode) {
                    //获取mesh信息
                    case "3A":
                        position = 0;
                        break;
                    case "39":
                        position = 1;
                        break;
                    case "3B":
                        position = 2;
                        break;
                }

                switch (position) {
                    case 0:


                        // A 3A reply's payload starts with the function byte it answers (the byte
                        // sent by the request builders) and a count byte.
                        byte function = dataBytes[0];
                        int count = ByteUtils.byteToInt(dataBytes[1]);

                        switch (function) {
                            case 0x03:
                                //wifi SSID和密码
                                String ssid = "";
                                String password = "";
                                // With count 1 only the SSID is present: a length byte at index 2,
                                // then that many bytes.
                                if (count == 1) {
                                    //长度
                                    int ssidLength = ByteUtils.byteToInt(dataBytes[2]);
                                    byte[] bytes1 = ByteUtils.subByte(dataBytes, 3, ssidLength);
                                    //名称
                                    String s = new String(bytes1);
                                    ssid = s;

                                }
                                if (count >= 2) {


                                    //长度
                                    int ssidLength = ByteUtils.byteToInt(dataBytes[2]);
                                    byte[] bytes1 = ByteUtils.subByte(dataBytes, 3, ssidLength);
                                    //名称
                                    String s = new String(bytes1);
                                    ssid = s;
                                    // The password length byte follows the SSID. For example,
                                    // payload 03 02 04 'Home' 03 'abc' gives an SSID from indexes
                                    // 3–6, a length of 3 at index 7 and a password from 8–10.
                                    int passwordLength = ByteUtils.byteToInt(dataBytes[3 + ssidLength]);
                                    if (passwordLength > 0) {
                                        byte[] bytes2 = ByteUtils.subByte(dataBytes, 4 + ssidLength, passwordLength);
                                        String passwordBytesValue = new String(bytes2);
                                        password = passwordBytesValue;
                                    }


                                }

                                // These values become the baseline that the confirm button
                                // compares against, so re-confirming them unchanged skips the
                                // Wi-Fi write.
                                this.ssid = ssid;
                                this.password = password;
                                tvSsid.setText(ssid);
                                etPassword.setText(password);
                                // Next step of the read chain: members, then the mesh ID.
                                requestMeshMemberList();
                                break;
                            case 0x04:
                                int per = ByteUtils.byteToInt(dataBytes[3]);
                                break;
                            case 10:
                                //已绑定SN
                                String sn1 = hexData.substring(8);
                                Log.e("AA", sn1);
                                String snFinal = ByteUtils.hexToAscii(sn1);
                                Log.e("AA", snFinal);
                                // Empty pieces and serial numbers already in the list are skipped,
                                // so repeated reads do not duplicate entries.
                                String[] split = snFinal.split("\\$");
                                for (String s : split) {
                                    if (!s.equals("") && !snList.contains(s)) {
                                        snList.add(s);
                                    }
                                }
                                snAdapter.setNewInstance(snList);
                                snAdapter.notifyDataSetChanged();
                                // The mesh ID is the last read in the chain, and its reply hides
                                // the spinner.
                                requestMeshId();
                                break;
                            case 6:
                                //获取wifi列表
                                HashSet<String> set = new HashSet<>();
                                List<String> wifiList = new ArrayList<>();
                                // Entries start at index 2, after the function and count bytes.
                                // Each entry is a length byte L, a signal byte, then L−1 name
                                // bytes.
                                int start = 2;
                                for (int i = 0; i < count; i++) {
                                    int lengthData = ByteUtils.byteToInt(dataBytes[start]);
                                    Log.e("aaa", "lengthData   " + lengthData + "   start " + start);
                                    byte signal = dataBytes[start + 1];
                                    // Here L counts the signal byte, so the name is L−1 bytes
                                    // long. For example, 05 sig 'Net1' gives the 4-byte name Net1.
                                    byte[] nameData = ByteUtils.subByte(dataBytes, start + 2, lengthData - 1);
                                    if (!set.contains(new String(nameData))) {
                                        set.add(new String(nameData));
                                        wifiList.add(new String(nameData));
                                    }

                                    // Moves past one entry, which is L+1 bytes. In the example
                                    // above, start goes from 2 to 8.
                                    start = start + nameData.length + 2;
                                }

                                Log.e("AA", "获取wifi列表成功");
                                // This line replaces the whole trace instead of appending to it.
                                log = "获取wifi列表成功\n";
                                showWifiPopup(wifiList);
                                break;
                            case 9:
                                //meshID, 全为0时随机生成
                                int s1 = ByteUtils.byteToInt(dataBytes[3]);
                                int s2 = ByteUtils.byteToInt(dataBytes[4]);
                                int s3 = ByteUtils.byteToInt(dataBytes[5]);

                                if (s1 == 0 && s2 == 0 && s3 == 0) {
                                    Random random = new Random();
                                    // When all three are 0, a new ID is made from three values in
                                    // 1–254, since nextInt(254)+1 never gives 0. It stays local
                                    // until a step-2 write sends it.
                                    meshId = (random.nextInt(254) + 1) + "-" + (random.nextInt(254) + 1) + "-" + (random.nextInt(254) + 1);
                                } else {
                                    meshId = s1 + "-" + s2 + "-" + s3;
                                }
                                tvMeshId.setText("MeshID:" + meshId);
                                hideLoading();

                                break;


                        }

                        break;
                    case 1:
                        Log.e("AA", "设置wifi完成");
                        break;
                    // A 3B reply. In step 2 the WiFi write succeeded, so the new values become the
                    // baseline and the member list is sent next; the member list's own reply (step
                    // 3) hides the spinner and shows the success toast.
                    case 2:
                        if (dataBytes[0] == 0x05) {
                            // The reset's reply: the device has dropped its Wi-Fi, members and mesh
                            // ID, so the list is emptied and all three are read again.
                            hideLoading();
                            ToastUtils.show(getString(R.string.success_c86));
                            snList.clear();
                            snAdapter.notifyDataSetChanged();
                            step = -1;
                            requestCurrentWifi();
                        }
                        if (step == 2) {
                            ssid = ssidNew;
                            password = passwordNew;
                            step = 3;
                            setMeshMembers(snList);
                        } else if (step == 3) {
                            hideLoading();
                            ToastUtils.show(getString(R.string.send_wifi_info_success));

                        }


                        break;
                }
            } else {
                Log.e("AA", "数据头部异常");

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AA", "数据异常");
        }


    }

    private void showWifiPopup(List<String> list) {
        // The spinner from the SSID click ends here. Picking a network only fills the label; the
        // password field is left as it is.
        hideLoading();
        //点击后弹出尾部可以选择的列表
        final com.valroto.foxapp.ui.adapter.SpinnerPopupAdapter adapter = new com.valroto.foxapp.ui.adapter.SpinnerPopupAdapter(this, list);

        //通过PopWindow的方式 选择列表
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setWidth(ListPopupWindow.WRAP_CONTENT);
        popup.setHeight(ListPopupWindow.WRAP_CONTENT);
        popup.setModal(true);
        popup.setAdapter(adapter);
        popup.setAnchorView(tvSsid);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                tvSsid.setText(list.get(position));

            }
        });
        popup.show();

    }


    /**
     * Retry counter for startConnectTimer, counting connect attempts.
     */
    private int t = 0;

    private void startConnectTimer() {
        showLoading();
        // Runs 50 ms after the start and then every 3000 ms on the connect Timer's thread.
        connectTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Each retry first drops any half-open link. Trace: attempts at about 50, 3050 and
                // 6050 ms while t goes 0→3, then at 9050 ms t is 3 and the else branch runs.
                if (mConnecting && t < 3) {
                    if (bleDevice != null) {
                        com.clj.fastble.BleManager.getInstance().disconnect(bleDevice);
                    }

                    Log.e("aaa", "读取链接状态 " + t);
                    connectDevice();
                    t++;

                } else if (mConnecting && t > 3) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            ToastUtils.show(getString(R.string.connect_timeout));
                        }
                    });
                } else {
                    // Ends the retries. This branch also runs after a connection succeeds, when
                    // mConnecting is false, and then shows no toast.
                    connectTimer.cancel();
                    if (mConnecting) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                ToastUtils.show(getString(R.string.connect_timeout));
                            }
                        });
                    }
                    Log.e("aaa", "关闭链接状态 " + t);
                }
            }

        }, 50, 3000);
    }

    private void writeData(BleDevice bleDevice, byte[] data) {
        // Writes made while disconnected are dropped with a toast, and any loading spinner is
        // hidden; calls from background threads reach the UI through runOnUiThread.
        if (!connected) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    ToastUtils.show(getString(R.string.connection_close));
                }
            });
            return;
        }
        log = log + "writeDevice  " + ByteUtils.bytesToHexString(data) + "\n";
        Log.e("aaa", "writeDevice  " + ByteUtils.bytesToHexString(data));
        // Only the heartbeat reads this flag; other callers write regardless of a pending write.
        canWrite = false;


        // The false argument is FastBle's split flag, so each call is sent as a single write;
        // callers with long frames cut them up themselves.
        com.clj.fastble.BleManager.getInstance().write(bleDevice, SERVICE_UUID.toString(), CHARACTERISTIC_UUID.toString(),
                data, false, new BleWriteCallback() {
                    @Override
                    public void onWriteFailure(BleException exception) {
                        canWrite = true;
                        log = log + "发送数据到设备失败   " + exception.getCode() + "\n";
                        Log.e("AA", "发送数据到设备失败   " + exception.getCode());
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        canWrite = true;
                        log = log + "发送数据到设备成功 " + ByteUtils.bytesToHexString(justWrite) + "\n";
                        Log.e("AA", "发送数据到设备成功 " + ByteUtils.bytesToHexString(justWrite));
                    }
                });
    }


    /*删除mesh 组*/
    public void deleteGroup() {
        // Function 04 with a zero member length is the member-list command for an empty list. The
        // payload is 3 bytes, so the frame is 16 bytes.
        byte[] meshBytes = new byte[]{0x4, 0, 0};

        byte[] lenBytes = ByteUtils.intToByte(meshBytes.length, 2);

        byte[] timestamp = ByteUtils.intToByte(Integer.valueOf(System.currentTimeMillis() / 1000 + ""  ), 4);
        Log.e("aaa", "时间戳  " + ByteUtils.bytesToHexString(timestamp));
        // The CRC covers 3B, ts×4, the length bytes and the payload, the same rule as every other
        // frame.
        byte[] crcData = CRC16Util.getCRC3(ByteUtils.byteMerger(new byte[]{0x3b, timestamp[0], timestamp[1], timestamp[2], timestamp[3], lenBytes[0], lenBytes[1]}, meshBytes));
        Log.e("aaa", "校验  " + ByteUtils.bytesToHexString(crcData));
        byte[] meshData = ByteUtils.byteMerger(new byte[]{0x7F, 0x7F, 0x3B, timestamp[0], timestamp[1], timestamp[2], timestamp[3], lenBytes[0], lenBytes[1]}, ByteUtils.byteMerger(meshBytes, new byte[]{crcData[0], crcData[1], (byte) 0xF7, (byte) 0xF7}));


        Log.e("aaa", "删除群组  " + ByteUtils.bytesToHexString(meshData));

        writeData(bleDevice, meshData);


    }

    /*设置群组成员*/
    public void setMeshMembers(List<String> list) {
        // More than 30 serial numbers are refused before anything is sent, and the spinner from
        // the confirm button is hidden.
        if (list.size() > 30) {
            hideLoading();
            ToastUtils.show(getString(R.string.mesh_max_list_num) + " 30");
            return;
        }
        // Serial numbers are joined with '$' and none is added at the end. For example, [A1, B2]
        // gives "A1$B2".
        String snStr = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                snStr = snStr + list.get(i);
            } else {
                snStr = snStr + list.get(i) + "$";
            }
        }
        // Payload: 04, a two-byte count taken from the string's character count, then the UTF-8
        // bytes. For "A1$B2" that is 1+2+5 = 8 bytes, and the frame is 21 bytes.
        byte[] bytes = snStr.getBytes(StandardCharsets.UTF_8);
        byte[] lenBytes = ByteUtils.intToByte(snStr.length(), 2);
        byte[] sn = ByteUtils.byteMerger(lenBytes, bytes);
        byte[] meshIdBytes = ByteUtils.byteMerger(new byte[]{0x4}, sn);
        byte[] lenBytes2 = ByteUtils.intToByte(meshIdBytes.length, 2);
        byte[] timestamp = ByteUtils.intToByte(Integer.valueOf(System.currentTimeMillis() / 1000 + ""  ), 4);
        Log.e("aaa", "时间戳  " + ByteUtils.bytesToHexString(timestamp));
        byte[] crcData = CRC16Util.getCRC3(ByteUtils.byteMerger(new byte[]{0x3b, timestamp[0], timestamp[1], timestamp[2], timestamp[3], lenBytes2[0], lenBytes2[1]}, meshIdBytes));
        Log.e("aaa", "校验  " + ByteUtils.bytesToHexString(crcData));
        byte[] meshData = ByteUtils.byteMerger(new byte[]{0x7F, 0x7F, 0x3B, timestamp[0], timestamp[1], timestamp[2], timestamp[3], lenBytes2[0], lenBytes2[1]}, ByteUtils.byteMerger(meshIdBytes, new byte[]{crcData[0], crcData[1], (byte) 0xF7, (byte) 0xF7}));


        Log.e("aaa", "设置mesh成员列表  " + ByteUtils.bytesToHexString(meshData));

        // Frames are written in 128-byte pieces, 50 ms apart, on a background thread. For example,
        // a 300-byte frame goes as 128, 128 and 44 bytes.
        final byte[] _data = meshData;
        int step = 128;
        int size = _data.length;
        final int packetCount = (int) Math.ceil(size * 1.0 / step);

        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    for (int i = 0; i < packetCount; i++) {
                        Thread.sleep(50);
                        byte[] bytes1;
                        // The last piece takes whatever is left, so the pieces always add up to
                        // the whole frame.
                        if (i == packetCount - 1) {
                            bytes1 = ByteUtils.subByte(_data, i * step, _data.length - i * step);
                        } else {
                            bytes1 = ByteUtils.subByte(_data, i * step, step);
                        }
                        Log.e("aaa", "设置mesh成员列表   分组   " + i + ":   " + ByteUtils.bytesToHexString(bytes1));

                        writeData(bleDevice, bytes1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        };
        thread.start();

    }

    public void setMeshIdAndWifi(String meshIdData, String ssid, String password) {
        byte[] meshBytes;
        try {
            // meshId must hold three decimal numbers joined by '-'. Otherwise parsing throws, an
            // error toast is shown and nothing is sent.
            String[] split = meshIdData.split("-");
            int s1 = Integer.valueOf(split[0], 10);
            int s2 = Integer.valueOf(split[1], 10);
            int s3 = Integer.valueOf(split[2], 10);
            // The (byte) cast keeps only the low 8 bits of each number; the 1–254 values from case
            // 9 fit unchanged.
            meshBytes = new byte[]{0x3, (byte) s1, (byte) s2, (byte) s3};
        } catch (Exception exception) {
            exception.printStackTrace();
            ToastUtils.show(getString(R.string.error_a64));
            return;
        }

        // The SSID and password are each sent as a one-byte length followed by their UTF-8 bytes.
        byte[] bytes = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] lenBytes = ByteUtils.intToByte(bytes.length, 1);
        byte[] ssidBytes;
        if (!"".equals(password)) {
            byte[] bytes2 = password.getBytes(StandardCharsets.UTF_8);
            byte[] lenBytes2 = ByteUtils.intToByte(bytes2.length, 1);
            ssidBytes = ByteUtils.byteMerger(new byte[]{lenBytes[0]}, ByteUtils.byteMerger(bytes, ByteUtils.byteMerger(new byte[]{lenBytes2[0]}, bytes2)));

        } else {
            // An empty password is sent as a single 00 length byte with no bytes after it. For
            // example, ID 12-34-56 with "Home" gives 03 0C 22 38 04 'Home' 00, which is 10 bytes.
            ssidBytes = ByteUtils.byteMerger(new byte[]{lenBytes[0]}, ByteUtils.byteMerger(bytes, new byte[]{0x00}));

        }
        byte[] meshIdBytes = ByteUtils.byteMerger(meshBytes, ssidBytes);
        byte[] lenBytes2 = ByteUtils.intToByte(meshIdBytes.length, 2);
        byte[] timestamp = ByteUtils.intToByte(Integer.valueOf(System.currentTimeMillis() / 1000 + ""  ), 4);
        Log.e("aaa", "时间戳  " + ByteUtils.bytesToHexString(timestamp));
        byte[] crcData = CRC16Util.getCRC3(ByteUtils.byteMerger(new byte[]{0x3b, timestamp[0], timestamp[1], timestamp[2], timestamp[3], lenBytes2[0], lenBytes2[1]}, meshIdBytes));
        Log.e("aaa", "校验  " + ByteUtils.bytesToHexString(crcData));
        byte[] meshData = ByteUtils.byteMerger(new byte[]{0x7F, 0x7F, 0x3B, timestamp[0], timestamp[1], timestamp[2], timestamp[3], lenBytes2[0], lenBytes2[1]}, ByteUtils.byteMerger(meshIdBytes, new byte[]{crcData[0], crcData[1], (byte) 0xF7, (byte) 0xF7}));


        Log.e("aaa", "设置meshID,wifi  " + ByteUtils.bytesToHexString(meshData));

        // Same 128-byte chunking as setMeshMembers; the device's 3B reply goes to handleResponse's
        // case 2.
        final byte[] _data = meshData;
        int step = 128;
        int size = _data.length;
        final int packetCount = (int) Math.ceil(size * 1.0 / step);

        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    for (int i = 0; i < packetCount; i++) {
                        Thread.sleep(50);
                        byte[] bytes1;
                        if (i == packetCount - 1) {
                            bytes1 = ByteUtils.subByte(_data, i * step, _data.length - i * step);
                        } else {
                            bytes1 = ByteUtils.subByte(_data, i * step, step);
                        }
                        Log.e("aaa", "设置meshID,wifi   分组   " + i + ":   " + ByteUtils.bytesToHexString(bytes1));

                        writeData(bleDevice, bytes1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        };
        thread.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 2, the scanner opened from the add dialog, is
        // used.
        if (resultCode == RESULT_OK) {
            /**扫描二维码/条码回传*/

            if (requestCode == 2) {
                String sn = data.getStringExtra("sn");
                Log.e("AA", "二维码扫描返回 ：" + sn);
                if (addDeviceDialog != null) {
                    addDeviceDialog.setScannerResult(sn);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesh_ble);
        ButterKnife.bind(this);
        initData();


    }

    public void initData() {
        setTitleText(getString(R.string.add_device));
        // The launching intent must carry the "sn", "snList" and "bleDevice" extras; addAll needs
        // the list extra to be present.
        sn = getIntent().getStringExtra("sn");
        tvSn.setText("SN:  " + sn);
        snListExtra = getIntent().getStringArrayListExtra("snList");
        snList.addAll(snListExtra);
        setRightIcon(R.drawable.icon_romote_clear, rightClickListener);
        initSnList();
        initListeners();
        // FastBle is set up before the device is wrapped and the connect loop starts.
        com.clj.fastble.BleManager.getInstance().init(getApplication());

        bleDevice = new BleDevice((BluetoothDevice) getIntent().getParcelableExtra("bleDevice"));
        // Shows the spinner and starts the connect retries; the rest of the flow follows from the
        // connection callbacks.
        startConnectTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer, stopping the heartbeat and disconnecting stop background work from
        // using this activity after it is gone.
        if (connectTimer != null)
            connectTimer.cancel();
        heartbeatThreadRunning = false;
        disconnectDevice();
    }
}
