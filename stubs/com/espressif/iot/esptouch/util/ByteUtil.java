// Stand-in for EspTouch's ByteUtil (library not served here): text to bytes.
package com.espressif.iot.esptouch.util;

import java.nio.charset.StandardCharsets;

public class ByteUtil {
    public static byte[] getBytesByString(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }
}
