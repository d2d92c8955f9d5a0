// Stand-in for the camera SDK's APWifiConfig (not served by Maven Central): holder of the
// hotspot (AP) configuration callback.
package com.videogo.wificonfig;

public class APWifiConfig {
    public static final int ERROR_PARAMETER = 1;
    public static final int ERROR_AP_PASSWORD = 2;
    public static final int ERROR_CONNECT_AP = 3;
    public static final int ERROR_AP_NOT_FOUND = 4;
    public static final int ERROR_TIMEOUT = 15;

    public interface APConfigCallback {
        void onSuccess();

        void OnError(int code);
    }
}
