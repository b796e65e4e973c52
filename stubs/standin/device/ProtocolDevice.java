// Stand-in for a device set up locally over BluFi or plain BLE (no real device here). It implements
// the protocol file it is made from (the same YAML-flow file the cloud serves): it answers the
// version request with its version, a read "R|unit" with the values it holds for that group or
// value, and a write "W|unit|id=value;..." by storing the values and answering with them read back.
package standin.device;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProtocolDevice extends BleStandIn {
    public final String version;
    public final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, List<String>> groups = new LinkedHashMap<>();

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
        StringBuilder sb = new StringBuilder("A|").append(unit).append('|');
        for (String id : ids) if (values.containsKey(id)) sb.append(id).append('=').append(values.get(id)).append(';');
        send(sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
