// Stand-in for ESPTouch's IEsptouchListener (not served by Maven Central): told of each device as
// soon as it answers, on the provisioning thread.
package com.espressif.iot.esptouch;

public interface IEsptouchListener {
    void onEsptouchResultAdded(IEsptouchResult result);
}
