/*
 * Builds WRITE command frames for switch panels. The object index and sub-index come from the
 * panel type string: 0FAA maps to index 4010 and 0FAB to 4011. The per-switch sub-index is looked
 * up in SubIndex_4010 or SubIndex_4011 by switch number. Other methods write a radar brightness
 * level to index 1007 and bind, unbind or clear combined-control groups at index 6003. Every
 * method wraps its payload in a NODE-addressed Command with sub-index FF or a group number,
 * returns the CmdFrame hex value, and shares nothing between calls.
 */
package com.example.penn.jz_core.command.device;

import android.text.TextUtils;

import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.DstAddrFmt;
import com.example.penn.jz_core.base.ODIndex;
import com.example.penn.jz_core.base.subindex.SubIndex_4010;
import com.example.penn.jz_core.base.subindex.SubIndex_4011;
import com.example.penn.jz_core.util.DataTypeUtil;

/**
 * 开关面板指令
 * 包含四键调光开关、四键自动卷帘开关
 */

public class SwitchPanelCommand {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static SwitchPanelCommand INSTANCE;

    public static SwitchPanelCommand getInstance() {
        if (INSTANCE == null) {
            synchronized (SwitchPanelCommand.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SwitchPanelCommand();
                }
            }
        }
        return INSTANCE;
    }

    private SwitchPanelCommand() {
    }


    /**
     * 生成控制开关面板指令
     *
     * @param odNumber       0FAA=四键调光开关面板； 0FAB=四键卷帘开关面板
     * @param dstAddr        主控器地址
     * @param dstSubAddr     防区校验码
     * @param switchNumber   开关序号
     * @param controlType    控制类型
     */
    public String getSwitchCmd(String odNumber, String dstAddr, String dstSubAddr, int switchNumber, int controlType) {
        // The control unit "01" is prefixed to the control type; getSwitchCmd0FAB sends its value
        // without this prefix.
        String controlUnit = "01";
        ODIndex odIndex = null;
        String subIndex = "";
        // The type is upper-cased before matching, so "0faa" also selects index 4010. An unmatched
        // type leaves odIndex null and subIndex empty, and both are passed into the command
        // unchanged.
        switch (odNumber.toUpperCase()) {
            case "0FAA":
                subIndex = SubIndex_4010.getSwitchOptions(switchNumber);
                odIndex = ODIndex._4010;
                break;

            case "0FAB":
                subIndex = SubIndex_4011.getSwitchOptions(switchNumber);
                odIndex = ODIndex._4011;
                break;

            default:
                break;
        }

        // Here the per-switch sub-index is carried inside the SubCommand, while the Command itself
        // is given "FF" as its sub-index.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(subIndex, controlUnit + DataTypeUtil.decimalToHex(controlType));
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                odIndex,
                "FF",
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 生成控制开关面板指令，不带控制单元前缀
     *
     * @param odNumber       0FAA=四键调光开关面板 ; 0FAB=四键卷帘开关面板;
     * @param dstAddr        主控器地址
     * @param dstSubAddr     防区校验码
     * @param switchNumber   开关序号
     * @param value          控制值
     */
    public String getSwitchCmd0FAB(String odNumber, String dstAddr, String dstSubAddr, int switchNumber, int value) {
        ODIndex odIndex = null;
        String subIndex = "";
        // Matches the panel type exactly as getSwitchCmd does, upper-casing it first.
        switch (odNumber.toUpperCase()) {
            case "0FAA":
                subIndex = SubIndex_4010.getSwitchOptions(switchNumber);
                odIndex = ODIndex._4010;
                break;

            case "0FAB":
                subIndex = SubIndex_4011.getSwitchOptions(switchNumber);
                odIndex = ODIndex._4011;
                break;

            default:
                break;
        }

        // The value is hex-encoded and sent with no control-unit prefix.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(subIndex, DataTypeUtil.decimalToHex(value));
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                odIndex,
                "FF",
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 生成设置开关面板延时指令
     *
     * @param odNumber     0FAA=四键调光开关面板； 0FAB=四键卷帘开关面板
     * @param dstAddr      主控器地址
     * @param dstSubAddr   防区校验码
     * @param switchNumber 开关序号
     * @param minutes      时间（分钟）
     * @param seconds      时间（秒）
     */
    public String getSwitchDelayCmd(String odNumber, String dstAddr, String dstSubAddr, int switchNumber, int minutes, int seconds) {
        ODIndex odIndex = null;
        String subIndex = "";
        // Unlike the two methods above, this match uses odNumber as given, so only the upper-case
        // strings "0FAA" and "0FAB" select an index.
        switch (odNumber) {
            case "0FAA":
                // Delay settings use the delay sub-index table rather than the switch options used
                // for control.
                subIndex = SubIndex_4010.getSwitchDelayOptions(switchNumber);
                odIndex = ODIndex._4010;
                break;

            case "0FAB":
                subIndex = SubIndex_4011.getSwitchDelayOptions(switchNumber);
                odIndex = ODIndex._4011;
                break;

            default:
                break;
        }

        // Minutes are encoded without a width argument, followed by seconds encoded with width 4,
        // in that order.
        String valueHex = DataTypeUtil.decimalToHex(minutes) + DataTypeUtil.decimalToHex(seconds, 4);
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(subIndex, valueHex);
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                odIndex,
                "FF",
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 生成雷达开关面板配置指令
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param lightLevel 亮度等级
     */
    public String getRadarConfigCmd(String dstAddr, String dstSubAddr, String lightLevel) {
        // The radar brightness goes to index 1007, sub-index "14", as "01" followed by lightLevel
        // inserted exactly as given.
        String subIndex = "14";
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(subIndex, "01" + lightLevel);
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                ODIndex._1007,
                "FF",
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 配置开关面板按键的组合控制设备信息
     *
     * @param dstAddr       主控器地址
     * @param dstSubAddr    防区校验码
     * @param groupNumber   组序号
     * @param deviceNumber  设备序号
     * @param deviceAddress 设备地址
     * @param keyNumber     组合设备键值
     * @param type          类型
     */
    public String getConfigCombinedControlCmd(String dstAddr, String dstSubAddr, int groupNumber, int deviceNumber, String deviceAddress,
                                              int keyNumber, String type) {
        // The payload order is device number, key number, device address as given, a type marker,
        // then FF padding. The marker is "0100" only when type equals "0FAA"; any other value,
        // null included, gives "0200".
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(
                DataTypeUtil.decimalToHex(deviceNumber)
                        + DataTypeUtil.decimalToHex(keyNumber)
                        + deviceAddress
                        + (TextUtils.equals("0FAA", type) ? "0100" : "0200")
                        + "FFFFFFFFFFFFFFFF");
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                ODIndex._6003,
                DataTypeUtil.decimalToHex(groupNumber),
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 解除一个按键的组合控制
     *
     * @param dstAddr   主控器地址
     * @param dstSubAddr       防区校验码
     * @param groupNumber 组序号
     */
    public String getUnbindingCombinedControlCmd(String dstAddr, String dstSubAddr, int groupNumber) {
        // Unbinding overwrites the group's sub-index with a fixed pattern and needs no device
        // details.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(
                "FFFF0000000000000000FFFFFFFFFFFFFFFFFFFF");
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                ODIndex._6003,
                DataTypeUtil.decimalToHex(groupNumber),
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 一次性清除开关面板的所有组合控制
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     */
    public String getClearCombinedControlCmd(String dstAddr, String dstSubAddr) {
        // Clearing sends an empty SubCommand and puts a fixed long string where the sub-index
        // normally goes, covering all groups in one write.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand("");
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                ODIndex._6003,
                "2103FFFFFFFFFFFFFFFFFFFFFFFF",
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }


}
