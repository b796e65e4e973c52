// Stand-in for the BluFi client's BlufiScanResult (library not served here): one Wi-Fi seen by the device.
package blufi.espressif.response;

public class BlufiScanResult {
    private final String ssid;

    public BlufiScanResult(String ssid) { this.ssid = ssid; }

    public String getSsid() { return ssid; }
}
