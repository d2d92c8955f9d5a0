// Stand-in for EasyLink's EasyLinkParams (not served by Maven Central): the network to hand to the
// device, how long to send it (runSecond, in milliseconds) and the pause between packets (sleeptime,
// in milliseconds).
package io.fogcloud.sdk.easylink.helper;

public class EasyLinkParams {
    public String ssid;
    public String password;
    public int runSecond = 60000;
    public int sleeptime = 50;
}
