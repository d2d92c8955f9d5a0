/*
 * Holds a mode, an end id and an id as strings, with constructors for the two- and three-value
 * forms and an empty one.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateswitchcontrol;

public class UpdateCurtainBean {
    private String mode;
    private String endId;
    /**
     * The field name starts with a capital letter, so any name-based serialization sees it as
     * "Id".
     */
    private String Id;

    /**
     * This form leaves Id null.
     */
    public UpdateCurtainBean(String mode, String endId) {
        this.mode = mode;
        this.endId = endId;
    }

    public UpdateCurtainBean(String mode, String endId, String id) {
        this.mode = mode;
        this.endId = endId;
        Id = id;
    }

    public UpdateCurtainBean() {
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getEndId() {
        return endId;
    }

    public void setEndId(String endId) {
        this.endId = endId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
