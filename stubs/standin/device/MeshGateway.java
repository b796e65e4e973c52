// Stand-in for a BLE mesh gateway/collector (no real device here). It speaks the mesh frames of the
// app (head 7F7F/7E7E, command, time, length, payload, CRC-16/MODBUS low byte first, tail F7F7/E7E7):
// it starts the 2A/2C/2B handshake when notifications open, answers heartbeats, and reads back
// the Wi-Fi, mesh ID and member list it was given. It advertises "4D31 mainId subId ids type"; the
// nodes in range whose SN is on its member list take its mesh ID (one that leaves the list leaves the mesh).
package standin.device;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeshGateway extends BleStandIn {
    public String ssid = "";
    public String password = "";
    public final int[] meshId = new int[3];
    public final List<String> members = new ArrayList<>();
    public final Map<String, Integer> wifiInRange = new LinkedHashMap<>();
    public boolean gateway = true;
    private final byte[] challenge = {0x11, 0x22, 0x33, 0x44, 0x55};
    public boolean handshakeDone;
    private ByteArrayOutputStream pending;

    public MeshGateway(String name, String address) { super(name, address); }

    /** One service, 000000ff, whose characteristic ff01 takes the writes and carries the notifications. */
    @Override
    public List<android.bluetooth.BluetoothGattService> services() {
        return Arrays.asList(service(0xff, 0xff01, android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE | android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                | android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY));
    }

    @Override
    public byte[] manufacturerData() {
        return new byte[]{0x4D, 0x31, (byte) meshId[0], (byte) meshId[1], (byte) meshId[2], (byte) (gateway ? 1 : 0)};
    }

    @Override
    protected void onLinkUp() {
        handshakeDone = false;
        send(frame(true, 0x2A, challenge));
    }

    @Override
    public void onWrite(byte[] data) {
        // A set-frame may come in 128-byte pieces: gather until the tail.
        if (pending == null && data.length >= 2 && (data[0] & 0xff) == 0x7F && (data[1] & 0xff) == 0x7F) pending = new ByteArrayOutputStream();
        if (pending == null) { handle(data); return; }
        pending.write(data, 0, data.length);
        byte[] all = pending.toByteArray();
        if (all.length >= 13 && (all[all.length - 1] & 0xff) == 0xF7 && all.length >= 13 + len(all)) {
            pending = null;
            handle(all);
        }
    }

    private static int len(byte[] f) { return ((f[7] & 0xff) << 8) | (f[8] & 0xff); }

    private void handle(byte[] f) {
        if (f.length < 13) return;
        int l = len(f);
        byte[] p = Arrays.copyOfRange(f, 9, 9 + l);
        byte[] crc = crc(Arrays.copyOfRange(f, 2, 9 + l));
        if (crc[0] != f[9 + l] || crc[1] != f[10 + l]) return; // a bad frame is ignored
        int cmd = f[2] & 0xff;
        if ((f[0] & 0xff) == 0x7E) {
            if (cmd == 0xAA && Arrays.equals(Arrays.copyOf(p, 5), challenge)) send(frame(true, 0x2C, new byte[0]));
            else if (cmd == 0xAC) send(frame(true, 0x2B, new byte[0]));
            else if (cmd == 0xAB) handshakeDone = true;
            return;
        }
        if (!handshakeDone) return;
        if (cmd == 0x39) send(frame(false, 0x39, new byte[0]));
        else if (cmd == 0x3A && p.length > 0) send(frame(false, 0x3A, read(p[0])));
        else if (cmd == 0x3B && p.length > 0) send(frame(false, 0x3B, set(p)));
    }

    private byte[] read(byte fn) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(fn);
        if (fn == 0x03) {
            byte[] s = ssid.getBytes(StandardCharsets.UTF_8), w = password.getBytes(StandardCharsets.UTF_8);
            o.write(2); o.write(s.length); o.write(s, 0, s.length); o.write(w.length); o.write(w, 0, w.length);
        } else if (fn == 0x0A) {
            byte[] s = String.join("$", members).getBytes(StandardCharsets.UTF_8);
            o.write(members.size()); o.write(s.length >> 8); o.write(s.length); o.write(s, 0, s.length);
        } else if (fn == 0x09) {
            o.write(1); o.write(0); o.write(meshId[0]); o.write(meshId[1]); o.write(meshId[2]);
        } else if (fn == 0x06) {
            o.write(wifiInRange.size());
            for (Map.Entry<String, Integer> e : wifiInRange.entrySet()) {
                byte[] n = e.getKey().getBytes(StandardCharsets.UTF_8);
                o.write(n.length + 1); o.write(e.getValue()); o.write(n, 0, n.length);
            }
        }
        return o.toByteArray();
    }

    private byte[] set(byte[] p) {
        int fn = p[0];
        boolean ok = true;
        int[] old = meshId.clone();
        if (fn == 0x03 && p.length >= 6) {
            int sl = p[4] & 0xff;
            String s = new String(p, 5, sl, StandardCharsets.UTF_8);
            int pl = p.length > 5 + sl ? p[5 + sl] & 0xff : 0;
            meshId[0] = p[1] & 0xff; meshId[1] = p[2] & 0xff; meshId[2] = p[3] & 0xff;
            ssid = s;
            password = new String(p, 6 + sl, pl, StandardCharsets.UTF_8);
        } else if (fn == 0x04 && p.length >= 3) {
            members.clear();
            for (String sn : new String(p, 3, p.length - 3, StandardCharsets.UTF_8).split("\\$")) if (!sn.isEmpty()) members.add(sn);
        } else if (fn == 0x05) {
            ssid = ""; password = ""; members.clear(); Arrays.fill(meshId, 0);
        } else ok = false;
        if (ok) reach(old);
        return new byte[]{(byte) fn, 1, 0, (byte) (ok ? 1 : 0)};
    }

    /** Over the mesh: each other node in range that is a member takes this mesh ID; one of this mesh (old or now) that is none leaves it. */
    private void reach(int[] old) {
        for (BleStandIn d : Devices.ble())
            if (d != this && d instanceof MeshGateway) {
                MeshGateway n = (MeshGateway) d;
                if (members.contains(n.sn())) System.arraycopy(meshId, 0, n.meshId, 0, 3);
                else if (Arrays.equals(n.meshId, old) || Arrays.equals(n.meshId, meshId)) Arrays.fill(n.meshId, 0);
            }
    }

    /** The SN the app reads from the advertised name: after "BLE_", else after a 3-letter prefix ("MI_"). */
    String sn() { return name.substring(name.startsWith("BLE_") ? 4 : 3); }

    static byte[] frame(boolean deviceInitiated, int cmd, byte[] payload) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        long ts = System.currentTimeMillis() / 1000;
        b.write(cmd);
        for (int i = 3; i >= 0; i--) b.write((int) (ts >> (8 * i)));
        b.write(payload.length >> 8); b.write(payload.length);
        b.write(payload, 0, payload.length);
        byte[] body = b.toByteArray();
        byte[] c = crc(body);
        int head = deviceInitiated ? 0x7E : 0x7F, tail = deviceInitiated ? 0xE7 : 0xF7;
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(head); f.write(head); f.write(body, 0, body.length); f.write(c[0]); f.write(c[1]); f.write(tail); f.write(tail);
        return f.toByteArray();
    }

    /** CRC-16/MODBUS, low byte first. */
    static byte[] crc(byte[] data) {
        int crc = 0xFFFF;
        for (byte d : data) {
            crc ^= d & 0xff;
            for (int i = 0; i < 8; i++) crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
        }
        return new byte[]{(byte) crc, (byte) (crc >> 8)};
    }
}
