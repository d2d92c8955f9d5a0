/*
 * Holds the settings of one timed action: an enable flag, a slot index, a start time, a repeat
 * pattern and count, a control mode, and the air-conditioner switch, mode, fan speed, wind
 * direction and temperature. The four constructors each fill fewer fields, and any field left out
 * keeps its Java default of 0 for ints and null for strings. No constructor or setter checks the
 * ranges noted beside the fields.
 */
package com.torbenix.module_device.entity.blbean;

public class InfraredActions {

    private int taskEnable;//动作开关 1或0
    private int taskIndex;//任务下标 0~7
    private String startTime;//起始时间
    private int taskInterval;//任务循环模式 0/1/2/3/7
    private int repeatTime;//任务执行次数 小于等于taskInterval
    private int controlType;//控制方式 0/1/2
    private String acSwitch;//on-开/temp_increase-上升/temp_reduce-下降/off-关
    private String acMode;//wind-送风/cool-制冷/auto-自动/hot-制热/close-关/stop-停止
    private String acWindSpeed;//AUTO/LOW/MIDDLE/HIGH
    private String acWindDirection;//0/1/2/3/4
    private int acTemp;//16-30

    /**
     * Assigns every field in the order they are declared. Several parameters are ints next to each
     * other, so swapping taskInterval and repeatTime still compiles but stores the wrong values.
     */
    public InfraredActions(int taskEnable, int taskIndex, String startTime, int taskInterval, int repeatTime, int controlType, String acSwitch, String acMode, String acWindSpeed, String acWindDirection, int acTemp) {
        this.taskEnable = taskEnable;
        this.taskIndex = taskIndex;
        this.startTime = startTime;
        this.taskInterval = taskInterval;
        this.repeatTime = repeatTime;
        this.controlType = controlType;
        this.acSwitch = acSwitch;
        this.acMode = acMode;
        this.acWindSpeed = acWindSpeed;
        this.acWindDirection = acWindDirection;
        this.acTemp = acTemp;
    }

    /**
     * Only the flag and the index are set. For example, new InfraredActions(0, 3) gives taskEnable
     * 0 and taskIndex 3, with acTemp 0 and startTime, acSwitch and the other strings null.
     */
    public InfraredActions(int taskEnable, int taskIndex) {
        this.taskEnable = taskEnable;
        this.taskIndex = taskIndex;
    }
    /**
     * Only the index is set, so taskEnable stays 0, the same value as an explicitly disabled task.
     */
    public InfraredActions(int taskIndex) {
        this.taskIndex = taskIndex;
    }
    /**
     * Leaves every field at its default, to be filled afterwards through the setters.
     */
    public InfraredActions() {}

    public int getTaskEnable() {
        return taskEnable;
    }

    public void setTaskEnable(int taskEnable) {
        this.taskEnable = taskEnable;
    }

    public int getTaskIndex() {
        return taskIndex;
    }

    public void setTaskIndex(int taskIndex) {
        this.taskIndex = taskIndex;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTaskInterval() {
        return taskInterval;
    }

    public void setTaskInterval(int taskInterval) {
        this.taskInterval = taskInterval;
    }

    public int getRepeatTime() {
        return repeatTime;
    }

    public void setRepeatTime(int repeatTime) {
        this.repeatTime = repeatTime;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public String getAcSwitch() {
        return acSwitch;
    }

    public void setAcSwitch(String acSwitch) {
        this.acSwitch = acSwitch;
    }

    public String getAcMode() {
        return acMode;
    }

    public void setAcMode(String acMode) {
        this.acMode = acMode;
    }

    public String getAcWindSpeed() {
        return acWindSpeed;
    }

    public void setAcWindSpeed(String acWindSpeed) {
        this.acWindSpeed = acWindSpeed;
    }

    public String getAcWindDirection() {
        return acWindDirection;
    }

    public void setAcWindDirection(String acWindDirection) {
        this.acWindDirection = acWindDirection;
    }

    public int getAcTemp() {
        return acTemp;
    }

    public void setAcTemp(int acTemp) {
        this.acTemp = acTemp;
    }
}
