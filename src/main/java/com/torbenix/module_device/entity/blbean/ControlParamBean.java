/*
 * Pairs an Actions object with a control type string. The no-argument constructor leaves both
 * fields null until the setters fill them.
 */
package com.torbenix.module_device.entity.blbean;

public class ControlParamBean {

    private Actions actions;
    private String controlType;

    public ControlParamBean ( Actions actions , String controlType ) {
        this.actions = actions;
        this.controlType = controlType;
    }
    public ControlParamBean() {}

    public Actions getActions ( ) { return actions; }

    public void setActions ( Actions actions ) { this.actions = actions; }

    public String getControlType ( ) { return controlType; }

    public void setControlType ( String controlType ) { this.controlType = controlType; }


}
