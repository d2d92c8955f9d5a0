/*
 * Holds a timed-task schedule tied to a gateway id: an int enable flag, a start time string, an
 * interval, a repeat count and a deal id. It differs from ModifyTimedTask by carrying gatewayId
 * rather than a task id and having no taskIndex.
 */
package com.torbenix.module_device.ui.gateway.timetask.timeing;

public class TimedTask {

    private String gatewayId;
    private int taskEnable;
    private String startTime;
    private int taskInterval;
    private int repeatTime;
    private String dealId;

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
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

    /**
     * Leaves the strings null and the ints zero until setters run.
     */
    public TimedTask() {

    }

    /**
     * taskEnable, taskInterval and repeatTime are all ints, so swapping any of them compiles
     * without error and stores values in the wrong fields.
     */
    public TimedTask(String gatewayId, int taskEnable, String startTime, int taskInterval, int repeatTime, String dealId) {
        this.gatewayId = gatewayId;
        this.taskEnable = taskEnable;
        this.startTime = startTime;
        this.taskInterval = taskInterval;
        this.repeatTime = repeatTime;
        this.dealId = dealId;
    }

}
