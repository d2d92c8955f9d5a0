/*
 * Builds write-command frames for object index 6003 that configure how a switch button drives
 * other lamps or devices. One method sets a group action with a fade time; the others build
 * binding layouts that link trigger buttons to a target address. Each method joins hex fields into
 * one data string in a fixed order and passes it as a single SubCommand. That SubCommand is
 * wrapped in a WRITE Command to a node addressed by subnet and gateway MAC, with a caller-supplied
 * index converted to hex as the index argument. Results come from CmdFrame.getFrameValue, and the
 * singleton holds no other state.
 */
package com.example.penn.jz_core.command.gateway;

import android.text.TextUtils;

import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.DstAddrFmt;
import com.example.penn.jz_core.base.ODIndex;
import com.example.penn.jz_core.util.DataTypeUtil;

/**
 * 组合灯指令
 */

public class CombinedControlCommand {

    /**
     * Volatile to support the double-checked locking in getInstance.
     */
    private volatile static CombinedControlCommand INSTANCE;

    public static CombinedControlCommand getInstance() {
        if (null == INSTANCE) {
            synchronized (CombinedControlCommand.class) {
                if (null == INSTANCE) {
                    INSTANCE = new CombinedControlCommand();
                }
            }
        }
        return INSTANCE;
    }

    private CombinedControlCommand() {
    }


    /**
     * @param switchA        灯
     * @param action         动作
     * @param action_data    动作执行闭合时间
     * @param action_data2   渐变时间
     * @param target_Address 组成员地址
     */
    public String getConfigCombinedControlCmd(String subnetMac, String gatewayMac, int switchA, int action,
                                              String action_data, int action_data2, String target_Address) {
        // action_data is inserted as given, so it must already be hex of the expected length.
        // TextUtils.equals is null-safe, so a null target_Address yields "0200"; only the exact
        // string "0FAA" yields "0100".
        String data = DataTypeUtil.decimalToHex(action)//动作
                + DataTypeUtil.decimalToHex(action_data2)//渐变时间
                + action_data//执行动作的数据
                + (TextUtils.equals("0FAA", target_Address) ? "0100" : "0200")
                + "FFFFFFFFFFFFFFFF";//保留位

        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(data);
        // switchA, converted to hex, goes in the index position rather than in the data.
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, subnetMac, gatewayMac,
                ODIndex._6003, DataTypeUtil.decimalToHex(switchA), subCmd);

        return new CmdFrame(cmd).getFrameValue();

    }

    /**
     * @param triggerSwitchNum 触发按钮个数
     */
    public String getCommonBindingSwitchCmd3(String subnetMac, String gatewayMac, int executeIndex,
                                             int triggerSwitchNum, String executeAddr, int ctrLampLoop, String[] separate) {

        StringBuilder data = new StringBuilder();

        data.append(DataTypeUtil.decimalToHex(triggerSwitchNum));
        data.append(DataTypeUtil.decimalToHex(ctrLampLoop));//控制开电灯个数
        data.append(executeAddr);//执行的设备地址地址
        data.append("0000");//保留位
        // The entries of separate are appended in array order with no separator. An empty array
        // adds nothing, and a null array makes the loop throw NullPointerException.
        for (String str : separate) {
            data.append(str);
        }
        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(data.toString());
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, subnetMac, gatewayMac,
                ODIndex._6003, DataTypeUtil.decimalToHex(executeIndex), subCmd);

        return new CmdFrame(cmd).getFrameValue();

    }

    /**
     * @param triggerSwitchNum 触发按钮个数
     * @param executeState     执行控制的状态，0x01 开，0x02关
     * @param action_data2     渐变时间
     */
    public String getCommonBindingSwitchCmd2(String subnetMac, String gatewayMac, int index,
                                             int triggerSwitchNum, String executeAddr, int executeIndex,
                                             int targetSwitch, int executeState,
                                             int action_data, int action_data2) {

        StringBuilder data = new StringBuilder();

        data.append(DataTypeUtil.decimalToHex(triggerSwitchNum));//触发端数量
        data.append(DataTypeUtil.decimalToHex(executeIndex));//执行按钮索引

        data.append(executeAddr);//执行的设备地址地址
        data.append("0000");
        // Two flag bytes follow. targetSwitch 1 sets the first to "01", targetSwitch 2 sets the
        // second to "01", and any other value leaves both as "FF".
        data.append(((targetSwitch == 1) ? "01" : "FF"));
        data.append((targetSwitch == 2) ? "01" : "FF");
        // A state of 1 gives "01", 2 gives "02", and anything else gives "ff".
        data.append((executeState == 1) ? "01" : ((executeState == 2) ? "02" : "ff"));

        // Both branches append ten characters, so the data length does not depend on targetSwitch.
        // One branch appends a two-character field plus "ffffffff"; the other appends three
        // two-character fields and "ffff".
        if (targetSwitch == 2) {
            // The fade time is hex only in the range 1 to 255; 0, negative values and larger
            // values are sent as "ff".
            data.append((action_data2 > 0) && (action_data2 <= 255) ? DataTypeUtil.decimalToHex(action_data2) : "ff");
            data.append("ffffffff");
        } else {
            // action_data 1, 2 and 3 map to "01", "03" and "04", and the next field maps
            // targetSwitch 3, 4 and 6 to "01", "02" and "04".
            data.append((action_data == 1) ? "01" : (action_data == 2) ? "03" : (action_data == 3) ? "04" : "ff");
            data.append(((targetSwitch == 3) ? "01" : (targetSwitch == 4) ? "02" : (targetSwitch == 6) ? "04" : "ff"));
            data.append((action_data2 > 0) && (action_data2 <= 255) ? DataTypeUtil.decimalToHex(action_data2) : "ff");//渐变时间
            data.append("ffff");
        }


        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(data.toString());
        // index, not executeIndex, becomes the frame's index argument; executeIndex goes into the
        // data instead.
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, subnetMac, gatewayMac,
                ODIndex._6003, DataTypeUtil.decimalToHex(index), subCmd);

        return new CmdFrame(cmd).getFrameValue();

    }

    /**
     * @param executeState     执行控制的状态，0x01 开，0x02关
     * @param action_data2     渐变时间
     */
    public String getCommonBindingSwitchCmd(String subnetMac, String gatewayMac, int index,
                                            int triggerSwitchNum, String executeAddr, int executeIndex,
                                            int targetSwitch, int executeState, int action_data2) {
        StringBuilder data = new StringBuilder();

        data.append(DataTypeUtil.decimalToHex(triggerSwitchNum));//触发端数量
        data.append(DataTypeUtil.decimalToHex(executeIndex));//执行按钮索引

        data.append(executeAddr);//执行的设备地址地址
        data.append("0000");
        data.append((targetSwitch == 1) ? "01" : "FF");
        data.append((targetSwitch == 2) ? "01" : "FF");
        // executeState is encoded the same way as in getCommonBindingSwitchCmd2.
        data.append((executeState == 1) ? "01" : (executeState == 2) ? "02" : "ff");
        // Only targetSwitch 3 or 4 give "01" or "02" here; targetSwitch 6 falls to "ff".
        data.append(((targetSwitch == 3) ? "01" : (targetSwitch == 4) ? "02" : "ff"));

        // The upper limit here is 254, so a fade time of 255 is sent as "FF".
        // getCommonBindingSwitchCmd2 encodes 255 as hex instead.
        data.append((action_data2 > 0) && (action_data2 < 255) ? DataTypeUtil.decimalToHex(action_data2) : "FF");//渐变时间

        // This pad is six characters, so the tail matches the other binding variant.
        data.append("FFFFFF");


        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(data.toString());
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, subnetMac, gatewayMac,
                ODIndex._6003, DataTypeUtil.decimalToHex(index), subCmd);

        return new CmdFrame(cmd).getFrameValue();
    }

    /**
     * Two-character hex codes for lamp control modes, read through getModeValue.
     */
    public enum LampControlMode {
        Light("02"),
        Color("03"),
        Anamorphism("09"),//渐变
        Jump("0A"),//跳变
        Breathing("0B");//呼吸

        private String modeValue;

        LampControlMode(String value) {
            this.modeValue = value;
        }

        public String getModeValue() {
            return this.modeValue;
        }
    }
}
