// Stand-in for ESPTouch's EspNetUtil (not served by Maven Central): parses a BSSID such as
// "18:fe:34:a1:b2:c3" into its six bytes.
package com.espressif.iot.esptouch.util;

public class EspNetUtil {
    public static byte[] parseBssid2bytes(String bssid) {
        byte[] bytes = new byte[6];
        if (bssid == null) {
            return bytes;
        }
        String[] parts = bssid.split("[:-]");
        for (int i = 0; i < Math.min(6, parts.length); i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
