package meshmodel;

import android.bluetooth.BluetoothDevice;

/**
 * A mesh device found by the scan: its BLE device, its SN and whether it is a gateway.
 */
public class MeshDevice {
    private final BluetoothDevice device;
    private final String sn;
    private final boolean gateway;

    public MeshDevice(BluetoothDevice device, String sn, boolean gateway) {
        this.device = device;
        this.sn = sn;
        this.gateway = gateway;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getSn() {
        return sn;
    }

    public boolean isGateway() {
        return gateway;
    }
}
