/*
 * Pairs a centralAcCode string with a name; both start null and change only through the setters.
 */
package com.torbenix.module_device.entity;

public class CenterChildAc {
    private String centralAcCode;
    private String name;

    public String getCentralAcCode() {
        return centralAcCode;
    }

    public void setCentralAcCode(String centralAcCode) {
        this.centralAcCode = centralAcCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
