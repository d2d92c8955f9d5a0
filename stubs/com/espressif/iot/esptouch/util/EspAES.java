// Stand-in for ESPTouch's EspAES (not served by Maven Central): AES (ECB, PKCS5 padding) with the
// given 16, 24 or 32 byte key, used to hide the Wi-Fi password in the provisioning packets.
package com.espressif.iot.esptouch.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EspAES {
    private final SecretKeySpec key;

    public EspAES(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    public byte[] encrypt(byte[] content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(content);
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }
}
