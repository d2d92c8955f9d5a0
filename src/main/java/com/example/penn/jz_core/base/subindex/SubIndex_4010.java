/*
 * Selects fixed sets of 1-based positions and turns them into 8-digit hex masks through
 * getOptions. Channels 1 to 4 each own a three-position block starting at 16, 19, 22 and 25. The
 * delay option takes the whole block, and the plain switch option takes its first two positions.
 * The lighting methods take no argument and select only from positions 25 to 31.
 */
package com.example.penn.jz_core.base.subindex;

/**
 * switch type module的子节点计算SubIndex
 */
public class SubIndex_4010 extends SubIndexOptions{

    /**
     * 延时功能选项
     */
    public static String getSwitchDelayOptions(int index) {
        int[] indexArray = new int[3];
        // An index outside 1 to 4 matches no case and leaves the array all zero; getOptions then
        // shifts 1 by −1, which sets bit 31 and yields "80000000".
        switch (index) {
            case 1:
                indexArray[0] = 16;
                indexArray[1] = 17;
                indexArray[2] = 18;
                break;
            case 2:
                indexArray[0] = 19;
                indexArray[1] = 20;
                indexArray[2] = 21;
                break;
            case 3:
                indexArray[0] = 22;
                indexArray[1] = 23;
                indexArray[2] = 24;
                break;
            case 4:
                indexArray[0] = 25;
                indexArray[1] = 26;
                indexArray[2] = 27;
                break;
        }
        // Example: index 1 selects positions 16 to 18, which set bits 15 to 17 (0x38000) and give
        // "00038000".
        return getOptions(indexArray, 8);
    }

    /**
     * 整定义操作选项
     */
    public static String getSwitchOptions(int index) {
        int[] indexes = new int[2];
        switch (index) {
            case 1:
                indexes[0] = 16;
                indexes[1] = 17;
                break;
            case 2:
                indexes[0] = 19;
                indexes[1] = 20;
                break;
            case 3:
                indexes[0] = 22;
                indexes[1] = 23;
                break;
            case 4:
                indexes[0] = 25;
                indexes[1] = 26;
                break;
        }
        // Example: index 2 selects positions 19 and 20, which set bits 18 and 19 and give
        // "000C0000".
        return getOptions(indexes, 8);
    }

    /**
     * 调光调色模块功能选项
     */
    public static String getDimmingOptions() {
        int[] array = new int[5];
        array[0] = 25;
        array[1] = 26;
        array[2] = 27;
        array[3] = 28;
        array[4] = 29;
        // Positions 25 to 29 set bits 24 to 28, so the mask is "1F000000".
        return getOptions(array, 8);
    }

    /**
     * 调色模块功能选项
     */
    public static String getAdjustColorOptions() {
        int[] array = new int[7];
        array[0] = 25;
        array[1] = 26;
        array[2] = 27;
        array[3] = 28;
        array[4] = 29;
        array[5] = 30;
        array[6] = 31;
        // Positions 25 to 31 set bits 24 to 30, so the mask is "7F000000".
        return getOptions(array, 8);
    }

    /**
     * 彩渐功能选项
     */
    public static String getColorfulGradientOptions() {
        int[] array = new int[3];
        array[0] = 25;
        array[1] = 26;
        array[2] = 28;
        // Positions 25, 26 and 28 skip position 27, so the mask is "0B000000".
        return getOptions(array, 8);
    }

    /**
     * 彩跳功能选项
     */
    public static String getColorfulJumpOptions() {
        int[] array = new int[4];
        array[0] = 25;
        array[1] = 26;
        array[2] = 27;
        array[3] = 28;
        // Positions 25 to 28 set bits 24 to 27, so the mask is "0F000000".
        return getOptions(array, 8);
    }

    /**
     * 呼吸灯功能选项
     */
    public static String getBreathingLightOptions() {
        int[] array = new int[6];
        array[0] = 25;
        array[1] = 26;
        array[2] = 28;
        array[3] = 29;
        array[4] = 30;
        array[5] = 31;
        // This is the full 25 to 31 set without position 27, so the mask is "7B000000".
        return getOptions(array, 8);
    }

}
