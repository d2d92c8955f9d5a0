/*
 * Builds uppercase hex-string control frames from nested command objects. A caller builds a
 * sub-command, wraps it in one of the static command classes, wraps that in a CmdFrame, then calls
 * the get...FrameValue method that matches the kind it supplied. Each sub-command joins its fields
 * into a hex payload. Each command puts identifiers, addresses, index values and an optional
 * payload-length field in front of that payload. CmdFrame then adds the head, the body length, a
 * DataTypeUtil.getAddCheck checksum and the foot. Each getter reads only its own command field, so
 * calling a getter whose field was never set dereferences null.
 */
package com.example.penn.jz_core.base;

import android.text.TextUtils;

import com.example.penn.jz_core.util.DataTypeUtil;

@SuppressWarnings("ALL")
public class CmdFrame {

    /**
     * Each constructor fills exactly one of these command fields and leaves the rest null. Setters
     * can fill others later, and every frame getter reads only the field that belongs to it.
     */
    private Command command;        //标准指令
    private CurtainsCommand curtainsCommand;    //窗帘标准指令
    /**
     * This field has the same name as its nested type. Java resolves a simple name to a variable
     * before a type, so GearCommand.getGearFrameValue() in getGearFrameValue calls the instance
     * method on this field. GroupCommand and GroupAllCommand below work the same way.
     */
    private CmdFrame.GearCommand GearCommand;            //回路控制指令
    private CmdFrame.GroupCurtainsCommand groupCurtainsCommand;    //窗帘组控制指令
    private CmdFrame.GroupCommand GroupCommand;        //回路控制组控制指令
    private CmdFrame.GroupAllCommand GroupAllCommand;  //回路全部开关灯组指令
    private CmdFrame.GroupPatternCommand groupPatternCommand;   //回路控制组场景指令

    private NewCommand newCommand;        //新标准指令
    private PatternCommand patternCommand;//情景

    /**
     * Head and foot are fixed hex pairs placed around every frame. They fall outside both the
     * length count and the checksum.
     */
    private final static String FRAME_HEAD = "2A";
    private final static String FRAME_FOOT = "23";

    /**
     * Only command is set here, so of the frame getters only getFrameValue can be called on the
     * result without hitting a null field.
     */
    public CmdFrame(Command command) {
        this.command = command;
    }

    /**
     * Setters replace one field and leave the others untouched, so a single frame object may carry
     * several kinds at once and each getter still picks its own.
     */
    public void setCommand(Command command) {
        this.command = command;
    }

    /**
     * Pairs with getCurtainsFrameValue, which is the only getter that reads curtainsCommand.
     */
    public CmdFrame(CurtainsCommand curtainsCommand) {
        this.curtainsCommand = curtainsCommand;
    }

    public void setCurtainsCommand(CurtainsCommand curtainsCommand) {
        this.curtainsCommand = curtainsCommand;
    }


    /**
     * Pairs with getnewFrameValue, which is the only getter that reads newCommand.
     */
    public CmdFrame(NewCommand newCommand) {
        this.newCommand = newCommand;
    }

    public void setNewCommand(NewCommand newCommand) {
        this.newCommand = newCommand;
    }

    /**
     * Pairs with getGearFrameValue. The parameter is stored in the field named like the nested
     * type.
     */
    public CmdFrame(CmdFrame.GearCommand command) {
        this.GearCommand = command;
    }

    public void setGearCommand(CmdFrame.GearCommand command) {
        this.GearCommand = command;
    }


    /**
     * Pairs with getGroupCurtainsFrameValue.
     */
    public CmdFrame(CmdFrame.GroupCurtainsCommand groupCurtainsCommand) {
        this.groupCurtainsCommand = groupCurtainsCommand;
    }

    public void setGroupCurtainsCommand(CmdFrame.GroupCurtainsCommand groupCurtainsCommand) {
        this.groupCurtainsCommand = groupCurtainsCommand;
    }

    /**
     * Pairs with getGroupFrameValue.
     */
    public CmdFrame(CmdFrame.GroupCommand command) {
        this.GroupCommand = command;
    }

    public void setGroupCommand(CmdFrame.GroupCommand command) {
        this.GroupCommand = command;
    }

    /**
     * Pairs with getGroupAllFrameValue.
     */
    public CmdFrame(CmdFrame.GroupAllCommand command) {
        this.GroupAllCommand = command;
    }

    public void setGroupAllCommand(CmdFrame.GroupAllCommand command) {
        this.GroupAllCommand = command;
    }

    /**
     * Pairs with getGroupPatternFrameValue.
     */
    public CmdFrame(CmdFrame.GroupPatternCommand groupPatternCommand) {
        this.groupPatternCommand = groupPatternCommand;
    }

    public void setGroupPatternCommand(CmdFrame.GroupPatternCommand groupPatternCommand) {
        this.groupPatternCommand = groupPatternCommand;
    }


    /**
     * Pairs with getPatternFrameValue.
     */
    public CmdFrame(PatternCommand patternCommand) {
        this.patternCommand = patternCommand;
    }

    public void setPatternCommand(PatternCommand patternCommand) {
        this.patternCommand = patternCommand;
    }

    // 帧格式：帧头 + 字节长度 + 指令内容 + 累加校验 + 帧尾
    public String getFrameValue() {
        // The command's hex string is the frame body. The length and the checksum are both
        // computed from this same string, so the head and foot never affect either.
        String commandValue = command.getCmdValue();
        // The length is the character count halved, treating two hex digits as one byte. For
        // example, a body "0A1B2C" gives 6 / 2 = 3, which is passed to decimalToHex. Uppercasing
        // covers the whole result, including the length and checksum digits.
        return (FRAME_HEAD
                +
                DataTypeUtil.decimalToHex(commandValue.length() / 2) +
                commandValue +
                DataTypeUtil.getAddCheck(commandValue) +
                FRAME_FOOT).toUpperCase();
    }

    /**
     * Same wrapping as getFrameValue, but the body comes from newCommand.getNewFrameValue(). It
     * needs a NewCommand from the matching constructor or from setNewCommand.
     */
    public String getnewFrameValue() {
        String commandValue = newCommand.getNewFrameValue();
        return (FRAME_HEAD
                +
                DataTypeUtil.decimalToHex(commandValue.length() / 2) +
                commandValue +
                DataTypeUtil.getAddCheck(commandValue) +
                FRAME_FOOT).toUpperCase();
    }


    /**
     * The body comes from the GroupCommand field. That body has the literal "02" where
     * single-device commands put dstAddrFmt, and it has no destination address.
     */
    public String getGroupFrameValue() {
        String commandValue = GroupCommand.getGroupFrameValue();
        return (FRAME_HEAD
                +
                DataTypeUtil.decimalToHex(commandValue.length() / 2) +
                commandValue +
                DataTypeUtil.getAddCheck(commandValue) +
                FRAME_FOOT).toUpperCase();
    }

    /**
     * The body comes from the GearCommand field. It gets the same head, length, checksum and foot
     * as every other frame.
     */
    public String getGearFrameValue() {
        String commandValue = GearCommand.getGearFrameValue();
        return (FRAME_HEAD
                +
                DataTypeUtil.decimalToHex(commandValue.length() / 2) +
                commandValue +
                DataTypeUtil.getAddCheck(commandValue) +
                FRAME_FOOT).toUpperCase();
    }

    /**
     * The body comes from the GroupAllCommand field. Its layout matches the other group commands,
     * and only the sub-command differs.
     */
    public String getGroupAllFrameValue() {
        String commandValue = GroupAllCommand.getGroupAllFrameValue();
        return (FRAME_HEAD
                +
                DataTypeUtil.decimalToHex(commandValue.length() / 2) +
                commandValue +
                DataTypeUtil.getAddCheck(commandValue) +
                FRAME_FOOT).toUpperCase();
    }

    /**
     * The body comes from groupPatternCommand, whose payload repeats brightness and colour
     * temperature (see GroupPatternSubCommand).
     */
    public String getGroupPatternFrameValue() {
        String commandValue = groupPatternCommand.getGroupPatternFrameValue();
        return (FRAME_HEAD
                +
                DataTypeUtil.decimalToHex(commandValue.length() / 2) +
                commandValue +
                DataTypeUtil.getAddCheck(commandValue) +
                FRAME_FOOT).toUpperCase();
    }

    /**
     * Wraps a CurtainsCommand body, whose index is always ODIndex._4010 whatever the caller wants.
     */
    public String getCurtainsFrameValue() {
        String curtainsCmdValue = curtainsCommand.getCurtainsCmdValue();
        return (FRAME_HEAD
                +
                DataTypeUtil.decimalToHex(curtainsCmdValue.length() / 2) +
                curtainsCmdValue +
                DataTypeUtil.getAddCheck(curtainsCmdValue) +
                FRAME_FOOT).toUpperCase();
    }

    /**
     * Wraps a GroupCurtainsCommand body, built with the same "02" group layout as GroupCommand.
     */
    public String getGroupCurtainsFrameValue() {
        String curtainsCmdValue = groupCurtainsCommand.getGroupCurtainsCommandFrameValue();
        return (FRAME_HEAD
                +
                DataTypeUtil.decimalToHex(curtainsCmdValue.length() / 2) +
                curtainsCmdValue +
                DataTypeUtil.getAddCheck(curtainsCmdValue) +
                FRAME_FOOT).toUpperCase();
    }

    /**
     * Calls PatternCommand.getNewFrameValue. That method shares its name with NewCommand's, but it
     * builds its payload from a PatternSubCommand.
     */
    public String getPatternFrameValue() {
        String commandValue = patternCommand.getNewFrameValue();
        return (FRAME_HEAD
                +
                DataTypeUtil.decimalToHex(commandValue.length() / 2) +
                commandValue +
                DataTypeUtil.getAddCheck(commandValue) +
                FRAME_FOOT).toUpperCase();
    }

    /**
     * 回路控制组场景指令
     */
    public static class GroupPatternCommand {
        private CmdID cmdID;
        private String bytegroup;
        private String srcAddr;        //源地址
        private String srcGroup;   //源组号
        /**
         * Written through index.getVal(), while subIndex is appended as the raw string it was
         * given.
         */
        private ODIndex index;
        private String subIndex;
        private GroupPatternSubCommand groupPatternSubCommand;

        /**
         * Stores every argument unchanged, so any formatting such as hex width or case must
         * already be done by the caller.
         */
        public GroupPatternCommand(CmdID cmdID, String bytegroup, String srcAddr, String srcGroup, ODIndex index, String subIndex, GroupPatternSubCommand groupPatternSubCommand) {
            this.cmdID = cmdID;
            this.bytegroup = bytegroup;
            this.srcAddr = srcAddr;
            this.srcGroup = srcGroup;
            this.index = index;
            this.subIndex = subIndex;
            this.groupPatternSubCommand = groupPatternSubCommand;
        }

        /**
         * Group body order: cmdID value, the literal "02", srcAddr, srcGroup, index value,
         * subIndex, optional length, then the payload.
         */
        public String getGroupPatternFrameValue() {
            String groupPatternSubCommandValue = groupPatternSubCommand.getGroupPatternSubCommandValue();
            // Payload byte count, computed as characters / 2 with integer division. An odd-length
            // payload is rounded down.
            String length = DataTypeUtil.decimalToHex(groupPatternSubCommandValue.length() / 2);
            // The length field is dropped only when decimalToHex returns exactly "00". The count
            // passed to it is 0 for a payload of zero or one character, since 1 / 2 is 0.
            return cmdID.getVal() +
                    "02" +
                    srcAddr +
                    srcGroup +
                    index.getVal() +
                    subIndex +
                    (TextUtils.equals("00", length) ? "" : length) +
                    groupPatternSubCommandValue;
        }
    }

    /**
     * 回路控制分组单组全部控制指令
     */
    public static class GroupAllCommand {
        private CmdID cmdID;
        private String bytegroup;
        private String srcAddr;        //源地址
        private String srcGroup;   //源组号
        private ODIndex index;
        private String subIndex;
        /**
         * Named like its type. In getGroupAllFrameValue the bare name resolves to this field, not
         * to the class.
         */
        private GroupsingleAllSubCommand GroupsingleAllSubCommand;

        /**
         * The last parameter is named groupsingleSubCommand but is typed GroupsingleAllSubCommand,
         * and it is stored in that field.
         */
        public GroupAllCommand(CmdID cmdID, String bytegroup, String srcAddr, String srcGroup, ODIndex index, String subIndex, GroupsingleAllSubCommand groupsingleSubCommand) {
            this.cmdID = cmdID;
            this.bytegroup = bytegroup;
            this.srcAddr = srcAddr;
            this.srcGroup = srcGroup;
            this.index = index;
            this.subIndex = subIndex;
            this.GroupsingleAllSubCommand = groupsingleSubCommand;
        }

        /**
         * Same group layout as GroupCommand ("02", srcAddr, srcGroup), with the payload taken from
         * GroupsingleAllSubCommand.
         */
        public String getGroupAllFrameValue() {
            String groupsingleAllSubCommandValue = GroupsingleAllSubCommand.getGroupsingleAllSubCommandValue();
            // With a 14-character payload, 14 / 2 = 7 goes to decimalToHex, and the resulting
            // length sits just before the payload.
            String length = DataTypeUtil.decimalToHex(groupsingleAllSubCommandValue.length() / 2);
            // Unlike Command, srcGroup follows srcAddr directly and no destination address is
            // written.
            return cmdID.getVal() +
                    "02" +
                    srcAddr +
                    srcGroup +
                    index.getVal() +
                    subIndex +
                    (TextUtils.equals("00", length) ? "" : length) +
                    groupsingleAllSubCommandValue;
        }
    }


    /**
     * 回路分组单组控制指令
     */
    public static class GroupCommand {
        private CmdID cmdID;
        private String bytegroup;
        private String srcAddr;        //源地址
        private String srcGroup;   //源组号
        private ODIndex index;
        private String subIndex;
        /**
         * Named like its type. getGroupFrameValue therefore calls getGroupsingleSubCommandValue on
         * this field.
         */
        private GroupsingleSubCommand GroupsingleSubCommand;

        public GroupCommand(CmdID cmdID, String bytegroup, String srcAddr, String srcGroup, ODIndex index, String subIndex, GroupsingleSubCommand groupsingleSubCommand) {
            this.cmdID = cmdID;
            this.bytegroup = bytegroup;
            this.srcAddr = srcAddr;
            this.srcGroup = srcGroup;
            this.index = index;
            this.subIndex = subIndex;
            this.GroupsingleSubCommand = groupsingleSubCommand;
        }

        /**
         * Payload comes from GroupsingleSubCommand, whose field order differs from the other
         * lighting sub-commands (see getGroupsingleSubCommandValue).
         */
        public String getGroupFrameValue() {
            String groupsingleSubCommandValue = GroupsingleSubCommand.getGroupsingleSubCommandValue();
            // The length is computed from the payload alone, not from the identifiers in front of
            // it.
            String length = DataTypeUtil.decimalToHex(groupsingleSubCommandValue.length() / 2);
            // Apart from the payload type, this concatenation is identical to the other three
            // group commands.
            return cmdID.getVal() +
                    "02" +
                    srcAddr +
                    srcGroup +
                    index.getVal() +
                    subIndex +
                    (TextUtils.equals("00", length) ? "" : length) +
                    groupsingleSubCommandValue;
        }
    }

    /**
     * 窗帘组控制指令
     */
    public static class GroupCurtainsCommand {
        private CmdID cmdID;
        private String bytegroup;
        private String srcAddr;        //源地址
        private String srcGroup;   //源组号
        private ODIndex index;
        private String subIndex;
        /**
         * Curtain group payload: count, data, state and newtime from GroupCurtainsSubCommand.
         */
        private CmdFrame.GroupCurtainsSubCommand groupCurtainsSubCommand;

        public GroupCurtainsCommand(CmdID cmdID, String bytegroup, String srcAddr, String srcGroup, ODIndex index, String subIndex, CmdFrame.GroupCurtainsSubCommand groupCurtainsSubCommand) {
            this.cmdID = cmdID;
            this.bytegroup = bytegroup;
            this.srcAddr = srcAddr;
            this.srcGroup = srcGroup;
            this.index = index;
            this.subIndex = subIndex;
            this.groupCurtainsSubCommand = groupCurtainsSubCommand;
        }

        /**
         * Curtain group body. It uses the same "02" group layout, so the source group takes the
         * place of a destination address.
         */
        public String getGroupCurtainsCommandFrameValue() {
            String groupCurtainsSubCommandValue = groupCurtainsSubCommand.getGroupCurtainsSubCommandValue();
            // A payload built only from data "0a" gives 2 / 2 = 1, so a length field is written.
            String length = DataTypeUtil.decimalToHex(groupCurtainsSubCommandValue.length() / 2);
            return cmdID.getVal() +
                    "02" +
                    srcAddr +
                    srcGroup +
                    index.getVal() +
                    subIndex +
                    (TextUtils.equals("00", length) ? "" : length) +
                    groupCurtainsSubCommandValue;
        }
    }


    /**
     * 标准指令
     */
    public static class Command {
        /**
         * cmdID and dstAddrFmt are written through getVal(). The address, subIndex and sub-command
         * strings go in as given.
         */
        private CmdID cmdID;
        private DstAddrFmt dstAddrFmt;
        private String srcAddr;
        private String dstAddr;
        private ODIndex index;
        private String subIndex;
        private SubCommand subCommand;

        /**
         * Full form: every part of the body is supplied by the caller.
         */
        public Command(CmdID cmdID, DstAddrFmt dstFrameType, String srcAddr, String dstAddr, ODIndex index, String subIndex, SubCommand subCommand) {
            this.cmdID = cmdID;
            this.dstAddrFmt = dstFrameType;
            this.srcAddr = srcAddr;
            this.dstAddr = dstAddr;
            this.index = index;
            this.subIndex = subIndex;
            this.subCommand = subCommand;
        }

        /**
         * Sets dstAddr to an empty string, so the body runs straight from srcAddr to the index
         * value.
         */
        public Command(CmdID cmdID, DstAddrFmt dstFrameType, String srcAddr, ODIndex index, String subIndex, SubCommand subCommand) {
            this.cmdID = cmdID;
            this.dstAddrFmt = dstFrameType;
            this.srcAddr = srcAddr;
            this.dstAddr = "";
            this.index = index;
            this.subIndex = subIndex;
            this.subCommand = subCommand;
        }

        /**
         * Sets dstAddr and subIndex to empty strings and index to ODIndex._null. getCmdValue still
         * appends ODIndex._null.getVal().
         */
        public Command(CmdID cmdID, DstAddrFmt dstFrameType, String srcAddr, SubCommand subCommand) {
            this.cmdID = cmdID;
            this.dstAddrFmt = dstFrameType;
            this.srcAddr = srcAddr;
            this.dstAddr = "";
            this.index = ODIndex._null;
            this.subIndex = "";
            this.subCommand = subCommand;
        }

        /**
         * Has a destination address but no index choice: index becomes ODIndex._null and subIndex
         * becomes empty.
         */
        public Command(CmdID cmdID, DstAddrFmt dstFrameType, String srcAddr, String dstAddr, SubCommand subCommand) {
            this.cmdID = cmdID;
            this.dstAddrFmt = dstFrameType;
            this.srcAddr = srcAddr;
            this.dstAddr = dstAddr;
            this.index = ODIndex._null;
            this.subIndex = "";
            this.subCommand = subCommand;
        }

        /**
         * Single-device body: cmdID, address format, source, destination, index, subIndex,
         * optional length, payload. For example, SubCommand("01", "ff") gives "01FF", 4 / 2 = 2,
         * so the length comes before "01FF".
         */
        public String getCmdValue() {
            String subCmdValue = subCommand.getSubCommandValue();
            // The length covers only the sub-command value, not the fields before it.
            String length = DataTypeUtil.decimalToHex(subCmdValue.length() / 2);
            // The returned string has no head, length or checksum. CmdFrame.getFrameValue adds
            // those.
            return cmdID.getVal() +
                    dstAddrFmt.getVal() +
                    srcAddr +
                    dstAddr +
                    index.getVal() +
                    subIndex +
                    (TextUtils.equals("00", length) ? "" : length) +
                    subCmdValue;
        }
    }


    /**
     * 窗帘标准指令
     */
    public static class CurtainsCommand {
        private CmdID cmdID;
        private DstAddrFmt dstAddrFmt;
        private String srcAddr;
        private String dstAddr;
        private ODIndex index;
        private String subIndex;
        private CmdFrame.CurtainsSubCommand curtainsSubCommand;

        /**
         * Takes no index argument. The index is fixed to ODIndex._4010 for every curtain command.
         */
        public CurtainsCommand(CmdID cmdID, DstAddrFmt dstFrameType, String srcAddr, String dstAddr, String subIndex, CmdFrame.CurtainsSubCommand curtainsSubCommand) {
            this.cmdID = cmdID;
            this.dstAddrFmt = dstFrameType;
            this.srcAddr = srcAddr;
            this.dstAddr = dstAddr;
            this.index = ODIndex._4010;
            this.subIndex = subIndex;
            this.curtainsSubCommand = curtainsSubCommand;
        }

        /**
         * Same field order as Command.getCmdValue, with the payload from CurtainsSubCommand.
         */
        public String getCurtainsCmdValue() {
            String getCurtainsSubCommandValue = curtainsSubCommand.getCurtainsSubCommandValue();
            // An empty curtain payload gives a count of 0. If decimalToHex renders that as "00",
            // the length field is left out.
            String length = DataTypeUtil.decimalToHex(getCurtainsSubCommandValue.length() / 2);
            return cmdID.getVal() +
                    dstAddrFmt.getVal() +
                    srcAddr +
                    dstAddr +
                    index.getVal() +
                    subIndex +
                    (TextUtils.equals("00", length) ? "" : length) +
                    getCurtainsSubCommandValue;
        }
    }


    /**
     * 新标准指令
     */
    public static class NewCommand {
        private CmdID cmdID;
        private DstAddrFmt dstAddrFmt;
        private String srcAddr;
        private String dstAddr;
        private ODIndex index;
        private String subIndex;
        private CmdFrame.NewSubCommand newsubCommand;

        /**
         * All seven parts are required here, and there are no shorter overloads as Command has.
         */
        public NewCommand(CmdID cmdID, DstAddrFmt dstFrameType, String srcAddr, String dstAddr, ODIndex index, String subIndex, CmdFrame.NewSubCommand newsubCommand) {
            this.cmdID = cmdID;
            this.dstAddrFmt = dstFrameType;
            this.srcAddr = srcAddr;
            this.dstAddr = dstAddr;
            this.index = index;
            this.subIndex = subIndex;
            this.newsubCommand = newsubCommand;
        }

        /**
         * Reads newsubCommand.getSubCommandValue() and uses the same layout as
         * Command.getCmdValue.
         */
        public String getNewFrameValue() {
            String subCmdValue = newsubCommand.getSubCommandValue();
            // Integer division: a payload of 7 characters counts as 3 bytes.
            String length = DataTypeUtil.decimalToHex(subCmdValue.length() / 2);
            return cmdID.getVal() +
                    dstAddrFmt.getVal() +
                    srcAddr +
                    dstAddr +
                    index.getVal() +
                    subIndex +
                    (TextUtils.equals("00", length) ? "" : length) +
                    subCmdValue;
        }
    }

    /**
     * 情景指令
     */
    public static class PatternCommand {
        private CmdID cmdID;
        private DstAddrFmt dstAddrFmt;
        private String srcAddr;
        private String dstAddr;
        private ODIndex index;
        private String subIndex;
        private CmdFrame.PatternSubCommand patternSubCommand;

        /**
         * The constructor has the same shape as NewCommand, but it takes a PatternSubCommand.
         */
        public PatternCommand(CmdID cmdID, DstAddrFmt dstFrameType, String srcAddr, String dstAddr, ODIndex index, String subIndex, CmdFrame.PatternSubCommand patternSubCommand) {
            this.cmdID = cmdID;
            this.dstAddrFmt = dstFrameType;
            this.srcAddr = srcAddr;
            this.dstAddr = dstAddr;
            this.index = index;
            this.subIndex = subIndex;
            this.patternSubCommand = patternSubCommand;
        }

        /**
         * Same layout as NewCommand's method of the same name. Only the payload source differs.
         */
        public String getNewFrameValue() {
            String subCmdValue = patternSubCommand.getPatternSubCommandValue();
            // A PatternSubCommand payload always carries a literal "00", so for a non-empty data
            // its count is at least 1.
            String length = DataTypeUtil.decimalToHex(subCmdValue.length() / 2);
            return cmdID.getVal() +
                    dstAddrFmt.getVal() +
                    srcAddr +
                    dstAddr +
                    index.getVal() +
                    subIndex +
                    (TextUtils.equals("00", length) ? "" : length) +
                    subCmdValue;
        }
    }

    /**
     * 回路控制指令
     */
    public static class GearCommand {
        private CmdID cmdID;
        private DstAddrFmt dstAddrFmt;
        private String srcAddr;
        private String dstAddr;
        private ODIndex index;
        private String subIndex;
        private CmdFrame.GearSubCommand GearsubCommand;

        /**
         * Stores the sub-command in the field GearsubCommand, which getGearFrameValue reads.
         */
        public GearCommand(CmdID cmdID, DstAddrFmt dstFrameType, String srcAddr, String dstAddr, ODIndex index, String subIndex, CmdFrame.GearSubCommand gearsubCommand) {
            this.cmdID = cmdID;
            this.dstAddrFmt = dstFrameType;
            this.srcAddr = srcAddr;
            this.dstAddr = dstAddr;
            this.index = index;
            this.subIndex = subIndex;
            this.GearsubCommand = gearsubCommand;
        }

        /**
         * Single-device layout like Command, with the payload from GearSubCommand.
         */
        public String getGearFrameValue() {
            String subCmdValue = GearsubCommand.getSubCommandValue();
            String length = DataTypeUtil.decimalToHex(subCmdValue.length() / 2);
            // The result becomes the body that CmdFrame.getGearFrameValue wraps.
            return cmdID.getVal() +
                    dstAddrFmt.getVal() +
                    srcAddr +
                    dstAddr +
                    index.getVal() +
                    subIndex +
                    (TextUtils.equals("00", length) ? "" : length) +
                    subCmdValue;
        }
    }


    public static class NewSubCommand {
        /**
         * Always written first in the payload, before data. An empty string adds nothing.
         */
        private String subIndexOptions;     //数量
        private String data;
        private String gear;
        private String time;
        private String sewenheliangdu;
        private String Brightness;
        private String ColorTemperature;


        /**
         * Only data and an empty subIndexOptions are meaningful here. The other fields are
         * set to empty strings, so they add nothing to the value.
         */
        public NewSubCommand(String data) {
            this.subIndexOptions = "";
            this.data = data;
            this.gear = "";
            this.time = "";
            this.sewenheliangdu = "";
            this.Brightness = "";
            this.ColorTemperature = "";
        }


        /**
         * The parameter order matches the order in which getSubCommandValue appends the fields.
         */
        public NewSubCommand(String subIndexOptions, String data, String gear, String time, String sewenheliangdu, String Brightness, String ColorTemperature) {
            this.subIndexOptions = subIndexOptions;
            this.data = data;
            this.gear = gear;
            this.time = time;
            this.sewenheliangdu = sewenheliangdu;
            this.Brightness = Brightness;
            this.ColorTemperature = ColorTemperature;
        }

        /**
         * Only data is uppercased here, and a null data throws. A null in any other field is
         * appended as the text "null" by string concatenation.
         */
        public String getSubCommandValue() {
            return subIndexOptions + data.toUpperCase() + gear + time + sewenheliangdu + Brightness + ColorTemperature;
        }
    }


    /**
     * 回路控制
     */
    public static class PatternSubCommand {
        private String subIndexOptions;     //数量
        private String data;
        private String model;
        private String gear;
        private String time;
        private String brightness;
        private String colorTemperature;


        /**
         * Every field must be supplied. This class has no one-argument form.
         */
        public PatternSubCommand(String subIndexOptions, String data, String model, String gear, String time, String brightness, String colorTemperature) {
            this.subIndexOptions = subIndexOptions;
            this.data = data;
            this.model = model;
            this.gear = gear;
            this.time = time;
            this.brightness = brightness;
            this.colorTemperature = colorTemperature;
        }


        public String getPatternSubCommandValue() {
            // Order: count, data, model, gear, a literal "00", time, then brightness and
            // colorTemperature appended twice. With brightness "AA" and colorTemperature "BB", the
            // tail is "AABBAABB".
            return subIndexOptions + data.toUpperCase() + model + gear + "00" + time + brightness + colorTemperature + brightness + colorTemperature;
        }
    }

    /**
     * 回路控制
     */
    public static class GearSubCommand {
        private String subIndexOptions;     //数量
        private String data;
        private String gear;
        private String time;
        private String Brightness;
        private String ColorTemperature;
        private String sewenheliangdu;


        /**
         * Every field except data is set to an empty string, including subIndexOptions, so only
         * data is written.
         */
        public GearSubCommand(String data) {
            this.subIndexOptions = "";
            this.data = data;
            this.gear = "";
            this.time = "";
            this.Brightness = "";
            this.ColorTemperature = "";
            this.sewenheliangdu = "";
        }

        /**
         * Parameters come in the order subIndexOptions, data, gear, time, sewenheliangdu,
         * Brightness, ColorTemperature, the same order getSubCommandValue writes them.
         */
        public GearSubCommand(String subIndexOptions, String data, String gear, String time, String sewenheliangdu, String Brightness, String ColorTemperature) {
            this.subIndexOptions = subIndexOptions;
            this.data = data;
            this.gear = gear;
            this.time = time;
            this.sewenheliangdu = sewenheliangdu;
            this.Brightness = Brightness;
            this.ColorTemperature = ColorTemperature;
        }

        /**
         * Concatenates in the order gear, time, sewenheliangdu, Brightness, ColorTemperature after
         * data. Only data is uppercased.
         */
        public String getSubCommandValue() {
            return subIndexOptions + data.toUpperCase() + gear + time + sewenheliangdu + Brightness + ColorTemperature;
        }
    }


    /**
     * 标准指令子指令
     */
    public static class SubCommand {
        /**
         * Sub-command with just a count and a data string, used by Command.
         */
        private String subIndexOptions;     //数量
        private String data;


        /**
         * The count becomes an empty string, so the value is just data in uppercase.
         */
        public SubCommand(String data) {
            this.subIndexOptions = "";
            this.data = data;
        }


        /**
         * For example, SubCommand("02", "0a") yields "020A". Only data is uppercased, so the count
         * must already be in the wanted case.
         */
        public SubCommand(String subIndexOptions, String data) {
            this.subIndexOptions = subIndexOptions;
            this.data = data;
        }

        /**
         * A null data throws here. A null subIndexOptions is appended as "null".
         */
        public String getSubCommandValue() {
            return subIndexOptions + data.toUpperCase();
        }
    }


    /**
     * 回路控制组指令
     */
    public static class GroupsingleSubCommand {
        private String subIndexOptions;     //数量
        private String data;
        private String gear;
        private String time;
        private String Brightness;
        private String ColorTemperature;
        private String sewenheliangdu;


        /**
         * subIndexOptions becomes "", and every other field except data is also set to an empty
         * string.
         */
        public GroupsingleSubCommand(String data) {
            // Empty strings here mean the optional fields add no characters to the payload.
            this.subIndexOptions = "";
            this.data = data;
            this.gear = "";
            this.time = "";
            this.Brightness = "";
            this.ColorTemperature = "";
            this.sewenheliangdu = "";
        }


        /**
         * Parameter order here is Brightness, ColorTemperature, sewenheliangdu. That differs from
         * the other lighting sub-commands, which take sewenheliangdu before Brightness.
         */
        public GroupsingleSubCommand(String subIndexOptions, String data, String gear, String time, String Brightness, String ColorTemperature, String sewenheliangdu) {
            this.subIndexOptions = subIndexOptions;
            this.data = data;
            this.gear = gear;
            this.time = time;
            this.Brightness = Brightness;
            this.ColorTemperature = ColorTemperature;
            this.sewenheliangdu = sewenheliangdu;
        }

        /**
         * Output order is Brightness, sewenheliangdu, ColorTemperature, so this differs from the
         * constructor order. Callers pass values in constructor order, and the getter places
         * sewenheliangdu between the other two.
         */
        public String getGroupsingleSubCommandValue() {
            return subIndexOptions + data.toUpperCase() + gear + time + Brightness + sewenheliangdu + ColorTemperature;
        }
    }


    /**
     * 回路控制组指令
     */
    public static class GroupsingleAllSubCommand {
        private String subIndexOptions;     //数量
        private String data;
        private String gear;
        private String time;
        private String sewenheliangdu;
        private String Brightness;
        private String ColorTemperature;


        /**
         * Every field except data is set to an empty string, including subIndexOptions, so only
         * data is written.
         */
        public GroupsingleAllSubCommand(String data) {
            this.subIndexOptions = "";
            this.data = data;
            this.gear = "";
            this.time = "";
            this.sewenheliangdu = "";
            this.Brightness = "";
            this.ColorTemperature = "";
        }


        /**
         * Parameter and output order match: gear, time, sewenheliangdu, Brightness,
         * ColorTemperature.
         */
        public GroupsingleAllSubCommand(String subIndexOptions, String data, String gear, String time, String sewenheliangdu, String Brightness, String ColorTemperature) {
            this.subIndexOptions = subIndexOptions;
            this.data = data;
            this.gear = gear;
            this.time = time;
            this.sewenheliangdu = sewenheliangdu;
            this.Brightness = Brightness;
            this.ColorTemperature = ColorTemperature;
        }

        /**
         * Same layout as GearSubCommand.getSubCommandValue. A one-argument instance yields just
         * data in uppercase.
         */
        public String getGroupsingleAllSubCommandValue() {
            return subIndexOptions + data.toUpperCase() + gear + time + sewenheliangdu + Brightness + ColorTemperature;
        }
    }


    /**
     * 场景控制组指令
     */
    public static class GroupPatternSubCommand {
        private String subIndexOptions;     //数量
        private String data;
        private String mode;
        private String gear;
        private String newtime;
        private String brightness;
        private String colorTemperature;


        /**
         * All seven values are required. The count comes first and is written before data.
         */
        public GroupPatternSubCommand(String subIndexOptions,String data, String mode, String gear, String newtime, String brightness, String colorTemperature) {
            this.subIndexOptions = subIndexOptions;
            this.data = data;
            this.mode = mode;
            this.gear = gear;
            this.newtime = newtime;
            this.brightness = brightness;
            this.colorTemperature = colorTemperature;
        }

        public String getGroupPatternSubCommandValue() {
            // Same layout as PatternSubCommand: a literal "00" after gear, then newtime, then the
            // brightness and colorTemperature pair written twice.
            return subIndexOptions+data.toUpperCase() + mode + gear + "00" + newtime + brightness + colorTemperature + brightness + colorTemperature;
        }
    }


    /**
     * 窗帘标准指令单灯
     */
    public static class CurtainsSubCommand {
        private String subIndexOptions;     //数量
        private String data;
        private String state;
        private String newtime;


        /**
         * Every field except data is set to an empty string, so subIndexOptions, state and
         * newtime add nothing.
         */
        public CurtainsSubCommand(String data) {
            this.subIndexOptions = "";
            this.data = data;
            this.state = "";
            this.newtime = "";
        }


        /**
         * Full form: count, data, state and newtime are written in this order.
         */
        public CurtainsSubCommand(String subIndexOptions, String data, String state, String newtime) {
            this.subIndexOptions = subIndexOptions;
            this.data = data;
            this.state = state;
            this.newtime = newtime;
        }

        public String getCurtainsSubCommandValue() {
            // For example, ("01", "0a", "02", "") yields "010A02". Only data is uppercased.
            return subIndexOptions + data.toUpperCase() + state + newtime;
        }
    }

    /**
     * 窗帘分组指令
     */
    public static class GroupCurtainsSubCommand {
        private String subIndexOptions;     //数量
        private String data;
        private String state;
        private String newtime;


        /**
         * Every field except data is set to an empty string, so subIndexOptions, state and
         * newtime add nothing.
         */
        public GroupCurtainsSubCommand(String data) {
            this.subIndexOptions = "";
            this.data = data;
            this.state = "";
            this.newtime = "";
        }


        /**
         * Same four fields and order as CurtainsSubCommand, used for group curtain frames.
         */
        public GroupCurtainsSubCommand(String subIndexOptions, String data, String state, String newtime) {
            this.subIndexOptions = subIndexOptions;
            this.data = data;
            this.state = state;
            this.newtime = newtime;
        }

        public String getGroupCurtainsSubCommandValue() {
            // Empty optional fields drop out, so a one-argument instance produces only the
            // uppercased data.
            return subIndexOptions + data.toUpperCase() + state + newtime;
        }
    }
}
