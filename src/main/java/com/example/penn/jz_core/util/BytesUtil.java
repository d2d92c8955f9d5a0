/*
 * Turns hex text into a string by way of DataTypeUtil.hexStringToBytes, e.g. 4142 gives AB.
 */
package com.example.penn.jz_core.util;

import java.nio.charset.StandardCharsets;

public class BytesUtil {

    /** 十六进制字符串按 UTF-8 解码成文本；null 得到空串。 */
    public static String hexStr2Str(String hex) {
        if (hex == null) {
            return "";
        }
        return new String(DataTypeUtil.hexStringToBytes(hex), StandardCharsets.UTF_8);
    }
}
