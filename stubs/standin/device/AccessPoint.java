// Stand-in for a Wi-Fi access point (no real radio here): it has an SSID, a BSSID and a password,
// and leases addresses of its subnet to devices that join it with the right password.
package standin.device;

import java.util.LinkedHashMap;
import java.util.Map;

public class AccessPoint {
    public final String ssid;
    public final String bssid;
    public final String password;
    private final String subnet;
    private final Map<String, String> leases = new LinkedHashMap<>();

    public AccessPoint(String ssid, String bssid, String password, String subnet) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        this.subnet = subnet;
    }

    /** Returns the address leased to this station, or null when the password is wrong. */
    public synchronized String join(String mac, String pwd) {
        if (!password.equals(pwd == null ? "" : pwd)) return null;
        String ip = leases.get(mac);
        if (ip == null) {
            ip = subnet + (100 + leases.size());
            leases.put(mac, ip);
        }
        return ip;
    }
}
