/*
 * Builds write-command frames for a temperature-control device and returns each one as a string
 * from CmdFrame.getFrameValue. The frames set power, lock, set-point, locate, operating mode and
 * fan speed. Every method follows the same path. It encodes the value and looks up the option's
 * sub-index from SubIndex_4012. It wraps both in a SubCommand, wraps that in a WRITE Command
 * addressed to a node by subnet and gateway MAC with "FF" as the index argument, and then frames
 * it. The only state is the lazily created singleton, so the calls need no particular order.
 */
package com.example.penn.jz_core.command.device;

import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.DstAddrFmt;
import com.example.penn.jz_core.base.ODIndex;
import com.example.penn.jz_core.base.subindex.SubIndex_4012;
import com.example.penn.jz_core.util.DataTypeUtil;

public class TemperatureControlCommand {


    /**
     * Volatile so that a thread seeing a non-null INSTANCE in the unlocked check in getInstance
     * also sees a fully constructed object, which double-checked locking relies on.
     */
    private volatile static TemperatureControlCommand INSTANCE;

    public static TemperatureControlCommand getInstance() {
        if (null == INSTANCE) {
            synchronized (TemperatureControlCommand.class) {
                if (null == INSTANCE) {
                    INSTANCE = new TemperatureControlCommand();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private TemperatureControlCommand() {
    }

    public String getSwitchCmd(String subnetMac, String gatewayMac, boolean isOpen) {
        // Open encodes 1 and closed encodes 2, both through decimalToHex.
        String data = DataTypeUtil.decimalToHex((isOpen) ? 1 : 2);
        String subIndex = SubIndex_4012.getSwitchOptions();

        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(subIndex, data);
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, subnetMac, gatewayMac,
                ODIndex._4012, "FF", subCmd);

        return new CmdFrame(cmd).getFrameValue();
    }

    public String getLockCmd(String subnetMac, String gatewayMac, boolean isLocked) {
        // The mapping runs the opposite way to getSwitchCmd: locked encodes 2 and unlocked encodes
        // 1.
        String data = DataTypeUtil.decimalToHex((isLocked) ? 2 : 1);
        String subIndex = SubIndex_4012.getLockOptions();

        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(subIndex, data);
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, subnetMac, gatewayMac,
                ODIndex._4012, "FF", subCmd);

        return new CmdFrame(cmd).getFrameValue();
    }

    public String getTemperatureCmd(String mode, String subnetMac, String gatewayMac, int temperature) {
        // Clamp to the 10..30 range and left-pad to four digits
        StringBuilder val = new StringBuilder(String.valueOf(temperature));
        if (temperature < 10) {
            val = new StringBuilder("10");
        }
        if (temperature > 30) {
            val = new StringBuilder("30");
        }
        // The set-point is sent as decimal digits, not hex. For example, 25 becomes "0025", and 5
        // is first raised to "10" and then sent as "0010".
        while (val.length() < 4) {
            val.insert(0, "0");
        }

        // mode only selects which option's sub-index is used; the clamped value is encoded the
        // same way for every mode.
        String subIndex = SubIndex_4012.getTemperatureOptions(mode);

        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(subIndex, val.toString());
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, subnetMac, gatewayMac,
                ODIndex._4012, "FF", subCmd);

        return new CmdFrame(cmd).getFrameValue();
    }

    public String getLocationCmd(String subnetMac, String gatewayMac) {
        // The data is fixed, so this command takes nothing from the caller beyond the two
        // addresses.
        String data = "01";
        String subIndex = SubIndex_4012.getLocationOptions();

        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(subIndex, data);
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, subnetMac, gatewayMac,
                ODIndex._4012, "FF", subCmd);

        return new CmdFrame(cmd).getFrameValue();
    }

    public String getACModeCmd(String subnetMac, String gatewayMac, int mode) {
        // mode and speed go to decimalToHex without any range check, so the caller must pass codes
        // the device accepts.
        String data = DataTypeUtil.decimalToHex(mode);
        String subIndex = SubIndex_4012.getACModeOptions();

        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(subIndex, data);
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, subnetMac, gatewayMac,
                ODIndex._4012, "FF", subCmd);

        return new CmdFrame(cmd).getFrameValue();
    }

    public String getACWindSpeedCmd(String subnetMac, String gatewayMac, int speed) {
        String data = DataTypeUtil.decimalToHex(speed);
        String subIndex = SubIndex_4012.getACWindSpeedOptions();

        CmdFrame.SubCommand subCmd = new CmdFrame.SubCommand(subIndex, data);
        CmdFrame.Command cmd = new CmdFrame.Command(CmdID.WRITE, DstAddrFmt.NODE, subnetMac, gatewayMac,
                ODIndex._4010, "FF", subCmd);

        return new CmdFrame(cmd).getFrameValue();
    }


}
