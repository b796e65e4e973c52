/*
 * Connects to the BLE device passed in the intent, turns on notifications for one characteristic,
 * and rebuilds notified chunks into frames. Those frames go to a server through DevicetViewModel
 * as "pass-through" requests, and any hex content in a server reply is written back to the device.
 * Buttons send configuration and query requests for the fixed serial number. The firmware path
 * runs download, loadFirmware, an "upgrade-firmware" request, and then answers to the device's
 * package requests, which are built by handleRequestPacket and sendUpgradeData. That last step
 * reads parserMap and packageMap, so the "upgrade-parser" reply must be handled before the device
 * asks for packages.
 */
package com.valroto.foxapp.ui.activity.localnetwork;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.BluetoothDataModel;
import com.valroto.foxapp.api.model.ModuleVersionModel;
import com.valroto.foxapp.api.request.BluetoothDataRequest;
import com.valroto.foxapp.ui.activity.BaseActivity;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.ByteUtils;
import com.valroto.foxapp.utils.CRC16Util;
import com.valroto.foxapp.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class BluetoothTestActivity extends BaseActivity {
    /**
     * Sent as the sn of every request this activity builds.
     */
    private String serialNumber = "609W6DMF332A025";
    /**
     * Notifications are enabled on this service and characteristic pair, and writeBytes writes to
     * the same pair.
     */
    private static final UUID SERVICE_UUID = UUID.fromString("000000ff-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    /**
     * Holds the frame being rebuilt: enableNotify restarts it on each chunk that begins with a
     * head marker and appends the other chunks to it.
     */
    private byte[] receiveBuffer;
    private DevicetViewModel viewModel;
    private BluetoothGatt gatt;
    private BleDevice bleDevice;
    /**
     * Time of the last accepted connect call, in milliseconds; connect ignores any call made
     * within 2000 ms of it.
     */
    private long lastConnectTime = 0;
    /**
     * Set to true only by a "login" reply; until then handleFrame forwards every frame, and
     * afterwards only frames whose first three bytes are listed in allowedHeads.
     */
    private boolean loged = false;  //false 需要登录
    /**
     * Holds frame heads as six upper-case hex characters; connect adds the first entry and
     * handleReply adds the head of every reply content.
     */
    private HashSet<String> allowedHeads = new HashSet<String>();
    /**
     * Looked up in onConnectSuccess; every writeBytes call reuses this single object and sets its
     * value each time.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Holds the whole firmware file as read by loadFirmware; sendUpgradeData copies package slices
     * out of it.
     */
    private byte[] firmwareData;
    /**
     * Largest piece sendUpgradeData passes to a single writeBytes call.
     */
    private int chunkSize = 514;
    /**
     * The four header fields and both maps are set only by the "upgrade-parser" branch of
     * handleReply.
     */
    private String parserHead = "";
    private String packageHead = "";
    private String functionCode = "";
    private String frameTail = "";
    /**
     * Taken from the "parse" entry's innerData; each value is "start,length" into a request body,
     * for example packageNum "0,2" selects body bytes 0 and 1.
     */
    private Map<String, String> parserMap;
    /**
     * Taken from the "package" entry's innerData; sendUpgradeData lays out the fields of an
     * outgoing package in order of their start values.
     */
    private Map<String, String> packageMap;


    /**
     * Reads the payload length from frame bytes 7 and 8 and takes the payload from byte 9 on; for
     * example, bytes 00 1A give "001A", which is 26, so the payload is bytes 9 to 34.
     */
    private void handleFrame(byte[] frameData) {
        try {
            String hframeData = ByteUtils.bytesToHexString(frameData);
            byte[] bytes = ByteUtils.subByte(frameData, 7, 2);
            String length = ByteUtils.bytesToHexString(bytes);
            // The two bytes are parsed as base-16 text, so the length can run from 0 to 65535.
            int len = Integer.valueOf(length, 16);
            Log.e("aaa", "长度   " + length + "  --  " + len);
            byte[] data = ByteUtils.subByte(frameData, 9, len);

            Log.e("aaa", "数据   " + ByteUtils.bytesToHexString(data));

            // The first six hex characters are the frame's first three bytes; a match with the
            // parse header marks a firmware package request from the device.
            if (hframeData.substring(0, 6).equals(parserHead)) {
                handleRequestPacket(data);
            }

            // The full frame, including its markers, becomes the forwarded content, not just the
            // payload.
            String content = ByteUtils.bytesToHexString(frameData);

            // Before login every frame is forwarded, including package requests; after login a
            // frame is forwarded only if its head was seeded or came back in an earlier reply.
            if (!loged) {
                BluetoothDataRequest request = new BluetoothDataRequest();
                request.setSn(serialNumber);
                request.setEncode("hex");
                request.setCmd("pass-through");
                request.setContent(content);
                HashMap<String, Object> map = new HashMap<>();
                request.setParameters(map);
                viewModel.loadBluetoothData(request);
            } else {
                if (allowedHeads.contains(content.substring(0, 6))) {
                    BluetoothDataRequest request = new BluetoothDataRequest();
                    request.setSn(serialNumber);
                    request.setEncode("hex");
                    request.setCmd("pass-through");
                    request.setContent(content);
                    HashMap<String, Object> map = new HashMap<>();
                    request.setParameters(map);
                    viewModel.loadBluetoothData(request);
                }
            }
        } catch (Exception e) {
            // An exception from parsing or forwarding is printed and that frame is dropped, and
            // the next notification continues normally.
            e.printStackTrace();
        }
    }

    /**
     * Each button starts from a "basic-info" request with empty content and either keeps that cmd
     * with an "item" parameter or switches to another cmd; handleReply matches basic-info answers
     * under names of the form basic-info__<item>.
     */
    @OnClick
    public void blutoothClick(View view) {
        BluetoothDataRequest request = new BluetoothDataRequest();
        request.setSn(serialNumber);
        request.setEncode("hex");
        request.setCmd("basic-info");
        request.setContent("");

        switch (view.getId()) {
            // Dynamic mode sends settingItem "1" and leaves the ip, gateway and mask fields empty.
            case R.id.tv_set_ip_dynamic://1.设定动态IP
                request.setCmd("set-ipconfig");
                HashMap<String, Object> map = new HashMap<>();
                map.put("settingItem", "1");
                map.put("type", "dynamic");
                map.put("ip", "");
                map.put("gateway", "");
                map.put("mask", "");
                request.setParameters(map);
                viewModel.loadBluetoothData(request);
                break;
            // Static mode sends the same settingItem with fixed address, gateway and mask values.
            case R.id.tv_set_ip_static://2.设定静态IP
                request.setCmd("set-ipconfig");
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("settingItem", "1");
                map1.put("type", "static");
                map1.put("ip", "192.168.202.208");
                map1.put("gateway", "192.168.200.254");
                map1.put("mask", "255.255.255.0");
                request.setParameters(map1);
                viewModel.loadBluetoothData(request);
                break;
            // Uses settingItem "2" with ssid and password in place of the IP fields.
            case R.id.tv_set_wifi://3.设定WIFI
                request.setCmd("set-ipconfig");
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("settingItem", "2");
                map2.put("ssid", "EXAMPLE-SSID");
                map2.put("password", "YOUR_WIFI_PASSWORD");
                request.setParameters(map2);
                viewModel.loadBluetoothData(request);
                break;
            case R.id.tv_get_wifi://4.获取WIFI连接信息
                HashMap<String, Object> map3 = new HashMap<>();
                map3.put("item", "ssids");
                request.setParameters(map3);
                viewModel.loadBluetoothData(request);
                break;
            case R.id.tv_wifi_info://5.获取WIFI配置信息
                HashMap<String, Object> map4 = new HashMap<>();
                map4.put("item", "wificonfig");
                request.setParameters(map4);
                viewModel.loadBluetoothData(request);
                break;
            case R.id.tv_wifi_state://6.获取WIFI状态
                HashMap<String, Object> map5 = new HashMap<>();
                map5.put("item", "status");
                request.setParameters(map5);
                viewModel.loadBluetoothData(request);
                break;
            case R.id.tv_ip_sever://7.获取服务器IP
                HashMap<String, Object> map6 = new HashMap<>();
                map6.put("item", "host");
                request.setParameters(map6);
                viewModel.loadBluetoothData(request);
                break;
            case R.id.tv_ip_state://8.获取IP配置信息
                HashMap<String, Object> map7 = new HashMap<>();
                map7.put("item", "ipconfig");
                request.setParameters(map7);
                viewModel.loadBluetoothData(request);
                break;
            case R.id.tv_mac://9.获取MAC
                HashMap<String, Object> map8 = new HashMap<>();
                map8.put("item", "mac");
                request.setParameters(map8);
                viewModel.loadBluetoothData(request);
                break;
            case R.id.tv_version://10.获取版本号
                HashMap<String, Object> map9 = new HashMap<>();
                map9.put("item", "version");
                request.setParameters(map9);
                viewModel.loadBluetoothData(request);
                break;
            case R.id.tv_sn://11.获取SN
                HashMap<String, Object> map10 = new HashMap<>();
                map10.put("item", "sn");
                request.setParameters(map10);
                viewModel.loadBluetoothData(request);
                break;
            // The reply to this request fills the frame headers and field layouts that the
            // firmware upgrade needs.
            case R.id.tv_upgrade_parser://12.升级解析规则
                request.setCmd("upgrade-parser");
                HashMap<String, Object> map11 = new HashMap<>();
                request.setParameters(map11);
                viewModel.loadBluetoothData(request);
                break;
            // This case only asks for the module version (type argument 2); the getModuleVersion
            // observer in setup continues with the download.
            case R.id.tv_upgrade_firmware://13.升级固件
                //下载固件，加载固件，发送固件数据
                viewModel.loadModuleVersion(serialNumber, 2);

                break;

        }


    }

    /**
     * The head is added before the time check, so every call adds it, and the set keeps it only
     * once.
     */
    private void connect(BleDevice bleDevice) {

        allowedHeads.add("7F7FA2");
        // For example, a call at 1000 ms followed by one at 2500 ms gives a gap of 1500, which is
        // under 2000, so the second call returns without connecting.
        if (System.currentTimeMillis() - lastConnectTime < 2000) {
            return;
        }

        lastConnectTime = System.currentTimeMillis();

        // 连接设备
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Log.e("aaa", "onStartConnect");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.e("aaa", "onConnectFail");

            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(BluetoothTestActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }

                // 成功回调
                BluetoothTestActivity.this.gatt = gatt;
                // The MTU result is not read; onMtuChanged below only calls super.
                gatt.requestMtu(517);

                Log.e("aaa", "onConnectSuccess");

                // The loops only log what was found; the write characteristic is looked up by the
                // fixed UUIDs on each pass, so it gets the same value each time.
                for (BluetoothGattService service : gatt.getServices()) {
                    Log.e("aaa", "onServicesDiscovered   service ：" + service.getUuid());
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        Log.e("aaa", "onServicesDiscovered   characteristic ：" + characteristic.getUuid());
                        writeCharacteristic = gatt.getService(SERVICE_UUID).getCharacteristic(CHARACTERISTIC_UUID);
                    }
                }

                // Notifications are turned on one second after connecting, on the Timer's own
                // thread, and the Timer cancels itself after that one run.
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
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Only logs; any reconnect comes from the retry settings in initBleManager.
                Log.e("aaa", "onDisConnected");
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int status, int mtu) {
                super.onMtuChanged(gatt, status, mtu);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                Log.e("aaa", "onCharacteristicWrite");
            }
        });
    }

    /**
     * Called from onDestroy; it does nothing if setup never created bleDevice.
     */
    private void disconnect() {
        if (bleDevice != null) {
            BleManager.getInstance().disconnect(bleDevice);
        }
    }

    /**
     * Runs asynchronously: the response is saved under the version's file name in the app's
     * external files directory, and loadFirmware is then called on OkHttp's callback thread.
     */
    private void downloadFirmware(ModuleVersionModel.VersionModel v) {
        String URL = v.getPath();
        long startTime = System.currentTimeMillis();
        Log.i("DOWNLOAD", "startTime=" + startTime);

        Request request = new Request.Builder().url(URL).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.i("DOWNLOAD", "download failed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    // A non-2xx status is thrown here and handled by the catch below, which logs
                    // "download failed" as onFailure does.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected HTTP status: " + response.code());
                    }
                    // getName drops any directory part, so a name like "fw/a.bin" becomes "a.bin",
                    // no longer equals the original, and is rejected, as are empty names, "." and
                    // "..".
                    String fileName = new File(v.getName()).getName();
                    if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName) || !fileName.equals(v.getName())) {
                        throw new IOException("Invalid firmware name: " + v.getName());
                    }
                    String localFile = FileUtils.createExternalFilesDir(BluetoothTestActivity.this, fileName);
                    File firmwareFile = new File(localFile);
                    sink = Okio.buffer(Okio.sink(firmwareFile));
                    sink.writeAll(response.body().source());
                    // Closed here so the file is fully written before loadFirmware reads it back.
                    sink.close();
                    Log.i("DOWNLOAD", "download success");
                    Log.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));

                    loadFirmware(firmwareFile.getPath(), v);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("DOWNLOAD", "download failed");
                } finally {
                    // The response is closed on success, on a bad status and on any exception.
                    response.close();
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });
    }

    protected void setup() {
        // Expects a BluetoothDevice extra under the key "bleDevice"; the wrapped BleDevice is the
        // one connect, notify and disconnect use.
        BluetoothDevice device = getIntent().getParcelableExtra("bleDevice");
        bleDevice = new BleDevice(device);

        viewModel = createViewModel();
        // Observers are registered before connect, so server replies to forwarded frames are
        // routed to handleReply.
        viewModel.getBluetoothData().observe(this, bluetoothDataModelBaseResponse -> {
            BluetoothDataModel result = bluetoothDataModelBaseResponse.getResult();
            handleReply(result);
        });
        viewModel.getModuleVersion().observe(this, moduleVersionModelBaseResponse -> {
            ModuleVersionModel moduleVersionModel = moduleVersionModelBaseResponse.getResult();
            // Only the first version entry of the list is downloaded.
            ModuleVersionModel.VersionModel versionModel = moduleVersionModel.getVersion().get(0);

            downloadFirmware(versionModel);

        });

        initBleManager();
        connect(bleDevice);
    }

    private void initBleManager() {
        BleManager.getInstance().init(getApplication());
        // Up to 3 reconnect attempts at 30000 ms intervals, and a 30000 ms limit per connect
        // attempt.
        BleManager.getInstance()
                .enableLog(false)
                .setReConnectCount(3, 30000)
                .setConnectOverTime(30000);
    }

    private DevicetViewModel createViewModel() {
        // The factory passes the application and BaseActivity's dialogViewModel to the
        // constructor; ViewModelProvider returns the same instance for this activity's store on
        // later calls.
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
    }


    /**
     * Each reply does two separate things: any hex content is written to the device, and then cmd
     * selects what is logged or stored.
     */
    private void handleReply(BluetoothDataModel data) {
        String encode = data.getEncode();
        String content = data.getContent();
        String cmd = data.getCmd();
        Map<String, Object> reply = data.getReply();

        // For example, content "7f7fa1..." writes those bytes and adds "7F7FA1" to allowedHeads,
        // so later device frames with that head are still forwarded after login.
        if (!"".equals(content) && content != null) {
            byte[] bytes = ByteUtils.hexStringToByteArray(content);
            allowedHeads.add(content.substring(0, 6).toUpperCase());
            writeBytes(bytes);
        }

        // A reply without cmd only relays its content.
        if (cmd == null) {
            return;
        }

        switch (cmd) {
            case "login":
                // From now on handleFrame forwards only frames with known heads.
                loged = true;
                break;
            case "basic-info__host":
                timber.log.Timber.e((String) reply.get("ip") + "   " + (String) reply.get("port"));
                break;
            case "basic-info__sn":
                timber.log.Timber.e("sn   " + (String) reply.get("sn"));
                break;
            case "basic-info__wificonfig":
                timber.log.Timber.e((String) reply.get("ssid") + "   " + (String) reply.get("password"));
                break;
            case "basic-info__status":
                timber.log.Timber.e("status   " + (String) reply.get("status"));
                break;
            case "basic-info__version":
                timber.log.Timber.e("version   " + (String) reply.get("version"));
                break;
            case "basic-info__ssids":
                // Keys and values are gathered into two local lists that are only logged.
                Map<String, Object> ssids = (Map<String, Object>) reply.get("ssids");
                List<String> ssidList = new ArrayList<>();
                List<Object> keyList = new ArrayList<>();
                for (Map.Entry<String, Object> entry : ssids.entrySet()) {
                    timber.log.Timber.e(entry.getKey() + "--->" + entry.getValue());
                    ssidList.add(entry.getKey());
                    keyList.add(entry.getValue());
                }
                break;
            case "basic-info__ipconfig":
                String type = (String) reply.get("type");
                timber.log.Timber.e("ipconfig   " + (String) reply.get("ip") + "type   " + type + "gateway   " + (String) reply.get("gateway") + "mask   " + (String) reply.get("mask"));
                break;
            case "basic-info__mac":
                timber.log.Timber.e("mac   " + (String) reply.get("mac"));
                break;
            case "upgrade-parser":
                // A "parse" entry sets the parse header and field map, and a "package" entry sets
                // the outgoing header, tail, function code and field map; when several entries
                // share a purpose, the last one wins.
                ArrayList<Map<String, Object>> parses = (ArrayList<Map<String, Object>>) reply.get("parses");

                for (Map<String, Object> pm : parses) {
                    if (((String) pm.get("purpose")).equals("parse")) {
                        parserHead = (String) pm.get("frameHeader") + (String) pm.get("functionCode");
                        parserMap = (Map<String, String>) pm.get("innerData");
                    }

                    if (pm.get("purpose").equals("package")) {
                        packageHead = (String) pm.get("frameHeader") + (String) pm.get("functionCode");
                        frameTail = (String) pm.get("frameTail");
                        packageMap = (Map<String, String>) pm.get("innerData");
                        functionCode = (String) pm.get("functionCode");
                    }
                }
                break;
            case "upgrade-firmware":
                // No action here: the transfer is driven by the package requests the device sends
                // afterwards.
                break;
            case "pass-through__version":
                timber.log.Timber.e((String) reply.get("softVersion") + "   " + (String) reply.get("hardVersion"));
                break;
            case "pass-through__upgradeResult":
                timber.log.Timber.e("升级结果   " + (String) reply.get("upgradeResult"));
                break;

        }
    }

    /**
     * Reads the package index and size code from the body at the offsets in parserMap, turns the
     * code into a block size, and sends either a full block or the rest of the firmware.
     */
    private void handleRequestPacket(byte[] body) {
        String packageNum = parserMap.get("packageNum");

        // packageNum is "start,length"; for example, "0,2" reads body bytes 0 and 1 as the index.
        String numStart = packageNum.split(",")[0];
        String numLength = packageNum.split(",")[1];


        byte[] bytes1 = ByteUtils.subByte(body, Integer.valueOf(numStart), Integer.valueOf(numLength));

        String packageSize = parserMap.get("packageSize");
        String sizeStart = packageSize.split(",")[0];
        String sizeLength = packageSize.split(",")[1];

        byte[] bytes2 = ByteUtils.subByte(body, Integer.valueOf(sizeStart), Integer.valueOf(sizeLength));

        int packageIndex = ByteUtils.bytesToInt(bytes1);

        Log.e("aaa", "请求包序号   " + packageIndex);

        int size = ByteUtils.bytesToInt(bytes2);
        // Codes 0..9 select a block size of 32 << code; other values are taken as-is
        int sizeByte = size;
        switch (size) {
            case 0:
                sizeByte = 32;
                break;
            case 1:
                sizeByte = 64;
                break;
            case 2:
                sizeByte = 128;
                break;
            case 3:
                sizeByte = 256;
                break;
            case 4:
                sizeByte = 512;
                break;
            case 5:
                sizeByte = 1024;
                break;
            case 6:
                sizeByte = 2048;
                break;
            case 7:
                sizeByte = 4096;
                break;
            case 8:
                sizeByte = 8192;
                break;
            case 9:
                sizeByte = 16384;
                break;
        }
        Log.e("aaa", "请求包大小   " + sizeByte);

        byte[] dataBytes = firmwareData;

        // For example, with 1000 firmware bytes and code 4 (512): index 0 needs 512 bytes, which
        // is within 1000, so a full block is sent; index 1 needs 1024, which is over 1000, so the
        // last 1000 - 512 = 488 bytes are sent and the progress is 100.
        if ((packageIndex + 1) * sizeByte > dataBytes.length) {
            sendUpgradeData(body, sizeByte, dataBytes.length - packageIndex * sizeByte);
            // Progress is only logged, and it is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("aaa", "进度值   " + 100);
                }
            });
        } else {
            sendUpgradeData(body, sizeByte, sizeByte);
            // A final copy so the Runnable below can capture the size.
            int finalSizeByte = sizeByte;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Counts the bytes before this package; for example, index 1 of 512-byte
                    // blocks in a 2048-byte file gives 512 / 2048 * 100 = 25.
                    Log.e("aaa", "进度值   " + (int) (packageIndex * 1.0f * finalSizeByte / firmwareData.length * 100));
                }
            });
        }
    }

    private void enableNotify(BleDevice bleDevice) {
        // Chunks are joined as hex markers dictate: a chunk starting with 7E7E or 7F7F starts a
        // new buffer, other chunks are appended, and a chunk ending in E7E7 or F7F7 hands the
        // buffer to handleFrame.
        BleManager.getInstance().notify(bleDevice, SERVICE_UUID.toString(), CHARACTERISTIC_UUID.toString(), new BleNotifyCallback() {
            @Override
            public void onCharacteristicChanged(byte[] data) {
                String s = ByteUtils.bytesToHexString(data);
                Log.e("aaa", "通知数据 : " + s);

                String head = s.substring(0, 4);
                String tail = s.substring(s.length() - 4);
                if (head.equals("7E7E") || head.equals("7F7F")) {
                    // A new head drops any partial frame still in the buffer.
                    receiveBuffer = data;
                    if (tail.equals("E7E7") || tail.equals("F7F7")) {
                        handleFrame(receiveBuffer);
                    }
                } else {
                    // For example, three chunks (one starting 7F7F, one with no marker, one ending
                    // F7F7) are merged and handled once, when the third arrives.
                    receiveBuffer = ByteUtils.byteMerger(receiveBuffer, data);
                    if (tail.equals("E7E7") || tail.equals("F7F7")) {
                        handleFrame(receiveBuffer);
                    }
                }
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                Log.e("aaa", "打开通知操作失败");
            }

            @Override
            public void onNotifySuccess() {
                Log.e("aaa", "打开通知操作成功");
            }
        });
    }

    /**
     * 发送升级文件
     */
    private void sendUpgradeData(byte[] body, int ssize, int size) {
        // Takes ssize as the block size used for the firmware offset and size as the number of
        // firmware bytes to send. The frame is packageHead, 4 timestamp bytes, 2 length bytes, the
        // payload, 2 CRC bytes and then frameTail. It is written in chunkSize pieces on a new
        // thread.
        byte[] lastData;
        byte[] bytes;
        Log.i("DOWNLOAD", "total  =" + firmwareData.length + "    size1  =" + ssize + "    size2  =" + size);

        String packageNum = parserMap.get("packageNum");

        String numStart = packageNum.split(",")[0];
        String numLength = packageNum.split(",")[1];
        // Reads the index again exactly as handleRequestPacket does, so the firmware offset is
        // ssize * index.
        int packageIndex = ByteUtils.bytesToInt(ByteUtils.subByte(body, Integer.valueOf(numStart), Integer.valueOf(numLength)));

        // Each entry becomes "key,start,length", so field 1 after splitting is the field's start
        // offset.
        ArrayList<String> list = new ArrayList<>();
        for (String key : packageMap.keySet()) {
            list.add(key + "," + packageMap.get(key));
            System.out.println("key= " + key + " and value= " + packageMap.get(key));
        }

        // Orders fields by start as an integer, so "packageNum,0,2" comes before an entry starting
        // at 6, even though a plain string sort would put "10" before "6".
        Collections.sort(list, Comparator.comparingInt(o -> Integer.parseInt(o.split(",")[1])));
        lastData = new byte[0];
        for (String index : list) {
            String s = packageMap.get(index.split(",")[0]);
            // The "data" field is filled with the firmware slice, not with body bytes, and its own
            // start/length value is not read here.
            if (index.split(",")[0].equals("data")) {
                bytes = ByteUtils.subByte(firmwareData, ssize * packageIndex, size);
                lastData = ByteUtils.byteMerger(lastData, bytes);
                continue;
            }
            bytes = ByteUtils.subByte(body, Integer.valueOf(s.split(",")[0]), Integer.valueOf(s.split(",")[1]));

            lastData = ByteUtils.byteMerger(lastData, bytes);

        }

        // Seconds since the epoch, converted to an int and packed into 4 bytes.
        byte[] timestampByte = ByteUtils.intToByte(Integer.valueOf(System.currentTimeMillis() / 1000 + ""), 4);
        // Length of the whole payload, not just the firmware part; for example, 488 firmware bytes
        // plus a 2-byte index field give 490.
        byte[] lastdatalen = ByteUtils.intToByte(lastData.length, 2);

        // The CRC covers functionCode, timestamp, length and payload, but not the frame-header
        // part of packageHead or frameTail.
        byte[] s = ByteUtils.byteMerger(ByteUtils.hexStringToByteArray(functionCode), ByteUtils.byteMerger(new byte[]{timestampByte[0], timestampByte[1],
                timestampByte[2], timestampByte[3], lastdatalen[0], lastdatalen[1]}, lastData));
        // Only the first two CRC bytes are placed into the frame.
        byte[] crcBytes = CRC16Util.getCRC3(s);
        byte[] bytes1 = {
                crcBytes[0],
                crcBytes[1],
        };
        byte[] frame = ByteUtils.byteMerger(ByteUtils.byteMerger(ByteUtils.hexStringToByteArray(packageHead), new byte[]{timestampByte[0], timestampByte[1],
                        timestampByte[2], timestampByte[3], lastdatalen[0], lastdatalen[1]}),
                ByteUtils.byteMerger(lastData, ByteUtils.byteMerger(bytes1, ByteUtils.hexStringToByteArray(frameTail))));

        // For example, a 1040-byte frame gives ceil(1040 / 514) = 3 writes: 514, 514 and 12 bytes.
        int count = (int) Math.ceil(frame.length * 1.0 / chunkSize);

        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    for (int i = 0; i < count; i++) {
                        // Waits 10 ms before every write, the first one included.
                        Thread.sleep(10);
                        if (i == count - 1) {
                            // The last piece takes whatever remains, which is a full chunkSize
                            // when the frame length is an exact multiple.
                            writeBytes(ByteUtils.subByte(frame, chunkSize * i, frame.length - chunkSize * i));
                        } else {
                            writeBytes(ByteUtils.subByte(frame, chunkSize * i, chunkSize));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Called from the main thread through handleReply and from the sender threads; each call
     * overwrites the value of the one shared characteristic before writing it.
     */
    private void writeBytes(byte[] bytes) {
        //发送蓝牙数据
        writeCharacteristic.setValue(bytes);
        // 设置写入类型
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        // On Android 12 and later without BLUETOOTH_CONNECT the write is skipped without any error
        // being reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        gatt.writeCharacteristic(writeCharacteristic);
        Log.e("AA", "writeFile   " + ByteUtils.bytesToHexString(bytes));
    }

    /**
     * 加载升级固件
     */
    public void loadFirmware(String filepath, ModuleVersionModel.VersionModel v) {
        // Reads the file into firmwareData, then sends "upgrade-firmware" with the version's id,
        // name and crc16, after which the device asks for packages through handleRequestPacket.
        File file = new File(filepath);
        try (InputStream is = new FileInputStream(file)) {
            // The array is sized from available() before reading starts.
            firmwareData = new byte[is.available()];
            Log.e("aa", "选择文件返回：" + firmwareData.length);

            int j = 0;
            // Reads into the same array until end of stream, logging a counter on each pass.
            while (is.read(firmwareData) != -1) {
                Log.e("aa", "选择文件返回：" + String.valueOf(j++));
            }

            BluetoothDataRequest request = new BluetoothDataRequest();
            request.setSn(serialNumber);
            request.setEncode("hex");
            request.setCmd("upgrade-firmware");
            request.setContent("");
            HashMap<String, Object> map = new HashMap<>();
            map.put("firmwareID", v.getId());
            map.put("firmwareName", v.getName());
            map.put("modelType", "module");
            map.put("softType", "");
            map.put("crc16", v.getCrc16());
            request.setParameters(map);
            viewModel.loadBluetoothData(request);

        } catch (FileNotFoundException e) {
            // Reports a missing file with a toast; other read errors are only printed, and the
            // upgrade request is not sent in either case.
            Toast.makeText(this, "File Not Found", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set and ButterKnife is bound before setup, so the click handler is
        // attached when the connection starts.
        setContentView(R.layout.activity_bluetooth_test);
        ButterKnife.bind(this);
        setup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects through BleManager after the activity's own teardown.
        disconnect();
    }
}
