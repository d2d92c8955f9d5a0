/*
 * Builds command frames addressed to a gateway rather than a node. The frames read its MAC and
 * network settings, write IP/port and Wi-Fi settings, reset it, switch device adding on or off,
 * toggle a protection scene and set a sound level. Each method fills a data string and wraps it in
 * a SubCommand and a Command with the matching CmdID and DstAddrFmt.GATEWAY. It then returns the
 * result of CmdFrame.getFrameValue. MAC arguments are upper-cased first, so a null MAC throws
 * NullPointerException. The singleton is the only state.
 */
package com.example.penn.jz_core.command.gateway;

import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.DstAddrFmt;
import com.example.penn.jz_core.base.ODIndex;
import com.example.penn.jz_core.util.DataTypeUtil;

public class GatewayCommand {

    /**
     * Volatile to support the double-checked locking in getInstance.
     */
    private volatile static GatewayCommand INSTANCE;

    public static GatewayCommand getInstance() {
        if (null == INSTANCE) {
            synchronized (GatewayCommand.class) {
                if (null == INSTANCE) {
                    INSTANCE = new GatewayCommand();
                }
            }
        }
        return INSTANCE;
    }

    private GatewayCommand() {
    }

    public String getGatewayMacCmd() {

        // The read carries no payload and is addressed to a MAC of sixteen zeros, so no gateway
        // MAC needs to be supplied.
        String data = "";

        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(data);
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.READ, DstAddrFmt.GATEWAY,
                "0000000000000000", ODIndex._5010, "07", subCmd);

        return new CmdFrame(cmd).getFrameValue();
    }

    public String getGatewayIpAndPortCmd(String gatewayMac) {

        String data = "";

        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(data);
        // The index argument "FF0000004C" contains the same "0000004C" token that
        // getConfigGatewayIpAndPortCmd places before its data.
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.READ, DstAddrFmt.GATEWAY,
                gatewayMac.toUpperCase(), ODIndex._5060, "FF0000004C", subCmd);

        return new CmdFrame(cmd).getFrameValue();
    }

    public String getConfigGatewayIpAndPortCmd(String gatewayMac, int ipPort,
                                               int port, String ipAdd) {

        // Two numbers, each written at width 4, are followed by the address converted by
        // asciiToString and sized to 24 by setBytesLen.
        String data = DataTypeUtil.decimalToHex(ipPort, 4) +
                DataTypeUtil.decimalToHex(port, 4) +
                DataTypeUtil.setBytesLen(DataTypeUtil.asciiToString(ipAdd), 24, true);

        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand("0000004C" + data);
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.GATEWAY,
                gatewayMac.toUpperCase(), ODIndex._5060, "FF", subCmd);

        return new CmdFrame(cmd).getFrameValue();

    }

    /**
     * 网关复位
     *
     * @param gatewayMac
     * @return
     */
    public String getGatewayResetCmd(String gatewayMac) {

        String data = "";

        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(data);
        // A reset carries no OD index and no payload.
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.RESET, DstAddrFmt.GATEWAY,
                gatewayMac.toUpperCase(), ODIndex._null, "", subCmd);

        return new CmdFrame(cmd).getFrameValue();
    }

    /**
     * 网关配网开关
     *
     * @param gatewayMac
     * @return
     */
    public String getControlGatewayAddDeviceCmd(String gatewayMac, boolean isDistribution) {
        // "01" turns device adding on and "02" turns it off, placed between fixed fields; the
        // trailing empty string adds nothing.
        String data = "01"
                + ((isDistribution) ? "01" : "02")//是否配网
                + "01F00000"
                + "";

        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(data);
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.NET, DstAddrFmt.GATEWAY,
                gatewayMac.toUpperCase(), ODIndex._null, "", subCmd);

        return new CmdFrame(cmd).getFrameValue();
    }

    public String getGatewayProtectionCmd(boolean isOpen, String gatewayMac) {
        // "05" is followed by hex 1 to open or hex 2 to close, and this Command form takes no OD
        // index argument.
        String data = "05" + DataTypeUtil.decimalToHex(((isOpen) ? 1 : 2)) + "";

        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(data);
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.SCENE, DstAddrFmt.GATEWAY,
                gatewayMac.toUpperCase(), subCmd);

        return new CmdFrame(cmd).getFrameValue();
    }

    /**
     * @param gatewayMac
     * @param ssidWiFi
     * @param pwdWiFi
     * @return
     */
    public String getConfigGatewayWifiCmd(String gatewayMac, String ssidWiFi, String pwdWiFi) {

        // The SSID and password each go through asciiToString with 32 as the length argument, with
        // the SSID first.
        String data = DataTypeUtil.asciiToString(ssidWiFi, 32)
                + DataTypeUtil.asciiToString(pwdWiFi, 32);

        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand("00000180" + data);
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.GATEWAY,
                gatewayMac.toUpperCase(), ODIndex._5060, "FF", subCmd);

        return new CmdFrame(cmd).getFrameValue();
    }

    public String getConfigGatewaySoundCmd(String subnetMac, int Sound) {

        String data = "";

        // Sound is inserted as hex between fixed pads. This whole string rides in the Command's
        // index argument while the SubCommand stays empty.
        String dataGateway = "01" +
                "01" +
                "0000" +
                "FFFFFF" +
                DataTypeUtil.decimalToHex(Sound) +
                "FFFFFFFF";
        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(data);
        // subnetMac is upper-cased and used as the gateway address for this BIND command.
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.BIND, DstAddrFmt.GATEWAY,
                subnetMac.toUpperCase(), ODIndex._null, dataGateway, subCmd);
        return new CmdFrame(cmd).getFrameValue();
    }
}
