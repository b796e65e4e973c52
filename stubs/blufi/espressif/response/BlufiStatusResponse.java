// Stand-in for the BluFi client's BlufiStatusResponse (library not served here): the device's station
// state (0 = joined its Wi-Fi) and SSID.
package blufi.espressif.response;

public class BlufiStatusResponse {
    private final int staConnectionStatus;
    private final String staSSID;

    public BlufiStatusResponse(int staConnectionStatus, String staSSID) {
        this.staConnectionStatus = staConnectionStatus;
        this.staSSID = staSSID;
    }

    public int getStaConnectionStatus() { return staConnectionStatus; }

    public boolean isStaConnectWifi() { return staConnectionStatus == 0; }

    public String getStaSSID() { return staSSID; }

    public String generateValidInfo() { return "station " + (isStaConnectWifi() ? "connected to " : "not connected to ") + staSSID; }
}
