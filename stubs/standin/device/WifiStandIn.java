// Stand-in for a device on the phone's Wi-Fi (no real radio here) that takes its network settings
// over the air (EspTouch / SmartConfig); the EspTouch library stand-in hands it what the app sends.
package standin.device;

public abstract class WifiStandIn {
    public final String mac;

    protected WifiStandIn(String mac) { this.mac = mac; }

    /** Hears ssid/bssid/password; joins that network and returns its IP address, or null. */
    public abstract String provision(String ssid, String bssid, String password);
}
