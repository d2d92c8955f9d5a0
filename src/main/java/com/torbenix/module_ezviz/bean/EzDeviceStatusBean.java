package com.torbenix.module_ezviz.bean;

/**
 * Camera status reply; only the alarm sound type is read.
 */
public class EzDeviceStatusBean {
    /**
     * An int, so a value that is never set reads as 0.
     */
    private int alarmSoundMode;

    public int getAlarmSoundMode() { return alarmSoundMode; }
    public void setAlarmSoundMode(int alarmSoundMode) { this.alarmSoundMode = alarmSoundMode; }
}
