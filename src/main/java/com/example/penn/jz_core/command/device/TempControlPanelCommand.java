/*
 * Builds WRITE command frames for a temperature control panel. Most methods write to object index
 * 4012, sub-index FF, with a SubCommand pairing a fixed eight-digit selector with the value for
 * that setting. The positioning configuration instead writes a hex-encoded seconds value to index
 * 1007, sub-index 08. Each method returns the CmdFrame hex value, and the lazily created singleton
 * keeps no state.
 */
package com.example.penn.jz_core.command.device;

import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.DstAddrFmt;
import com.example.penn.jz_core.base.ODIndex;
import com.example.penn.jz_core.util.DataTypeUtil;

/**
 * 温控面板指令
 */

public class TempControlPanelCommand {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static TempControlPanelCommand INSTANCE;

    public static TempControlPanelCommand getInstance() {
        if (INSTANCE == null) {
            synchronized (TempControlPanelCommand.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TempControlPanelCommand();
                }
            }
        }
        return INSTANCE;
    }

    private TempControlPanelCommand() {
    }

    /**
     * 设置空调开关状态
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param switchB    true=打开；false=关闭
     */
    public String getTempControlSwitchCmd(String dstAddr, String dstSubAddr, boolean switchB) {
        // Selector "00000800" carries the on/off state: true sends "01" and false sends "02".
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand("00000800",
                switchB ? "01" : "02");
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                ODIndex._4012,
                "FF",
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 设置空调的锁定状态
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param locked     false=不锁定； true=锁定
     */
    public String getTempControlLockCmd(String dstAddr, String dstSubAddr, boolean locked) {
        // The lock mapping runs the other way from the switch flag: locked sends "02" and unlocked
        // sends "01".
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand("00001000",
                locked ? "02" : "01");
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                ODIndex._4012,
                "FF",
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 设置空调模式指令
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param mode       模式
     */
    public String getACModeCmd(String dstAddr, String dstSubAddr, String mode) {
        // The mode string is inserted as given, so the caller must supply it already hex-encoded.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand("00200000",
                mode);
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                ODIndex._4012,
                "FF",
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 设置风速指令
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param speed      风速
     */
    public String getACSpeedCmd(String dstAddr, String dstSubAddr, String speed) {
        // The speed string is inserted as given with selector "00400000"; no conversion is
        // applied.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand("00400000",
                speed);
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                ODIndex._4012,
                "FF",
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 设置温控面板目标温度
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param temp       目标温度
     */
    public String getACTempCmd(String dstAddr, String dstSubAddr, int temp) {
        // The temperature is appended in decimal after "00", not converted to hex: 26 gives
        // "0026". Three-digit values lengthen the field.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand("00800000",
                "00" + temp);
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                ODIndex._4012,
                "FF",
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 设置采暖面板目标温度
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param temp       目标温度
     */
    public String getHeatTempCmd(String dstAddr, String dstSubAddr, int temp) {
        // Built the same way as getACTempCmd, with "00" plus the decimal temperature, but under
        // selector "04000000".
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand("04000000",
                "00" + temp);
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                ODIndex._4012,
                "FF",
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 定位一个温控面板的位置
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     */
    public String getTempControlPositionCmd(String dstAddr, String dstSubAddr) {
        // Positioning sends the fixed value "01" under selector "00004000".
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand("00004000",
                "01");
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                ODIndex._4012,
                "FF",
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 配置温控面板的定位功能
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param timeSec    定位灯闪烁指定时间（秒）
     */
    public String getTempControlPositionConfigCmd(String dstAddr, String dstSubAddr, int timeSec) {
        // Unlike the temperature setters, timeSec is hex-converted with decimalToHex and written
        // to index 1007, sub-index "08".
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(DataTypeUtil.decimalToHex(timeSec));
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                ODIndex._1007,
                "08",
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }
}
