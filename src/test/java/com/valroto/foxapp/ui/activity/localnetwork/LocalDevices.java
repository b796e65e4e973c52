package com.valroto.foxapp.ui.activity.localnetwork;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import standin.device.BleStandIn;
import standin.device.Devices;

/**
 * Puts device stand-ins in radio range for a test or the host: into the stand-in registry (for the
 * BLE library stand-ins) and into Robolectric's BLE scanner (for the platform scans), with Bluetooth,
 * location and the BLE permissions on.
 */
public final class LocalDevices {
    private LocalDevices() { }

    public static void radioOn() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    /** The platform BluetoothDevice of a stand-in, named as it advertises. */
    public static BluetoothDevice device(BleStandIn d) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(d.address);
        shadowOf(device).setName(d.name);
        return device;
    }

    public static <T extends BleStandIn> T add(T d) {
        radioOn();
        Devices.add(d);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        byte[] name = d.name.getBytes(StandardCharsets.UTF_8);
        record.write(name.length + 1);
        record.write(0x09);
        record.write(name, 0, name.length);
        byte[] m = d.manufacturerData();
        if (m != null) {
            record.write(m.length + 1);
            record.write(0xFF);
            record.write(m, 0, m.length);
        }
        record.write(0);
        record.write(0);
        ScanResult result = new ScanResult(device(d), ScanRecord.parseFromBytes(record.toByteArray()), -50, 0);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(result);
        return d;
    }

    public static void clear() {
        Devices.clear();
        ShadowBluetoothDevice.reset();
    }
}
