package com.torbenix.module_scene.entity;

/**
 * A learnt button of an IR device: its order number and its stored code number.
 */
public class InfraredBtnBean {
    private String orderNumber;
    /**
     * An int, so a button with no stored code reads as 0.
     */
    private int code;

    public String getOrderNumber() { return orderNumber; }
    public void setOrderNumber(String orderNumber) { this.orderNumber = orderNumber; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
}
