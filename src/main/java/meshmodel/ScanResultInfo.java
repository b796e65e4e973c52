package meshmodel;

import android.bluetooth.BluetoothDevice;

/**
 * One mesh advertiser: the hex of its manufacturer data, its device and its name.
 */
public class ScanResultInfo {
    private final String manufacturer;
    private final BluetoothDevice device;
    private final String name;

    public ScanResultInfo(String manufacturer, BluetoothDevice device, String name) {
        this.manufacturer = manufacturer;
        this.device = device;
        this.name = name;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }
}
