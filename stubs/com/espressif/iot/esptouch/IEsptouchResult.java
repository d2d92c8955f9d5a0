// Stand-in for ESPTouch's IEsptouchResult (not served by Maven Central): one device that answered
// the provisioning (its BSSID as 12 hex digits and its address), or a failed run.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {
    boolean isSuc();

    String getBssid();

    InetAddress getInetAddress();
}
