// Stand-in for FastBle's BleManager (library not served here). It scans, connects, notifies and
// writes against the device stand-ins of standin.device.Devices (there is no real radio here):
// writes reach the device stand-in, its answers come back through the callbacks the app
// registers, on the main looper. The platform GATT object is the phone's (Robolectric's) own; it
// discovers the services the device stand-in offers, and a write or notify on a characteristic the
// device lacks (or that can't write or notify) fails as the library's does.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.device.BleStandIn;
import standin.device.Devices;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();

    private static class Link {
        BleStandIn device;
        BleGattCallback callback;
        BluetoothGatt gatt;
    }

    public static BleManager getInstance() { return INSTANCE; }

    public void init(Application app) { context = app; }

    /**
     * The flag is ignored, while FastBle's enableLog switches its logging on or off.
     */
    public BleManager enableLog(boolean enable) { return this; }

    /**
     * Count and interval are ignored, so a failed connect is never retried here, unlike FastBle.
     */
    public BleManager setReConnectCount(int count, long intervalMillis) { return this; }

    public BleManager setConnectOverTime(long millis) { return this; }

    public void initScanRule(BleScanRuleConfig config) { scanRule = config; }

    public void scan(final BleScanCallback callback) {
        main.post(() -> {
            callback.onScanStarted(true);
            final List<BleDevice> found = new ArrayList<>();
            for (BleStandIn d : Devices.ble()) {
                BleDevice bd = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(d.address), d.name);
                found.add(bd);
                callback.onScanning(bd);
            }
            main.postDelayed(() -> callback.onScanFinished(found), scanRule.getScanTimeOut());
        });
    }

    public BluetoothGatt connect(final BleDevice bleDevice, final BleGattCallback callback) {
        callback.onStartConnect();
        final BleStandIn d = Devices.byAddress(bleDevice.getMac());
        if (d == null) {
            main.postDelayed(() -> callback.onConnectFail(bleDevice,
                    new BleException(BleException.ERROR_CODE_TIMEOUT, "no device answers at " + bleDevice.getMac())), 100);
            return null;
        }
        final Link link = new Link();
        link.device = d;
        link.callback = callback;
        link.gatt = bleDevice.getDevice().connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                d.onWrite(c.getValue()); // a raw GATT write by the app
                callback.onCharacteristicWrite(gatt, c, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                callback.onMtuChanged(gatt, mtu, status);
            }
        });
        links.put(bleDevice.getMac(), link);
        main.postDelayed(() -> {
            if (link.gatt != null) {
                offer(link.gatt, d);
                link.gatt.discoverServices();
            }
            callback.onConnectSuccess(bleDevice, link.gatt, BluetoothGatt.GATT_SUCCESS);
        }, 100);
        return link.gatt;
    }

    /** The device's services, made discoverable on the phone's GATT (its Robolectric shadow holds them). */
    private static void offer(BluetoothGatt gatt, BleStandIn d) {
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, gatt);
            for (BluetoothGattService s : d.services()) shadow.getClass().getMethod("addDiscoverableService", BluetoothGattService.class).invoke(shadow, s);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void disconnect(final BleDevice bleDevice) {
        if (bleDevice == null || bleDevice.getMac() == null) return;
        final Link link = links.remove(bleDevice.getMac());
        if (link == null) return;
        link.device.detach();
        if (link.gatt != null) link.gatt.close();
        main.post(() -> link.callback.onDisConnected(true, bleDevice, link.gatt, 0));
    }

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        final Link link = links.get(bleDevice.getMac());
        if (link == null) {
            main.post(() -> callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "not connected")));
            return;
        }
        BluetoothGattCharacteristic c = characteristic(link, uuidService, uuidNotify);
        if (c == null || (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            main.post(() -> callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support notify!")));
            return;
        }
        main.post(() -> {
            callback.onNotifySuccess();
            link.device.attach(data -> main.post(() -> callback.onCharacteristicChanged(data)));
        });
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, final byte[] data, boolean split,
                      final BleWriteCallback callback) {
        final Link link = bleDevice == null ? null : links.get(bleDevice.getMac());
        if (link == null || data == null) {
            main.post(() -> callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "not connected")));
            return;
        }
        BluetoothGattCharacteristic c = characteristic(link, uuidService, uuidWrite);
        if (c == null || (c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            main.post(() -> callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!")));
            return;
        }
        // The split flag is ignored: the whole array goes to the device as one packet, reported as
        // 1 of 1, where FastBle cuts data longer than 20 bytes into packets and reports each one.
        main.post(() -> {
            callback.onWriteSuccess(1, 1, data);
            link.device.onWrite(data);
        });
    }

    /** The characteristic of that service on the connected device's GATT, or null where it has none. */
    private static BluetoothGattCharacteristic characteristic(Link link, String service, String uuid) {
        BluetoothGattService s = link.gatt == null ? null : link.gatt.getService(java.util.UUID.fromString(service));
        return s == null ? null : s.getCharacteristic(java.util.UUID.fromString(uuid));
    }
}
