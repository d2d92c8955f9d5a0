/*
 * Returns single-position 8-digit hex masks through getOptions, with each feature tied to one
 * fixed position.
 */
package com.example.penn.jz_core.base.subindex;

public class SubIndex_4012 extends SubIndexOptions {

    // 电源开关
    public static String getSwitchOptions() {
        // Position 12 sets bit 11, giving "00000800".
        int[] options = {12};
        return getOptions(options, 8);
    }

    /**
     * 童锁
     */
    public static String getLockOptions() {
        int[] options = {13};
        return getOptions(options, 8);
    }

    /**
     * 温度校正
     */
    public static String getTemperatureOptions(String uuid) {
        int[] options = new int[1];
        // The uuid picks position 24 or 27; any other uuid keeps the one-element zero array.
        switch (uuid) {
            case "0FAC0202":
                options = new int[]{24};
                break;
            case "0FAC0302":
                options = new int[]{27};
                break;
        }

        return getOptions(options, 8);
    }

    /**
     * 地理围栏
     */
    public static String getLocationOptions() {
        int[] options = {15};
        return getOptions(options, 8);
    }

    /**
     * 空调模式
     */
    public static String getACModeOptions() {
        int[] options = {22};
        return getOptions(options, 8);
    }

    /**
     * 空调风速
     */
    public static String getACWindSpeedOptions() {
        int[] options = {23};
        return getOptions(options, 8);
    }
}
