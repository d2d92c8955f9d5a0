/*
 * Holds a Wi-Fi curtain's last reported info and its timer slots, reusing the nested types of
 * WifiCurtain. Its accessors do no checks, and a list passed to the setter is stored as given.
 */
package com.torbenix.service_device.deviceaction;

import java.util.ArrayList;

/**
 * Actions JSON of a Wi-Fi curtain: its last reported state and its timers.
 */
public class ActionBean {
    private WifiCurtain.InfoBean wifiCurtainInfo;
    /**
     * Slots as TimerArrayBean items; the field stays null until it is set.
     */
    private ArrayList<WifiCurtain.Timer.TimerBean.TimerArrayBean> timerArray;

    public WifiCurtain.InfoBean getWifiCurtainInfo() { return wifiCurtainInfo; }
    public void setWifiCurtainInfo(WifiCurtain.InfoBean wifiCurtainInfo) { this.wifiCurtainInfo = wifiCurtainInfo; }
    public ArrayList<WifiCurtain.Timer.TimerBean.TimerArrayBean> getTimerArray() { return timerArray; }
    public void setTimerArray(ArrayList<WifiCurtain.Timer.TimerBean.TimerArrayBean> timerArray) { this.timerArray = timerArray; }
}
