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
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import standin.device.AccessPoint;
import standin.device.BleStandIn;
import standin.device.Devices;
import standin.device.MeshGateway;
import standin.device.ProtocolDevice;
import standin.device.RelayedDevice;
import standin.device.SelfTestDevice;
import standin.device.WifiMeter;

/**
 * Puts device stand-ins in radio range for a test or the host: into the stand-in registry (for the
 * BLE library stand-ins) and into Robolectric's BLE scanner (for the platform scans), with Bluetooth,
 * location and the BLE permissions on.
 */
public final class LocalDevices {
    private LocalDevices() { }

    /** The access points in the host's range, each with the TCP port of the self-test device on it (0: none). */
    private static final java.util.Map<AccessPoint, Integer> ACCESS_POINTS = new java.util.LinkedHashMap<>();
    private static android.util.Pair<Integer, Boolean> joined;

    public static void radioOn() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // The platform scanner hears each device in range as it advertises at the scan, not as it was added.
        try {
            java.lang.reflect.Field heard = ShadowBluetoothLeScanner.class.getDeclaredField("scanResults");
            heard.setAccessible(true);
            heard.set(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()), new java.util.AbstractSet<ScanResult>() {
                @Override
                public java.util.Iterator<ScanResult> iterator() {
                    return Devices.ble().stream().map(LocalDevices::advertisement).iterator();
                }

                @Override
                public int size() { return Devices.ble().size(); }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
        return d;
    }

    private static ScanResult advertisement(BleStandIn d) {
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
        return new ScanResult(device(d), ScanRecord.parseFromBytes(record.toByteArray()), -50, 0);
    }

    /**
     * A set of devices in range for a person using the host: a mesh gateway and node, a charger and
     * a data logger relayed through the cloud, a Wi-Fi meter on the phone's Wi-Fi "HomeNet"
     * (password secret12), a BluFi device (SN ..1234567), a self-test device (SN 60XX1234567A) and one
     * on its access point W-4567 (SN 609W21234567), reached over TCP once the phone has joined that
     * point. The phone is on HomeNet, its scan finds both access points, and it tells the app so.
     */
    public static void demo() throws Exception {
        MeshGateway gw = add(new MeshGateway("BLE_MESHGW01", "AA:BB:CC:00:01:01"));
        gw.wifiInRange.put("HomeNet", -40);
        add(new MeshGateway("MI_MESHNODE2", "AA:BB:CC:00:01:02")).gateway = false;
        AccessPoint homeNet = new AccessPoint("HomeNet", "10:20:30:40:50:60", "secret12", "192.168.1.");
        add(new RelayedDevice("60A1S0000001", "AA:BB:CC:00:01:03", "60A1S0000001", homeNet));
        add(new RelayedDevice("BLE_32A025", "AA:BB:CC:00:01:04", "609W6DMF332A025", homeNet));
        Devices.add(new WifiMeter("60:01:94:aa:bb:cc", homeNet));
        add(new ProtocolDevice("BL_1234567", "AA:BB:CC:00:01:05", new java.io.File("stubs/protocols/A/rr1.0.4.yml")));
        add(new SelfTestDevice("DL_60XX1234567A", "AA:BB:CC:00:01:06", "60XX1234567A", "H3-10.0", "rr1.0.4"));
        Devices.byAddress("AA:BB:CC:00:01:05").wifi = new WifiMeter("AA:BB:CC:00:01:05", homeNet);
        add(new RelayedDevice("BLE_32A026", "AA:BB:CC:00:01:07", "609W6DMF332A026", homeNet));
        ACCESS_POINTS.put(homeNet, 0);
        ACCESS_POINTS.put(new AccessPoint("W-4567", "02:11:22:33:44:55", "<WIFI_PASSWORD>", "192.168.1."),
                new SelfTestDevice("W-4567", "", "609W21234567", "H3-10.0", "rr1.0.4").serveTcp(0));
        com.valroto.foxapp.ui.activity.selftest.ap.TcpCheckTwoNewActivity.host = "127.0.0.1";
        com.valroto.foxapp.ui.activity.selftest.ap.TcpCheckTwoNewActivity.port = 0;   // no self-test device on HomeNet
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.util.List<android.net.wifi.ScanResult> scan = new java.util.ArrayList<>();
        for (AccessPoint ap : ACCESS_POINTS.keySet()) scan.add(org.robolectric.shadows.ShadowScanResult.newInstance(ap.ssid, ap.bssid, "[WPA2-PSK-CCMP][ESS]", -45, 2437));
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("10:20:30:40:50:60");
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName(homeNet.join("02:00:00:00:00:00", "secret12")));
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new android.content.Intent(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    /**
     * When the app has enabled a new network, the phone leaves the one it is on and joins the new one
     * if it is an access point in range (else it joins none), tells the app, and the Wi-Fi self-test
     * then reaches the device on that point (port 0: none).
     */
    public static void joinEnabled() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        android.util.Pair<Integer, Boolean> last = shadowOf(wm).getLastEnabledNetwork();
        if (last == null || last.equals(joined)) return;
        joined = last;
        com.valroto.foxapp.ui.activity.selftest.ap.TcpCheckTwoNewActivity.port = 0;
        boolean in = false;
        for (java.util.Map.Entry<AccessPoint, Integer> e : ACCESS_POINTS.entrySet()) {
            if (!joinEnabledNetwork(e.getKey())) continue;
            com.valroto.foxapp.ui.activity.selftest.ap.TcpCheckTwoNewActivity.port = e.getValue();
            in = true;
            break;
        }
        if (!in) shadowOf(wm).setConnectionInfo(org.robolectric.shadows.ShadowWifiInfo.newInstance());   // on no network: no SSID, no address
        app.sendBroadcast(new android.content.Intent(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    /** The phone joins the network the app last enabled if it is this access point and takes its key. */
    public static boolean joinEnabledNetwork(AccessPoint ap) throws Exception {
        android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        android.util.Pair<Integer, Boolean> last = shadowOf(wm).getLastEnabledNetwork();
        for (android.net.wifi.WifiConfiguration c : wm.getConfiguredNetworks()) {
            if (last == null || c.networkId != last.first || !("\"" + ap.ssid + "\"").equals(c.SSID)) continue;
            String ip = ap.join("02:00:00:00:00:00", c.preSharedKey == null ? "" : c.preSharedKey.replace("\"", ""));
            if (ip == null) return false;
            android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(ap.ssid);
            shadowOf(info).setBSSID(ap.bssid);
            shadowOf(info).setInetAddress(java.net.InetAddress.getByName(ip));
            shadowOf(wm).setConnectionInfo(info);
            return true;
        }
        return false;
    }

    public static void clear() {
        Devices.clear();
        ShadowBluetoothDevice.reset();
    }
}
