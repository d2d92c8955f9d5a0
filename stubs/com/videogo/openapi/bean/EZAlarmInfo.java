// Stand-in for the camera SDK's EZAlarmInfo (not served by Maven Central): one alarm a camera
// raised; alarmStartTime is "yyyy-MM-dd HH:mm:ss", isRead 1 once marked read; preTime and delayTime are the
// seconds of recording kept before and after the alarm.
package com.videogo.openapi.bean;

public class EZAlarmInfo {
    private final String alarmId;
    private final String deviceSerial;
    private final String deviceName;
    private final int alarmType;
    private final String alarmStartTime;
    private final String alarmPicUrl;
    private int isRead;
    private int preTime;
    private int delayTime;

    public EZAlarmInfo(String alarmId, String deviceSerial, String deviceName, int alarmType,
                       String alarmStartTime, String alarmPicUrl) {
        this.alarmId = alarmId;
        this.deviceSerial = deviceSerial;
        this.deviceName = deviceName;
        this.alarmType = alarmType;
        this.alarmStartTime = alarmStartTime;
        this.alarmPicUrl = alarmPicUrl;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getAlarmStartTime() {
        return alarmStartTime;
    }

    public String getAlarmPicUrl() {
        return alarmPicUrl;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getPreTime() {
        return preTime;
    }

    public void setPreTime(int preTime) {
        this.preTime = preTime;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }
}
