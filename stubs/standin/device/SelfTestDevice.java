// Stand-in for a device that runs a self-test over BLE (no real device here). It answers the
// app's self-test frames (5A A5, command, length, payload, CRC-16/MODBUS low byte first) from what
// it holds: serial number, type, protocol, lock, power, a test that is done after a few state
// polls, and the test data it then records: each protection point's setting and the value it
// tripped at ("59.S1=253.00/253.80;"), off by its measuring drift. It answers over BLE, or over
// TCP as on its own access point (serveTcp).
package standin.device;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class SelfTestDevice extends BleStandIn {
    public final String sn;
    public final String type;
    public final String protocol;
    public boolean pro = true;
    public boolean locked = true;
    public boolean lockRefused;
    public boolean on;
    public int pollsUntilDone = 2;
    private int polls;
    private String data = "";
    /** Its protection points: over/under voltage (59/27, V) and over/under frequency (81>/81<, Hz). */
    public final Map<String, Double> points = new LinkedHashMap<>();
    /** How far past a setting it trips: volts, hertz. */
    public double voltDrift = 0.8, freqDrift = 0.01;

    public SelfTestDevice(String name, String address, String sn, String type, String protocol) {
        super(name, address);
        this.sn = sn;
        this.type = type;
        this.protocol = protocol;
        String[] names = {"59.S1", "59.S2", "27.S1", "27.S2", "81>.S1", "81>.S2", "81<.S1", "81<.S2"};
        double[] settings = {253, 264.5, 195.5, 34.5, 50.5, 51.5, 49.5, 47.5};
        for (int i = 0; i < names.length; i++) points.put(names[i], settings[i]);
    }

    /** One service, 0000ffff, whose characteristic ff01 takes the writes and ff02 carries the notifications. */
    @Override
    public java.util.List<android.bluetooth.BluetoothGattService> services() {
        return Arrays.asList(service(0xffff, 0xff01, android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE | android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                0xff02, android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY));
    }

    /** Answers the same frames on a loopback TCP port (0 = a free one), one client at a time; returns the port. */
    public int serveTcp(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = server.accept()) {
                    OutputStream out = s.getOutputStream();
                    attach(d -> { try { out.write(d); } catch (IOException ignored) { } });
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    while (true) {
                        byte[] f = new byte[4];
                        in.readFully(f);
                        f = Arrays.copyOf(f, 6 + (f[3] & 0xff));
                        in.readFully(f, 4, f.length - 4);
                        onWrite(f);
                    }
                } catch (IOException e) {
                    detach();
                }
            }
        }, "self-test device " + sn);
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    @Override
    public void onWrite(byte[] f) {
        if (f.length < 6 || (f[0] & 0xff) != 0x5A || (f[1] & 0xff) != 0xA5) return;
        int len = f[3] & 0xff;
        if (f.length != 6 + len || !Arrays.equals(MeshGateway.crc(Arrays.copyOfRange(f, 2, 4 + len)), Arrays.copyOfRange(f, 4 + len, 6 + len))) return;
        int cmd = f[2] & 0xff;
        byte[] p = Arrays.copyOfRange(f, 4, 4 + len);
        switch (cmd) {
            case 1: reply(cmd, concat(new byte[]{(byte) (pro ? 1 : 0)}, sn.getBytes(StandardCharsets.US_ASCII))); break;
            case 2: reply(cmd, type.getBytes(StandardCharsets.US_ASCII)); break;
            case 3: reply(cmd, protocol.getBytes(StandardCharsets.US_ASCII)); break;
            case 4:
                if (!lockRefused) locked = false;
                reply(cmd, new byte[]{(byte) (locked ? 0 : 1)});
                break;
            case 5:
                if (!locked) {
                    on = p.length > 0 && p[0] == 1;
                    if (on) { polls = 0; data = ""; }
                }
                reply(cmd, new byte[]{(byte) (on ? 1 : 0)});
                break;
            case 6:
                boolean done = on && ++polls >= pollsUntilDone;
                if (done && data.isEmpty()) {
                    StringBuilder b = new StringBuilder("SN=" + sn + ";TYPE=" + type + ";POLLS=" + polls + ";");
                    for (Map.Entry<String, Double> e : points.entrySet()) {
                        double d = e.getKey().startsWith("8") ? freqDrift : voltDrift, set = e.getValue();
                        boolean over = e.getKey().startsWith("59") || e.getKey().startsWith("81>");
                        b.append(String.format(Locale.ROOT, "%s=%.2f/%.2f;", e.getKey(), set, over ? set + d : set - d));
                    }
                    data = b.toString();
                }
                reply(cmd, new byte[]{(byte) (done ? 1 : 0)});
                break;
            case 7: reply(cmd, data.getBytes(StandardCharsets.US_ASCII)); break;
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private void reply(int cmd, byte[] payload) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] body = concat(new byte[]{(byte) cmd, (byte) payload.length}, payload);
        o.write(0x5A); o.write(0xA5); o.write(body, 0, body.length);
        byte[] c = MeshGateway.crc(body);
        o.write(c[0]); o.write(c[1]);
        send(o.toByteArray());
    }
}
