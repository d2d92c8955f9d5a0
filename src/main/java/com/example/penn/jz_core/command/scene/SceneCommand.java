/*
 * Builds the hex frame that runs a stored scene on a gateway, through a singleton created lazily.
 */
package com.example.penn.jz_core.command.scene;

import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.DstAddrFmt;
import com.example.penn.jz_core.util.DataTypeUtil;

/**
 * 情景模式指令（0x50）
 */
public class SceneCommand {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private volatile static SceneCommand INSTANCE;

    public static SceneCommand getInstance() {
        if (null == INSTANCE) {
            synchronized (SceneCommand.class) {
                if (null == INSTANCE) {
                    INSTANCE = new SceneCommand();
                }
            }
        }
        return INSTANCE;
    }

    private SceneCommand() {
    }

    /**
     * 执行网关上的场景
     *
     * @param gatewayMac 网关地址
     * @param sceneCode  场景号（一个字节）
     */
    public String getExecuteSceneCmd(String gatewayMac, int sceneCode) {
        // sceneCode becomes two upper-case hex characters, e.g. 10 gives 0A; above 255 the text
        // grows longer.
        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(DataTypeUtil.decimalToHex(sceneCode));
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.SCENE, DstAddrFmt.GATEWAY,
                gatewayMac.toUpperCase(), subCmd);
        return new CmdFrame(cmd).getFrameValue();
    }
}
