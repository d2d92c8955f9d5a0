/*
 * Builds clothes-hanger WRITE frames for a NODE, under OD index _4010 with sub-index "FF". Each
 * method supplies a fixed 8-digit option mask and a hex payload, and CmdFrame serialises the
 * result. The masks equal SubIndex_4010 results; for example, "00018000" is the channel-1 switch
 * mask.
 */
package com.example.penn.jz_core.command.device;

import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.DstAddrFmt;
import com.example.penn.jz_core.base.ODIndex;
import com.example.penn.jz_core.util.DataTypeUtil;

public class ClothesHangerCommand {

    private static volatile ClothesHangerCommand INSTANCE = null;

    private ClothesHangerCommand() {

    }

    public static ClothesHangerCommand getInstance() {
        if (INSTANCE == null) {
            synchronized (ClothesHangerCommand.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ClothesHangerCommand();
                }
            }
        }
        return INSTANCE;
    }

    public String getClothesHangerLightCmd(String gatewayAddr, String address, int operator) {
        // "000C0000" covers positions 19 and 20. The payload is "01" followed by the operator in
        // hex.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand("000C0000", "01" + DataTypeUtil.decimalToHex(operator));
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, gatewayAddr, address, ODIndex._4010,
                "FF", subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    public String getClothesHangerHeightCmd(String gatewayAddr, String address, int operator) {
        // "00018000" covers positions 16 and 17, with the same "01"-plus-operator payload as the
        // light command.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand("00018000", "01" + DataTypeUtil.decimalToHex(operator));
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, gatewayAddr, address, ODIndex._4010,
                "FF", subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    public String getClothesHangerModeCmd(String gatewayAddr, String address, int channel, int opMode, int duration) {
        // Channel n is sent as 2^(n−1), so channel 3 becomes 4. With opMode 1, the mask is
        // "00E00000" (positions 22 to 24) and "00" plus the duration is appended. Other modes use
        // "00600000" (positions 22 and 23) and send no duration.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(opMode == 1 ? "00E00000" : "00600000",
                DataTypeUtil.decimalToHex((int) Math.pow(2, channel - 1)) +
                        DataTypeUtil.decimalToHex(opMode) +
                        (opMode == 1 ? "00" + DataTypeUtil.decimalToHex(duration) : ""));
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, gatewayAddr, address, ODIndex._4010,
                "FF", subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * Sends mode byte "02" with the three-position "00E00000" mask and no duration field.
     */
    public String getClothesHangerCloseModeCmd(String gatewayAddr, String address, int channel) {
        // As in getClothesHangerModeCmd, the channel is sent as its one-hot bit.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand("00E00000",
                DataTypeUtil.decimalToHex((int) Math.pow(2, channel - 1)) + "02");
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, gatewayAddr, address, ODIndex._4010,
                "FF", subCommand);
        return new CmdFrame(command).getFrameValue();
    }
}
