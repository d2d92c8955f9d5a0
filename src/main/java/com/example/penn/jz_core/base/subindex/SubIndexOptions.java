/*
 * Builds a hex option mask by setting bit (position − 1) for each given 1-based position, then
 * left-pads the hex text with zeros.
 */
package com.example.penn.jz_core.base.subindex;

public class SubIndexOptions {
    /**
     * 设置子节点选项，将选中的位置置位后转为十六进制字符串
     *
     * @param indexes 需要选中的选项的position，从1开始
     * @param bit     结果字符串的最小长度，不足时前补0
     */
    public static String getOptions(int[] indexes, int bit) {
        int num = 0;
        for (int index : indexes) {
            // The subtraction binds before the shift, so positions 16 and 17 set bits 15 and 16:
            // 0x18000, padded at width 8 to "00018000".
            num |= 1 << index - 1;
        }
        StringBuilder stringBuilder = new StringBuilder(Integer.toHexString(num));
        while (stringBuilder.length() < bit) stringBuilder.insert(0, "0");
        return stringBuilder.toString().toUpperCase();
    }
}
