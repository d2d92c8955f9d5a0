/*
 * Maps each destination address kind to its two-character hex code; ALL alone uses lowercase "ff".
 */
package com.example.penn.jz_core.base;

/**
 * 地址类型枚举
 */
public enum DstAddrFmt {
    GATEWAY("00"),  // 网关地址
    NODE("01"),      // 节点地址
    GROUP("02"),     // 组地址
    ALL("ff");       // 全地址
    private String val;

    DstAddrFmt(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
