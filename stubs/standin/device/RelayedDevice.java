// Stand-in for a device whose BLE link the app relays through the cloud (an EV charger's Wi-Fi
// setup, an update-capable data logger; no real device here). Frames both ways: head, function,
// time (4, BE), length (2, BE), a JSON body, CRC-16/MODBUS low byte first, tail. It greets with
// {"hello": sn} when notifications open and answers the cloud's commands from what it holds:
// "wifi-config" and "set-ipconfig" store the Wi-Fi or address settings, "basic-info" reads them back.
package standin.device;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class RelayedDevice extends BleStandIn {
    public final String sn;
    public String version = "1.0.0";
    public String ssid = "";
    public String password = "";
    public final Map<String, String> ipconfig = new LinkedHashMap<>();
    public final Map<String, Integer> wifiInRange = new LinkedHashMap<>();

    public RelayedDevice(String name, String address, String sn) {
        super(name, address);
        this.sn = sn;
        ipconfig.put("type", "dynamic");
    }

    @Override
    protected void onLinkUp() {
        JsonObject hello = new JsonObject();
        hello.addProperty("hello", sn);
        send(frame(hello));
    }

    @Override
    public void onWrite(byte[] f) {
        if (f.length < 13) return;
        int len = ((f[7] & 0xff) << 8) | (f[8] & 0xff);
        if (f.length < 13 + len || !Arrays.equals(MeshGateway.crc(Arrays.copyOfRange(f, 2, 9 + len)), Arrays.copyOfRange(f, 9 + len, 11 + len))) return;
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
                JsonObject wifi = new JsonObject();
                wifi.addProperty("wifi", ssid);
                send(frame(wifi));
                return;
            case "set-ipconfig":
                if ("2".equals(str(p, "settingItem"))) {
                    ssid = str(p, "ssid");
                    password = str(p, "password");
                } else {
                    for (String k : new String[]{"type", "ip", "gateway", "mask"}) ipconfig.put(k, str(p, k));
                }
                reply.addProperty("result", "success");
                break;
            case "basic-info":
                String item = str(p, "item");
                switch (item) {
                    case "ssids": reply.add("ssids", new Gson().toJsonTree(wifiInRange)); break;
                    case "wificonfig": reply.addProperty("ssid", ssid); reply.addProperty("password", password); break;
                    case "status": reply.addProperty("status", ssid.isEmpty() ? "disconnected" : "connected"); break;
                    case "ipconfig": reply.add("ipconfig", new Gson().toJsonTree(ipconfig)); break;
                    case "mac": reply.addProperty("mac", address); break;
                    case "version": reply.addProperty("version", version); break;
                    case "sn": reply.addProperty("sn", sn); break;
                    default: reply.addProperty(item, "");
                }
                break;
            default:
                return; // acknowledgements and logins need no answer
        }
        JsonObject out = new JsonObject();
        out.addProperty("cmd", cmd);
        out.add("reply", reply);
        send(frame(out));
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static byte[] frame(JsonObject body) {
        byte[] json = body.toString().getBytes(StandardCharsets.UTF_8);
        byte[] f = MeshGateway.frame(false, 0xA2, json);
        return f;
    }
}
