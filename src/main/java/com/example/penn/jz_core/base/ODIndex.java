/*
 * Each constant carries the text that getVal returns for a frame's index field; GroupCommand
 * passes _4010 this way.
 */
package com.example.penn.jz_core.base;

/**
 * 对象字典索引：帧里的索引字段，两个字节写成四个十六进制字符；_null 表示帧里没有索引字段。
 */
public enum ODIndex {
    _null(""),
    _1007("1007"),
    _1016("1016"),
    _4010("4010"),
    _4011("4011"),
    _4012("4012"),
    _5010("5010"),
    _5060("5060"),
    _6003("6003"),
    _7001("7001");

    private String val;

    ODIndex(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
