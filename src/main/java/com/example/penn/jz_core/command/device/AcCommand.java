/*
 * Builds air-conditioner control frames as hex strings. Each public method encodes its argument
 * and pairs it with a function code in SubAcCmd, which appends filler bytes and an XOR check. The
 * result is nested in a TRANSPARENT command addressed to a NODE and serialised through CmdFrame.
 * The shared instance holds no state, so the methods can be called in any order.
 */
package com.example.penn.jz_core.command.device;

import android.text.TextUtils;

import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.DstAddrFmt;
import com.example.penn.jz_core.util.DataTypeUtil;

/**
 * 空调类指令。基本模式：自动>编码>除湿>送风>制热
 */
public class AcCommand {
    // 空调模式
    /**
     * 自动模式
     */
    public static final int MODE_AUTO = 0;
    /**
     * 编码模式
     */
    public static final int MODE_CODE = 1;
    /**
     * 除湿模式
     */
    public static final int MODE_DEHUMIDIFICATION = 2;
    /**
     * 送风模式
     */
    public static final int MODE_WIND = 3;
    /**
     * 制热模式
     */
    public static final int MODE_HOT = 4;

    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully constructed instance.
     */
    private static volatile AcCommand INSTANCE = null;

    public static AcCommand getInstance() {
        if (INSTANCE == null) {
            synchronized (AcCommand.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AcCommand();
                }
            }
        }
        return INSTANCE;
    }

    private AcCommand() {

    }

    /**
     * 配置空调模式指令获取
     */
    public String getConfigAcModelCmd(String gatewayAddr, String address, int configModel) {
        String model;
        // Unlike the other methods here, this one passes a width of 4 to decimalToHex. Function
        // "02" then receives only one "08" filler in SubAcCmd.
        model = DataTypeUtil.decimalToHex(configModel, 4);
        SubAcCmd subAcCmd = new SubAcCmd("02", model);
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(subAcCmd.getCmdValue());
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT, DstAddrFmt.NODE, gatewayAddr, address, subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 空调开关指令生成
     */
    public String getAcSwitchCmd(String gatewayAddr, String address, boolean open) {
        // Power is sent under function "04" as "FF" for on and "00" for off.
        SubAcCmd subAcCmd = new SubAcCmd("04", open ? "FF" : "00");
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(subAcCmd.getCmdValue());
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT, DstAddrFmt.NODE, gatewayAddr, address, subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 空调模式选择指令生成
     */
    public String getACModeCmd(String gatewayAddr, String address, int mode) {
        // The mode is expected to be one of the MODE_ constants and is sent under function "05".
        String cmdMode = DataTypeUtil.decimalToHex(mode);
        SubAcCmd subAcCmd = new SubAcCmd("05", cmdMode);
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(subAcCmd.getCmdValue());
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT, DstAddrFmt.NODE, gatewayAddr, address, subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 空调温度调节指令生成
     */
    public String getACTempCmd(String gatewayAddr, String address, int temp) {
        // The temperature is sent under function "06", with two "08" fillers before the check.
        String cmdTemp = DataTypeUtil.decimalToHex(temp);
        SubAcCmd subAcCmd = new SubAcCmd("06", cmdTemp);
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(subAcCmd.getCmdValue());
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT, DstAddrFmt.NODE, gatewayAddr, address, subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 空调风速调节指令生成
     */
    public String getACWindSpeedCmd(String gatewayAddr, String address, int windSpeed) {
        // The wind speed is sent under function "07", laid out the same way as temperature.
        String cmdWindSpeed = DataTypeUtil.decimalToHex(windSpeed);
        SubAcCmd subAcCmd = new SubAcCmd("07", cmdWindSpeed);
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(subAcCmd.getCmdValue());
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT, DstAddrFmt.NODE, gatewayAddr, address, subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 空调命令封装体
     */
    public static class SubAcCmd {
        private String cmdId;
        private String cmd;

        public SubAcCmd(String cmdId, String cmd) {
            this.cmdId = cmdId;
            this.cmd = cmd;
        }

        /**
         * The layout is function code, then value, then filler, then check. For example, "04" with
         * "FF" checks the string "04FF0808".
         */
        public String getCmdValue() {
            // 指令"02"后补一个0x08，其他指令补两个0x08
            String cmdValue = cmdId + cmd + (TextUtils.equals("02", cmdId) ? "08"
                    : "0808");
            // The XOR check covers the filler as well, so it must be computed after the filler is
            // appended.
            String checkData = DataTypeUtil.getAddCheckByXOR(cmdValue);
            return cmdValue + checkData;
        }
    }
}
