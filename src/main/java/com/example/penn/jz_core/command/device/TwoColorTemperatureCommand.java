/*
 * Builds write-command frames for a two-colour-temperature lamp at object index 4010 and returns
 * each frame as a string. Each method fills fixed hex fields around the caller's values. It then
 * wraps them in a sub-command/command pair of a matching kind (Gear, New or Pattern), addressed to
 * a node by subnet and gateway MAC. Finally it serializes the pair with the frame method that
 * belongs to that kind. Gear on/off, on/off with cold and warm levels, and pattern selection are
 * the three commands built. The lazily created singleton is the only state.
 */
package com.example.penn.jz_core.command.device;

import com.example.penn.jz_core.base.CmdFrame;
import com.example.penn.jz_core.base.CmdID;
import com.example.penn.jz_core.base.DstAddrFmt;
import com.example.penn.jz_core.base.ODIndex;
import com.example.penn.jz_core.util.DataTypeUtil;

/**
 * 双色温灯的控制0x4010
 */
public class TwoColorTemperatureCommand {

    /**
     * Volatile so that the unlocked null check in getInstance never sees a partly built instance.
     */
    private volatile static TwoColorTemperatureCommand INSTANCE;

    public static TwoColorTemperatureCommand getInstance() {
        if (null == INSTANCE) {
            synchronized (TwoColorTemperatureCommand.class) {
                if (null == INSTANCE) {
                    INSTANCE = new TwoColorTemperatureCommand();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private TwoColorTemperatureCommand() {
    }

    /**
     * @param subnetMac
     * @param gatewayMac
     * @param isOpen
     * @param temperGear
     * @return 仅限控制双色温档位模式使用
     */
    public String getSwitchTemperGearCmd(String subnetMac, String gatewayMac, boolean isOpen, int temperGear) {
        // Gears 0 to 5 map to "0000" through "0500", with the gear number in the first byte. Any
        // other gear leaves this string empty, and the empty string is passed on unchanged.
        String temperGearStr = "";
        switch (temperGear) {
            case 0:
                temperGearStr = "0000";
                break;
            case 1:
                temperGearStr = "0100";
                break;
            case 2:
                temperGearStr = "0200";
                break;
            case 3:
                temperGearStr = "0300";
                break;
            case 4:
                temperGearStr = "0400";
                break;
            case 5:
                temperGearStr = "0500";
                break;
        }

        // Constant fields that are sent unchanged in every gear command.
        String p1 = "1F000000";
        String p2 = "0000";
        String p4 = "00000000";
        String p5 = "0000";
        String p6 = "0000";

        // On is sent as "01" and off as "02".
        CmdFrame.GearSubCommand mSubCommand = new CmdFrame.GearSubCommand(p1, (isOpen) ? "01" : "02", temperGearStr, p2, p4, p5, p6);
        CmdFrame.GearCommand cmd = new CmdFrame.GearCommand(CmdID.WRITE, DstAddrFmt.NODE, subnetMac, gatewayMac,
                ODIndex._4010, "FF", mSubCommand);
        // A GearCommand must be serialized with getGearFrameValue, which matches the type built
        // above.
        return new CmdFrame(cmd).getGearFrameValue();
    }

    /**
     * @param subnetMac
     * @param gatewayMac
     * @param isOpen
     * @param temperGear
     * @param cold
     * @param warm
     * @return 双色温灯第二路的开关含有色温和亮度
     */
    public String getSwitchTemperOrCmd(String subnetMac, String gatewayMac, boolean isOpen, int temperGear, int cold, int warm) {
        // Uses the same gear mapping as getSwitchTemperGearCmd: 0 to 5 become "0000" to "0500",
        // and anything else stays empty.
        String temperGearStr = "";
        switch (temperGear) {
            case 0:
                temperGearStr = "0000";
                break;
            case 1:
                temperGearStr = "0100";
                break;
            case 2:
                temperGearStr = "0200";
                break;
            case 3:
                temperGearStr = "0300";
                break;
            case 4:
                temperGearStr = "0400";
                break;
            case 5:
                temperGearStr = "0500";
                break;
        }

        String coldNum = "";
        String warmNum = "";
        // Each level is multiplied by 30. The leading zeros are dropped again when parseInt reads
        // the string back. For example, cold 50 gives "001500", which parses to 1500 and is then
        // written by decimalToHex0 at width 4.
        if(cold<100&&cold>0){
            coldNum = "00"+(cold*30);
        }else if(cold<1000&&cold>100){
            coldNum = "0"+(cold*30);
        }else{
            coldNum = String.valueOf(cold*30);
        }
        if(warm<100&&warm>0){
            warmNum = "00"+(warm*30);
        }else if(warm<1000&&warm>100){
            warmNum = "0"+(warm*30);
        }else{
            warmNum = String.valueOf(warm*30);
        }

        // A level of 0 or exactly 100 falls to the else branch and is scaled the same way, and a
        // negative level gives a negative number here.
        int coldInt = Integer.parseInt(coldNum);
        int warmInt = Integer.parseInt(warmNum);

        String p1 = "1F000000";
        String p3 = "0000";
        String p4 = "00000000";

        // Here "on" is 03, not 01, because this command also carries colour temperature and
        // brightness. Each value is written as a fixed four-digit hex field.
        CmdFrame.NewSubCommand mSubCommand = new CmdFrame.NewSubCommand(p1, (isOpen) ? "03" : "02", temperGearStr,
                p3, p4, DataTypeUtil.decimalToHex0(coldInt, 4),
                DataTypeUtil.decimalToHex0(warmInt, 4));
        CmdFrame.NewCommand cmd = new CmdFrame.NewCommand(CmdID.WRITE, DstAddrFmt.NODE, subnetMac, gatewayMac,
                ODIndex._4010, "FF", mSubCommand);

        // getnewFrameValue is used because it matches the NewCommand type.
        return new CmdFrame(cmd).getnewFrameValue();
    }

    /**
     *  双色温灯渐变模式
     * @param subNetMac
     * @param gatewayMac
     * @param mode
     * @param appliance
     * @return
     */
    public String getSwitchModel(String subNetMac, String gatewayMac, int mode, int appliance) {
        // Mode 9 selects "0f", and every other mode selects "0e".
        String temperGearStr = "";
        switch (mode) {
            case 9:
                temperGearStr = "0f";
                break;
            default:
                temperGearStr = "0e";
                break;
        }
        String p1 = "1F000000";

        // mode and appliance are written with String.valueOf, as unpadded decimal text: mode 9
        // becomes "9" and appliance 12 becomes "12".
        CmdFrame.PatternSubCommand mSubCommand = new CmdFrame.PatternSubCommand(p1, temperGearStr,
                String.valueOf(mode),
                String.valueOf(appliance),"0000", "0000","0000");
        CmdFrame.PatternCommand cmd = new CmdFrame.PatternCommand(CmdID.WRITE, DstAddrFmt.NODE, subNetMac, gatewayMac,
                ODIndex._4010, "FF", mSubCommand);

        // getPatternFrameValue is used because it matches the PatternCommand type.
        return new CmdFrame(cmd).getPatternFrameValue();
    }

}
