package com.example.penn.jz_core.command.scene;

import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.ODIndex;
import com.example.penn.jz_core.util.DataTypeUtil;

/**
 * 群组控制指令（0x4010）：与 TwoColorTemperatureCommand、CurtainCommand 的单设备指令字段相同，
 * 只是按组地址发送（帧里地址格式为 02，后接网关地址与组号）。
 */
public class GroupCommand {

    /**
     * Volatile so that a thread seeing a non-null INSTANCE also sees a fully constructed object;
     * the double check in getInstance relies on this.
     */
    private volatile static GroupCommand INSTANCE;

    public static GroupCommand getInstance() {
        if (null == INSTANCE) {
            // Only a caller that finds INSTANCE null takes the lock. The second null check stops a
            // thread that waited on the lock from building another instance.
            synchronized (GroupCommand.class) {
                if (null == INSTANCE) {
                    INSTANCE = new GroupCommand();
                }
            }
        }
        return INSTANCE;
    }

    private GroupCommand() {
    }

    /**
     * 群组开关（档位模式）
     *
     * @param gatewayMac 网关地址
     * @param groupCode  组号
     * @param isOpen     开或关
     * @param gear       档位 0~5
     */
    public String getSwitchGroupCmd(String gatewayMac, String groupCode, boolean isOpen, int gear) {
        // Gear mode sends 01 for on and 02 for off; the other fields are fixed zero padding.
        CmdFrame.GroupsingleSubCommand subCommand = new CmdFrame.GroupsingleSubCommand("1F000000",
                isOpen ? "01" : "02", getGearStr(gear), "0000", "0000", "0000", "00000000");
        CmdFrame.GroupCommand command = new CmdFrame.GroupCommand(CmdID.WRITE, "", gatewayMac, groupCode,
                ODIndex._4010, "FF", subCommand);
        return new CmdFrame(command).getGroupFrameValue();
    }

    /**
     * 群组开关，带亮度与色温
     *
     * @param brightness       亮度 0~100
     * @param colorTemperature 色温 0~100
     */
    public String getSwitchGroupOrCmd(String gatewayMac, String groupCode, boolean isOpen, int gear,
                                      int brightness, int colorTemperature) {
        // As for a single lamp: "on" is 03 here because the command also carries colour
        // temperature and brightness, each scaled by 30 and written as four hex digits.
        int cold = brightness * 30;
        // The range 0..100 maps to 0..3000, and 3000 is 0BB8, so in-range values fit in four hex
        // digits. For example, 50 gives 1500, which is 05DC.
        int warm = colorTemperature * 30;
        CmdFrame.GroupsingleAllSubCommand subCommand = new CmdFrame.GroupsingleAllSubCommand("1F000000",
                isOpen ? "03" : "02", getGearStr(gear), "0000", "00000000",
                DataTypeUtil.decimalToHex0(cold, 4),
                DataTypeUtil.decimalToHex0(warm, 4));
        CmdFrame.GroupAllCommand command = new CmdFrame.GroupAllCommand(CmdID.WRITE, "", gatewayMac, groupCode,
                ODIndex._4010, "FF", subCommand);
        return new CmdFrame(command).getGroupAllFrameValue();
    }

    /**
     * 群组渐变模式
     *
     * @param mode     模式
     * @param duration 持续时间
     */
    public String getSwitchModel(String gatewayMac, String groupCode, int mode, int duration) {
        // Mode 9 selects pattern 0f and every other mode selects 0e; mode and duration go out as
        // decimal text, as for a single lamp.
        CmdFrame.GroupPatternSubCommand subCommand = new CmdFrame.GroupPatternSubCommand("1F000000",
                mode == 9 ? "0f" : "0e", String.valueOf(mode), String.valueOf(duration),
                "0000", "0000", "0000");
        CmdFrame.GroupPatternCommand command = new CmdFrame.GroupPatternCommand(CmdID.WRITE, "", gatewayMac,
                groupCode, ODIndex._4010, "FF", subCommand);
        return new CmdFrame(command).getGroupPatternFrameValue();
    }

    /**
     * 窗帘组开关
     *
     * @param operator 1为打开，其他为关闭
     * @param progress 开合度（十进制文本）
     */
    public String getCurtainsCmd(String gatewayMac, String groupCode, int operator, String progress) {
        // Only 1 opens. Any other value, such as 0 or 2, closes.
        String operation = operator == 1 ? "01" : "02";
        // Integer.parseInt throws NumberFormatException if progress is not a decimal number.
        String progressHex = DataTypeUtil.decimalToHex(Integer.parseInt(progress));
        CmdFrame.GroupCurtainsSubCommand subCommand = new CmdFrame.GroupCurtainsSubCommand("00038000",
                operation, progressHex, "0000");
        CmdFrame.GroupCurtainsCommand command = new CmdFrame.GroupCurtainsCommand(CmdID.WRITE, "", gatewayMac,
                groupCode, ODIndex._4010, "FF", subCommand);
        return new CmdFrame(command).getGroupCurtainsFrameValue();
    }

    /**
     * Both lamp methods use this, so the gear field has the same text in either frame.
     */
    private String getGearStr(int gear) {
        // A gear outside 0..5 gives an empty string, as for a single lamp.
        if (gear < 0 || gear > 5) {
            return "";
        }
        // For example, gear 3 gives "0300".
        return "0" + gear + "00";
    }
}
