// Stand-in for the camera SDK's EZWiFiConfigManager (not served by Maven Central): stops a one-key
// Wi-Fi configuration started with EZOpenSDK.startConfigWifi.
package com.ezviz.sdk.configwifi;

import com.videogo.openapi.EZOpenSDK;

public class EZWiFiConfigManager {
    public static void stopSmartConfig() {
        EZOpenSDK sdk = EZOpenSDK.getInstance();
        if (sdk != null) {
            sdk.stopConfigWiFi();
        }
    }
}
