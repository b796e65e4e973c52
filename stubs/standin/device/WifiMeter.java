// Stand-in for a Wi-Fi energy meter or module provisioned by EspTouch, or the Wi-Fi side of a device
// set up over BluFi (no real device here): it hears the SSID, BSSID and password the phone sends and
// joins the access point in range that they name, only with its password.
package standin.device;

import java.util.Arrays;
import java.util.List;

public class WifiMeter extends WifiStandIn {
    private final List<AccessPoint> inRange;
    public String joinedSsid;

    public WifiMeter(String mac, AccessPoint... inRange) {
        super(mac);
        this.inRange = Arrays.asList(inRange);
    }

    @Override
    public String provision(String ssid, String bssid, String password) {
        for (AccessPoint ap : inRange) {
            if (ap.ssid.equals(ssid) && (bssid == null || ap.bssid.equalsIgnoreCase(bssid))) {
                String ip = ap.join(mac, password);
                if (ip != null) joinedSsid = ssid;
                return ip;
            }
        }
        return null;
    }
}
