/*
 * A plain holder for the action values of one control command. Each getter and setter pair stores
 * and returns its field as given, with no checks or conversions, so a caller sets only the values
 * its command uses.
 */
package com.torbenix.module_device.entity.blbean;

import java.util.List;

/**
 * The actions of a device control request. Only the fields a command sets are filled; Gson leaves
 * the null ones out of the body. The int fields are boxed for the same reason.
 */
public class Actions {
    private String state;
    private Integer duration;        //延时时间
    private Integer delayTime;
    /**
     * setBrightness does not check the range in the trailing note; a value outside it is stored as
     * given, so callers must clamp before setting.
     */
    private Integer brightness;      //0-255
    private Integer setBrightness;
    private Integer red;
    private Integer green;
    private Integer blue;
    private String modeState;
    private Integer modeIndex;
    /**
     * setPercentage does not check this range either; the value is stored exactly as passed.
     */
    private Integer percentage;      //0-100
    private String psd;
    /**
     * startTime and endTime are kept as text; nothing here parses or checks their format.
     */
    private String startTime;
    private String endTime;
    /**
     * Typed as a list of Object, so elements of any kind can be put in, and each is serialized
     * according to its own runtime type.
     */
    private List<Object> timerArray;

    /**
     * Leaves every field null, the starting point from which a command fills only its own values.
     */
    public Actions() {}

    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public Integer getDuration() { return duration; }
    public void setDuration(Integer duration) { this.duration = duration; }
    public Integer getDelayTime() { return delayTime; }
    public void setDelayTime(Integer delayTime) { this.delayTime = delayTime; }
    public Integer getBrightness() { return brightness; }
    public void setBrightness(Integer brightness) { this.brightness = brightness; }
    public Integer getSetBrightness() { return setBrightness; }
    public void setSetBrightness(Integer setBrightness) { this.setBrightness = setBrightness; }
    public Integer getRed() { return red; }
    public void setRed(Integer red) { this.red = red; }
    public Integer getGreen() { return green; }
    public void setGreen(Integer green) { this.green = green; }
    public Integer getBlue() { return blue; }
    public void setBlue(Integer blue) { this.blue = blue; }
    public String getModeState() { return modeState; }
    public void setModeState(String modeState) { this.modeState = modeState; }
    public Integer getModeIndex() { return modeIndex; }
    public void setModeIndex(Integer modeIndex) { this.modeIndex = modeIndex; }
    public Integer getPercentage() { return percentage; }
    public void setPercentage(Integer percentage) { this.percentage = percentage; }
    public String getPsd() { return psd; }
    public void setPsd(String psd) { this.psd = psd; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public List<Object> getTimerArray() { return timerArray; }
    public void setTimerArray(List<Object> timerArray) { this.timerArray = timerArray; }
}
