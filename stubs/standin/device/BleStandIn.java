// Stand-in for a device on Bluetooth LE (no real radio here): the base of the device stand-ins.
// It carries the device's advertised name, address and advertisement data; the radio library
// stand-ins hand it what the app writes and deliver what it sends back as notifications.
package standin.device;

public abstract class BleStandIn {
    public interface Sink { void send(byte[] data); }

    public final String name;
    public final String address;
    private Sink sink;

    protected BleStandIn(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /** Manufacturer-specific advertisement data (company id first), or null. */
    public byte[] manufacturerData() { return null; }

    /** The GATT services the device offers to a connected phone (none unless the device names them). */
    public java.util.List<android.bluetooth.BluetoothGattService> services() { return new java.util.ArrayList<>(); }

    /** A primary service of this 16-bit UUID (on the Bluetooth base) with characteristics given as UUID, properties pairs. */
    protected static android.bluetooth.BluetoothGattService service(int uuid, int... characteristics) {
        android.bluetooth.BluetoothGattService s = new android.bluetooth.BluetoothGattService(uuid16(uuid), android.bluetooth.BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int i = 0; i + 1 < characteristics.length; i += 2)
            s.addCharacteristic(new android.bluetooth.BluetoothGattCharacteristic(uuid16(characteristics[i]), characteristics[i + 1], 0));
        return s;
    }

    private static java.util.UUID uuid16(int uuid) { return java.util.UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid)); }

    /** The app has opened notifications (or the custom-data channel): the link is up. */
    public void attach(Sink sink) { this.sink = sink; onLinkUp(); }

    public void detach() { sink = null; }

    public boolean isAttached() { return sink != null; }

    protected void onLinkUp() { }

    /** The device's Wi-Fi side when the app sets it up over BLE (BluFi), or null: it joins an access point in range. */
    public WifiStandIn wifi;

    /** The app wrote these bytes to the device. */
    public abstract void onWrite(byte[] data);

    protected void send(byte[] data) {
        Sink s = sink;
        if (s != null) s.send(data);
    }
}
