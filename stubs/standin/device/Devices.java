// Stand-in registry of the devices "in radio range" (no real radio here): the start program and the
// tests add device stand-ins to it; the BLE, BluFi and EspTouch library stand-ins look them up.
package standin.device;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Devices {
    private static final List<BleStandIn> BLE = new CopyOnWriteArrayList<>();
    private static final List<WifiStandIn> WIFI = new CopyOnWriteArrayList<>();

    private Devices() { }

    public static void add(BleStandIn d) { BLE.add(d); }

    public static void add(WifiStandIn d) { WIFI.add(d); }

    public static void clear() { BLE.clear(); WIFI.clear(); }

    public static List<BleStandIn> ble() { return new ArrayList<>(BLE); }

    public static List<WifiStandIn> wifi() { return new ArrayList<>(WIFI); }

    public static BleStandIn byAddress(String address) {
        for (BleStandIn d : BLE) if (d.address.equalsIgnoreCase(address)) return d;
        return null;
    }
}
