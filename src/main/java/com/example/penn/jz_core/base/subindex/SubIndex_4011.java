/*
 * Turns a channel number from 1 to 8 into an 8-digit hex mask through getOptions. Channel n owns
 * positions 16 + 2(n − 1) and the next one. The delay option sets both positions, and the switch
 * option sets only the first. Any other index matches no case, so the array stays zero.
 */
package com.example.penn.jz_core.base.subindex;

/**
 * 子节点计算SubIndex
 */
public class SubIndex_4011 extends SubIndexOptions{
    /**
     * 延时功能选项
     */
    public static String getSwitchDelayOptions(int index) {
        int[] indexes = new int[2];
        switch (index) {
            case 1:
                indexes[0] = 16;
                indexes[1] = 17;
                break;
            case 2:
                indexes[0] = 18;
                indexes[1] = 19;
                break;
            case 3:
                indexes[0] = 20;
                indexes[1] = 21;
                break;
            case 4:
                indexes[0] = 22;
                indexes[1] = 23;
                break;
            case 5:
                indexes[0] = 24;
                indexes[1] = 25;
                break;
            case 6:
                indexes[0] = 26;
                indexes[1] = 27;
                break;
            case 7:
                indexes[0] = 28;
                indexes[1] = 29;
                break;
            case 8:
                indexes[0] = 30;
                indexes[1] = 31;
                break;
        }
        // Example: channel 1 gives "00018000", and channel 8 selects positions 30 and 31, which
        // set bits 29 and 30 and give "60000000".
        return getOptions(indexes, 8);
    }

    /**
     * 整定义操作选项
     */
    public static String getSwitchOptions(int index) {
        int[] indexes = new int[1];
        switch (index) {
            case 1:
                indexes[0] = 16;
                break;
            case 2:
                indexes[0] = 18;
                break;
            case 3:
                indexes[0] = 20;
                break;
            case 4:
                indexes[0] = 22;
                break;
            case 5:
                indexes[0] = 24;
                break;
            case 6:
                indexes[0] = 26;
                break;
            case 7:
                indexes[0] = 28;
                break;
            case 8:
                indexes[0] = 30;
                break;
        }
        // Example: channel 3 selects position 20, which sets bit 19 and gives "00080000".
        return getOptions(indexes, 8);
    }
}
