/*
 * Maps each frame operation kind to the two-character hex code that getVal returns for insertion
 * into a command frame.
 */
package com.example.penn.jz_core.base;

/**
 * 帧操作ID编码
 */
public enum CmdID {
    READ("01"),
    WRITE("02"),
    TRANSPARENT("07"),
    RESET("22"),         // 节点module重置
    SCENE("50"),      // 情景模式编码
    NET("60"),    // 配网
    BIND("51");  //绑定指令

    private String val;

    CmdID(String val) {
        this.val = val;
    }

    public String getVal(){
        return val;
    }
}
