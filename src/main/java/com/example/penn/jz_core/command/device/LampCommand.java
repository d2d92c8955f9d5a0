/*
 * Builds hex command frames for plain dimmable lamps and colour lamps, addressed to a single node
 * or to a group through a gateway. Each frame is a CmdID.WRITE to ODIndex._4010 with sub-index
 * "FF". Most builders take a parameter string (secp) from SubIndex_4010 or a literal and append
 * encoded values into a data string (secd). Both go into CmdFrame.SubCommand, then
 * CmdFrame.Command and CmdFrame, and getFrameValue() gives the result. Group variants use
 * DstAddrFmt.GROUP and first pad the group id to four characters and swap its halves. The
 * singleton keeps no state between calls.
 */
package com.example.penn.jz_core.command.device;

import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.DstAddrFmt;
import com.example.penn.jz_core.base.ODIndex;
import com.example.penn.jz_core.base.subindex.SubIndex_4010;
import com.example.penn.jz_core.util.DataTypeUtil;

/**
 * <p>
 * 灯设备专用指令.
 * </p>
 */
public class LampCommand {
    /**
     * Created lazily by getInstance with the same volatile double-checked locking as
     * HeaterCommand.
     */
    private volatile static LampCommand sSingleton;

    public static LampCommand getInstance() {
        if (null == sSingleton) {
            synchronized (LampCommand.class) {
                if (null == sSingleton) {
                    sSingleton = new LampCommand();
                }
            }
        }
        return sSingleton;
    }

    private LampCommand() {

    }

    /* ---------------------------------------普通灯--------------------------------------- */
    /**
     * 调节灯的亮度.
     *
     * @param gatewayAddr 网关地址
     * @param nodeId      子节点ID号
     * @param delayed     延时补偿时间(100毫秒为单位)
     * @param brightness  亮度
     */
    public String getDimmingCmd(String gatewayAddr, String nodeId, int delayed, int brightness) {
        // Delegates with an amount of 3; the five-argument overload does all the encoding.
        return getDimmingCmd(gatewayAddr, nodeId, delayed, brightness, 3);
    }

    /**
     * 调节灯的亮度(组).
     *
     * @param gatewayAddr 网关地址
     * @param groupId     组ID号
     * @param delayed     延时补偿时间(100毫秒为单位)
     * @param brightness  亮度
     */
    public String getDimmingGroupCmd(String gatewayAddr, String groupId, int delayed, int brightness) {
        // Uses the same default amount of 3 for the group form.
        return getDimmingGroupCmd(gatewayAddr, groupId, delayed, brightness, 3);
    }

    /**
     * 调节灯的亮度.
     *
     * @param gatewayAddr 网关地址
     * @param nodeId      子节点ID号
     * @param delayed     延时补偿时间(100毫秒为单位)
     * @param brightness  亮度
     * @param amount      数量
     */
    public String getDimmingCmd(String gatewayAddr, String nodeId, int delayed, int brightness, int amount) {
        ODIndex cdid = ODIndex._4010;
        String sdis = "FF";
        String secp = SubIndex_4010.getDimmingOptions();
        StringBuilder secd = new StringBuilder();
        // secd is written in a fixed order: delay, the constant 2, the amount, the constant 1,
        // then brightness. The colour commands write 3 in place of 2 and three channel values in
        // place of the brightness.
        secd.append(DataTypeUtil.decimalToHex(delayed));
        secd.append(DataTypeUtil.decimalToHex(2));
        // Only the amount is passed a second argument of 4; the delay and brightness use the
        // one-argument decimalToHex. None of these values is range-checked here.
        secd.append(DataTypeUtil.decimalToHex(amount, 4));
        secd.append(DataTypeUtil.decimalToHex(1));
        secd.append(DataTypeUtil.decimalToHex(brightness));
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(secp, secd.toString());
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, gatewayAddr,
                nodeId, cdid, sdis, subCommand);
        CmdFrame frame = new CmdFrame(command);
        return frame.getFrameValue();
    }

    /**
     * 调节灯的亮度(组).
     *
     * @param gatewayAddr 网关地址
     * @param groupId     组ID号
     * @param delayed     延时补偿时间(100毫秒为单位)
     * @param brightness  亮度
     * @param amount      数量
     */
    public String getDimmingGroupCmd(String gatewayAddr, String groupId, int delayed, int brightness, int amount) {
        ODIndex cdid = ODIndex._4010;
        String sdis = "FF";
        String secp = SubIndex_4010.getDimmingOptions();
        StringBuilder secd = new StringBuilder();

        secd.append(DataTypeUtil.decimalToHex(delayed));
        secd.append(DataTypeUtil.decimalToHex(2));
        secd.append(DataTypeUtil.decimalToHex(amount, 4));
        secd.append(DataTypeUtil.decimalToHex(1));
        secd.append(DataTypeUtil.decimalToHex(brightness));
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(secp, secd.toString());
        // groupId must not be null, because length() is called on it at once and would throw
        // NullPointerException.
        String result = groupId.length() == 4 ? groupId : (groupId.isEmpty() ? "0000" : "");
        // This pads a group id of 0 to 3 characters up to 4 characters and keeps a 4-character id.
        // A longer id leaves result empty, and substring then throws StringIndexOutOfBoundsException.
        if (groupId.length() == 1) {
            result = "000" + groupId;
        } else if (groupId.length() == 2) {
            result = "00" + groupId;
        } else if (groupId.length() == 3) {
            result = "0" + groupId;
        }
        // The four characters are split into two pairs and swapped. "12" is padded to "0012",
        // firstAddr is "00", and the id sent is "1200"; a full "ABCD" becomes "CDAB".
        String firstAddr = result.substring(0, 2);
        groupId = result.substring(result.length() - 2) + firstAddr;
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.GROUP, gatewayAddr,
                groupId, cdid, sdis, subCommand);
        CmdFrame frame = new CmdFrame(command);
        return frame.getFrameValue();
    }

    /* ---------------------------------------彩灯--------------------------------------- */
    /**
     * 灯的色彩调节.
     *
     * @param gatewayAddr 网关地址
     * @param nodeId      子节点ID号
     * @param delayed     延时补偿时间(100毫秒为单位)
     * @param red         R
     * @param green       G
     * @param blue        B
     */
    public String getAdjustColorCmd(String gatewayAddr, String nodeId, int delayed, int red, int green, int blue) {
        // Delegates with an amount of 3. Only the node colour command has this shortcut, so
        // callers of the group form must give an amount.
        return getAdjustColorCmd(gatewayAddr, nodeId, delayed, red, green, blue, 3);
    }

    /**
     * 灯的色彩调节(组).
     *
     * @param gatewayAddr 网关地址
     * @param groupId     组ID号
     * @param delayed     延时补偿时间(100毫秒为单位)
     * @param red         R
     * @param green       G
     * @param blue        B
     */
    public String getAdjustColorGroupCmd(String gatewayAddr, String groupId, int delayed, int red, int green, int blue, int amount) {
        ODIndex cdid = ODIndex._4010;
        String sdis = "FF";
        String secp = SubIndex_4010.getAdjustColorOptions();
        StringBuilder secd = new StringBuilder();
        // This uses the same layout as the node colour command: delay, 3, the amount with width
        // argument 4, 1, then red, green and blue in that order.
        secd.append(DataTypeUtil.decimalToHex(delayed));
        secd.append(DataTypeUtil.decimalToHex(3));
        secd.append(DataTypeUtil.decimalToHex(amount, 4));
        secd.append(DataTypeUtil.decimalToHex(1));
        secd.append(DataTypeUtil.decimalToHex(red));
        secd.append(DataTypeUtil.decimalToHex(green));
        secd.append(DataTypeUtil.decimalToHex(blue));
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(secp, secd.toString());
        // The padding and byte swap follow the same rule as getDimmingGroupCmd.
        String result = groupId.length() == 4 ? groupId : (groupId.isEmpty() ? "0000" : "");
        if (groupId.length() == 1) {
            result = "000" + groupId;
        } else if (groupId.length() == 2) {
            result = "00" + groupId;
        } else if (groupId.length() == 3) {
            result = "0" + groupId;
        }
        String firstAddr = result.substring(0, 2);
        groupId = result.substring(result.length() - 2) + firstAddr;
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.GROUP, gatewayAddr,
                groupId, cdid, sdis, subCommand);
        CmdFrame frame = new CmdFrame(command);
        return frame.getFrameValue();
    }

    /**
     * 灯的色彩调节.
     *
     * @param gatewayAddr 网关地址
     * @param nodeId      子节点ID号
     * @param delayed     延时补偿时间(100毫秒为单位)
     * @param red         R
     * @param green       G
     * @param blue        B
     */
    public String getAdjustColorCmd(String gatewayAddr, String nodeId, int delayed, int red, int green, int blue, int amount) {
        ODIndex cdid = ODIndex._4010;
        String sdis = "FF";
        String secp = SubIndex_4010.getAdjustColorOptions();
        StringBuilder secd = new StringBuilder();
        secd.append(DataTypeUtil.decimalToHex(delayed));
        secd.append(DataTypeUtil.decimalToHex(3));
        secd.append(DataTypeUtil.decimalToHex(amount, 4));
        secd.append(DataTypeUtil.decimalToHex(1));
        secd.append(DataTypeUtil.decimalToHex(red));
        secd.append(DataTypeUtil.decimalToHex(green));
        secd.append(DataTypeUtil.decimalToHex(blue));
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(secp, secd.toString());
        // The data matches getAdjustColorGroupCmd; only the address format and the unchanged
        // nodeId differ.
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, gatewayAddr,
                nodeId, cdid, sdis, subCommand);
        CmdFrame frame = new CmdFrame(command);
        return frame.getFrameValue();
    }

    /**
     * 七彩模式
     *
     * @param gatewayAddr 网关地址
     * @param nodeId      子节点ID号
     * @param mode        模式(1：渐变  2：跳变)
     */
    public String getModeCmd(String gatewayAddr, String nodeId, int mode) {
        String cmd = "";
        // Any mode other than 1 or 2 falls through both branches and returns the empty string
        // instead of a frame.
        if (mode == 1) {
            cmd = getColorfulGradientCmd(gatewayAddr, nodeId);
        } else if (mode == 2) {
            cmd = getColorfulJumpCmd(gatewayAddr, nodeId);
        }
        return cmd;
    }

    /**
     * 七彩模式(组).
     *
     * @param gatewayAddr 网关地址
     * @param nodeId      子节点ID号
     * @param mode        模式(1：渐变  2：跳变)
     */
    public String getModeGroupCmd(String gatewayAddr, String nodeId, int mode) {
        // The parameter named nodeId is passed on as a group id, so it goes through the group
        // padding and swap in the called method.
        String cmd = "";
        if (mode == 1) {
            cmd = getColorfulGradientGroupCmd(gatewayAddr, nodeId);
        } else if (mode == 2) {
            cmd = getColorfulJumpGroupCmd(gatewayAddr, nodeId);
        }
        return cmd;
    }

    /**
     * 彩灯七彩渐变模式.
     *
     * @param gatewayAddr 网关地址
     * @param nodeId      子节点ID号
     */
    public String getColorfulGradientCmd(String gatewayAddr, String nodeId) {
        ODIndex cdid = ODIndex._4010;
        String sdis = "FF";
        String secp = SubIndex_4010.getColorfulGradientOptions();
        StringBuilder secd = new StringBuilder();
        // Gradient data is the three values 9, 1 and 1, placed after the parameter part from
        // getColorfulGradientOptions.
        secd.append(DataTypeUtil.decimalToHex(9));
        secd.append(DataTypeUtil.decimalToHex(1));
        secd.append(DataTypeUtil.decimalToHex(1));
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(secp, secd.toString());
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, gatewayAddr,
                nodeId, cdid, sdis, subCommand);
        CmdFrame frame = new CmdFrame(command);
        return frame.getFrameValue();
    }

    /**
     * 彩灯七彩渐变模式(组).
     *
     * @param gatewayAddr 网关地址
     * @param groupId     组ID号
     */
    public String getColorfulGradientGroupCmd(String gatewayAddr, String groupId) {
        ODIndex cdid = ODIndex._4010;
        String sdis = "FF";
        // The group form passes one fixed hex string to the one-argument SubCommand constructor
        // instead of building secp and secd. A change to getColorfulGradientOptions or to the node
        // form's values therefore does not reach this frame.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand("0B000000090101");
        String result = groupId.length() == 4 ? groupId : (groupId.isEmpty() ? "0000" : "");
        if (groupId.length() == 1) {
            result = "000" + groupId;
        } else if (groupId.length() == 2) {
            result = "00" + groupId;
        } else if (groupId.length() == 3) {
            result = "0" + groupId;
        }
        String firstAddr = result.substring(0, 2);
        groupId = result.substring(result.length() - 2) + firstAddr;
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.GROUP, gatewayAddr,
                groupId, cdid, sdis, subCommand);
        CmdFrame frame = new CmdFrame(command);
        return frame.getFrameValue();
    }

    /**
     * 彩灯七彩跳变模式.
     *
     * @param gatewayAddr 网关地址
     * @param nodeId      子节点ID号
     */
    public String getColorfulJumpCmd(String gatewayAddr, String nodeId) {
        ODIndex cdid = ODIndex._4010;
        String sdis = "FF";
        String secp = SubIndex_4010.getColorfulJumpOptions();
        StringBuilder secd = new StringBuilder();
        // Jump data is 10, then 1, then 5 with a second argument of 4, then 1.
        secd.append(DataTypeUtil.decimalToHex(10));
        secd.append(DataTypeUtil.decimalToHex(1));
        secd.append(DataTypeUtil.decimalToHex(5, 4));
        secd.append(DataTypeUtil.decimalToHex(1));
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(secp, secd.toString());
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, gatewayAddr,
                nodeId, cdid, sdis, subCommand);
        CmdFrame frame = new CmdFrame(command);
        return frame.getFrameValue();
    }

    /**
     * 彩灯七彩跳变模式(组).
     *
     * @param gatewayAddr 网关地址
     * @param groupId     组ID号
     */
    public String getColorfulJumpGroupCmd(String gatewayAddr, String groupId) {
        ODIndex cdid = ODIndex._4010;
        String sdis = "FF";
        // As in the gradient group form, a fixed string replaces the secp and secd pair. It stays
        // in step with getColorfulJumpCmd only if both are edited together.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand("0F0000000A01000501");
        String result = groupId.length() == 4 ? groupId : (groupId.isEmpty() ? "0000" : "");
        if (groupId.length() == 1) {
            result = "000" + groupId;
        } else if (groupId.length() == 2) {
            result = "00" + groupId;
        } else if (groupId.length() == 3) {
            result = "0" + groupId;
        }
        String firstAddr = result.substring(0, 2);
        groupId = result.substring(result.length() - 2) + firstAddr;
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.GROUP, gatewayAddr,
                groupId, cdid, sdis, subCommand);
        CmdFrame frame = new CmdFrame(command);
        return frame.getFrameValue();
    }

    /**
     * 彩灯呼吸灯模式.
     *
     * @param gatewayAddr 网关地址
     * @param nodeId      子节点ID号
     * @param big         大
     * @param mid         中
     * @param little      小
     */
    public String getBreathLightCmd(String gatewayAddr, String nodeId, int big, int mid, int little) {
        ODIndex cdid = ODIndex._4010;
        String sdis = "FF";
        String secp = SubIndex_4010.getBreathingLightOptions();
        StringBuilder secd = new StringBuilder();
        // The data starts with the constants 11, 3 and 1, followed by big, mid and little in that
        // order, each through the one-argument decimalToHex.
        secd.append(DataTypeUtil.decimalToHex(11));
        secd.append(DataTypeUtil.decimalToHex(3));
        secd.append(DataTypeUtil.decimalToHex(1));
        secd.append(DataTypeUtil.decimalToHex(big));
        secd.append(DataTypeUtil.decimalToHex(mid));
        secd.append(DataTypeUtil.decimalToHex(little));
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(secp, secd.toString());
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, gatewayAddr,
                nodeId, cdid, sdis, subCommand);
        CmdFrame frame = new CmdFrame(command);
        return frame.getFrameValue();
    }

    /**
     * 彩灯呼吸灯模式(组).
     *
     * @param gatewayAddr 网关地址
     * @param groupId     组ID号
     * @param big         大
     * @param mid         中
     * @param little      小
     */
    public String getBreathLightGroupCmd(String gatewayAddr, String groupId, int big, int mid, int little) {
        // The data is the same as in getBreathLightCmd; only the addressing differs.
        ODIndex cdid = ODIndex._4010;
        String sdis = "FF";
        String secp = SubIndex_4010.getBreathingLightOptions();
        StringBuilder secd = new StringBuilder();
        secd.append(DataTypeUtil.decimalToHex(11));
        secd.append(DataTypeUtil.decimalToHex(3));
        secd.append(DataTypeUtil.decimalToHex(1));
        secd.append(DataTypeUtil.decimalToHex(big));
        secd.append(DataTypeUtil.decimalToHex(mid));
        secd.append(DataTypeUtil.decimalToHex(little));
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(secp, secd.toString());
        String result = groupId.length() == 4 ? groupId : (groupId.isEmpty() ? "0000" : "");
        if (groupId.length() == 1) {
            result = "000" + groupId;
        } else if (groupId.length() == 2) {
            result = "00" + groupId;
        } else if (groupId.length() == 3) {
            result = "0" + groupId;
        }
        String firstAddr = result.substring(0, 2);
        groupId = result.substring(result.length() - 2) + firstAddr;
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.GROUP, gatewayAddr,
                groupId, cdid, sdis, subCommand);
        CmdFrame frame = new CmdFrame(command);
        return frame.getFrameValue();
    }

    /**
     * 彩灯开关+选择.
     *
     * @param gatewayAddr 网关地址
     * @param nodeId      子节点ID号
     * @param amount      数量
     */
    public String getSwitchColorCmd(String gatewayAddr, String nodeId, int amount) {
        ODIndex cdid = ODIndex._4010;
        String sdis = "FF";
        // The parameter part is a literal here, not a SubIndex_4010 helper. The data is the amount
        // through the one-argument decimalToHex, not with width 4 as in dimming, followed by a
        // literal 02.
        String secp = "09000000";
        StringBuilder secd = new StringBuilder();
        secd.append(DataTypeUtil.decimalToHex(amount));
        secd.append("02");
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(secp, secd.toString());
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, gatewayAddr,
                nodeId, cdid, sdis, subCommand);
        CmdFrame frame = new CmdFrame(command);
        return frame.getFrameValue();
    }

    /**
     * 彩灯开关+选择(组).
     *
     * @param gatewayAddr 网关地址
     * @param groupId     组ID号
     * @param amount      数量
     */
    public String getSwitchColorGroupCmd(String gatewayAddr, String groupId, int amount) {
        // Same literal parameter part and data as getSwitchColorCmd, sent to the swapped group id.
        ODIndex cdid = ODIndex._4010;
        String sdis = "FF";
        String secp = "09000000";
        StringBuilder secd = new StringBuilder();
        secd.append(DataTypeUtil.decimalToHex(amount));
        secd.append("02");
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(secp, secd.toString());
        String result = groupId.length() == 4 ? groupId : (groupId.isEmpty() ? "0000" : "");
        if (groupId.length() == 1) {
            result = "000" + groupId;
        } else if (groupId.length() == 2) {
            result = "00" + groupId;
        } else if (groupId.length() == 3) {
            result = "0" + groupId;
        }
        String firstAddr = result.substring(0, 2);
        groupId = result.substring(result.length() - 2) + firstAddr;
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.GROUP, gatewayAddr,
                groupId, cdid, sdis, subCommand);
        CmdFrame frame = new CmdFrame(command);
        return frame.getFrameValue();
    }

    /**
     * 彩灯关-渐变延时.
     *
     * @param gatewayAddr 网关地址
     * @param nodeId      子节点ID号
     * @param amount      数量
     * @param delayed     延时补偿时间(100毫秒为单位)
     */
    public String getSwitchCloseColorCmd(String gatewayAddr, String nodeId, int amount, int delayed) {
        ODIndex cdid = ODIndex._4010;
        String sdis = "FF";
        // The data is the amount, then the delay with width argument 4, then a literal 02. Here
        // the delay gets the width argument, while the dimming commands pass it without one.
        String secp = "0D000000";
        StringBuilder secd = new StringBuilder();
        secd.append(DataTypeUtil.decimalToHex(amount));
        secd.append(DataTypeUtil.decimalToHex(delayed, 4));
        secd.append("02");
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(secp, secd.toString());
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, gatewayAddr,
                nodeId, cdid, sdis, subCommand);
        CmdFrame frame = new CmdFrame(command);
        return frame.getFrameValue();
    }

    /**
     * 彩灯关-渐变延时(组).
     *
     * @param gatewayAddr 网关地址
     * @param groupId     子节点ID号
     * @param amount      数量
     * @param delayed     延时补偿时间(100毫秒为单位)
     */
    public String getSwitchCloseColorGroupCmd(String gatewayAddr, String groupId, int amount, int delayed) {
        // Same literal parameter part and data as getSwitchCloseColorCmd; the groupId passes
        // through the group padding and swap below.
        ODIndex cdid = ODIndex._4010;
        String sdis = "FF";
        String secp = "0D000000";
        StringBuilder secd = new StringBuilder();
        secd.append(DataTypeUtil.decimalToHex(amount));
        secd.append(DataTypeUtil.decimalToHex(delayed, 4));
        secd.append("02");
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(secp, secd.toString());
        String result = groupId.length() == 4 ? groupId : (groupId.isEmpty() ? "0000" : "");
        if (groupId.length() == 1) {
            result = "000" + groupId;
        } else if (groupId.length() == 2) {
            result = "00" + groupId;
        } else if (groupId.length() == 3) {
            result = "0" + groupId;
        }
        String firstAddr = result.substring(0, 2);
        groupId = result.substring(result.length() - 2) + firstAddr;
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.GROUP, gatewayAddr,
                groupId, cdid, sdis, subCommand);
        CmdFrame frame = new CmdFrame(command);
        return frame.getFrameValue();
    }
}
