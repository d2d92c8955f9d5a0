package com.torbenix.module_device.entity;

import java.io.Serializable;

/**
 * An air-conditioner brand and its IR code numbers, e.g. "000,020-029".
 */
public class ACBrand implements Serializable {
    private String name;
    private String code;

    /**
     * Both fields stay null until their setters run; nothing here checks the code format.
     */
    public ACBrand() {}

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
