// Stand-in for the camera SDK's EZConstants (not served by Maven Central): the enums the project
// passes to and gets from the SDK.
package com.videogo.openapi;

public class EZConstants {
    public enum EZWifiConfigStatus { DEVICE_WIFI_CONNECTED, DEVICE_PLATFORM_REGISTED }

    public enum EZAlarmStatus { EZAlarmStatusUnRead, EZAlarmStatusRead }

    public enum EZPTZCommand { EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight }

    public enum EZPTZAction { EZPTZActionSTART, EZPTZActionSTOP }
}
