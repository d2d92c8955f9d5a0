/*
 * Builds curtain frames. The reverse command sends a constant payload as a TRANSPARENT command.
 * The open/close command is a WRITE built from CmdFrame's curtain-specific subcommand, command and
 * frame methods.
 */
package com.example.penn.jz_core.command.device;

import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.DstAddrFmt;
import com.example.penn.jz_core.util.DataTypeUtil;

public class CurtainCommand {

    private static volatile CurtainCommand INSTANCE = null;

    private CurtainCommand() {

    }

    public static CurtainCommand getInstance() {
        if (INSTANCE == null) {
            synchronized (CurtainCommand.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CurtainCommand();
                }
            }
        }
        return INSTANCE;
    }

    public String getReverseCurtainCmd(String gatewayAddr, String address) {
        // The payload is a constant; neither argument changes it.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand("55AAAA5537220A0A0A00000001000001010100000000");
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT, DstAddrFmt.NODE, gatewayAddr, address, subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 窗帘开关
     *
     * @param operator    1为打开，其他为关闭
     * @param channel     哪一路窗帘
     * @param fullWindow  窗帘全开全关时间
     */
    public String getOpenOrCloseCurtainCmd(String gatewayAddr, String address, int operator,
                                           String channel, String fullWindow) {
        // Any operator other than 1 sends "02".
        String operation = operator == 1 ? "01" : "02";

        // channel arrives as decimal text and is re-encoded through decimalToHex; non-numeric text
        // makes parseInt throw NumberFormatException.
        String channelHex = DataTypeUtil.decimalToHex(Integer.parseInt(channel));
        // "00038000" is the mask for positions 16 to 18; fullWindow is passed through unchanged.
        CmdFrame.CurtainsSubCommand subCommand = new CmdFrame.CurtainsSubCommand("00038000",
                operation, channelHex, fullWindow);
        CmdFrame.CurtainsCommand curtainsCommand = new CmdFrame.CurtainsCommand(CmdID.WRITE, DstAddrFmt.NODE,
                gatewayAddr, address, "FF", subCommand);
        // Curtain commands are serialised with getCurtainsFrameValue rather than getFrameValue.
        return new CmdFrame(curtainsCommand).getCurtainsFrameValue();
    }
}
