/*
 * Builds hex command frames for a heater node addressed through a gateway. Each public method
 * picks a heater code and its arguments. SubHeaterCmd wraps that text with a "07" prefix, a
 * timestamp read from the device clock, a length, the value of DataTypeUtil.getAddCheck, and the
 * 2A head and 23 foot. The result is carried as the sub-command of a CmdID.TRANSPARENT frame sent
 * to DstAddrFmt.NODE. The singleton keeps no state between calls, so a frame depends only on the
 * arguments and on the clock at the moment of the call.
 */
package com.example.penn.jz_core.command.device;

import android.util.Log;

import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.DstAddrFmt;
import com.example.penn.jz_core.util.DataTypeUtil;

import java.util.Calendar;

/**
 * <p>
 * 放热器专用指令.
 * </p>
 */
public class HeaterCommand {
    /**
     * Set once by getInstance; volatile, so that a thread which sees it non-null also sees the
     * fully constructed instance under the double-checked locking below.
     */
    private volatile static HeaterCommand sSingleton;

    public static HeaterCommand getInstance() {
        // The outer check avoids taking the lock once the instance exists; the inner check stops
        // two threads that both passed the outer check from creating two instances.
        if (null == sSingleton) {
            synchronized (HeaterCommand.class) {
                if (null == sSingleton) {
                    sSingleton = new HeaterCommand();
                }
            }
        }
        return sSingleton;
    }

    private HeaterCommand() {

    }

    /**
     * 控制开关.
     *
     * @param gatewayAddr 网关地址
     * @param nodeId      子节点ID号
     * @param open        是否开机
     */
    public String getSwitchCmd(String gatewayAddr, String nodeId, boolean open) {
        // Code 51 switches the heater on and 50 switches it off; the same wrap into SubHeaterCmd,
        // SubCommand, Command and CmdFrame follows in every builder here.
        String subCmd = open ? "51" : "50";
        SubHeaterCmd subCommand = new SubHeaterCmd(subCmd);
        CmdFrame.SubCommand subCmd2 = new CmdFrame.SubCommand(subCommand.getCmdValue());
        CmdFrame.Command cmd2 = new CmdFrame.Command(CmdID.TRANSPARENT, DstAddrFmt.NODE, gatewayAddr,
                nodeId, subCmd2);
        CmdFrame cmdFrame = new CmdFrame(cmd2);
        return cmdFrame.getFrameValue();
    }

    /**
     * 控制放热器温度.
     *
     * @param gatewayAddr 网关地址
     * @param nodeId      子节点ID号
     * @param temperature 温度值
     */
    public String getHeaterTempCmd(String gatewayAddr, String nodeId, int temperature) {
        // The temperature follows code 57 after conversion by DataTypeUtil.decimalToHex; no range
        // check is made here.
        SubHeaterCmd subCommand = new SubHeaterCmd("57" + DataTypeUtil.decimalToHex(temperature));
        CmdFrame.SubCommand subCmd2 = new CmdFrame.SubCommand(subCommand.getCmdValue());
        CmdFrame.Command cmd2 = new CmdFrame.Command(CmdID.TRANSPARENT, DstAddrFmt.NODE, gatewayAddr,
                nodeId, subCmd2);
        CmdFrame cmdFrame = new CmdFrame(cmd2);
        return cmdFrame.getFrameValue();
    }

    /**
     * 控制放热器手动模式.
     *
     * @param gatewayAddr 网关地址
     * @param nodeId      子节点ID号
     */
    public String getHeaterManualModeCmd(String gatewayAddr, String nodeId) {
        // Manual mode is 58 with 01 and a fixed 0000 in the place where timed mode puts its two
        // times.
        SubHeaterCmd subCommand = new SubHeaterCmd("5801" + "0000");
        CmdFrame.SubCommand subCmd2 = new CmdFrame.SubCommand(subCommand.getCmdValue());
        CmdFrame.Command cmd2 = new CmdFrame.Command(CmdID.TRANSPARENT, DstAddrFmt.NODE, gatewayAddr,
                nodeId, subCmd2);
        CmdFrame cmdFrame = new CmdFrame(cmd2);
        return cmdFrame.getFrameValue();
    }

    /**
     * 控制放热器定时模式.
     *
     * @param gatewayAddr 网关地址
     * @param nodeId      子节点ID号
     * @param openTime    开启时间
     * @param closeTime   关闭时间
     */
    public String getHeaterTimedModeCmd(String gatewayAddr, String nodeId, int openTime, int closeTime) {
        // Open time comes before close time, and each is converted separately.
        SubHeaterCmd subCommand = new SubHeaterCmd("5803" +
                DataTypeUtil.decimalToHex(openTime) + DataTypeUtil.decimalToHex(closeTime));
        CmdFrame.SubCommand subCmd2 = new CmdFrame.SubCommand(subCommand.getCmdValue());
        CmdFrame.Command cmd2 = new CmdFrame.Command(CmdID.TRANSPARENT, DstAddrFmt.NODE, gatewayAddr,
                nodeId, subCmd2);
        CmdFrame cmdFrame = new CmdFrame(cmd2);
        return cmdFrame.getFrameValue();
    }

    /**
     * 查询放热器设备状态.
     *
     * @param gatewayAddr 网关地址
     * @param nodeId      子节点ID号
     */
    public String getDeviceStatusCmd(String gatewayAddr, String nodeId) {
        // The status query has a fixed body; only the node address varies.
        SubHeaterCmd subCommand = new SubHeaterCmd("5a00");
        CmdFrame.SubCommand subCmd2 = new CmdFrame.SubCommand(subCommand.getCmdValue());
        CmdFrame.Command cmd2 = new CmdFrame.Command(CmdID.TRANSPARENT, DstAddrFmt.NODE, gatewayAddr,
                nodeId, subCmd2);
        CmdFrame cmdFrame = new CmdFrame(cmd2);
        return cmdFrame.getFrameValue();
    }

    /**
     * 子命令类
     */
    public static class SubHeaterCmd {
        /**
         * 子命令帧头标志
         */
        public static final String CMD_HEAD = "2A";

        /**
         * 子命令帧尾标志
         */
        public static final String CMD_FOOT = "23";


        /**
         * Code and arguments as hex text, set once and placed between the 07 prefix and the
         * timestamp.
         */
        private String cmd;

        public SubHeaterCmd(String cmd) {
            this.cmd = cmd;
        }

        public String getCmdValue() {
            StringBuilder sb = new StringBuilder();
            // The timestamp is read on each call, so two calls on one instance can give different
            // strings.
            String msg = "07" + cmd + getTimeHex();
            // The length counts only msg, at two hex characters per byte, so a 14-character msg
            // gives 7; the head, the length field, the check and the foot are not counted.
            String length = DataTypeUtil.decimalToHex(msg.length() / 2);
            sb.append(CMD_HEAD);
            sb.append(length);
            sb.append(msg);
            // The check is computed over msg alone, so it covers neither the head nor the length
            // field.
            String addCheck = DataTypeUtil.getAddCheck(msg);
            sb.append(addCheck);
            sb.append(CMD_FOOT);
            return sb.toString();
        }

        /**
         * 时间转成Hex
         */
        private String getTimeHex() {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            // Calendar numbers Sunday 1 through Saturday 7; subtracting one and mapping 0 to 7
            // gives Monday 1 through Sunday 7, so a Sunday reads 1, becomes 0, then 7.
            int weekday = c.get(Calendar.DAY_OF_WEEK) - 1;
            if (weekday == 0) {
                weekday = 7;
            }
            int day = c.get(Calendar.DAY_OF_MONTH);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);
            int sec = c.get(Calendar.SECOND);
            StringBuilder timeHex = new StringBuilder();
            // Only the offset from 2000 is sent, so the century is dropped before hex conversion.
            timeHex.append(DataTypeUtil.decimalToHex(year - 2000));
            // Month 1 to 12 and weekday 1 to 7 each fit in one hex digit from Integer.toHexString,
            // so together they fill one byte with the month in the high nibble; month 10 and
            // weekday 3 give "a3".
            timeHex.append(Integer.toHexString(month));
            timeHex.append(Integer.toHexString(weekday));
            timeHex.append(DataTypeUtil.decimalToHex(day));
            timeHex.append(DataTypeUtil.decimalToHex(hour));
            timeHex.append(DataTypeUtil.decimalToHex(min));
            timeHex.append(DataTypeUtil.decimalToHex(sec));
            Log.d("--Heater--", "时间戳：" + timeHex.toString());
            return timeHex.toString();
        }
    }

}
