/*
 * Holds one provider record: a numeric id, the name in two forms, a location id, initials and a
 * has-brand value. It has only plain getters and setters, so the int fields read 0 and the strings
 * read null until they are set.
 */
package com.torbenix.module_device.entity.blbean;

public class StbProviderBean {

    private int providerid;
    private String providername;
    private String providernameen;
    private int locateid;
    private String initials;
    /**
     * Stored as a String rather than a boolean, so callers compare its text. Which values it takes
     * is not fixed by this class.
     */
    private String hasbrand;

    public int getProviderid() {
        return providerid;
    }

    public void setProviderid(int providerid) {
        this.providerid = providerid;
    }

    public String getProvidername() {
        return providername;
    }

    public void setProvidername(String providername) {
        this.providername = providername;
    }

    public String getProvidernameen() {
        return providernameen;
    }

    public void setProvidernameen(String providernameen) {
        this.providernameen = providernameen;
    }

    public int getLocateid() {
        return locateid;
    }

    public void setLocateid(int locateid) {
        this.locateid = locateid;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getHasbrand() {
        return hasbrand;
    }

    public void setHasbrand(String hasbrand) {
        this.hasbrand = hasbrand;
    }
}
