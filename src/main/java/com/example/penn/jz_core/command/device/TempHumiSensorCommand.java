/*
 * Builds one WRITE command frame that sets a temperature and humidity sensor's range limits at
 * object index 1016, sub-index 00, from caller-supplied hex strings; the lazily created singleton
 * keeps no state.
 */
package com.example.penn.jz_core.command.device;

import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.DstAddrFmt;
import com.example.penn.jz_core.base.ODIndex;

/**
 * 温湿度传感器指令
 */

public class TempHumiSensorCommand {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static TempHumiSensorCommand INSTANCE;

    public static TempHumiSensorCommand getInstance() {
        if (INSTANCE == null) {
            synchronized (TempHumiSensorCommand.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TempHumiSensorCommand();
                }
            }
        }
        return INSTANCE;
    }

    private TempHumiSensorCommand() {
    }

    /**
     * 配置温湿度传感器的温湿度上下限范围
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param minTemp    最小温度（转为十六进制）
     * @param maxTemp    最大温度（转为十六进制）
     * @param minHumi    最小湿度（转为十六进制）
     * @param maxHumi    最大湿度（转为十六进制）
     */
    public String getConfigTempHumRangeCmd(String dstAddr, String dstSubAddr, String minTemp, String maxTemp, String minHumi, String maxHumi) {
        // The four limits are concatenated in the order min temperature, max temperature, min
        // humidity, max humidity, exactly as given, with no hex conversion or length check. They
        // are followed by a fixed run of zeros.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(minTemp+maxTemp+minHumi+maxHumi,
                "0000000000000000"
                );
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                ODIndex._1016,
                "00",
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }
}
