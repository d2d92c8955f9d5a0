/*
 * Carries one InfraredActions object and a control type string. This controlType is a String,
 * while InfraredActions keeps its own int controlType, so the two are separate values.
 */
package com.torbenix.module_device.entity.blbean;

public class ControlReq {

    private InfraredActions actions;
    private String controlType;

    public ControlReq ( InfraredActions actions , String controlType ) {
        this.actions = actions;
        this.controlType = controlType;
    }

    public ControlReq() {}

    public InfraredActions getActions ( ) {
        return actions;
    }

    public void setActions ( InfraredActions actions ) {
        this.actions = actions;
    }

    public String getControlType ( ) {
        return controlType;
    }

    public void setControlType ( String controlType ) {
        this.controlType = controlType;
    }

}
