/*
 * Builds central air-conditioner frames as hex strings. Each public method picks a SubCentralAcCmd
 * constructor, and that overload fixes the function code: switch, temperature, mode or all.
 * getCmdValue then lays out a data domain for that code and appends an additive check capped at
 * F9. The result is wrapped in a TRANSPARENT NODE command that CmdFrame serialises. deviceAddr is
 * concatenated as text, so callers pass it already in hex.
 */
package com.example.penn.jz_core.command.device;

import android.text.TextUtils;

import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.DstAddrFmt;
import com.example.penn.jz_core.util.DataTypeUtil;

public class CentralAcCommand {

    private static volatile CentralAcCommand INSTANCE = null;

    private CentralAcCommand() {

    }

    public static CentralAcCommand getInstance() {
        if (INSTANCE == null) {
            synchronized (CentralAcCommand.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CentralAcCommand();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Sends only the switch state, under function "31".
     */
    public String getSwitchCmd(String gatewayAddr, String address, String deviceAddr, int switchState) {
        SubCentralAcCmd subCentralAcCmd = new SubCentralAcCmd(deviceAddr, switchState);
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(subCentralAcCmd.getCmdValue());
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT, DstAddrFmt.NODE, gatewayAddr, address, subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * Sends switch state, temperature, mode and wind speed in one frame, under function "60".
     */
    public String getAllCmd(String gatewayAddr, String address, String deviceAddr, int switchState,
                            int temp, int mode, int windSpeed) {
        SubCentralAcCmd subCentralAcCmd = new SubCentralAcCmd(deviceAddr, switchState, temp, mode,
                windSpeed);
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(subCentralAcCmd.getCmdValue());
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT, DstAddrFmt.NODE, gatewayAddr, address, subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * The trailing 0 exists only to select the four-argument temperature constructor; mode is not
     * sent in this frame.
     */
    public String getTemperatureCmd(String gatewayAddr, String address, String deviceAddr, int switchState,
                                    int temp) {
        SubCentralAcCmd subCentralAcCmd = new SubCentralAcCmd(deviceAddr, switchState, temp,
                0);
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(subCentralAcCmd.getCmdValue());
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT, DstAddrFmt.NODE, gatewayAddr, address, subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * The three-int constructor selects FUNC_MODE; temperature is not sent in this frame.
     */
    public String getPatternCmd(String gatewayAddr, String address, String deviceAddr, int switchState,
                                int mode) {
        SubCentralAcCmd subCentralAcCmd = new SubCentralAcCmd(deviceAddr, switchState,
                mode);
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(subCentralAcCmd.getCmdValue());
        CmdFrame.Command command = new CmdFrame.Command(CmdID.TRANSPARENT, DstAddrFmt.NODE, gatewayAddr, address, subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * Fields that a constructor does not set stay 0, and the layout for that constructor's
     * function leaves them out.
     */
    private static class SubCentralAcCmd {
        public static final String FUNC_SWITCH = "31";
        public static final String FUNC_TEMP = "32";
        public static final String FUNC_MODE = "33";
        public static final String FUNC_WIND_SPEED = "34";
        public static final String FUNC_WIND_DIRECTION = "35";
        public static final String FUNC_HUMIDITY = "36";
        public static final String FUNC_CLEANLINESS = "37";
        public static final String FUNC_QUERY = "50";
        public static final String FUNC_ALL = "60";

        private String deviceAddr;
        private int switchState;
        private int temp;
        private int mode;
        private int windSpeed;
        private String func;

        public SubCentralAcCmd(String deviceAddr, int switchState) {
            this.func = FUNC_SWITCH;
            this.deviceAddr = deviceAddr;
            this.switchState = switchState;
        }

        // 最后一个参数仅用于区分重载，不参与指令
        public SubCentralAcCmd(String deviceAddr, int switchState, int temp, int mode) {
            this.func = FUNC_TEMP;
            this.deviceAddr = deviceAddr;
            this.switchState = switchState;
            this.temp = temp;
        }

        public SubCentralAcCmd(String deviceAddr, int switchState, int mode) {
            this.func = FUNC_MODE;
            this.deviceAddr = deviceAddr;
            this.switchState = switchState;
            this.mode = mode;
        }

        public SubCentralAcCmd(String deviceAddr, int switchState, int temp, int mode, int windSpeed) {
            this.func = FUNC_ALL;
            this.deviceAddr = deviceAddr;
            this.switchState = switchState;
            this.temp = temp;
            this.mode = mode;
            this.windSpeed = windSpeed;
        }

        /**
         * FUNC_SWITCH falls through to the layout below. Like getAllCmd, that layout puts "01"
         * before deviceAddr, while the temperature and mode layouts do not.
         */
        public String getCmdValue() {
            if (TextUtils.equals(func, FUNC_ALL)) {
                return getAllCmd();
            } else if (TextUtils.equals(func, FUNC_TEMP)) {
                return getTempCmd();
            } else if (TextUtils.equals(func, FUNC_MODE)) {
                return getModeCmd();
            }
            // Example: with the state encoded as "01" and deviceAddr "0A", the domain is
            // "01"+"31"+"01"+"01"+"0A" = "013101010A", followed by the check.
            String dataDomain = "01" + func + DataTypeUtil.decimalToHex(switchState, 2) + "01" + deviceAddr;
            String check = getCheckData(dataDomain);
            return dataDomain + check;
        }

        private String getAllCmd() {
            String dataDomain = "01" + func + DataTypeUtil.decimalToHex(switchState, 2)
                    + DataTypeUtil.decimalToHex(temp, 2) + DataTypeUtil.decimalToHex(mode, 2)
                    + DataTypeUtil.decimalToHex(windSpeed, 2) + "01" + deviceAddr;
            String check = getCheckData(dataDomain);
            return dataDomain + check;
        }

        private String getTempCmd() {
            // Field order is "01", function "32", switch state, temperature, then deviceAddr.
            String dataDomain = "01" + func + DataTypeUtil.decimalToHex(switchState, 2)
                    + DataTypeUtil.decimalToHex(temp, 2) + deviceAddr;
            String check = getCheckData(dataDomain);
            return dataDomain + check;
        }

        private String getModeCmd() {
            // Field order matches the temperature layout, with mode in place of temperature under
            // function "33".
            String dataDomain = "01" + func + DataTypeUtil.decimalToHex(switchState, 2)
                    + DataTypeUtil.decimalToHex(mode, 2) + deviceAddr;
            String check = getCheckData(dataDomain);
            return dataDomain + check;
        }

        // 校验和超过0xF9时固定为F9
        private String getCheckData(String dataDomain) {
            String check = DataTypeUtil.getAddCheck(dataDomain);
            // The check is compared as a number, so any value of 250 or more, such as "FC", is
            // replaced.
            if (DataTypeUtil.hexToDecimal(check) > 249) {
                check = "F9";
            }
            return check;
        }
    }

}
