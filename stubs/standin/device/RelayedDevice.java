// Stand-in for a device whose BLE link the app relays through the cloud (an EV charger's Wi-Fi
// setup, an update-capable data logger; no real device here). Frames both ways: head, function,
// time (4, BE), length (2, BE), a JSON body, CRC-16/MODBUS low byte first, tail. It greets with
// {"hello": sn} when notifications open and answers the cloud's commands from what it holds:
// "wifi-config" and "set-ipconfig" store the Wi-Fi or address settings, the Wi-Fi joined on the access
// point in range it names when the key is right (as WifiMeter joins), "basic-info" reads them back
// (its address: the static one it was given, or the one its access point leased; its server: the
// cloud it reports to);
// "upgrade-firmware" makes it ask for the firmware packet by packet (A5: number (2), size (1)) from the
// app's A6 answers (number, size, data) until a short one, check the CRC and report the result.
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RelayedDevice extends BleStandIn {
    public final String sn;
    public String version = "1.0.0";
    public String ssid = "";
    public String password = "";
    public final Map<String, String> ipconfig = new LinkedHashMap<>();
    public final Map<String, Integer> wifiInRange = new LinkedHashMap<>();
    private final List<AccessPoint> inRange;
    public String joinedSsid;
    public String leasedIp = "";
    public String serverIp = "127.0.0.1";
    public String serverPort = String.valueOf(com.valroto.foxapp.stub.CloudServer.port());
    public int packetSize = 200; // the size field it asks with: 0..9 a size code, else bytes
    public final java.io.ByteArrayOutputStream firmware = new java.io.ByteArrayOutputStream();
    private JsonObject upgrade;
    private byte[] buf = new byte[0];

    public RelayedDevice(String name, String address, String sn, AccessPoint... inRange) {
        super(name, address);
        this.sn = sn;
        this.inRange = Arrays.asList(inRange);
        for (AccessPoint ap : inRange) wifiInRange.put(ap.ssid, -50);
        ipconfig.put("type", "dynamic");
    }

    /**
     * One service: a charger (named by its SN) a002, whose c304 takes the writes and c305 carries the notifications;
     * another device 000000ff, whose characteristic ff01 takes the writes and carries the notifications.
     */
    @Override
    public List<BluetoothGattService> services() {
        if (name.equals(sn)) return Arrays.asList(service(0xa002, 0xc304, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0xc305, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        return Arrays.asList(service(0xff, 0xff01, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY));
    }

    @Override
    protected void onLinkUp() {
        JsonObject hello = new JsonObject();
        hello.addProperty("hello", sn);
        send(frame(hello));
    }

    @Override
    public synchronized void onWrite(byte[] piece) {
        byte[] f = buf = piece.length > 1 && piece[0] == 0x7E && piece[1] == 0x7E ? piece : join(buf, piece);
        if (f.length < 13) return;
        int len = ((f[7] & 0xff) << 8) | (f[8] & 0xff);
        if (f.length < 13 + len || !Arrays.equals(MeshGateway.crc(Arrays.copyOfRange(f, 2, 9 + len)), Arrays.copyOfRange(f, 9 + len, 11 + len))) return;
        if ((f[2] & 0xff) == 0xA6 && upgrade != null && len >= 3) {
            firmware.write(f, 12, len - 3);
            if (len - 3 == size()) ask(((f[9] & 0xff) << 8 | (f[10] & 0xff)) + 1);
            else upgraded();
            return;
        }
        JsonObject in;
        try {
            in = JsonParser.parseString(new String(f, 9, len, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String cmd = in.has("cmd") ? in.get("cmd").getAsString() : "";
        JsonObject p = in.has("parameters") ? in.getAsJsonObject("parameters") : in;
        JsonObject reply = new JsonObject();
        switch (cmd) {
            case "wifi-config":
                ssid = str(p, "ssid");
                password = str(p, "password");
                joinWifi();
                JsonObject wifi = new JsonObject();
                wifi.addProperty("wifi", ssid);
                send(frame(wifi));
                return;
            case "set-ipconfig":
                if ("2".equals(str(p, "settingItem"))) {
                    ssid = str(p, "ssid");
                    password = str(p, "password");
                    joinWifi();
                } else {
                    for (String k : new String[]{"type", "ip", "gateway", "mask"}) ipconfig.put(k, str(p, k));
                }
                reply.addProperty("result", "success");
                break;
            case "basic-info":
                String item = str(p, "item");
                cmd += "__" + item;
                switch (item) {
                    case "ssids": reply.add("ssids", new Gson().toJsonTree(wifiInRange)); break;
                    case "wificonfig": reply.addProperty("ssid", ssid); reply.addProperty("password", password); break;
                    case "status": reply.addProperty("status", joinedSsid == null ? "disconnected" : "connected"); break;
                    case "ipconfig":
                        boolean dhcp = !"static".equals(ipconfig.get("type"));
                        String lan = leasedIp.isEmpty() ? "" : leasedIp.substring(0, leasedIp.lastIndexOf('.') + 1);
                        reply.addProperty("type", dhcp ? "dynamic" : "static");
                        reply.addProperty("ip", dhcp ? leasedIp : ipconfig.get("ip"));
                        reply.addProperty("gateway", dhcp ? (lan.isEmpty() ? "" : lan + "1") : ipconfig.get("gateway"));
                        reply.addProperty("mask", dhcp ? (lan.isEmpty() ? "" : "255.255.255.0") : ipconfig.get("mask"));
                        break;
                    case "host": reply.addProperty("ip", serverIp); reply.addProperty("port", serverPort); break;
                    case "mac": reply.addProperty("mac", address); break;
                    case "version": reply.addProperty("version", version); break;
                    case "sn": reply.addProperty("sn", sn); break;
                    default: reply.addProperty(item, "");
                }
                break;
            case "upgrade-firmware":
                upgrade = p;
                firmware.reset();
                ask(0);
                return;
            default:
                return; // acknowledgements and logins need no answer
        }
        JsonObject out = new JsonObject();
        out.addProperty("cmd", cmd);
        out.add("reply", reply);
        send(frame(out));
    }

    private void joinWifi() {
        joinedSsid = null;
        leasedIp = "";
        for (AccessPoint ap : inRange) {
            String ip = ap.ssid.equals(ssid) ? ap.join(address, password) : null;
            if (ip != null) { joinedSsid = ssid; leasedIp = ip; }
        }
    }

    private static byte[] join(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private int size() { return packetSize <= 9 ? 32 << packetSize : packetSize; }

    private void ask(int n) { send(MeshGateway.frame(false, 0xA5, new byte[]{(byte) (n >> 8), (byte) n, (byte) packetSize})); }

    private void upgraded() {
        byte[] c = MeshGateway.crc(firmware.toByteArray());
        boolean ok = String.valueOf((c[0] & 0xff) | (c[1] & 0xff) << 8).equals(str(upgrade, "crc16"));
        if (ok) version = str(upgrade, "firmwareName").replaceAll("^[^0-9]*|\\.bin$", "");
        upgrade = null;
        JsonObject r = new JsonObject(), out = new JsonObject();
        r.addProperty("upgradeResult", ok ? "success" : "fail");
        r.addProperty("version", version);
        out.addProperty("cmd", "pass-through__upgradeResult");
        out.add("reply", r);
        send(frame(out));
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static byte[] frame(JsonObject body) {
        byte[] json = body.toString().getBytes(StandardCharsets.UTF_8);
        return MeshGateway.frame(false, 0xA2, json);
    }
}
