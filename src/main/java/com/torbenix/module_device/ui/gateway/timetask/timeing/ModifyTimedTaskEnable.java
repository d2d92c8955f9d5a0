/*
 * Holds only a task id and its int enable flag, the two fields it shares with ModifyTimedTask.
 */
package com.torbenix.module_device.ui.gateway.timetask.timeing;

public class ModifyTimedTaskEnable {

    private String id;
    private int taskEnable;

    /**
     * Leaves id null and taskEnable zero.
     */
    public ModifyTimedTaskEnable() {

    }

    public ModifyTimedTaskEnable(String id, int taskEnable) {
        this.id = id;
        this.taskEnable = taskEnable;
    }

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

}
