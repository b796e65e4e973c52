// Stand-in for a device set up locally over BluFi or plain BLE (no real device here). It implements
// the protocol file it is made from (the same YAML-flow file the cloud serves): it answers the
// version request with its version, a read "R|unit" with the values it holds for that group or
// value, and a write "W|unit|id=value;..." by storing the values and answering with them read back.
// Its live readings (realUi, those with a range) are measured at each read from the time of day, as
// the cloud's devices run: PV follows the sun up to 80% of its range's top, the household load a
// day's curve with its flicker, the grid the difference (+ feed-in); each kept within its range.
package standin.device;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProtocolDevice extends BleStandIn {
    public final String version;
    public final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, List<String>> groups = new LinkedHashMap<>();
    private final Map<String, double[]> live = new LinkedHashMap<>();

    public ProtocolDevice(String name, String address, File protocolFile) throws Exception {
        super(name, address);
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(protocolFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        version = root.get("version").getAsString();
        for (JsonElement g : root.getAsJsonObject("ui").getAsJsonObject("desc").getAsJsonArray("parameters")) {
            List<String> ids = new ArrayList<>();
            for (JsonElement p : g.getAsJsonObject().getAsJsonArray("properties")) {
                String id = p.getAsJsonObject().get("id").getAsString();
                ids.add(id);
                values.put(id, p.getAsJsonObject().has("value") ? p.getAsJsonObject().get("value").getAsString() : "");
            }
            groups.put(g.getAsJsonObject().get("id").getAsString(), ids);
        }
        for (JsonElement id : root.getAsJsonObject("realUi").getAsJsonArray("parameterIds")) values.put(id.getAsString(), "0");
        for (JsonElement g : root.getAsJsonObject("realUi").getAsJsonArray("list"))
            for (JsonElement p : g.getAsJsonObject().getAsJsonArray("propertyArrayList"))
                if (p.getAsJsonObject().has("range")) {
                    String[] r = p.getAsJsonObject().get("range").getAsString().split("~");
                    live.put(p.getAsJsonObject().get("id").getAsString(), new double[]{Double.parseDouble(r[0]), Double.parseDouble(r[1])});
                }
        for (String id : live.keySet()) values.put(id, reading(id));
    }

    /** A live reading now, in W: PV (an id with "pv"), the grid ("grid", + feed-in) or else the household load. */
    String reading(String id) {
        Calendar c = Calendar.getInstance();
        double s = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND) + c.get(Calendar.MILLISECOND) / 1000.0, h = s / 3600;
        double peak = 0;
        for (Map.Entry<String, double[]> e : live.entrySet()) if (e.getKey().contains("pv")) peak = e.getValue()[1];
        double pv = h <= 6 || h >= 18 ? 0 : peak * 0.8 * Math.sin(Math.PI * (h - 6) / 12) * (0.97 + 0.03 * Math.sin(2 * Math.PI * s / 47));
        double load = 1000 * (0.3 + 0.6 * Math.exp(-(h - 8) * (h - 8) / 2) + 1.0 * Math.exp(-(h - 19.5) * (h - 19.5) / 3)) + 40 * Math.sin(2 * Math.PI * s / 13);
        double v = id.contains("pv") ? pv : id.contains("grid") ? pv - load : load, min = live.get(id)[0], max = live.get(id)[1];
        return String.valueOf(Math.round(Math.max(min, Math.min(max, v))));
    }

    /** One service, 0000ffff, whose characteristic ff01 takes the writes and ff02 carries the notifications. */
    @Override
    public java.util.List<android.bluetooth.BluetoothGattService> services() {
        return java.util.Arrays.asList(service(0xffff, 0xff01, android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE | android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                0xff02, android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY));
    }

    @Override
    public void onWrite(byte[] data) {
        String[] parts = new String(data, StandardCharsets.UTF_8).split("\\|", 3);
        if (parts.length < 2) return;
        String unit = parts[1];
        if ("V".equals(parts[0]) && "version".equals(unit)) {
            send(("A|version|" + version).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if ("W".equals(parts[0]) && parts.length == 3) {
            for (String pair : parts[2].split(";")) {
                int i = pair.indexOf('=');
                if (i > 0 && values.containsKey(pair.substring(0, i))) values.put(pair.substring(0, i), pair.substring(i + 1));
            }
        } else if (!"R".equals(parts[0])) {
            return;
        }
        List<String> ids = groups.containsKey(unit) ? groups.get(unit) : java.util.Collections.singletonList(unit);
        for (String id : ids) if (live.containsKey(id)) values.put(id, reading(id));
        StringBuilder sb = new StringBuilder("A|").append(unit).append('|');
        for (String id : ids) if (values.containsKey(id)) sb.append(id).append('=').append(values.get(id)).append(';');
        send(sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
