// Stand-in for FastBle's BleDevice (library not served here): a scanned or given BluetoothDevice
// with the name it advertised.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable {
    private final BluetoothDevice device;
    private String name;

    public BleDevice(BluetoothDevice device) { this.device = device; }

    public BleDevice(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    public BluetoothDevice getDevice() { return device; }

    /**
     * A name given at construction wins over the device's own, and a SecurityException leaves it
     * null; FastBle's getName asks the BluetoothDevice each time.
     */
    public String getName() {
        if (name == null && device != null) {
            try { name = device.getName(); } catch (SecurityException ignored) { }
        }
        return name;
    }

    public String getMac() { return device == null ? null : device.getAddress(); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeString(name);
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            BluetoothDevice d = in.readParcelable(BluetoothDevice.class.getClassLoader());
            return new BleDevice(d, in.readString());
        }

        @Override
        public BleDevice[] newArray(int size) { return new BleDevice[size]; }
    };
}
