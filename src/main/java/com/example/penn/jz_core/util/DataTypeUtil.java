/*
 * Converts between numbers, hex text, binary text and byte arrays for frame building. padLeft
 * backs every fixed-width conversion, and both checksums read the hex two characters at a time.
 */
package com.example.penn.jz_core.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 进制与编码转换。十六进制字符串每两个字符一个字节，高位在前。
 */
public class DataTypeUtil {

    /** 十进制转一个字节的十六进制（两个字符，大写，不足补0）。 */
    public static String decimalToHex(int value) {
        return decimalToHex(value, 2);
    }

    /** 十进制转十六进制，左侧补0到 len 个字符（大写）。 */
    public static String decimalToHex(int value, int len) {
        // padLeft never cuts, so 300 with len 2 gives 12C. A negative value comes out as eight
        // digits in two's complement, e.g. -1 gives FFFFFFFF.
        return padLeft(Integer.toHexString(value).toUpperCase(Locale.ROOT), len);
    }

    /** 十进制转十六进制，左侧补0到 len 个字符（大写）。 */
    public static String decimalToHex0(int value, int len) {
        return padLeft(Integer.toHexString(value).toUpperCase(Locale.ROOT), len);
    }

    /** 十六进制字符串转十进制。 */
    public static int hexToDecimal(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /** 十六进制转二进制字符串，左侧补0到 len 位。 */
    public static String hexToBinary(String hex, int len) {
        // The hex has to fit in an int: FFFFFFFF makes Integer.parseInt throw
        // NumberFormatException.
        return padLeft(Integer.toBinaryString(Integer.parseInt(hex, 16)), len);
    }

    /** 二进制字符串转十进制。 */
    public static int binaryToDecimal(String binary) {
        return Integer.parseInt(binary, 2);
    }

    /** 累加校验：各字节之和取低8位，两个字符大写十六进制。 */
    public static String getAddCheck(String hex) {
        int sum = 0;
        // An odd trailing character is ignored. For example, 0102FF sums to 258, and 258 & 0xFF
        // gives 02.
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sum += Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return decimalToHex(sum & 0xFF);
    }

    /** 异或校验：各字节异或，两个字符大写十六进制。 */
    public static String getAddCheckByXOR(String hex) {
        int xor = 0;
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            // For example, 0102FF gives 01 ^ 02 ^ FF = FC.
            xor ^= Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return decimalToHex(xor & 0xFF);
    }

    /** 十六进制字符串转字节数组（大小写均可）。 */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // An odd last character is dropped, and a non-hex pair throws NumberFormatException. Pairs
        // from 80 to FF become negative bytes through the cast.
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** 字节数组前 len 个字节转十六进制字符串（小写）。 */
    public static String bytes2HexString(byte[] bytes, int len) {
        StringBuilder sb = new StringBuilder();
        // A len past the array end stops at the array length. Each byte is masked to 0..255, so -1
        // prints as ff, not sign-extended.
        for (int i = 0; i < len && i < bytes.length; i++) {
            sb.append(String.format("%02x", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /** ASCII 文本转十六进制字符串。 */
    public static String asciiToString(String ascii) {
        StringBuilder sb = new StringBuilder();
        // getBytes with US-ASCII turns each character outside ASCII into ?, which is written as
        // 3F.
        for (byte b : ascii.getBytes(StandardCharsets.US_ASCII)) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** ASCII 文本转十六进制字符串，右侧补00到 byteLen 个字节。 */
    public static String asciiToString(String ascii, int byteLen) {
        return setBytesLen(asciiToString(ascii), byteLen, true);
    }

    /** 十六进制字符串按 ASCII 解码成文本，00 字节略去。 */
    public static String asciiToString2(String hex) {
        StringBuilder sb = new StringBuilder();
        for (byte b : hexStringToBytes(hex)) {
            // Zero bytes are dropped anywhere, not only as trailing padding, and each other byte
            // becomes the char with the same code, 1 to 255.
            if (b != 0) {
                sb.append((char) (b & 0xFF));
            }
        }
        return sb.toString();
    }

    /**
     * 把十六进制字符串补00到 byteLen 个字节：atEnd 为 true 补在右侧，否则补在左侧；
     * 超长时保留前 byteLen 个字节。
     */
    public static String setBytesLen(String hex, int byteLen, boolean atEnd) {
        int len = byteLen * 2;
        // The width in characters is twice byteLen. For example, 41 with byteLen 3 and atEnd true
        // gives 410000, and 414243 with byteLen 2 gives 4142.
        if (hex.length() >= len) {
            return hex.substring(0, len);
        }
        StringBuilder zeros = new StringBuilder();
        for (int i = hex.length(); i < len; i++) {
            zeros.append('0');
        }
        return atEnd ? hex + zeros : zeros + hex;
    }

    /** 文本按 GB2312 编码成十六进制字符串（大写）。 */
    public static String chineseToGb2312(String text) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Characters that GB2312 can't encode are replaced by the charset's substitute byte, not
        // reported.
        for (byte b : text.getBytes("GB2312")) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Adds leading zeros up to len and never cuts, so an s that is already long enough comes back
     * unchanged.
     */
    private static String padLeft(String s, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < len; i++) {
            sb.append('0');
        }
        return sb.append(s).toString();
    }
}
