package com.torbenix.module_device.entity.blbean;

/**
 * Device control request body: the target device, the purpose (e.g. "CONTROL") and the control
 * parameters.
 */
public class JcSwitchEntity {
    private String deviceId;
    private String purpose;
    /**
     * All three fields start null, and nothing here requires them to be set before sending.
     */
    private ControlParamBean controlParam;

    public JcSwitchEntity() {}

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getPurpose() { return purpose; }
    public void setPurpose(String purpose) { this.purpose = purpose; }
    public ControlParamBean getControlParam() { return controlParam; }
    public void setControlParam(ControlParamBean controlParam) { this.controlParam = controlParam; }
}
