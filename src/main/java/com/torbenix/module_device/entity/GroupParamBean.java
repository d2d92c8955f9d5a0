/*
 * Carries a group control request: a ControlParamBean from the blbean package, a group id and a
 * purpose string, each with a plain getter and setter.
 */
package com.torbenix.module_device.entity;

import com.torbenix.module_device.entity.blbean.ControlParamBean;

/****************
 *
 * 功能描述：组控制 参数bean
 */
public class GroupParamBean {

    /**
     * controlParam : {"deviceMac":"0000000000000000","gatewayMac":"...","controlType":"0x0100","fhwiseId":"...","actions":{"loadCmd":"01","state":"01"}}
     * groupId : 182
     * purpose : 好
     */

    private ControlParamBean controlParam;
    private String groupId;
    private String purpose;

    /**
     * The no-argument constructor leaves all three fields null until the setters fill them.
     */
    public GroupParamBean(){}

    /**
     * Stores the given references as passed, without null checks.
     */
    public GroupParamBean(ControlParamBean controlParam, String groupId, String purpose) {
        this.controlParam = controlParam;
        this.groupId = groupId;
        this.purpose = purpose;
    }

    public ControlParamBean getControlParam() {
        return controlParam;
    }

    public void setControlParam(ControlParamBean controlParam) {
        this.controlParam = controlParam;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

}
