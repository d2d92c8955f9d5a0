/*
 * A mutable request body with a device id, a purpose and a ControlReq. updateInfraredDeviceAction
 * fills all three ("CONTROL" as purpose) before passing it to CmdInfraredDeviceDeal; the setters
 * store values as given.
 */
package com.torbenix.module_device.entity.blbean;

/**
 * Infrared device control request body; like JcSwitchEntity but its control parameters carry
 * InfraredActions.
 */
public class InfraredEntity {
    private String deviceId;
    private String purpose;
    private ControlReq controlParam;

    public InfraredEntity() {}

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getPurpose() { return purpose; }
    public void setPurpose(String purpose) { this.purpose = purpose; }
    public ControlReq getControlParam() { return controlParam; }
    public void setControlParam(ControlReq controlParam) { this.controlParam = controlParam; }
}
