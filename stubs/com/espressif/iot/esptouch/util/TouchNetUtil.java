// Stand-in for EspTouch's TouchNetUtil (library not served here): "aa:bb:cc:dd:ee:ff" to 6 bytes.
package com.espressif.iot.esptouch.util;

public class TouchNetUtil {
    public static byte[] parseBssid2bytes(String bssid) {
        if (bssid == null) return null;
        String[] parts = bssid.split(":");
        byte[] out = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) out[i] = (byte) Integer.parseInt(parts[i], 16);
        return out;
    }
}
