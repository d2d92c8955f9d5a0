/*
 * Builds WRITE command frames for a scene panel. Two overloads write a button's configuration to
 * object index 7001, using the button number as sub-index. A third method writes a gesture bitmask
 * to index 1007, sub-index 14. Each method assembles a hex payload, wraps it in a NODE-addressed
 * Command and returns the CmdFrame hex value; the lazily created singleton keeps no state.
 */
package com.example.penn.jz_core.command.device;

import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.DstAddrFmt;
import com.example.penn.jz_core.base.ODIndex;
import com.example.penn.jz_core.util.DataTypeUtil;

/**
 * 场景面板指令
 */

public class ScenePanelCommand {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static ScenePanelCommand INSTANCE;

    public static ScenePanelCommand getInstance() {
        if (INSTANCE == null) {
            synchronized (ScenePanelCommand.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ScenePanelCommand();
                }
            }
        }
        return INSTANCE;
    }

    private ScenePanelCommand() {
    }

    /**
     * 配置场景面板按键的编码
     *
     * @param dstAddr          主控器地址
     * @param dstSubAddr       防区校验码
     * @param buttonNumber     按键编码
     * @param operate0x0Action 第三段动作，（例如0E）
     */
    public String getConfigScenePanelButtonCmd(String dstAddr, String dstSubAddr, int buttonNumber, int operate0x0Action) {
        // The payload is the hex action code followed by fixed zero padding; no scene code is
        // included, unlike the overload below.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(DataTypeUtil.decimalToHex(operate0x0Action) + "0000000000000000000000000000000000");
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                ODIndex._7001,
                DataTypeUtil.decimalToHex(buttonNumber),
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 设置按键为场景控制
     *
     * @param dstAddr       主控器地址
     * @param dstSubAddr    防区校验码
     * @param buttonNumber  按键编号
     * @param operate0x0Action      第三段动作，（例如0E）
     * @param operate0x1Scene 场景码
     */
    public String getConfigScenePanelButtonCmd(String dstAddr, String dstSubAddr, int buttonNumber, int operate0x0Action, String operate0x1Scene) {
        // The payload is the action code, an FE marker, then operate0x1Scene inserted exactly as
        // given, with no conversion or length check, then zero padding.
        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(DataTypeUtil.decimalToHex(operate0x0Action) + "FE" + operate0x1Scene + "000000000000000000000000000000");
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                ODIndex._7001,
                DataTypeUtil.decimalToHex(buttonNumber),
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

    /**
     * 设置面板支持的手势
     *
     * @param dstAddr    主控器地址
     * @param dstSubAddr 防区校验码
     * @param gestures   面板支持的手势数组
     */
    public String getMultiPanelConfigGestureCmd(String dstAddr, String dstSubAddr, int[] gestures) {
        // An empty gesture array falls back to the fixed state "0F".
        String gestureStates = "0F";
        if (gestures.length > 0) {
            int result = 0;
            // Each gesture number n sets bit n - 1. For {1, 3} the sum is 1 + 4 = 5, giving "15";
            // for {1, 2, 3, 4} it is 15, giving "1f" in lower case. A duplicate adds its value
            // twice: {2, 2} gives 4, so "14".
            for (int gesture : gestures) {
                result = (int) (result + Math.pow(2, gesture - 1));
            }
            // A "1" is prefixed to the hex sum; a single hex digit results only when the sum is 15
            // or less.
            gestureStates = "1" + Integer.toHexString(result);
        }

        CmdFrame.SubCommand subCommand = new CmdFrame.SubCommand(gestureStates);
        CmdFrame.Command command = new CmdFrame.Command(CmdID.WRITE,
                DstAddrFmt.NODE,
                dstAddr,
                dstSubAddr,
                ODIndex._1007,
                "14",
                subCommand);
        return new CmdFrame(command).getFrameValue();
    }

}
