/*
 * Carries the settings of a timed task: an id, an enable flag held as an int, a start time string,
 * an interval, a repeat count, a deal id and a task index. The full constructor sets all seven,
 * while the empty one leaves them unset to be filled through setters. It differs from TimedTask in
 * this package by keying on id instead of gatewayId and by adding taskIndex.
 */
package com.torbenix.module_device.ui.gateway.timetask.timeing;

public class ModifyTimedTask {

    private String id;
    private int taskEnable;
    private String startTime;
    private int taskInterval;
    private int repeatTime;
    private String dealId;
    private int taskIndex;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTaskEnable() {
        return taskEnable;
    }

    public void setTaskEnable(int taskEnable) {
        this.taskEnable = taskEnable;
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

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public int getTaskIndex() {
        return taskIndex;
    }

    public void setTaskIndex(int taskIndex) {
        this.taskIndex = taskIndex;
    }

    /**
     * Leaves the strings null and the ints zero until setters run.
     */
    public ModifyTimedTask() {

    }

    /**
     * taskInterval and repeatTime are adjacent ints, so passing them in swapped order still
     * compiles and silently stores each in the wrong field.
     */
    public ModifyTimedTask(String id, int taskEnable, String startTime, int taskInterval,
                           int repeatTime, String dealId, int taskIndex) {
        this.id = id;
        this.taskEnable = taskEnable;
        this.startTime = startTime;
        this.taskInterval = taskInterval;
        this.repeatTime = repeatTime;
        this.dealId = dealId;
        this.taskIndex = taskIndex;
    }

}
