/*
 * Carries a single nullable Boolean, set through the constructor or the setter; the no-argument
 * constructor leaves it null.
 */
package com.torbenix.module_scene.entity;

public class EventMessage {
    private Boolean a;
    public Boolean getA() {
        return a;
    }

    public void setA(Boolean a) {
        this.a = a;
    }

    public EventMessage(Boolean a) {

        this.a = a;
    }
    public EventMessage(){}
}
