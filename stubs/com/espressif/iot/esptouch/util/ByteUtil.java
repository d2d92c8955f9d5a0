// Stand-in for ESPTouch's ByteUtil (not served by Maven Central): the UTF-8 bytes of a string.
package com.espressif.iot.esptouch.util;

import java.nio.charset.StandardCharsets;

public class ByteUtil {
    public static byte[] getBytesByString(String string) {
        return string == null ? new byte[0] : string.getBytes(StandardCharsets.UTF_8);
    }
}
